/*
 * Drives one withdrawal request through account binding, captcha and phone checks before it calls
 * the withdraw endpoint. The entry points are verifyAndWithdraw and verifyAndWithdrawBySelectType.
 * Each stores the request in txInfo, records itself in verifyPhase and checks that the chosen pay
 * type is bound, then hands off to handleTxInfo. handleTxInfo either withdraws or raises a pending
 * LiveData flag for the host screen to act on. Success paths (onAuthSuccess, onVerifySuccess,
 * verifyCaptchaResult, pre-payment) update txInfo and re-enter through the entry point named by
 * verifyPhase, so the flow moves one step per pass. bindActivity must run first to register for
 * EventBus and create the helpers; clear unregisters, and progress reaches the host through
 * integer codes on callback.
 */
package com.common.withdraw.tixian

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.util.YiDunAuthUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.event.BindWxEvent
import com.garrilix.common.helper.ToastHelper
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener

import java.lang.ref.WeakReference

import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AccountManager
import unnamed.ActivityUtil
import unnamed.AlipayAuthController
import unnamed.ArouterHelper
import unnamed.AuthCallback
import unnamed.JsonUtil
import unnamed.LoaderFactory
import unnamed.Logger
import unnamed.ResultCallback
import unnamed.ToastUtils
import unnamed.VerifyHelper
import unnamed.WithdrawVerifyListener

/**
 * 场景化ViewModel基类，提炼公共业务逻辑。
 */
open class WithdrawBaseViewModel : BaseViewModel(), WithdrawVerifyListener, AuthCallback {
    /**
     * When true, an unbound pay type is posted to payTypeSelected for the host to handle; when
     * false, binding starts directly.
     */
    private var payTypeDialogEnabled: Boolean = false
    /**
     * Strong reference set in bindActivity and nulled in clear; the pay-type dialog and the
     * message-auth navigation read it.
     */
    var activity: Activity? = null
        private set
    /**
     * Weak reference used to build the helpers in bindActivity and the captcha configuration in
     * startCaptchaVerify.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var verifyHelper: VerifyHelper? = null
    private var alipayAuthController: AlipayAuthController? = null
    var position: Int = 0
        private set
    /**
     * 0 means the last entry was verifyAndWithdraw and 1 means verifyAndWithdrawBySelectType;
     * every resume path reads it to come back the same way.
     */
    private var verifyPhase: Int = 0
    /**
     * The request in flight; set by both entry points and mutated by later callbacks (bind flags,
     * verify flags, prepay).
     */
    private var txInfo: WithdrawInfoBean? = null
    /**
     * Created lazily on the first startCaptchaVerify call and reused on later calls.
     */
    private var captchaListener: CaptchaListener? = null

    /**
     * Host-supplied progress sink, a no-op by default; codes used here are 0 for failure or
     * cancel, 5 auth success, 7 captcha passed, 8 phone verified and 9 withdrawal done.
     */
    var callback: (Int, Any?) -> Unit = { _, _ -> }
    /**
     * Carries the txType the user still has to bind when payTypeDialogEnabled is on.
     */
    private val payTypeSelected = MutableLiveData<Int>()
    private val pendingCaptcha = MutableLiveData<Boolean>()
    private val pendingPhoneCheck = MutableLiveData<Boolean>()
    val txInfoLiveData = MutableLiveData<WithdrawInfoBean>()
    private val txInfoData = MutableLiveData<Int>()
    val lowBalance = MutableLiveData<Boolean>()
    /**
     * Raised when a pre-payment succeeds and the request needs a video step; the observer takes
     * over from there.
     */
    private val pendingWithdrawVideo = MutableLiveData<Boolean>()

    /**
     * 是否正在选择支付类型
     */
    private var selectingPayType: Boolean = false


    /**
     * 当前认证的页面
     */
    private var authPosition: String = ""

    private val tag: String = "gaohua"

