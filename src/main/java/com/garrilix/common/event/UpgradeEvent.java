/*
 * Carries one final check flag, set by the constructor.
 */
package com.garrilix.common.event;

/** Asks the host to run its app-upgrade check. */
public class UpgradeEvent {
    public final boolean check;

    public UpgradeEvent(boolean check) { this.check = check; }
}
