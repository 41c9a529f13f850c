/*
 * Home sign-in data: the flags bind_zfb and signed_finish, plus a daily_gold list of DailyGold
 * entries that is null until set.
 */
package com.garrilix.common.bean;

import java.util.List;

public class SignInDataHomeBean {
    public List<DailyGold> daily_gold;
    public boolean bind_zfb, signed_finish;

    public List<DailyGold> getDaily_gold() { return daily_gold; }
    public boolean getSigned_finish() { return signed_finish; }

    public static class DailyGold {
        public String captcha_id, verify_mode, money, withdraw_id, type;
        /**
         * These two are boxed, so they can be null, unlike bind_zfb and is_today, which default to
         * false.
         */
        public Boolean is_verify_phone, is_verify_captcha;
        public boolean bind_zfb, is_today;
        public int txType, is_signed, jlsp_num;

        public boolean is_today() { return is_today; }
        public int is_signed() { return is_signed; }
    }
}
