/*
 * Shows place-name search results as a list and lets the user filter them by typology, search by
 * text or by concello and parroquia, and open a result on the map. onCreate injects the fragment
 * and its presenter. onCreateView binds the views, makes this fragment the presenter's view,
 * restores the activity's last response and filter, and wires the adapters and listeners. The
 * presenter sends results back through updateList and updateSearchList, while the activity keeps
 * the last response, the filter, the click time and the map-update flag beyond this fragment's
 * life. onDestroyView hands the shared search view and switch button back to the map fragment,
 * then either refilters or refills the map markers.
 */
package gal.xunta.microtoponimia.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import es.dmoral.toasty.Toasty;

import gal.xunta.microtoponimia.MainApplication;
import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.internal.StaticData;
import gal.xunta.microtoponimia.model.internal.Tipoloxia;
import gal.xunta.microtoponimia.model.network.BaseResponse;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.activities.MainActivity;
import gal.xunta.microtoponimia.ui.adapters.FilterAdapter;
import gal.xunta.microtoponimia.ui.adapters.SearchListAdapter;
import gal.xunta.microtoponimia.ui.adapters.SearchResultAdapter;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;
import gal.xunta.microtoponimia.ui.customviews.CustomSwipe;
import gal.xunta.microtoponimia.ui.customviews.SearchViewCustom;
import gal.xunta.microtoponimia.ui.listeners.SearchListener;
import gal.xunta.microtoponimia.ui.presenters.HomeListPresenter;
import gal.xunta.microtoponimia.util.ActivityUtil;
import gal.xunta.microtoponimia.util.KeyboardUtils;
import gal.xunta.microtoponimia.util.PreventDoubleClickListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class HomeListFragment extends BaseFragment
        implements HomeListContract.View,
                   SearchView.OnQueryTextListener,
                   SearchView.OnCloseListener {

    private static final String TAG = "HomeListFragment";
    /**
     * Main results list; updateSearchList can put the dropdown adapter on it until updateList
     * restores the results adapter.
     */
    @BindView(R.id.search_list_results)
    RecyclerView mResults;
    /**
     * Suggestion list of concellos and parroquias; it is hidden once a suggestion is picked or a
     * query is submitted.
     */
    @BindView(R.id.search_search_results)
    RecyclerView mDropDown;
    /**
     * Empty-state view shown when the presenter's filtered list is empty; it becomes null when the
     * views are unbound, and other code tests it for that.
     */
    @BindView(R.id.background_list_empty)
    ConstraintLayout mBackgroundListEmpty;
    /**
     * Search view from the activity's layout, not this fragment's view; it is borrowed while the
     * list is shown and handed back to the map fragment in onDestroyView.
     */
    SearchViewCustom mSearchViewList;
    @Inject
    HomeListContract.Presenter mPresenter;
    /**
     * Set when a result is opened in the detail fragment; onDestroyView then refills the map
     * instead of resetting its filter and markers.
     */
    private boolean preventUpdateMarkers = false;
    /**
     * Passed to removeMarkers on destroy; onCreateView always resets it to false.
     */
    private boolean shouldCenter = false;
    /**
     * Becomes true at the start of onDestroyView; after that, switch-button clicks and the
     * animation's click lock no longer act.
     */
    private boolean exit = false;
    /**
     * Elapsed-realtime of the last accepted suggestion click; both suggestion callbacks share it.
     */
    private long ListItemClick = 0;
    SearchListener mListenerResult;
    /**
     * One detail fragment per onCreateView; each opened result overwrites its data, state and
     * listener.
     */
    private MarkerSelectedFragment newFragment;
    FilterAdapter filterAdapter;
    /**
     * Camera move to the last opened result; it is built in the detail fragment's listener and
     * replayed by onDestroyView.
     */
    private CameraUpdate cameraUpdate;
    private AlertDialog mDialog;
    /**
     * Static lookup data from the activity, used to match typed text against concellos and
     * parroquias.
     */
    private StaticData data;
    SearchListItemListener mListener;
    ImageButton mSwitchSearch;
    @BindView(R.id.list_indeterminateBar)
    ProgressBar listIndeterminateBar;
    @BindView(R.id.list_indeterminateBar_view)
    ConstraintLayout listIndeterminateBarView;
    /**
     * Touch listener on the results list; a right swipe acts as the back button.
     */
    CustomSwipe customSwipe;
    private Unbinder unbinder;

    /**
     * Left empty so the injection factory can build the fragment; mPresenter is set afterwards by
     * member injection.
     */
    @Inject
    public HomeListFragment() {
    }

    /**
     * Injection runs before super.onCreate so that mPresenter exists by onCreateView; the second
     * component injects the network side of the same presenter, and the cast requires it to be a
     * HomeListPresenter.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        ((MainApplication) mActivity.getApplication()).getmMainActivityComponent()
                                                      .inject(this);
        ((MainApplication) mActivity.getApplication()).getmNetcomponent()
                                                      .inject((HomeListPresenter) mPresenter);
        // Stops the activity from refreshing the map while the list is shown; updateList clears
        // the flag again.
        mActivity.setPreventUpdateMap(true);
        customSwipe = new CustomSwipe(getContext()) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (mActivity != null) {
                    mActivity.onBackPressed();
                }
            }
        };
        // Needed for onCreateOptionsMenu to be called, which adds the filter item.
        setHasOptionsMenu(true);
        data = mActivity.getmData();

        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.toponimo_search_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        mPresenter.takeView(this);  //THIS FRAGMENT INSTANCE IS THE VIEW OF THE MAIN PRESENTER
        // The filter must be copied in before CreateDialog runs, because the dialog takes its
        // initial checkbox states from it.
        mPresenter.setmToponimoFilter(mActivity.getmToponimoFilter());

        mDialog = CreateDialog();
        mSearchViewList = mActivity.findViewById(R.id.search_view_main);
        mSwitchSearch = mActivity.findViewById(R.id.switch_search);
        // Must run before the adapters are built below, since they receive mListener and
        // mListenerResult at construction.
        initListeners();
        // Restores the activity's last response so the list survives the fragment being recreated;
        // checkBackground below then sees the restored items.
        if (mActivity.getmLastSearchResponse() != null) {
            mPresenter.setData(mActivity.getmLastSearchResponse());

        }
        checkBackground();

        mToponimoListAdapter = new SearchListAdapter(getContext(), mListener, mPresenter);
        mResults.setAdapter(mToponimoListAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mResults.getContext(),
                                          DividerItemDecoration.VERTICAL);
        mResults.addItemDecoration(dividerItemDecoration);

        mToponimoListAdapter.notifyDataSetChanged();

        // The dropdown adapter reports picks through mListenerResult.
        mDropDownAdapter = new SearchResultAdapter(getContext());
        mDropDownAdapter.setmSearchListener(mListenerResult);

        mDropDown.setAdapter(mDropDownAdapter);
        mSearchViewList.initSearchView();
        mSearchViewList.clearSearchView();
        newFragment = new MarkerSelectedFragment();

        mResults.setOnTouchListener(customSwipe);
        // Takes over the activity search view's query and close events, which onDestroyView hands
        // back to the map fragment.
        setUpSearchView();
        setIcon();
        setShouldCenter(false);
        return view;
    }

    /**
     * Shows the empty-state view only when the presenter's filtered list has no items.
     */
    private void checkBackground() {
        if (mPresenter.getFilteredToponimos()
                      .isEmpty()) {
            mBackgroundListEmpty.setVisibility(View.VISIBLE);
        }
        else {
            mBackgroundListEmpty.setVisibility(View.GONE);
        }
    }

    private SearchListAdapter mToponimoListAdapter;
    private SearchResultAdapter mDropDownAdapter;

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,
                            savedInstanceState);
    }

    /**
     * Builds the typology filter dialog once per view. The adapter gets the typology list and a
     * Boolean list copied from the filter map's values in iteration order, so the two match only
     * when the map keeps the typology order. Cancelling also pushes the adapter's states to the
     * presenter; every dismissal, cancel included, then runs updateList.
     */
    public AlertDialog CreateDialog() {

        View view = LayoutInflater.from(getContext())
                                  .inflate(R.layout.filter_dialog_layout,
                                           null);
        RecyclerView recyclerView = view.findViewById(R.id.filter_list_toponimo);

        List<Tipoloxia> mFilter = mActivity.getmTipoloxia()
                                           .getTipoloxia();
        ArrayList<Boolean> states = new ArrayList<>(mPresenter.getmToponimoFilter()
                                                            .values());
        filterAdapter = new FilterAdapter(mFilter, states, mPresenter);
        recyclerView.setAdapter(filterAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(R.string.alert_dialog_filter_title);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_close_button, null);
        builder.setOnCancelListener(dialog -> {
            // After the view is unbound this field is null, so a late cancel leaves the
            // presenter's filter unchanged.
            if (mBackgroundListEmpty != null) {
                mPresenter.setToponimoFilter(filterAdapter.getmState());
            }
        });
        builder.setOnDismissListener(dialog -> updateList());
        return builder.create();
    }

    @Override
    public void onDetach() {
        Log.e(TAG, "onDetach: ");
        super.onDetach();
    }

    /**
     * Creates the row and suggestion callbacks and makes the switch button go back to the map.
     */
    public void initListeners() {

        // Opening a result fills the detail fragment and shows it in FULL state. Its listener, run
        // later by that fragment, removes this list and moves the map to the result.
        mListener = new SearchListItemListener() {
            @Override
            public void onClickToponimo(ToponimoResponse response) {
                Timber.e(" entra aqui?");
                newFragment.setmDataToponimo(response);
                newFragment.setState(MarkerSelectedFragment.EstadoMarker.FULL);
                newFragment.setmListener(() -> {
                    mActivity.getSupportFragmentManager()
                             .beginTransaction()
                             .remove(HomeListFragment.this)
                             .runOnCommit(() -> {
                                 Log.e(TAG,
                                           "runOnCommit");
                                 for (int i = 0; i < mActivity.getFragments()
                                                              .size(); i++) {
                                     Fragment fragmentMap = mActivity.getFragments()
                                                                                .get(i);
                                     if (fragmentMap instanceof HomeMapFragment) {
                                         cameraUpdate =
                                                 CameraUpdateFactory.newLatLngZoom(
                                                         new LatLng(response.getLatitude(),
                                                                    response.getLongitude()),
                                                         17);
                                         ((HomeMapFragment) fragmentMap).getMap()
                                                                        .animateCamera(
                                                                                cameraUpdate,
                                                                                null);
                                         break;
                                     }
                                 }
                                 mActivity.showToolbarSearch(false);
                                 mActivity.showBottomNavigation(false);

                             })
                             .commitAllowingStateLoss();
                });
                // Tells onDestroyView that a result was opened, so it keeps the map's markers in
                // sync with this list.
                preventUpdateMarkers = true;
                ActivityUtil.addFragmentSelectedFromFragment(mActivity.getSupportFragmentManager(),
                                                             newFragment,
                                                             R.id.selection_fragment,
                                                             "SELECTED");

            }
        };
        mListenerResult = new SearchListener() {
            @Override
            public void onClickDivision(String result,
                                        Integer resourceType,
                                        Integer id) {
                // Drops a click that comes less than 500 ms after the last accepted one; for
                // example, clicks at 1000 ms and 1300 ms accept only the first.
                if (SystemClock.elapsedRealtime() - ListItemClick < 500) {
                    return;
                }
                ListItemClick = SystemClock.elapsedRealtime();
                mDropDown.setVisibility(View.GONE);
                // Starts from a request covering all of Galicia and narrows it: type 1 sets the
                // concello id, type 2 the parroquia id, and any other type leaves it unnarrowed.
                ToponimoPaxinadoRequest fil = HomeMapFragment.createNewRequestGaliciaRexion();
                switch (resourceType) {
                case 1:
                    fil.setConcello(id);
                    break;
                case 2:
                    fil.setParroquia(id);
                    break;
                }
                mPresenter.findToponimos(fil);
                onClose();

            }

            @Override
            public void onClickSearchFirstItem(ToponimoPaxinadoRequest request) {
                // Uses the same 500 ms guard and timestamp as onClickDivision, so a quick click on
                // the other kind of item is dropped too.
                if (SystemClock.elapsedRealtime() - ListItemClick < 500) {
                    return;
                }
                ListItemClick = SystemClock.elapsedRealtime();
                mDropDown.setVisibility(View.GONE);
                mPresenter.findToponimos(request);
            }
        };

        mSwitchSearch.setOnClickListener(new PreventDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onViewClicked();
            }
        });

    }

    public interface ListItemFinished {
        void removeview();
    }

    /**
     * Makes this fragment receive the shared search view's events.
     */
    public void setUpSearchView() {
        mSearchViewList.setOnQueryTextListener(this);
        mSearchViewList.setOnCloseListener(this);
        mSearchViewList.initSearchView();
    }

    /**
     * Does nothing once the view is being destroyed. Otherwise a 1000 ms guard on the activity's
     * shared click time drops repeats; for example, a click 600 ms after the last one is ignored.
     * Going back leaves the list and shows the floating button that onResume hid.
     */
    public void onViewClicked() {
        if (!exit) {
            if (SystemClock.elapsedRealtime() - mActivity.getClickTime() < 1000) {
                return;
            }
            mActivity.setClickTime(SystemClock.elapsedRealtime());
            mActivity.onBackPressed();
            mActivity.getFab()
                     .setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void closeSearch() {
        if (mSearchViewList != null) {
            mSearchViewList.onActionViewCollapsed();
        }
        if (mActivity != null) {
            KeyboardUtils.hideKeyboard(mActivity);
            mSearchViewList.clearSearchView();
            KeyboardUtils.hideKeyboard(mActivity);
            mSearchViewList.clearFocus();
            mSearchViewList.getSearchText()
                           .clearFocus();
        }
    }


    @Override
    public void setShouldCenter(boolean bol) {
        this.shouldCenter = bol;
    }

    @Override
    public void setIcon() {
        mSwitchSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_test_map));
        mSwitchSearch.setColorFilter(0xFFFFFFFF);
    }


    @Override
    public void updateList() {
        mPresenter.setmToponimoFilter(mActivity.getmToponimoFilter());
        mActivity.setmLastSearchResponse(mPresenter.getmBaseData());
        mActivity.setPreventUpdateMap(false);

        checkBackground();
        mToponimoListAdapter = new SearchListAdapter(getContext(),
                                                     mListener,
                                                     mPresenter);
        mResults.setAdapter(mToponimoListAdapter);
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(mResults.getContext(),
                                          DividerItemDecoration.VERTICAL);
        if (mResults.getItemDecorationCount() == 0)
            mResults.addItemDecoration(dividerItemDecoration);
        mToponimoListAdapter.notifyDataSetChanged();

        mSearchViewList.clearSearchView();
    }

    @Override
    public void updateSearchList(LinkedHashMap<Integer, String> updateLugares,
                                 LinkedHashMap<Integer, String> result) {
        mResults.setVisibility(View.VISIBLE);
        mDropDownAdapter.updateData(updateLugares,
                                    result,
                                    ToponimoFilterType.ALL_TOPONIMOS);
        mResults.setAdapter(mDropDownAdapter);
    }

    @Override
    public void goToLogin() {
        mPresenter.clearSession();
        Intent intent = new Intent(mActivity,
                                   MainActivity.class);
        mActivity.startActivity(intent);
        Toasty.normal(mActivity,
                      getString(R.string.fouroone_message),
                      Toast.LENGTH_SHORT)
              .show();
        mActivity.finish();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        listIndeterminateBar.setVisibility(active ? View.VISIBLE : View.GONE);
        listIndeterminateBarView.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(int error,
                          String msg) {

        if (getContext() != null) {
            // Code 1 means too many results and TIMEOUT_EXCEPTION a timeout; any other code shows
            // nothing, as does a detached fragment.
            if (error == 1) {
                Toasty.normal(getContext(), getResources().getString(R.string.no_result_too_much))
                      .show();
            }
            else if (BaseResponse.TIMEOUT_EXCEPTION == error) {
                Toasty.error(getContext(), "Tiempo de respuesta excecido, intentelo m\u00e1s tarde")
                      .show();
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit,
                                       boolean enter,
                                       int nextAnim) {
        final Animation animation;
        if (enter) {
            animation = AnimationUtils.loadAnimation(mActivity,R.anim.start_enter);
        }
        else {
            animation = AnimationUtils.loadAnimation(mActivity,R.anim.back_exit);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                Log.e(TAG,
                          "onAnimationStart: ");
                if (mSwitchSearch != null && !exit) {
                    mSwitchSearch.setClickable(false);
                }


            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG,
                          "onAnimationEnd: ");
                mActivity.mSwitchSearch.setClickable(true);
            }
        });
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.getFab()
                 .setVisibility(View.GONE);
        mSearchViewList.clearSearchView();
    }

    @Override
    public void onDestroyView() {
        exit = true;
        super.onDestroyView();
        unbinder.unbind();
        final Fragment fragment = ActivityUtil.findHomeMapFragment(mActivity);
        if (fragment != null) {
            // If no result was opened, the map presenter gets the current filter as a Boolean list
            // and the markers are removed, centred according to shouldCenter.
            if (!preventUpdateMarkers) {

                ((HomeMapFragment) fragment).mPresenter.setToponimoFilter(
                        new ArrayList<>(mPresenter.getmToponimoFilter()
                                                  .values()));
                ((HomeMapFragment) fragment).removeMarkers(shouldCenter,
                                                           true);
            }
            else {
                // A result was opened: the map is refilled with the last response, filtered by
                // typology, and the saved camera move is replayed.
                if (mActivity.getmLastSearchResponse() != null) {
                    ((HomeMapFragment) fragment).fillwithMarkers(mPresenter.getFilteredToponimos(),
                                                                 true,
                                                                 true,
                                                                 true);
                }
                if (cameraUpdate != null && ((HomeMapFragment) fragment).getMap() != null) {
                    ((HomeMapFragment) fragment).getMap()
                                                .animateCamera(cameraUpdate,
                                                               null);
                }

            }
        }
        // The toolbar stays hidden only while a detail fragment is open in FULL state.
        final Fragment markerFragment = ActivityUtil.findMarkerFragment(mActivity);
        if (markerFragment == null) {
            mActivity.showToolbarSearch(true);
        }
        else {
            if (((MarkerSelectedFragment) markerFragment).getState() != MarkerSelectedFragment.EstadoMarker.FULL) {
                mActivity.showToolbarSearch(true);
            }
        }
        mSearchViewList.setOnQueryTextListener((HomeMapFragment) fragment);
        mSearchViewList.setOnCloseListener((HomeMapFragment) fragment);
        mActivity.mSwitchSearch.setClickable(true);
        mSwitchSearch.setOnClickListener(view -> {
            ((HomeMapFragment) fragment).goToListListener();
        });
        mPresenter.removeNetCalls();
        mSwitchSearch.setImageDrawable(getResources().getDrawable(R.drawable.ic_test_list));
        mSwitchSearch.setColorFilter(0xFFFFFFFF);
        mPresenter.dropView();
        mActivity.setmToponimoFilter(mPresenter.getmToponimoFilter());
    }

    @Override
    public void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater) {
        Timber.d("onCreateOptionsMenu: ");
        menu.clear();
        inflater.inflate(R.menu.settings,
                         menu);
        MenuItem filterItem = menu.findItem(R.id.filter_toponimo);

        filterItem.setOnMenuItemClickListener(item -> {
            ArrayList<Boolean> states = new ArrayList<Boolean>(mPresenter.getmToponimoFilter()
                                                                         .values());
            filterAdapter.setmState(states);
            mDialog.show();
            return false;
        });
        super.onCreateOptionsMenu(menu,
                                  inflater);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        ToponimoPaxinadoRequest fil = HomeMapFragment.createNewRequestGaliciaRexion();
        fil.setNome(query);
        Log.d(TAG,
              "onQueryTextSubmit: ->" + query);
        if (!query.isEmpty()) {
            mDropDown.setVisibility(View.VISIBLE);
            fil.setNome(query);
            mPresenter.findToponimosSearch(fil);
            mDropDownAdapter.reset();
            mDropDown.setVisibility(View.GONE);
        }
        else {
            Toasty.info(getContext(),
                        getString(R.string.empty_search_toast))
                  .show();
        }
        KeyboardUtils.hideKeyboard(mActivity);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d(TAG,
              "onQueryTextChange: ->" + newText);
        if (!newText.isEmpty()) {
            if (mBackgroundListEmpty != null) {
                mBackgroundListEmpty.setVisibility(View.GONE);
            }
            if (mSearchViewList.getSearchText()
                               .hasFocus()) {
                if (mDropDownAdapter != null) {
                    mActivity.showToolbarSearch(true);
                    mDropDownAdapter.setFirstItem(newText);
                    LinkedHashMap<Integer, String> concellos = data.findConcelloData(newText);
                    LinkedHashMap<Integer, String> parroquias = data.findParroquiaData(newText);
                    mPresenter.updateLugares(concellos,
                                             parroquias);
                }
            }
        }
        else {
            if (mSearchViewList.mAdapter != null) {
                mSearchViewList.mAdapter.reset();
            }
            Timber.d("clearSearchView: adapter reset");
            if (mSearchViewList.mSearchResults != null) {
                mSearchViewList.mSearchResults.setVisibility(View.GONE);
            }
        }
        return false;
    }


    @Override
    public boolean onClose() {
        return false;
    }

    /**
     * Passed to the results adapter; initListeners implements it to open the chosen result.
     */
    public interface SearchListItemListener {
        void onClickToponimo(ToponimoResponse response);
    }
}
