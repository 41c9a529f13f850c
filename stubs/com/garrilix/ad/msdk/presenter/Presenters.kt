// Stand-in for the ad SDK wrapper (com.garrilix.ad.msdk): video ads "play" and report done, banners show a placeholder, the splash ad plays and ends.
package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.AdCallback

object BestInterFullRewardAdPresenter {
    @JvmStatic
    fun getInstance(activity: Activity?) = this

    fun loadAd(activity: Activity?, adType: Int, callback: AdCallback) = show(activity, adType, callback)

    fun show(activity: Activity?, adType: Int, callback: AdCallback) {
        Log.i("AdStandIn", "video ad $adType played")
        Handler(Looper.getMainLooper()).post { callback.onRewardVerify() }
    }
}

object InterAdPresenter {
    @JvmStatic
    fun getInstance(activity: Activity?) = this

    fun showAd(activity: Activity?, code: Int) {
        Log.i("AdStandIn", "interstitial ad $code played")
    }
}

open class AdPresenter {
    private var label = "广告"

    fun setParams(isDialog: Boolean, moduleType: String?, did: String?) {
        label = if (moduleType.isNullOrEmpty()) "广告" else "广告 · $moduleType"
    }

    fun showBanner(activity: Activity?, container: FrameLayout?) {
        if (activity == null || container == null) return
        container.removeAllViews()
        container.addView(TextView(activity).apply {
            text = label
            gravity = Gravity.CENTER
            minHeight = (60 * resources.displayMetrics.density).toInt()
            setTextColor(0xFF666666.toInt())
            setBackgroundColor(0xFFE8E8E8.toInt())
        })
        container.visibility = View.VISIBLE
    }

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity?) = AdPresenter()
    }
}

class BottomAdPresenter : AdPresenter() {
    fun show(activity: Activity?, container: FrameLayout?) = showBanner(activity, container)

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity?) = BottomAdPresenter()
    }
}

class InnerSplashPresenter private constructor() {
    interface OnFinishListener {
        fun onFinish()
    }

    private var listener: OnFinishListener? = null

    fun setFinishListener(listener: OnFinishListener) {
        this.listener = listener
    }

    fun show(activity: Activity, inForeground: Boolean) {
        Log.i("AdStandIn", "splash ad played")
        Handler(Looper.getMainLooper()).post { listener?.onFinish() }
    }

    companion object {
        @JvmStatic
        fun create(activity: Activity) = InnerSplashPresenter()
    }
}
