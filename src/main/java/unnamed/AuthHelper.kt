/*
 * Builds one AlipayAuthController per helper, and every startAuth call reuses it.
 */
package unnamed

import android.app.Activity

/** Alipay authorisation and binding for a dialog; the result goes to the AuthCallback. */
class AuthHelper(activity: Activity, callback: AuthCallback) {
    private val controller = AlipayAuthController(activity, callback)

    fun startAuth() = controller.requestAuth()
}
