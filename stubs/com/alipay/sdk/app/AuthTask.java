// Stand-in for the Alipay SDK's authorisation: the user "agrees" at once and the result carries a one-time auth code.
package com.alipay.sdk.app;

import android.app.Activity;

import com.garrilix.server.StandInTokens;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) { }

    /** Called off the main thread, as the real SDK requires. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + StandInTokens.issue("alipay") + "&user_id=2088" + Math.abs(authInfo.hashCode()));
        return result;
    }
}
