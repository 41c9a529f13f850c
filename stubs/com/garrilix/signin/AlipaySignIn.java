// Stand-in for Alipay sign-in (the Alipay app's authorisation): the user "agrees" at once and the result carries a one-time auth code.
package com.garrilix.signin;

import com.garrilix.server.StandInTokens;

import java.util.HashMap;
import java.util.Map;

public class AlipaySignIn {
    public static Map<String, String> authorize(String authInfo) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=" + StandInTokens.issue("alipay") + "&user_id=2088" + Math.abs(authInfo.hashCode()));
        return result;
    }
}
