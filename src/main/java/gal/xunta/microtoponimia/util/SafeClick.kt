package gal.xunta.microtoponimia.util

import android.os.SystemClock
import android.view.View
import gal.xunta.microtoponimia.MainApplication

/**
 * defaultInterval is in milliseconds and is compared with elapsedRealtime, which wall-clock
 * changes do not affect.
 */
class SafeClick(
    private var defaultInterval: Int = 500, private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Ignore clicks that come too soon after the last accepted one, app-wide
        if (SystemClock.elapsedRealtime() - MainApplication.lastTimeClicked < defaultInterval) {
            return
        }
        // Only accepted clicks move the shared timestamp, so rejected taps do not extend the wait.
        MainApplication.lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
