/*
 * Retrofit POST endpoints under API_USUARIO that read a user's profile, their Contribucion list
 * and their configuration, and that change the configuration.
 */
package gal.xunta.microtoponimia.api;

import gal.xunta.microtoponimia.BuildConfig;
import gal.xunta.microtoponimia.model.network.request.ModifyConfigurationRequest;
import gal.xunta.microtoponimia.model.network.request.RequestContributionsRequest;
import gal.xunta.microtoponimia.model.network.request.RequestProfileRequest;
import gal.xunta.microtoponimia.model.network.response.Contribucion;
import gal.xunta.microtoponimia.model.network.response.GetConfigurationResponse;
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UserService {

    @POST(BuildConfig.API_USUARIO+"/consultarperfil")
    Single<RequestProfileResponse> getProfile(@Body RequestProfileRequest request);

    /**
     * The response body is parsed straight into a List, not into a wrapping response object.
     */
    @POST(BuildConfig.API_USUARIO+"/listaraportes")
    Single<List<Contribucion>> getContributions(@Body RequestContributionsRequest request);

    /**
     * Accepts any Object as the body, so the caller decides what is sent and the converter decides
     * how it is written.
     */
    @POST(BuildConfig.API_USUARIO+"/consultarconfiguracion")
    Single<GetConfigurationResponse> getconfiguracion(@Body Object object);

    /**
     * Completes on success and errors otherwise; no body is parsed.
     */
    @POST(BuildConfig.API_USUARIO+"/modificarconfiguracion")
    Completable modifyConfig(@Body ModifyConfigurationRequest request);

}
