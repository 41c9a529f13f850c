package com.garrilix.common.bean.walk;

public class FlowRewardBean {
    public int gold;

    public int getGold() { return gold; }
}
