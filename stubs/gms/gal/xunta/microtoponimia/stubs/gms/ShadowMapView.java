/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.MapView (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * getMapAsync hands this view's map to the callback on the main looper. The lifecycle calls go to
 * ShadowDeferredLifecycleHelper. (A View's shadow must extend the shadow of its nearest shadowed
 * superclass, here ShadowViewGroup.)
 */
@Implements(MapView.class)
public class ShadowMapView extends ShadowViewGroup {
    @RealObject
    private MapView mReal;
    private GoogleMap mMap;

    /** The map of a MapView, once the app has asked for it (null before). */
    public static GoogleMap mapOf(MapView view) {
        return ((ShadowMapView) Shadow.extract(view)).mMap;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mMap = ShadowGoogleMap.newMap(() -> mReal);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}
