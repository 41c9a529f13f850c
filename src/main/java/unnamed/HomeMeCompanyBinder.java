/*
 * Builds a centred, grey, full-width text row in code and sets the item's name on it at each bind.
 */
package unnamed;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.HomeMeCompany;

import me.drakeet.multitype.ItemViewBinder;

/** The company line at the foot of the me page. */
public class HomeMeCompanyBinder extends ItemViewBinder<HomeMeCompany, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setGravity(Gravity.CENTER);
        // These are raw pixels, not dp, so the gap looks smaller on denser screens.
        text.setPadding(0, 40, 0, 40);
        text.setTextColor(0xFF999999);
        // The one-argument setTextSize takes sp, so the text follows the user's font scale.
        text.setTextSize(12);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(text) {
        };
    }

    /**
     * The cast holds because the holder's root view is the TextView built above.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeMeCompany item) {
        ((TextView) holder.itemView).setText(item.getName());
    }
}
