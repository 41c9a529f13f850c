/*
 * Starts an Alipay authorization for an Activity and passes the outcome on. startAuth hands the
 * auth string from a ZfbAuthBean to AliAuthHelper. A success forwards the auth code, user id and
 * user name to the AlipayAuthHelper this controller owns. A failure goes to AuthCallback through
 * notifyError. onSuccess and notifyError reach the owner only when a callback was supplied.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.garrilix.common.bean.walk.ZfbAuthBean;
import com.garrilix.common.event.AliAuthResult;
import com.garrilix.common.utils.ali.AliAuthHelper;

public class AlipayAuthController {

    private final Context context;
    private final AuthCallback callback;
    private final AlipayAuthHelper authHelper;

    public AlipayAuthController(Context context, AuthCallback callback) {
        this.context = context;
        this.callback = callback;
        this.authHelper = new AlipayAuthHelper(this);
    }

    public void startAuth(ZfbAuthBean authBean) {
        // authorize needs a live Activity, so a null, finishing or destroyed context ends the call
        // before anything is started.
        if (isContextGone()) {
            return;
        }
        // The two lambdas return kotlin.Unit because AliAuthHelper takes Kotlin function types for
        // the success and failure handlers.
        AliAuthHelper.INSTANCE.authorize((Activity) context, authBean.getAuth_str(), result ->
        {
            return onAuthResult(result);
        }, () ->
        {
            return onAuthFailed();
        });
    }

    public void onSuccess() {
        if (callback != null) {
            callback.onAlipaySuccess();
        }
    }

    public void notifyError(String err) {
        if (callback != null) {
            callback.onAuthFailed(err);
        }
    }

    public void requestAuth() {
        if (authHelper != null) {
            authHelper.requestAuth();
        }
    }

    private boolean isContextGone() {
        // The context must be an Activity; any other Context fails this cast with a
        // ClassCastException.
        return context == null || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed();
    }

    private kotlin.Unit onAuthResult(AliAuthResult authResult) {
        forwardAuthResult(authResult.getAuthCode(), authResult.getUserId(), authResult.getUserName());
        return null;
    }

    private void forwardAuthResult(String auth_code, String userId, String userName) {
        if (authHelper != null) {
            // The helper receives the controller in its constructor, so it can report back through
            // onSuccess or notifyError.
            authHelper.submitAuthResult(auth_code, userId, userName);
        }
    }

    private kotlin.Unit onAuthFailed() {
        // Sends a fixed user-facing failure message rather than any detail from the authorization.
        notifyError("授权失败！");
        return null;
    }

}
