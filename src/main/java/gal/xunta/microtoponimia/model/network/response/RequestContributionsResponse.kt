/*
 * Wraps a list of contributions and can drop those whose estado is BORRAR.
 */
package gal.xunta.microtoponimia.model.network.response

import gal.xunta.microtoponimia.model.network.BaseResponse

class RequestContributionsResponse :BaseResponse(){
    var contribucions:List<Contribucion>? = null
    override fun getType(): Int {
        TODO("not implemented")
    }

    /**
     * Needs contribucions to be non-null. Removes entries whose estado equals BORRAR exactly,
     * stores the result back and returns a copy, so [BORRAR, X] leaves [X].
     */
    fun filterContribucion():List<Contribucion>{
        contribucions = contribucions!!.toMutableList().apply {
            val iterator = listIterator()
            while(iterator.hasNext()){
                if(iterator.next().estado == "BORRAR")iterator.remove()
            }
        }
        return contribucions!!.toList()
    }
}
