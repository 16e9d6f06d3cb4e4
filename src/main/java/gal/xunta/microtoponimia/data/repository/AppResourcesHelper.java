/*
 * Loads the category master list from a JSON asset picked by the current language, sorts its three
 * lists by name, and answers name-to-id and parent-to-children lookups against it.
 * readTipoloxiaAsset picks the file, and readAsset reads the whole asset as UTF-8 text and parses
 * it with Gson. The lookup methods load the data once into mData through initData and reuse it.
 * getTipoloxias reads the asset again on every call and does not touch mData. The context comes
 * from the constructor or is replaced later by the members injector.
 */
package gal.xunta.microtoponimia.data.repository;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubSubtipo;
import gal.xunta.microtoponimia.model.internal.TipoloxiaSubtipo;
import gal.xunta.microtoponimia.util.LocaleManager;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Lee las tipoloxías de los assets según el idioma y permite buscar sus identificadores.
 */
public class AppResourcesHelper implements ResourcesHelper{


    private TipoloxiaMaster mData;

    @Inject
    public Context mContext;

    public AppResourcesHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null when the asset cannot be read. The language check is a substring match: "gl"
     * loads categories_gl.json, while "es" or "en" loads categories.json.
     */
    public static TipoloxiaMaster readTipoloxiaAsset(Context context) {

        String locale = LocaleManager.getLocale(context.getResources()).getLanguage();

        // When no language is found, the app locale is set to "es" and the language is read again,
        // so the default file is used.
        if (locale==null) {
            LocaleManager.setNewLocale(context, "es");
            locale=LocaleManager.getLanguage(context);
        }

        TipoloxiaMaster tipoloxiaMaster;
        if (locale!=null&&locale.contains("gl")) {
            tipoloxiaMaster = (TipoloxiaMaster) readAsset(context,"category/categories_gl.json",TipoloxiaMaster.class);
        }else
        {
            tipoloxiaMaster = (TipoloxiaMaster) readAsset(context,"category/categories.json",TipoloxiaMaster.class);
        }

        // Each list is sorted in place by getNome with String.compareTo, which is case-sensitive,
        // so every element needs a non-null name. A null list is left alone.
        if (tipoloxiaMaster!=null&&tipoloxiaMaster.getTipoloxia()!=null)
            Collections.sort(tipoloxiaMaster.getTipoloxia(),
                    (o1, o2) -> o1.getNome().compareTo(o2
                            .getNome()));
        if (tipoloxiaMaster!=null&&tipoloxiaMaster.getTipoloxiaSubtipo()!=null)
            Collections.sort(tipoloxiaMaster.getTipoloxiaSubtipo(),
                    (o1, o2) -> o1.getNome().compareTo(o2
                            .getNome()));
        if (tipoloxiaMaster!=null&&tipoloxiaMaster.getTipoloxiaSubSubtipo()!=null)
            Collections.sort(tipoloxiaMaster.getTipoloxiaSubSubtipo(),
                    (o1, o2) -> o1.getNome().compareTo(o2
                            .getNome()));

        return tipoloxiaMaster;
    }

    /**
     * typeOfT is the class Gson maps the JSON onto, and callers cast the result. On IOException
     * the error is logged with Timber and null is returned.
     */
    public static Object readAsset(Context context,String name, Class typeOfT) {
        String mContentData;

        try {
            InputStream is = context.getAssets().open(name);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();

            // Both branches decode the bytes as UTF-8; StandardCharsets only exists on Android
            // from API 19 (KITKAT).
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mContentData = new String(buffer, StandardCharsets.UTF_8);
            } else {
                mContentData = new String(buffer, Charset.forName("UTF-8"));
            }
        } catch (IOException ex) {
            Timber.e(ex);
            return null;
        }

        Gson gson = new Gson();
        return gson.fromJson(mContentData, typeOfT);

    }

    /**
     * The argument is resolved as a subtype name through findSubTipoloxia, and that id then
     * selects the sub-subtypes that are returned.
     */
    @Override
    public List<TipoloxiaSubSubtipo> findRelatedSubSubtipo(String subSubTipoloxia){

        initData();
        return mData.getSubSubtipoBySubTipoloxia(findSubTipoloxia(subSubTipoloxia));
    }

    @Override
    public List<TipoloxiaSubtipo> findRelatedSubtipo(String tipoloxia){

        initData();
        return mData.getSubtipoByTipoloxia(findTipoloxia(tipoloxia));
    }


    @Override
    public Integer findSubSubTipoloxia(String subSubTipoloxia) {

        initData();
        return mData.findSubSUbTipoloxiaId(subSubTipoloxia);
    }

    @Override
    public Integer findSubTipoloxia(String subTipoloxia) {
        initData();
        return mData.findSubTipoloxiaId(subTipoloxia);
    }

    @Override
    public Integer findTipoloxia(String tipoloxia) {
        initData();
        return mData.findTipoloxiaId(tipoloxia);
    }

    @Override
    public TipoloxiaMaster getTipoloxias() {

       return  readTipoloxiaAsset(mContext);
    }

    /**
     * Loads only while mData is null, so a failed read is retried on the next lookup. After a
     * successful load, a later language change does not reach the lookups.
     */
    private void initData() {

        if(mData==null) {
            mData = readTipoloxiaAsset(mContext);
        }
    }

}
