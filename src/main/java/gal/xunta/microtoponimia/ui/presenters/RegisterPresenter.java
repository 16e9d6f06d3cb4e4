/*
 * Handles account sign-up: singUp builds a User from the view's mail and password, sends it
 * through LoginService.register on the io scheduler, and on success stores the user and the
 * returned session before moving to the main view. Failures go through parseError, which turns the
 * HTTP status into a message resource shown on the view. The view is attached with takeView or
 * setmRegisterView and removed with dropView; both callbacks check for a null view before touching
 * it.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.annotation.SuppressLint;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.ui.contracts.RegisterContract;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.HttpException;

public class RegisterPresenter implements RegisterContract.Presenter {
    private RegisterContract.View mRegisterView;
    /**
     * Kept between singUp and its success callback so the mail and user that were sent are the
     * ones saved.
     */
    private User mUser;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    @Inject
    public LoginService mUserService;

    @Inject
    UserRepository repository;

    @Inject
    public RegisterPresenter() {
    }


    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }

    @Override
    public void dropView() {
        mRegisterView = null;
    }

    @Override
    public void parseError(Throwable e) {
        // Errors without an HTTP status (e.g. no connection) are reported as unknown
        if (!(e instanceof HttpException)) {
            mRegisterView.showRegisterError(R.string.error_unknown);
            return;
        }
        HttpException exception = (HttpException) e;

        // Example: a 409 response shows register_error_user_taken, while a 500 falls through to
        // default and shows error_unknown.
        switch (exception.code()) {
            case 401:
                mRegisterView.showRegisterError(R.string.register_error_user);
                break;

            case 404:
                mRegisterView.showRegisterError(R.string.error_server_down);
                break;

            case 409:
                mRegisterView.showRegisterError(R.string.register_error_user_taken);
                break;

            default:
                mRegisterView.showRegisterError(R.string.error_unknown);
                break;
        }
    }

    @Override
    public void takeView(RegisterContract.View view) {
        this.mRegisterView = view;
    }

    public RegisterContract.View getmRegisterView() {
        return mRegisterView;
    }

    public void setmRegisterView(RegisterContract.View mRegisterView) {
        this.mRegisterView = mRegisterView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void singUp() {
        // Without a view there is no mail or password to read, so the call does nothing.
        if(mRegisterView == null)
            return;
        mRegisterView.setLoadingIndicator(true);
        // The mail is passed as both the first and the third constructor argument.
        mUser = new User(mRegisterView.getMail(), mRegisterView.getPassword(), mRegisterView.getMail());
        Single<Token> userObservable =
                mUserService.register(mUser);

        DisposableSingleObserver<Token> observer = new DisposableSingleObserver<Token>() {

            @Override
            public void onSuccess(Token session) {
                // The user may have left the sign-up screen while the request was pending.
                if (mRegisterView == null)
                    return;
                mRegisterView.setLoadingIndicator(false);
                // The mail and user are saved and a user-data refresh is requested before the
                // session is saved and the main view opened.
                mSharedPreferences.saveMail(mUser.getEmail());
                mSharedPreferences.saveUser(mUser);

                repository.refreshUserData();

                mSharedPreferences.saveSession(session);
                mRegisterView.gotoMainView();
            }

            @Override
            public void onError(Throwable e) {
                if (mRegisterView == null)
                    return;
                mRegisterView.setLoadingIndicator(false);
                parseError(e);
            }
        };
        // The observer is not added to any container, so dropView does not cancel the request; the
        // null checks in both callbacks cover a view that has gone away.
        userObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer);


    }
}
