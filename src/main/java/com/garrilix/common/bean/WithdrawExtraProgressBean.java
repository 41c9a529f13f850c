/*
 * Two public fields: a text, and an int status that starts at 0.
 */
package com.garrilix.common.bean;

public class WithdrawExtraProgressBean {
    public String text;
    public int status;
}
