/*
 * Declares the presenter and view pair for the list screen of toponyms. The presenter keeps a base
 * list and a filtered list, runs paged and search lookups from a ToponimoPaxinadoRequest, and
 * holds the filter as an insertion-ordered map from integer keys to on or off flags. The view only
 * refreshes itself when asked.
 */
package gal.xunta.microtoponimia.ui.contracts;

import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.BasePresenter;
import gal.xunta.microtoponimia.ui.BaseView;
import gal.xunta.microtoponimia.ui.presenters.FilterPresenter;

import java.util.LinkedHashMap;
import java.util.List;

public interface HomeListContract {

    /**
     * Extends BasePresenter<View> and FilterPresenter, so any implementation has to satisfy both
     * contracts.
     */
    interface Presenter extends BasePresenter<View>, FilterPresenter {
        List<ToponimoResponse> getFilteredToponimos();

        List<ToponimoResponse> applyFilter();

        void findToponimos(ToponimoPaxinadoRequest request);

        void findToponimosSearch(ToponimoPaxinadoRequest request);

        void removeNetCalls();

        void setData(List<ToponimoResponse> baseList);

        void setFilter(ToponimoFilterType filterType);

        List<ToponimoResponse> getmBaseData();

        /**
         * LinkedHashMap keeps the filter entries in insertion order when they are iterated.
         */
        void setmToponimoFilter(LinkedHashMap<Integer, Boolean> mToponimoFilter);

        LinkedHashMap<Integer, Boolean> getmToponimoFilter();

        /**
         * Its parameter types match View.updateSearchList, so the two maps can be handed straight
         * to the view.
         */
        void updateLugares(LinkedHashMap<Integer, String> mapaConcellos, LinkedHashMap<Integer, String> hashParroquias);
    }

    interface View extends BaseView<Presenter> {

        void updateList();

        void setIcon();

        void closeSearch();

        void setShouldCenter(boolean b);

        void updateSearchList(LinkedHashMap<Integer, String> mapaConcellos, LinkedHashMap<Integer, String> hashParroquias);
    }
}
