/*
 * Runs the blocking sign-in call on a new thread and parses its reply there. It then posts the
 * verdict to the main looper, so both callbacks run on the main thread.
 */
package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.garrilix.common.event.AliAuthResult
import com.garrilix.signin.AlipaySignIn

/** Runs the Alipay authorisation off the main thread and reports the auth code on it. */
object AliAuthHelper {
    fun authorize(activity: Activity, authStr: String?, onResult: (AliAuthResult) -> Unit, onFail: () -> Unit) {
        Thread {
            val r = AlipaySignIn.authorize(authStr.orEmpty())
            // The "result" string is split on "&", and each pair is split at its first "="; a pair
            // with no "=" gets an empty value. So "result_code=200&auth_code=x" becomes
            // {result_code=200, auth_code=x}.
            val f = r["result"].orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
            Handler(Looper.getMainLooper()).post {
                // Success needs both codes to match exactly. A missing key just becomes a null
                // field in AliAuthResult.
                if (r["resultStatus"] == "9000" && f["result_code"] == "200") onResult(AliAuthResult(f["auth_code"], f["user_id"], f["user_name"]))
                else onFail()
            }
        }.start()
    }
}
