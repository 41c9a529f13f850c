/*
 * Mutable parameter object filled through setters. type and position start at 0, and taskId and
 * did at null; each keeps its value until its setter runs again.
 */
package com.garrilix.common.bean;

public class RewardVideoParam {
    private int type, position;
    private String taskId, did;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getTaskId() { return taskId; }
    public void setTaskId(String taskId) { this.taskId = taskId; }
    public String getDid() { return did; }
    public void setDid(String did) { this.did = did; }
}
