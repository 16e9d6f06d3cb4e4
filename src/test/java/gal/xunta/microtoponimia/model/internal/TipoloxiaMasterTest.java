/*
 * Builds a TipoloxiaMaster from a small three-level typology JSON with Gson and checks look-ups by
 * name, by parent id and by position under a parent.
 */
package gal.xunta.microtoponimia.model.internal;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

/**
 * Look-ups of the typology tree by parent id, with the ids above 127 that the subtypes have.
 */
public class TipoloxiaMasterTest {

    /**
     * Every subtype and sub-subtype id is above 127, which is past the range Integer.valueOf must
     * cache, so two equal boxed ids here need not be the same object.
     */
    private final TipoloxiaMaster mMaster = new Gson().fromJson("{"
            + "\"tipoloxia\":[{\"id\":16,\"nome\":\"augas\",\"label\":\"Augas\"}],"
            + "\"tipoloxia_subtipo\":[{\"id\":130,\"nome\":\"rio\",\"label\":\"Río\",\"tipoloxia\":16},"
            + "{\"id\":131,\"nome\":\"fonte\",\"label\":\"Fonte\",\"tipoloxia\":16}],"
            + "\"tipoloxia_sub_subtipo\":[{\"id\":1300,\"nome\":\"regato\",\"label\":\"Regato\",\"tipoloxia_subtipo\":131},"
            + "{\"id\":1301,\"nome\":\"manancial\",\"label\":\"Manancial\",\"tipoloxia_subtipo\":131}]}",
            TipoloxiaMaster.class);

    @Test
    public void findsTheChildrenOfAParentWhoseIdIsAbove127() {
        Integer subtipo = mMaster.findSubTipoloxiaId("fonte");

        // fonte is 131, and both 1300 and 1301 name 131 as parent. 1301 is the second of those
        // children and 131 comes after 130 under type 16, which gives 2, 1 and 1.
        assertEquals(2, mMaster.getSubSubtipoBySubTipoloxia(subtipo).size());
        assertEquals(1, mMaster.findIndexSubSubTipoloxiabyId(subtipo, 1301));
        assertEquals(1, mMaster.findIndexSubTipoloxiabyId(16, subtipo));
    }
}
