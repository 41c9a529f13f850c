/*
 * Binds the header item into an inflated layout whose four views Holder looks up once. Each bind
 * loads the avatar with Glide, sets the nickname and gold text from the item's data, and sends
 * settings taps to the HomeMeNavigator given at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.walk.R;

import me.drakeet.multitype.ItemViewBinder;

/** The me page's header: avatar, nickname, gold (as its value in yuan) and the settings entry. */
public class HomeMeUserInfoBinder extends ItemViewBinder<HomeMeUserInfo, HomeMeUserInfoBinder.Holder> {
    /**
     * Must be non-null, because it is called on every settings tap.
     */
    private final HomeMeNavigator navigator;

    public HomeMeUserInfoBinder(HomeMeNavigator navigator) {
        this.navigator = navigator;
    }

    @NonNull
    @Override
    protected Holder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.home_me_user_info_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull Holder holder, @NonNull HomeMeUserInfo item) {
        HomeMeUserInfo.DataBean data = item.getData();
        // An item without data leaves the views as they were.
        if (data == null) return;
        Glide.with(holder.avatar).load(data.getUserhead()).into(holder.avatar);
        holder.nickname.setText(data.getNickname());
        // Gold is formatted by the dialog_user_money string resource and prefixed with a fixed
        // label.
        holder.gold.setText("金币 " + holder.gold.getContext().getString(R.string.dialog_user_money, data.getGold()));
        holder.settings.setOnClickListener(v -> navigator.openSettings());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView nickname, gold, settings;

        /**
         * View lookups happen once per holder, not on every bind.
         */
        Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.me_avatar_iv);
            nickname = itemView.findViewById(R.id.me_nickname_tv);
            gold = itemView.findViewById(R.id.me_gold_tv);
            settings = itemView.findViewById(R.id.me_settings_tv);
        }
    }
}
