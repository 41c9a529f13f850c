/*
 * Nests the per-task ListBean inside DataBean; the two outer classes hold nothing themselves.
 */
package com.garrilix.common.bean.walk;

public class HomeTask {
    public static class DataBean {
        public static class ListBean {
            public String url;
            public int need_num, finish_num, countdown;

            public String getUrl() { return url; }
            public int getNeed_num() { return need_num; }
            public int getFinish_num() { return finish_num; }
            public int getCountdown() { return countdown; }
            /**
             * countdown is the only field with a setter; the others are read-only through getters.
             */
            public void setCountdown(int countdown) { this.countdown = countdown; }
        }
    }
}
