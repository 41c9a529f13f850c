/*
 * Application subclass that, on start, publishes itself through four companion references, loads
 * AdConfig, and feeds connectivity broadcasts into NetworkStateManager. Login state is read live
 * from AccountManager: uid on every get, and isLoggedIn as a non-empty token. The companion also
 * holds process-wide flags and a user object whose isVip decides isAdFree.
 */
package com.garrilix.common.app

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import me.hgj.jetpackmvvm.network.manager.NetState
import me.hgj.jetpackmvvm.network.manager.NetworkStateManager
import unnamed.AccountManager
import unnamed.AdConfig
import unnamed.Logger
import unnamed.NetworkUtils

class AppConfig : Application() {
    val oaid = ""
    val channel = "official"
    val uid: String get() = AccountManager.getInstance().uid
    var isProtocolRequired = true
    private var loginPending = false
    private var loginRequired = false

    fun setLoginPending(pending: Boolean) { loginPending = pending }
    fun setLoginRequired(required: Boolean) { loginRequired = required }
    fun isLoggedIn(): Boolean = AccountManager.getInstance().token.isNotEmpty()

    override fun onCreate() {
        super.onCreate()
        // These lateinit fields, and PAGE_ID, which reads appContext, throw
        // UninitializedPropertyAccessException if read before this line runs.
        instance = this; application = this; appContext = this; context = this
        AdConfig.INSTANCE.load()
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) {
                // Every connectivity broadcast posts a fresh NetState with the current
                // availability, even when availability hasn't changed.
                NetworkStateManager.instance.mNetworkStateCallback.value = NetState(NetworkUtils.isNetworkAvailable())
            }
        }, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    class Flags {
        var isLoading = false
        /**
         * Alias of isLoading: setting either one changes both.
         */
        var isVerifying: Boolean get() = isLoading; set(v) { isLoading = v }
        var isDebug = false
        val isDebugMode: Boolean get() = isDebug
    }

    class User { var isVip = false }

    companion object {
        @JvmField val INSTANCE = this
        lateinit var instance: AppConfig
        lateinit var application: Application
        lateinit var appContext: Context
        lateinit var context: Context
        @JvmField var stepOffset = 0
        @JvmField val captcha = Flags()
        /**
         * Same Flags object as captcha, so flags set through one are seen through the other.
         */
        @JvmField val config = captcha
        @JvmField val current = User()
        const val PAGE_TAG = "walk"
        const val analyticsCategory = PAGE_TAG
        val PAGE_ID: Context get() = appContext
        private var showBind = false

        fun isAdFree(): Boolean = current.isVip
        fun setShowBind(show: Boolean) { showBind = show }
        fun notifyDataLoaded() = Logger.d("AppConfig", "me page data loaded")
    }
}
