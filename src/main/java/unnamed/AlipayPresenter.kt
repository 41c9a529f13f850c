/*
 * Logs in with Alipay in three chained asynchronous steps: fetch the auth string, run the SDK
 * authorisation, then post the resulting user id and auth code to the login endpoint. A failure at
 * any step ends at onAlipayLoginFailed, and the account is stored only after the server accepts
 * the login.
 */
package unnamed

import android.app.Activity
import com.garrilix.common.utils.ali.AliAuthHelper
import com.google.gson.JsonObject

/** Alipay login: the SDK's auth code is exchanged on the server for the account, which is stored. */
class AlipayPresenter(private val activity: Activity, private val callback: AlipayLoginCallback) {

    fun loginWithAlipay() = AlipayAuthHelper.fetchAuthInfo({ bean ->
        AliAuthHelper.authorize(activity, bean.auth_str, { r ->
            ApiRepository.post("api/login/alipay", ApiParams.alipayAuthParams(r.userId, null, r.authCode), JsonObject::class.java,
                ResultCallback<JsonObject>({ storeAccount(it); callback.onAlipayLoginSucceeded() }, { callback.onAlipayLoginFailed(it.errMsg) }))
        }, { callback.onAlipayLoginFailed("授权失败！") })
    }, { callback.onAlipayLoginFailed(it) })
}

/**
 * A null reply or a missing key stores an empty string, which overwrites any earlier token or uid.
 */
internal fun storeAccount(o: JsonObject?) {
    AccountManager.getInstance().token = o?.get("token")?.asString.orEmpty()
    AccountManager.getInstance().uid = o?.get("uid")?.asString.orEmpty()
}
