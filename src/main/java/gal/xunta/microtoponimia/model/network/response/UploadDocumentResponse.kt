/*
 * Carries one nullable file name, nomeficheiro, as a BaseResponse subtype.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class UploadDocumentResponse : BaseResponse() {
    var nomeficheiro: String? = null
    override fun getType(): Int {
        TODO("not implemented")
    }
}