    /**
     * 初始化（需在 Activity 中调用）
     */
    fun bindActivity(activity: Activity) {
        this.activity = activity
        this.activityRef = WeakReference(activity)
        // EventBus rejects a second registration of the same subscriber, so repeated binds check
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Helpers get the activity and this view model as listener; before this runs,
        // startWechatBind and startAlipayAuth only set the loading flag because the helpers are
        // null.
        activityRef?.get()?.run {
            YiDunAuthUtil.instance().init(this) {}
            verifyHelper = VerifyHelper(this, this@WithdrawBaseViewModel)
            alipayAuthController = AlipayAuthController(this, this@WithdrawBaseViewModel)
        }
    }

    /**
     * 认证成功回调
     * */
    override fun onAuthSuccess() {
        // Marks the type just bound: txType 2 sets isBindZfb, any other value sets isBindWx. The
        // bean is then re-entered so the binding check passes.
        callback(5, null)
        txInfo?.run {
            if (txType == 2) isBindZfb = true else isBindWx = true
            txInfoData.value = txType
            if (verifyPhase == 0) {
                verifyAndWithdraw(txInfo)
            } else {
                verifyAndWithdrawBySelectType(txInfo)
            }
        }
    }

    /**
     * Alipay success takes the same path, which marks Alipay bound when txType is 2.
     */
    override fun onAlipaySuccess() = onAuthSuccess()

    override fun onAuthFailed(msg: String?) = onBindFailed(msg)

    /**
     * Clears isVerifyPhone so that handleTxInfo skips the phone step on re-entry, then resumes
     * through the recorded entry point.
     */
    fun onVerifySuccess() {
        txInfo?.run {
            isVerifyPhone = false
            callback(8, null)

            if (verifyPhase == 0) {
                verifyAndWithdraw(txInfo)
            } else {
                verifyAndWithdrawBySelectType(txInfo)
            }
        }
    }

    /**
     * 绑定失败回调
     * */
    override fun onBindFailed(msg: String?) {
        ToastHelper.showError("绑定失败，请稍后再试！")
        callback(0, null)
    }

    /**
     * Its only caller passes a non-null Double taken from txInfoBean.money.
     */
    private fun showPayTypeSelectDialog(money: Double?) {
        activity?.run {
            XPopup.Builder(this).asCustom(
                    (WithdrawSelectPayTypeDialog(this, money!!) { txTypeValue ->
                        if (txTypeValue == 0) {
                            return@WithdrawSelectPayTypeDialog
                        }
                        txInfo?.txType = txTypeValue
                        // Cleared so that re-entry routes the chosen type instead of reopening the
                        // dialog.
                        selectingPayType = false
                        /**
                         * 首先判断是否绑定支付宝
                         * */
                        if (txTypeValue == 2 && txInfo?.isBindZfb == false) {
                            payTypeSelected.value = txTypeValue
                        } else {
                            if (txTypeValue == 1) {
                                // If txInfo is null, isBindWx reads as null, which counts as bound
                                // here; the call then returns at its null check.
                                if (txInfo?.isBindWx != false) {
                                    verifyAndWithdrawBySelectType(txInfo)
                                } else {
                                    payTypeSelected.value = txTypeValue
                                }
                            } else {
                                // Covers Alipay when bound and any other type value.
                                verifyAndWithdrawBySelectType(txInfo)
                            }
                        }
                    })
            ).show()
        }
    }

