/*
 * Defines REWARD_VIDEO as 1, alongside AdEvent's COIN of 2.
 */
package com.garrilix.common.event;

public class AdEventCodes {
    public static final int REWARD_VIDEO = 1;
}
