package gal.xunta.microtoponimia.util;

/**
 * Point sent as the JSON "geometry" parameter of the Xunta identify service: x and y in metres of
 * ETRS89 / UTM 29N (EPSG:25829), the projection of that service.
 */
public class geometry {

    private final double x;
    private final double y;

    public geometry(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
