/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.Projection (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A snapshot of the map's camera and viewport, as on a device. Web mercator: the world is
 * 256 dp * 2^zoom wide. Bearing and tilt are ignored.
 */
@Implements(Projection.class)
public class ShadowProjection {
    private CameraPosition mCamera;
    private int mLeft, mTop, mWidth, mHeight;
    private float mDensity;

    void set(CameraPosition camera, int[] viewport, float density) {
        mCamera = camera;
        mLeft = viewport[0];
        mTop = viewport[1];
        mWidth = viewport[2];
        mHeight = viewport[3];
        mDensity = density;
    }

    /** The area inside the padding. */
    @Implementation
    protected VisibleRegion getVisibleRegion() {
        LatLng nearLeft = at(mLeft, mTop + mHeight);
        LatLng nearRight = at(mLeft + mWidth, mTop + mHeight);
        LatLng farLeft = at(mLeft, mTop);
        LatLng farRight = at(mLeft + mWidth, mTop);
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, new LatLngBounds(nearLeft, farRight));
    }

    private LatLng at(double sx, double sy) {
        double world = worldSize(mCamera.zoom, mDensity);
        double px = x(mCamera.target, world) + sx - mLeft - mWidth / 2.0;
        double py = y(mCamera.target, world) + sy - mTop - mHeight / 2.0;
        double lng = Math.max(-180, Math.min(179.999999, px / world * 360 - 180));
        double lat = 90 - 360 * Math.atan(Math.exp((py / world - 0.5) * 2 * Math.PI)) / Math.PI;
        return new LatLng(lat, lng);
    }

    static double worldSize(double zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    static double x(LatLng p, double world) {
        return (p.longitude + 180) / 360 * world;
    }

    static double y(LatLng p, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }
}
