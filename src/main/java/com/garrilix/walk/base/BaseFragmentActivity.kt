/*
 * Registers with AppManager in onCreate and unregisters in onDestroy, so the two calls pair over
 * the activity's lifetime. initImmersionBar runs after registration and does nothing unless a
 * subclass overrides it.
 */
package com.garrilix.walk.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garrilix.common.app.AppManager

/** Registers with AppManager and applies the subclass's immersion bar; the subclass sets its own content. */
abstract class BaseFragmentActivity : FragmentActivity() {
    open fun initImmersionBar() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        initImmersionBar()
    }

    override fun onDestroy() {
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