    /**
     * 重要逻辑，申请提现（无验证）
     */
    @SuppressLint("NullSafeMutableLiveData")
    fun withDraw(txInfoBean: WithdrawInfoBean?) {
        Log.e(tag, "请求提现---")
        // Every field is sent as a string via toString; type falls back to an empty string.
        LoaderFactory.create(this)
                .withdraw(txInfoBean?.withdrawId, txInfoBean?.money.toString(), txInfoBean?.prepay.toString(), txInfoBean?.type
                        ?: "", txInfoBean?.txType.toString(), ResultCallback({
                    /**
                     * 预支付
                     * */
                    if (txInfoBean != null && txInfoBean.prepay == 1) {
                        txInfo?.prepay = 2
                        if (txInfoBean.isNeedWithdrawVideo) {
                            // The video step is left to the observer of pendingWithdrawVideo. The flow
                            // does not re-enter here.
                            pendingWithdrawVideo.value = true
                        } else {
                            when (verifyPhase) {
                                0 -> verifyAndWithdraw(txInfo)
                                else -> verifyAndWithdrawBySelectType(txInfo)
                            }
                        }
                    } else {
                        // Final withdrawal: copies the two tip texts from the response onto the
                        // bean and posts it to txInfoLiveData.
                        callback(9, null)
                        it?.txType = txInfoBean?.txType ?: 1
                        txInfoBean?.tips = it?.withdraw_tips2 ?: ""
                        txInfoBean?.answerTips = it?.withdraw_tips ?: ""
                        txInfoLiveData.value = txInfoBean!!
                    }
                }, { ToastHelper.showError(it.errMsg); callback(0, null) }))
    }

    /**
     * 支付类型处理
     * */
    fun verifyAndWithdrawBySelectType(txInfoBean: WithdrawInfoBean?, position: Int = 0) {
        // Set before the null check, so resume paths return here even when this call exits early.
        verifyPhase = 1
        this.position = position
        Log.e(tag, "txInfoBean:" + JsonUtil.toJson(txInfoBean))
        if (txInfoBean == null) {
            return
        }
        txInfo = txInfoBean
        if (selectingPayType) {
            showPayTypeSelectDialog(txInfoBean.money.toDouble())
            return
        }
        // Only types 1 and 2 are checked for binding; any other value goes straight to
        // handleTxInfo.
        when (txInfoBean.txType) {
            1 -> {
                //未绑定微信
                if (!txInfoBean.isBindWx) {
                    if (payTypeDialogEnabled) {
                        payTypeSelected.value = txInfoBean.txType
                    } else {
                        startWechatBind()
                    }
                    return
                }
            }
            2 -> {
                if (!txInfoBean.isBindZfb) {
                    if (payTypeDialogEnabled) {
                        payTypeSelected.value = txInfoBean.txType
                    } else {
                        startAlipayAuth()
                    }
                    return
                }
            }
        }
        handleTxInfo(txInfoBean)
    }


    fun startAlipayAuth() {
        // Shared loading flag in AppConfig.captcha, raised before the auth request.
        AppConfig.captcha.isLoading = true
        alipayAuthController?.requestAuth()
    }

    fun verifyAndWithdraw(txInfoBean: WithdrawInfoBean?, position: Int = 0) {
        // Unlike the select-type path, this overwrites txType on every pass, so the choice is
        // recomputed after each resume.
        verifyPhase = 0
        this.position = position
        if (txInfoBean == null) return
        //设置默认提现方式：若金额满足提现条件，优先微信，否则支付宝。
        if (txInfoBean.money >= (0.3)) {
            if (txInfoBean.isBindZfb && !txInfoBean.isBindWx) {
                txInfoBean.txType = 2
            } else {
                txInfoBean.txType = 1
            }
        } else {
            txInfoBean.txType = 2 //小额提现（支付宝）
        }
        txInfo = txInfoBean
        when (txInfoBean.txType) {
            1 -> {
                //未绑定微信
                if (!txInfoBean.isBindWx) {
                    if (payTypeDialogEnabled) {
                        payTypeSelected.value = txInfoBean.txType
                    } else {
                        startWechatBind()
                    }
                    return
                }
            }
            2 -> {
                if (!txInfoBean.isBindZfb) {
                    //未绑定支付宝
                    if (payTypeDialogEnabled) {
                        payTypeSelected.value = txInfoBean.txType
                    } else {
                        startAlipayAuth()
                    }
                    return
                }
            }
        }
        handleTxInfo(txInfoBean)
    }

    fun getTxInfo(): WithdrawInfoBean? {
        return txInfo
    }


