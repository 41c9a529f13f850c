/*
 * Centered popup telling the user a payout failed because the chosen account is not bound, with
 * icon and texts picked by payType. onCreate binds the inflated content, fills the icon and texts,
 * and wires two buttons that each run their callback and then dismiss the popup.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawBindPayBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class PayBindDialog(
    context: Activity,
    private val payType: Int,
    private val onResult: (result: Int) -> Unit,
    private val onConfirm: (() -> Unit)? = null,
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_bind_pay
    }

    /**
     * Lets the popup span the whole screen width, measured from the app context rather than the
     * host activity.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtil.getScreenWidth(AppConfig.appContext)
    }


    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // If bind() yields null, no text is set and neither button gets a listener.
        val binding: DialogWithdrawBindPayBinding? = DataBindingUtil.bind(contentView)

        binding?.let {
            // payType 2 selects the zfb icon and 支付宝 wording; every other value, including 1 and
            // 0, falls back to the wx icon and 微信.
            it.payIcon.setImageResource(if (payType == 2) R.mipmap.withdraw_zfb else R.mipmap.withdraw_wx)
            it.titleTv.text = "${if (payType == 2) "支付宝" else "微信"}打款失败"
            it.contentTv.text =
                "你的账号当前还未绑定${if (payType == 2) "支付宝" else "微信"} \n绑定成功后方可提现～"
            // Confirm runs only the optional onConfirm before dismiss(); onResult is never called from
            // this button.
            it.confirmView.setOnClickListener { view ->
                onConfirm?.invoke()
                this.dismiss()
            }
            // onResult gets back the same payType the dialog was built with, then dismiss() runs.
            it.bindView.setOnClickListener { view ->
                onResult.invoke(payType)
                this.dismiss()
            }
        }
    }

}
