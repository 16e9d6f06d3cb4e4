/*
 * Sends a GET with a fixed query string plus one geometry value marked with
 * JsonQueryParameters.Json, and maps the reply to XuntaResponse.
 */
package gal.xunta.microtoponimia.api;

import gal.xunta.microtoponimia.model.network.response.XuntaResponse;
import gal.xunta.microtoponimia.util.JsonQueryParameters;
import gal.xunta.microtoponimia.util.geometry;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface XuntaServices {
    @GET("identify?f=pjson&tolerance=3&returnGeometry=false&imageDisplay=1920,492,96&geometryType=esriGeometryPoint&mapExtent=1,1,1,1&layers=visible:11,17")
    Single<XuntaResponse> obterLocalizacionPorCoordenadas(@JsonQueryParameters.Json @Query("geometry") geometry coordinates);
}
