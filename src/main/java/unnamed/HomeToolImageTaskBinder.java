package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.HomeToolImageTask;
import com.garrilix.walk.R;

import me.drakeet.multitype.ItemViewBinder;

public class HomeToolImageTaskBinder extends ItemViewBinder<HomeToolImageTask, HomeToolImageTaskBinder.Holder> {
    private final Runnable onClick;

    public HomeToolImageTaskBinder(Runnable onClick) {
        this.onClick = onClick;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.home_task_row, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull HomeToolImageTask item) {
        ((TextView) holder.itemView).setText("计步工具");
        holder.itemView.setOnClickListener(v -> onClick.run());
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
