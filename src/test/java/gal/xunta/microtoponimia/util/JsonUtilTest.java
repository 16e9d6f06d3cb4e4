/*
 * Reads the bundled assets through JsonUtil, using Robolectric's application context, and checks a
 * few known entries. The administrative areas are looked up by name. The typology tree is read
 * after the app language is set, then checked for its six top-level ids and for subtype counts
 * that add up.
 */
package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The local data the splash screen loads from the assets: administrative areas and typologies.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheAdministrativeAreasForTheSearchSuggestions() {
        StaticData data = JsonUtil.readPrepulationAsset(mContext);

        assertEquals(Integer.valueOf(15078), data.getConcelloId("Santiago de Compostela"));
        assertEquals(Integer.valueOf(36), data.getProvinciaId("Pontevedra"));
        // Typed without the accent, still found.
        assertEquals("{360380101=Lérez}", data.findParroquiaData("LEREZ").toString());
    }

    @Test
    public void readsTheTypologyTreeInTheAppLanguage() {
        LocaleManager.setNewLocale(mContext, "gl");

        TipoloxiaMaster master = JsonUtil.readTipoloxiaAsset(mContext);

        List<Integer> ids = new ArrayList<>();
        for (Tipoloxia t : master.getTipoloxia()) {
            ids.add(t.getId());
        }
        // Sorted because only the set of ids is asserted, not the order in which the asset lists
        // them.
        ids.sort(null);
        assertEquals("[14, 15, 16, 17, 18, 19]", ids.toString());
        // Every subtype hangs from one of them.
        int subtipos = 0;
        for (Tipoloxia t : master.getTipoloxia()) {
            subtipos += master.getSubtipoByTipoloxia(t.getId()).size();
        }
        // The per-typology subtype lists must add up to the length of the full subtype list.
        assertEquals(master.getTipoloxiaSubtipo().size(), subtipos);
    }
}
