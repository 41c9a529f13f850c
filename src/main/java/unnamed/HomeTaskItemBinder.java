package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.HomeTask;
import com.garrilix.common.event.HomeDailyTaskEvent;
import com.garrilix.walk.R;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;

public class HomeTaskItemBinder extends ItemViewBinder<HomeTask.DataBean.ListBean, HomeTaskItemBinder.Holder> {
    public HomeTaskItemBinder(int position, int source) {
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.home_task_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull HomeTask.DataBean.ListBean item) {
        ((TextView) holder.itemView).setText("看视频提现 " + item.getFinish_num() + "/" + item.getNeed_num()
                + (item.getCountdown() > 0 ? "  " + item.getCountdown() + "秒后可做" : "  去完成"));
        holder.itemView.setOnClickListener(v -> {
            if (item.getCountdown() <= 0) EventBus.getDefault().post(new HomeDailyTaskEvent(item));
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
