/*
 * Wires three clicks. Close finishes the screen, send requests a code using the account uid, and
 * confirm checks the phone and code using the account token. Both requests validate input locally
 * first and report server errors through ToastHelper.showError. Confirm works whether or not send
 * was pressed.
 */
package com.garrilix.common.activity

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.R
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.helper.ToastHelper
import org.greenrobot.eventbus.EventBus
import unnamed.AccountManager
import unnamed.ApiParams
import unnamed.ApiRepository
import unnamed.ResultCallback

/** SMS check (ARouter path /b_common/MessageAuthActivity): the server sends a code to the phone, checks phone and code, then UserVerityEvent is posted. */
class MessageAuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_auth)
        val phone = findViewById<EditText>(R.id.auth_phone)
        val code = findViewById<EditText>(R.id.auth_code)
        findViewById<android.view.View>(R.id.auth_close).setOnClickListener { finish() }
        findViewById<android.view.View>(R.id.auth_send).setOnClickListener {
            // Only the length is checked, not the digits: it must be exactly 11 characters, so 10
            // or 12 shows the hint and sends nothing. The toast call doubles as the lambda's early
            // return value.
            if (phone.text.length != 11) return@setOnClickListener ToastHelper.showToast(getString(R.string.core_auth_phone))
            // The reply body is ignored (Any); a successful reply only shows the "sent" toast.
            ApiRepository.post("api/phone/sms", ApiParams.phoneCodeParams(AccountManager.getInstance().uid, phone.text.toString(), null),
                Any::class.java, ResultCallback<Any>({ ToastHelper.showToast(getString(R.string.core_auth_sent)) }, { ToastHelper.showError(it.errMsg) }))
        }
        findViewById<android.view.View>(R.id.auth_confirm).setOnClickListener {
            if (phone.text.length != 11 || code.text.isEmpty()) {
                ToastHelper.showToast(getString(R.string.core_auth_input))
                return@setOnClickListener
            }
            // On failure the screen stays open, so the user can retry.
            ApiRepository().authPhone(AccountManager.getInstance().token, phone.text.toString(), code.text.toString(),
                ResultCallback({
                    EventBus.getDefault().post(UserVerityEvent())
                    finish()
                }, { ToastHelper.showError(it.errMsg) }))
        }
    }
}
