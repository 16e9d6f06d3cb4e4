/*
 * Stand-in for the device's Google Play services: a Robolectric shadow of
 * com.google.android.gms.common.GoogleApiAvailability (play-services-base 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Play services are present and up to date (SUCCESS) unless a test sets another ConnectionResult
 * code; each new Application (each test) starts with SUCCESS again.
 */
@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {
    private static Application sOwner;
    private static int sResult;

    /** The code isGooglePlayServicesAvailable gives from now on in this test. */
    public static void setResult(int connectionResult) {
        forThisRun();
        sResult = connectionResult;
    }

    private static void forThisRun() {
        if (sOwner != RuntimeEnvironment.getApplication()) {
            sOwner = RuntimeEnvironment.getApplication();
            sResult = ConnectionResult.SUCCESS;
        }
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        forThisRun();
        return sResult;
    }

    /** Asked by the Play services client library itself (FusedLocationProviderClient's connection). */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        forThisRun();
        return sResult;
    }
}
