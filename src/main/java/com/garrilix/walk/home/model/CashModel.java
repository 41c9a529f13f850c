/*
 * Sends one reward request per loadData call and reports to the TaskActionCallback given at
 * construction. Gold goes to onTaskGold tagged "cash", and failure goes to onError with the
 * server's message. Nothing is cancelled or kept.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.GoldBean;

import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.ResultCallback;
import unnamed.TaskActionCallback;

/** Collects the cash/gold reward of the user; the gold goes to the task callback. */
public class CashModel {
    private final TaskActionCallback callback;

    public CashModel(TaskActionCallback callback) {
        this.callback = callback;
    }

    public void loadData(String currentUserId, String userId) {
        // userId fills the slot that HomeActivity fills with a task id, and "cash" fills the third
        // slot.
        ApiRepository.post("api/cash/reward", ApiParams.taskParams(currentUserId, userId, "cash"), GoldBean.class,
                new ResultCallback<GoldBean>(gold -> {
                    callback.onTaskGold(gold, "cash");
                    return null;
                }, e -> {
                    callback.onError(e.errMsg);
                    return null;
                }));
    }
}
