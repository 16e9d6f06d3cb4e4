/*
 * Response carrying a nullable toponym id and reporting BaseResponse.type3 as its type.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class NewToponimoResponse : BaseResponse() {
    var id: Long? = null

    override fun getType(): Int {
        return BaseResponse.type3
    }
}
