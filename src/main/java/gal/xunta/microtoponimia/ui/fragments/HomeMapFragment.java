/*
 * Shows a Google map of toponyms and lets the user search them by name, concello or parroquia,
 * filter them by tipoloxia, pick a base layer and start the new-toponimo flow from the activity's
 * floating menu. The fragment is the view side of HomeMapContract: user actions call the injected
 * presenter, and the presenter answers through the overridden view methods, which pass results to
 * fillwithMarkers to draw them through the cluster manager and move the camera. Much state is kept
 * on the host activity (last search response, last camera target and zoom, the filter map, and a
 * shared last-click time that drops taps within 500 ms), and later instances read it back in
 * onCreate and initMap. The map can only be used after getMapAsync delivers it in initMap, which
 * also installs the cluster and camera listeners, asks for location permission and redraws any
 * saved search.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.clustering.Cluster;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.Toponimo;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.network.BaseResponse;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.FilterAdapter;
import gal.xunta.microtoponimia.ui.adapters.SearchResultAdapter;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.ui.customviews.SearchViewCustom;
import gal.xunta.microtoponimia.ui.customviews.ToponimoRenderer;
import gal.xunta.microtoponimia.ui.listeners.SearchListener;
import gal.xunta.microtoponimia.ui.presenters.HomeMapPresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.CoordTileProvider;
import gal.xunta.microtoponimia.util.CustomClusterManager;
import gal.xunta.microtoponimia.util.KeyboardUtils;
import gal.xunta.microtoponimia.util.PreventDoubleClickListener;
import gal.xunta.microtoponimia.util.TileProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

/**
 * Fragment that shows a google map and allows user to explore galician microtoponimia
 * <p/>
 * This implements HomeMapContract.View so we can use the MVP pattern to decouple view from logic
 */
