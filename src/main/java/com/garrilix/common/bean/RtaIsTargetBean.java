/*
 * Holds one flag, is_target, which is false until set and is read through isIs_target.
 */
package com.garrilix.common.bean;

public class RtaIsTargetBean {
    public boolean is_target;

    public boolean isIs_target() { return is_target; }
}
