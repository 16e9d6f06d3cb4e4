/*
 * Gson-mapped model of a query response: a nullable list of Result entries, each holding a layer
 * id, layer and display-field names, a value and an Attributes record of administrative-area
 * fields, plus an optional XuntaError with code, message and details. Every property starts null
 * and is set only when its JSON key is present, so readers must null-check at each level (results,
 * then attributes, then the single field).
 */
package gal.xunta.microtoponimia.model.network.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import gal.xunta.microtoponimia.model.network.BaseResponse

class XuntaResponse : BaseResponse() {

    override fun getType(): Int = TODO("not implemented")

    var results: List<Result>? = null
    var error: XuntaError? = null

    inner class XuntaError {
        var code: Int? = null
        var message: String? = null
        var details: List<Any>? = null
    }

    inner class Attributes {
        @SerializedName("CODNUT1")
        @Expose
        var cODNUT1: String? = null

        @SerializedName("CODNUT2")
        @Expose
        var cODNUT2: String? = null

        @SerializedName("COUNTRY")
        @Expose
        var cOUNTRY: String? = null

        @SerializedName("PROVINCIA")
        @Expose
        var pROVINCIA: String? = null

        @SerializedName("CONCELLO")
        @Expose
        var cONCELLO: String? = null

        @SerializedName("NATCODE")
        @Expose
        var nATCODE: String? = null

        @SerializedName("SHAPE")
        @Expose
        var sHAPE: String? = null

        @SerializedName("NATLEVEL")
        @Expose
        var nATLEVEL: String? = null

        @SerializedName("CODCONC")
        @Expose
        var cODCONC: String? = null

        @SerializedName("CAPITAL")
        @Expose
        var cAPITAL: String? = null

        @SerializedName("CODPROV")
        @Expose
        var cODPROV: String? = null

        @SerializedName("NOMEMAY")
        @Expose
        var nOMEMAY: String? = null

        @SerializedName("OBJECTID")
        @Expose
        var oBJECTID: String? = null

        @SerializedName("Concello")
        @Expose
        var concello: String? = null

        @SerializedName("CodCONC")
        @Expose
        var codCONC: String? = null

        @SerializedName("NAMEUNIT")
        @Expose
        var nAMEUNIT: String? = null

        @SerializedName("Parroquia")
        @Expose
        var parroquia: String? = null

        @SerializedName("CodPARRO")
        @Expose
        var codPARRO: String? = null

        @SerializedName("INSPIREID")
        @Expose
        var iNSPIREID: String? = null

        @SerializedName("Shape")
        @Expose
        var shape: String? = null

        @SerializedName("PERIMETRO")
        @Expose
        var pERIMETRO: String? = null

        @SerializedName("SUPERFICIE")
        @Expose
        var sUPERFICIE: String? = null

        @SerializedName("CODNUT3")
        @Expose
        var cODNUT3: String? = null
    }

    /**
     * One matched feature: layerId and layerName tell which layer it came from, and attributes
     * holds that layer's fields.
     */
    inner class Result {
        @SerializedName("layerId")
        @Expose
        var layerId: Int? = null

        @SerializedName("layerName")
        @Expose
        var layerName: String? = null

        @SerializedName("displayFieldName")
        @Expose
        var displayFieldName: String? = null

        @SerializedName("value")
        @Expose
        var value: String? = null

        @SerializedName("attributes")
        @Expose
        var attributes: Attributes? = null
    }
}
