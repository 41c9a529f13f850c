package com.garrilix.common.event;

/** Asks the host for a reward (type, e.g. "limitSqhb", at a position). */
public class RewardEvent {
    public static final int POSITION_HOME = 1006;
    public final boolean show;
    public final String type, extra;
    public final int position;

    public RewardEvent(boolean show, String type, int position, String extra) {
        this.show = show; this.type = type; this.position = position; this.extra = extra;
    }
}
