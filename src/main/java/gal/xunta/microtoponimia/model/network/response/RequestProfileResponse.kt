/*
 * Holds a user profile as read from a network reply, together with nested award and province
 * entries, and converts it into a UserProfile model through toProfile. Every field is a public var
 * that starts empty, so the response is filled from outside before toProfile is called.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.UserProfile
import gal.xunta.microtoponimia.model.network.BaseResponse

class RequestProfileResponse: BaseResponse() {

    var nome: String? = null
    var apelidos: String? = null
    /**
     * Unlike the other fields, mail defaults to an empty string instead of null, so the copy into
     * the profile never starts out null.
     */
    var mail: String = ""
    var profesion: String? = null
    var estudios: String? = null
    var zonas_preferidas: String? = null
    var provincia: String? = null
    var concello: String? = null
    var parroquia: String? = null
    var foto_perfil: String? = null
    var motivacion: String? = null
    var telefono: String? = null
    var premios: List<Premio>? = null
    var provincias: List<Provinicia>? = null


    /**
     * Each award field is nullable and stays null unless filled in.
     */
    class Premio {

        var ano: Int? = null
        var categoria_id: Int? = null
        var clasificacion: Int? = null

        var categoria_detalles: String? = null
        var premio_descricion: String? = null
        var mes: Int? = null
        var cateogira_descricion: String? = null

    }

    class Provinicia {

        var id: Int? = null
        var nome: String? = null

    }

    override fun getType(): Int {
        TODO("not implemented")
    }

    /**
     * Builds a new UserProfile on each call and copies the scalar contact and location fields one
     * by one; motivacion, premios and provincias are not carried over and remain only on the
     * response.
     */
    fun toProfile(): UserProfile {
        val profile = UserProfile()

        profile.nome = this.nome
        profile.apelidos = this.apelidos
        profile.mail = this.mail
        profile.profesion = this.profesion
        profile.estudios = this.estudios
        profile.zonas_preferidas = this.zonas_preferidas
        profile.provincia = this.provincia
        profile.concello = this.concello
        profile.parroquia = this.parroquia
        profile.foto_perfil = this.foto_perfil
        profile.telefono = this.telefono

        return profile
    }
}
