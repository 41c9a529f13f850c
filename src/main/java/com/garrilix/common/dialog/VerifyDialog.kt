/*
 * Dialog shell whose whole look comes from the view passed to setCustomView; a null context throws
 * at construction through the !! operator.
 */
package com.garrilix.common.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window

/** A centred dialog on a transparent frame whose body is the given view. */
class VerifyDialog(context: Context?, cancelable: Boolean) : Dialog(context!!) {
    init {
        // Must run before any content is set, which holds because setCustomView can only be called
        // after construction.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCancelable(cancelable)
    }

    fun setCustomView(view: View) = setContentView(view)
}
