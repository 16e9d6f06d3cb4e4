/*
 * Holds one contribution's fields and turns it into a ContribucionProfile tied to a user
 * identifier; id starts at 0 while every other field starts null.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.ContribucionProfile

class Contribucion {
    var id:Long = 0
    var nome: String? = null
    var latitude: Double? = null
    var lonxitude: Double? = null
    var tipoloxia: String? = null
    var parroquia: String? = null
    var concello: String? = null
    var provincia: String? = null
    var data_envio: Long? = null
    var estado:String? = null

    /**
     * Builds a new ContribucionProfile on each call, copying every field one to one and storing
     * mail as userId; latitude goes into latitide and lonxitude into longitude.
     */
    fun toContributionResponse(mail:String):ContribucionProfile{
        val contribucionProfile = ContribucionProfile()
        contribucionProfile.userId = mail
        contribucionProfile.nome = nome
        contribucionProfile.id = id
        contribucionProfile.latitide = latitude
        contribucionProfile.longitude = lonxitude
        contribucionProfile.tipoloxia = tipoloxia
        contribucionProfile.parroquia = parroquia
        contribucionProfile.concello = concello
        contribucionProfile.provincia = provincia
        contribucionProfile.data_envio = data_envio
        contribucionProfile.estado = estado
        return contribucionProfile
    }
}
