/*
 * Holds one comment on a toponym as plain nullable fields, all null until set.
 */
package gal.xunta.microtoponimia.model.network.response

class Comentarios{
     var id:Int? = null
     var toponimo:Int? = null
     var comentario:String? = null
     var util:Int? = null
     var usuario:Int? = null
     var data:String? = null
}
