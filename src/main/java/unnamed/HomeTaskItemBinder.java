/*
 * Task row for a daily video task; a tap posts HomeDailyTaskEvent on the default EventBus only
 * once the countdown is 0 or less.
 */
package unnamed;

import android.view.View;

import com.garrilix.common.bean.walk.HomeTask;
import com.garrilix.common.event.HomeDailyTaskEvent;

import org.greenrobot.eventbus.EventBus;

public class HomeTaskItemBinder extends TaskRowBinder<HomeTask.DataBean.ListBean> {
    public HomeTaskItemBinder(int position, int source) {
    }

    @Override
    protected CharSequence text(HomeTask.DataBean.ListBean item) {
        // E.g. finished 2, needed 5 and countdown 30 show 2/5 with a 30-second wait; countdown 0
        // shows the prompt to do the task.
        return "看视频提现 " + item.getFinish_num() + "/" + item.getNeed_num()
                + (item.getCountdown() > 0 ? "  " + item.getCountdown() + "秒后可做" : "  去完成");
    }

    @Override
    protected void onClick(View v, HomeTask.DataBean.ListBean item) {
        if (item.getCountdown() <= 0) EventBus.getDefault().post(new HomeDailyTaskEvent(item));
    }
}
