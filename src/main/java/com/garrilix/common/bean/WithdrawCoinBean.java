/*
 * Gold amounts, progress and texts for a withdraw entry, read through getters.
 */
package com.garrilix.common.bean;

public class WithdrawCoinBean {
    public int gold, jindu_num;
    public String btn_text, jiaobiao_text, reward_text;
    /**
     * Boxed, so unlike the int fields it can be null when never set.
     */
    public Integer userGold;

    public int getGold() { return gold; }
    public String getBtn_text() { return btn_text; }
    public String getJiaobiao_text() { return jiaobiao_text; }
    public String getReward_text() { return reward_text; }
    public Integer getUserGold() { return userGold; }
    public int getJindu_num() { return jindu_num; }
}
