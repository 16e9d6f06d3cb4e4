/*
 * Stand-in for the device's Google Play services: the device location that the stand-in fused
 * location provider (ShadowFusedLocationProviderClient) answers with. Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.app.Application;
import android.location.Location;

import org.robolectric.RuntimeEnvironment;

/**
 * The run or the test sets where the device is. None is set at first (location off): each new
 * Application (each test) starts without one, since shadows listed in robolectric.properties get
 * no @Resetter call.
 */
public final class StandInLocation {
    private static Application sOwner;
    private static Location sLocation;

    private StandInLocation() {
    }

    /** The device is at (latitude, longitude), with a fix taken now. */
    public static void set(double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(10);
        location.setTime(System.currentTimeMillis());
        forThisRun();
        sLocation = location;
    }

    /** The device has no location (location services off). */
    public static void clear() {
        forThisRun();
        sLocation = null;
    }

    /** The current device location, or null. */
    public static Location get() {
        forThisRun();
        return sLocation;
    }

    private static void forThisRun() {
        if (sOwner != RuntimeEnvironment.getApplication()) {
            sOwner = RuntimeEnvironment.getApplication();
            sLocation = null;
        }
    }
}
