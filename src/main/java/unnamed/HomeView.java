/*
 * onRefreshError always gets a non-null message, while onRtaTarget may get null, so implementers
 * must check it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.common.bean.RtaIsTargetBean;

/** What the home models and the countdown report back to the step page's presenter. */
public interface HomeView {
    void onRefreshError(@NonNull String msg);

    void onRtaTarget(@Nullable RtaIsTargetBean isTarget);
}
