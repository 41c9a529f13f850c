/*
 * handle must be called explicitly: it stores true under KEY_IS_BIND_WX, and creating the event
 * alone stores nothing.
 */
package com.garrilix.common.event;

import com.garrilix.common.bean.walk.BindWXEvent;

/** "WeChat bound": one event with BindWXEvent, so subscribers of either class receive it. */
public class BindWxEvent extends BindWXEvent {
    public void handle() {
        unnamed.Preferences.putBoolean("KEY_IS_BIND_WX", true);
    }
}
