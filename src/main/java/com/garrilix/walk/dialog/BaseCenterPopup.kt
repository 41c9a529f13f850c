/*
 * Base for centered popups that share reward-video loading, bottom ad-slot loading and EventBus
 * cleanup. onCreate fetches the reward presenter. loadRewardAd builds an AdRequest from a
 * RewardVideoParam and hooks a TaskActionCallback, so that a successful task runs confirmCallback
 * and then dismisses the popup. loadBottomAd either hides the container in ad-free mode or
 * configures the shared BottomAdPresenter. onDestroy unregisters any EventBus subscription a
 * subclass made.
 */
package com.garrilix.walk.dialog

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.ad.msdk.presenter.BottomAdPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.BottomADParam
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.RewardVideoParam
import com.lxj.xpopup.core.CenterPopupView
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.TaskActionCallback

/**
 * 中间弹窗的公共基类，统一处理销毁时的 EventBus 注销、激励视频加载及广告位加载。
 */
abstract class BaseCenterPopup(
    private val mActivity: Activity,
    private val confirmCallback: (() -> Unit)? = null
) : CenterPopupView(mActivity) {
    /**
     * Set in onCreate; loadRewardAd fetches it again if it is still null, so that method does not
     * depend on onCreate having run first.
     */
    private var adPresenter: BestInterFullRewardAdPresenter? = null

    override fun onCreate() {
        super.onCreate()
        adPresenter = BestInterFullRewardAdPresenter.getInstance(mActivity)
    }

    fun loadRewardAd(param: RewardVideoParam) {
        if (adPresenter == null ){
            adPresenter = BestInterFullRewardAdPresenter.getInstance(mActivity)
        }
        val adRequest = AdRequest(mActivity, param.getType())
        // A null task id is passed on as an empty string.
        adRequest.setParams(param.getPosition(), param.getTaskId() ?: "", param.getDid())
        adRequest.setCallback(object : TaskActionCallback {
            override fun onTaskSuccess(message: String?) {
                // The confirm callback runs before the popup dismisses.
                confirmCallback?.invoke()
                dismiss()
            }
            // Gold results are ignored by this popup.
            override fun onTaskGold(goldBean: GoldBean?, tag: String?) = Unit
        })
        adPresenter?.loadAd(mActivity, adRequest.getAdType(), AdCallback(adRequest))
    }

    fun loadBottomAd(
        container: FrameLayout?,
        param: BottomADParam
    ) {
        // In ad-free mode the container, if any, is hidden and the presenter is never touched.
        if (AppConfig.isAdFree()) {
            container?.gone()
            return
        }
        BottomAdPresenter.getInstance(mActivity).apply {
            setParams(param.isDialog(),param.getModule_type(),param.getDid())
            show(mActivity,container)
        }
    }

    override fun onDestroy() {
        // The check lets subclasses that never registered pass through without unregistering.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }
}
