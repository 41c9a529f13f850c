/*
 * Builds a list screen from a serializable extra and wires account deletion through
 * LogOutViewModel. A non-null clearUserResult logs out locally and clears the skip-login flag, so
 * SplashActivity sends the next launch to login. It then closes every activity of the task.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.common.setting.ui.viewmodel.LogOutViewModel
import com.common.setting.ui.viewmodel.SettingViewModel
import com.garrilix.common.bean.walk.HomeMeFeatures
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ActivityUserSettingBinding
import me.drakeet.multitype.MultiTypeAdapter
import unnamed.AccountManager
import unnamed.HomeMeFeaturesBinder
import unnamed.Preferences

/** Settings: the feature rows handed in by the me page (or the tool's account page), and account deletion. */
class UserSettingActivity : BaseDbActivity<SettingViewModel, ActivityUserSettingBinding>() {
    override fun layoutId() = R.layout.activity_user_setting

    override fun initView(savedInstanceState: Bundle?) {
        // The isTool extra changes only the title text.
        if (intent.getBooleanExtra("isTool", false)) mDatabind.settingTitleTv.text = "账户管理"
        mDatabind.settingBackTv.setOnClickListener { finish() }
        val adapter = MultiTypeAdapter()
        adapter.register(HomeMeFeatures.DataBean.ListBean::class.java, HomeMeFeaturesBinder())
        // A missing or wrong-typed extra gives an empty list, and null entries are dropped.
        adapter.items = (intent.getSerializableExtra("HomeMeFeaturesList") as? List<*>)?.filterNotNull() ?: emptyList<Any>()
        mDatabind.settingList.layoutManager = LinearLayoutManager(this)
        mDatabind.settingList.adapter = adapter
        val logOutViewModel = ViewModelProvider(this)[LogOutViewModel::class.java]
        logOutViewModel.clearUserResult.observe(this) {
            // Null results are ignored, so only a non-null answer logs out.
            if (it == null) return@observe
            AccountManager.getInstance().logout()
            Preferences.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", false)
            // finishAffinity closes this activity and those beneath it in the task, so no
            // logged-in screen stays on the back stack.
            finishAffinity()
        }
        mDatabind.settingClearUserTv.setOnClickListener { logOutViewModel.requestClearUser() }
    }
}
