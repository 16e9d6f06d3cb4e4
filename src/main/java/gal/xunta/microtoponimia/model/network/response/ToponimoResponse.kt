/*
 * Holds one toponym as sent over the network and converts it into the Toponimo model. It can also
 * be filled from a Contribucion, and it implements Parcelable so Android can pass it between
 * components. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order. The three tipoloxia fields are not written, so a copy read back from a Parcel has them
 * null.
 */
package gal.xunta.microtoponimia.model.network.response

import android.os.Parcel
import android.os.Parcelable

import gal.xunta.microtoponimia.model.Toponimo

class ToponimoResponse() : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * writeValue is used for the nullable numbers so that a null survives the round trip. The
     * sequence id, spelling, concello, parroquia, provincia, latitude, longitude, fechaEnvio,
     * estado, descricion must match the reads in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(spelling)
        parcel.writeString(concello)
        parcel.writeString(parroquia)
        parcel.writeString(provincia)
        parcel.writeValue(latitude)
        parcel.writeValue(longitude)
        parcel.writeValue(fechaEnvio)
        parcel.writeString(estado)
        parcel.writeString(descricion)
    }

    var tipoloxia: TipoloxiaResponse? = null
    var subTipoloxia: TipoloxiaResponse? = null
    var subSubTipoloxia: TipoloxiaResponse? = null
    var id: Long? = null
    var spelling: String? = null
    var concello: String? = null
    var parroquia: String? = null
    var provincia: String? = null
    var latitude: Double? = null
    var longitude: Double? = null
    var fechaEnvio: Double? = null
    var estado: String? = null
    var descricion: String? = null

    /**
     * Overwrites only seven fields; latitude, longitude, descricion and the typologies keep
     * whatever values they held before.
     */
    fun parseContribution(contribucion: Contribucion) {
        this.concello = contribucion.concello
        this.fechaEnvio = contribucion.data_envio?.toDouble()
        this.estado = contribucion.estado
        this.spelling = contribucion.nome
        this.parroquia = contribucion.parroquia
        this.provincia = contribucion.provincia
        this.id = contribucion.id
    }

    /**
     * The top-level tipoloxia and descricion are not copied, and the sub-typologies are reduced to
     * their ids, with null when absent.
     */
    fun toModel(): Toponimo {

        val toponimo = Toponimo()
        toponimo.concello = this.concello
        toponimo.estado = this.estado
        // A null fechaEnvio stays null.
        toponimo.fechaEnvio = this.fechaEnvio?.toString()
        toponimo.id = this.id
        toponimo.latitude = this.latitude
        toponimo.longitude = this.longitude
        toponimo.parroquia = this.parroquia
        toponimo.provincia = this.provincia
        toponimo.spelling = this.spelling
        toponimo.subTipoloxia = this.subTipoloxia?.id
        toponimo.subSubTipoloxia = this.subSubTipoloxia?.id

        return toponimo

    }

    constructor(parcel: Parcel) : this() {
        // The safe cast as? Long turns a null or any non-Long value into null instead of throwing.
        id = parcel.readValue(Int::class.java.classLoader) as? Long
        spelling = parcel.readString()
        concello = parcel.readString()
        parroquia = parcel.readString()
        provincia = parcel.readString()
        latitude = parcel.readValue(Double::class.java.classLoader) as? Double
        longitude = parcel.readValue(Double::class.java.classLoader) as? Double
        fechaEnvio = parcel.readValue(Double::class.java.classLoader) as? Double
        estado = parcel.readString()
        descricion = parcel.readString()
    }

    /**
     * Named CREATOR so the platform finds it as the static field that Parcelable requires;
     * newArray returns an array whose slots are all null.
     */
    companion object CREATOR : Parcelable.Creator<ToponimoResponse> {
        override fun createFromParcel(parcel: Parcel): ToponimoResponse {
            return ToponimoResponse(parcel)
        }

        override fun newArray(size: Int): Array<ToponimoResponse?> {
            return arrayOfNulls(size)
        }
    }


}
