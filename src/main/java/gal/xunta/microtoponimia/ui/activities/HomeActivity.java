/*
 * Hosts the main screen: a map fragment in a content frame, a bottom navigation bar, a toolbar
 * with a search container and a floating action menu, with other fragments added above the map.
 * onCreate loads the static data and the typology list from the application, registers a network
 * receiver, binds the views and adds HomeMapFragment. Fragments then share state through the
 * getters and setters here: last location, zoom, search results, the typology filter and the
 * marker flag. Back presses and toolbar Up are routed by the type of the topmost BaseFragment or
 * PreferenceFragmentCompat. Menu and navigation taps are each debounced with their own 500 ms
 * window.
 */
package gal.xunta.microtoponimia.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Address;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.BaseActivity;
import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.internal.TipoloxiaMaster;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.customviews.SearchViewCustom;
import gal.xunta.microtoponimia.ui.fragments.AboutFragment;
import gal.xunta.microtoponimia.ui.fragments.BaseFragment;
import gal.xunta.microtoponimia.ui.fragments.GalleryFragment;
import gal.xunta.microtoponimia.ui.fragments.HomeListFragment;
import gal.xunta.microtoponimia.ui.fragments.HomeMapFragment;
import gal.xunta.microtoponimia.ui.fragments.MapSuggestionFragment;
import gal.xunta.microtoponimia.ui.fragments.MarkerSelectedFragment;
import gal.xunta.microtoponimia.ui.fragments.NewToponimoFragment;
import gal.xunta.microtoponimia.ui.fragments.NotificationsFragment;
import gal.xunta.microtoponimia.ui.fragments.ProfileFragment;
import gal.xunta.microtoponimia.ui.fragments.SettingsFragment;
import gal.xunta.microtoponimia.ui.fragments.SuggestionFragment;
import gal.xunta.microtoponimia.ui.fragments.ToponimoFragment;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.LocaleManager;
import gal.xunta.microtoponimia.util.NetworkChangeReceiver;
import gal.xunta.microtoponimia.util.PreventDoubleClickListener;
import gal.xunta.microtoponimia.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

import javax.inject.Inject;

import timber.log.Timber;

