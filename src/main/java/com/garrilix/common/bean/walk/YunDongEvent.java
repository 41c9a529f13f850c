/*
 * Immutable event holding a task id, an ad flag and a position. POSITION_RED (1) and POSITION_STEP
 * (2) are named as position values.
 */
package com.garrilix.common.bean.walk;

public class YunDongEvent {
    public static final int POSITION_RED = 1, POSITION_STEP = 2;
    public final String taskId;
    public final boolean isAd;
    public final int position;

    public YunDongEvent(String taskId, boolean isAd, int position) {
        this.taskId = taskId;
        this.isAd = isAd;
        this.position = position;
    }
}
