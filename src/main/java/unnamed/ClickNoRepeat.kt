/*
 * Each call creates its own last-click time inside the listener, so every view is throttled
 * independently.
 */
package unnamed

import android.os.SystemClock
import android.view.View

/** A click listener that ignores clicks within interval ms of the last one. */
fun View.clickNoRepeat(interval: Long = 500, action: (View) -> Unit) {
    // Starting at -interval lets the very first click through, since now minus -interval is at
    // least interval.
    var last = -interval
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        if (now - last >= interval) { last = now; action(it) }
    }
}
