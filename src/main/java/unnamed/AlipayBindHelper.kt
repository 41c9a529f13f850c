/*
 * Adapts AuthHelper's AuthCallback to a BindCallback, passing success and failure messages through
 * unchanged, null messages included.
 */
package unnamed

import android.app.Activity

/** Alipay binding (authorisation, then the server bind) reported to a BindCallback. */
class AlipayBindHelper(activity: Activity, callback: BindCallback) {
    private val auth = AuthHelper(activity, object : AuthCallback {
        override fun onAlipaySuccess() = callback.onBindSuccess()
        override fun onAuthFailed(msg: String?) = callback.onBindFailed(msg)
    })

    fun startBind() = auth.startAuth()
}
