/*
 * Wraps a nullable token string; toString prefixes it with a fixed label.
 */
package gal.xunta.microtoponimia.model.network

class Token internal constructor(var token: String?) {
    override fun toString(): String {
        return "Ha llegado esto -> " + token!!
    }
}
