/*
 * Gives each subclass a data-bound layout and an activity-scoped view model, then calls initView
 * and then createObserver, so both can already use mDatabind and mViewModel. The activity stays
 * registered with AppManager from creation until destruction.
 */
package com.garrilix.mvvm.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garrilix.common.app.AppManager
import me.hgj.jetpackmvvm.ext.getVmClazz

/** Binds layoutId() and builds the VM of the first type argument before initView runs. */
abstract class BaseDbActivity<VM : ViewModel, DB : ViewDataBinding> : AppCompatActivity() {
    lateinit var mViewModel: VM
    lateinit var mDatabind: DB

    abstract fun layoutId(): Int
    abstract fun initView(savedInstanceState: Bundle?)
    open fun createObserver() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        mDatabind = DataBindingUtil.setContentView(this, layoutId())
        // A ViewModelProvider scoped to this activity returns the same instance after a
        // configuration change instead of creating a new one.
        mViewModel = ViewModelProvider(this).get(getVmClazz<Class<VM>>(this))
        initView(savedInstanceState)
        createObserver()
    }

    override fun onDestroy() {
        AppManager.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
