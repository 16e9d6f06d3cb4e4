/*
 * Splash screen that checks Google Play services, loads two JSON assets into the application
 * object off the main thread, and then opens MainActivity after a 1.5-second delay. If Play
 * services are missing the activity finishes instead and the loading never starts. Each onResume
 * also requests the map of a hidden map fragment, whose ready callback is empty.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import gal.xunta.microtoponimia.BaseActivity;
import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.JsonUtil;
import gal.xunta.microtoponimia.util.LocaleManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SplashActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.splash_logo) AppCompatImageView mSplashLogo;
    private SupportMapFragment mDummyMapInitializer;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    // Both are let go in onDestroy, so a splash that is left opens nothing afterwards.
    private Disposable mLoading;
    /**
     * Created with the activity on the main thread, so the delayed start runs there.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleManager.setLocale(this);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // A false result means the activity is finishing or waiting on the dialog, so no data is
        // read.
        if (checkPlayServices()) {
            // The callable returns null, so the stream ends in onError, which opens the next screen.
            mLoading = Observable.fromCallable(() -> {
                ((MainApplication)getApplication()).setmData(JsonUtil.readPrepulationAsset(this));
                ((MainApplication)getApplication()).setmTipoloxia(JsonUtil.readTipoloxiaAsset(this));
                return null;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // Not reached while the callable returns null.
                        Timber.i("Initialised Google Maps.");
                    }, throwable -> {
                        Timber.w("[EXPECTED] Initialized Google Maps but got: " + throwable.getMessage());
                        splashScreen();
                    });
        }

        // A software layer draws the logo without hardware acceleration.
        mSplashLogo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any result other than SUCCESS returns false; a resolvable one shows the platform dialog,
        // and dismissing it opens the Play services store page and closes the splash.
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                Dialog resolutionDiagolue = googleAPI.getErrorDialog(this,
                        result, PLAY_SERVICES_RESOLUTION_REQUEST);
                resolutionDiagolue.setOnDismissListener((dialog) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gms")));
                    finish();
                });
                resolutionDiagolue.show();

            } else {
                Timber.i("This device is not supported.");
                // Unresolvable errors close the splash at once.
                finish();
            }
            return false;
        }
        return true;
    }

    private void splashScreen(){
        // Posts the start of MainActivity 1500 ms later on mHandler.
        mHandler.postDelayed(() ->
                        ActivityUtil.newActivity(this, MainActivity.class, false),
                1500);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }


    @Override
    protected void onDestroy() {
        // Null when Play services were unavailable, since no subscription was made.
        if (mLoading != null) {
            mLoading.dispose();
        }
        // A null token removes every pending post on this handler, including the delayed start.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The fragment comes from the activity layout; on each resume its view is hidden and the
        // map requested again, while onMapReady ignores the result.
        mDummyMapInitializer = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.dummy_map_view);
        mDummyMapInitializer.getView().setVisibility(View.GONE);
        mDummyMapInitializer.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {}
}
