/*
 * Sends the notification settings built by the view to UserService and reports the outcome back to
 * the view. takeView must come first, since modifyNofiticationSetting reads the request from mView
 * straight away. The answer arrives on the main thread and is dropped if the view has been
 * detached by then.
 */
package gal.xunta.microtoponimia.ui.presenters;

import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.ui.contracts.NotificationsContract;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class NotificationsPresenter implements NotificationsContract.Presenter {
    @Inject
    UserService mUserService;
    @Inject
    SharedPreferencesHelper mHelper;
    @Inject
    TokenRenewInterceptor mTokenRenewInterceptor;
    private NotificationsContract.View mView;

    @Override
    public void clearSession() {
    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void parseError(Throwable throwable) {
    }

    @Override
    public void takeView(NotificationsContract.View view) {
        mView = view;
    }

    @Override
    public void modifyNofiticationSetting() {
        mTokenRenewInterceptor.setSessionToken(mHelper.getSession().getToken());
        // generateRequest runs on the calling thread; only the network call moves to the io
        // scheduler.
        Completable c = mUserService.modifyConfig(mView.generateRequest());
        // The subscription is not kept, so dropView does not cancel it; the null checks stop a
        // late answer from reaching a detached view.
        c.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
            if (mView != null)
                mView.showOk();
        }, throwable -> {
            if (mView != null)
                mView.showError(-1, "");
        });
    }


}
