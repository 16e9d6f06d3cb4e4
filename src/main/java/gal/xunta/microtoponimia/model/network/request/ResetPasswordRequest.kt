/*
 * Wraps the single non-null email string for a password reset.
 */
package gal.xunta.microtoponimia.model.network.request

class ResetPasswordRequest(var email: String)
