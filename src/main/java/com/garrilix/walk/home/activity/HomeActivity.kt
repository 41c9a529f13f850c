/*
 * Hosts two tab fragments, adding each one lazily and then hiding or showing it by tag. It also
 * subscribes on EventBus to the home page's upgrade, config, step-reward and red-packet events
 * between onCreate and onDestroy. A step reward takes one path: an optional video ad, a post to
 * the reward endpoint, then a gold dialog. The dialog's double choice plays a second video and
 * posts to the double endpoint. A red packet posts to its own endpoint, and its dialog callback
 * broadcasts RefreshHomeEvent so the step tab reloads.
 */
package com.garrilix.walk.home.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.ccy.RedPackageBean
import com.garrilix.common.bean.walk.RefreshHomeEvent
import com.garrilix.common.bean.walk.TabConfigEvent
import com.garrilix.common.bean.walk.YunDongEvent
import com.garrilix.common.event.RewardEvent
import com.garrilix.common.event.UpgradeEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.walk.R
import com.garrilix.walk.dialog.ShowRedPackDialogFragment
import com.garrilix.walk.dialog.ShowYDGoldDialogFragment
import com.garrilix.walk.home.fragment.HomeMeFragment
import com.garrilix.walk.home.fragment.HomeStepFragment
import com.garrilix.walk.home.model.ConfigModel
import com.garrilix.walk.update.AppUpdater
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AccountManager
import unnamed.AdCallback
import unnamed.AdRequest
import unnamed.ApiCallback
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.TaskActionCallback

/** The home page: the step tab and the me tab under a bottom bar; the home page's reward events land here. */
class HomeActivity : AppCompatActivity() {
    companion object {
        @JvmField
        var dialogState = 0
    }

    /**
     * This is lazy so the lookups run after setContentView. Index 0 is the step tab and 1 the me
     * tab, and the same index picks both the fragment and its tag "tab$i".
     */
    private val tabs by lazy { listOf(findViewById<TextView>(R.id.tab_step), findViewById<TextView>(R.id.tab_me)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { showTab(i) } }
        showTab(0)
        // This is paired with unregister in onDestroy; without that, the bus would keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this)
    }

    private fun showTab(index: Int) {
        val tx = supportFragmentManager.beginTransaction()
        tabs.forEachIndexed { i, tab ->
            val f = supportFragmentManager.findFragmentByTag("tab$i")
            // Each fragment is created only the first time its tab is chosen and is kept
            // afterwards. For example, the first showTab(1) adds HomeMeFragment as "tab1" and
            // hides "tab0"; later calls only toggle visibility, so a tab keeps its state across
            // switches.
            if (i != index) f?.let { tx.hide(it) }
            else if (f == null) tx.add(R.id.home_container, if (i == 0) HomeStepFragment() else HomeMeFragment(), "tab$i")
            else tx.show(f)
            tab.setTextColor(if (i == index) Color.RED else Color.GRAY)
        }
        // commitNow applies the transaction at once, so the next showTab's findFragmentByTag sees
        // a fragment just added and does not add a second one.
        tx.commitNow()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpgrade(event: UpgradeEvent) {
        // Only an event with check set starts an update check.
        if (event.check) AppUpdater(this).checkUpdate("1")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTabConfig(event: TabConfigEvent) {
        // Constructing ConfigModel is enough, because its constructor sends the config request and
        // writes the answer into AdConfig. The instance is not kept.
        ConfigModel()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onYunDong(event: YunDongEvent) {
        // With isAd set, the reward is requested only after the ad reports task success; otherwise
        // it is requested at once.
        if (event.isAd) playVideo(event) { reward("api/step/reward", event) } else reward("api/step/reward", event)
    }

    /** Shows the gold the server gives at [path]; the dialog's double (result 2) plays the video and asks for the doubled gold. */
    private fun reward(path: String, event: YunDongEvent) {
        // The first reward and the doubled one both come through this method with different paths,
        // so a double reopens the same gold dialog with the doubled result. A null gold shows
        // nothing, and an error only shows a toast of errMsg.
        ApiRepository.post(path, ApiParams.taskParams(AccountManager.getInstance().uid, event.taskId, event.position.toString()),
            GoldBean::class.java, ApiCallback<GoldBean>({ gold ->
                gold?.let { ShowYDGoldDialogFragment.newInstance().apply {
                    setGoldData(it, event.position, "step")
                    setListener(object : ShowYDGoldDialogFragment.OnResultListener {
                        override fun onResult(result: Int) {
                            if (result == 2) playVideo(event) { reward("api/gold/double", event) }
                        }
                    })
                }.show(supportFragmentManager, "gold") }
                Unit
            }, { ToastHelper.showToast(it.errMsg); Unit }))
    }

    private fun playVideo(event: YunDongEvent, then: () -> Unit) {
        // then runs only from onTaskSuccess, and onTaskGold is ignored. Gold therefore reaches the
        // user only through the reward call that then makes.
        val request = AdRequest(this, 5000).apply {
            setParams(event.position, event.taskId, "")
            setCallback(object : TaskActionCallback {
                override fun onTaskSuccess(message: String?) = then()
                override fun onTaskGold(goldBean: GoldBean?, tag: String?) = Unit
            })
        }
        BestInterFullRewardAdPresenter.getInstance(this).loadAd(this, request.getAdType(), AdCallback(request))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReward(event: RewardEvent) {
        // A null packet shows nothing. Only the packet dialog's callback posts
        // RefreshHomeEvent(true, 0), which HomeStepFragment turns into a reload of page 1.
        ApiRepository.post("api/reward/red", ApiParams.typeParams(AccountManager.getInstance().uid, event.type),
            RedPackageBean::class.java, ApiCallback<RedPackageBean>({ pack ->
                pack?.let { ShowRedPackDialogFragment.newInstance().apply { setCallback { EventBus.getDefault().post(RefreshHomeEvent(true, 0)) } }.showRedPack(supportFragmentManager, "red", it) }
                Unit
            }, { ToastHelper.showToast(it.errMsg); Unit }))
    }
}
