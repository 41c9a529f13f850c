// Stand-in for the NetEase captcha SDK: validate() "solves" the check and hands a one-time token to the listener.
package com.netease.nis.captcha;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.server.StandInTokens;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    private static final Captcha INSTANCE = new Captcha();
    private CaptchaConfiguration config;

    public static Captcha getInstance() { return INSTANCE; }

    public Captcha init(CaptchaConfiguration configuration) {
        config = configuration;
        return this;
    }

    /**
     * Unlike the NetEase SDK, which waits for the user to solve a shown check, this stub passes at
     * once with a fresh token.
     */
    public void validate() {
        CaptchaConfiguration c = config;
        if (c == null || c.listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            c.listener.onReady();
            c.listener.onValidate("true", StandInTokens.issue("captcha"), c.captchaId);
            c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
        });
    }

    public void destroy() { config = null; }
}
