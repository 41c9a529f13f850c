/*
 * Adapts AuthHelper's AuthCallback to an AlipayBindListener, turning a null failure message into
 * "" because the listener's parameter is non-null.
 */
package unnamed

import android.app.Activity

/** Alipay binding (authorisation, then the server bind) reported to an AlipayBindListener. */
class BindHelper(activity: Activity, listener: AlipayBindListener) {
    private val auth = AuthHelper(activity, object : AuthCallback {
        override fun onAlipaySuccess() = listener.onAlipayBindSuccess()
        override fun onAuthFailed(msg: String?) = listener.onBindFailed(msg ?: "")
    })

    fun start() = auth.startAuth()
}
