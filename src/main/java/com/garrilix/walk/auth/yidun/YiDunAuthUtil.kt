/*
 * obtainPhone stores a callback, and start hands the check whatever callback is stored at that
 * moment, so obtainPhone must come first. If it has not been called, start passes a callback that
 * does nothing.
 */
package com.garrilix.walk.auth.yidun

import android.app.Activity
import com.common.withdraw.util.YiDunAuthUtil as PhoneCheck

/** The sign-in flow's phone check: obtainPhone registers the result, start() runs the check. */
object YiDunAuthUtil {
    private var result: (String, String) -> Unit = { _, _ -> }

    @JvmStatic fun getInstance() = this

    fun init(activity: Activity) = PhoneCheck.init(activity) {}

    fun obtainPhone(cb: (String, String) -> Unit) { result = cb }

    fun start() = PhoneCheck.startPhoneVerify(result)
}
