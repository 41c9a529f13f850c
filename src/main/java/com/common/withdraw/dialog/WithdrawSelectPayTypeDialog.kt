/*
 * Centered popup where the user picks one of two payout options and then confirms or closes. The
 * public payType field holds the selection: each option view writes 1 or 2 into it and flips the
 * selected state and check marks, and confirm reads it. The result goes to onPayTypeSelected after
 * dismiss(): 0 for close, 1 or 2 for confirm.
 */
package com.common.withdraw.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.view.View
import androidx.databinding.DataBindingUtil
import com.common.withdraw.R
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class WithdrawSelectPayTypeDialog(
    context: Activity,
    money: Double,
    private val onPayTypeSelected: (type: Int) -> Unit
) : CenterPopupView(context) {


    /**
     * Starts at 2, so confirming without any tap reports 2, which matches the alipay highlight set
     * up in onCreate.
     */
    var payType = 2

    fun setChecked(isChecked: Boolean) {

    }


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_withdraw_select_pay_type
    }


    override fun onDestroy() {
        super.onDestroy()
        Log.e("devuser", "onDestroy---")
    }

    override fun onDismiss() {
        super.onDismiss()
        Log.e("devuser", "onDismiss---")
    }

    override fun onCreate() {
        super.onCreate()
        val binding: DialogWithdrawSelectPayTypeBinding? = DataBindingUtil.bind(contentView)
        // Once the assignments below have run, only alipayView stays selected and only its check
        // mark is made visible.
        binding?.let {
            it.closeView.setOnClickListener { view ->
                dismiss()
                // 0 tells the caller the dialog was closed without a choice.
                onPayTypeSelected.invoke(0)
            }
            it.wechatView.isSelected = true
            it.alipayView.isSelected = true

            it.wechatView.isSelected = false
            it.alipayCheck.visibility = View.VISIBLE

            //微信
            it.wechatView.setOnClickListener { view ->
                payType = 1
                it.wechatView.isSelected = true
                it.alipayView.isSelected = false
                it.wechatCheck.visibility = View.VISIBLE
                it.alipayCheck.visibility = View.GONE
            }
            //支付宝
            it.alipayView.setOnClickListener { view ->
                payType = 2
                it.alipayView.isSelected = true
                it.wechatView.isSelected = false
                it.alipayCheck.visibility = View.VISIBLE
                it.wechatCheck.visibility = View.GONE
            }
            //确定
            it.confirmView.setOnClickListener { view ->
                if (payType == 2) {
                    this.dismiss()
                    onPayTypeSelected.invoke(2)
                } else {
                    this.dismiss()
                    onPayTypeSelected.invoke(1)
                }
            }
        }
    }

}
