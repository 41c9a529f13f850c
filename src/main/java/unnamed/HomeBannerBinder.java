/*
 * Shows each banner item as a full-width, centre-cropped image built in code, and Glide loads the
 * item's image into it on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.common.bean.walk.HomeBannerInfo;

import me.drakeet.multitype.ItemViewBinder;

/** A banner image. */
public class HomeBannerBinder extends ItemViewBinder<HomeBannerInfo, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The background shows until Glide draws the image.
        image.setBackgroundColor(0xFFFFE7C2);
        // Height is 90 dp truncated to whole pixels, e.g. 90 × 2.75 = 247.5 gives 247 px.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (90 * parent.getResources().getDisplayMetrics().density)));
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeBannerInfo item) {
        // The cast is valid because onCreateViewHolder made the ImageView the holder's root view.
        Glide.with(holder.itemView).load(item.getImg()).into((ImageView) holder.itemView);
    }
}
