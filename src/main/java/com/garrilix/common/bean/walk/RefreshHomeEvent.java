package com.garrilix.common.bean.walk;

public class RefreshHomeEvent {
    public static final int POSITION_HOME_MAIN = 0;
    public final boolean refresh;
    public final int position;

    public RefreshHomeEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }
}
