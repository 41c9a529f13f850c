package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.ATMTaskInfo;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;

import me.drakeet.multitype.ItemViewBinder;

public class ATMTaskInfoBinder extends ItemViewBinder<ATMTaskInfo, ATMTaskInfoBinder.Holder> {
    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.home_task_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull ATMTaskInfo item) {
        ((TextView) holder.itemView).setText("提现任务，去提现");
        holder.itemView.setOnClickListener(v -> v.getContext().startActivity(
                new Intent(v.getContext(), InnerSplashActivityNew.class).putExtra(InnerSplashActivityNew.POSITION_KEY, 10)));
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
