/*
 * Holds an optional suggestion about the toponym identified by toponimo. nonexiste defaults to
 * false, and every other field, including the reported document list, starts null.
 */
package gal.xunta.microtoponimia.model.network.request

class SuxerenciaRequest {

    var toponimo: Long? = null
    var nome: String? = null
    var latitude: Double? = null
    var lonxitude: Double? = null
    var fonetico: String? = null
    var tipoloxia: Int? = null
    var nonexiste: Boolean? = false
    var subtipoloxia: Int? = null
    var subsubtipoloxia: Int? = null
    var documentosreportados: List<String>? = null
    var audiofoneticareportado: Boolean? = null
}
