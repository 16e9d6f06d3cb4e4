/*
 * Stand-in for the device's Google Play services: a Robolectric shadow of
 * com.google.android.gms.location.FusedLocationProviderClient (play-services-location 17.0.0).
 * Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.lang.reflect.Constructor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Answers with the location set through StandInLocation: location is available while one is set,
 * and getLastLocation gives it (null while none is set). The tasks are complete, so their
 * listeners run on the main looper.
 */
@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        return Tasks.forResult(StandInLocation.get());
    }

    @Implementation
    protected Task<LocationAvailability> getLocationAvailability() {
        return Tasks.forResult(availability(StandInLocation.get() != null));
    }

    /** LocationAvailability(status, cell, wifi, time, zzaj[]): available when status < 1000 (17.0.0). */
    private static LocationAvailability availability(boolean available) {
        try {
            for (Constructor<?> c : LocationAvailability.class.getDeclaredConstructors()) {
                if (c.getParameterCount() == 5) {
                    c.setAccessible(true);
                    return (LocationAvailability) c.newInstance(available ? 0 : 1000, 1, 1, 0L, null);
                }
            }
            throw new IllegalStateException("no LocationAvailability constructor");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
