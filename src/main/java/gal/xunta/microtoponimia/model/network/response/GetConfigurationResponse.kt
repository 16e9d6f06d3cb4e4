/*
 * Holds a configuration record: an id, a usuarioId and four nullable Boolean flags, with -1 as its
 * type.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class GetConfigurationResponse :BaseResponse(){
    var id:Long? = null
    var usuarioId:Long? = null
    var activas:Boolean? = null
    var web:Boolean? = null
    var app:Boolean? = null
    var enEmailAsociado:Boolean? = null



    override fun getType(): Int {
        return -1
    }
}
