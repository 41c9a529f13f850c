/*
 * Kotlin object around QuickLogin's one-pass call. init ignores the activity and runs its callback
 * at once, and instance returns the object itself.
 */
package com.common.withdraw.util

import android.app.Activity
import com.netease.nis.quicklogin.QuickLogin

/** One-tap phone check through NetEase YiDun: hands back (phone, code), both empty when no number is found. */
object YiDunAuthUtil {
    fun instance() = this

    fun init(activity: Activity, cb: () -> Unit) = cb()

    fun startPhoneVerify(cb: (String, String) -> Unit) =
        QuickLogin.getInstance().onePass { phone, code -> cb(phone.orEmpty(), code.orEmpty()) }
}
