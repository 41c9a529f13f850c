/*
 * Each loadData cancels any earlier request before posting the new one. The reply is a JSON array
 * whose rows become beans by reflection on their type field. The whole list goes to
 * onHomeDataLoaded, or a single alert goes to showAlert if any row fails. The latest requestType
 * is kept for saveState, and destroy cancels and drops the presenter so late answers are ignored.
 */
package com.garrilix.walk.home.model;

import android.os.Bundle;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.HomeStepPresenter;
import unnamed.ResultCallback;

/** Loads the home step page: a list of rows, each named by its "type" (a class of com.garrilix.common.bean.walk, nested classes with dots), handed to the presenter in order. */
public class StepModel {
    private HomeStepPresenter presenter;
    private Call call;
    private int requestType;

    public StepModel(HomeStepPresenter presenter) {
        this.presenter = presenter;
    }

    public void loadData(String userId, int requestType) {
        // The field is stored before the new request, so saveState reports the latest type even
        // while the request is still running.
        this.requestType = requestType;
        release();
        call = ApiRepository.post("api/home/page", ApiParams.pageParams(userId, String.valueOf(requestType)), JsonArray.class,
                new ResultCallback<JsonArray>(rows -> {
                    List<Object> list = new ArrayList<>();
                    try {
                        for (JsonElement row : rows) {
                            JsonObject o = row.getAsJsonObject();
                            // Dots in type become $, the binary name Class.forName needs for
                            // nested classes. For example, "Foo.Bar" loads
                            // com.garrilix.common.bean.walk.Foo$Bar.
                            String name = "com.garrilix.common.bean.walk." + o.get("type").getAsString().replace('.', '$');
                            // A missing type, an unknown class or a row that is not an object all
                            // throw into the catch below, which discards every row parsed so far.
                            list.add(ApiRepository.GSON.fromJson(o, Class.forName(name)));
                        }
                    } catch (Exception e) {
                        // This requestType is the lambda's captured parameter, not the field, so
                        // the alert carries the type this particular request was made for.
                        if (presenter != null) presenter.showAlert("数据解析失败", requestType);
                        return null;
                    }
                    if (presenter != null) presenter.onHomeDataLoaded(list, requestType);
                    return null;
                }, e -> {
                    if (presenter != null) presenter.showAlert(e.errMsg, requestType);
                    return null;
                }));
    }

    public void release() {
        if (call != null) call.cancel();
        // Nulling call after the cancel makes a second release do nothing.
        call = null;
    }

    public void saveState(Bundle outState) {
        // The type is saved under step_request_type.
        if (outState != null) outState.putInt("step_request_type", requestType);
    }

    public void destroy() {
        release();
        presenter = null;
    }
}
