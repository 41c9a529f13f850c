/*
 * Defines POSITION_HOME_MAIN as 0, a value for the constructor's position argument.
 */
package com.garrilix.common.bean.walk;

public class RefreshHomeEvent {
    public static final int POSITION_HOME_MAIN = 0;

    public RefreshHomeEvent(boolean refresh, int position) {
    }
}
