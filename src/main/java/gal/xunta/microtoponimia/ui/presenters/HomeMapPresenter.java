/*
 * Presents the home map screen. It turns the visible map region or a search request into calls to
 * the toponym service, drops toponyms whose typology is switched off, and hands the rest to the
 * attached view to draw. It also resolves a chosen WGS84 position to municipality, parish and
 * province: it reprojects the point to EPSG:25829, queries the Xunta location service, then opens
 * the new-toponym screen. The view is attached with setmMapView and cleared by dropView, and every
 * success callback checks it again because results reach the main thread after the view may be
 * gone.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.location.Address;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.api.XuntaServices;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.model.Toponimo;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.TipoloxiaResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.XuntaResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeMapContract;
import gal.xunta.microtoponimia.util.Util;
import gal.xunta.microtoponimia.util.geometry;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import org.osgeo.proj4j.BasicCoordinateTransform;
import org.osgeo.proj4j.CRSFactory;
import org.osgeo.proj4j.CoordinateReferenceSystem;
import org.osgeo.proj4j.ProjCoordinate;

import timber.log.Timber;

@ActivityScoped
public class HomeMapPresenter implements HomeMapContract.Presenter {


    private static final int TOPONIMO_TYPE_CONCELLO = 0;
    private static final int TOPONIMO_TYPE_PROVINCIA = 1;
    private static final int TOPONIMO_TYPE_PARROQUIA = 2;


    /**
     * Null whenever no view is attached; most entry points return early in that case, but
     * setmCurrentFilter and getScreenLatLang dereference it directly and need a view.
     */
    private HomeMapContract.View mMapView;
    @Inject
    public ToponimoService mToponimoService;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    @Inject
    XuntaServices mXuntaServices;

    private Address mAddress;

    /**
     * Marker filter last passed to setmCurrentFilter; starts as showing all toponyms.
     */
    public ToponimoFilterType mCurrentFilter = ToponimoFilterType.ALL_TOPONIMOS;

    private String TAG = "HOME_MAP_PRESENTER";

    /**
     * Typology id to visibility flag. The insertion order matters because setToponimoFilter
     * assigns values by position, and an empty map turns filtering off in applyFilter.
     */
    private LinkedHashMap<Integer, Boolean> mToponimoFilter = new LinkedHashMap<>();

    /**
     * Holds the service subscriptions so removeNetCalls can cancel all pending requests at once.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Inject
    public HomeMapPresenter() {
    }


    @Override
    public void takeView(HomeMapContract.View mapView) {

    }

    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }

    @Override
    public void parseError(Throwable ex) {
    }

    @Override
    public void dropView() {
        this.mMapView = null;
    }

    @Override
    public void setmCurrentFilter(ToponimoFilterType type) {
        mCurrentFilter = type;
        // Pushes the new type straight to the view, which does the marker filtering itself.
        mMapView.filterMarkers(type);
    }

    @Override
    public void setmMapView(HomeMapContract.View mapView) {
        mMapView = mapView;
    }

    @Override
    public void setToponimoFilter(List<Boolean> values) {
        // Values are matched to keys by the map's iteration order: with keys [3, 7] and values
        // [true, false], typology 7 is hidden. The list needs at least as many entries as keys, or
        // List.get throws; extra entries are ignored.
        int index = 0;
        for (Integer key : mToponimoFilter.keySet()) {
            mToponimoFilter.put(key, values.get(index));
            index++;
        }
    }

    @Override
    public ToponimoPaxinadoResponse applyFilter(ToponimoPaxinadoResponse response) {

        // With no view the response passes through unfiltered.
        if (mMapView == null) return response;

        // Skips filtering when there is no filter, no positive total or no toponym list.
        if (!mToponimoFilter.isEmpty() && response.getTotal() != null
                && response.getTotal() > 0 && response.getToponimos() != null) {
            // Removal goes through the iterator so the response list can be edited while it is
            // walked; the response object is changed in place and returned.
            final Iterator<ToponimoResponse> iterator = response.getToponimos().iterator();
            while (iterator.hasNext()) {
                ToponimoResponse toponimo = iterator.next();
                TipoloxiaResponse tipoloxia = toponimo.getTipoloxia();
                Integer id = tipoloxia.getId();
                // Only an explicit false removes a toponym; ids missing from the map, or a null
                // id, keep it visible.
                if (id != null && mToponimoFilter.get(id) != null &&
                        mToponimoFilter.get(id) == false) {
                    iterator.remove();
                }
            }
        }
        return response;
    }


    @Override
    public void findConcelloXunta(LatLng mCurrentPosition) {
        if (mMapView == null)
            return;

        // The projection runs on the io scheduler, and the result is delivered on the main thread.
        Single.fromCallable(() -> {
            //Esto seria un hilo aparte
            CRSFactory crsFactory = new CRSFactory();
            final CoordinateReferenceSystem WGS84 = crsFactory.createFromName("EPSG:4326");
            final CoordinateReferenceSystem ETRS25829 = crsFactory.createFromName("EPSG:25829");
            BasicCoordinateTransform trans = new BasicCoordinateTransform(WGS84, ETRS25829);
            ProjCoordinate p = new ProjCoordinate();
            // ProjCoordinate takes x then y, so longitude goes first and latitude second.
            ProjCoordinate source = new ProjCoordinate(mCurrentPosition.longitude, mCurrentPosition.latitude);
            // Converts geographic WGS84 degrees into ETRS89 / UTM zone 29N metres, the coordinates
            // the Xunta location service is queried with.
            trans.transform(source, p);
            return p;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<ProjCoordinate>() {
                    @Override
                    public void onSuccess(ProjCoordinate p) {
                        if (mMapView == null)
                            return;
                        // Passes on both the projected point for the lookup and the original
                        // position for the new toponym.
                        findConcenlloParroquia(p, mCurrentPosition);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "onError: " + e.getMessage());

                    }
                });

    }

    @Override
    public void findConcenlloParroquia(ProjCoordinate p, LatLng mCurrentPosition) {
        if (mMapView == null)
            return;

        // Queries the location service with the projected easting and northing, and handles the
        // answer on the main thread.
        Disposable disposable = mXuntaServices.obterLocalizacionPorCoordenadas(new geometry(p.x, p.y))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<XuntaResponse>(mMapView) {
                    @Override
                    public void onSuccess(XuntaResponse response) {
                        if (mMapView == null)
                            return;
                        super.onSuccess(response);
                        // A service-reported error ends here with an unavailability message,
                        // before the results are read.
                        if (response.getError() != null) {
                            mMapView.showXuntaUnavailable();
                            return;
                        }
                        if (response != null && response.getResults() != null &&
                                response.getResults().size() != 0) {

                            Toponimo toponimo = new Toponimo();
                            String Concello = null;
                            String Parroquia = null;
                            String provincia = null;

                            // Each layer fills in its own fields. A "CONCELLO" result gives
                            // province and municipality, and a "Parroquia" result gives
                            // municipality and parish. Later results overwrite earlier ones, and
                            // the name matches are case-sensitive.
                            for (XuntaResponse.Result result : response.getResults()) {
                                if (result.getDisplayFieldName().equals("CONCELLO")) {
                                    provincia = result.getAttributes().getPROVINCIA();
                                    Concello = result.getAttributes().getConcello();

                                }
                                if (result.getDisplayFieldName().equals("Parroquia")) {
                                    Concello = result.getAttributes().getConcello();
                                    Parroquia = result.getAttributes().getParroquia();
                                }
                            }

                            // The new toponym keeps the original WGS84 position, not the projected
                            // one; fields with no matching layer stay null.
                            toponimo.setLatitude(mCurrentPosition.latitude);
                            toponimo.setLongitude(mCurrentPosition.longitude);
                            toponimo.setConcello(Concello);
                            toponimo.setParroquia(Parroquia);
                            toponimo.setProvincia(provincia);
                            mMapView.goToNewToponimoWith(toponimo);
                        } else {
                            // An empty or missing result list closes the new-toponym flow with an
                            // error.
                            mMapView.closeNewToponimoError();
                        }

                    }

                });

        compositeDisposable.add(disposable);
    }

    @Override
    public void findToponimos(ToponimoPaxinadoRequest newRequest) {
        if (mMapView == null)
            return;

        // Checks connectivity first. When offline, the chain fails with a "No internet" error that
        // goes to the wrapper's onError, and no request is sent.
        Disposable disposable = Single.fromObservable(
                Util.isInternetOn(mMapView.getContext()).flatMap((isOnline) -> {
                    if (isOnline)
                        return mToponimoService.getToponimoRexion(newRequest).toObservable();
                    else
                        return Single.<ToponimoPaxinadoResponse>error(new Throwable("No internet")).toObservable();
                })
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<ToponimoPaxinadoResponse>(mMapView) {
                    @Override
                    public void onSuccess(ToponimoPaxinadoResponse response) {
                        if (mMapView == null)
                            return;
                        super.onSuccess(response);
                        // A request for a single toponym, or a total of exactly one, opens that
                        // toponym directly. Otherwise the filtered results are drawn as markers.
                        if (newRequest.getOnlyToponimo() || response.getTotal() == 1) {
                            mMapView.drawMarkerAndOpenToponimo(response);
                        } else {
                            // If response is more than one need draw markers and put them on
                            //the centerMap
                            mMapView.drawMarkersEmpty(newRequest, applyFilter(response), true);
                        }

                        // The search UI is closed on every success, whichever branch ran.
                        mMapView.closeSearch();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Timber.e("Tenemos un problema");
                        Timber.e(e);
                    }
                });

        compositeDisposable.add(disposable);
    }

    @Override
    public void findToponimosCurrentScreenCenter() {
        if (mMapView == null)
            return;

        // Builds a request for the visible map area, enlarged by getScreenLatLang, with an empty
        // name.
        final ToponimoPaxinadoRequest request = new ToponimoPaxinadoRequest();
        getScreenLatLang(request);
        request.setNome("");

        Disposable disposable = mToponimoService.getToponimoRexion(request)
                .doOnError(Timber::e)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<ToponimoPaxinadoResponse>(mMapView) {
                    @Override
                    public void onSuccess(ToponimoPaxinadoResponse response) {
                        if (mMapView == null)
                            return;
                        super.onSuccess(response);
                        // Unlike the search paths, which pass true, this viewport refresh passes
                        // false to drawMarkersEmpty.
                        mMapView.drawMarkersEmpty(request, applyFilter(response), false);
                    }

                });

        compositeDisposable.add(disposable);
    }

    @Override
    public void findToponimosEmpty(ToponimoPaxinadoRequest request) {
        if (mMapView == null)
            return;

        Disposable disposable = mToponimoService.getToponimoRexion(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<ToponimoPaxinadoResponse>(mMapView) {
                    @Override
                    public void onSuccess(ToponimoPaxinadoResponse response) {
                        if (mMapView == null)
                            return;
                        super.onSuccess(response);

                        // The outcomes are checked in this order. A total of zero shows error -1,
                        // and a positive total with an empty list shows error -2. A single listed
                        // toponym is opened directly; anything else, including a null list, is
                        // drawn filtered.
                        if ((response.getTotal() != null && response.getTotal() == 0)) // Si no hay toponimos

                            mMapView.showError(-1, "");
                        else if ((response.getTotal() != null && response.getTotal() > 0) && // Si no hay toponimos que dibujar da error
                                ((response.getToponimos()) != null && response.getToponimos().size() == 0))
                            mMapView.showError(-2, "");
                        else if (response.getToponimos() != null && response.getToponimos().size() == 1) {
                            mMapView.drawMarkerAndOpenToponimo(response);
                        } else {
                            // If response is more than one need draw markers and put them on
                            //the centerMap
                            mMapView.drawMarkersEmpty(request, applyFilter(response), true);
                        }
                    }

                });

        compositeDisposable.add(disposable);

    }

    @Override
    public int getMapLayer() {
        // The chosen map layer is kept in shared preferences, so it survives across sessions.
        return mSharedPreferences.getMap();
    }

    @Override
    public void setMapLayer(int layer) {
        mSharedPreferences.saveMap(layer);
    }

    /**
     * Needs an attached view with a map; there is no null check here.
     */
    @Override
    public void getScreenLatLang(ToponimoPaxinadoRequest request) {
        VisibleRegion visibleRegion = mMapView.getMap().getProjection().getVisibleRegion();
        LatLngBounds latLngBounds = visibleRegion.latLngBounds;

        //we get hight and width for calculate and add a positive extra
        double width = (latLngBounds.northeast.longitude - latLngBounds.southwest.longitude) / 2;
        // The box is enlarged by half its width on each side in longitude and a third of its
        // height in latitude. Bounds from -8.6 to -8.4 longitude and 42.0 to 42.3 latitude become
        // -8.7..-8.3 and 41.9..42.4.
        double height = (latLngBounds.northeast.latitude - latLngBounds.southwest.latitude) / 3;

        request.setXmax(latLngBounds.northeast.longitude + width);
        request.setXmin(latLngBounds.southwest.longitude - width);
        request.setYmax(latLngBounds.northeast.latitude + height);
        request.setYmin(latLngBounds.southwest.latitude - height);
    }

    @Override
    public LinkedHashMap<Integer, Boolean> getmToponimoFilter() {
        // Returns the live map, so changes made by callers affect applyFilter directly.
        return mToponimoFilter;
    }

    @Override
    public void setmToponimoFilter(LinkedHashMap<Integer, Boolean> mToponimoFilter) {
        this.mToponimoFilter = mToponimoFilter;
    }

    @Override
    public void goNext() {
        if (mMapView == null)
            return;

        mMapView.showNewToponimoUI();
    }

    @Override
    public void removeNetCalls() {
        // clear disposes every tracked subscription but leaves the container usable for later
        // requests.
        compositeDisposable.clear();
    }

    @Override
    public void updateFilterType(ToponimoFilterType type) {
        setmCurrentFilter(type);
    }

    @Override
    public void updateLugares(LinkedHashMap<Integer, String> listPlaces, LinkedHashMap<Integer, String> listCodPlaces) {
        if (mMapView == null)
            return;

        mMapView.updateSearchList(listPlaces, listCodPlaces);
    }
}
