/*
 * Holds a single optional token, null until the caller sets it.
 */
package gal.xunta.microtoponimia.model.network.request

class RequestProfileRequest {


    var token: String? = null
}
