/*
 * Retrofit endpoints for Toponimo records: paged and region queries, saving, fetching a record's
 * details, modifying, sending a Suxerencia, uploading files and phonetic audio, and downloading by
 * URL. Paths are relative to the Retrofit base URL. The two upload paths are written in full
 * instead of being built from API_TOPONIMO, which holds the same "api/mobil/" prefix.
 */
package gal.xunta.microtoponimia.api;

import gal.xunta.microtoponimia.BuildConfig;
import gal.xunta.microtoponimia.model.network.request.FichaToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.ModificarToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.NewToponimoRequest;
import gal.xunta.microtoponimia.model.network.request.SuxerenciaRequest;
import gal.xunta.microtoponimia.model.network.request.ToponimoPaxinadoRequest;
import gal.xunta.microtoponimia.model.network.response.FichaToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.NewToponimoResponse;
import gal.xunta.microtoponimia.model.network.response.ToponimoPaxinadoResponse;
import gal.xunta.microtoponimia.model.network.response.UploadDocumentResponse;

import io.reactivex.Completable;
import io.reactivex.Single;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ToponimoService {
    /**
     * Both listing queries share the same request and response types; only the server path
     * differs.
     */
    @POST(BuildConfig.API_TOPONIMO+"toponimos/obtertoponimospaxinados")
    Single<ToponimoPaxinadoResponse> getToponimoPaxinado(@Body ToponimoPaxinadoRequest request);

    @POST(BuildConfig.API_TOPONIMO+"toponimos/obtertoponimosrexion")
    Single<ToponimoPaxinadoResponse> getToponimoRexion(@Body ToponimoPaxinadoRequest request);

    @POST(BuildConfig.API_TOPONIMO+"toponimos/gardartoponimo/")
    Single<NewToponimoResponse> newNewToponimo(@Body NewToponimoRequest request);
    @POST(BuildConfig.API_TOPONIMO+"toponimos/obterfichatoponimo")
    Single<FichaToponimoResponse> getFichaToponimo(@Body FichaToponimoRequest request);

    /**
     * The caller passes Content-Type for each call as a header and builds the multipart body with
     * the file parts.
     */
    @POST("api/mobil/subirficheiro")
    Single<UploadDocumentResponse> uploadDocument(@Header("Content-Type") String headers, @Body MultipartBody body);


    /**
     * Sends a custom mimeType header next to Content-Type, both set for each call.
     */
    @POST("api/mobil/subiraudiofonetica")
    Single<UploadDocumentResponse> uploadFonetica(@Header("Content-Type") String contentType,@Header("mimeType") String mimeType ,@Body MultipartBody body);

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

    @POST(BuildConfig.API_TOPONIMO+"toponimos/modificartoponimo")
    Completable modificarToponimo(@Body ModificarToponimoRequest request);

    @POST(BuildConfig.API_TOPONIMO+"toponimos/enviarsuxerencia")
    Completable sendSuxerencia(@Body SuxerenciaRequest request);

}
