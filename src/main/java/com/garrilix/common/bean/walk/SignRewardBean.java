/*
 * Two int fields, as in FlowRewardBean; only gold has a getter.
 */
package com.garrilix.common.bean.walk;

public class SignRewardBean {
    public int gold, userGold;   // userGold: the user's gold with this award counted

    public int getGold() { return gold; }
}
