package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.VideoTaskInfo;
import com.garrilix.common.event.HomeExtraVideoTaskClickEvent;
import com.garrilix.walk.R;
import com.garrilix.walk.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.ItemViewBinder;

public class VideoTaskInfoBinder extends ItemViewBinder<VideoTaskInfo, VideoTaskInfoBinder.Holder> {
    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.home_task_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull VideoTaskInfo item) {
        int remain = item.getData().getRemain_time();
        ((TextView) holder.itemView).setText("看视频领现金 " + item.getData().getCurrent() + "/" + item.getData().getTotal()
                + (remain > 0 ? "  " + TimeUtils.formatDuration(remain * 1000L) + "后可看" : "  去观看"));
        holder.itemView.setOnClickListener(v -> {
            if (item.getData().getRemain_time() <= 0) {
                EventBus.getDefault().post(new HomeExtraVideoTaskClickEvent(item.getData().getCurrent(), item.getData().getTotal()));
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
