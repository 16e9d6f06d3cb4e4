/*
 * Maps a typology key, given as a number or a text, plus a validation state to drawable or color
 * resource ids, and also holds the id, name and key of one typology. Each icon lookup in the
 * companion first matches the key and then picks the plain icon only when estado equals "VALIDADO"
 * exactly, returning the warning variant otherwise. Because estado defaults to an empty string, a
 * call without it gets the warning icon. Keys that match no case fall back to the terras
 * resources.
 */
package gal.xunta.microtoponimia.model.network.response

import android.util.Log

import gal.xunta.microtoponimia.R

class TipoloxiaResponse {

    companion object Parser {

        /**
         * Example: iconToponimo(16) gives ic_augas_warning because the empty default estado is not
         * "VALIDADO", while iconToponimo(16, "VALIDADO") gives ic_marker_augas.
         */
        fun iconToponimo(clave: Int, estado: String = ""): Int {

            return when (clave) {
                14 -> if (estado != "VALIDADO") R.drawable.ic_humano_warning else R.drawable.ic_marker_humano
                15 -> if (estado != "VALIDADO") R.drawable.ic_accidente_warning else R.drawable.ic_marker_accidente
                16 -> if (estado != "VALIDADO") R.drawable.ic_augas_warning else R.drawable.ic_marker_augas
                17 -> if (estado != "VALIDADO") R.drawable.ic_costa_warning else R.drawable.ic_marker_costa
                18 -> if (estado != "VALIDADO") R.drawable.ic_terras_warning else R.drawable.ic_marker_terras
                19 -> if (estado != "VALIDADO") R.drawable.ic_vias_warning else R.drawable.ic_marker_vias
                else -> {
                    // An unmatched key is logged under the COLOR tag, and the fallback is the
                    // plain terras marker whatever estado is.
                    Log.d("COLOR", "Ha fallado este colorsito" + clave)
                    R.drawable.ic_marker_terras
                }
            }


        }

        /**
         * Matching is exact and case-sensitive, so "Augas" falls to the default. Note that
         * "terrestres" maps to the accidente icons and not to terras, and any unknown text gives
         * round_terras regardless of estado.
         */
        fun roundToponimoClave(clave: String, estado: String = ""): Int {

            return when (clave) {
                "terrestres" -> if (estado != "VALIDADO") R.drawable.round_accidente_w else R.drawable.round_accidente
                "terras" -> if (estado != "VALIDADO") R.drawable.round_terras_w else R.drawable.round_terras
                "costeiros" -> if (estado != "VALIDADO") R.drawable.round_costa_w else R.drawable.round_costa
                "vias" -> if (estado != "VALIDADO") R.drawable.round_vias_w else R.drawable.round_vias
                "augas" -> if (estado != "VALIDADO") R.drawable.round_augas_w else R.drawable.round_augas
                "entidadeshumanas" -> if (estado != "VALIDADO") R.drawable.round_humana_w else R.drawable.round_humana
                else -> R.drawable.round_terras
            }

        }

        /**
         * Uses the same numeric key order as iconToponimo: 14 humana, 15 accidente, 16 augas, 17
         * costa, 18 terras, 19 vias.
         */
        fun roundToponimo(clave: Int, estado: String = ""): Int {

            return when (clave) {
                14 -> if (estado != "VALIDADO") R.drawable.round_humana_w else R.drawable.round_humana
                15 -> if (estado != "VALIDADO") R.drawable.round_accidente_w else R.drawable.round_accidente
                16 -> if (estado != "VALIDADO") R.drawable.round_augas_w else R.drawable.round_augas
                17 -> if (estado != "VALIDADO") R.drawable.round_costa_w else R.drawable.round_costa
                18 -> if (estado != "VALIDADO") R.drawable.round_terras_w else R.drawable.round_terras
                19 -> if (estado != "VALIDADO") R.drawable.round_vias_w else R.drawable.round_vias
                else -> R.drawable.round_terras
            }

        }

        /**
         * Returns the same resource as roundToponimo for every input, so a change to one mapping
         * has to be repeated in the other to keep them aligned.
         */
        fun roundToponimoMarker(clave: Int, estado: String = ""): Int {

            return when (clave) {
                14 -> if (estado != "VALIDADO") R.drawable.round_humana_w else R.drawable.round_humana
                15 -> if (estado != "VALIDADO") R.drawable.round_accidente_w else R.drawable.round_accidente
                16 -> if (estado != "VALIDADO") R.drawable.round_augas_w else R.drawable.round_augas
                17 -> if (estado != "VALIDADO") R.drawable.round_costa_w else R.drawable.round_costa
                18 -> if (estado != "VALIDADO") R.drawable.round_terras_w else R.drawable.round_terras
                19 -> if (estado != "VALIDADO") R.drawable.round_vias_w else R.drawable.round_vias
                else -> R.drawable.round_terras
            }

        }

        /**
         * Key 18 has no case of its own, so it gets R.color.terra through the default, just like
         * any unknown key.
         */
        fun colorToponimo(clave: Int): Int {

            return when (clave) {
                14 -> R.color.humanas
                15 -> R.color.terrestre
                16 -> R.color.augas
                17 -> R.color.costa
                19 -> R.color.vias
                else -> R.color.terra
            }

        }
    }

    /**
     * Copies only the three scalar fields from parent into a new instance.
     */
    constructor(parent: TipoloxiaResponse) {
        id = parent.id
        nome = parent.nome
        clave = parent.clave
    }

    /**
     * Leaves id, nome and clave null.
     */
    constructor()

    var id: Int? = null
    var nome: String? = null
    var clave: String? = null
}
