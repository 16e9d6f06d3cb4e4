/*
 * Observes a single RxJava result of a BaseResponse subtype and mirrors its life cycle on a
 * BaseView: the loading indicator turns on at subscription and off at success or error. Errors are
 * sorted by exception class into the BaseResponse codes, and an HTTP 401 sends the user to login
 * instead. Every view call is skipped when the wrapper was built with a null view.
 */
package gal.xunta.microtoponimia.model.network;

import gal.xunta.microtoponimia.ui.BaseView;

import io.reactivex.observers.DisposableSingleObserver;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

import timber.log.Timber;

public class CallbackWrapper<T extends BaseResponse> extends DisposableSingleObserver<T> {

    private BaseView view;

    public CallbackWrapper(BaseView view) {
        this.view = view;
    }

    @Override
    protected void onStart() {
        Timber.d("onStart: ");
        super.onStart();
        if (view == null) return;
        view.setLoadingIndicator(true);
    }

    @Override
    public void onSuccess(T t) {
        Timber.d("ha finalizado %s", t.toString());
        if (view == null) return;
        view.setLoadingIndicator(false);

    }


    @Override
    public void onError(Throwable e) {
        Timber.e("Tenemos un problema ++" + e);
        if (view == null) return;
        view.setLoadingIndicator(false);
        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            // An HTTP error whose response or error body is null only hides the indicator and
            // shows no message.
            if (error.response() != null && error.response().errorBody() != null && error.response().errorBody() != null) {
                if (error.response().code() == 401) {
                    view.goToLogin();

                } else {
                    view.showError(BaseResponse.HTTP_EXCEPTION, error.message());
                }
            }
        } else if ((e instanceof SocketTimeoutException) || (e instanceof TimeoutException)) {
            view.showError(BaseResponse.TIMEOUT_EXCEPTION, e.getMessage());
        } else if (e instanceof IOException) {
            view.showError(BaseResponse.IO_EXCEPTION, "");
        } else {
            view.showError(BaseResponse.UNKNOWN_EXCEPTION, e.getMessage());
        }
    }
}
