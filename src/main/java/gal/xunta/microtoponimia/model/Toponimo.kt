/*
 * Parcelable model of a toponym, so it can be passed between Android components in a Parcel.
 * writeToParcel writes scalar fields in a fixed order, and the Parcel constructor reads them back
 * in that same order; CREATOR calls that constructor when Android rebuilds an instance.
 * comentarios and mDocumentos are never written, so they are null after a round trip.
 */
package gal.xunta.microtoponimia.model

import android.os.Parcel
import android.os.Parcelable
import gal.xunta.microtoponimia.model.network.response.Comentarios
import gal.xunta.microtoponimia.model.network.response.Documento

class Toponimo : Parcelable {
    var comentarios: List<Comentarios>? = null
    var mDocumentos: List<Documento>? = null
    var nome: String? = null
    var concello: String? = null
    var estado: String? = null
    var fechaEnvio: String? = null
    var id: Long? = null
    var latitude: Double? = null
    var descricion: String? = null
    var longitude: Double? = null
    var parroquia: String? = null
    var provincia: String? = null
    var spelling: String? = null
    var foneticaScript: String? = null
    var subSubTipoloxia: Int? = null
    var subTipoloxia: Int? = null
    var tipoloxia: Int? = null

    constructor() {}
    /**
     * The reads must follow writeToParcel's order field by field; swapping two lines makes later
     * fields read the wrong values.
     */
    constructor(`in`: Parcel) {
        nome = `in`.readString()
        concello = `in`.readString()
        estado = `in`.readString()
        fechaEnvio = `in`.readString()
        // readValue returns the boxed value stored by writeValue, or null if null was written; as?
        // turns any other type into null instead of throwing.
        id = `in`.readValue(Int::class.java.classLoader) as? Long
        latitude = `in`.readValue(Double::class.java.classLoader) as? Double
        descricion = `in`.readString()
        longitude = `in`.readValue(Double::class.java.classLoader) as? Double
        parroquia = `in`.readString()
        provincia = `in`.readString()
        spelling = `in`.readString()
        foneticaScript = `in`.readString()
        subSubTipoloxia = `in`.readValue(Int::class.java.classLoader) as? Int
        subTipoloxia = `in`.readValue(Int::class.java.classLoader) as? Int
        tipoloxia = `in`.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Nullable numbers use writeValue, which records a type tag and so keeps null; writeString
     * also accepts null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nome)
        dest.writeString(concello)
        dest.writeString(estado)
        dest.writeString(fechaEnvio)
        dest.writeValue(id)
        dest.writeValue(latitude)
        dest.writeString(descricion)
        dest.writeValue(longitude)
        dest.writeString(parroquia)
        dest.writeString(provincia)
        dest.writeString(spelling)
        dest.writeString(foneticaScript)
        dest.writeValue(subSubTipoloxia)
        dest.writeValue(subTipoloxia)
        dest.writeValue(tipoloxia)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Toponimo?> = object : Parcelable.Creator<Toponimo?> {
            override fun createFromParcel(`in`: Parcel): Toponimo? {
                return Toponimo(`in`)
            }

            // Returns an array of nulls that the caller fills.
            override fun newArray(size: Int): Array<Toponimo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
