/*
 * Carries one optional identifier, serialized by Gson under the key id.
 */
package gal.xunta.microtoponimia.model.network.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FichaToponimoRequest internal constructor(mId: Long?) {

    /**
     * JvmName pins the Java accessor names to getmId and setmId.
     */
    @SerializedName("id")
    @Expose
    @get:JvmName("getmId")
    @set:JvmName("setmId")
    var mId: Long? = null

    init {
        this.mId = mId
    }
}
