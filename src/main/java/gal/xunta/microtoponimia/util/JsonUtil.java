package gal.xunta.microtoponimia.util;

import android.content.Context;

import gal.xunta.microtoponimia.data.repository.AppResourcesHelper;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;

/**
 * Reads the local data the app needs before the first screen: the administrative areas and the
 * typologies. Each gives null when its asset cannot be read.
 */
public class JsonUtil {

    private static final String PREPOPULATION_ASSET = "prepopulate.json";

    /**
     * Provincias, concellos and parroquias used by the search suggestions and the new toponym form.
     */
    public static StaticData readPrepulationAsset(Context context) {
        return (StaticData) AppResourcesHelper.readAsset(context, PREPOPULATION_ASSET, StaticData.class);
    }

    /**
     * The typologies in the app's language, sorted by name.
     */
    public static TipoloxiaMaster readTipoloxiaAsset(Context context) {
        return AppResourcesHelper.readTipoloxiaAsset(context);
    }
}
