/*
 * Room entity for the user profile in the "User" table, keyed by mail. The two @Ignore lists are
 * kept only in memory. toResponse copies the stored profile fields into a new
 * RequestProfileResponse.
 */
package gal.xunta.microtoponimia.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse

@Entity(tableName = "User")
class UserProfile {
    /**
     * Primary key, so a second insert with the same mail targets the same row.
     */
    @PrimaryKey
    var mail: String = ""
    var nome: String? = null
    var apelidos: String? = null
    var telefono: String? = null
    var profesion: String? = null
    var estudios: String? = null
    var foto_perfil: String? = null
    var motivacion: String? = null
    var zonas_preferidas: String? = null
    var provincia: String? = null
    var concello: String? = null
    var parroquia: String? = null
    @Ignore
    var premios: List<RequestProfileResponse.Premio>? = null
    @Ignore
    var provincias: List<RequestProfileResponse.Provinicia>? = null


    /**
     * Always returns a new object, never null despite the type; mail, premios and provincias are
     * not copied.
     */
    fun toResponse(): RequestProfileResponse? {
        val response= RequestProfileResponse()
        response.nome = nome
        response.apelidos = apelidos
        response.telefono = telefono
        response.profesion = profesion
        response.estudios = estudios
        response.motivacion = motivacion
        response.zonas_preferidas = zonas_preferidas
        response.provincia = provincia
        response.concello = concello
       response.parroquia = parroquia
        response.foto_perfil   = foto_perfil

        return response
    }
}
