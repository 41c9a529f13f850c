/*
 * Declares the listener interfaces that the login, binding and authorisation helpers report to,
 * each pairing one success method with one failure method. Nullability differs between them. The
 * AuthCallback, WithdrawVerifyListener and BindCallback failure messages may be null, while
 * AlipayBindListener's and the login callbacks' may not, which is why BindHelper turns null into
 * "".
 */
package unnamed

import com.garrilix.common.bean.tx.WechatBean

/** Alipay authorisation result (AlipayAuthController, AuthHelper). */
interface AuthCallback {
    fun onAlipaySuccess()
    fun onAuthFailed(msg: String?)
}

/** WeChat binding result (VerifyHelper). */
interface WithdrawVerifyListener {
    fun onAuthSuccess()
    fun onBindFailed(msg: String?)
}

/** Alipay binding result (AlipayBindHelper). */
interface BindCallback {
    fun onBindSuccess()
    fun onBindFailed(msg: String?)
}

/** Alipay binding result (BindHelper). */
interface AlipayBindListener {
    fun onAlipayBindSuccess()
    fun onBindFailed(msg: String)
}

interface WechatLoginCallback {
    fun onWechatLoginSucceeded(bean: WechatBean)
    fun onWechatLoginFailed(errMsg: String)
}

interface AlipayLoginCallback {
    fun onAlipayLoginSucceeded()
    fun onAlipayLoginFailed(errMsg: String)
}
