/*
 * Gold counts and texts as public fields. Only gold has a setter, and remain, btn_text and
 * jiaobiao_text have no getters.
 */
package com.garrilix.common.bean;

public class GoldBean {
    public int gold, remain, jindu_num;
    public String reward_text, btn_text, jiaobiao_text;

    public int getGold() { return gold; }
    public void setGold(int gold) { this.gold = gold; }
    public String getReward_text() { return reward_text; }
    public int getJindu_num() { return jindu_num; }
}
