/*
 * Sends the installed version code and an update type to the update endpoint, and acts on the
 * activity the updater was built with. A reply with a url opens a dialog built from its version
 * and notice fields. The dialog's positive button hands the url to whichever app handles
 * ACTION_VIEW. A reply without a url shows the up-to-date toast, and errors show the server's
 * message.
 */
package com.garrilix.walk.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;

import unnamed.ApiParams;
import unnamed.ApiRepository;
import unnamed.DeviceUtils;
import unnamed.ResultCallback;
import unnamed.ToastUtils;

/** Asks the server for a newer version; offers it in a dialog whose button opens the download link. */
public class AppUpdater {
    private final Activity activity;

    public AppUpdater(Activity activity) {
        this.activity = activity;
    }

    public void checkUpdate(String type) {
        ApiRepository.post("api/update/check", ApiParams.versionParams(String.valueOf(DeviceUtils.getVersionCode()), type), JsonObject.class,
                new ResultCallback<JsonObject>(o -> {
                    // A result that arrives while the activity is finishing is dropped, and no
                    // toast is shown either.
                    if (activity.isFinishing()) return null;
                    // Only the presence of url decides between the update dialog and the
                    // up-to-date toast. version and notice are then read without checks, so they
                    // must come with the url.
                    if (o == null || !o.has("url")) {
                        ToastUtils.show("已是最新版本");
                        return null;
                    }
                    // The url is read before the dialog is built, so the button lambda captures a
                    // plain string.
                    String url = o.get("url").getAsString();
                    new AlertDialog.Builder(activity).setTitle("发现新版本 " + o.get("version").getAsString())
                            .setMessage(o.get("notice").getAsString())
                            .setPositiveButton("立即更新", (d, w) -> activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                            .setNegativeButton("以后再说", null).show();
                    return null;
                }, e -> {
                    ToastUtils.show(e.errMsg);
                    return null;
                }));
    }
}
