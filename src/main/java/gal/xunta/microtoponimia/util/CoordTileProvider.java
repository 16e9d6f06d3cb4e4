/*
 * Supplies map tiles by building a WMS GetMap request for each tile. The constructor maps a
 * display label to a raster layer name once. getTileUrl then converts the tile coordinates to a
 * bounding box with BboxUtil and fills the request template with that layer, the box and the pixel
 * size.
 */
package gal.xunta.microtoponimia.util;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

public class CoordTileProvider extends UrlTileProvider {

    private static final int TILE_SIZE_DP = 256;
    private String FINAL_URL = "https://ideg.xunta.gal/servizos/services/Raster/%s/MapServer/WMSServer?REQUEST=GetMap&SERVICE=WMS&VERSION=1.3.0&STYLES=&FORMAT=image/jpeg&CRS=CRS:84&BBOX=%s,%s,%s,%s&WIDTH=%s&HEIGHT=%s&LAYERS=1";
   private String TYPE ;

    public CoordTileProvider(String type) {
        super(TILE_SIZE_DP, TILE_SIZE_DP);
        this.TYPE = parseTile(type);
    }

    public String parseTile(String type){
        String layer_name;
        // Switching on a null String throws NullPointerException; any unknown label falls back to
        // PNOA_2014.
        switch(type){
            case "PNOA_2014":
                layer_name = type;
                break;
            case "Ortofoto 1956 - 1957":
                layer_name = "orto_1956_1957";
                break;
            case "Ortofoto 2002 - 2003":
                layer_name = "orto_2002_2003";
                break;
            default:
                layer_name = "PNOA_2014";
        }
        return layer_name;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        URL url = null;
        BboxUtil bboxUtil = new BboxUtil();
        LatLngBounds boundingBox = bboxUtil.tile2boundingBox(x,y,zoom);

        float pixelDp = Util.convertDpToPixel(TILE_SIZE_DP);

        // Because the bounds store longitude in the latitude slot, this argument order yields
        // BBOX=west,south,east,north; the float pixel size is formatted through %s, keeping its
        // decimal part.
        final String s = String.format(FINAL_URL, TYPE, boundingBox.southwest.latitude,boundingBox.southwest.longitude,boundingBox.northeast.latitude,boundingBox.northeast.longitude, pixelDp, pixelDp);
        try {
            url = new URL(s);
        } catch (MalformedURLException e) {
            throw new AssertionError(e);
        }
        return url;
    }
}
