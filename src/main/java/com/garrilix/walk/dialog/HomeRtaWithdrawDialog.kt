/*
 * Home-screen withdrawal popup. Both the confirm click and a bind success go through realWithdraw,
 * which picks one of three paths. If the account is not bound, it starts AlipayBindHelper;
 * onBindSuccess marks the account bound and retries. If an ad is ready and the call did not come
 * from the ad event, it shows a transition dialog and then a reward video, whose completion comes
 * back as an ANSWER_HOME_SIGN_IN CodeEvent that calls realWithdraw(true). Otherwise the view model
 * requests the withdrawal, and observeWithdraw passes the money text to withdrawCallback and
 * dismisses.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.RewardVideoParam
import com.garrilix.common.dialog.ADTransitionDialog
import com.garrilix.common.event.CodeEvent
import com.garrilix.common.event.EventCodes
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogHomeRtaWithdrawBinding
import com.garrilix.walk.home.model.HomeRtaWithdrawViewModel
import me.hgj.jetpackmvvm.ext.view.invisible
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig
import unnamed.AlipayBindHelper
import unnamed.AnalyticsHelper
import unnamed.BindCallback

/**
 * 首页提现弹窗。
 */
@SuppressLint("ViewConstructor")
class HomeRtaWithdrawDialog(
    private val activity: Activity,
    private val adReady: Boolean,
    private val closeCallback: () -> Unit,
    private val withdrawCallback: (String) -> Unit
) : BaseCenterPopup(activity, null), BindCallback {

    private var binding: DialogHomeRtaWithdrawBinding? = null
    private val controller: HomeRtaWithdrawHandler by lazy {
        HomeRtaWithdrawHandler()
    }

    private var bindHelper: AlipayBindHelper? = null

    /**
     * Created with its constructor, not through a ViewModelProvider.
     */
    private val vm: HomeRtaWithdrawViewModel by lazy {
        HomeRtaWithdrawViewModel()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_home_rta_withdraw
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(getPopupImplView())
        bindHelper = AlipayBindHelper(activity, this)
        binding?.let {
            it.listener = controller
            if (adReady){
                it.adHintTv.visible()
            }else{
                it.adHintTv.invisible()
            }
            val animation = AnimationUtils.loadAnimation(activity, R.anim.btn_scale_anim)
            it.buttonLayout.animation = animation
            // Because of the == false test, a null appConfig counts as bound: null == false is
            // false, so the else label is used.
            if (AdConfig.appConfig?.isBind_zfb == false){
                it.confirmButton.text = "立即提现至支付宝"
            }else{
                it.confirmButton.text = "开心收下"
            }

        }
        observeWithdraw()
        AnalyticsHelper.getInstance().track(AppConfig, "cashpopup-show");

    }


    inner class HomeRtaWithdrawHandler {

        fun onCloseClick() {
            AnalyticsHelper.getInstance().track(AppConfig, "cashpopup-close-click");
            dismiss()
            closeCallback.invoke()
        }

        fun onWithdrawClick() {
            if (AdConfig.appConfig?.isBind_zfb == false){
                AnalyticsHelper.getInstance().track(AppConfig, "cashpopup-ljlq-click");
            }else{
                AnalyticsHelper.getInstance().track(AppConfig, "cashpopup-kxsx-click");
            }
            realWithdraw(false)
        }
    }

    private fun realWithdraw(fromEvent: Boolean) {
        // Same null rule as the button label; an unbound account starts binding and returns
        // without withdrawing.
        if (AdConfig.appConfig?.isBind_zfb == false){
            AppConfig.setShowBind(true);
            bindHelper?.startBind()
            return
        }
        // fromEvent skips the ad on the retry after the reward video, so a finished ad leads to
        // the request instead of to another ad.
        if (adReady && !fromEvent) {
            ADTransitionDialog.show(activity) {
                startRewardRequest()
            }
            return
        }
        vm.requestWithdraw()
    }

    private fun observeWithdraw() {
        // observeForever is not tied to a lifecycle, so the destroyed-activity check is what skips
        // the callback after the screen is gone; a null result gives empty text.
        vm.withdrawResult().observeForever { result ->
            if (activity.isDestroyed){
                return@observeForever
            }
            AnalyticsHelper.getInstance().track(AppConfig, "cashpopup-withdraw-success");
            val text = result?.getMoney() ?: ""
            withdrawCallback.invoke(text)
            dismiss()
        }
    }

    private fun startRewardRequest() {
        // Registers only once; the handler below unregisters after the first matching event.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val param = RewardVideoParam().apply {
            setTaskId("")
            setDid("")
            setPosition(EventCodes.ANSWER_HOME_SIGN_IN)
            setType(5000)
        }
        loadRewardAd(param)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAnswerHomeSignInEvent(event: CodeEvent?) {
        // Events with any other code are ignored and leave the subscription in place.
        if (event?.getCode() == EventCodes.ANSWER_HOME_SIGN_IN) {
            realWithdraw(true)
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onBindFailed(msg: String?) {
        // Skips the toast if the activity is already destroyed.
        if (activity.isDestroyed){
            return
        }
        ToastHelper.showToast("支付宝绑定不成功，打款失败")
    }

    override fun onBindSuccess() {
        if (activity.isDestroyed){
            return
        }
        AnalyticsHelper.getInstance().track(AppConfig,"cashpopup-alipay-success");
        ToastHelper.showToast("绑定支付宝成功")
        // Setting the flag first lets the following realWithdraw pass the bind check and go on to
        // the ad or the request.
        AdConfig.appConfig?.isBind_zfb = true
        //绑定成功即提现
        realWithdraw(false)
    }
}
