/*
 * Shows a non-cancellable alert naming an amount and a pay method, and reports its button press
 * through a callback. showAd stores money and the alipay flag in the arguments, marks the dialog
 * as showing and shows it. onCreateDialog reads those arguments back, and onDismiss clears the
 * flag. The showing flag and the callback live only in this instance; just money and alipay travel
 * in the arguments.
 */
package com.common.withdraw.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.withdraw.R

/** "Watch a video to withdraw" prompt before a prepaid withdraw; its button closes it and the host plays the ad. */
class AtmWithDrawADDialogFragment : DialogFragment() {
    private var showing = false
    private var onClose: () -> Unit = {}

    fun isAdShowing() = showing

    fun setAdCloseCallback(cb: () -> Unit) { onClose = cb }

    fun showAd(fm: FragmentManager, tag: String, money: String, isAlipay: Boolean) {
        showing = true
        // Must run before show, because onCreateDialog calls requireArguments, which throws when
        // no arguments were set. Calling newInstance and then show directly therefore fails.
        arguments = Bundle().apply { putString("money", money); putBoolean("alipay", isAlipay) }
        show(fm, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside taps don't close the dialog; only the button does.
        isCancelable = false
        val args = requireArguments()
        val payName = getString(if (args.getBoolean("alipay")) R.string.withdraw_zfb else R.string.withdraw_wx)
        return AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.withdraw_ad_msg, args.getString("money"), payName))
            .setPositiveButton(R.string.withdraw_ad_btn) { _, _ -> onClose() }
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        showing = false
    }

    companion object {
        @JvmStatic fun newInstance() = AtmWithDrawADDialogFragment()
    }
}
