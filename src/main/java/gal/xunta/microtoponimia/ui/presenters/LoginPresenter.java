/*
 * Handles the login screen. It checks that login and password are filled in and posts the
 * credentials through the login service. On success it stores the user and token, hands the token
 * to the renew interceptor, starts a background configuration fetch, and opens the main view
 * without waiting for that fetch. Failures are turned into view messages by exception type and
 * HTTP status, and the view can be dropped at any time, so each callback checks it first.
 */
package gal.xunta.microtoponimia.ui.presenters;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import gal.xunta.microtoponimia.R;
import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.api.UserService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.data.repository.UserRepository;
import gal.xunta.microtoponimia.data.repository.remote.TokenRenewInterceptor;
import gal.xunta.microtoponimia.di.ActivityScoped;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.response.GetConfigurationResponse;
import gal.xunta.microtoponimia.ui.contracts.LoginContract;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.net.SocketTimeoutException;

import javax.inject.Inject;

import retrofit2.HttpException;

import timber.log.Timber;

@ActivityScoped
public class LoginPresenter implements LoginContract.Presenter {

    private LoginContract.View mLoginView;
    @Inject
    UserService mUserService;
    @Inject
    public LoginService mLoginService;
    @Inject
    SharedPreferencesHelper mSharedPreferences;
    @Inject
    UserRepository repository;
    @Inject
    Application mApplication;
    @Inject
    TokenRenewInterceptor mTokenRenewInterceptor;
    /**
     * Shared user object: login fills it with the typed credentials before sending it, and later
     * steps read its login and email.
     */
    @Inject
    User mUser;

    @Inject
    public LoginPresenter() {
    }

    public LoginContract.View getmLoginView() {
        return mLoginView;
    }

    public void setmLoginView(LoginContract.View mLoginView) {
        this.mLoginView = mLoginView;
    }


    @Override
    public void clearSession() {
        mSharedPreferences.clearSession();
    }

    @Override
    public void parseError(Throwable ex) {
        // Expects a retrofit HttpException, and any other type fails the cast. Statuses 400 and
        // 401 also mark the login or password field; other codes only show a message.
        switch (((HttpException) ex).code()) {
            case 400:
                mLoginView.showErrorMessage(R.string.login_user_not_found_error);
                mLoginView.errorOnLogin();
                break;
            case 401:
                mLoginView.showErrorMessage(R.string.login_pass_error);
                mLoginView.errorOnPassword();
                break;
            case 404:
                mLoginView.showErrorMessage(R.string.login_error_server_down);
                break;

            case 429:
                mLoginView.showErrorMessage(R.string.login_error_too_manu_request);
                break;
            default:
                mLoginView.showErrorMessage(R.string.login_error_unknown);
                break;
        }
    }

    @Override
    public void dropView() {
        mLoginView = null;
    }

    @Override
    public void login() {
        if (mLoginView == null)
            return;
        // Both fields must be non-empty before any request is sent.
        if (checkUser()) {
            mUser.setLogin(mLoginView.getLogin());
            mUser.setContrasinal(mLoginView.getPassword());
            mUser.setEmail("123");

            Single<Token> delegate = mLoginService.login(mUser);

            DisposableSingleObserver<Token> observer = new DisposableSingleObserver<Token>() {
                @Override
                public void onSuccess(Token token) {
                    if (mLoginView == null)
                        return;
                    // These writes happen in this order before the token is given to the
                    // interceptor and before the configuration call is made.
                    mSharedPreferences.saveMail(mUser.getEmail());
                    mSharedPreferences.saveUser(mUser);
                    repository.refreshUserData();
                    mSharedPreferences.saveSession(token);
                    mTokenRenewInterceptor.setSessionToken(token.getToken());
                    // The configuration response is both fetched and handled on the io scheduler,
                    // and the main view opens without waiting for it.
                    mUserService.getconfiguracion("").subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.io())
                            .subscribeWith(new DisposableSingleObserver<GetConfigurationResponse>() {
                                @Override
                                public void onSuccess(GetConfigurationResponse getConfigurationResponse) {
                                    // Settings are stored in a preferences file named after the
                                    // login, so each user gets a separate file.
                                    saveData(mApplication.getSharedPreferences(
                                            "config_preference_" + mUser.getLogin(), Context.MODE_PRIVATE),
                                            getConfigurationResponse);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    Timber.d(e);
                                }
                            });
                    mLoginView.gotoMainView();
                }

                @Override
                public void onError(Throwable e) {
                    if (mLoginView == null)
                        return;
                    mLoginView.setLoadingIndicator(false);
                    // HTTP errors are mapped by status, a socket timeout gets the generic message,
                    // and any other error gets the parse-failure message.
                    if (e instanceof HttpException)
                        parseError(e);
                    else if (e instanceof SocketTimeoutException)
                        mLoginView.showErrorMessage(R.string.login_error_unknown);
                    else
                        mLoginView.showErrorMessage(R.string.login_error_fail_parse_response);
                }
            };

            delegate.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(observer);
        } else {
            mLoginView.showErrorMessage(0);
        }
    }

    @Override
    public void offline_mode() {
        // Clearing the interceptor's token means later requests carry no session token.
        mTokenRenewInterceptor.setSessionToken(null);

    }

    @Override
    public void singUp() {
        if (mLoginView == null)
            return;
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The activity is started from the Application context, not an Activity, which Android
        // only allows when the new-task flag is set.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setData(Uri.parse("https://toponymy.example/signup/request"));
        mApplication.startActivity(i);
    }

    @Override
    public void takeView(LoginContract.View view) {
        mLoginView = view;
    }

    private boolean checkUser() {
        // Needs an attached view whose login and password getters do not return null.
        return !(mLoginView.getLogin().isEmpty() || mLoginView.getPassword().isEmpty());
    }

    private void saveData(SharedPreferences genSharedPreferences, GetConfigurationResponse response) {

        // A missing flag in the response is stored as false. Each flag is written in its own edit,
        // and apply saves it in the background.
        genSharedPreferences.edit().putBoolean("SET_MOB",
                response.getApp() != null ? response.getApp() : false).apply();

        genSharedPreferences.edit().putBoolean("SET_WEB",
                response.getWeb() != null ? response.getWeb() : false).apply();

        genSharedPreferences.edit().putBoolean("SET_MAIL",
                response.getEnEmailAsociado() != null ? response.getEnEmailAsociado() : false).apply();

    }
}
