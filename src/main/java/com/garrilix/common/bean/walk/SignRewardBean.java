package com.garrilix.common.bean.walk;

public class SignRewardBean {
    public int gold;

    public int getGold() { return gold; }
}
