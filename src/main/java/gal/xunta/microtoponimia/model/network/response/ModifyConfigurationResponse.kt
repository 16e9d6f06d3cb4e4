/*
 * Response with no fields of its own, reporting -1 as its type.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class ModifyConfigurationResponse : BaseResponse() {
    override fun getType(): Int {
        return -1
    }
}
