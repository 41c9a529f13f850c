/*
 * Centered confirmation popup whose data-bound layout calls CloseCalendarHandler: close only
 * dismisses, and confirm dismisses and then runs confirmListener.
 */
package com.garrilix.walk.dialog

import android.annotation.SuppressLint
import android.content.Context
import androidx.databinding.DataBindingUtil
import com.garrilix.walk.R
import com.garrilix.walk.databinding.DialogCloseCalendarConfirmBinding
import com.lxj.xpopup.core.CenterPopupView

@SuppressLint("ViewConstructor")
class CloseCalendarConfirmDialog(
    mContext: Context,
    private val confirmListener: () -> Unit
) : CenterPopupView(mContext) {

    private var binding: DialogCloseCalendarConfirmBinding? = null

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_close_calendar_confirm
    }

    override fun onCreate() {
        super.onCreate()
        // Binds the already inflated popup view, so the handler can only be attached from onCreate
        // onward.
        binding = DataBindingUtil.bind(popupImplView)
        binding?.listener = CloseCalendarHandler()
    }

    inner class CloseCalendarHandler {
        fun onCloseClick() {
            dismiss()
        }

        fun onConfirmClick() {
            dismiss()
            confirmListener.invoke()
        }
    }
}
