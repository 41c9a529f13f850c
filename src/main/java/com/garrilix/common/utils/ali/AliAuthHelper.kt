package com.garrilix.common.utils.ali

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.event.AliAuthResult

/** Runs the Alipay SDK's authorisation off the main thread and reports the auth code on it. */
object AliAuthHelper {
    fun authorize(activity: Activity, authStr: String?, onResult: (AliAuthResult) -> Unit, onFail: () -> Unit) {
        Thread {
            val r = AuthTask(activity).authV2(authStr.orEmpty(), true)
            val f = r["result"].orEmpty().split("&").associate { it.substringBefore("=") to it.substringAfter("=", "") }
            Handler(Looper.getMainLooper()).post {
                if (r["resultStatus"] == "9000" && f["result_code"] == "200") onResult(AliAuthResult(f["auth_code"], f["user_id"], f["user_name"]))
                else onFail()
            }
        }.start()
    }
}
