/*
 * Carries one ad request's data: the ad type fixed at construction, a position and a result
 * callback. init, setAdSlot and setEvent all route to setParams. setCallback and setListener write
 * the same field, so whichever is called last wins.
 */
package unnamed;

import android.app.Activity;

/** One ad request: the ad type, the position echoed back in CodeEvent and the result callback. */
public class AdRequest {
    final int type;
    /**
     * Read by AdCallback to tag the posted CodeEvent. It stays 0 until one of the setters runs.
     */
    int position;
    TaskActionCallback callback;

    public AdRequest(Activity activity, int type) {
        this.type = type;
    }

    public void setParams(int position, String taskId, String did) {
        this.position = position;
    }

    public void init(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setAdSlot(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setEvent(int position, String taskId, String did) { setParams(position, taskId, did); }

    public void setCallback(TaskActionCallback callback) { this.callback = callback; }

    public void setListener(TaskActionCallback callback) { this.callback = callback; }

    public int getAdType() { return type; }

    public int build() { return type; }
}
