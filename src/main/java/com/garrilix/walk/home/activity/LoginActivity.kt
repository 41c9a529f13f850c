/*
 * Login screen offering Alipay and WeChat login, plus a skip button and back/home keys that all
 * lead to HomeActivity. Results come back through the WechatLoginCallback and AlipayLoginCallback
 * methods. The WeChat auth code arrives as an EventBus BindWXEvent and is handed to the WeChat
 * presenter. A result can arrive while the screen is not in the foreground, so success sets
 * loginSucceeded or withdrawSucceeded; navigation happens at once only when resumed is true,
 * otherwise onResume does it. After an Alipay login, qualifying accounts first request a withdraw,
 * and its LiveData result leads to home.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import com.alibaba.android.arouter.facade.annotation.Route
import com.garrilix.common.app.AppConfig
import com.garrilix.common.bean.TargetWithdrawResultBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ActivityLoginBinding
import com.garrilix.walk.home.model.ConfigModel
import com.garrilix.walk.home.model.LoginViewModel
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfig
import unnamed.AlipayLoginCallback
import unnamed.AlipayPresenter
import unnamed.AnalyticsHelper
import unnamed.Preferences
import unnamed.StatusBarHelper
import unnamed.StatusBarUtil
import unnamed.WechatLoginCallback
import unnamed.WechatPresenter
import unnamed.clickNoRepeat

@Route(path = "/b_walk_feed/LoginActivity")
class LoginActivity : BaseDbActivity<LoginViewModel, ActivityLoginBinding>(),
    WechatLoginCallback, AlipayLoginCallback {
    private var wechatPresenter: WechatPresenter? = null
    private var alipayPresenter: AlipayPresenter? = null
    /**
     * Pending-navigation flag set by the withdraw observer; it is cleared when it is used, either
     * right away when resumed or in onResume.
     */
    private var withdrawSucceeded = false
    /**
     * Mirrors the agreement checkbox; it is only checked when
     * AppConfig.instance.isProtocolRequired is true.
     */
    private var agreementChecked = false
    /**
     * True from onResume until onPause or onStop; it decides between navigating now and deferring
     * to the next onResume.
     */
    private var resumed = false
    /**
     * Pending-navigation flag for a finished WeChat or plain Alipay login, handled the same way as
     * withdrawSucceeded.
     */
    private var loginSucceeded = false

    override fun initView(bundle: Bundle?) {
        withdrawSucceeded = false
        loginSucceeded = false
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupStatusBarPadding()
        initClickListeners()
        initMoneyBadge()
        // The callback given to ConfigModel rebuilds the badge, skipped once the activity is
        // destroyed.
        ConfigModel { if (!isDestroyed) initMoneyBadge() }
        wechatPresenter = WechatPresenter(this, this)
        alipayPresenter = AlipayPresenter(this, this)
    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun createObserver() {
        // A null result still sets withdrawSucceeded, so the user reaches home with no payout
        // toast; only a non-null bean is tracked, marks rta tx and shows the amount.
        mViewModel.withdrawResult.observe(this) { targetWithdrawResultBean: TargetWithdrawResultBean? ->
            if (isDestroyed) {
                return@observe
            }
            if (targetWithdrawResultBean != null) {
                AnalyticsHelper.getInstance()
                    .trackEvent(AppConfig.instance, "loginpage-withdraw-success")
                AdConfig.appConfig.setRta_is_tx(true)
                // A null money field is shown as "0.00".
                ToastHelper.show("支付宝成功打款" + (targetWithdrawResultBean.money ?: "0.00") + "元", false)
            }
            withdrawSucceeded = true
            // When not resumed, the flag stays set and onResume navigates later.
            if (resumed) {
                navigateToHome()
                withdrawSucceeded = false
            }
        }
    }

    override fun onWechatLoginSucceeded(bean: WechatBean) {
        if (isDestroyed) {
            return
        }
        ToastHelper.showToast("微信登录成功")
        AnalyticsHelper.getInstance()
            .trackEvent(AppConfig.instance, "loginpage-wechat-success")
        loginSucceeded = true
        if (resumed) {
            navigateToHome()
            loginSucceeded = false
        }
    }

    override fun onWechatLoginFailed(errMsg: String) {
        if (isDestroyed) {
            return
        }
        // Clearing the login-pending state lets other code see the attempt is over.
        loginSucceeded = false
        AppConfig.instance.setLoginPending(false)
        ToastHelper.showToast("微信登录失败")
    }

    private fun initClickListeners() {
        mDatabind.tvBtnJump.clickNoRepeat {
            AnalyticsHelper.getInstance()
                .trackEvent(AppConfig.instance, "loginpage-skip-click")
            navigateToHome()
        }
        mDatabind.dctvAlipayLogin.clickNoRepeat {
            // The pending state is set before the agreement check, so it stays true even when the
            // toast stops the attempt.
            loginSucceeded = false
            AppConfig.instance.setLoginPending(true)
            AnalyticsHelper.getInstance()
                .trackEvent(AppConfig.instance, "loginpage-alipay-click")
            if (AppConfig.instance.isProtocolRequired && !agreementChecked) {
                ToastHelper.showToast("请先勾选同意协议")
                return@clickNoRepeat
            }
            alipayPresenter?.loginWithAlipay()
        }
        mDatabind.sclWechatLogin.clickNoRepeat {
            loginSucceeded = false
            AppConfig.instance.setLoginPending(true)
            AnalyticsHelper.getInstance()
                .trackEvent(AppConfig.instance, "loginpage-wechat-click")
            if (AppConfig.instance.isProtocolRequired && !agreementChecked) {
                ToastHelper.showToast("请先勾选同意协议")
                return@clickNoRepeat
            }
            // The same WECHAT_LOGIN value is matched in onBindWXEvent, which pairs the returned
            // code with this request.
            wechatPresenter?.requestWechatLogin(EventConstants.WECHAT_LOGIN.toString())
        }

        mDatabind.agreeProtocolCheckBox.setOnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
            agreementChecked = isChecked
        }
    }

    private fun setupStatusBarPadding() {
        StatusBarHelper.setPadding(
            mDatabind.flStatusBar,
            StatusBarUtil.getStatusBarHeight(this)
        )
    }

    private fun initMoneyBadge() {
        // A missing appConfig, userData or text falls back to "0.00", and "0" is widened to the
        // same. For example, "12.5" becomes "12.5元".
        var moneyText = AdConfig.appConfig?.userData?.new_money_text ?: "0.00"
        if (TextUtils.equals(moneyText, "0")) {
            moneyText = "0.00"
        }
        val value = SpannableString("${moneyText}元")
        val valueLength = value.length
        // The range valueLength-1 to valueLength covers only the trailing 元, which is drawn at
        // 20dp because the second argument marks the size as dip.
        value.setSpan(
            AbsoluteSizeSpan(20, true),
            valueLength - 1, valueLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mDatabind.moneyText.text = value
        mDatabind.badgeImage.animation = AnimationUtils.loadAnimation(this, R.anim.anim_login_badge)
        mDatabind.agreeProtocolGroup.visibility =
            if (AppConfig.instance.isProtocolRequired) View.VISIBLE else View.GONE
        initAgreementText()
    }

    private fun initAgreementText() {
        val agreement = SpannableString(getString(R.string.login_agree_protocol))
        val total = agreement.length
        // Mode 1 spans fixed indices 7 to 13, and mode 2 spans the last 6 characters of the string
        // resource. Editing that string means updating these offsets, or the links land on the
        // wrong text.
        applyAgreementSpan(agreement, 1, 7, 13)
        applyAgreementSpan(agreement, 2, total - 6, total)
        val textView = mDatabind.tipText
        // LinkMovementMethod is what makes the ClickableSpans respond to taps; the transparent
        // highlight hides the tint it draws on press.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = agreement
        textView.setHighlightColor(Color.TRANSPARENT)
    }

    private fun applyAgreementSpan(
        text: SpannableString,
        mode: Int,
        start: Int,
        end: Int
    ) {
        text.setSpan(
            ForegroundColorSpan(getColor(R.color.mainColor)),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(
            StyleSpan(Typeface.BOLD),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage(mode)
            }

            // The default ClickableSpan draw state applies the link color and an underline; this
            // override keeps mainColor and drops the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.mainColor)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun openAgreementPage(mode: Int) {
        if (isDestroyed) {
            return
        }
        val adConfig = AdConfig.appConfig
        // Mode 1 uses protocol_url and any other mode uses conceal_url. An empty or null
        // configured URL falls back to a built-in address.
        val url = if (mode == 1) {
            if (TextUtils.isEmpty(adConfig.protocol_url)) {
                "https://agreement.example/xieyi/sdyonghu/index.html?id=260"
            } else {
                adConfig.protocol_url
            }
        } else {
            if (TextUtils.isEmpty(adConfig.conceal_url)) {
                "https://agreement.example/xieyi/yinsi/index.html?id=260"
            } else {
                adConfig.conceal_url
            }
        }
        val title = if (mode == 1) "用户协议" else "隐私政策"
        startActivity(
            Intent(this@LoginActivity, WebViewActivity::class.java)
                .putExtras(
                    bundleOf(
                        "Title" to title,
                        "Url" to url,
                        "Task" to "Login",
                        "isShowClose" to false
                    )
                )
        )
    }

    override fun onAlipayLoginSucceeded() {
        if (isDestroyed) {
            return
        }
        AdConfig.appConfig.setIs_show_zfb_sign_in(false)
        ToastHelper.showToast("支付宝登录成功")
        val config = AdConfig.appConfig
        // Only a targeted account not yet marked as paid, with the Alipay switch on, requests a
        // withdraw. Navigation then waits for the withdrawResult observer instead of happening
        // here.
        if (config.isIs_rta_target && !config.isRta_is_tx && config.isZfb_rta_switch) {
            // Cleared before the request so a leftover flag cannot trigger navigation before the
            // new result arrives.
            withdrawSucceeded = false
            mViewModel.fetchTargetWithdraw()
        } else {
            loginSucceeded = true
            if (resumed) {
                navigateToHome()
                loginSucceeded = false
            }
        }
        AnalyticsHelper.getInstance()
            .trackEvent(AppConfig.instance, "loginpage-alipay-success")
    }

    override fun onAlipayLoginFailed(errMsg: String) {
        if (isDestroyed) {
            return
        }
        loginSucceeded = false
        AppConfig.instance.setLoginPending(false)
        ToastHelper.showToast("支付宝登录失败")
    }

    private fun navigateToHome() {
        startActivity(Intent(this@LoginActivity, HomeActivity::class.java))
        // Passing 0 for both animations makes the switch to home instant, with no transition.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // loginSucceeded is checked first, so at most one navigation happens per resume.
        if (loginSucceeded) {
            loginSucceeded = false
            navigateToHome()
        } else if (withdrawSucceeded) {
            withdrawSucceeded = false
            navigateToHome()
        }
        Preferences.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", true)
        // The pending state is set again on every resume, including after a failed attempt cleared
        // it.
        AppConfig.instance.setLoginPending(true)
        AnalyticsHelper.getInstance().trackEvent(AppConfig.instance, "loginpage-show")
        // A hidden WeChat login group is revealed 3000 ms after resume.
        if (mDatabind.gpWechatLogin.visibility == View.GONE) {
            mDatabind.root.postDelayed(
                { mDatabind.gpWechatLogin.visible() },
                3000L
            )
        }
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    override fun onDestroy() {
        // The pending state is cleared before teardown, and unregistering stops EventBus from
        // delivering to a destroyed activity.
        AppConfig.instance.setLoginPending(false)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Back and home both lead to HomeActivity instead of the default action, and returning
            // true consumes the key.
            KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_BACK -> {
                navigateToHome()
                return true
            }
            else -> return super.onKeyDown(keyCode, event)
        }
    }

    /**
     * MAIN thread mode runs the handler on the UI thread. Only events with a non-empty code and a
     * position equal to WECHAT_LOGIN reach the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isDestroyed || wechatPresenter == null) {
            return
        }
        if (event != null && !TextUtils.isEmpty(event.code) && TextUtils.equals(
                event.position,
                "" + EventConstants.WECHAT_LOGIN
            )
        ) {
            wechatPresenter?.handleWechatCode(event.code)
        }
    }
}
