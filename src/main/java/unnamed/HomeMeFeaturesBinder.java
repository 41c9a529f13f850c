/*
 * Binds a feature entry into a BarView row built in code and routes its taps. Each bind sets the
 * label, right-hand text, dot, divider and top margin from the item, then passes open the url, or
 * h5Url when url is empty, together with the label. open checks its cases in order: an app link
 * goes to the updater or to DispatchActivity by its target, one fixed title revokes privacy
 * consent, and any other non-empty url opens in WebViewActivity; otherwise nothing happens.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.game.home.utils.SettingUtil;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.update.AppUpdater;
import com.garrilix.walk.utils.UrlUtils;
import com.garrilix.walk.widget.BarView;

import me.drakeet.multitype.ItemViewBinder;

/** A feature row of the me page (and of the settings page): label, notice with red dot or version. */
public class HomeMeFeaturesBinder extends ItemViewBinder<HomeMeFeatures.DataBean.ListBean, RecyclerView.ViewHolder> {
    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        BarView bar = new BarView(parent.getContext());
        bar.setBackgroundColor(0xFFFFFFFF);
        bar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * parent.getResources().getDisplayMetrics().density)));
        return new RecyclerView.ViewHolder(bar) {
        };
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull HomeMeFeatures.DataBean.ListBean item) {
        BarView bar = (BarView) holder.itemView;
        bar.setLeftText(item.getText());
        TextView right = bar.getRightTextView();
        // Hidden only when both notice and version are empty.
        right.setVisibility(TextUtils.isEmpty(item.getNotice()) && TextUtils.isEmpty(item.getVersion()) ? ViewGroup.GONE : ViewGroup.VISIBLE);
        // A notice wins over the version; with no notice and version 1.2 the text reads v1.2.
        right.setText(TextUtils.isEmpty(item.getNotice()) ? "v" + item.getVersion() : item.getNotice());
        right.setCompoundDrawablesWithIntrinsicBounds(0, 0, TextUtils.isEmpty(item.getNotice()) ? 0 : R.mipmap.home_me_icon_dot, 0);
        // Only the first row gets a top gap, equal to the bar's left padding; every other row is
        // reset to 0, which matters when a row view is recycled.
        bar.setLine(!item.isHideDivider());
        ((ViewGroup.MarginLayoutParams) bar.getLayoutParams()).topMargin = item.isFirst() ? bar.getPaddingLeft() : 0;
        bar.setOnClickListener(v -> open(v.getContext(), TextUtils.isEmpty(item.getUrl()) ? item.getH5Url() : item.getUrl(), item.getText()));
    }

    static void open(Context context, String url, String title) {
        // The cast requires the row's context to be an Activity; any other context throws
        // ClassCastException on click.
        Activity activity = (Activity) context;
        if (UrlUtils.isLink(url)) {
            String target = UrlUtils.getTarget(url);
            if ("appUpgrade".equals(target)) new AppUpdater(activity).checkUpdate("3");
            else DispatchActivity.start(activity, target, "");
        } else if ("撤回隐私协议授权".equals(title)) {
            SettingUtil.INSTANCE.revokePrivacy(activity);
        } else if (!TextUtils.isEmpty(url)) {
            activity.startActivity(new Intent(activity, WebViewActivity.class).putExtra("Url", url).putExtra("Title", title));
        }
    }
}
