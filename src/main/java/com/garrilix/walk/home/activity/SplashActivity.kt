/*
 * Chooses the first real screen once, starts it and finishes, so the splash is never returned to.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.app.AppConfig
import com.garrilix.ydyb.activity.ToolMainActivity
import unnamed.Preferences

/** Launcher: the tool version when its switch is off 1, else home once logged in or past the login page, else login. */
class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val target = when {
            // The checks run in order. A stored switch other than its default 1 wins over login
            // state, so a logged-in user still lands in the tool version when the switch is, say,
            // 0.
            Preferences.getInt("KEY_TO_MAIN_ACTIVITY", 1) != 1 -> ToolMainActivity::class.java
            // The jump-login flag lets a user who skipped login reach home. UserSettingActivity
            // clears it on account deletion.
            AppConfig.instance.isLoggedIn() || Preferences.getBoolean("KEY_IS_JUMP_LOGIN_PAGE", false) -> HomeActivity::class.java
            else -> LoginActivity::class.java
        }
        startActivity(Intent(this, target))
        finish()
    }
}
