/*
 * Stand-in for the device's Google Play services: a Robolectric shadow of
 * com.google.android.gms.maps.MapsInitializer (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Nothing to load: the factories are shadowed too. */
@Implements(MapsInitializer.class)
public class ShadowMapsInitializer {

    @Implementation
    protected static int initialize(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
