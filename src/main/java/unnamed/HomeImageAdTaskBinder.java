/*
 * Gives each ad-task item a full-width ad view built in code; binding ignores the item's fields
 * and asks the view to load the feed ad id from AdIdCodes.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.bean.walk.HomeImageAdTask;
import com.garrilix.walk.widget.TuiAAdView;

import me.drakeet.multitype.ItemViewBinder;

/** An ad slot in the list; the ad comes from the ad presenter through TuiAAdView. */
public class HomeImageAdTaskBinder extends ItemViewBinder<HomeImageAdTask, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        TuiAAdView adView = new TuiAAdView(parent.getContext(), null);
        // Wrap-content height lets the row take the size of whatever the ad view lays out.
        adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(adView) {
        };
    }

    /**
     * Runs on every bind, including when a recycled view is bound again.
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeImageAdTask item) {
        ((TuiAAdView) holder.itemView).loadAd(AdIdCodes.getFeedAdId(), 1);
    }
}
