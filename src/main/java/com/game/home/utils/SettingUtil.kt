/*
 * Holds settings actions. revokePrivacy signs out, stores false under KEY_IS_JUMP_LOGIN_PAGE, and
 * finishes this activity together with those below it in its task.
 */
package com.game.home.utils

import android.app.Activity
import unnamed.AccountManager
import unnamed.Preferences

object SettingUtil {
    /** Withdraws the privacy consent: the account is signed out and the app closes; the next start asks again. */
    fun revokePrivacy(activity: Activity) {
        AccountManager.getInstance().logout()
        Preferences.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", false)
        activity.finishAffinity()
    }
}
