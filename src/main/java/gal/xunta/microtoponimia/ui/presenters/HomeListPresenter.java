/*
 * Loads pages of place names from ToponimoService and keeps the validated ones, sorted by
 * spelling, as base data. It hands the view a copy filtered by type. Both find methods run the
 * request on the io scheduler and deliver the result on the Android main thread. Each stores the
 * response list in mBaseData, then calls updateData, which drops entries whose estado is not
 * VALIDADO and sorts the rest; after that the view is told to close search and refresh. takeView
 * must come before a find call, because both find methods do nothing when no view is attached.
 * dropView makes pending callbacks return early.
 */
package gal.xunta.microtoponimia.ui.presenters;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.model.filter.ToponimoFilterType;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.HomeListContract;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

@ActivityScoped
public class HomeListPresenter implements HomeListContract.Presenter {

    private HomeListContract.View mView;
    @Inject
    public ToponimoService mToponimoService;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    /**
     * This is the last loaded list. updateData removes from it in place, so it is the same list
     * the response returned, and that list must be mutable.
     */
    private List<ToponimoResponse> mBaseData;
    /**
     * Maps a type id to whether that type is shown. Insertion order lets setToponimoFilter pair
     * keys with positional values, and ids missing from the map are never filtered out.
     */
    private LinkedHashMap<Integer, Boolean> mToponimoFilter;
    /**
     * Holds live subscriptions so removeNetCalls can cancel them. The one-argument constructor
     * does not create it, which is why the find methods check for null before adding.
     */
    private io.reactivex.disposables.CompositeDisposable compositeDisposable;

    @Inject
    public HomeListPresenter() {
        this.mToponimoFilter = new LinkedHashMap<>();
        this.compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
    }

    /**
     * Sets the service directly. The disposable container stays null here and is created on the
     * first search.
     */
    public HomeListPresenter(ToponimoService toponimoService) {
        this.mToponimoService = toponimoService;
    }

    @Override
    public void parseError(Throwable throwable) {

    }

    @Override
    public void takeView(HomeListContract.View view) {
        this.mView = view;
    }

    @Override
    public void setFilter(ToponimoFilterType toponimoFilterType) {

    }

    @Override
    public void setToponimoFilter(List<Boolean> filterValues) {
        int i = 0;
        for(Integer key: mToponimoFilter.keySet()){
            mToponimoFilter.put(key, filterValues.get(i));
            i++;
        }
    }

    @Override
    public List<ToponimoResponse> applyFilter() {
        if (mBaseData != null) {
            List<ToponimoResponse> auxList = new ArrayList<>(mBaseData);
            if (!mToponimoFilter.isEmpty() && auxList.size() > 0) {
                Iterator<ToponimoResponse> iter = auxList.iterator();
                while (iter.hasNext()) {
                    ToponimoResponse toponimo = iter.next();
                    if (toponimo.getTipoloxia() != null && toponimo.getTipoloxia().getId() != null) {
                        if (mToponimoFilter.get(toponimo.getTipoloxia().getId()) != null) {
                            if (!mToponimoFilter.get(toponimo.getTipoloxia().getId())) {
                                iter.remove();
                            }
                        }
                    }
                }
            }

            // If filtering removed anything, an attached view is asked to recenter. Either way,
            // the filtered copy is returned.
            if (!mBaseData.equals(auxList))
                if(mView!=null)

                    mView.setShouldCenter(true);
                else
                    return auxList;

            return auxList;
        } else {
            // With no data loaded yet, this returns a new empty list rather than null.
            return new ArrayList<>();
        }
    }



