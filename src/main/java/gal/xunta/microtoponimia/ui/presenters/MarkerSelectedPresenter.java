/*
 * Loads the details of a toponym into the view, downloads its audio, and sends a report that the
 * toponym does not exist. The detail lookup and the report are Rx streams that run on the io
 * scheduler, are observed on the main thread and are collected in compositeDisposable. The audio
 * download is a Retrofit Call enqueued on its own. The view is set through setmView and cleared by
 * dropView, and the callbacks recheck it because a response can arrive after it is gone.
 */
package gal.xunta.microtoponimia.ui.presenters;

import gal.xunta.microtoponimia.api.ToponimoService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.model.network.CallbackWrapper;
import gal.xunta.microtoponimia.model.network.request.FichaToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.SuxerenciaRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.ui.contracts.MarkerSelectedContract;
import gal.xunta.microtoponimia.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@ActivityScoped
public class MarkerSelectedPresenter implements MarkerSelectedContract.Presenter {

    @Inject
    TokenRenewInterceptor token;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    @Inject
    public ToponimoService mService;
    /**
     * Holds the Rx subscriptions so removeNetCalls can dispose them together. clear() keeps the
     * container usable for later requests.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    private MarkerSelectedContract.View mView;

    /**
     * Leaves mView unchanged, because the view reaches this presenter only through setmView.
     */
    @Override
    public void takeView(MarkerSelectedContract.View view) {

    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void findToponimoDetails(FichaToponimoRequest request) {
        // With no view there is nothing to show, so no request is sent.
        if (mView == null) {
            return;
        }
        Disposable disposable = mService.getFichaToponimo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new CallbackWrapper<FichaToponimoResponse>(mView) {
                    @Override
                    public void onSuccess(FichaToponimoResponse response) {
                        // Checked again because dropView may have run while the request was in
                        // flight.
                        if (mView == null) {
                            return;
                        }

                        // The CallbackWrapper base handling runs before the view fields are filled
                        // and the marker is placed.
                        super.onSuccess(response);

                        mView.fillFields(response);
                        mView.setMarker();
                    }

                });

        compositeDisposable.add(disposable);

    }

    @Override
    public void getAudio(final File temp, String url) {

        // This Call is not added to compositeDisposable, so removeNetCalls does not cancel it.
        Call<ResponseBody> call = mService.downloadFile(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body, or a write that Util.writeResponseBodyToDisk reports as failed,
                // ends here without telling the view.
                if (response.body() != null) {
                    if (Util.writeResponseBodyToDisk(response.body(), temp)) {
                        if (mView == null) {
                            // The view is already gone, so the downloaded file is deleted.
                            temp.delete();
                            return;
                        }
                        mView.updateAudioView(temp);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failures are reported only while a view is still attached.
                if (mView == null) {
                    return;
                }

                mView.audioError();
            }
        });
    }

    @Override
    public boolean isUserLoggedin() {
        return mSharedPreferences.userLoggedIn();
    }

    @Override
    public void removeNetCalls() {
        // Disposes the pending requests from findToponimoDetails and toponimoDoesNotExist, after
        // which their callbacks no longer reach the view.
        compositeDisposable.clear();
    }

    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }

    @Override
    public void setSuggestion() {
        mView.goToSuggestion();
    }

    @Override
    public void toponimoDoesNotExist(Long id) {
        // The report carries only the toponym id and the non-existence flag. For example, id 42
        // sends toponimo 42 with nonexiste true.
        SuxerenciaRequest suxerencia = new SuxerenciaRequest();
        suxerencia.setToponimo(id);
        suxerencia.setNonexiste(true);

        // The lambdas read the view when the call completes, not at subscription time, and skip
        // it once it has been dropped.
        Disposable disposable = mService.sendSuxerencia(suxerencia)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    if (getmView() != null) {
                        getmView().showConfirmation();
                    }
                }, throwable -> {
                    if (getmView() != null) {
                        // The view receives -1 as the code together with the throwable's message,
                        // which can be null.
                        getmView().showError(-1, throwable.getMessage());
                    }
                });

        compositeDisposable.add(disposable);
    }

    @Override
    public void parseError(Throwable e) {

    }

    public MarkerSelectedContract.View getmView() {
        return mView;
    }

    public void setmView(MarkerSelectedContract.View mView) {
        this.mView = mView;
    }


}
