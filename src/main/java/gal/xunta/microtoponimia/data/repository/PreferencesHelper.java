package gal.xunta.microtoponimia.data.repository;

import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;

/**
 * Define las interacciones para guardar y obtener valores de las preferencias compartidas de la
 * la aplicación.
 */
public interface PreferencesHelper {

    /**
     * Elimina el Objeto de Token de las preferencias, De esta manera, se simula una salida de sesión
     * del usuario.
     */
    void clearSession();

    /**
     * Obtiene el email guardado en SharedPreferences de la aplicación.
     */
    String getMail();

    /**
     * Devuelve el valor del tipo de mapa guardado en las preferencias.
     *
     * @return valor guardado, o 0 si no hay ninguno
     */
    Integer getMap();

    /**
     * Obtiene el token de autorización para la API de un usuario logeado. Si no hay sesión
     * guardada, devuelve null.
     */
    Token getSession();

    /**
     * @return User del usuario logado.
     */
    User getUser();

    /**
     * Guarda el mail del usuario en las preferencias; si es null, lo elimina.
     */
    void saveMail(String email);

    /**
     * Guarda el tipo de mapa seleccionado por el usuario.
     *
     * @param map - Valor para almacenar.
     */
    void saveMap(int map);

    /**
     * Guarda el token de la api en las preferencias; si es null, lo elimina.
     */
    void saveSession(Token user);

    /**
     * Guarda el objeto User en las preferencias; si es null, lo elimina.
     */
    void saveUser(User user);

    /**
     * @return true si el usuario está loggeado en y el campo token para enviar a la Api no es null,
     * false en caso contrario.
     */
    boolean userLoggedIn();

}
