/*
 * Carries current and total counts as public, mutable ints.
 */
package com.garrilix.common.event;

public class HomeExtraVideoTaskClickEvent {
    public int current, total;

    public HomeExtraVideoTaskClickEvent(int current, int total) { this.current = current; this.total = total; }
}
