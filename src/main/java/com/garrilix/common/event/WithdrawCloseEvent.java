/*
 * An empty marker type: its class alone is the signal, and it carries no data.
 */
package com.garrilix.common.event;

public class WithdrawCloseEvent {
}
