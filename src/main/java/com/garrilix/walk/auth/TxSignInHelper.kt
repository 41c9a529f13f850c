/*
 * Runs a sign-in reward withdrawal through a chain of checks, with checkGoldState as the router.
 * checkGoldState stores the DailyGold record and picks the next step: ask the host to bind Alipay,
 * run a NetEase captcha, ask for phone verification, or send the withdrawal request. Each step
 * that succeeds updates its flag on the stored record and calls checkGoldState again, so the chain
 * reruns until withdraw is reached. Results reach the host only through the callback lambda as an
 * integer type code. The no-arg constructor is private, so the Activity constructor always runs
 * and sets up the bind helper and the phone-auth utility.
 */
package com.garrilix.walk.auth

import android.app.Activity
import android.text.TextUtils
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.SignInDataHomeBean.DailyGold
import com.garrilix.walk.auth.yidun.YiDunAuthUtil
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.AccountManager
import unnamed.AlipayBindListener
import unnamed.AnalyticsHelper
import unnamed.ApiCallback
import unnamed.BindHelper
import unnamed.Logger
import unnamed.RemoteLoaderFactory
import unnamed.ToastUtils
import java.lang.ref.WeakReference

class TxSignInHelper private constructor() : BaseViewModel(), AlipayBindListener {

    private val logTag: String = "TxSignInHelper"
    /**
     * Held weakly, so builder.build gets null once the Activity has been collected.
     */
    private var activityRef: WeakReference<Activity>? = null

    /**
     * type: 0 验证失败或关闭, 1 提现结果, 2 需要手机验证, 3 获取手机号失败, 4 需要绑定支付宝
     */
    var callback: (type: Int, any: Any?) -> Unit = { type, any -> }
    private var bindHelper: BindHelper? = null
    /**
     * Shared record that every check reads and updates. Only checkGoldState assigns it.
     */
    private var dailyGold: DailyGold? = null
    /**
     * Created lazily on the first captcha run and reused by later runs.
     */
    private var captchaListener: CaptchaListener? = null

    private fun onPhoneVerifyFailed(code: String, msg: String) {
        callback.invoke(3, null)
    }

    private fun startPhoneAuth(phone: String, code: String) {
        bindPhoneAuth(phone, code)
    }

