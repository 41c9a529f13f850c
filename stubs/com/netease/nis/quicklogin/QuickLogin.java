// Stand-in for NetEase YiDun's one-tap phone check: the SIM's number comes back with a one-time access code, or empty answers when noNumber is set.
package com.netease.nis.quicklogin;

import android.os.Handler;
import android.os.Looper;

import com.garrilix.server.StandInTokens;

public class QuickLogin {
    public interface TokenListener {
        void onResult(String phone, String accessCode);
    }

    public static boolean noNumber = false;
    private static final QuickLogin INSTANCE = new QuickLogin();

    public static QuickLogin getInstance() { return INSTANCE; }

    public void onePass(TokenListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (noNumber) listener.onResult("", "");
            else listener.onResult("13800138000", StandInTokens.issue("phone"));
        });
    }
}
