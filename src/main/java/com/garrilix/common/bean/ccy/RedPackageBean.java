/*
 * Three double amounts, red, balance and difference, each 0.0 until set and read through getters.
 */
package com.garrilix.common.bean.ccy;

public class RedPackageBean {
    public double red, balance, difference;

    public double getRed() { return red; }
    public double getBalance() { return balance; }
    public double getDifference() { return difference; }
}
