/*
 * Full-screen centered popup announcing a finished payout: it shows the amount, an icon for
 * payType, an HTML message and a button label supplied by the caller. beforeShow stretches the
 * content past the screen height, and onCreate dims the window behind, binds the views and reports
 * the user's choice through onResult.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.util.Log
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.garrilix.common.app.AppConfig
import com.lxj.xpopup.core.CenterPopupView
import unnamed.ScreenUtil

@SuppressLint("ViewConstructor")
class WithdrawSuccessNewDialog(
    context: Context, private val amount: Float, private val payType: Int, private val message: String,
    private val buttonText: String, private val onResult: (result: Int) -> Unit
) :
    CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_success_new
    }

    override fun getMaxWidth(): Int {
        return ScreenUtil.getScreenWidth(AppConfig.appContext)
    }

    override fun beforeShow() {
        super.beforeShow()
        val params = getPopupContentView().layoutParams
        // The content is 100 pixels taller than the screen so it covers the whole display; the
        // width comes from getMaxWidth.
        params.height = ScreenUtil.getScreenHeight(AppConfig.appContext) + 100
        getPopupContentView().layoutParams = params
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        // Sets a 0.7 dim on the dialog window and adds FLAG_DIM_BEHIND so that the dim actually
        // applies; this step is skipped when there is no dialog.
        if (dialog != null) {
            val window: Window? = dialog?.window
            val params = window?.attributes
            params!!.dimAmount = 0.7f
            dialog?.window?.attributes = params
            dialog?.window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val binding: DialogWithdrawSuccessNewBinding? = DataBindingUtil.bind(contentView)
        binding?.let {
            Log.e("devuser", "moneyTv:${it.moneyTv}")
            // Uses Float's default text form, so 1.5f shows "+1.5" and 10f shows "+10.0".
            it.moneyTv.text = "+$amount"
            // Places the icon at the start of payTypeTv: 2 picks icon_success_zfb, and any other
            // value picks icon_success_wx.
            it.payTypeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(
                if (payType == 2) R.mipmap.icon_success_zfb else R.mipmap.icon_success_wx,
                0,
                0,
                0
            )
            // message is parsed as HTML after a <br>, so any tags inside it render rather than
            // appear as text.
            val fromHtml = Html.fromHtml("收到一个新的提现任务<br>$message")
            it.messageTv.text = fromHtml
            it.buttonTv.text = buttonText
            // Close reports 0 and confirm reports 1, each after dismiss().
            it.closeView.setOnClickListener { view ->
                this.dismiss()
                onResult.invoke(0)
            }
            it.confirmView.setOnClickListener { view ->
                this.dismiss()
                onResult.invoke(1)
            }
        }
    }
}