public class HomeMapFragment extends BaseFragment implements HomeMapContract.View, GoogleMap.OnMapClickListener,
        SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    private static final String TAG = "_HOME MAP FRAGMENT_";

    /**
     * Bundle keys written in onSaveInstanceState; only KEY_LOCATION is read back, in onCreate.
     */
    private static final String KEY_LOCATION = "location";
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_CAMERA_ZOOM = "zoom";
    /**
     * Keys into mItemsCache: the added list holds the spread-out copies made by relocateMarkers
     * and the deleted list holds the originals they replaced, so the camera-idle listener can undo
     * the spread.
     */
    private static final String DEFAULT_ADDED_LIST = "itemsAdded";
    private static final String DEFAULT_DELETE_LIST = "itemsDeleted";

    /**
     * Padding in pixels around the marker bounds when fillwithMarkers fits several results on
     * screen.
     */
    private static final int PADDING_CAMERA_UPDATE = 80;
    /**
     * Zoom used to focus a single search result and the device location.
     */
    private static final int DEFAULT_ZOOM = 16;
    /**
     * Zoom used by setMapDefault when no device location is available.
     */
    private static final float GALICIA_DEFAULT_ZOOM = 7.5f;
    /**
     * Below this zoom setUpSearchButton still shows the new-search button but disables it, so at
     * 13.5 it is visible and inert, at 14 it works.
     */
    private static final int CONCELLO_ZOOM = 14;
    /**
     * Offset in degrees that relocateMarkers adds around each stacked marker's own position when
     * it fans a cluster out into a circle.
     */
    private static final double DEFAULT_RADIUS = 0.00003;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 1;

    /**
     * Corners of the box that limits the camera target (mDefaultLocation) and that fills the x/y
     * range of region-wide search requests; x is longitude and y is latitude.
     */
    static LatLng northeast = new LatLng(43.77645634175824, -6.671465207056617);
    static LatLng southwest = new LatLng(41.79363525370058, -9.307878549971932);

    /**
     * Filter dialog built by initDialog, shown from the filter menu item; its dismiss listener
     * redraws the markers with the current filter.
     */
    public AlertDialog mDialog;

    /**
     * Local lookup data from the activity, used to suggest concello and parroquia matches while
     * the user types.
     */
    private StaticData data;
    SearchListener mSearchListener;
    SearchViewCustom mSearchView;
    // Components of the layout
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.new_search)
    public AppCompatButton mNewSearch;
    @BindView(R.id.new_toponimo_marker_image)
    ImageView mNewToponimoMarkerImage;
    @BindView(R.id.marker_address)
    TextView mMarkerAddress;
    /**
     * Holds the checked state of each tipoloxia; its state list is replaced from the presenter's
     * filter before every show of mDialog.
     */
    FilterAdapter filterAdapter;
    @BindView(R.id.home_map_indeterminate)
    ProgressBar mHomeMapIndeterminate;
    @BindView(R.id.search_results)
    RecyclerView searchResults;
    @Inject
    HomeMapContract.Presenter mPresenter;
    @BindView(R.id.layer_button)
    public ImageButton mLayerButton;
    @BindView(R.id.home_map_indeterminate_view)
    ConstraintLayout homeMapIndeterminateView;
    @BindView(R.id.home_content_layout)
    ConstraintLayout mHomeContentLayout;

    /**
     * Bounds built from the two corners above; initMap passes it to setLatLngBoundsForCameraTarget
     * so the camera centre cannot leave the box.
     */
    LatLngBounds mDefaultLocation = new LatLngBounds(southwest, northeast);
    ImageButton mSwitchSearch;

    private SearchResultAdapter mSearchAdapter;
    Unbinder mUnbinder;

    public FloatingActionMenu newToponimo;
    private FloatingActionButton nextToponimoButton;

    /**
     * Starts at the region zoom and is only written into the saved state by onSaveInstanceState.
     */
    float zoomLevel = GALICIA_DEFAULT_ZOOM;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set by getLocationPermission or onRequestPermissionsResult; updateLocationUI and
     * getDeviceLocation branch on it.
     */
    private boolean mLocationPermissionGranted;
    private GoogleMap mMap;
    private Location mLastKnownLocation;
    /**
     * Created by setUpCluster, which builds a new manager and renderer each time it runs;
     * fillwithMarkers reuses the existing one and clears its items.
     */
    private CustomClusterManager<ToponimoMarker> mClusterManager;
    private TileOverlay tileOverlay;
    /**
     * Index into R.array.capas: 0 selects the satellite map type, any other index adds a tile
     * overlay for that entry.
     */
    private int actualMapType = 0;
    private AnimatorSet set;
    /**
     * Written by the floating menu animation; while true setUpSearchButton hides the new-search
     * button whatever else applies.
     */
    private boolean hideSearchButton = false;
    private boolean mIsActive = false;
    /**
     * Last unfiltered search result; removeMarkers filters a copy of it, so the full list is kept
     * for the next filter change.
     */
    private List<ToponimoResponse> mToponimoList;

    /**
     * Holds the two lists named by DEFAULT_ADDED_LIST and DEFAULT_DELETE_LIST.
     */
    private Map<String, List<ToponimoMarker>> mItemsCache = new HashMap<>();
    /**
     * Set only by a gesture-started camera move and reset by setUpSearchButton after it shows or
     * hides the button.
     */
    private boolean usermovedCamera = false;

    @Inject
    public HomeMapFragment() {
        super();
        // Both lists are created up front so relocateMarkers and the camera-idle listener always
        // find a list under each key.
        this.mItemsCache.put(DEFAULT_ADDED_LIST, new ArrayList<>());
        this.mItemsCache.put(DEFAULT_DELETE_LIST, new ArrayList<>());
    }

    /**
     * Builds a request spanning the whole bounding box; callers then narrow it, for example with a
     * name in onQueryTextSubmit.
     */
    public static ToponimoPaxinadoRequest createNewRequestGaliciaRexion() {
        ToponimoPaxinadoRequest request = new ToponimoPaxinadoRequest();
        request.setXmax(northeast.longitude);
        request.setXmin(southwest.longitude);
        request.setYmax(northeast.latitude);
        request.setYmin(southwest.latitude);
        return request;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run first, because the next lines already use mPresenter.
        initInjection();
        this.setHasOptionsMenu(true);
        mPresenter.setmMapView(this);
        // The filter map is taken from the activity, where onDetach stored the previous instance's
        // filter.
        mPresenter.setmToponimoFilter(mActivity.getmToponimoFilter());
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(mActivity);
        // Only the last device location is restored here; the camera position is restored in
        // initMap from values kept on the activity.
        if (savedInstanceState != null) {
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
        }
        data = mActivity.getmData();
    }

    /**
     * Injects this fragment's fields, including the presenter, and then the presenter's own
     * network dependencies; the cast requires the injected presenter to be a HomeMapPresenter.
     */
    private void initInjection() {
        ((MainApplication) mActivity.getApplication()).getmMainActivityComponent().inject(this);
        ((MainApplication) mActivity.getApplication()).getmNetcomponent().inject((HomeMapPresenter) this.mPresenter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Views are bound before setUpView, which reads them; the search view and switch button
        // belong to the activity layout, so they are looked up through the activity.
        View rootView = inflater.inflate(R.layout.content_home, container, false);
        mUnbinder = ButterKnife.bind(this, rootView);
        mSearchView = mActivity.findViewById(R.id.search_view_main);
        mSwitchSearch = mActivity.findViewById(R.id.switch_search);
        setUpView(savedInstanceState);
        return rootView;
    }

    /**
     * Reads the saved layer, wires the buttons, filter dialog and search view, then forwards
     * onCreate to the MapView; that forwarding has to come before initMap asks for the map.
     */
    private void setUpView(@Nullable Bundle savedInstanceState) {
        actualMapType = mPresenter.getMapLayer();
        setNewToponimoButton();
        mPresenter.updateFilterType(mActivity.mActualSearchFilter);
        mSwitchSearch.setOnClickListener(view -> goToListListener());
        setUpFloatingButton();
        setHasOptionsMenu(true);
        initDialog();
        setUpSearchView();
        mMapView.onCreate(savedInstanceState);
        initMap();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When granted, updateLocationUI enables the my-location layer and locates the device;
        // when refused, getDeviceLocation sees the false flag and animates to the default camera
        // instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mLocationPermissionGranted = false;
        switch (requestCode) {
            case PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocationPermissionGranted = true;
                    updateLocationUI();
                } else {
                    getDeviceLocation();
                }
            }
        }
    }

    /*LifeCycle override*/

    /**
     * Show the button when the user gets back to the fragment
     */
    @Override
    public void onResume() {
        // Resets the search box, forwards onResume to the MapView, closes the floating menu
        // without animation and recomputes the toolbar, search and layer buttons.
        Log.e(TAG, "onResume: ");
        mSwitchSearch.setClickable(true);
        mSearchView.clearSearchView();
        super.onResume();
        mMapView.onResume();
        newToponimo.close(false);
        setUpSearchToolbar();
        setUpSearchButton();
        // With no MarkerSelectedFragment present the map controls are set from the floating menu
        // state; otherwise the toolbar search stays visible only while the card is in CARD state.
        if (ActivityUtil.findMarkerFragment(mActivity) == null) {
            setUpView(newToponimo.isOpened());
        } else {
            mActivity.showToolbarSearch(
                    ((MarkerSelectedFragment) ActivityUtil.findMarkerFragment(mActivity)).getState() == MarkerSelectedFragment.EstadoMarker.CARD);
        }
        setupBottomNavVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is only written once the map exists, because the camera position comes from it.
        if (mMap != null) {
            outState.putParcelable(KEY_CAMERA_POSITION, mMap.getCameraPosition());
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
            outState.putFloat(KEY_CAMERA_ZOOM, zoomLevel);
            super.onSaveInstanceState(outState);
        }
    }

    /**
     * Pauses the map view along with the fragment
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }

    }

    /**
     * Lets the map view free some memory
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mMapView != null) {
            mMapView.onLowMemory();
        }
    }

    /**
     * We need to override this method in order to clean the presenter when the fragment is destroyed
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is detached first so it no longer drives this view while its bound views
        // are being torn down.
        mPresenter.dropView();
        // Both need the bound views, so they come before unbind.
        setLoadingIndicator(false);
        // The MapView must be told the fragment is going away before the views are unbound.
        mMapView.onDestroy();
        mUnbinder.unbind();
        mPresenter.removeNetCalls();
    }

    @Override
    public void onDestroy() {
        // The floating menu lives in the activity layout and outlives this fragment, so its
        // pending animations are cancelled here.
        super.onDestroy();
        if (newToponimo != null) {
            newToponimo.clearAnimation();
            newToponimo.animate().cancel();
        }
    }

    @Override
    public void onDetach() {
        // Clears the saved search and hands the presenter's filter back to the activity, where the
        // next instance's onCreate picks it up.
        mActivity.setmLastSearchResponse(null);
        mActivity.setmToponimoFilter(mPresenter.getmToponimoFilter());
        super.onDetach();
    }

    /*END LifeCycle*/

    /** Toolbar methods **/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is only rebuilt while this fragment is the current one; updateView then decides
        // which markers and toolbar state to show.
        if (mActivity.getCurrentFragment() instanceof HomeMapFragment) {
            menu.clear();
            inflater.inflate(R.menu.settings, menu);
            updateView();
            menu.findItem(R.id.filter_toponimo).setOnMenuItemClickListener(menuItem -> {
                long mNowTime = SystemClock.elapsedRealtime();
                // Taps within 500 ms of the last click recorded on the activity are ignored,
                // sharing one clock with the other guarded buttons.
                if (!((mNowTime - mActivity.mPreventDouble.getmLastClickTime()) < 500)) {
                    KeyboardUtils.hideKeyboard(mActivity);
                    mActivity.mPreventDouble.setmLastClickTime(mNowTime);
                    // The adapter receives the filter values in the map's iteration order, so
                    // positions must match the order of the tipoloxia list it was built with.
                    ArrayList<Boolean> valuesArray = new ArrayList<>(mPresenter.getmToponimoFilter().values());
                    filterAdapter.setmState(valuesArray);
                    mDialog.show();
                }
                // Returning false leaves the item to the menu's normal handling after the dialog
                // is shown.
                return false;
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home only goes back when the current fragment is a SuggestionFragment or there is no
        // current fragment; the method returns true for every item.
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = mActivity.getCurrentFragment();
            if (fragment != null) {
                if (fragment instanceof SuggestionFragment) {
                    mActivity.onBackPressed();
                }
            } else {
                mActivity.onBackPressed();
            }
        }
        return true;

    }

    /**
     * Chooses how to redraw on menu rebuild from the current fragment and one-shot flags held on
     * the activity.
     */
    private void updateView() {
        mPresenter.updateFilterType(mActivity.mActualSearchFilter);
        mToponimoList = mActivity.getmLastSearchResponse();
        Fragment fragment = mActivity.getCurrentFragment();
        if (fragment instanceof HomeMapFragment) {
            mActivity.setmToolbarTitle(getResources().getString(R.string.toolbar_main_title));
            // The prevent flag is consumed and skips a single redraw.
            if (mActivity.isPreventUpdateMap()) {
                mActivity.setPreventUpdateMap(false);
            } else if (mActivity.getMarker()) {
                mActivity.setMarker(false);
                if (!mActivity.isFromSelected()) {
                    removeMarkers(false, true);
                } else {
                    mActivity.setFromSelected(true);
                    if (mActivity.findSelectedFragment() == null) {
                        mActivity.getFab().setVisibility(View.VISIBLE);
                    }
                    mActivity.showToolbarSearch(true);
                }
            } else {
                // Default case: redraw filtered markers, fit the camera to them and drop any
                // selection card.
                removeMarkers(true, true);
            }
        } else if (fragment instanceof ProfileFragment) {
            mActivity.showToolbarSearch(false);
        } else if (fragment instanceof MarkerSelectedFragment) {
            // A full-screen selection hides the search box and refits the camera while keeping the
            // selection fragment.
            if (((MarkerSelectedFragment) fragment).getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
                mActivity.showToolbarSearch(false);
                removeMarkers(true, false);
            } else {
                mActivity.showToolbarSearch(true);
            }
        }
    }


    /**
     * Drops each result whose tipoloxia id maps to false in the presenter's filter; ids missing
     * from the map are kept. Example: filter {1:true, 2:false} and results with ids 1, 2 and 3
     * draw ids 1 and 3. With no saved list nothing is redrawn or cleared.
     */
    public void removeMarkers(boolean move, boolean hasToddRemoveFragment) {
        if (hasToddRemoveFragment) {
            removeMarkerSelectedFragment();
        }
        if (mToponimoList != null) {
            List<ToponimoResponse> newListResults = new ArrayList<>(mToponimoList);
            for (ListIterator<ToponimoResponse> it = newListResults.listIterator(); it.hasNext(); ) {
                ToponimoResponse toponimoResponse = it.next();
                for (int i : mPresenter.getmToponimoFilter().keySet()) {
                    if (toponimoResponse.getTipoloxia().getId().equals(i)) {
                        Boolean value = mPresenter.getmToponimoFilter().get(i);
                        if (!value) {
                            it.remove();
                        }
                    }
                }
            }
            // hasToMove is false here, so an empty filtered list clears the map without a toast.
            fillwithMarkers(newListResults, move, false, false);
        }
    }


    /**
     * Removes every MarkerSelectedFragment found on the activity and clears the toolbar menu each
     * time; the removal is committed asynchronously.
     */
    public void removeMarkerSelectedFragment() {
        FragmentManager fm = getFragmentManager();
        for (Fragment fragment : mActivity.getFragments()) {
            if (fragment instanceof MarkerSelectedFragment) {
                mActivity.toolbar.getMenu().clear();
                fm.beginTransaction().remove(fragment).commit();
            }
        }
    }

    /**
     * move asks to fit the camera around several results; hasToMove asks for a toast when the list
     * is empty; showMessageNoResults picks the no-results text over the too-many warning for that
     * toast.
     */
    public void fillwithMarkers(List<ToponimoResponse> list, boolean move, boolean hasToMove, boolean showMessageNoResults) {
        // The suggestion list is hidden whenever markers are redrawn.
        searchResults.setVisibility(View.GONE);
        final LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        int i = 0;
        LatLng mLatLng = null;
        // The manager made when the map got ready is reused and its old items dropped; before
        // that, one is created here.
        if (mClusterManager != null) {
            mClusterManager.clearItems();
        } else {
            setUpCluster();
        }
        // After the loop i equals list.size(), counting null or coordinate-less entries too, while
        // mLatLng holds the last entry that had coordinates.
        for (i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                Double lat = list.get(i).getLatitude();
                Double lng = list.get(i).getLongitude();
                if (lat != null && lng != null) {
                    mLatLng = new LatLng(lat, lng);
                    mClusterManager.addItem(new ToponimoMarker(lat, lng, list.get(i)));
                    bounds.include(mLatLng);
                }
            }
        }
        // Renders the items added above.
        mClusterManager.cluster();
        // One result zooms to it at 16 in 300 ms; two or more with move set fit the bounds with 80
        // px padding; an empty list only shows the toast when hasToMove is true.
        if (i == 0 || i == 1 || !move) {
            if (i == 0) {
                if (hasToMove) {
                    Toasty.Config.getInstance()
                            .setInfoColor(getResources().getColor(R.color.colorPrimary))
                            .apply();
                    Toasty.info(getContext(),
                            getString(showMessageNoResults ?
                                    R.string.no_hay_resultados : R.string.too_many_entries_warning), Toast.LENGTH_LONG, true).show();
                    KeyboardUtils.hideKeyboard(mActivity);
                }
            } else if (i == 1) {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, DEFAULT_ZOOM), 300, null);
                KeyboardUtils.hideKeyboard(mActivity);
            }
        } else {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), PADDING_CAMERA_UPDATE));
            KeyboardUtils.hideKeyboard(mActivity);
        }
    }


    /**
     * state is the floating menu's open flag: open hides the toolbar search, the my-location
     * button and the new-search button and switches to the new-toponimo toolbar; closed restores
     * them. A null mNewSearch means the views are unbound and nothing changes.
     */
    private void setUpView(boolean state) {
        if (mNewSearch != null) {
            mActivity.showToolbarSearch(!state);
            if (mMap != null) {
                mMap.getUiSettings().setMyLocationButtonEnabled(!state);
            }
            Timber.e("setUpSearchButton: 4");
            mNewSearch.setVisibility(state ? View.GONE : View.VISIBLE);
            if (state) {
                closeView();
            } else {
                openView();
            }
        }
    }

    /**
     * While the new-toponimo form is current only the search box is hidden; otherwise the layer
     * button, main title and filter menu item come back.
     */
    private void openView() {
        if (mActivity.getCurrentFragment() instanceof NewToponimoFragment) {
            mActivity.showToolbarSearch(false);
        } else {
            if (mLayerButton != null) {
                mLayerButton.setVisibility(View.VISIBLE);
            }
            mActivity.setmToolbarTitle(getResources().getString(R.string.toolbar_main_title));
            if (mActivity.findViewById(R.id.filter_toponimo) != null) {
                mActivity.findViewById(R.id.filter_toponimo).setVisibility(View.VISIBLE);
            }
        }
    }

    private void closeView() {
        if (mLayerButton != null) {
            mLayerButton.setVisibility(View.GONE);
        }
        mActivity.showToolbarSearch(false);
        if (mActivity.findViewById(R.id.filter_toponimo) != null) {
            mActivity.findViewById(R.id.filter_toponimo).setVisibility(View.GONE);
        }
        // The new-toponimo title is posted 80 ms later on the current thread's looper instead of
        // being set at once.
        new Handler().postDelayed(() ->
                        mActivity.setmToolbarTitle(getResources().getString(R.string.nuevo_toponimo_toolbar))
                , 80);
    }


    /**
     * Decides whether the floating menu and toolbar search show, treating a selection card as part
     * of the map.
     */
    private void setUpSearchToolbar() {
        // These control the menu icons and title in the toolbar
        Fragment fragment = mActivity.getCurrentFragment();
        // touched means another fragment covers the map; a MarkerSelectedFragment resets it so the
        // menu is not hidden behind the card.
        boolean touched = (!(fragment instanceof HomeMapFragment));
        boolean showSearch = (fragment instanceof HomeMapFragment || fragment instanceof HomeListFragment);
        if (fragment instanceof MarkerSelectedFragment) {
            if (((MarkerSelectedFragment) fragment).getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
                touched = false;
                showSearch = false;
            } else {
                touched = false;
                showSearch = true;
            }
        }
        if (touched) {
            newToponimo.setVisibility(View.GONE);
        } else {
            // The floating menu is only shown again when no selected fragment is open.
            if (mActivity.findSelectedFragment() == null) {
                newToponimo.setVisibility(View.VISIBLE);
            }
        }
        mActivity.showToolbarSearch(showSearch);
    }

    /**
     * Builds the filter dialog from the activity's tipoloxia list and the presenter's current
     * filter values.
     */
    public void initDialog() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View mDilog = inflater.inflate(R.layout.filter_dialog_layout, null);
        RecyclerView recyclerView = mDilog.findViewById(R.id.filter_list_toponimo);
        List<Tipoloxia> tipoloxiaList = mActivity.getmTipoloxia().getTipoloxia();
        ArrayList<Boolean> valuesArray = new ArrayList<>(mPresenter.getmToponimoFilter().values());
        filterAdapter = new FilterAdapter(tipoloxiaList, valuesArray, mPresenter);
        recyclerView.setAdapter(filterAdapter);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setTitle(R.string.alert_dialog_filter_title);
        dialogBuilder.setView(mDilog);
        dialogBuilder.setPositiveButton(R.string.dialog_close_button, null);
        dialogBuilder.setOnCancelListener(dialogInterface -> {
            // Cancelling re-applies the activity's search filter type to the presenter.
            mPresenter.updateFilterType(mActivity.mActualSearchFilter);
        });
        dialogBuilder.setCancelable(true);
        // Dismiss also fires after a cancel or the close button, so every way out of the dialog
        // redraws the markers with the filter and removes the selection card.
        dialogBuilder.setOnDismissListener(dialogInterface -> removeMarkers(false, true));
        mDialog = dialogBuilder.create();
    }

    /* Toolbar methods */

    /* Function implementation of the view interface */

    @Override
    public void clearSearchView() {
        mSearchView.clearFocus();
        KeyboardUtils.hideKeyboard(mActivity);
        searchResults.setVisibility(View.GONE);
    }

    @Override
    public void closeNewToponimoError() {
        // Shown at the top centre of the screen.
        Toast t = Toasty.warning(getContext(), getString(R.string.new_toponimo_concello_parroquia_message_not_found), Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
        t.show();
    }

    @Override
    public void closeSearch() {
        // Collapses the search view and clears its text and focus, hiding the keyboard before and
        // after.
        if (mSearchView != null) {
            mSearchView.onActionViewCollapsed();
            KeyboardUtils.hideKeyboard(mActivity);
            mSearchView.clearSearchView();
            KeyboardUtils.hideKeyboard(mActivity);
            mSearchView.clearFocus();
            mSearchView.getSearchText().clearFocus();
        }
    }

    /**
     * Draws the markers of the response and opens the first toponimo in the selection card
     *
     * @param response the search result to show
     */
    @Override
    public void drawMarkerAndOpenToponimo(ToponimoPaxinadoResponse response) {
        // The old card goes first, the response is stored on the activity for later restores,
        // markers are drawn with camera fit and toasts, and a new card opens on the first toponimo
        // in the response.
        removeMarkerSelectedFragment();
        mActivity.setmLastSearchResponse(response.getToponimos());
        mToponimoList = response.getToponimos();
        fillwithMarkers(response.getToponimos(), true, true, response.getTotal() == 0);
        mSearchView.clearSearchView();
        mNewSearch.setEnabled(false);
        newToponimo.close(false);
        MarkerSelectedFragment markerSelectedFragment = new MarkerSelectedFragment();
        markerSelectedFragment.setmDataToponimo(response.getToponimos().get(0));
        ActivityUtil.addFragmentSelectedFromFragment(mActivity.getSupportFragmentManager(), markerSelectedFragment, R.id.selection_fragment, "SELECTED");
    }

    /**
     * Method to add the markers of a search to the map
     *
     * @param response to fill the markers with latitude and longitude
     * @param fromNet  whether the camera should move to show the markers
     */
    @Override
    public void drawMarkersEmpty(ToponimoPaxinadoRequest request, @NotNull ToponimoPaxinadoResponse response, boolean fromNet) {
        // Same drawing as drawMarkerAndOpenToponimo but without opening a card; fromNet decides
        // whether the camera fits the results, and a total of 0 selects the no-results toast.
        mActivity.setmLastSearchResponse(response.getToponimos());
        mToponimoList = response.getToponimos();
        fillwithMarkers(response.getToponimos(), fromNet, true, response.getTotal() == 0);
        mSearchView.clearSearchView();
        mNewSearch.setEnabled(false);
    }

    @Override
    public void filterMarkers(ToponimoFilterType filterType) {
        // Removes cluster items whose tipoloxia name equals the filter type's enum name, ignoring
        // case, and skips items with no tipoloxia or name; reclustering happens once after the
        // loop.
        if (mClusterManager != null) {
            for (ToponimoMarker marker : mClusterManager.getAlgorithm().getItems()) {
                if (marker.getmToponimo().getTipoloxia() != null) {
                    if (marker.getmToponimo().getTipoloxia().getNome() != null) {
                        if (marker.getmToponimo().getTipoloxia().getNome().equalsIgnoreCase(filterType.name())) {
                            mClusterManager.removeItem(marker);
                        }
                    }
                }
            }
            mClusterManager.cluster();
        }
    }

    @Override
    public GoogleMap getMap() {
        return mMap;
    }

    /**
     * Opens the form to add a new toponimo
     *
     * @param toponimo data to fill the form with
     */
    @Override
    public void goToNewToponimoWith(Toponimo toponimo) {
        // Opens the new-toponimo form over the content area, carrying the given data and the MAP
        // flag.
        NewToponimoFragment newToponimoFragment = new NewToponimoFragment();
        newToponimoFragment.setmData(toponimo);
        newToponimoFragment.setFlag(NewToponimoFragment.FLAG.MAP);
        ActivityUtil.addFragment(mActivity.getSupportFragmentManager(), newToponimoFragment, R.id.content, "SELECTED");
    }

    /**
     * this fragment is sent when user click on marker
     *
     * @param toponimo this item is sent when user select a marker
     */
    @Override
    public void handleSelectMarker(ToponimoMarker toponimo) {
        // Animates for 300 ms to the marker at the current zoom; when it finishes, an existing
        // card is updated or a new one is added with the bottom navigation hidden. A cancelled
        // animation opens nothing.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toponimo.getPosition(), mMap.getCameraPosition().zoom), 300, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                Timber.i("finished callback");
                mNewSearch.setVisibility(View.GONE);
                if (!changeToponimoFragment(toponimo)) {
                    mActivity.showBottomNavigation(false);
                    createNewToponimoFragment(toponimo);
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Sets the list icon on the switch search button
     */
    @Override
    public void setIcon() {
        mSwitchSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_test_list));
    }

    /**
     * Looks up the concello at the center of the map
     */
    @Override
    public void showNewToponimoUI() {
        // Passes the point at the centre of the map to the presenter's concello lookup.
        mPresenter.findConcelloXunta(mMap.getCameraPosition().target);
    }

    @Override
    public void showXuntaUnavailable() {
        // Besides the toast, closes the floating menu with animation and brings back the bottom
        // navigation.
        Toasty.info(mActivity, getResources().getString(R.string.xunta_service_error), Toast.LENGTH_SHORT).show();
        newToponimo.close(true);
        mActivity.showBottomNavigation(true);
    }

    /**
     * this function shows the concello and parroquia results in the search list
     *
     * @param conello this map has the concello name and number
     * @param parroea this map has the parroquia name and number
     */
    @Override
    public void updateSearchList(Map<Integer, String> conello, Map<Integer, String> parroea) {
        // Shows the suggestion list and reattaches the adapter after loading the concello and
        // parroquia matches.
        searchResults.setVisibility(View.VISIBLE);
        mSearchAdapter.updateData(conello, parroea, ToponimoFilterType.ALL_TOPONIMOS);
        searchResults.setAdapter(mSearchAdapter);

    }

    /* END Function implementation of the view interface */

    public HomeMapContract.Presenter getmPresenter() {
        return mPresenter;
    }

    public void setmPresenter(HomeMapContract.Presenter mPresenter) {
        this.mPresenter = mPresenter;
    }

    public SearchViewCustom getmSearchView() {
        return mSearchView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e(TAG, "setUserVisibleHint: ");
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Guarded by the shared 500 ms click clock; hides the floating menu and opens HomeListFragment
     * in the content container.
     */
    public void goToListListener() {
        long mNowTime = SystemClock.elapsedRealtime();
        if ((mNowTime - mActivity.mPreventDouble.getmLastClickTime()) < 500) {
            return;
        }
        mActivity.mPreventDouble.setmLastClickTime(mNowTime);
        newToponimo.setVisibility(View.GONE);
        ActivityUtil.checkIsSelectedMarkerFragment(mActivity);
        ActivityUtil.addFragmentSelectedFromFragment(mActivity.getSupportFragmentManager(), new HomeListFragment(), R.id.content, "HOME_LIST");
    }

    @Override
    public void goToLogin() {
        // Clears the session, then starts MainActivity and finishes the current one.
        mPresenter.clearSession();
        Intent intent = new Intent(mActivity, MainActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * Show loading indicator or not
     *
     * @param active is the loading indicator active
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        // While active the window gets FLAG_NOT_TOUCHABLE, blocking every touch in the activity,
        // so a later call with false is needed to restore input; setMapDefault and onDestroyView
        // make that call. Once the views are unbound nothing here changes.
        mIsActive = active;
        if (mHomeMapIndeterminate != null) {
            mHomeMapIndeterminate.bringToFront();
            mHomeMapIndeterminate.setVisibility(mIsActive ? View.VISIBLE : View.INVISIBLE);
            homeMapIndeterminateView.setVisibility(!mIsActive ? View.INVISIBLE : View.VISIBLE);
            if (active) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        }
    }

    @Override
    public boolean ismIsActive() {
        return false;
    }

    /**
     * check the error code and show the proper toast
     *
     * @param errorCode
     * @param message
     */
    @Override
    public void showError(int errorCode, String message) {
        // TIMEOUT_EXCEPTION is shown as a timeout, -1 as no results and -2 as too many results; other
        // codes show nothing. Nothing is shown once the fragment has no context.
        if (getContext() != null) {
            // Timeouts and HTTP failures show error toasts; -1 shows a no-results info toast.
            if (errorCode == BaseResponse.TIMEOUT_EXCEPTION) {
                Toasty.error(getContext(), getString(R.string.timeout_error)).show();
            } else if (errorCode == BaseResponse.HTTP_EXCEPTION) {
                Toasty.error(getContext(), getString(R.string.service_unavailable_text),
                        Toast.LENGTH_LONG).show();
            } else if (errorCode == -1) {
                Toasty.Config.getInstance()
                        .setInfoColor(getResources().getColor(R.color.colorPrimary))
                        .apply();
                Toasty.info(getContext(), getString(R.string.no_result_toponimo), Toast.LENGTH_LONG, true).show();
                KeyboardUtils.hideKeyboard(mActivity);
            } else if (errorCode == -2) {
                Toasty.Config.getInstance()
                        .setInfoColor(getResources().getColor(R.color.colorPrimary))
                        .apply();
                Toasty.info(getContext(), getString(R.string.no_result_too_much), Toast.LENGTH_LONG, true).show();
                // For -2 the search box is focused again and, when it holds text, the local
                // concello and parroquia suggestions for that text are shown with the keyboard, as
                // in onQueryTextChange.
                mSearchView.requestFocus();
                String query = mSearchView.searchText.getText().toString();
                if (!query.isEmpty()) {
                    searchResults.setVisibility(View.VISIBLE);
                    mSearchAdapter.setFirstItem(query);
                    LinkedHashMap<Integer, String> textConcello = data.findConcelloData(query);
                    LinkedHashMap<Integer, String> textParroquia = data.findParroquiaData(query);
                    mPresenter.updateLugares(textConcello, textParroquia);
                    KeyboardUtils.showKeyboard(mActivity);
                } else {
                    KeyboardUtils.hideKeyboard(mActivity);
                }
            }
        }
    }
/*END override Netcall*/

    /* Initialize all the components and interaction*/
    public void initMap() {
        // The new-search button only searches while enabled, which setUpSearchButton allows from
        // zoom 14 upward.
        mNewSearch.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mNewSearch.isEnabled()) {
                    removeMarkerSelectedFragment();
                    mPresenter.findToponimosCurrentScreenCenter();
                }
            }
        });

        mFusedLocationProviderClient =
                LocationServices.getFusedLocationProviderClient(mActivity);

        // Listener handed to the suggestion adapter for taps on its rows.
        mSearchListener = new SearchListener() {
            @Override
            public void onClickDivision(String query, Integer resourceType, Integer division) {
                searchResults.setVisibility(View.GONE);
                ToponimoPaxinadoRequest request = new ToponimoPaxinadoRequest();
                request.setXmax(northeast.longitude);
                request.setXmin(southwest.longitude);
                request.setYmax(northeast.latitude);
                request.setYmin(southwest.latitude);
                // resourceType 1 narrows the region-wide request to a concello and 2 to a
                // parroquia; any other value searches the whole box.
                switch (resourceType) {
                    case 1:
                        request.setConcello(division);
                        break;
                    case 2:
                        request.setParroquia(division);
                        break;
                    default:

                        break;
                }
                mPresenter.findToponimos(request);
                // onClose clears the search view after the search has been sent.
                onClose();
            }

            @Override
            public void onClickSearchFirstItem(ToponimoPaxinadoRequest request) {
                searchResults.setVisibility(View.GONE);
                KeyboardUtils.hideKeyboard(mActivity);
                mPresenter.findToponimosEmpty(request);

            }
        };

        mSearchAdapter = new SearchResultAdapter(getContext());
        mSearchAdapter.setmSearchListener(mSearchListener);

        // Everything that needs the GoogleMap runs in this callback, which arrives after the view
        // has been set up.
        mMapView.getMapAsync((mMap) -> {
            HomeMapFragment.this.mMap = mMap;
            // Zoom is kept between 7 and 21, and the camera centre cannot leave mDefaultLocation.
            HomeMapFragment.this.mMap.setMinZoomPreference(7);
            HomeMapFragment.this.mMap.setMaxZoomPreference(21);
            HomeMapFragment.this.mMap.setLatLngBoundsForCameraTarget(mDefaultLocation);
            if (getContext() != null) {
                // 56 dp of padding at top and bottom, converted with the screen density; at
                // density 3 that is 168 px on each side.
                HomeMapFragment.this.mMap.setPadding(0, (int) (56 * getContext().getResources().getDisplayMetrics().density), 0, (int) (56 * getContext().getResources().getDisplayMetrics().density));
            }
            HomeMapFragment.this.mMap.setIndoorEnabled(false);
            mMap.getUiSettings().setTiltGesturesEnabled(false);
            mMap.getUiSettings().setRotateGesturesEnabled(false);
            mMap.setOnMapClickListener(HomeMapFragment.this);
            // Customise the styling of the base map
            try {
                // Customise the styling of the base map using a JSON object defined
                // in a raw resource file.
                boolean success = mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        getContext(), R.raw.style));
                if (!success) {
                    Timber.e("Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Timber.e(e, "Can't find style. Error: ");
            }
            // The suggestion list is wired into the search view here and the location permission
            // is checked or requested.
            setUpRecyclerView();
            getLocationPermission();
            // Set up before the saved search below is filled into it.
            setUpCluster();
            // If the activity kept a camera target and a non-zero zoom, the camera returns there
            // and the last search is redrawn; otherwise updateLocationUI locates the device or
            // falls back to the default camera.
            LatLng location = mActivity.getmLastKnownLocation();
            float zoom = mActivity.getmLastKnownZoom();
            if (mActivity.getmLastKnownLocation() != null && location != null && zoom != 0) {
                mMap.animateCamera(CameraUpdateFactory
                        .newLatLngZoom(location, zoom));
                List<ToponimoResponse> list = mActivity.getmLastSearchResponse();
                if (list != null)
                    fillwithMarkers(list, true, false, false);
            } else {
                updateLocationUI();
            }
            // A saved layer index above 0 adds a tile overlay for that R.array.capas entry without
            // changing the map type; index 0 uses the satellite type.
            if (actualMapType > 0) {
                CoordTileProvider provider = new CoordTileProvider(Arrays.asList(getResources().getStringArray(R.array.capas)).get(actualMapType));
                TileProvider tileProvider = new TileProvider(getContext(), Arrays.asList(getResources().getStringArray(R.array.capas)).get(actualMapType), () -> null);
                tileOverlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
            } else {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });
    }

    @Override
    public boolean onClose() {
        mSearchView.clearSearchView();
        return false;
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // The tap is passed through a PreventDoubleClickListener with a null view so it gets the
        // same double-tap filtering as the buttons.
        new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Timber.d("onMapClick de prevent");
                // Only acts while the activity's marker flag is set: clears search, drops the
                // card, shows the bottom navigation unless the floating menu is open, and rebuilds
                // the menu, which runs updateView.
                if (mActivity.getMarker()) {
                    if (mSearchView != null) {
                        mSearchView.clearSearchView();
                    }
                    removeMarkerSelectedFragment();
                    mActivity.showBottomNavigation(!newToponimo.isOpened());
                    mActivity.invalidateOptionsMenu();
                }
            }
        }.onClick(null);
    }
    /*End map callbacks*/

    /* SearchView callbacks */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // A non-empty query becomes a name search across the whole box; an empty one only shows a
        // toast. The keyboard is hidden in both cases.
        if (!query.isEmpty()) {
            searchResults.setVisibility(View.VISIBLE);
            ToponimoPaxinadoRequest request = createNewRequestGaliciaRexion();
            request.setNome(query);
            mPresenter.findToponimosEmpty(request);
            mSearchAdapter.reset();
            searchResults.setVisibility(View.GONE);
        } else {
            Toasty.info(mActivity, getString(R.string.empty_search_toast)).show();
        }
        KeyboardUtils.hideKeyboard(mActivity);
        // Returning false lets the SearchView also perform its default submit action.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (!newText.isEmpty()) {
            // Suggestions are only shown while the text field has focus, so text changed while it
            // is unfocused does not reopen the list or drop the card.
            if (mSearchView.getSearchText().hasFocus()) {
                removeMarkerSelectedFragment();
                if (mSearchAdapter != null) {
                    searchResults.setVisibility(View.VISIBLE);
                    mSearchAdapter.setFirstItem(newText);
                    LinkedHashMap<Integer, String> textConcello = data.findConcelloData(newText);
                    LinkedHashMap<Integer, String> textParroquia = data.findParroquiaData(newText);
                    mPresenter.updateLugares(textConcello, textParroquia);
                }
            }
        } else {
            // Clearing the text resets the shared adapter and hides the list through the search
            // view's own references.
            if (mSearchView.mAdapter != null) {
                mSearchView.mAdapter.reset();
            }
            if (mSearchView.mSearchResults != null) {
                mSearchView.mSearchResults.setVisibility(View.GONE);
            }
        }
        return false;
    }
    /* END SearchView callbacks */

    @OnClick(R.id.layer_button)
    public void onViewClicked() {
        // Picking 0 removes any overlay and switches to the satellite type; any other index
        // replaces the overlay with a new tile provider for that entry and leaves the map type as
        // it was.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getResources().getString(R.string.layer_title_dialog));
        builder.setSingleChoiceItems(R.array.capas, actualMapType, (dialogInterface, i) -> {
            actualMapType = i;
            if (i == 0) {
                if (mMap != null) {
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                    if (tileOverlay != null) {
                        tileOverlay.remove();
                        tileOverlay.clearTileCache();
                    }
                }
            } else {
                CoordTileProvider provider = new CoordTileProvider(Arrays.asList(getResources().getStringArray(R.array.capas)).get(actualMapType));
                TileProvider tileProvider = new TileProvider(getContext(), Arrays.asList(getResources().getStringArray(R.array.capas)).get(actualMapType), () -> null);
                if (tileOverlay != null) {
                    tileOverlay.remove();
                    tileOverlay.clearTileCache();
                }
                tileOverlay = getMap().addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
            }
            // The chosen index is stored through the presenter, which setUpView reads back with
            // getMapLayer.
            mPresenter.setMapLayer(actualMapType);
            dialogInterface.dismiss();
        });
        builder.setNegativeButton(R.string.cancelar, null);
        builder.show();
    }

    /**
     * The search view gets the same adapter and list, so its reset in onQueryTextChange acts on
     * this RecyclerView.
     */
    public void setUpRecyclerView() {
        searchResults.setHasFixedSize(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.mActivity);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        searchResults.setLayoutManager(mLayoutManager);
        searchResults.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        searchResults.setAdapter(mSearchAdapter);
        mSearchView.setmAdapter(mSearchAdapter);
        mSearchView.setmSearchResults(searchResults);
        mSearchView.clearSearchView();
    }

    public void updateToolbar() {
        mActivity.invalidateOptionsMenu();
    }

    /* TOOLBAR */

    /**
     * Updates the selected marker fragment, if there is one, with the given toponimo
     *
     * @return true if an existing fragment was updated
     */
    private boolean changeToponimoFragment(ToponimoMarker toponimo) {
        // Only the first MarkerSelectedFragment found is updated with the toponimo's data, text
        // fields and details; false tells handleSelectMarker to create a new card.
        for (Fragment fragment : mActivity.getFragments()) {
            if (fragment instanceof MarkerSelectedFragment) {
                MarkerSelectedFragment markerSelectedFragment = (MarkerSelectedFragment) fragment;
                markerSelectedFragment.setmDataToponimo(toponimo.getmToponimo());
                markerSelectedFragment.setTextFields(toponimo.getmToponimo());
                markerSelectedFragment.findDetails();
                return true;
            }
        }
        return false;
    }

    /**
     * The menu icon shrinks from 1.0 to 0.2 in 50 ms, then grows back in 150 ms; both phases use
     * an overshoot interpolator with tension 2.
     */
    private void createCustomAnimation() {
        set = new AnimatorSet();
        ObjectAnimator scaleOutX = ObjectAnimator.ofFloat(newToponimo.getMenuIconView(), "scaleX", 1.0f, 0.2f);
        ObjectAnimator scaleOutY = ObjectAnimator.ofFloat(newToponimo.getMenuIconView(), "scaleY", 1.0f, 0.2f);
        ObjectAnimator scaleInX = ObjectAnimator.ofFloat(newToponimo.getMenuIconView(), "scaleX", 0.2f, 1.0f);
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(newToponimo.getMenuIconView(), "scaleY", 0.2f, 1.0f);

        scaleOutX.setDuration(50);
        scaleOutY.setDuration(50);

        scaleInX.setDuration(150);
        scaleInY.setDuration(150);

        scaleInX.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // When the grow phase starts, the icon, button colours and the new-toponimo marker
                // image are switched according to the menu's open flag.
                hideSearchButton = !newToponimo.isOpened();
                if (mNewToponimoMarkerImage != null) {
                    mNewToponimoMarkerImage.setVisibility(newToponimo.isOpened() ? View.VISIBLE : View.GONE);
                    newToponimo.getMenuIconView().setImageResource(newToponimo.isOpened()
                            ? R.drawable.ic_close : R.drawable.ic_marker);
                    newToponimo.setMenuButtonColorNormal(!newToponimo.isOpened() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.md_grey_400));
                    newToponimo.setMenuButtonColorPressed(newToponimo.isOpened() ? getResources().getColor(R.color.md_grey_600) : getResources().getColor(R.color.colorPrimaryDark));
                    newToponimo.setMenuButtonColorRipple(newToponimo.isOpened() ? getResources().getColor(R.color.md_grey_200) : getResources().getColor(R.color.colorLightPrimary));
                    newToponimo.getMenuIconView().setColorFilter(Color.WHITE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the grow phase ends, the map controls, search button flag and bottom
                // navigation follow the menu's open flag.
                setUpView(newToponimo.isOpened());
                hideSearchButton = newToponimo.isOpened();
                setupBottomNavVisibility();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });

        set.play(scaleOutX).with(scaleOutY);
        // The grow pair only starts after the shrink pair.
        set.play(scaleInX).with(scaleInY).after(scaleOutX);
        set.setInterpolator(new OvershootInterpolator(2));

        newToponimo.setIconToggleAnimatorSet(set);
        newToponimo.setOnMenuButtonClickListener(new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // An open menu closes; a logged-in user opens it after the card is dropped;
                // otherwise a non-cancelable dialog offers the login restart through goToLogin.
                if (newToponimo.isOpened()) {
                    newToponimo.close(true);
                    mActivity.showBottomNavigation(true);
                } else if (mActivity.ismIsuserLoggedIn()) {
                    mActivity.showBottomNavigation(false);
                    removeMarkerSelectedFragment();
                    newToponimo.open(true);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle(R.string.float_button_alert_dialog_title);
                    builder.setMessage(R.string.float_button_alert_dialog_message);
                    builder.setPositiveButton(R.string.float_button_alert_dialog_positive_button,
                            (dialogInterface, i) -> {
                                goToLogin();
                            });
                    builder.setNegativeButton(R.string.float_button_alert_dialog_negative_button, null);
                    builder.setCancelable(false);
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }
        });

    }

    private void setupBottomNavVisibility() {
        boolean visible = true;
        // The bottom navigation hides while a selection, toponimo or new-toponimo fragment exists,
        // or while the floating menu is open.
        for (Fragment f : getActivity().getSupportFragmentManager().getFragments()) {
            if ((f instanceof MarkerSelectedFragment) || (f instanceof ToponimoFragment) || (f instanceof NewToponimoFragment)) {
                visible = false;
            }
        }
        visible = newToponimo.isOpened() ? false : visible;
        mActivity.showBottomNavigation(visible);
    }

    /**
     * this method will initialize the fragment selected to show with the correspondent data
     *
     * @param toponimo
     */
    private void createNewToponimoFragment(ToponimoMarker toponimo) {
        // Adds a selection card for the tapped toponimo into the selection container with the tag
        // "SELECTED".
        MarkerSelectedFragment toponimoFragment = new MarkerSelectedFragment();
        toponimoFragment.setmDataToponimo(toponimo.getmToponimo());
        ActivityUtil.addFragmentSelectedFromFragment(mActivity.getSupportFragmentManager(), toponimoFragment, R.id.selection_fragment, "SELECTED");

    }

    private void getActualLocation() {
        Log.e(TAG, "getActualLocation: ssss");
        try {
            // Needs location permission, hence the SecurityException catch.
            final Task locationResult = mFusedLocationProviderClient.getLastLocation();
            locationResult.addOnCompleteListener(mActivity, task -> {
                if (task.isSuccessful() && task.getResult() != null) {
                    mLastKnownLocation = (Location) task.getResult();
                    // If the camera already centres on the device location, a saved search is
                    // redrawn and the method stops; without one, the screen-centre search runs and
                    // the flow continues.
                    if (mMap.getCameraPosition().target.equals(new LatLng(mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude()))) {
                        if (mActivity.getmLastSearchResponse() != null) {
                            fillwithMarkers(mActivity.getmLastSearchResponse(), true, false, false);
                            return;
                        } else {
                            mPresenter.findToponimosCurrentScreenCenter();
                        }
                    }
                    // Jumps to the device location at zoom 16 and searches around the new screen
                    // centre; a failed or empty result falls back to setMapDefault.
                    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastKnownLocation.getLatitude(),
                            mLastKnownLocation.getLongitude()), DEFAULT_ZOOM));
                    mPresenter.findToponimosCurrentScreenCenter();

                } else {
                    Log.e(TAG, "Exception: %s", task.getException());
                    setMapDefault();
                }
            });
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }

    }

    /**
     * Gets the current location of the device, and positions the map's camera.
     */
    private void getDeviceLocation() {
        try {
            if (mLocationPermissionGranted) {
                // Location availability is checked first; only an available location leads to
                // getActualLocation, and anything else goes to setMapDefault.
                mFusedLocationProviderClient.getLocationAvailability().addOnCompleteListener(task -> {
                    if (task.isSuccessful() && task.getResult() != null && task.getResult().isLocationAvailable()) {
                        getActualLocation();
                    } else {
                        setMapDefault();
                    }
                });
            } else {
                Log.e(TAG, "Exception: NO TIENE PERMISOS¿");
                setMapDefault();
            }
        } catch (SecurityException e) {
            Log.e("Exception: %s", e.getMessage());
        }
    }

    /**
     * Prompts the user for permission to use the device location.
     */
    private void getLocationPermission() {
        // An already granted permission only sets the flag; otherwise the request is made and the
        // answer arrives in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this.mActivity.getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            mLocationPermissionGranted = true;
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);
        }
    }

    private void relocateMarkers(Cluster<ToponimoMarker> cluster) {
        // The angle step is 360 divided by the item count in integer arithmetic: 4 items give 90
        // degrees, 7 items give 51.
        float sections = 360 / cluster.getItems().size();
        int i = 0;
        for (ToponimoMarker marker : cluster.getItems()) {
            // ++i makes the first item use one step, not zero. With 4 items the first moves
            // 0.00003 degrees east, the second 0.00003 degrees south, and so on round the circle.
            double lat = marker.getPosition().latitude + Math.cos(Math.toRadians(++i * sections)) * DEFAULT_RADIUS;
            double lng = marker.getPosition().longitude + Math.sin(Math.toRadians(i * sections)) * DEFAULT_RADIUS;
            ToponimoMarker mVirtualMarker = new ToponimoMarker(lat, lng,
                    marker.getTitle(),
                    marker.getSnippet());
            mVirtualMarker.setmToponimo(marker.getmToponimo());
            // Each original is swapped for a copy that keeps its title, snippet and toponimo, and
            // both are recorded in mItemsCache so the camera-idle listener can swap them back.
            mClusterManager.removeItem(marker);
            mClusterManager.addItem(mVirtualMarker);
            mClusterManager.cluster();
            mItemsCache.get(DEFAULT_ADDED_LIST).add(mVirtualMarker);
            mItemsCache.get(DEFAULT_DELETE_LIST).add(marker);
        }
    }

    private void setMapDefault() {
        LatLng mLatlng = new LatLng(42.781726, -07.891219);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mLatlng, GALICIA_DEFAULT_ZOOM);
        // Animates to a fixed point at the region zoom and ends any loading indicator.
        mMap.animateCamera(cameraUpdate);
        setLoadingIndicator(false);
    }

    private void setNewToponimoButton() {
        newToponimo = mActivity.findViewById(R.id.floating_menu);
        nextToponimoButton = mActivity.findViewById(R.id.floating_button_next);
        nextToponimoButton.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Continuing the new-toponimo flow needs zoom 15 or more; at 14.5 only a warning
                // toast is shown.
                if (mMap.getCameraPosition().zoom < 15f) {
                    Toasty.warning(getContext(), getString(R.string.create_new_toponimo_toast)).show();
                } else {
                    mPresenter.goNext();
                }
            }
        });
    }

    private void setUpCluster() {
        Timber.d("Setting Cluster manager");
        // Builds a fresh manager and renderer and installs it as the map's marker click handler,
        // replacing any earlier manager's listeners.
        mClusterManager = new CustomClusterManager<>(mActivity, mMap);
        ToponimoRenderer render = new ToponimoRenderer(this.getContext(), mMap, mClusterManager);
        mClusterManager.setRenderer(render);
        mMap.setOnMarkerClickListener(mClusterManager);
        // Any camera move hides the keyboard and the suggestion list.
        mMap.setOnCameraMoveListener(() -> {
            KeyboardUtils.hideKeyboard(mActivity);
            clearSearchView();
        });
        mClusterManager.setOnClusterClickListener(cluster -> {
            long mNowTime = SystemClock.elapsedRealtime();
            // A tap within 500 ms of the last one returns false, leaving it to the map's default
            // marker handling.
            if ((mNowTime - mActivity.mPreventDouble.getmLastClickTime()) < 500) {
                return false;
            }
            mActivity.mPreventDouble.setmLastClickTime(mNowTime);
            // Without the marker flag: at maximum zoom, items at one spot are fanned out and mixed
            // clusters are left to the default handling; below it, items at one spot zoom to
            // maximum and fan out, others zoom in by one level. With the flag set the camera
            // always zooms in by one level.
            if (!mActivity.getMarker()) {
                if (mMap.getCameraPosition().zoom == mMap.getMaxZoomLevel()) {
                    if (mClusterManager.itemsInSameLocation(cluster)) {
                        relocateMarkers(cluster);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    if (mClusterManager.itemsInSameLocation(cluster)) {
                        handleSameLocation(cluster);
                    } else {
                        removeMarkerSelectedFragment();
                        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), mMap.getCameraPosition().zoom + 1), 300, null);
                    }
                    return true;
                }
            } else {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), mMap.getCameraPosition().zoom + 1), 300, null);
                return true;
            }
        });
        mClusterManager.setOnClusterItemClickListener(toponimo -> {
            long mNowTime = SystemClock.elapsedRealtime();
            // Fast repeats are consumed here so they never reach the default handling.
            if ((mNowTime - mActivity.mPreventDouble.getmLastClickTime()) < 500) {
                Timber.d("cluster item too fast");
                return true;
            }
            Timber.d("cluster item ok");
            mActivity.mPreventDouble.setmLastClickTime(mNowTime);
            // Closes the floating menu and clears search before selecting the tapped toponimo.
            newToponimo.close(true);
            mSearchView.clearSearchView();
            handleSelectMarker(toponimo);
            return true;
        });

        // A one-element array lets the idle lambda keep and replace the previous camera position.
        final CameraPosition[] mPreviousCameraPosition = {null};
        mMap.setOnCameraIdleListener(() -> {
            // Once the camera is below maximum zoom the fanned-out copies are removed and the
            // originals restored, and both lists are emptied.
            if (getMap().getCameraPosition().zoom < getMap().getMaxZoomLevel()) {
                List<ToponimoMarker> addedList = mItemsCache.get(DEFAULT_ADDED_LIST);
                List<ToponimoMarker> deletedList = mItemsCache.get(DEFAULT_DELETE_LIST);
                if (addedList != null && deletedList != null) {
                    mClusterManager.removeItems(addedList);
                    mClusterManager.addItems(deletedList);
                    mClusterManager.cluster();
                    addedList.clear();
                    deletedList.clear();
                }
            }
            CameraPosition mPosition = mMap.getCameraPosition();
            // Every idle stores the camera target and zoom on the activity, where initMap reads
            // them back.
            mActivity.setmLastKnownLocation(mMap.getCameraPosition().target);
            mActivity.setmLastKnownZoom(mMap.getCameraPosition().zoom);
            // Only a real change of zoom or target updates the search button, and that only after
            // a user gesture, and reclusters.
            if (mPreviousCameraPosition[0] == null || mPreviousCameraPosition[0].zoom != mPosition.zoom || !mPreviousCameraPosition[0].target.equals(mPosition.target)) {
                mPreviousCameraPosition[0] = mMap.getCameraPosition();
                if (usermovedCamera) {
                    setUpSearchButton();
                }
                mClusterManager.cluster();
            }
        });
        mMap.setOnCameraMoveStartedListener(reason -> {
            // Only camera moves made by the user enable the search button
            if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
                usermovedCamera = true;
            }
        });
    }

    private void handleSameLocation(Cluster<ToponimoMarker> cluster) {
        removeMarkerSelectedFragment();
        // Zooms to the maximum level over the cluster and fans its items out once the animation
        // finishes; a cancelled animation leaves them stacked.
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(cluster.getPosition(), mMap.getMaxZoomLevel()), 300, new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                relocateMarkers(cluster);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void setUpSearchButton() {
        boolean showSearchButton = true;
        boolean isCard = true;
        // isCard stays true only when no MarkerSelectedFragment is in CARD or FULL state; either
        // state hides the button.
        for (Fragment item : mActivity.getFragments()) {
            if (item instanceof MarkerSelectedFragment) {
                MarkerSelectedFragment selectedFragment = (MarkerSelectedFragment) item;
                if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
                    showSearchButton = false;
                    isCard = false;
                } else if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.CARD) {
                    showSearchButton = false;
                    isCard = false;
                }
            }
        }
        // A user-moved camera shows the button even over a card.
        if (usermovedCamera) {
            showSearchButton = true;
        }
        if (mNewSearch != null && mMap != null && mMap.getCameraPosition() != null) {
            if (hideSearchButton) {
                mNewSearch.setVisibility(View.GONE);
            } else {
                if (showSearchButton) {
                    // Both branches apply the zoom-14 enable rule and reset usermovedCamera, so
                    // one gesture shows the button once.
                    mNewSearch.setEnabled(mMap.getCameraPosition().zoom < CONCELLO_ZOOM ? false : true);
                    mNewSearch.setVisibility(View.VISIBLE);
                    usermovedCamera = false;
                } else {
                    mNewSearch.setEnabled(mMap.getCameraPosition().zoom < CONCELLO_ZOOM ? false : true);
                    mNewSearch.setVisibility(View.GONE);
                    usermovedCamera = false;
                }
            }
        }
        // The layer button shows only with no card or full selection and the activity's floating
        // menu closed.
        if (isCard) {
            if (!mActivity.getFab().isOpened()) {
                mLayerButton.setVisibility(View.VISIBLE);
            } else {
                mLayerButton.setVisibility(View.GONE);
            }
        } else {
            mLayerButton.setVisibility(View.GONE);
        }
    }

    private void setUpFloatingButton() {
        newToponimo = mActivity.findViewById(R.id.floating_menu);
        newToponimo.getMenuIconView().setColorFilter(Color.WHITE);
        // showMenuButton is posted to run after the current message, while showMenu runs at once.
        new Handler().postDelayed(() -> newToponimo.showMenuButton(true), 0);
        newToponimo.showMenu(true);
        createCustomAnimation();
    }

    private void setUpSearchView() {
        setIcon();
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(this);
            mSearchView.setOnCloseListener(this);
            // Clicking the search view expands it.
            mSearchView.setOnClickListener(new PreventDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    mSearchView.setIconified(false);
                }
            });
            View searchPlate = mSearchView.findViewById(R.id.search_bar);
            if (searchPlate != null) {
                searchPlate.setOnClickListener(view -> {
                    long mNowTime = SystemClock.elapsedRealtime();
                    // Search bar taps share the 500 ms click guard and also drop any selection
                    // card.
                    if ((mNowTime - mActivity.mPreventDouble.getmLastClickTime()) < 500) {
                        return;
                    }
                    mActivity.mPreventDouble.setmLastClickTime(mNowTime);
                    mSearchView.setIconified(false);
                    removeMarkerSelectedFragment();
                });
            }
            searchResults.setVisibility(View.GONE);
            // The suggestion list starts hidden before the search view is initialised.
            mSearchView.initSearchView();
        }
    }

    private void updateLocationUI() {
        // Does nothing until initMap has received the map.
        if (mMap == null) {
            return;
        }
        try {
            if (mLocationPermissionGranted) {
                // The my-location layer throws SecurityException without permission, hence the
                // catch; when granted it is enabled and the device located.
                mMap.setMyLocationEnabled(true);
                mMap.getUiSettings().setMyLocationButtonEnabled(true);
                getDeviceLocation();
            } else {
                // Without permission the layer and button are turned off, the stored location is
                // forgotten and the permission is asked for again.
                mMap.setMyLocationEnabled(false);
                mMap.getUiSettings().setMyLocationButtonEnabled(false);
                mLastKnownLocation = null;
                getLocationPermission();
            }
        } catch (SecurityException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /* TOOLBAR */
}
