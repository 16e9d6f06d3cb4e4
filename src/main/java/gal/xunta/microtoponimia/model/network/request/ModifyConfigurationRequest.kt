/*
 * Holds three optional notification and email preference flags, all unset initially.
 */
package gal.xunta.microtoponimia.model.network.request

class ModifyConfigurationRequest {

    var notificacions_mobil: Boolean? = null

    var notificacions_web: Boolean? = null

    var recibir_emails: Boolean? = null
}
