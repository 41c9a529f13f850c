/*
 * Holds one money value as a String, null until set.
 */
package com.garrilix.common.bean;

public class TargetWithdrawResultBean {
    public String money;

    public String getMoney() { return money; }
}
