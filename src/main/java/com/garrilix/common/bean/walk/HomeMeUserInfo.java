/*
 * Wraps one DataBean holding the user's head image, nickname and gold.
 */
package com.garrilix.common.bean.walk;

public class HomeMeUserInfo {
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * gold is a String here, whereas the other beans hold gold as an int.
         */
        public String userhead, nickname, gold;

        public String getUserhead() { return userhead; }
        public String getNickname() { return nickname; }
        public String getGold() { return gold; }
        public void setGold(String gold) { this.gold = gold; }
    }
}
