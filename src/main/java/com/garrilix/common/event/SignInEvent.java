/*
 * Immutable success flag fixed at construction and read through isSuccess.
 */
package com.garrilix.common.event;

public class SignInEvent {
    private final boolean success;

    public SignInEvent(boolean success) { this.success = success; }

    public boolean isSuccess() { return success; }
}
