/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.CameraUpdateFactory (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** A CameraUpdate here is a real one wrapping an {@link Op} that ShadowGoogleMap applies to its camera. */
@Implements(CameraUpdateFactory.class)
public class ShadowCameraUpdateFactory {

    /** The new camera from the current one and the viewport (px inside the padding, density). */
    interface Op {
        CameraPosition apply(CameraPosition current, int width, int height, float density);
    }

    static CameraPosition apply(CameraUpdate update, CameraPosition current, int width, int height, float density) {
        // zzb() returns the wrapper given to the constructor (play-services-maps 17.0.0)
        return ((Op) ObjectWrapper.unwrap(update.zzb())).apply(current, width, height, density);
    }

    private static CameraUpdate of(Op op) {
        return ReflectionHelpers.callConstructor(CameraUpdate.class,
                ClassParameter.from(IObjectWrapper.class, ObjectWrapper.wrap(op)));
    }

    private static CameraPosition at(LatLng target, float zoom, CameraPosition current) {
        return new CameraPosition(target, zoom, current.tilt, current.bearing);
    }

    @Implementation
    protected static CameraUpdate newLatLng(LatLng target) {
        return of((c, w, h, d) -> at(target, c.zoom, c));
    }

    @Implementation
    protected static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return of((c, w, h, d) -> at(target, zoom, c));
    }

    /** Centres the bounds and takes the largest zoom that shows them within the map, less the padding. */
    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return of((c, w, h, d) -> fit(bounds, w, h, padding, d, c));
    }

    /** The same, for a map of the given size in px. */
    @Implementation
    protected static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return of((c, w, h, d) -> fit(bounds, width, height, padding, d, c));
    }

    private static CameraPosition fit(LatLngBounds b, int w, int h, int padding, float density, CameraPosition c) {
        double world = ShadowProjection.worldSize(0, density);
        double dx = ShadowProjection.x(b.northeast, world) - ShadowProjection.x(b.southwest, world);
        if (dx <= 0) {
            dx += world; // bounds across the antimeridian
        }
        double dy = ShadowProjection.y(b.southwest, world) - ShadowProjection.y(b.northeast, world);
        double zx = Math.log(Math.max(1, w - 2 * padding) / Math.max(dx, 1e-9)) / Math.log(2);
        double zy = Math.log(Math.max(1, h - 2 * padding) / Math.max(dy, 1e-9)) / Math.log(2);
        return at(b.getCenter(), (float) Math.min(zx, zy), c);
    }
}
