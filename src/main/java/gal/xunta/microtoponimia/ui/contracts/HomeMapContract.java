/*
 * Declares the presenter and view pair for the map screen. The presenter looks up toponyms and
 * places by request, by screen centre or by coordinate, keeps the current filter type and map
 * layer, and can be given its view with setmMapView as well as through BasePresenter. The view
 * exposes its GoogleMap and Context and draws or filters markers from paged responses.
 */
package gal.xunta.microtoponimia.ui.contracts;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import gal.xunta.microtoponimia.model.Toponimo;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;
import gal.xunta.microtoponimia.ui.fragments.ToponimoMarker;
import gal.xunta.microtoponimia.ui.presenters.FilterPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

import org.osgeo.proj4j.ProjCoordinate;

public interface HomeMapContract {
    interface Presenter extends BasePresenter<View>, FilterPresenter {
        void findToponimos(ToponimoPaxinadoRequest request);

        void findConcelloXunta(LatLng latLng);

        void goNext();

        void updateFilterType(ToponimoFilterType type);

        void setmCurrentFilter(ToponimoFilterType type);

        void findToponimosCurrentScreenCenter();

        /**
         * Takes the same point in two forms: a proj4j ProjCoordinate and a Maps LatLng.
         */
        void findConcenlloParroquia(ProjCoordinate projCoordinate, LatLng marker);

        void findToponimosEmpty(ToponimoPaxinadoRequest request);

        void setmMapView(View ref);

        /**
         * Returns a response object instead of changing the view, so a caller decides what to draw
         * from the result.
         */
        ToponimoPaxinadoResponse applyFilter(ToponimoPaxinadoResponse item);

        /**
         * The layer is a plain int, and getMapLayer returns whatever value was last stored.
         */
        void setMapLayer(int anInt);

        int getMapLayer();

        void removeNetCalls();

        LinkedHashMap<Integer, Boolean> getmToponimoFilter();

        void setmToponimoFilter(LinkedHashMap<Integer, Boolean> mToponimoFilter);

        void updateLugares(LinkedHashMap<Integer, String> mapaConcellos, LinkedHashMap<Integer, String> hashParroquias);

        /**
         * Takes a paged request like findToponimos, so the current screen position can be fed into
         * a query.
         */
        void getScreenLatLang(ToponimoPaxinadoRequest request);
    }

    interface View extends BaseView<Presenter> {

        GoogleMap getMap();

        void handleSelectMarker(ToponimoMarker result);

        void clearSearchView();

        void setIcon();

        void closeSearch();

        void goToNewToponimoWith(Toponimo toponimo);

        void showNewToponimoUI();

        void filterMarkers(ToponimoFilterType type);

        void closeNewToponimoError();

        void drawMarkerAndOpenToponimo(ToponimoPaxinadoResponse data);

        void updateSearchList(Map<Integer, String> concellos, Map<Integer, String> parroquias);

        /**
         * Receives the request that produced the data, the response, and a flag for the empty
         * case, so drawing can depend on the query as well as its result.
         */
        void drawMarkersEmpty(ToponimoPaxinadoRequest request, ToponimoPaxinadoResponse data, boolean empty);

        /**
         * Lets the presenter check whether the view is still active before it touches the map or
         * Context.
         */
        boolean ismIsActive();

        Context getContext();

        void showXuntaUnavailable();
    }
}
