/*
 * Carries one page of toponym results with the total count, the page index and the page size, and
 * reports type1 as its type.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class ToponimoPaxinadoResponse: BaseResponse() {

    var toponimos: List<ToponimoResponse>? = null
    var total: Int? = null
    var index: Int? = null
    var itemsPaxina: Int? = null
        override fun getType(): Int {
            return type1
        }
}
