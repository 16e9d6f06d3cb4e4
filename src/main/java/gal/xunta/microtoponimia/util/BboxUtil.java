/*
 * Turns slippy-map tile coordinates into the geographic box a tile covers, using the Web Mercator
 * formulas.
 */
package gal.xunta.microtoponimia.util;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class BboxUtil {
    double north,east,south, west;

    // The bounds hold longitudes in the latitude slot and vice versa, matching the lon,lat BBOX order of CRS:84
    LatLngBounds tile2boundingBox (final int x, final int y, final int zoom) {
        BboxUtil result = new BboxUtil();
        result.north = tile2lat(y, zoom);
        result.south = tile2lat(y + 1, zoom);
        result.west = tile2lon(x, zoom);
        result.east = tile2lon(x + 1, zoom);
        return new LatLngBounds(new LatLng(result.west,result.south), new LatLng( result.east,result.north));
    }

    static double tile2lon(int x, int z) {
        // Example: zoom 1 has 2 columns, so x=0 gives -180 and x=1 gives 0 degrees.
        return (x / Math.pow(2.0, z) * 360.0) - 180;
    }

    static double tile2lat(int y, int z) {
        // y=0 gives n=π and about 85.05 degrees, the Mercator limit; at zoom 1, y=1 gives n=0,
        // which is the equator.
        double n = Math.PI - (2.0 * Math.PI * y) / Math.pow(2.0, z);
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }
}
