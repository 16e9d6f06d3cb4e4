/*
 * Shows a Google map with the device's location layer and a bottom navigation bar whose items do
 * nothing but become selected. onCreate binds views, creates the fused location client and asks
 * for the map; onMapReady enables the location layer, or requests fine location permission, and
 * frames the Galicia bounding box. The permission result either re-runs enableMyLocation or sets
 * mPermissionDenied, which onResumeFragments turns into an error dialog. Tapping the my-location
 * button calls getDeviceLocation, which centres on the last known fix or falls back to the same
 * box.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.util.LocaleManager;
import gal.xunta.microtoponimia.util.PermissionUtils;

public class OfflineActivity extends AppCompatActivity implements OnMapReadyCallback,
        GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        ActivityCompat.OnRequestPermissionsResultCallback {

    @BindView(R.id.toolbar) Toolbar toolbar;
    private static final int DEFAULT_ZOOM = 15;
    /**
     * Zoom used when centring on the last known location in getDeviceLocation.
     */
    private static final int GALICIA_DEFAULT_ZOOM = 10;

    private boolean mRequestingLocationUpdates;
    LocationRequest mLocationRequest;
    LatLng currentPosition;

    private LocationCallback mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Request code sent with the permission request in enableMyLocation and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private GoogleMap mMap;
    /**
     * Id to identify a location permission request.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;
    /**
     * Permissions denied flag.
     */
    private boolean mPermissionDenied = false;
    /**
     * Becomes true only after getDeviceLocation has centred on a real fix; onMapReady reads it to
     * decide whether to show the default bounds.
     */
    private boolean mLastLocation = false;
    /**
     * Set only by enableMyLocation once permission is held and the map exists; getDeviceLocation
     * does nothing while it is false.
     */
    private boolean mLocationPermissionGranted;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocaleManager.setLocale(this);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        setContentView(R.layout.activity_offline);
        // Binding must follow setContentView, since ButterKnife looks the toolbar up in the
        // inflated layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        BottomNavigationView navView = findViewById(R.id.navigation);
        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later through onMapReady; until then mMap is null, which is why
        // enableMyLocation checks it.
        mapFragment.getMapAsync(this);
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Returning true marks the item as selected; the three known items do nothing else,
            // and any other id returns false and leaves the selection unchanged.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    return true;
                case R.id.navigation_profile:
                    return true;
                case R.id.navigation_config:

                    return true;
            }
            return false;
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != LOCATION_PERMISSION_REQUEST_CODE) {
            return;
        }

        if (PermissionUtils.isPermissionGranted(permissions, grantResults,
                Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Enable the my location layer if the permission has been granted.
            enableMyLocation();
        } else {
            // Display the missing permission error dialog when the fragments resume.
            mPermissionDenied = true;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    public void getDeviceLocation() {
        System.out.println("REQUEST DEVICE LOCATIOn");
        /*
         * Get the best and most recent location of the device, which may be null in rare
         * cases when a location is not available.
         */
        try {
            if (mLocationPermissionGranted) {
                // getLastLocation throws SecurityException without permission, which the catch
                // below only logs.
                Task<Location> locationResult = mFusedLocationClient.getLastLocation();
                locationResult.addOnCompleteListener( t -> {
                    // A failed task falls to the else branch as well as a missing result.
                    if (t.isSuccessful() && t.getResult() != null) {
                        // Set the map's camera position to the current location of the device.
                        System.out.println("current");
                        Location mLastKnownLocation = t.getResult();
                        CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                                mLastKnownLocation.getLongitude()), GALICIA_DEFAULT_ZOOM);
                        mMap.animateCamera(cu);
                        // The layer and its button stay on for the next tap.
                        mMap.setMyLocationEnabled(true);
                        // Recorded so that a later onMapReady skips the default bounds.
                        mLastLocation = true;
                    } else {
                        // Same Galicia box and framing as in onMapReady, used when no fix is
                        // available.
                        LatLng northEast = new LatLng(43.823887,-6.767104);
                        LatLng SouthWest = new LatLng(41.717053, -9.414226);
                        LatLngBounds bounds = new LatLngBounds(SouthWest, northEast);
                        CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
                                getResources().getDisplayMetrics().widthPixels,
                                getResources().getDisplayMetrics().heightPixels - 300,
                                0);
                        mMap.animateCamera(mCameraUpdate);
                    }

                });
            } else {
                System.out.println("no hay permisos?");
            }


        } catch(SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Must be stored before enableMyLocation, which turns the layer on only when mMap is set.
        mMap = googleMap;
        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        // Without permission this starts the request and leaves mLocationPermissionGranted false,
        // so the bounds below are shown.
        enableMyLocation();
        System.out.println("ON mAP READY STARY");
        System.out.println("ON mAP READY END");
        // mLastLocation is set only inside getDeviceLocation's callback, so unless that has
        // already completed the map opens on the Galicia bounds.
        if (!mLocationPermissionGranted || !mLastLocation) {
            // Set default Bounds for GALICIA
            System.out.println(":(");
            LatLng northEast = new LatLng(43.823887,-6.767104);
            LatLng SouthWest = new LatLng(41.717053, -9.414226);
            LatLngBounds bounds = new LatLngBounds(SouthWest, northEast);
            // Fits the box into the full screen width and the height minus 300 pixels, with no
            // padding; on a 1080 by 1920 screen that is a 1080 by 1620 area.
            CameraUpdate mCameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds,
                    getResources().getDisplayMetrics().widthPixels,
                    getResources().getDisplayMetrics().heightPixels - 300,
                    0);
            mMap.animateCamera(mCameraUpdate);
        }
    }

    @Override
    public boolean onMyLocationButtonClick() {
        Toasty.normal(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        // Return false so that we don't consume the event and the default behavior still occurs
        // (the camera animates to the user's current position).
        getDeviceLocation();
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {
        Toasty.normal(this, "Current location:\n" + location, Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // The flag is cleared after showing so the dialog appears once per denial, not on every
        // resume.
        if (mPermissionDenied) {
            // Permission was not granted, display error dialog.
            showMissingPermissionError();
            mPermissionDenied = false;
        }
    }

    /**
     * Enables the My Location layer if the fine location permission has been granted.
     */
    private void enableMyLocation() {
        // When permission is missing this only starts the request; the answer comes back in
        // onRequestPermissionsResult, which calls this method again.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing. Show rationale and request permission
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
            // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
            // Reached only with the map ready, so a grant that arrives before onMapReady leaves
            // this false until onMapReady calls the method again.
            mLocationPermissionGranted = true;
        }
    }

    /**
     * Displays a dialog with error message explaining that the location permission is missing.
     */
    private void showMissingPermissionError() {
        PermissionUtils.PermissionDeniedDialog
                .newInstance(true).show(getSupportFragmentManager(), "dialog");
    }

}
