/*
 * Shows a full-width popup offering a withdrawal of the configured rta_money amount. show builds
 * the popup through PopupHelper, and onCreate binds the layout, attaches ClickHandler and starts
 * observing the view model's withdraw result. A withdraw tap either starts AuthHelper's flow when
 * the config asks for sign-in, with onAlipaySuccess then calling withdraw, or calls withdraw
 * directly. A non-null result marks the config as withdrawn, passes the money to
 * withdrawResultListener and dismisses the popup, while closing invokes closeListener instead.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.databinding.DataBindingUtil
import com.garrilix.common.app.AppConfig
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.home.model.LoginViewModel
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AnalyticsHelper
import unnamed.AppConfigModel
import unnamed.AuthCallback
import unnamed.AuthHelper
import unnamed.NetworkUtils
import unnamed.PopupHelper
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class TargetWithdrawDialog(
    private val mActivity: Activity,
    private val withdrawResultListener: (String) -> Unit,
    private val closeListener: () -> Unit
) : CenterPopupView(mActivity), AuthCallback {

    /**
     * Created in onCreate; a withdraw tap before then that needs auth does nothing.
     */
    private var authHelper: AuthHelper? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_target_withdraw

    companion object {
        /**
         * 显示提现对话框
         */
        @JvmStatic
        fun show(
            mActivity: Activity,
            withdrawResultListener: (String) -> Unit,
            closeListener: () -> Unit
        ) {
            // 初始化 XPopup builder
            val builder = PopupHelper.builder(mActivity).apply {
                // Popup width is set to the full screen width.
                popupWidth(ScreenUtil.getScreenWidth(mActivity))
                maxWidth(ScreenUtil.getScreenHeight(mActivity))
            }

            // 创建对话框实例
            val dialog = TargetWithdrawDialog(
                mActivity,
                withdrawResultListener,
                closeListener
            )

            // 构建并显示对话框
            builder.asCustom(dialog)
            // asCustom attaches this view to the builder before it is shown.
            dialog.show()
        }
    }
    // ViewModel 实例
    private val viewModel by lazy { LoginViewModel() }
    private var binding: DialogTargetWithdrawBinding? = null

    override fun onShow() {
        super.onShow()
        AnalyticsHelper.getInstance().onEvent(AppConfig.PAGE_TAG, "1yuanpopup-show")
    }

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(popupImplView)
        authHelper = AuthHelper(mActivity, this)
        binding?.apply {
            clickHandler = ClickHandler()
            // With rta_money "1.00" the text is "1.00元"; a missing config or value falls back to
            // "0.00元".
            val moneyTextSpan = "${AppConfigModel.mAppConfigBean?.rta_money ?:"0.00"}元"
            val spannableString = SpannableString(moneyTextSpan)
            // The span covers only the last character, the 元 sign, at 27 dp (dip = true). For
            // "1.00元" (length 5) that is start 4, end 5.
            val start = spannableString.length - 1
            val end = spannableString.length
            val sizeSpan = AbsoluteSizeSpan(27, true)
            spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            binding?.moneyText?.text = spannableString

            //动画
            val anim: Animation = AnimationUtils.loadAnimation(
                mActivity,
                R.anim.btn_scale_anim
            )
            btnWithdraw.animation = anim
        }

        observeWithdrawResult()
    }

    /**
     * The failure message is not shown; the user gets a fixed toast unless the activity is already
     * destroyed.
     */
    override fun onAuthFailed(msg: String?) {
        if (mActivity.isDestroyed) return
        ToastHelper.showToast("未授权成功，提现失败")
    }

    /**
     * Clearing is_show_zfb_sign_in means later withdraw taps skip auth and go straight to
     * viewModel.withdraw.
     */
    override fun onAlipaySuccess() {
        if (mActivity.isDestroyed) return
        AnalyticsHelper.getInstance().onEvent(AppConfig.PAGE_TAG, "1yuanpopup-alipay-success")

        AppConfigModel.mAppConfigBean.setIs_show_zfb_sign_in(false)
        ToastHelper.showToast("绑定支付宝成功")
        viewModel.withdraw()
    }

    /**
     * 观察提现结果
     */
    private fun observeWithdrawResult() {
        // A null result keeps the popup open with a retry toast, while a non-null result ends it.
        // Results arriving after the activity is destroyed are ignored.
        viewModel.withdrawResult.observe(this) { result ->
            if (mActivity.isDestroyed) return@observe

            if (result != null) {
                AnalyticsHelper.getInstance().onEvent(AppConfig.PAGE_TAG, "1yuanpopup-withdraw-success")

                AppConfigModel.mAppConfigBean.setRta_is_tx(true)
                // A missing money value is reported to the listener and the toast as "0.00".
                withdrawResultListener.invoke(result.money ?: "0.00")
                ToastHelper.showSuccessToast("支付宝成功打款${result.money ?: "0.00"}元", true)
                dismiss()
            } else {
                ToastHelper.showToast("支付宝打款失败，请重试")
            }
        }
    }

    /**
     * 点击事件处理器类
     */
    inner class ClickHandler {
        /**
         * 关闭按钮点击事件
         */
        fun onCloseClick() {
            AnalyticsHelper.getInstance().onEvent(AppConfig.PAGE_TAG, "1yuanpopup-close")

            // Dismiss happens first, then the caller is told the popup was closed without a
            // withdrawal.
            dismiss()
            closeListener.invoke()
        }

        /**
         * 提现按钮点击事件
         */
        fun onWithdrawClick() {
            // With no network the tap is ignored silently, with no analytics event and no toast.
            if (!NetworkUtils.isNetworkAvailable()) return

            AnalyticsHelper.getInstance().onEvent(AppConfig.PAGE_TAG, "1yuanpopup-withdraw")

            // A null config counts as no sign-in needed, so withdraw is called directly.
            if (AppConfigModel.mAppConfigBean?.isIs_show_zfb_sign_in() == true) {
                authHelper?.startAuth()
            } else {
                viewModel.withdraw()
            }
        }
    }
}
