/*
 * Keeps the requested type as a public final field; POSITION_HOME is 1006.
 */
package com.garrilix.common.event;

/** Asks the host for a reward of a type, e.g. "limitSqhb". */
public class RewardEvent {
    public static final int POSITION_HOME = 1006;
    public final String type;

    public RewardEvent(boolean show, String type, int position, String extra) {
        this.type = type;
    }
}
