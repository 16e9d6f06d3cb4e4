package gal.xunta.microtoponimia.util;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The WMS box of a map tile, for the layers' TileProvider: CRS:84 order, longitude first. */
@RunWith(RobolectricTestRunner.class)
public class BboxUtilTest {

    @Test
    public void aTileOverSantiagoGivesWestSouthEastNorth() {
        // Tile x 487, y 376 at zoom 10 holds Santiago de Compostela.
        LatLngBounds box = new BboxUtil().tile2boundingBox(487, 376, 10);

        assertEquals(-8.789, box.southwest.latitude, 1e-3);   // west
        assertEquals(42.812, box.southwest.longitude, 1e-3);  // south
        assertEquals(-8.438, box.northeast.latitude, 1e-3);   // east
        assertEquals(43.069, box.northeast.longitude, 1e-3);  // north
    }
}
