/*
 * Binds HongBaoMessage2Bean items to chat rows in a multitype RecyclerView adapter:
 * onCreateViewHolder inflates the row and looks up its three views once, and onBindViewHolder
 * fills them from the item on every bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.common.bean.walk.HongBaoMessage2Bean;
import com.garrilix.walk.R;
import com.garrilix.walk.widget.RoundedImageView;

import me.drakeet.multitype.ItemViewBinder;

public class HongBaoMessageViewBinder extends ItemViewBinder<HongBaoMessage2Bean, HongBaoMessageViewBinder.ChatViewHolder> {
    @Override
    protected void onBindViewHolder(@NonNull ChatViewHolder holder, @NonNull HongBaoMessage2Bean item) {
        // Glide takes the image view's own context and loads whatever getTouxiang returns into the
        // avatar.
        Glide.with(holder.avatarView.getContext()).load(item.getTouxiang()).into(holder.avatarView);
        holder.nameView.setText(item.getName());
        holder.contentView.setText(item.getMsg());
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatarView;
        TextView nameView;
        TextView contentView;

        ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ids must exist in chat_text_right_view, or these fields stay null and binding
            // fails.
            avatarView = itemView.findViewById(R.id.user_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    @NonNull
    protected ChatViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        return new ChatViewHolder(inflater.inflate(R.layout.chat_text_right_view, parent, false));
    }
}