    @Override
    public void findToponimos(ToponimoPaxinadoRequest toponimoPaxinadoRequest) {
        if (mView != null) {
            Disposable disposable = mToponimoService.getToponimoRexion(toponimoPaxinadoRequest)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<ToponimoPaxinadoResponse>(mView) {

                        @Override
                        public void onSuccess(ToponimoPaxinadoResponse toponimoPaxinadoResponse) {
                            // The view may have been dropped while the request was in flight.
                            // Returning here keeps the callback from touching a null view or
                            // replacing the data.
                            if(mView==null)
                                return;

                            super.onSuccess(toponimoPaxinadoResponse);
                            // The data must be assigned before updateData, which filters and sorts
                            // this same list in place.
                            mBaseData = toponimoPaxinadoResponse.getToponimos();
                            updateData(toponimoPaxinadoResponse);
                            mView.closeSearch();
                            mView.updateList();
                            // updateData has already removed non-VALIDADO entries from this same
                            // list. So error code 1 is shown both when a positive total comes with
                            // an empty page and when every returned record was unvalidated.
                            if (toponimoPaxinadoResponse.getTotal() > 0 && toponimoPaxinadoResponse.getToponimos().isEmpty()) {

                                mView.showError(1,"");


                            }
                        }

                    });
            if (compositeDisposable == null) {
                compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
            }
            compositeDisposable.add(disposable);





        }

    }

    @Override
    public void findToponimosSearch(ToponimoPaxinadoRequest toponimoPaxinadoRequest) {
        if (mView != null) {
            io.reactivex.Single<ToponimoPaxinadoResponse> response = mToponimoService.getToponimoRexion(toponimoPaxinadoRequest);
            if (compositeDisposable == null) {
                compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
            }
            compositeDisposable.add(response
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new CallbackWrapper<ToponimoPaxinadoResponse>(mView) {
                        @Override
                        public void onSuccess(ToponimoPaxinadoResponse toponimoPaxinadoResponse) {
                            if(mView==null)
                                return;

                            super.onSuccess(toponimoPaxinadoResponse);
                            mBaseData = toponimoPaxinadoResponse.getToponimos();
                            updateData(toponimoPaxinadoResponse);
                            mView.closeSearch();
                            mView.updateList();

                            if (toponimoPaxinadoResponse.getTotal() > 0 && toponimoPaxinadoResponse.getToponimos().isEmpty()) {

                                mView.showError(1,"");

                            }
                        }

                    }));


        }

    }

    @Override
    public List getFilteredToponimos() {
        return applyFilter();
    }


    @Override
    public List<ToponimoResponse> getmBaseData() {
        return mBaseData;
    }

    public void setmBaseData( List<ToponimoResponse> mBaseData) {
        this.mBaseData = mBaseData;
    }

    @Override
    public LinkedHashMap<Integer, Boolean> getmToponimoFilter() {
        return mToponimoFilter;
    }

    @Override
    public void setmToponimoFilter(LinkedHashMap<Integer, Boolean> mToponimoFilter) {
        this.mToponimoFilter = mToponimoFilter;
    }


    @Override
    public void removeNetCalls() {
        if (compositeDisposable != null)
            compositeDisposable.clear();
    }

    @Override
    public void setData(List<ToponimoResponse> toponimos) {
        this.mBaseData = toponimos;
    }

    /**
     * Always requests recentering first. It then removes in place every record whose estado is not
     * exactly VALIDADO and sorts the rest by spelling. mBaseData must be a non-null mutable list,
     * and every estado must be non-null, or compareTo throws.
     */
    public void updateData(ToponimoPaxinadoResponse toponimoPaxinadoResponse) {
        if(mView==null)
            return;

        mView.setShouldCenter(true);
        Iterator<ToponimoResponse> iterator = mBaseData.iterator();
        while (iterator.hasNext()) {
            ToponimoResponse toponimo = iterator.next();
            if (toponimo.getEstado().compareTo("VALIDADO") != 0) {
                iterator.remove();
            }
        }
        sortData(mBaseData);
    }

    @Override
    public void updateLugares(LinkedHashMap<Integer, String> concellos, LinkedHashMap<Integer, String> parroquias) {
        if(mView==null)
            return;
        mView.updateSearchList(concellos, parroquias);
    }

    /**
     * Uses String.compareTo, so the order is case-sensitive and by UTF-16 code unit, and a null
     * spelling throws.
     */
    private void sortData(List<ToponimoResponse> toponimos) {
        // Compare Toponimos alphabetically
        Collections.sort(toponimos, (o1, o2) -> o1.getSpelling().compareTo(o2.getSpelling()));
    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }
}
