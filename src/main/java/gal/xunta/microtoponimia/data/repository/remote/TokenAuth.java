package gal.xunta.microtoponimia.data.repository.remote;

import androidx.annotation.Nullable;

import gal.xunta.microtoponimia.api.LoginService;
import gal.xunta.microtoponimia.data.repository.SharedPreferencesHelper;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import timber.log.Timber;

/**
 * Renews an expired session. When the server answers 401, it logs in again with the stored user,
 * stores the new session and repeats the request with the new token in the "token" header, the
 * header TokenRenewInterceptor sets. Returning null gives the 401 back to the caller.
 */
public class TokenAuth implements Authenticator {

    private final LoginService mLoginService;
    private final SharedPreferencesHelper mPreferences;

    public TokenAuth(LoginService loginService, SharedPreferencesHelper preferences) {
        this.mLoginService = loginService;
        this.mPreferences = preferences;
    }

    /**
     * Runs on OkHttp's thread, so the blocking login is allowed here.
     */
    @Nullable
    @Override
    public Request authenticate(@Nullable Route route, Response response) {
        // A request that was already repeated with a new token is not repeated again.
        if (response.priorResponse() != null) {
            return null;
        }
        User user = mPreferences.getUser();
        // Guests and users who never logged in have no credentials to renew the session with.
        if (user.getLogin() == null || user.getLogin().isEmpty()) {
            return null;
        }
        try {
            retrofit2.Response<Token> login = mLoginService.loginSinchronous(user).execute();
            Token token = login.body();
            if (!login.isSuccessful() || token == null || token.getToken() == null) {
                Timber.w("Session renewal refused: %d", login.code());
                return null;
            }
            mPreferences.saveSession(token);
            return response.request().newBuilder().header("token", token.getToken()).build();
        } catch (IOException e) {
            Timber.e(e);
            return null;
        }
    }
}
