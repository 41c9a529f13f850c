/*
 * Registers itself on EventBus, asks for a WeChat code tagged with the given tag and waits for the
 * matching BindWXEvent. That event unregisters the helper and posts the code to api/bind/wechat.
 * Success calls onAuthSuccess and posts two events; failure calls onBindFailed with errMsg.
 */
package unnamed

import android.app.Activity
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.SynWeChatEvent
import com.garrilix.common.event.BindWxEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** WeChat binding for the withdraw flow: WeChat's code is bound on the server, then the listener hears of it. */
class VerifyHelper(private val activity: Activity, private val listener: WithdrawVerifyListener) {
    private var tag = ""

    fun start(tag: String) {
        this.tag = tag
        // EventBus rejects a second registration of the same subscriber, so a repeated start only
        // updates the tag and asks again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        requestWechatCode(activity, tag)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent) {
        // Events for another tag or without a code are ignored, and the helper stays registered
        // for a later one.
        if (event.position != tag || event.code.isNullOrEmpty()) return
        // Unregistered before the request, so one start leads to at most one bind call.
        EventBus.getDefault().unregister(this)
        ApiRepository.post("api/bind/wechat", codeParams(event.code), Any::class.java, ResultCallback<Any>({
            listener.onAuthSuccess()
            EventBus.getDefault().post(BindWxEvent())
            EventBus.getDefault().post(SynWeChatEvent(true))
        }, { listener.onBindFailed(it.errMsg) }))
    }
}
