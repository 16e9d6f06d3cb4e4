/*
 * Holds a notification's id, titulo and text, all nullable, and reports -1 as its type.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class GetNotificationResponse :BaseResponse(){
    var id:Long? = null
    var titulo: String? = null
    var text: String? = null

    override fun getType(): Int {
        return -1
    }
}
