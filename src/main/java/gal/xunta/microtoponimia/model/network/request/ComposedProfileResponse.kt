/*
 * Bundles a profile response with a contributions response. The constructor's contribution list is
 * stored into a contributions object created at declaration, so mContribution starts non-null.
 */
package gal.xunta.microtoponimia.model.network.request

import gal.xunta.microtoponimia.model.network.BaseResponse
import gal.xunta.microtoponimia.model.network.response.Contribucion
import gal.xunta.microtoponimia.model.network.response.RequestContributionsResponse
import gal.xunta.microtoponimia.model.network.response.RequestProfileResponse

class ComposedProfileResponse internal constructor(contribucions: List<Contribucion>?, var mProfile: RequestProfileResponse?) : BaseResponse() {
    var mContribution: RequestContributionsResponse? = RequestContributionsResponse()

    override fun getType(): Int = TODO("not implemented")

    /**
     * Kotlin runs initializers in declaration order, so mContribution already holds a fresh object
     * when this block fills it.
     */
    init {
        mContribution!!.contribucions = contribucions
    }
}
