/*
 * Carries a toponym's full record, including comments, documents and three typology levels, and
 * turns it into the app's Toponimo model through toModel. It is Parcelable so it can travel in a
 * Parcel. writeToParcel and the Parcel constructor handle only the scalar and string fields, in
 * one fixed order that both must keep.
 */
package gal.xunta.microtoponimia.model.network.response

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import gal.xunta.microtoponimia.model.Toponimo
import gal.xunta.microtoponimia.model.network.BaseResponse
import gal.xunta.microtoponimia.util.Estados

class FichaToponimoResponse() : BaseResponse(), Parcelable {

    var comentarios: List<Comentarios>? = null
    var documentos: List<Documento>? = null
    var subsubtipoloxia: TipoloxiaResponse? = null
    var subtipoloxia: TipoloxiaResponse? = null
    var tipoloxia: TipoloxiaResponse? = null
    var id: Long? = null
    var latitude: Double? = null
    var lonxitude: Double? = null
    var fonetica: String? = null
    var nome: String? = null
    var provincia: String? = null
    var concello: String? = null
    var parroquia: String? = null
    var id_provincia: Int? = null
    var id_concello: Int? = null
    var id_parroquia: Int? = null
    var id_tipoloxia: Int? = null
    var estado: Int? = null
    var usuario: String? = null
    var descricion: String? = null
    var observacions: String? = null
    /**
     * Pins the JSON key to foneticaScript whatever the property is called.
     */
    @SerializedName("foneticaScript")
    var foneticaScript: String? = null

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one place without the other shifts every later value. comentarios, documentos and
     * the three TipoloxiaResponse fields are not read, so they are null after a round trip.
     */
    constructor(parcel: Parcel) : this() {
        // readValue gives back null when null was written, and the safe cast passes that through
        // as a null id.
        id = parcel.readValue(Int::class.java.classLoader) as? Long
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        lonxitude = parcel.readValue(Double::class.java.classLoader) as? Double
        fonetica = parcel.readString()
        nome = parcel.readString()
        provincia = parcel.readString()
        concello = parcel.readString()
        parroquia = parcel.readString()
        id_provincia = parcel.readValue(Int::class.java.classLoader) as? Int
        id_concello = parcel.readValue(Int::class.java.classLoader) as? Int
        id_parroquia = parcel.readValue(Int::class.java.classLoader) as? Int
        id_tipoloxia = parcel.readValue(Int::class.java.classLoader) as? Int
        estado = parcel.readValue(Int::class.java.classLoader) as? Int
        usuario = parcel.readString()
        descricion = parcel.readString()
        observacions = parcel.readString()
        foneticaScript = parcel.readString()
    }

    override fun getType(): Int {
        return type2
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nullable numbers go through writeValue, which records null as well as a value, while strings
     * use writeString; this order is the contract the Parcel constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(latitude)
        parcel.writeValue(lonxitude)
        parcel.writeString(fonetica)
        parcel.writeString(nome)
        parcel.writeString(provincia)
        parcel.writeString(concello)
        parcel.writeString(parroquia)
        parcel.writeValue(id_provincia)
        parcel.writeValue(id_concello)
        parcel.writeValue(id_parroquia)
        parcel.writeValue(id_tipoloxia)
        parcel.writeValue(estado)
        parcel.writeString(usuario)
        parcel.writeString(descricion)
        parcel.writeString(observacions)
        parcel.writeString(foneticaScript)
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR; newArray returns
     * an array of nulls for the framework to fill.
     */
    companion object CREATOR : Parcelable.Creator<FichaToponimoResponse> {
        override fun createFromParcel(parcel: Parcel): FichaToponimoResponse {
            return FichaToponimoResponse(parcel)
        }

        override fun newArray(size: Int): Array<FichaToponimoResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Maps into a new Toponimo. Each typology object is reduced to its id, or null when absent.
     * The document and comment lists are assigned as they are. fonetica, usuario, observacions and
     * the id_ fields are not carried over.
     */
    fun toModel(): Toponimo {
        val toponimo = Toponimo()
        toponimo.nome = nome
        // estado arrives as a numeric id and is turned into its string form by
        // Estados.findStringById.
        toponimo.estado = Estados.findStringById(estado)
        toponimo.concello = concello
        toponimo.id = id
        toponimo.descricion = descricion
        toponimo.latitude = latitude
        toponimo.longitude = lonxitude
        toponimo.parroquia = parroquia
        toponimo.provincia = provincia
        toponimo.subSubTipoloxia = subsubtipoloxia?.id
        toponimo.subTipoloxia = subtipoloxia?.id
        toponimo.tipoloxia = tipoloxia?.id
        toponimo.mDocumentos = documentos
        toponimo.comentarios = comentarios
        toponimo.foneticaScript = foneticaScript
        return toponimo
    }


}
