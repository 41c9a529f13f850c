/*
 * Immutable; its single int code is set once and read through getCode.
 */
package com.garrilix.common.event;

/** Posted when a flow at a position (e.g. a reward video) has finished. */
public class CodeEvent {
    private final int code;

    public CodeEvent(int code) { this.code = code; }

    public int getCode() { return code; }
}