    fun setPayTypeDialogEnabled(enabled: Boolean) {
        payTypeDialogEnabled = enabled
    }

    fun getPayTypeSelected(): MutableLiveData<Int> {
        return payTypeSelected
    }

    /**
     * Only the EventBus registration and the strong activity reference are dropped; activityRef
     * and the helpers remain.
     */
    open fun clear() {
        Log.e(tag, "eventbus-unregister:" + this.javaClass.simpleName)
        EventBus.getDefault().unregister(this)
        activity = null
    }


    fun getPendingCaptcha(): MutableLiveData<Boolean> {
        return pendingCaptcha
    }

    fun getPendingWithdrawVideo(): MutableLiveData<Boolean> {
        return pendingWithdrawVideo
    }

    fun getPendingPhoneCheck(): MutableLiveData<Boolean> {
        return pendingPhoneCheck
    }

    fun getVerifyPhase(): Int {
        return verifyPhase
    }

    fun startWechatBind() {
        AppConfig.captcha.isLoading = true
        // Passes this class's simple name to VerifyHelper.
        verifyHelper?.start(this.javaClass.simpleName)
    }

    /**
     * A successful server check resumes through onVerifySuccess; a failure shows a toast and
     * reports 0.
     */
    fun yiDunPhoneAuth(phone: String, code: String) {
        LoaderFactory.create(this)
                .authPhone(AccountManager.getInstance().token, phone, code, ResultCallback({
                    onVerifySuccess()
                }, {
                    ToastUtils.showLongFormatted("验证失败，请重新验证!")
                    callback(0, null)
                }))
    }

    /**
     * 绑定微信成功事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWxEvent?) {
        // Every registered instance receives this event on the main thread and runs the event's
        // own handle().
        Log.e(tag, "绑定微信成功--simpleName:" + this.javaClass.simpleName)
        event?.run {
            handle()
        }
    }

    fun setSelectingPayType(selecting: Boolean) {
        selectingPayType = selecting
    }

    /**
     * 校验易盾验证码结果
     * */
    fun verifyCaptchaResult(validate: String, captcha_id: String) {
        // Only a response with isResult true counts as passed; a null response or a request error
        // both report failure.
        LoaderFactory.create(this)
                .verifyCaptcha(AccountManager.getInstance().token, validate, captcha_id, ResultCallback({
                    if (it?.isResult == true) {
                        if (txInfo != null) {
                            // Clears the flag so handleTxInfo moves past the captcha step, then
                            // re-enters the way the flow came in, keeping a chosen pay type.
                            txInfo?.isVerifyCaptcha = false
                            callback(7, null)
                            if (verifyPhase == 0) verifyAndWithdraw(txInfo) else verifyAndWithdrawBySelectType(txInfo)
                        }
                    } else {
                        //验证失败提示
                        ToastUtils.showLongFormatted("验证失败，请重新验证!")
                        callback(0, null)
                    }
                }, {
                    //验证失败提示
                    ToastUtils.showLongFormatted("验证失败，请重新验证!")
                    callback(0, null)
                }))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        Log.e(tag, "认证成功--authPosition:$authPosition")
        if (event != null) {
            if (authPosition == this.javaClass.simpleName) {
                onVerifySuccess()
            }
        }
    }

