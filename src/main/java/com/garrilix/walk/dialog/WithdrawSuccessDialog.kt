/*
 * A centred popup that shows the amount and, on confirm, dismisses itself before calling onClose
 * with 0. showDialog builds the popup and shows it.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.widget.TextView
import com.garrilix.walk.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupUtils

/** 提现成功弹窗：显示到账金额，点击收下后关闭并回调。 */
@SuppressLint("ViewConstructor")
class WithdrawSuccessDialog(activity: Activity, private val money: String?, private val onClose: (Int) -> Unit) :
    CenterPopupView(activity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_withdraw_success

    override fun onCreate() {
        super.onCreate()
        // A null amount shows as +0.00元, and "1.5" shows as +1.5元. The text is used as given, not
        // reformatted.
        findViewById<TextView>(R.id.moneyTv).text = "+${money ?: "0.00"}元"
        findViewById<TextView>(R.id.confirmTv).setOnClickListener {
            dismiss()
            onClose(0)
        }
    }

    companion object {
        @JvmStatic
        fun showDialog(activity: Activity, money: String?, type: Int, source: Int, onClose: (Int) -> Unit) {
            val dialog = WithdrawSuccessDialog(activity, money, onClose)
            // The popup is handed to the builder before show is called on it.
            PopupUtils.builder(activity).asCustom(dialog)
            dialog.show()
        }
    }
}
