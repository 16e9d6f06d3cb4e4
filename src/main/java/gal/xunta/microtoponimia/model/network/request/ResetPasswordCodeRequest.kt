/*
 * Bundles an email, a recovery code and a new password, all non-null. Only recoveryCode carries
 * explicit Gson annotations, on its backing field.
 */
package gal.xunta.microtoponimia.model.network.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordCodeRequest(var email: String,
                               @field:SerializedName("recoveryCode")
                               @field:Expose
                               var recoveryCode: String, var password: String)
