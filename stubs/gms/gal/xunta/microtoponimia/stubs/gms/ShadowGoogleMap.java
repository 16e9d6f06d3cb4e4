/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.GoogleMap (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * A map that keeps its camera, markers, tile overlays, settings and listeners, and draws nothing.
 * Camera changes take effect at once; the camera listeners (and an animation's callback) are then
 * posted to the main looper, as a device reports them. The viewport is the size of the MapView or
 * the SupportMapFragment's view (the screen while it is not laid out), minus the padding.
 * Every GoogleMap member the app or android-maps-utils calls is listed here: any other one would
 * run the real code on its null remote delegate.
 */
@Implements(GoogleMap.class)
public class ShadowGoogleMap {
    private static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    final List<Marker> mMarkers = new ArrayList<>();
    final List<TileOverlay> mTileOverlays = new ArrayList<>();
    private Supplier<View> mView = () -> null;
    private volatile CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float mMinZoom = MIN_ZOOM, mMaxZoom = MAX_ZOOM;
    private LatLngBounds mTargetBounds;
    private final int[] mPadding = new int[4];
    private int mMapType = GoogleMap.MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private UiSettings mUiSettings;
    private GoogleMap.OnCameraIdleListener mIdle;
    private GoogleMap.OnCameraMoveStartedListener mMoveStarted;
    private GoogleMap.OnCameraMoveListener mMove;
    private GoogleMap.OnMarkerClickListener mMarkerClick;
    private GoogleMap.OnInfoWindowClickListener mInfoWindowClick;
    private GoogleMap.OnMapClickListener mMapClick;
    private GoogleMap.OnMyLocationButtonClickListener mMyLocationButtonClick;

    /** A new map shown in the given view (MapView, or the map fragment's view). */
    static GoogleMap newMap(Supplier<View> view) {
        GoogleMap map = Shadow.newInstanceOf(GoogleMap.class);
        ((ShadowGoogleMap) Shadow.extract(map)).mView = view;
        return map;
    }

    public static ShadowGoogleMap shadowOf(GoogleMap map) {
        return Shadow.extract(map);
    }

    // ---- what a test sees and does on the screen ----

    /** The markers on the map, in the order they were added. */
    public List<Marker> getMarkers() {
        return new ArrayList<>(mMarkers);
    }

    /** The tile overlays on the map (see ShadowTileOverlay.optionsOf). */
    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<>(mTileOverlays);
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public int[] getPadding() {
        return mPadding.clone();
    }

    /** A tap on a marker. Unless the listener consumes it, the map shows its info window and centres on it. */
    public boolean tapMarker(Marker marker) {
        boolean consumed = mMarkerClick != null && mMarkerClick.onMarkerClick(marker);
        if (!consumed) {
            if (marker.getTitle() != null) {
                marker.showInfoWindow();
            }
            change(ShadowCameraUpdateFactory.newLatLng(marker.getPosition()), null,
                    GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
        return consumed;
    }

    public void tapInfoWindow(Marker marker) {
        if (mInfoWindowClick != null) {
            mInfoWindowClick.onInfoWindowClick(marker);
        }
    }

    public void tapMap(LatLng point) {
        if (mMapClick != null) {
            mMapClick.onMapClick(point);
        }
    }

    /** The user drags or pinches the map to the given camera (REASON_GESTURE). */
    public void moveCameraByGesture(CameraUpdate update) {
        change(update, null, GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE);
    }

    /** A tap on the my-location button: unless consumed, the camera goes to the device location. */
    public boolean tapMyLocationButton() {
        boolean consumed = mMyLocationButtonClick != null && mMyLocationButtonClick.onMyLocationButtonClick();
        if (!consumed && mMyLocationEnabled && StandInLocation.get() != null) {
            LatLng here = new LatLng(StandInLocation.get().getLatitude(), StandInLocation.get().getLongitude());
            change(ShadowCameraUpdateFactory.newLatLng(here), null,
                    GoogleMap.OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
        return consumed;
    }

    // ---- viewport: {left, top, width, height} in px of the area inside the padding, and the density ----

    int[] viewport() {
        View view = mView.get();
        DisplayMetrics dm = view != null ? view.getResources().getDisplayMetrics()
                : Resources.getSystem().getDisplayMetrics();
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : dm.widthPixels;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : dm.heightPixels;
        return new int[] {mPadding[0], mPadding[1], Math.max(1, width - mPadding[0] - mPadding[2]),
                Math.max(1, height - mPadding[1] - mPadding[3])};
    }

    float density() {
        View view = mView.get();
        return (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    // ---- camera ----

    @Implementation
    protected CameraPosition getCameraPosition() {
        return mCamera;
    }

    @Implementation
    protected float getMaxZoomLevel() {
        return mMaxZoom;
    }

    @Implementation
    protected void setMinZoomPreference(float zoom) {
        mMinZoom = Math.max(MIN_ZOOM, zoom);
        mCamera = limited(mCamera);
    }

    @Implementation
    protected void setMaxZoomPreference(float zoom) {
        mMaxZoom = Math.min(MAX_ZOOM, zoom);
        mCamera = limited(mCamera);
    }

    @Implementation
    protected void setLatLngBoundsForCameraTarget(LatLngBounds bounds) {
        mTargetBounds = bounds;
        mCamera = limited(mCamera);
    }

    @Implementation
    protected void moveCamera(CameraUpdate update) {
        change(update, null, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update) {
        change(update, null, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, GoogleMap.CancelableCallback callback) {
        change(update, callback, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    @Implementation
    protected void animateCamera(CameraUpdate update, int durationMs, GoogleMap.CancelableCallback callback) {
        change(update, callback, GoogleMap.OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Applies the update within the zoom limits and the target bounds, then posts the listeners. */
    private void change(CameraUpdate update, GoogleMap.CancelableCallback callback, int reason) {
        int[] v = viewport();
        mCamera = limited(ShadowCameraUpdateFactory.apply(update, mCamera, v[2], v[3], density()));
        mMain.post(() -> {
            if (mMoveStarted != null) {
                mMoveStarted.onCameraMoveStarted(reason);
            }
            if (mMove != null) {
                mMove.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (mIdle != null) {
                mIdle.onCameraIdle();
            }
        });
    }

    /** The camera within the zoom preferences and the target bounds, as the device keeps it. */
    private CameraPosition limited(CameraPosition p) {
        LatLng target = p.target;
        if (mTargetBounds != null) {
            target = new LatLng(
                    Math.max(mTargetBounds.southwest.latitude, Math.min(mTargetBounds.northeast.latitude, target.latitude)),
                    Math.max(mTargetBounds.southwest.longitude, Math.min(mTargetBounds.northeast.longitude, target.longitude)));
        }
        return new CameraPosition(target, Math.max(mMinZoom, Math.min(mMaxZoom, p.zoom)), p.tilt, p.bearing);
    }

    @Implementation
    protected Projection getProjection() {
        Projection projection = Shadow.newInstanceOf(Projection.class);
        ((ShadowProjection) Shadow.extract(projection)).set(mCamera, viewport(), density());
        return projection;
    }

    // ---- markers and overlays ----

    @Implementation
    protected Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in MarkerOptions");
        }
        Marker marker = Shadow.newInstanceOf(Marker.class);
        ((ShadowMarker) Shadow.extract(marker)).init(this, options);
        mMarkers.add(marker);
        return marker;
    }

    @Implementation
    protected TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = Shadow.newInstanceOf(TileOverlay.class);
        ((ShadowTileOverlay) Shadow.extract(overlay)).init(this, options);
        mTileOverlays.add(overlay);
        return overlay;
    }

    /** Removes every marker and overlay. */
    @Implementation
    protected void clear() {
        for (Marker marker : getMarkers()) {
            marker.remove();
        }
        for (TileOverlay overlay : getTileOverlays()) {
            overlay.remove();
        }
    }

    // ---- settings ----

    @Implementation
    protected UiSettings getUiSettings() {
        if (mUiSettings == null) {
            mUiSettings = UiSettingsStandIn.create();
        }
        return mUiSettings;
    }

    @Implementation
    protected void setPadding(int left, int top, int right, int bottom) {
        mPadding[0] = left;
        mPadding[1] = top;
        mPadding[2] = right;
        mPadding[3] = bottom;
    }

    @Implementation
    protected int getMapType() {
        return mMapType;
    }

    @Implementation
    protected void setMapType(int type) {
        mMapType = type;
    }

    @Implementation
    protected boolean setMapStyle(MapStyleOptions style) {
        return true;
    }

    @Implementation
    protected boolean setIndoorEnabled(boolean enabled) {
        return true;
    }

    @Implementation
    protected void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    // ---- listeners ----

    @Implementation
    protected void setOnCameraIdleListener(GoogleMap.OnCameraIdleListener listener) {
        mIdle = listener;
    }

    @Implementation
    protected void setOnCameraMoveStartedListener(GoogleMap.OnCameraMoveStartedListener listener) {
        mMoveStarted = listener;
    }

    @Implementation
    protected void setOnCameraMoveListener(GoogleMap.OnCameraMoveListener listener) {
        mMove = listener;
    }

    @Implementation
    protected void setOnMarkerClickListener(GoogleMap.OnMarkerClickListener listener) {
        mMarkerClick = listener;
    }

    @Implementation
    protected void setOnInfoWindowClickListener(GoogleMap.OnInfoWindowClickListener listener) {
        mInfoWindowClick = listener;
    }

    @Implementation
    protected void setOnMapClickListener(GoogleMap.OnMapClickListener listener) {
        mMapClick = listener;
    }

    @Implementation
    protected void setOnMyLocationButtonClickListener(GoogleMap.OnMyLocationButtonClickListener listener) {
        mMyLocationButtonClick = listener;
    }

    /** Posts onMapLoaded, as the first frame is drawn. */
    @Implementation
    protected void setOnMapLoadedCallback(GoogleMap.OnMapLoadedCallback callback) {
        if (callback != null) {
            mMain.post(callback::onMapLoaded);
        }
    }

    // accepted and not used: no gesture of these kinds happens here
    @Implementation
    protected void setOnMapLongClickListener(GoogleMap.OnMapLongClickListener listener) {
    }

    @Implementation
    protected void setOnMarkerDragListener(GoogleMap.OnMarkerDragListener listener) {
    }

    @Implementation
    protected void setOnInfoWindowLongClickListener(GoogleMap.OnInfoWindowLongClickListener listener) {
    }

    @Implementation
    protected void setOnMyLocationClickListener(GoogleMap.OnMyLocationClickListener listener) {
    }

    @Implementation
    protected void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
    }
}
