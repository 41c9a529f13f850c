/*
 * Two public strings, code and position, both null until set; BindWxEvent extends this class.
 */
package com.garrilix.common.bean.walk;

public class BindWXEvent {
    public String code, position;
}
