// Stand-in for the WeChat open SDK's sign-in: the user "agrees" at once and a one-time code comes back with the state sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.server.StandInTokens;

public class WXAPIFactory {
    public interface IWXAPIEventHandler {
        void onResp(String code, String state);
    }

    public static class IWXAPI {
        /** Sends the auth request (scope snsapi_userinfo); the handler gets the code, as WXEntryActivity would. */
        public boolean sendAuthReq(String state, IWXAPIEventHandler handler) {
            new Handler(Looper.getMainLooper()).post(() -> handler.onResp(StandInTokens.issue("wx"), state));
            return true;
        }
    }

    public static IWXAPI createWXAPI(Context context, String appId) { return new IWXAPI(); }
}
