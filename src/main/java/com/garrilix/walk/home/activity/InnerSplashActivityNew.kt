/*
 * Shows an in-app splash ad and then opens a target screen chosen by an integer passed in the
 * launch Intent. onCreate reads that integer. It then either gives control to
 * InnerSplashPresenter, whose finish listener calls startActivity(), or calls startActivity()
 * directly. startActivity() opens the matching screen and always finishes this one.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.common.app.AppConfig
import com.garrilix.common.app.AppManager
import com.garrilix.walk.R
import com.garrilix.walk.base.BaseFragmentActivity
import com.garrilix.walk.plays.activity.CircleLotteryActivity
import com.garrilix.walk.plays.activity.LuckyFlopActivity
import com.garrilix.walk.plays.activity.LuckyRedActivity
import unnamed.AdConfig

class InnerSplashActivityNew : BaseFragmentActivity() {

    companion object {
        // Intent 中传递跳转位置的 key
        @JvmField
        var POSITION_KEY = "POSITION"
    }

    // 跳转目标页面的位置
    private var position = -1

    override fun initImmersionBar() {
        ImmersionBar.with(this).run {
            transparentStatusBar()
            fitsSystemWindows(true)
            statusBarColor("#ffffff")
            navigationBarColor("#ffffff")
            init()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_inner_splash_new)
        if (intent != null && intent.extras != null) {
            position = intent.extras!!.getInt(POSITION_KEY, -1)
        }
        // The splash ad is shown only when the user is not logged in and the open-screen switch is
        // on; otherwise routing happens at once.
        if (!AppConfig.instance.isLoggedIn() && AdConfig.appConfig.isAppOpenScreenSwitch) {
            val presenter = InnerSplashPresenter.create(this)
            presenter.setFinishListener(object : InnerSplashPresenter.OnFinishListener {
                override fun onFinish() {
                    startActivity()
                }
            })
            // Only position 13, the HomeActivity target, is passed to the presenter as true.
            val viewInForeground = position == 13
            presenter.show(this, viewInForeground)
        } else {
            startActivity()
        }
    }

    private fun startActivity() {
        // The finish listener can fire after this activity is already finishing or destroyed;
        // returning here keeps a dead activity from launching a screen.
        if (isFinishing || isDestroyed) {
            return
        }
        // Positions other than 0, 2, 3, 10 and 13 start nothing, but the activity still finishes
        // below.
        when (position) {
            0 -> startActivity(Intent(this@InnerSplashActivityNew, LuckyFlopActivity::class.java))
            2 -> startActivity(Intent(this@InnerSplashActivityNew, CircleLotteryActivity::class.java))
            3 -> startActivity(Intent(this@InnerSplashActivityNew, LuckyRedActivity::class.java))
            10 -> startActivity(Intent(this@InnerSplashActivityNew,
                AtmWithDrawActivity::class.java))
            13 ->
                startActivity(Intent(this@InnerSplashActivityNew, HomeActivity::class.java))
        }
        finish()
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
    }

    /**
     * Every finish, including the one in startActivity, also removes this activity from
     * AppManager.
     */
    override fun finish() {
        super.finish()
        AppManager.getInstance().removeActivity(this)
    }
}
