// Stand-in for the NetEase captcha SDK's configuration.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    final String captchaId;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder b) {
        captchaId = b.captchaId; listener = b.listener;
    }

    public static class Builder {
        private String captchaId;
        private CaptchaListener listener;

        public Builder captchaId(String id) { captchaId = id; return this; }
        /**
         * Mode, timeout and debug are dropped here, and none of them is stored; the real NetEase
         * captcha SDK builder applies them.
         */
        public Builder mode(ModeType m) { return this; }
        public Builder listener(CaptchaListener l) { listener = l; return this; }
        public Builder timeout(long ms) { return this; }
        public Builder debug(boolean debug) { return this; }
        public CaptchaConfiguration build(Context context) { return new CaptchaConfiguration(this); }
    }
}
