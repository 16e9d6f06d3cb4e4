/*
 * Maps state labels to numeric state ids in a fixed table and looks them up in both directions.
 */
package gal.xunta.microtoponimia.util;

import java.util.HashMap;
import java.util.Map;

public final class Estados {

    public static final Map<String, Integer> dato = new HashMap<String, Integer>() {
        {
            put("CUALIFICACION PREVIA", 21);
            put("PENDENTE DE REVISIÓN", 22);
            put("EN REVISIÓN", 23);
            put("NON VALIDADO", 24);
            put("VALIDADO", 5);
            put("BORRAR", 41);
            put("VALIDADO CON CAMBIOS", 42);
            put("BORRADOR", 43);
        }
    };

    public static Integer findIdbyString(String estado) {
        // Returns null for a label not in the table; matching is exact and case-sensitive, accents
        // included.
        return dato.get(estado);
    }

    public static String findStringById(Integer id) {
        for (Map.Entry<String, Integer> key : dato.entrySet()) {
            if (key.getValue().equals(id))
                return key.getKey();
        }
        // The empty string means no entry has this id, which also covers a null id.
        return "";
    }

    public static boolean isBorrador(Integer estado){
        for (Map.Entry<String, Integer> key : dato.entrySet()) {
            if(key.getValue().equals(estado)){
                // Only id 43 returns true.
                if(key.getKey().equals("BORRADOR")){
                    return true;
                }
            }
        }
        return false;
    }
}
