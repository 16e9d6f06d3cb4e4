/*
 * Empty class: no fields, no methods and no BaseResponse parent.
 */
package gal.xunta.microtoponimia.model.network.response

class ModifyProfileResponse {

}
