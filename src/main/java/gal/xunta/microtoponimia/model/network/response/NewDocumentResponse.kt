/*
 * Response holding an optional raw byte payload in mData, null until assigned.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class NewDocumentResponse : BaseResponse() {
    override fun getType(): Int {
        TODO("not implemented")
    }

    var mData: ByteArray? = null;
}
