/*
 * Maps the target extra to one activity class, starts it and finishes, so this screen never stays
 * on the back stack. The companion start() is what puts the target into the intent that onCreate
 * reads.
 */
package com.garrilix.walk.home.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.garrilix.walk.base.BaseFragmentActivity
import com.garrilix.walk.plays.activity.CashRedEnvelopeActivity
import com.garrilix.walk.plays.activity.CircleLotteryActivity
import com.garrilix.walk.plays.activity.LuckyFlopActivity
import com.garrilix.walk.plays.activity.LuckyRedActivity

/** Opens the page an in-app link target names, then closes; an unknown target opens nothing. */
class DispatchActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null or unmatched target falls to else. For example, target "bogus" leaves page null,
        // so only finish() runs.
        val page = when (intent.getStringExtra("target")) {
            "home" -> HomeActivity::class.java
            "tixian" -> AtmWithDrawActivity::class.java
            "fanpai" -> LuckyFlopActivity::class.java
            "choujiang" -> CircleLotteryActivity::class.java
            "hongbao" -> LuckyRedActivity::class.java
            "history" -> CashRedEnvelopeActivity::class.java
            "zhgl" -> UserSettingActivity::class.java
            else -> null
        }
        if (page != null) startActivity(Intent(this, page))
        // finish() runs on both branches, so the dispatcher closes whether or not a page was
        // opened.
        finish()
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, target: String?, notice: String?) {
            activity.startActivity(Intent(activity, DispatchActivity::class.java).putExtra("target", target))
        }
    }
}
