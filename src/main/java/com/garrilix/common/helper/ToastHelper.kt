/*
 * One method, show, turns null text into an empty string and picks the long or short post call.
 * The other three methods only forward to it, and showSuccessToast passes its flag straight
 * through.
 */
package com.garrilix.common.helper

import unnamed.ToastUtils

/** Toasts on the main thread; a true flag shows the message longer. */
object ToastHelper {
    @JvmStatic @JvmOverloads fun show(msg: String?, long: Boolean = false) {
        if (long) ToastUtils.postLongToast(msg ?: "") else ToastUtils.postShortToast(msg ?: "")
    }
    @JvmStatic fun showToast(msg: String?) = show(msg)
    @JvmStatic fun showSuccessToast(msg: String?, long: Boolean) = show(msg, long)
    @JvmStatic fun showError(msg: String?) = show(msg)
}
