/*
 * The host's part of Retrofit: on a device Retrofit finds the Android platform and hands each
 * enqueued call's answer to the main thread. On this JVM it finds the plain Java platform, which
 * answers on OkHttp's thread, where the app's callbacks would touch its views from the wrong thread.
 * This Robolectric shadow gives the plain platform the device's main-thread executor. Test class
 * path only, for every test and the start (robolectric.properties).
 */
package gal.xunta.microtoponimia;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "retrofit2.Platform", isInAndroidSdk = false)
public class ShadowRetrofitPlatform {

    @Implementation
    protected Executor defaultCallbackExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }
}
