// Stand-in for the NetEase captcha SDK: validate() "solves" the check and hands a one-time token to the listener, or closes as the user would when userCloses is set.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.server.StandInTokens;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    /** When true, the next checks end with a user close instead of a token. */
    public static boolean userCloses = false;
    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration config;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration configuration) {
        config = configuration;
        return this;
    }

    public void validate() {
        CaptchaConfiguration c = config;
        if (c == null || c.listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            c.listener.onReady();
            if (userCloses) {
                c.listener.onClose(CloseType.USER_CLOSE);
                return;
            }
            c.listener.onValidate("true", StandInTokens.issue("captcha"), c.captchaId);
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }

    public void destroy() { config = null; }
}
