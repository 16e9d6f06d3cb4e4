/*
 * Room entity for one contribution row in the "Contribucion" table, keyed by id.
 * toContribucionResponse copies its fields into a new network Contribucion object.
 */
package gal.xunta.microtoponimia.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import gal.xunta.microtoponimia.model.network.response.Contribucion

@Entity(tableName = "Contribucion")
class ContribucionProfile {

    @PrimaryKey
    var id: Long = 0

    var userId: String? = null

    var nome: String? = null

    var tipoloxia: String? = null

    var parroquia: String? = null

    var concello: String? = null

    var provincia: String? = null

    /**
     * Read as the latitude by toContribucionResponse, which writes it to the response's latitude
     * field.
     */
    var latitide: Double? = null

    var longitude: Double? = null

    var data_envio: Long? = null

    var estado: String? = null


    /**
     * Always returns a new object, never null despite the nullable type; userId is not carried
     * over.
     */
    fun toContribucionResponse(): Contribucion? {

        val contribucionResponse = Contribucion()
        contribucionResponse.id = id
        contribucionResponse.latitude = latitide
        // The stored longitude goes to the response field named lonxitude.
        contribucionResponse.lonxitude = longitude
        contribucionResponse.nome = nome
        contribucionResponse.tipoloxia = tipoloxia
        contribucionResponse.parroquia = parroquia
        contribucionResponse.concello = concello
        contribucionResponse.provincia = provincia
        contribucionResponse.data_envio = data_envio
        contribucionResponse.estado = estado
        return contribucionResponse
    }

}