    private fun startCaptcha() {
        AppConfig.config.isVerifying = true
        if (null == captchaListener) {
            captchaListener = object : CaptchaListener {
                override fun onClose(closeType: Captcha.CloseType) {
                    when (closeType) {
                        Captcha.CloseType.USER_CLOSE -> {
                            Logger.log(logTag, "YiDunVerify onClose 用户关闭验证码 ")
                            // Only a user close reports failure here. A success close does nothing
                            // because onValidate has already submitted the token.
                            callback.invoke(0, null)
                        }
                        Captcha.CloseType.VERIFY_SUCCESS_CLOSE -> {
                            Logger.log(logTag, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                        }
                        Captcha.CloseType.TIP_CLOSE -> {
                            Logger.log(logTag, "YiDunVerify onClose loading关闭")
                        }
                        else -> {
                        }
                    }
                }

                override fun onError(code: Int, msg: String) {
                    Logger.log(logTag, "YiDunVerify code = $code msg = $msg")
                    callback.invoke(0, null)
                }

                override fun onReady() {
                    Logger.log(logTag, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    Logger.log(logTag, "YiDunVerify result = $result validate = $validate msg = $msg")
                    if (!TextUtils.isEmpty(validate)) {
                        Logger.log(logTag, "YiDunVerify 验证成功 ")
                        // Sends the validate token together with the stored captcha_id, or an
                        // empty id if none is stored.
                        submitCaptcha(validate, dailyGold?.captcha_id ?: "")
                    } else {
                        Logger.log(logTag, "YiDunVerify 验证失败 ")
                        reportVerifyError()
                    }
                }
            }
        }
        // With an empty or null captcha_id no captcha starts and no callback fires, so the flow
        // stops here.
        if (!TextUtils.isEmpty(dailyGold?.captcha_id)) {
            val captchaId = dailyGold?.captcha_id ?: ""
            // verify_mode is compared with the string form of MODE_CAPTCHA. Any other value, null
            // included, selects the no-sense mode.
            val isModeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA.toString() == dailyGold?.verify_mode
            Logger.log(logTag, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
            val builder = CaptchaConfiguration.Builder()
                .captchaId(captchaId)
                .mode(if (isModeCaptcha) CaptchaConfiguration.ModeType.MODE_CAPTCHA else CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE)
                .listener(captchaListener)
                .timeout(10000)
                //验证码debug模式
                .debug(AppConfig.config.isDebugMode)

            val configuration = builder.build(activityRef?.get())
            // The configuration must be passed to init before validate shows the challenge.
            Captcha.getInstance().init(configuration).validate()
        }
    }

    /**
     * Host entry point after callback type 4. Nothing happens if bindHelper was not created
     * because the Activity was already gone at construction.
     */
    fun startAlipayBind() {
        AppConfig.config.isVerifying = true
        bindHelper?.start()
    }

    fun reportVerifyError() {
        RemoteLoaderFactory.create(this)
            .reportVerifyError(AccountManager.instance().token, ApiCallback({ data ->
                data?.run {
                    // When the server reports that captcha attempts are used up, the host gets
                    // type 0 and the captcha is torn down. Any exception from destroy is only
                    // printed. The toast below is shown separately whenever text is present.
                    if (isCaptchaVerifyOut) {
                        callback.invoke(0, null)
                        try {
                            Captcha.getInstance().destroy()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    if (!captchaVerifyOutText.isNullOrEmpty()) {
                        ToastUtils.showLongToast(captchaVerifyOutText.toString())
                    }
                }
            }, {
                ToastUtils.postShortToast(it.errMsg)
            }))
    }

    fun resumeAfterPhoneAuth() {
        // Clears the phone flag and re-enters the router. Does nothing when no record is stored.
        dailyGold?.run {
            is_verify_phone = false
            checkGoldState(dailyGold)
        }
    }

    fun bindPhoneAuth(phone: String, code: String) {
        RemoteLoaderFactory.create(this)
            .bindPhone(AccountManager.instance().token, phone, code, ApiCallback({
                resumeAfterPhoneAuth()
            }, {
                ToastUtils.postShortFormatted("验证失败，请重新验证!")
                callback.invoke(0, null)
            }))
    }

    fun verifyPhone() {
        // The result listener is registered before start so the result is not missed. An empty
        // phone or code maps to callback type 3.
        YiDunAuthUtil.getInstance().obtainPhone { phone: String, code: String ->
            if (phone.isNotEmpty() && code.isNotEmpty()) {
                startPhoneAuth(phone, code)
            } else {
                onPhoneVerifyFailed("", "")
            }
        }
        YiDunAuthUtil.getInstance().start()
    }


    fun submitCaptcha(validate: String, captchaId: String) {
        RemoteLoaderFactory.create(this).verifyCaptcha(AccountManager.instance().token, validate, captchaId, ApiCallback({
            // A null result or a false isResult is treated as a failure, the same way as a network
            // error.
            if (null != it && it.isResult) {
                if (null != dailyGold) {
                    dailyGold?.is_verify_captcha = false
                    checkGoldState(dailyGold)
                }
            } else {
                ToastUtils.showLongFormatted("验证失败，请重新验证!")
                callback.invoke(0, null)
            }
        }, {
            ToastUtils.showLongFormatted("验证失败，请重新验证!")
            callback.invoke(0, null)
        }))
    }

    fun withdraw(gold: DailyGold?) {
        // money, withdraw_id and txType are turned into strings with toString, so a null gold or
        // field is sent as the text "null". The fixed "2" is passed as is.
        RemoteLoaderFactory.create(this)
            .requestWithdraw(AccountManager.instance().token,
                gold?.money.toString(),
                gold?.withdraw_id.toString(),
                gold?.type ?: "",
                "2",
                gold?.txType.toString(),
                ApiCallback({
                    // Copies the record's txType onto the response, or 1 when gold is null.
                    // Records routed through checkGoldState always carry 2.
                    it?.txType = gold?.txType ?: 1
                    callback(1, it)
                }, {
                    ToastUtils.postShortToast(it.errMsg)
                }))
    }

    override fun onBindFailed(msg: String) {
        ToastUtils.postShortFormatted("绑定失败，请稍后再试！")
        // A failed bind ends the flow with type 0.
        callback(0, null)
    }

    /**签到提现数据**/
    constructor(activity: Activity) : this() {
        activityRef = WeakReference(activity)
        activityRef?.get()?.run {
            //验证模块
            YiDunAuthUtil.getInstance().init(this)
            //支付宝绑定模块
            bindHelper = BindHelper(this, this@TxSignInHelper)
        }
    }

    fun checkGoldState(gold: DailyGold?) {
        gold ?: return
        // Every record is forced to txType 2 before routing.
        gold.txType = 2
        dailyGold = gold
        // The checks run in this order: Alipay binding, then captcha, then phone, then withdraw.
        // Example: with bind_zfb true and both verify flags true, the captcha runs first. After
        // the captcha passes, its flag is false, so type 2 is sent. After phone auth, withdraw
        // runs.
        if (!gold.bind_zfb) {
            callback.invoke(4, gold)
            return
        } else {
            // A null flag counts as not required, because only a value of exactly true triggers
            // the step.
            if (gold.is_verify_captcha != true) {
                if (gold.is_verify_phone == true) {
                    callback.invoke(2, null)
                    return
                } else {
                    withdraw(gold)
                }
            } else {
                startCaptcha()
            }
        }
    }

    override fun onAlipayBindSuccess() {
        if (null != dailyGold) {
            // Ignored when no record is stored. Otherwise it records the event, marks Alipay as
            // bound and reruns the router.
            AnalyticsHelper.instance().trackEvent(AppConfig.config, "signpopup-alipay-success")
            dailyGold?.bind_zfb = true
            checkGoldState(dailyGold)
        }
    }
}
