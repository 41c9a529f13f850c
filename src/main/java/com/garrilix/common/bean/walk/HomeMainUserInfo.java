/*
 * Bundles the home user data bean with a step total, the header task list and a sign task.
 */
package com.garrilix.common.bean.walk;

import java.util.List;

public class HomeMainUserInfo {
    public HomeMainUserDataBean data;
    public int stepSum;
    public List<MainHeaderTaskBean> taskBeanList;
    public HomeSignTask homeSignTask;

    public HomeMainUserDataBean getData() { return data; }
    public int getStepSum() { return stepSum; }
    /**
     * stepSum and taskBeanList have setters, so both can be replaced after the rest is filled.
     */
    public void setStepSum(int stepSum) { this.stepSum = stepSum; }
    public List<MainHeaderTaskBean> getTaskBeanList() { return taskBeanList; }
    public void setTaskBeanList(List<MainHeaderTaskBean> taskBeanList) { this.taskBeanList = taskBeanList; }
    public HomeSignTask getHomeSignTask() { return homeSignTask; }
}
