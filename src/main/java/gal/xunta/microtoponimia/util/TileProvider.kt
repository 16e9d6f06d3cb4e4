/*
 * Supplies map tiles by turning each tile coordinate into a bounding box and fetching a JPEG
 * through a WMS GetMap request for the chosen layer. The image is re-encoded as PNG bytes for a
 * Tile. Failed fetches give NO_TILE, and the constructor's action runs only on the first failure,
 * tracked by showError. The layer is fixed from the type string when the provider is built.
 */
package gal.xunta.microtoponimia.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import com.google.android.gms.maps.model.Tile
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

class TileProvider(var context: Context,type:String, var action: () -> Unit) : com.google.android.gms.maps.model.TileProvider {
    private val TILE_SIZE_DP = 256
    private val FINAL_URL = "https://ideg.xunta.gal/servizos/services/Raster/%s/MapServer/WMSServer?REQUEST=GetMap&SERVICE=WMS&VERSION=1.3.0&STYLES=&FORMAT=image/jpeg&CRS=CRS:84&BBOX=%s,%s,%s,%s&WIDTH=%s&HEIGHT=%s&LAYERS=1"
    var mapType = parseTile(type)
    var showError: Boolean = true

    /**
     * Maps display names to the layer segment used in the URL; "PNOA_2014" passes through
     * unchanged and any unmatched string falls back to it.
     */
    fun parseTile(type: String)=  when (type) {
        "Ortofoto 2002 - 2003" -> { "orto_2002_2003" }
        "Ortofoto 1956 - 1957" -> { "orto_1956_1957" }
        "PNOA_2014" -> { type }
        else -> {"PNOA_2014"}
    }

    override fun getTile(x: Int, y: Int, zoom: Int): Tile {
        val bounds = BboxUtil().tile2boundingBox(x, y, zoom)
        // The requested image width and height use this dp value converted to pixels, while the
        // Tile itself reports 256 by 256.
        val tileSizeDp = Util.convertDpToPixel(TILE_SIZE_DP)
        val url = String.format(
            FINAL_URL, mapType,
            bounds.southwest.latitude, bounds.southwest.longitude,
            bounds.northeast.latitude, bounds.northeast.longitude,
            tileSizeDp, tileSizeDp
        )
        try {
            val bitmap = getBitmapFromURL(url)
            val tile: Tile
            if(bitmap != null){
                val stream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream)
                val bitmapdata = stream.toByteArray()
                tile = Tile(TILE_SIZE_DP, TILE_SIZE_DP, bitmapdata)
            } else {
                // A null bitmap covers a non-200 status, an IOException or a response that
                // BitmapFactory cannot decode.
                handleError()
                tile = com.google.android.gms.maps.model.TileProvider.NO_TILE
            }
            return tile

        } catch (e: MalformedURLException) {
            handleError()
            throw AssertionError(e)
        }

    }

    // Runs the error action only for the first failed tile
    private fun handleError(){
        Log.e(",", "handleError: sss" + showError)
        // showError only ever goes from true to false, so action runs at most once per provider
        // instance.
        if(showError){
            action()
            Log.e("llegas ", "hasqa aqui")
            showError = false
        }

    }


    fun getBitmapFromURL(urlString: String): Bitmap? {
        try {
            val responseCode = Util.getResponseCode(urlString)
            // Util.getResponseCode is checked before a separate connection is opened for the
            // image, and anything but 200 returns null without downloading it.
            if(responseCode != 200){
                return null
            }
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            // Connecting and reading each give up after 5000 ms, and the resulting IOException
            // makes the method return null.
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            connection.connect()
            try {
                val input = connection.inputStream
                return BitmapFactory.decodeStream(input)
            } finally {
                // Closes the stream and lets the connection go, whether or not the tile was read.
                connection.disconnect()
            }
        } catch (e: IOException) {
            return null
        }

    }
}
