/*
 * Immutable result of three strings, the auth code, user id and user name, fixed by the
 * constructor and read through getters.
 */
package com.garrilix.common.event;

public class AliAuthResult {
    private final String authCode, userId, userName;

    public AliAuthResult(String authCode, String userId, String userName) {
        this.authCode = authCode; this.userId = userId; this.userName = userName;
    }

    public String getAuthCode() { return authCode; }
    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
}
