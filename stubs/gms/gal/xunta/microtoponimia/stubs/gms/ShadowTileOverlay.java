/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.model.TileOverlay (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/** A tile overlay of ShadowGoogleMap. No tile is fetched: nothing is drawn. */
@Implements(TileOverlay.class)
public class ShadowTileOverlay {
    private ShadowGoogleMap mMap;
    private TileOverlayOptions mOptions;
    @RealObject
    private TileOverlay mReal;

    void init(ShadowGoogleMap map, TileOverlayOptions options) {
        mMap = map;
        mOptions = options;
    }

    /** The options it was added with (getTileProvider() gives the app's provider). */
    public static TileOverlayOptions optionsOf(TileOverlay overlay) {
        return ((ShadowTileOverlay) Shadow.extract(overlay)).mOptions;
    }

    @Implementation
    protected void remove() {
        if (mMap != null) {
            mMap.mTileOverlays.removeIf(o -> o == mReal); // the real equals asks the remote delegate
            mMap = null;
        }
    }

    @Implementation
    protected void clearTileCache() {
    }
}
