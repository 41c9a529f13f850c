/*
 * Immutable event carrying a single result flag fixed at construction.
 */
package com.garrilix.common.bean;

public class SignCalendarRemindEvent {
    public final boolean result;

    public SignCalendarRemindEvent(boolean result) { this.result = result; }
}
