/*
 * Three getter-read strings, touxiang, name and msg; CashRedPageBean holds a list of these.
 */
package com.garrilix.common.bean.walk;

public class HongBaoMessage2Bean {
    public String touxiang, name, msg;

    public String getTouxiang() { return touxiang; }
    public String getName() { return name; }
    public String getMsg() { return msg; }
}
