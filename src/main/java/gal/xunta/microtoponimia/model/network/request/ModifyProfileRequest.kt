/*
 * Holds optional profile text fields plus a token. Every field starts null, and here even
 * province, council and parish are strings rather than Int codes.
 */
package gal.xunta.microtoponimia.model.network.request

class ModifyProfileRequest {

    var nome: String? = null
    var apelidos: String? = null
    var telefono: String? = null
    var profesion: String? = null
    var estudios: String? = null
    var motivacion: String? = null
    var zonas_preferidas: String? = null
    var provincia: String? = null
    var concello: String? = null
    var parroquia: String? = null
    var foto_perfil: String? = null
    var token: String? = null
}
