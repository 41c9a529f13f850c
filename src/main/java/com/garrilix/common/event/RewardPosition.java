/*
 * EXTRA_VIDEO is 1004 and HOME_TASK is 1005, between the codes of EventConstants and RewardEvent.
 */
package com.garrilix.common.event;

public class RewardPosition {
    public static final int EXTRA_VIDEO = 1004;
    public static final int HOME_TASK = 1005;
}
