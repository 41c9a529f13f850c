/*
 * Handles WeChat login and supplies two helpers shared with VerifyHelper. requestWechatCode asks
 * WechatSignIn for a code and republishes it as a BindWXEvent. handleWechatCode sends that code
 * through codeParams to api/login/wechat, then stores the reply and converts it to a WechatBean.
 */
package unnamed

import android.app.Activity
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.google.gson.JsonObject
import com.garrilix.signin.WechatSignIn
import java.util.TreeMap
import org.greenrobot.eventbus.EventBus

/** WeChat login: the code WeChat hands back (as BindWXEvent) is exchanged on the server for the account. */
class WechatPresenter(private val activity: Activity, private val callback: WechatLoginCallback) {

    fun requestWechatLogin(tag: String) = requestWechatCode(activity, tag)

    fun handleWechatCode(code: String?) {
        ApiRepository.post("api/login/wechat", codeParams(code), JsonObject::class.java, ResultCallback<JsonObject>({
            storeAccount(it)
            // A null reply becomes an empty JsonObject, so fromJson still yields a bean with
            // default fields.
            callback.onWechatLoginSucceeded(ApiRepository.GSON.fromJson(it ?: JsonObject(), WechatBean::class.java))
        }, { callback.onWechatLoginFailed(it.errMsg) }))
    }
}

internal fun requestWechatCode(activity: Activity, tag: String) {
    // The returned state becomes position, the field VerifyHelper matches against its tag.
    WechatSignIn.request(tag) { code, state ->
        EventBus.getDefault().post(BindWXEvent().apply { this.code = code; position = state })
    }
}

/**
 * A null code is sent as an empty string; the TreeMap orders uid and code before signParamsV3
 * receives them.
 */
internal fun codeParams(code: String?) =
    ApiParams.signParamsV3(TreeMap(mapOf("uid" to AccountManager.getInstance().uid, "code" to code.orEmpty())))
