/*
 * Mutable set of optional fields describing an edit to an existing toponym. Every field starts
 * null. NewToponimoRequest.toModify fills it with an id, the name and only the non-null values it
 * holds.
 */
package gal.xunta.microtoponimia.model.network.request

class ModificarToponimoRequest {


    var id: Long? = null
    var nome: String? = null
    var latitude: Double? = null
    var lonxitude: Double? = null
    var fonetica: String? = null
    var descricion: String? = null
    var observacions: String? = null
    var provincia: Int? = null
    var concello: Int? = null
    var parroquia: Int? = null
    var tipoloxia: Int? = null
    var subtipoloxia: Int? = null
    var subsubtipoloxia: Int? = null
    var estado: Int? = null
    var eliminarfoneticaaudio: Boolean? = null
    var eliminarficheirosids: List<Long>? = null

}
