/*
 * Header task entry whose counts and identifiers are read through getters. times is the only value
 * with a setter, and HomeMainUserInfo holds a list of these entries.
 */
package com.garrilix.common.bean.walk;

public class MainHeaderTaskBean {
    public int times, remain_num;
    public String type, name, task_id;

    public int getTimes() { return times; }
    public void setTimes(int times) { this.times = times; }
    public String getType() { return type; }
    public String getName() { return name; }
    public int getRemain_num() { return remain_num; }
    public String getTask_id() { return task_id; }
}
