/*
 * Posts the user's uid, a page id and an optional phone number to one of two walk endpoints, and
 * turns the answer into a gold callback. loadData and save differ only in the path and in sending
 * null or a phone. Both go through send, which hands a non-null GoldBean tagged "walk" to
 * onTaskGold and any failure's message to onError.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.GoldBean;

import unnamed.AccountManager;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.ResultCallback;
import unnamed.TaskActionCallback;

/** The step reward of a page: load collects it, save records the page with a phone number. */
public class WalkDataModel {
    private final TaskActionCallback callback;

    public WalkDataModel(TaskActionCallback callback) {
        this.callback = callback;
    }

    public void loadData(String pageId) {
        send("api/walk/reward", ApiParams.didParams(AccountManager.getInstance().getUid(), pageId, null));
    }

    public void save(String pageId, String phone) {
        send("api/walk/save", ApiParams.didParams(AccountManager.getInstance().getUid(), pageId, phone));
    }

    private void send(String path, java.util.Map<String, String> params) {
        ApiRepository.post(path, params, GoldBean.class, new ResultCallback<GoldBean>(gold -> {
            // A successful reply with a null body is dropped without any callback.
            if (gold != null) callback.onTaskGold(gold, "walk");
            return null;
        }, e -> {
            callback.onError(e.errMsg);
            return null;
        }));
    }
}
