/*
 * Full-screen centered popup explaining why a withdrawal cannot go ahead, with the title and body
 * chosen by tipType. It sizes and dims itself the same way as the success dialog, and either
 * button dismisses it and reports 0 to onResult.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class WithdrawTipDialog(
    context: Activity,
    private val tipType: Int,
    private val onResult: (result: Int) -> Unit
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_tip
    }

    override fun getMaxWidth(): Int {
        return ScreenUtil.getScreenWidth(AppConfig.appContext)
    }

    override fun beforeShow() {
        super.beforeShow()
        val params = getPopupContentView().layoutParams
        // The content height is the screen height plus 100 pixels so the dimmed panel covers the
        // display.
        params.height = ScreenUtil.getScreenHeight(AppConfig.appContext) + 100
        getPopupContentView().layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        if (dialog != null) {
            val window: Window? = dialog?.window
            val params = window?.attributes
            params!!.dimAmount = 0.7f
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val binding: DialogWithdrawTipBinding? = DataBindingUtil.bind(contentView)
        binding?.let {
            // tipType 0 picks the first title and body pair; any other value picks the second
            // pair.
            it.titleTv.text = if (tipType == 0) "账户红包余额不足" else "可提现次数不足"
            it.contentTv.text = if (tipType == 0) "赚更多红包再来提现吧~" else "今日“极速提现”提现次数已\n用完，明日再来提现吧~"
            // Both buttons send 0, so the caller cannot tell closing apart from confirming.
            it.closeView.setOnClickListener { view ->
                this.dismiss()
                onResult.invoke(0)
            }
            it.confirmView.setOnClickListener { view ->
                this.dismiss()
                onResult.invoke(0)
            }
        }
    }

}
