/*
 * Response for a toponym modification, adding no fields beyond BaseResponse.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class ModificarToponimoResponse :BaseResponse(){
    override fun getType(): Int {
        TODO("not implemented")
    }
}
