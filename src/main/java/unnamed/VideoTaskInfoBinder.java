/*
 * A home row for the video task: it shows the progress and either a wait time or a call to watch.
 */
package unnamed;

import android.view.View;

import com.garrilix.common.bean.walk.VideoTaskInfo;
import com.garrilix.common.event.HomeExtraVideoTaskClickEvent;
import com.garrilix.walk.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoTaskInfoBinder extends TaskRowBinder<VideoTaskInfo> {
    @Override
    protected CharSequence text(VideoTaskInfo item) {
        // Seconds become milliseconds in long arithmetic: 90 gives 90000L, and a large value
        // cannot overflow int.
        int remain = item.getData().getRemain_time();
        return "看视频领现金 " + item.getData().getCurrent() + "/" + item.getData().getTotal()
                + (remain > 0 ? "  " + TimeUtils.formatDuration(remain * 1000L) + "后可看" : "  去观看");
    }

    @Override
    protected void onClick(View v, VideoTaskInfo item) {
        // During the wait a tap does nothing; the event carries current and total.
        if (item.getData().getRemain_time() <= 0) {
            EventBus.getDefault().post(new HomeExtraVideoTaskClickEvent(item.getData().getCurrent(), item.getData().getTotal()));
        }
    }
}
