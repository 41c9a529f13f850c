/*
 * The request starts in the constructor, so creating the object is the call; the no-argument form
 * passes an empty Runnable.
 */
package com.garrilix.walk.home.model;

import com.google.gson.JsonObject;

import unnamed.AccountManager;
import unnamed.AdConfig;
import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.ResultCallback;

/** Fetches the app config on creation into the shared AdConfig. */
public class ConfigModel {
    public ConfigModel() {
        this(() -> { });
    }

    public ConfigModel(Runnable done) {
        ApiRepository.post("api/config", ApiParams.uidParams(AccountManager.getInstance().getUid()), JsonObject.class,
                new ResultCallback<JsonObject>(o -> {
                    // done runs on success, on a null body and on failure alike, so a caller
                    // waiting on it is always released. AdConfig changes only on a non-null body.
                    if (o != null) AdConfig.INSTANCE.update(o.toString());
                    done.run();
                    return null;
                }, e -> {
                    done.run();
                    return null;
                }));
    }
}
