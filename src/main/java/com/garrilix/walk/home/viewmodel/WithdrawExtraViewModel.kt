/*
 * Tracks the extra-video task. The progress and watch calls both post the user's uid with a type
 * or an ad code, then refresh remainNumLiveData and ewjlLiveData from the same JSON. showAd plays
 * a reward ad and reports the watch only when the ad's task succeeds. Two independent
 * CountDownTimers drive a visible countdown and a delayed ad reveal, and clear() cancels both
 * before the base clears its own state.
 */
package com.garrilix.walk.home.viewmodel

import android.app.Activity
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import com.common.withdraw.tixian.WithdrawBaseViewModel
import com.common.withdraw.tixian.WithdrawInfoBean
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.EwjlBean
import com.garrilix.common.bean.GoldBean
import com.google.gson.JsonObject
import unnamed.AccountManager
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback
import unnamed.TaskActionCallback
import unnamed.ToastUtils

/** Extra-video withdraw: video progress from the server, countdowns, and the base's withdraw chain. */
class WithdrawExtraViewModel : WithdrawBaseViewModel() {
    /**
     * Every successful progress or watch response refreshes this, and ewjlData is only another
     * name for it.
     */
    val ewjlLiveData = MutableLiveData<EwjlBean>()
    val ewjlData get() = ewjlLiveData
    val remainNumLiveData = MutableLiveData<Int>()
    /**
     * Only the close timer started by setCountdown sets this, to true when it finishes; nothing
     * here sets it back to false.
     */
    val adVisibleLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the whole seconds left on each tick, and -1 once the countdown finishes.
     */
    val countdownLiveData = MutableLiveData<Int?>()
    var countDownTimer: CountDownTimer? = null
    private var closeTimer: CountDownTimer? = null

    fun initViewModel(activity: Activity) = bindActivity(activity)

    fun loadTxInfo(type: String) = progress("api/extra/progress", type)

    /**
     * loadData and loadTxInfo are the same call to the progress endpoint.
     */
    fun loadData(type: String) = loadTxInfo(type)

    fun showAd(activity: Activity, code: Int) {
        val request = AdRequest(activity, 16000).apply {
            setCallback(object : TaskActionCallback {
                // Only a successful ad task reports the watch, and it sends the ad code as the
                // type.
                override fun onTaskSuccess(message: String?) = progress("api/extra/watch", code.toString())
                // Gold callbacks from the ad are ignored.
                override fun onTaskGold(goldBean: GoldBean?, tag: String?) = Unit
            })
        }
        BestInterFullRewardAdPresenter.getInstance(activity).loadAd(activity, request.build(), AdCallback(request))
    }

    private fun progress(path: String, type: String) {
        ApiRepository.post(path, ApiParams.typeParams(AccountManager.getInstance().uid, type), JsonObject::class.java,
            ResultCallback<JsonObject>({ o ->
                o?.get("remain_num")?.let { remainNumLiveData.value = it.asInt }
                // The whole object is also parsed as EwjlBean. With a null body Gson returns null,
                // and that null is posted.
                ewjlLiveData.value = ApiRepository.GSON.fromJson(o, EwjlBean::class.java)
            }, { ToastUtils.postShortToast(it.errMsg) }))
    }

    fun withdraw(activity: Activity, info: WithdrawInfoBean, position: Int) {
        // Rebinds to the activity passed here before starting the base's verify-and-withdraw chain
        // for the chosen entry.
        bindActivity(activity)
        verifyAndWithdrawBySelectType(info, position)
    }

    fun startCountdown(seconds: Int) {
        // Cancelling first means only one countdown runs when startCountdown is called again.
        countDownTimer?.cancel()
        countDownTimer = timer(seconds, { countdownLiveData.value = it }, { countdownLiveData.value = -1 }).start()
    }

    fun setCountdown(seconds: Int) {
        closeTimer?.cancel()
        // The close timer ticks silently; only its finish has an effect.
        closeTimer = timer(seconds, {}, { adVisibleLiveData.value = true }).start()
    }

    private fun timer(seconds: Int, tick: (Int) -> Unit, done: () -> Unit) =
        object : CountDownTimer(seconds * 1000L, 1000L) {
            // Rounds the milliseconds left up to whole seconds. A tick with 2,400 ms left reports
            // 3, and one with 1 ms left reports 1.
            override fun onTick(left: Long) = tick(((left + 999) / 1000).toInt())
            override fun onFinish() = done()
        }

    /**
     * Cancels both timers so that neither posts to its LiveData after clearing, then lets the base
     * clear.
     */
    override fun clear() {
        countDownTimer?.cancel()
        closeTimer?.cancel()
        super.clear()
    }
}
