/*
 * Describes a new toponym to submit. toModify converts it into a ModificarToponimoRequest aimed at
 * an existing id, and borrador is not carried over.
 */
package gal.xunta.microtoponimia.model.network.request

class NewToponimoRequest {
    var nome: String? = null
    var latitude: Double? = null
    var lonxitude: Double? = null
    var fonetica: String? = null
    var tipoloxia: Int? = null
    var subtipoloxia: Int? = null
    var subsubtipoloxia: Int? = null
    var descricion: String? = null
    var borrador: Boolean? = false

    /**
     * nome is copied even when null. Other fields are copied only when non-null, and the target
     * already defaults them to null. So, for example, a null latitude leaves res.latitude null,
     * and provincia, estado and the other edit-only fields always stay null.
     */
    fun toModify(modifyToponimoId: Long): ModificarToponimoRequest {
        val res = ModificarToponimoRequest()
        res.id = modifyToponimoId
        res.nome = nome
        if (latitude != null) res.latitude = latitude
        if (lonxitude != null) res.lonxitude = lonxitude
        if (fonetica != null) res.fonetica = fonetica
        if (tipoloxia != null) res.tipoloxia = tipoloxia
        if (subtipoloxia != null) res.subtipoloxia = subtipoloxia
        if (subsubtipoloxia != null) res.subsubtipoloxia = subsubtipoloxia
        if (descricion != null) res.descricion = descricion

        return res
    }
}
