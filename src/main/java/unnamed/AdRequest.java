package unnamed;

import android.app.Activity;

/**
 * One ad request: the ad type, the position echoed back in CodeEvent, task id, did and the result callback.
 */
public class AdRequest {
    final Activity activity;
    final int type;
    int position;
    String taskId, did;
    TaskActionCallback callback;

    public AdRequest(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    public void setParams(int position, String taskId, String did) {
        this.position = position;
        this.taskId = taskId;
        this.did = did;
    }

    public void init(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setAdSlot(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setEvent(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setCallback(TaskActionCallback callback) { this.callback = callback; }

    public void setListener(TaskActionCallback callback) { this.callback = callback; }

    public int getAdType() { return type; }

    public int build() { return type; }
}
