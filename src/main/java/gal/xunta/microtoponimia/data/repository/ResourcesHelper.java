/*
 * Contract for category lookups: resolve a name to an Integer id at each of three levels, list a
 * level's children by the parent's name, and get the whole master set.
 */
package gal.xunta.microtoponimia.data.repository;

import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;

import java.util.List;

public interface ResourcesHelper {

    List<TipoloxiaSubSubtipo> findRelatedSubSubtipo(String tipoloxia);

    List<TipoloxiaSubtipo> findRelatedSubtipo(String tipoloxia);

    Integer findSubSubTipoloxia(String subSubTipoloxia);

    Integer findSubTipoloxia(String subTipoloxia);

    Integer findTipoloxia(String tipoloxia);

    TipoloxiaMaster getTipoloxias();

}
