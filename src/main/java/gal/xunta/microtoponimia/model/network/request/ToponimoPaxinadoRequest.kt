/*
 * Gathers name, administrative area, type, paging and bounding-box filters for a toponym query.
 * index and itemspaxina set the page position and size.
 */
package gal.xunta.microtoponimia.model.network.request

class ToponimoPaxinadoRequest {
    var nome: String? = null
    var concello: Int? = null
    var parroquia: Int? = null
    var provincia: Int? = null
    var tipoloxia: Int? = null
    var index: Int? = null
    var itemspaxina: Int? = null
    var xmax: Double? = null
    var xmin: Double? = null
    var ymax: Double? = null
    var ymin: Double? = null
    var onlyToponimo: Boolean = false

    /**
     * Reports only the name and the four bounds, leaving out paging, area filters and
     * onlyToponimo.
     */
    override fun toString(): String {
        return "Position for $nome is xmax $xmax xmin $xmin ymax $ymax ymin $ymin"
    }
}
