// Stand-in for WeChat sign-in (the WeChat app's auth): the user "agrees" at once and a one-time code comes back with the state sent.
package com.garrilix.signin;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.server.StandInTokens;

public class WechatSignIn {
    public interface Callback {
        void onResp(String code, String state);
    }

    public static void request(String state, Callback handler) {
        new Handler(Looper.getMainLooper()).post(() -> handler.onResp(StandInTokens.issue("wx"), state));
    }
}