    /**
     * 上报易盾验证失败
     * */
    fun reportYiDunVerifyError() {
        LoaderFactory.create(this)
                .reportYiDunError(AccountManager.getInstance().token, ResultCallback({
                    if (it != null) {
                        // When the server says verification attempts have run out, failure is
                        // reported and the captcha instance is torn down; exceptions from destroy
                        // are printed and not rethrown.
                        if (it.isCaptchaVerifyOut) {
                            callback(0, null)
                            try {
                                Captcha.getInstance().destroy()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // The server text is shown whether or not attempts have run out; a request
                        // error only shows a toast and does not call callback.
                        if (!it.captchaVerifyOutText.isNullOrEmpty()) {
                            ToastUtils.showLongToast(it.captchaVerifyOutText)
                        }
                    }
                }, { error ->
                    ToastHelper.showError(error.errMsg)
                }))
    }


    /**
     * 处理提现
     */
    private fun handleTxInfo(txInfoBean: WithdrawInfoBean) {
        // Order matters: pre-payment skips all checks, then captcha, then phone, then the real
        // withdrawal. Each check raises its LiveData and returns. verifyCaptchaResult or
        // onVerifySuccess clears the flag before re-entry, so each pass advances one step.
        if (txInfoBean.prepay == 1) {
            //预支付，无需验证
            withDraw(txInfoBean)
            return
        }
        if (txInfoBean.isVerifyCaptcha) {
            pendingCaptcha.value = true
            return
        }
        if (txInfoBean.isVerifyPhone) {
            pendingPhoneCheck.value = true
            return
        }
        withDraw(txInfoBean)
    }

    private fun onVerifyPhoneFail(phone: String?, code: String?) {
        Log.e(tag, "onVerifyPhoneFail---")
        // Records authPosition so the UserVerityEvent from the message-auth page resumes this
        // instance; nothing happens if the activity is not active.
        if (ActivityUtil.isActive(activity)) {
            authPosition = this.javaClass.simpleName
            Bundle().apply {
                putInt("position", 0)
                ArouterHelper.navigate("/b_common/MessageAuthActivity", this)
            }
        }
    }

    private fun authenticatePhone(phone: String, code: String) {
        yiDunPhoneAuth(phone, code)
    }

    /**
     * 验证手机
     * */
    fun verifyPhone() {
        YiDunAuthUtil.instance().startPhoneVerify { phone, code ->
            if (phone.isNotEmpty() && code.isNotEmpty()) {
                authenticatePhone(phone, code)
            } else {
                onVerifyPhoneFail("", "")
            }
        }
    }

    /**
     * 重要逻辑，开始调用易盾SDK验证
     * */
    fun startCaptchaVerify() {
        AppConfig.captcha.isLoading = true
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                // Only a user close reports failure; other close types are just logged.
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            Logger.d(tag, "YiDunVerify onClose 用户关闭验证码 ")
                            callback(0, null)
                        }
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> Logger.d(tag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        Captcha.CloseType.TIP_CLOSE -> Logger.d(tag, "YiDunVerify onClose loading关闭")
                        else -> {
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    Logger.d(tag, "YiDunVerify code = $code" + " msg = $msg")
                    callback(0, null)
                }

                override fun onReady() {
                    Logger.d(tag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    Logger.d(tag, "YiDunVerify result = $result" + " validate = $validate" + " msg = " + msg)
                    // A non-empty validate token is checked by the server against txInfo's
                    // captchaId; an empty one is reported as a verification error.
                    if (!TextUtils.isEmpty(validate)) {
                        //成功
                        Logger.d(tag, "YiDunVerify 验证成功 ")
                        verifyCaptchaResult(validate, txInfo?.captchaId.orEmpty())
                    } else {
                        Logger.d(tag, "YiDunVerify 验证失败 ")
                        reportYiDunVerifyError()
                    }
                }
            }
        }
        // Without a captchaId in txInfo, no captcha is started.
        if (!TextUtils.isEmpty(txInfo?.captchaId)) {
            val captchaId = txInfo?.captchaId.orEmpty()
            // The mode is chosen by comparing verifyMode with the name of MODE_CAPTCHA; any other
            // value selects the no-sense intelligent mode.
            val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == txInfo?.verifyMode
            Logger.d(tag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
            val configBuilder = CaptchaConfiguration.Builder()
                    .captchaId(captchaId)
                    .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE) //Setting the startup mode type
                    .listener(captchaListener)
                    .timeout(10000)
                    .debug(AppConfig.captcha.isDebug)
            // Built from the weak reference, so the activity passed in is null if it has already
            // been collected.
            val configuration = configBuilder.build(activityRef?.get())
            Captcha.getInstance().init(configuration).validate()
        }
    }
}
