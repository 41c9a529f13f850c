/*
 * Centre popup that shows one text line on a dark panel. 1500 ms after it is created, it closes
 * itself and calls onDone. The companion builds and shows it through XPopup.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import com.garrilix.common.R
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/** "Sending your reward…" popup: after a short pause it closes and runs onDone (which starts the ad). */
class ADTransitionDialog(context: Context, private val text: String?, private val onDone: () -> Unit) : CenterPopupView(context) {

    override fun onCreate() {
        val tv = TextView(context)
        // Null or empty text falls back to the default string; show passes "", so it always uses
        // the default.
        tv.text = if (text.isNullOrEmpty()) context.getString(R.string.sending_award_for_you) else text
        tv.setTextColor(Color.WHITE)
        // 0xCC333333 is a Long literal in Kotlin, so toInt is needed. Alpha 0xCC is 204 of 255,
        // about 80% opaque.
        tv.setBackgroundColor(0xCC333333.toInt())
        tv.gravity = Gravity.CENTER
        tv.setPadding(48, 48, 48, 48)
        (popupContentView as android.widget.FrameLayout).addView(tv)
        handler.postDelayed({
            // Skipped when the popup was already dismissed, in which case onDone never runs.
            if (!isDismiss) { dismiss(); onDone() }
        }, 1500)
    }

    companion object {
        @JvmStatic fun show(activity: Activity, onDone: () -> Unit) = showTransition(activity, "", onDone)

        @JvmStatic fun showTransition(activity: Activity, text: String?, onDone: () -> Unit) {
            XPopup.Builder(activity).asCustom(ADTransitionDialog(activity, text, onDone)).show()
        }
    }
}
