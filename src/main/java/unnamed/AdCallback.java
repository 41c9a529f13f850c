/*
 * Bridges an ad reward to the rest of the app through the one AdRequest captured at construction.
 */
package unnamed;

import com.garrilix.common.event.CodeEvent;
import org.greenrobot.eventbus.EventBus;

/** Listener handed to the ad SDK: a granted reward is posted as CodeEvent(position) and reported to the request's callback. */
public class AdCallback {
    private final AdRequest request;

    public AdCallback(AdRequest request) { this.request = request; }

    public void onRewardVerify() {
        EventBus.getDefault().post(new CodeEvent(request.position));
        // The callback is optional; when it is null, only the EventBus post happens.
        if (request.callback != null) request.callback.onTaskSuccess("");
    }
}
