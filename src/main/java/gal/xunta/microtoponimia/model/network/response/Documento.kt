/*
 * Holds a document attached to a toponym, every field nullable and null until set.
 */
package gal.xunta.microtoponimia.model.network.response

class Documento{
    var id:Long? = null
    var toponimo:Long? = null
    var nome:String? = null
    var ficheiro:String? = null
    var tipo:String? = null
    var envio:Long? = null

}
