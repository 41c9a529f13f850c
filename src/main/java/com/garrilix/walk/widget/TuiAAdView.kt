/*
 * Loads an ad only when the view's context is an Activity; otherwise loadAd returns without doing
 * anything. The shared BottomAdPresenter for that activity is given adId and then asked to show
 * its ad inside this frame.
 */
package com.garrilix.walk.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.BottomAdPresenter

/** Native ad slot of the home header; the ad comes from the ad presenter. */
class TuiAAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(adId: String, count: Int) {
        val activity = context as? Activity ?: return
        BottomAdPresenter.getInstance(activity).apply {
            setParams(false, adId, "")
            show(activity, this@TuiAAdView)
        }
    }
}
