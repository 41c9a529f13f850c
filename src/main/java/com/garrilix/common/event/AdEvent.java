/*
 * Holds the constant COIN, 2; AdEventCodes separately defines REWARD_VIDEO as 1.
 */
package com.garrilix.common.event;

public class AdEvent {
    public static final int COIN = 2;
}
