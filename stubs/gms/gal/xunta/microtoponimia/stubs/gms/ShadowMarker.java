/*
 * Stand-in for the device's Google Maps renderer: a Robolectric shadow of
 * com.google.android.gms.maps.model.Marker (play-services-maps 17.0.0). Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * A marker of ShadowGoogleMap, keeping what it was given. equals/hashCode are identity (the real
 * ones ask the remote delegate; android-maps-utils keys its HashMaps by Marker).
 */
@Implements(Marker.class)
public class ShadowMarker {
    @RealObject
    private Marker mReal;
    private ShadowGoogleMap mMap;
    private LatLng mPosition;
    private String mTitle, mSnippet;
    private BitmapDescriptor mIcon;
    private boolean mVisible, mInfoWindowShown;
    private float mAlpha, mZIndex;
    private Object mTag;

    /**
     * Keeps only position, title, snippet, icon, visibility, alpha and z-index from the options;
     * anchor, rotation, flat and draggable are dropped, whereas a real marker takes every option
     * it is given.
     */
    void init(ShadowGoogleMap map, MarkerOptions options) {
        mMap = map;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
        mIcon = options.getIcon();
        mVisible = options.isVisible();
        mAlpha = options.getAlpha();
        mZIndex = options.getZIndex();
    }

    /** The icon of a marker (see ShadowBitmapDescriptorFactory.bitmapOf); null for the default one. */
    public static BitmapDescriptor iconOf(Marker marker) {
        return ((ShadowMarker) Shadow.extract(marker)).mIcon;
    }

    /** Whether the marker is still on its map. */
    public static boolean isOnMap(Marker marker) {
        return ((ShadowMarker) Shadow.extract(marker)).mMap != null;
    }

    @Implementation
    protected void remove() {
        if (mMap != null) {
            mMap.mMarkers.remove(mReal);
            mMap = null;
        }
    }

    @Implementation
    protected LatLng getPosition() {
        return mPosition;
    }

    @Implementation
    protected void setPosition(LatLng position) {
        mPosition = position;
    }

    @Implementation
    protected String getTitle() {
        return mTitle;
    }

    @Implementation
    protected void setTitle(String title) {
        mTitle = title;
    }

    @Implementation
    protected String getSnippet() {
        return mSnippet;
    }

    @Implementation
    protected void setSnippet(String snippet) {
        mSnippet = snippet;
    }

    @Implementation
    protected void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
    }

    @Implementation
    protected boolean isVisible() {
        return mVisible;
    }

    @Implementation
    protected void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Implementation
    protected float getAlpha() {
        return mAlpha;
    }

    @Implementation
    protected float getZIndex() {
        return mZIndex;
    }

    @Implementation
    protected Object getTag() {
        return mTag;
    }

    @Implementation
    protected void setTag(Object tag) {
        mTag = tag;
    }

    @Implementation
    protected void showInfoWindow() {
        // Only sets the flag, even for an invisible or removed marker; the real map shows an info
        // window only for a visible marker.
        mInfoWindowShown = true;
    }

    @Implementation
    protected boolean isInfoWindowShown() {
        return mInfoWindowShown;
    }

    @Override
    @Implementation
    public boolean equals(Object other) {
        return other == mReal;
    }

    @Override
    @Implementation
    public int hashCode() {
        return System.identityHashCode(mReal);
    }
}
