/*
 * Renders each divider item as a full-width, light grey bar built in code; dividers carry no data,
 * so binding does nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.HomeMeDivider;

import me.drakeet.multitype.ItemViewBinder;

public class HomeMeDividerBinder extends ItemViewBinder<HomeMeDivider, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View line = new View(parent.getContext());
        // 8 dp truncated to pixels, e.g. density 2.75 gives 22 px and density 1.5 gives 12.
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (8 * parent.getResources().getDisplayMetrics().density)));
        line.setBackgroundColor(0xFFF2F2F2);
        return new RecyclerView.ViewHolder(line) {
        };
    }

    /**
     * Left empty because every divider looks alike.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeMeDivider item) {
    }
}
