/*
 * Runs Alipay authorisation as two server calls around the controller. requestAuth fetches the
 * auth string and hands it to controller.startAuth. submitAuthResult later posts the returned auth
 * code and user id to bind them to the account. Every failure reaches controller.notifyError as a
 * message.
 */
package unnamed

import com.garrilix.common.bean.walk.ZfbAuthBean

/** Alipay authorisation behind AlipayAuthController: requestAuth() fetches the auth string from the server and starts the authorisation; the code it hands back is bound to the account on the server. */
class AlipayAuthHelper(private val controller: AlipayAuthController) {

    fun requestAuth() = fetchAuthInfo({ controller.startAuth(it) }, { controller.notifyError(it) })

    fun submitAuthResult(authCode: String?, userId: String?, userName: String?) {
        ApiRepository.post("api/alipay/bind", ApiParams.alipayAuthParams(userId, null, authCode), Any::class.java,
            ResultCallback<Any>({ controller.onSuccess() }, { controller.notifyError(it.errMsg) }))
    }

    companion object {
        /**
         * Also used by AlipayPresenter. A successful reply that carries no data counts as a
         * failure.
         */
        fun fetchAuthInfo(ok: (ZfbAuthBean) -> Unit, fail: (String) -> Unit) {
            ApiRepository.post("api/alipay/auth_str", ApiParams.currentUserParams(), ZfbAuthBean::class.java,
                ResultCallback<ZfbAuthBean>({ if (it != null) ok(it) else fail("授权失败！") }, { fail(it.errMsg) }))
        }
    }
}
