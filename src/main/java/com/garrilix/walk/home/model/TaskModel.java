/*
 * Loads header tasks for a user with the same cancel-then-post pattern as StepModel. Each loadData
 * cancels the previous Call, and destroy drops the presenter so a late answer is ignored. The
 * reply's list is parsed with a TypeToken for the generic List type, and configs is passed as a
 * string, empty when absent. The latest userId is kept for saveState.
 */
package com.garrilix.walk.home.model;

import android.os.Bundle;

import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import okhttp3.Call;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.HomeStepPresenter;
import unnamed.ResultCallback;

/** Loads the header's red-packet tasks: {"list":[…], "configs":"…"}. */
public class TaskModel {
    private HomeStepPresenter presenter;
    private Call call;
    private String userId;

    public TaskModel(HomeStepPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadData(String userId) {
        this.userId = userId;
        release();
        call = ApiRepository.post("api/home/tasks", ApiParams.uidParams(userId), JsonObject.class, new ResultCallback<JsonObject>(o -> {
            // A TypeToken is needed because List<MainHeaderTaskBean> has no class literal; with
            // it, Gson builds MainHeaderTaskBean elements rather than maps. If list is missing,
            // Gson returns null for the null element.
            List<MainHeaderTaskBean> list = ApiRepository.GSON.fromJson(o.get("list"), new TypeToken<List<MainHeaderTaskBean>>() {
            }.getType());
            // For example, {"list":[]} gives an empty list and configs "".
            if (presenter != null) presenter.showHeaderTasks(list, o.has("configs") ? o.get("configs").getAsString() : "");
            return null;
        }, e -> null));
    }

    public void release() {
        if (call != null) call.cancel();
        call = null;
    }

    public void saveState(Bundle outState) {
        // The id is saved under task_user_id; before any load, userId is null and is saved as
        // null.
        if (outState != null) outState.putString("task_user_id", userId);
    }

    public void destroy() {
        release();
        presenter = null;
    }
}
