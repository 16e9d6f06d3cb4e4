/*
 * Retrofit POST endpoints under API_USUARIO for login, registration and two password-reset steps;
 * each sends its argument as the request body.
 */
package gal.xunta.microtoponimia.api;

import gal.xunta.microtoponimia.BuildConfig;
import gal.xunta.microtoponimia.model.User;
import gal.xunta.microtoponimia.model.network.Token;
import gal.xunta.microtoponimia.model.network.request.ResetPasswordCodeRequest;
import gal.xunta.microtoponimia.model.network.request.ResetPasswordRequest;

import io.reactivex.Completable;
import io.reactivex.Single;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {
    @POST(BuildConfig.API_USUARIO+"/login")
    Single<Token> login(@Body User user);


    /**
     * Same endpoint as login, but returns a Call that the caller runs itself, for example with
     * execute() off the main thread.
     */
    @POST(BuildConfig.API_USUARIO+"/login")
    Call<Token> loginSinchronous(@Body User user);

    @POST(BuildConfig.API_USUARIO+"/rexistro")
    Single<Token> register(@Body User user);

    /**
     * The Completable results only signal success or failure; no response body is parsed.
     */
    @POST(BuildConfig.API_USUARIO+"/recuperarcontrasinal")
    Completable resetPassword(@Body ResetPasswordRequest request);

    @POST(BuildConfig.API_USUARIO+"/contrasinaldesdecodigorecuperacion")
    Completable resetCodePassword(@Body ResetPasswordCodeRequest request);
}
