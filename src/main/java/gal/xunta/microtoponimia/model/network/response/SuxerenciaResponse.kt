/*
 * Declares a BaseResponse subtype that carries no fields of its own.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class SuxerenciaResponse : BaseResponse() {
    override fun getType(): Int {
        TODO("not implemented")
    }
}
