/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.SupportMapFragment (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * getMapAsync hands this fragment's map to the callback on the main looper. The lifecycle calls go
 * to ShadowDeferredLifecycleHelper (the fragment's own ones call super, so they are not shadowed).
 */
@Implements(SupportMapFragment.class)
public class ShadowSupportMapFragment {
    @RealObject
    private SupportMapFragment mReal;
    private GoogleMap mMap;

    /** The map of a SupportMapFragment, once the app has asked for it (null before). */
    public static GoogleMap mapOf(SupportMapFragment fragment) {
        return ((ShadowSupportMapFragment) Shadow.extract(fragment)).mMap;
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mMap = ShadowGoogleMap.newMap(() -> mReal.getView());
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mMap));
    }
}