public class HomeActivity extends BaseActivity implements PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private static final String TAG = "HOME ACTIVITY";

    /**
     * VARIABLES
     */


    public long clickTime = 0;

    /**
     * Time in elapsedRealtime milliseconds of the last accepted bottom-navigation tap; it drives
     * the 500 ms debounce in onNavigationItemSelected and can be reset from outside through
     * setmLastClickSwitchView.
     */
    private long mLastClickSwitchView = 0;
    /**
     * Flag exposed through getMarker and setMarker; onBackPressed and the home navigation branch
     * set it to true before returning to the map.
     */
    private boolean mMarkerSelected = false;

    /**
     * Set twice during startup: attachBaseContext takes it from the application, then onCreate
     * overwrites it with the "isLoggedIn" intent extra, which defaults to false.
     */
    public boolean mIsuserLoggedIn;
    /**
     * Title restored by recoverToolbarTitle; setmToolbarTitle overwrites it with the title being
     * replaced, so only one level of history is kept.
     */
    private String mPreviousTitle = "Galicia Nomeada";
    private boolean preventUpdateMap = false;

    /**
     * Id of the last bottom-navigation item acted on; -1 matches no menu id, so the first tap on
     * any item is never rejected as a repeat.
     */
    private int previousItemSelected = -1; // no valid
    /**
     * VIEW
     */

    @BindView(R.id.switch_search)
    public ImageButton mSwitchSearch;
    @BindView(R.id.toolbar_title)
    public TextView mToolbarTitle;
    @BindView(R.id.search_view_main)
    public SearchViewCustom mSearchViewMain;
    @BindView(R.id.searchContainer)
    public ConstraintLayout mSearchContainer;


    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.floating_menu)
    FloatingActionMenu fab;
    @BindView(R.id.home_navigation)
    public BottomNavigationView homeNavigation;
    @BindView(R.id.base_activity_layout)
    ConstraintLayout mBaseActivityLayout;
    @BindView(R.id.base_bar_cons)
    ConstraintLayout baseBarCons;
    @BindView(R.id.content)
    FrameLayout content;
    /**
     * Method reference so the bottom navigation calls onNavigationItemSelected on this activity.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mItemSelected = this::onNavigationItemSelected;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    /**
     * Used in this class only to hold the last toolbar-menu click time for the 500 ms check in
     * onOptionsItemSelected; its single-click callback does nothing.
     */
    public PreventDoubleClickListener mPreventDouble = new PreventDoubleClickListener() {
        @Override
        public void onSingleClick(View v) {
        }
    };
    private StaticData mData;
    private TipoloxiaMaster mTipoloxia;
    private LatLng mLastKnownLocation;
    private float mLastKnownZoom;
    private Address mLastAddress;
    private List<ToponimoResponse> mLastSearchResponse;
    /**
     * Maps each typology id to whether it is enabled. Being a LinkedHashMap, it keeps the order of
     * the application's typology list.
     */
    private LinkedHashMap<Integer, Boolean> mToponimoFilter;
    NetworkChangeReceiver networkChangeReceiver;

    static {
        // Runs once when the class loads, before any instance exists, so vector drawables can be
        // inflated from resources through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @BindView(R.id.main_indeterminateBar_view)
    ConstraintLayout mMainIndeterminateBarView;
    /**
     * Stored for the inherited getter and setter pair below, so shared connection handling can
     * reuse or replace a single dialog.
     */
    public AlertDialog mConnectionDialog;
    /**
     * Starts true; the value is kept here and read and written by other code through isFirstLoad
     * and setFirstLoad.
     */
    private boolean firstLoad = true;
    @BindView(R.id.main_indeterminateBar)
    ProgressBar mMainIndeterminateBar;
    @BindView(R.id.base_bar_layout)
    AppBarLayout baseBarLayout;
    /**
     * Current search filter, starting with all toponyms; public so fragments can read and change
     * it directly.
     */
    public ToponimoFilterType mActualSearchFilter = ToponimoFilterType.ALL_TOPONIMOS;
    private boolean fromSelected = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned directly before injection; the component call in initActivity targets this same
        // @Inject field.
        mSharedPreferences = new SharedPreferencesHelper();
        // The theme has to be set before super.onCreate and setContentView, or the views are
        // inflated with the manifest theme.
        setTheme(R.style.AppTheme);
        // Runs before super.onCreate. If it calls finish, onCreate still carries on to the end, so
        // the later steps must tolerate a finishing activity.
        prepolulateActivity();
        super.onCreate(savedInstanceState);
        LocaleManager.setLocale(this);
        networkChangeReceiver = new NetworkChangeReceiver();
        networkChangeReceiver.setmActivity(this);
        // Registered with the inherited intentFilter and given this activity so it can reach it;
        // onDestroy unregisters it, and the two calls must stay paired.
        this.registerReceiver(networkChangeReceiver, intentFilter);
        mIsuserLoggedIn = getIntent().getBooleanExtra("isLoggedIn", false);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_home);

        // Must follow setContentView, because the @BindView fields are looked up in the inflated
        // layout, and initActivity uses them at once.
        ButterKnife.bind(this);
        initActivity();

        // A MapView created here and run through onCreate with no saved state; it is a local
        // variable and is never added to the layout.
        MapView mapView = new MapView(this);
        mapView.onCreate(null);
    }

    /**
     * Copies the application's static data and typology list and builds the filter with every
     * typology enabled. For typologies with ids 1, 2 and 3, the map becomes {1=true, 2=true,
     * 3=true}. With no typology list, it shows an error toast and finishes the activity.
     */
    private void prepolulateActivity() {
        mData = ((MainApplication) getApplication()).getmData();
        mTipoloxia = ((MainApplication) getApplication()).getmTipoloxia();
        mToponimoFilter = new LinkedHashMap<>();
        if (mTipoloxia != null) {
            for (Tipoloxia tipoloxia : mTipoloxia.getTipoloxia()) {
                mToponimoFilter.put(tipoloxia.getId(), true);
            }
        } else {
            Toasty.error(this, getString(R.string.error_prepoulate), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The title is hidden in the action bar because a separate TextView in the toolbar shows it.
     * The map fragment is added last, once the toolbar and the navigation listener are ready.
     */
    private void initActivity() {
        // Show toolbar
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        setmToolbarTitle(getResources().getString(R.string.toolbar_main_title));
        homeNavigation.setOnNavigationItemSelectedListener(mItemSelected);
        Timber.tag(TAG).d("initActivity: setNavigationListener");
        ((MainApplication) getApplication()).getmNetcomponent().inject(this);
        ActivityUtil.addFragmentToActivity(
                getSupportFragmentManager(), new HomeMapFragment(), R.id.content, false, false);

    }



    /**
     * Saves the current text as the previous title before replacing it. For example, with "A"
     * shown, calling this with "B" stores "A", so recoverToolbarTitle later shows "A" again.
     */
    public void setmToolbarTitle(String title) {
        if (mToolbarTitle.getText() != null) {
            mPreviousTitle = mToolbarTitle.getText().toString();
        }
        if (mToolbarTitle != null) {
            mToolbarTitle.setText(title);
        }
    }


    @Override
    public AlertDialog getmConnectionDialog() {
        return mConnectionDialog;
    }

    @Override
    public void setmConnectionDialog(AlertDialog alertDialog) {
        mConnectionDialog = alertDialog;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // attachBaseContext runs before onCreate, so this first value comes from the application;
        // the base context is wrapped with the locale set by LocaleManager.
        mIsuserLoggedIn = ((MainApplication) base.getApplicationContext()).isUserLoggedIn();
        super.attachBaseContext(LocaleManager.setLocale(base));
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Chooses the Back action from the fragment on top, as given by getCurrentFragment. With no
     * fragments attached at all, the activity finishes.
     */
    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getFragments().size() == 0) {
            finish();
        } else {
            Fragment currentFragment = getCurrentFragment();
            if (currentFragment instanceof MarkerSelectedFragment) {
                // The marker flag is set before the marker fragment is collapsed or removed.
                setMarker(true);
                manageMarkerSelected(currentFragment);
            } else if (currentFragment instanceof NewToponimoFragment) {
                // A finished form is popped straight away; an unfinished one asks for confirmation
                // first, so entered data is not dropped by a single Back.
                if (((NewToponimoFragment) currentFragment).hasFinished()) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    exitNewToponimo();
                }

            } else if (currentFragment instanceof SupportMapFragment) {
                // Looks at the fragment just below the top of the full fragment list, which needs
                // at least two attached fragments. Only a marker fragment there is acted on.
                Fragment selectedFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 2);
                if (selectedFragment instanceof MarkerSelectedFragment) {
                    manageMarkerSelected(selectedFragment);
                }
            } else if (currentFragment instanceof HomeMapFragment) {
                SearchViewCustom searchViewCustom = ((HomeMapFragment) currentFragment).getmSearchView();
                // Back on the map undoes one thing at a time: first the search text or the visible
                // results, then an open action menu, and only then does it leave the activity.
                if (searchViewCustom.getSearchText().getText().length() > 0 || searchViewCustom.getmSearchResults().getVisibility() == View.VISIBLE) {
                    searchViewCustom.clearSearchView();
                } else {
                    if (fab.isOpened()) {
                        fab.close(true);
                    } else {
                        finish();
                    }
                }
            } else if (currentFragment instanceof HomeListFragment) {
                // Removed with commitNow rather than popped, so the list leaves at once with no
                // back-stack entry involved.
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commitNow();
            } else if (currentFragment instanceof SuggestionFragment) {
                // A finished suggestion is popped, the home map drops its marker fragment, and the
                // toolbar search and action menu are set by the marker fragment's state: none
                // shows search and menu, CARD shows search only, FULL hides both, and any other
                // state shows search only. An unfinished suggestion asks for confirmation first.
                if (((SuggestionFragment) currentFragment).hasFinished()) {
                    getSupportFragmentManager().popBackStack();
                    Fragment homeMapFragment = ActivityUtil.findHomeMapFragment(this);
                    if(homeMapFragment != null) {
                        ((HomeMapFragment)homeMapFragment).removeMarkerSelectedFragment();
                    }
                    homeNavigation.setVisibility(View.VISIBLE);
                    MarkerSelectedFragment selectedFragment = (MarkerSelectedFragment) ActivityUtil.findMarkerFragment(this);
                    if (selectedFragment == null) {
                        showToolbarSearch(true);
                        fab.setVisibility(View.VISIBLE);
                    } else if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.CARD) {
                        showToolbarSearch(true);
                        fab.setVisibility(View.GONE);
                    } else if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
                        showToolbarSearch(false);
                        fab.setVisibility(View.GONE);
                    } else {
                        showToolbarSearch(true);
                        fab.setVisibility(View.GONE);
                    }
                } else {
                    showSuggestionDialog(currentFragment);
                }
            } else if (currentFragment instanceof AboutFragment || currentFragment instanceof NotificationsFragment) {
                // Popped from the back stack; the Up arrow shown for these screens is hidden
                // again.
                getSupportFragmentManager().popBackStack();
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            } else if (currentFragment instanceof GalleryFragment) {
                getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
            } else if (currentFragment instanceof ToponimoFragment) {
                // The bottom bar is shown again here because onResume hides it while this fragment
                // is on top.
                getSupportFragmentManager().popBackStack();
                showBottomNavigation(true);
            } else if (currentFragment instanceof MapSuggestionFragment) {
                // A map suggestion that has not reached its end asks before leaving; one that has
                // is popped immediately.
                if (!((MapSuggestionFragment) currentFragment).end) {
                    showSuggetionMapDialog();
                } else {
                    getSupportFragmentManager().popBackStackImmediate();
                }

            } else {
                // Any other visible fragment type finishes the activity rather than popping it.
                finish();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
       // Keeps the bottom bar hidden when the activity returns with a ToponimoFragment still on
       // top.
       if(getCurrentFragment() instanceof ToponimoFragment){
           showBottomNavigation(false);
       }
        Timber.i("La actividad hace resume, deberían hacer loi mismo los gragmentos");

    }

    @Override
    protected void onDestroy() {
        // Balances the registerReceiver call made in onCreate.
        unregisterReceiver(networkChangeReceiver);
        super.onDestroy();

    }




    /**
     * Returns the first HomeMapFragment in fragment manager order, or null when none is attached.
     */
    public HomeMapFragment findHomeMap() {
        HomeMapFragment homeMapFragment = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeMapFragment) {
                homeMapFragment = (HomeMapFragment) fragment;
                break;
            }
        }
        return homeMapFragment;
    }

    /**
     * Same search as findHomeMap, for the first MarkerSelectedFragment; returns null if there is
     * none.
     */
    public MarkerSelectedFragment findSelectedFragment() {
        MarkerSelectedFragment markerSelectedFragment = null;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MarkerSelectedFragment) {
                markerSelectedFragment = (MarkerSelectedFragment) fragment;
                break;
            }
        }
        return markerSelectedFragment;
    }


    public long getClickTime() {
        return clickTime;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    /**
     * Gives the stored user's login when logged in, otherwise the literal "offline".
     */
    public String getFileEnding() {
        if (mIsuserLoggedIn) {
            return mSharedPreferences.getUser().getLogin();
        } else {
            return "offline";
        }
    }

    /**
     * Falls back to a new empty list when no fragment manager is available.
     */
    public List<Fragment> getFragments() {
        if (getSupportFragmentManager() != null) {
            return getSupportFragmentManager().getFragments();
        } else {
            return new ArrayList<>();
        }
    }

    public boolean getMarker() {
        return mMarkerSelected;
    }

    public void setMarker(boolean b) {
        mMarkerSelected = b;
    }

    public StaticData getmData() {
        return mData;
    }

    public Address getmLastAddress() {
        return mLastAddress;
    }

    public LatLng getmLastKnownLocation() {
        return mLastKnownLocation;
    }

    public void setmLastKnownLocation(LatLng lastKnownLocation) {
        mLastKnownLocation = lastKnownLocation;
    }

    public float getmLastKnownZoom() {
        return mLastKnownZoom;
    }

    public void setmLastKnownZoom(float mLastKnownZoom) {
        this.mLastKnownZoom = mLastKnownZoom;
    }

    public List<ToponimoResponse> getmLastSearchResponse() {
        return mLastSearchResponse;
    }

    public void setmLastSearchResponse(List<ToponimoResponse> lastSearchResponse) {
        mLastSearchResponse = lastSearchResponse;
    }

    public TipoloxiaMaster getmTipoloxia() {
        return mTipoloxia;
    }

    public LinkedHashMap<Integer, Boolean> getmToponimoFilter() {
        return mToponimoFilter;
    }

    public void setmToponimoFilter(LinkedHashMap<Integer, Boolean> mToponimoFilter) {
        this.mToponimoFilter = mToponimoFilter;
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    public void setFirstLoad(boolean firstLoad) {
        this.firstLoad = firstLoad;
    }

    public boolean isFromSelected() {
        return fromSelected;
    }

    public void setFromSelected(boolean fromSelected) {
        this.fromSelected = fromSelected;
    }

    /**
     * True as soon as any attached fragment is a HomeListFragment; false when none is.
     */
    public Boolean isListUp() {
        Boolean ret = false;
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeListFragment) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    public boolean isPreventUpdateMap() {
        return preventUpdateMap;
    }

    public void setPreventUpdateMap(boolean preventUpdateMap) {
        this.preventUpdateMap = preventUpdateMap;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean ismIsuserLoggedIn() {
        return mIsuserLoggedIn;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the filter item from the toolbar's own menu rather than from the menu argument,
        // and does nothing if it is absent.
        MenuItem menuItemFilter = toolbar.getMenu().findItem(R.id.filter_toponimo);
        if (menuItemFilter != null) {
            // The filter is hidden and disabled on the settings, profile, notifications and about
            // screens, and shown everywhere else.
            if (getCurrentFragment() instanceof SettingsFragment || getCurrentFragment() instanceof ProfileFragment || getCurrentFragment() instanceof NotificationsFragment || getCurrentFragment() instanceof AboutFragment) {
                menuItemFilter.setEnabled(false);
                menuItemFilter.setVisible(false);
            } else {
                menuItemFilter.setEnabled(true);
                menuItemFilter.setVisible(true);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Prevent double click
        if (SystemClock.elapsedRealtime() - mPreventDouble.getmLastClickTime() < 500) {
            return false;
        }

        mPreventDouble.setmLastClickTime(SystemClock.elapsedRealtime());
        switch (menuItem.getItemId()) {
            // Up is handled by the type of the top fragment: a suggestion does nothing, and the
            // map suggestion, notifications, about, new-toponym and toponym screens go through
            // onBackPressed. A full marker view collapses to its card. This case falls through to
            // default, so every path returns false.
            case android.R.id.home:
                Fragment currentFragment = getCurrentFragment();
                if (currentFragment instanceof SuggestionFragment) {
                } else if (currentFragment instanceof MapSuggestionFragment) {
                    onBackPressed();
                } else if (currentFragment instanceof NotificationsFragment || currentFragment instanceof AboutFragment) {
                    onBackPressed();
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                } else if (currentFragment instanceof NewToponimoFragment) {
                    onBackPressed();
                } else if (currentFragment instanceof ToponimoFragment) {
                    onBackPressed();
                } else if (currentFragment instanceof MarkerSelectedFragment) {
                    MarkerSelectedFragment markerSelectedFragment = (MarkerSelectedFragment) currentFragment;
                    markerSelectedFragment.fromFullToCard();
                }
            default:
                return false;
        }
    }

    /**
     * Steps the marker fragment back one level. CARD is removed with an upward exit animation, and
     * the bottom bar and search return. FULL collapses to CARD with the bottom bar hidden. Any
     * other state is removed, and the action menu is shown as well.
     */
    private void manageMarkerSelected(Fragment fr) {
        MarkerSelectedFragment markerSelectedFragment = (MarkerSelectedFragment) fr;
        if (markerSelectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.CARD) {
            // setCustomAnimations has to come before remove, because a transaction's animations
            // only apply to the operations added after them.
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.exit_to_top, R.anim.exit_to_top).remove(fr).commit();
            showBottomNavigation(true);
            showToolbarSearch(true);
        } else if (markerSelectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
            markerSelectedFragment.fromFullToCard();
            showBottomNavigation(false);
        } else {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.exit_to_top, R.anim.exit_to_top).remove(fr).commit();
            showBottomNavigation(true);
            showToolbarSearch(true);
            getFab().setVisibility(View.VISIBLE);
        }

    }

    private void exitNewToponimo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.exit_new_toponimo_alert_title);
        builder.setMessage(R.string.exit_new_toponimo_alert_message);
        // Confirming pops the form off the back stack; cancel has no listener, so it only closes
        // the dialog.
        builder.setPositiveButton(R.string.exit_new_toponimo_exit, (dialog, which) -> getSupportFragmentManager().popBackStack());
        builder.setNegativeButton(R.string.exit_new_toponimo_cancel, null);
        builder.show();
    }

    /**
     * Shows or hides the home map's new-search control directly; does nothing when no home map is
     * attached.
     */
    public void showSearchButton(boolean show) {
        HomeMapFragment homeMapFragment = findHomeMap();
        if (homeMapFragment != null) {
            homeMapFragment.mNewSearch.setVisibility((show) ? View.VISIBLE : View.GONE);
        }
    }

    public void showToolbarSearch(boolean show) {
        Util.quienLlamoalmetodo();
        // Slides children with id R.id.image in from the top over 600 ms. The transition is
        // started before the visibility change so that change is the one it animates.
        Transition t = new Slide(Gravity.TOP);
        t.setDuration(600);
        t.addTarget(R.id.image);
        TransitionManager.beginDelayedTransition(baseBarCons, t);
        mSearchContainer.setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    public void showSuggestionDialog(Fragment currentFragment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_exit_suggestion));
        builder.setMessage(getString(R.string.dialog_message_exit_suggestion));
        builder.setPositiveButton(getString(R.string.dialog_accept_exit_suggestion), (dialog, which) -> {
            // Restores the toolbar and action menu to match the marker fragment's state: none or
            // another state shows both, CARD shows search only, and FULL hides both. Then it
            // removes the suggestion at once, closes the menu without animation and hides the
            // bottom bar.
            MarkerSelectedFragment selectedFragment = (MarkerSelectedFragment) ActivityUtil.findMarkerFragment(this);
            if (selectedFragment == null) {
                showToolbarSearch(true);
            } else if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.CARD) {
                showToolbarSearch(true);
                fab.setVisibility(View.GONE);
            } else if (selectedFragment.getState() == MarkerSelectedFragment.EstadoMarker.FULL) {
                showToolbarSearch(false);
                fab.setVisibility(View.GONE);
            } else {
                showToolbarSearch(true);
                fab.setVisibility(View.VISIBLE);
            }
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commitNow();
            getFab().close(false);
            showBottomNavigation(false);
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel_exit_suggestion), null);
        builder.setCancelable(true);
        builder.setOnCancelListener(null);
        builder.show();
    }
    public void showBottomNavigation(Boolean show){
        // Element 0 of a fresh exception's stack trace is this method, so element 1 is the caller
        // whose file and line are logged.
        StackTraceElement[] stackTraceElements = new Exception().getStackTrace();
        Timber.e(" --->"+stackTraceElements[1].getFileName()+","+stackTraceElements[1].getLineNumber());
        homeNavigation.setVisibility(show?View.VISIBLE:View.GONE);
    }



    public void showSuggetionMapDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_title_exit_map_suggestion));
        builder.setMessage(getString(R.string.dialog_message_exit_map_suggestion));
        builder.setPositiveButton(getString(R.string.dialog_accept_exit_map_suggestion), (dialog, which) -> {
            // Pops synchronously, so the fragment is gone before the action menu is closed.
            getSupportFragmentManager().popBackStackImmediate();
            getFab().close(false);
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel_exit_map_suggestion), null);
        builder.setCancelable(true);
        builder.setOnCancelListener(null);
        builder.show();
    }





    public FloatingActionMenu getFab() {
        return fab;
    }

    /**
     * Takes the last visible fragment, which is the one added most recently. It needs at least one
     * BaseFragment or PreferenceFragmentCompat attached, otherwise get(-1) throws
     * IndexOutOfBoundsException.
     */
    public Fragment getCurrentFragment() {
        return getVisibleFragments().get(getVisibleFragments().size() - 1);
    }


    public ArrayList<Fragment> getVisibleFragments() {
        // Works on a copy, so the iterator can remove entries without touching the manager's own
        // list. Order is kept, and only BaseFragment and PreferenceFragmentCompat instances
        // remain.
        final ArrayList<Fragment> fragments = new ArrayList<Fragment>(getSupportFragmentManager().getFragments());
        for (final ListIterator<Fragment> i = fragments.listIterator(); i.hasNext(); ) {
            final Fragment fragment = i.next();
            if (!(fragment instanceof BaseFragment || fragment instanceof PreferenceFragmentCompat)) {
                i.remove();
            }
        }
        return fragments;
    }

    public boolean onNavigationItemSelected(MenuItem item) {
        // Prevent double click
        if (SystemClock.elapsedRealtime() - mLastClickSwitchView < 500) {
            return false;
        }
        mLastClickSwitchView = SystemClock.elapsedRealtime();
        // Tapping the item already acted on does nothing. Because it checks previousItemSelected,
        // the item is compared with the last one handled, not the one shown as checked.
        if (previousItemSelected == item.getItemId()) {
            return false;
        }
        if (item.getItemId() != R.id.navigation_profile) {
            // Profile is left out here: it is recorded only after the session check passes, so a
            // refused profile tap leaves the previous item current.
            previousItemSelected = item.getItemId();
            for (int i = 0; i < homeNavigation.getMenu().size(); i++) {
                MenuItem menuItem = homeNavigation.getMenu().getItem(i);
                if (menuItem.getItemId() == item.getItemId()) menuItem.setChecked(true);
            }
            switch (item.getItemId()) {

                case R.id.navigation_home:
                    // Clears every fragment except the map with commitNow, so the removals are
                    // finished before the next lines run.
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (!(fragment instanceof HomeMapFragment)) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
                        }
                    }
                    setMarker(true);
                    // After the synchronous removals only the map fragment is left, which is why
                    // index 0 is taken as HomeMapFragment.
                    HomeMapFragment homeM = (HomeMapFragment) getSupportFragmentManager().getFragments().get(0);
                    homeM.updateToolbar();
                    showToolbarSearch(true);
                    showSearchButton(true);
                    setmToolbarTitle(getResources().getString(R.string.toolbar_main_title));
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                    }
                    getFab().close(false);
                    getFab().setVisibility(View.VISIBLE);
                    return true;
                case R.id.navigation_config:
                    showToolbarSearch(false);
                    showSearchButton(false);
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        if (!(fragment instanceof HomeMapFragment)) {
                            // These removals use commit, so they run later; the settings fragment
                            // is added in its own transaction with the back-stack name
                            // "PREFERENCES".
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("PREFERENCES");
                    transaction.add(R.id.content, new SettingsFragment()).commit();
                    return true;
            }
        } else {
            Token token = mSharedPreferences.getSession();
            // A missing token, a missing token string or an empty one all count as signed out. The
            // non-cancelable dialog either clears the session and returns to MainActivity, or just
            // closes.
            if (token == null || token.getToken() == null || token.getToken().isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.float_button_alert_dialog_title);
                builder.setMessage(R.string.float_button_alert_dialog_message);
                builder.setPositiveButton(R.string.float_button_alert_dialog_positive_button, (dialog, which) -> {
                    mSharedPreferences.clearSession();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                });
                builder.setNegativeButton(R.string.float_button_alert_dialog_negative_button, (dialog, which) -> {
                });
                builder.setCancelable(false);
                AlertDialog dialog = builder.create();
                dialog.show();
            } else {
                previousItemSelected = item.getItemId();
                showSearchButton(false);
                showToolbarSearch(false);
                goToProfile();
            }
        }
        // Reached by the profile path and by any item id not handled above. Returning false stops
        // the bar from checking the item itself; goToProfile checks it by hand.
        return false;
    }

    /**
     * Checks the menu item whose id is in previousItemSelected, removes every non-map fragment,
     * and adds the profile screen to the back stack under "PREFERENCES".
     */
    private void goToProfile() {
        for (int i = 0; i < homeNavigation.getMenu().size(); i++) {
            MenuItem menuItem = homeNavigation.getMenu().getItem(i);
            if (menuItem.getItemId() == previousItemSelected) menuItem.setChecked(true);
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (!(fragment instanceof HomeMapFragment)) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack("PREFERENCES");
        transaction.add(R.id.content, new ProfileFragment()).commit();
    }

    /**
     * Opens a settings entry that names a fragment (the notification settings) on top of the
     * settings, as About is, so Back pops it and returns there.
     */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragmentCompat caller, Preference pref) {
        // The fragment is built from the class name in the preference through the fragment factory
        // and is added over the current content, not in place of it. Returning true tells the
        // preference framework the navigation has been handled.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content, getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), pref.getFragment()))
                .addToBackStack(null).commit();
        return true;
    }

    /**
     * Shows the title saved by the last setmToolbarTitle call, or the initial default if it was
     * never called.
     */
    public void recoverToolbarTitle() {
        mToolbarTitle.setText(mPreviousTitle);
    }
    /**
     * Shows or hides the progress overlay and raises it above its siblings. On KitKat and older,
     * it also requests a layout pass and invalidates the base layout so the new order takes
     * effect.
     */
    public void setLoadingProgress(Boolean show) {
        mMainIndeterminateBarView.setVisibility((show) ? View.VISIBLE : View.GONE);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mMainIndeterminateBarView.setVisibility((show) ? View.VISIBLE : View.GONE);
            mMainIndeterminateBarView.bringToFront();
            mBaseActivityLayout.requestLayout();
            mBaseActivityLayout.invalidate();
        }else{
            mMainIndeterminateBarView.setVisibility((show) ? View.VISIBLE : View.GONE);
            mMainIndeterminateBarView.bringToFront();
        }

        if (show) {
            // While the overlay is shown, the window takes no touch input. Each call with true
            // needs a later call with false, or the screen stays untouchable.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Lets other code move the navigation debounce reference. For example, passing 0 makes the
     * next tap pass the 500 ms check at once.
     */
    public void setmLastClickSwitchView(long time) {
        mLastClickSwitchView = time;
    }

}
