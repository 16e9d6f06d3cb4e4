/*
 * Stand-in for the device's Google Play services: a Robolectric shadow of
 * com.google.android.gms.dynamic.DeferredLifecycleHelper (play-services-base 17.0.0), the lifecycle
 * half of MapView and SupportMapFragment. Test class path only.
 */
package gal.xunta.microtoponimia.stubs.gms;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.DeferredLifecycleHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Never looks for the remote map delegate (that needs the Play services APK) and shows no
 * "Get Google Play services" message. The fragment's view is an empty FrameLayout.
 */
@Implements(DeferredLifecycleHelper.class)
public class ShadowDeferredLifecycleHelper {

    @Implementation
    protected static void showGooglePlayUnavailableMessage(FrameLayout frame) {
    }

    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return new FrameLayout(inflater.getContext());
    }

    @Implementation
    protected void onInflate(Activity activity, Bundle options, Bundle state) {
    }

    @Implementation
    protected void onCreate(Bundle state) {
    }

    @Implementation
    protected void onStart() {
    }

    @Implementation
    protected void onResume() {
    }

    @Implementation
    protected void onPause() {
    }

    @Implementation
    protected void onStop() {
    }

    @Implementation
    protected void onDestroyView() {
    }

    @Implementation
    protected void onDestroy() {
    }

    @Implementation
    protected void onSaveInstanceState(Bundle out) {
    }

    @Implementation
    protected void onLowMemory() {
    }
}
