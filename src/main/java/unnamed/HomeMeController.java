/*
 * Builds and drives the "me" page. initView inflates the layout, registers one binder per item
 * class with a MultiTypeAdapter and schedules the first refresh. onRefresh asks HomeMeCallback to
 * load page 1, and the results come back through onDataLoaded or onLoadError, which stop the
 * spinner and show or hide the empty view. Feature entries outside a fixed set are moved out of
 * the list into a separate list that openUserSettings hands to UserSettingActivity. initView
 * registers with EventBus and onDestroy unregisters. Gold updates rewrite the first item, and a
 * WeChat sync event sets a flag that refreshIfSynced consumes.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.walk.GoldUpdateEvent;
import com.garrilix.common.bean.walk.HomeBannerInfo;
import com.garrilix.common.bean.walk.HomeImageAdTask;
import com.garrilix.common.bean.walk.HomeImageTask;
import com.garrilix.common.bean.walk.HomeMeCompany;
import com.garrilix.common.bean.walk.HomeMeDivider;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.common.bean.walk.HomeTask;
import com.garrilix.common.bean.walk.SynWeChatEvent;
import com.garrilix.common.bean.walk.TabConfigEvent;
import com.garrilix.common.event.PageSource;
import com.garrilix.walk.R;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.utils.CoinUtils;
import com.garrilix.walk.widget.PullRefreshLayout;
import com.garrilix.walk.widget.XLinearLayoutManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeMeController implements PullRefreshLayout.OnRefreshListener {

    private static final String TAG = "\u07dc";

    private Context context;
    private HomeMeCallback callback;
    private HomeMeNavigator navigator;

    /**
     * Reset to 1 by onRefresh and incremented after each non-empty load; loadPage is only called
     * from onRefresh, so it always receives 1 here.
     */
    private int page = 1;

    /**
     * This same list is handed to the adapter, so clearing or editing it changes what the adapter
     * shows.
     */
    private List<Object> items = new ArrayList<>();
    private List<HomeMeFeatures.DataBean.ListBean> features;

    private MultiTypeAdapter adapter;

    private XLinearLayoutManager layoutManager;

    private View rootView;
    private TextView emptyView;
    private PullRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout gamesCenterView;

    /**
     * Set by onSynWeChatEvent and cleared by refreshIfSynced, which refreshes once per sync event.
     */
    private boolean pendingSynWeChat;

    public HomeMeController(Context context, HomeMeCallback callback, HomeMeNavigator navigator) {
        this.context = context;
        this.callback = callback;
        this.navigator = navigator;
    }

    public void initView(Bundle parameters) {
        // Without a context nothing is inflated, so getRootView and getGamesCenterView return null
        // and EventBus is not registered.
        if (context == null) {
            return;
        }

        // Inflated without a parent; the caller takes the view from getRootView and attaches it.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_me_view, null);
        features = new ArrayList<>();

        adapter = new MultiTypeAdapter();
        adapter.register(HomeMeUserInfo.class, new HomeMeUserInfoBinder(navigator));
        adapter.register(HomeBannerInfo.class, new HomeBannerBinder());
        adapter.register(HomeTask.DataBean.ListBean.class, new HomeTaskBinder(PageSource.HOME_ME, 1));
        adapter.register(HomeMeFeatures.DataBean.ListBean.class, new HomeMeFeaturesBinder());
        adapter.register(HomeMeDivider.class, new HomeMeDividerBinder());
        adapter.register(HomeMeCompany.class, new HomeMeCompanyBinder());
        adapter.register(HomeImageTask.class, new HomeImageTaskBinder());
        adapter.register(HomeImageAdTask.class, new HomeImageAdTaskBinder());

        gamesCenterView = rootView.findViewById(R.id.games_center_view);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        emptyView = rootView.findViewById(R.id.empty_view);
        progressBar = rootView.findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.GONE);
        refreshLayout = rootView.findViewById(R.id.pull_refresh_layout);

        layoutManager = new XLinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // No item animator, so the full notifyDataSetChanged on each load redraws without change
        // animations.
        recyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshListener(this);
        // The first load runs 200 ms after the view is posted, not during initView.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }, 200);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty view retries only when a network is available; otherwise the
                // tap does nothing.
                if (NetworkUtils.isNetworkAvailable()) {
                    onRefresh();
                }
            }
        });

        // EventBus throws if the same subscriber registers twice, so initView must run only once
        // per controller, paired with onDestroy.
        EventBus.getDefault().register(this);
    }

    public void openUserSettings() {
        Intent intent = new Intent(context, UserSettingActivity.class);
        // features is an ArrayList, which is Serializable; it holds the entries split off by the
        // last load.
        intent.putExtra("HomeMeFeaturesList", (Serializable) features);
        context.startActivity(intent);
    }

    public void refreshIfSynced() {
        if (pendingSynWeChat) {
            pendingSynWeChat = false;
            onRefresh();
        }
    }

    public View getRootView() {
        return rootView;
    }

    public View getGamesCenterView() {
        return gamesCenterView;
    }

    public void onDataLoaded(List<Object> list) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // A non-empty result replaces the whole list. A null or empty result shows the empty
            // view only when the adapter has nothing yet, so old data stays visible.
            if (list != null && !list.isEmpty()) {
                items.clear();
                items.addAll(list);
                // Runs before setItems, so the moved feature entries never reach the adapter.
                splitFeatureItems();

                AppConfig.INSTANCE.notifyDataLoaded();
                hideEmpty();
                adapter.setItems(items);
                adapter.notifyDataSetChanged();
                page++;
            } else if (adapter.getItems() != null && adapter.getItems().isEmpty()) {
                showEmpty();
            }
        }
    }

    public void onLoadError(String text) {
        hideLoading();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (adapter != null) {
            // On error, existing items stay on screen and the empty view appears only when there
            // is nothing to show.
            if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
                showEmpty();
            } else {
                hideEmpty();
            }
        }
        Logger.e(TAG, text);
    }

    public void onHide() {

    }

    @Override
    public void onRefresh() {
        page = 1;

        hideLoading();
        hideEmpty();

        if (callback == null) {
            return;
        }
        callback.onRefreshStart();
        callback.loadPage(page);

        // A TabConfigEvent is posted on every refresh that reaches the callback.
        EventBus.getDefault().post(new TabConfigEvent());
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    // Moves the feature entries other than the fixed ones into the settings list
    private void splitFeatureItems() {
        if (items == null || items.isEmpty()) {
            return;
        }

        features.clear();

        // Iterates a copy so that removing from items inside the loop cannot throw
        // ConcurrentModificationException.
        CopyOnWriteArrayList<Object> copy = new CopyOnWriteArrayList<Object>(items);
        Iterator<Object> iterator = copy.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (item instanceof HomeMeFeatures.DataBean.ListBean) {
                HomeMeFeatures.DataBean.ListBean feature = (HomeMeFeatures.DataBean.ListBean) item;

                // The five fixed entries (user agreement, privacy policy, about us, version
                // update, contact support) stay in the list, and the user agreement is marked as
                // first. For [UserInfo, user agreement, X], X moves to features and the list
                // becomes [UserInfo, user agreement].
                if ("用户协议".equals(feature.getText()) || "隐私政策".equals(feature.getText())
                        || "关于我们".equals(feature.getText())
                        || "版本更新".equals(feature.getText())
                        || "联系客服".equals(feature.getText())) {
                    if ("用户协议".equals(feature.getText())) {
                        feature.setFirst(true);
                    }
                } else {
                    features.add(feature);
                    items.remove(item);
                }
            }
        }
    }

    private void hideLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldUpdateEvent(GoldUpdateEvent event) {
        if (event == null) {
            return;
        }

        if (items == null || items.isEmpty()) {
            return;
        }
        // Only a HomeMeUserInfo in first position is updated; the gold value is read from
        // preferences with "0" as the default and formatted by CoinUtils.
        Object first = items.get(0);
        if (first instanceof HomeMeUserInfo) {
            HomeMeUserInfo.DataBean data = ((HomeMeUserInfo) first).getData();
            if (data != null) {
                data.setGold(CoinUtils.formatCoin(Preferences.INSTANCE.getString("KEY_USER_GOLD", "0")));
                if (adapter != null) {
                    // Rebinds just the header row instead of the whole list.
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSynWeChatEvent(SynWeChatEvent event) {
        if (event == null || !event.isSynWeChat()) {
            return;
        }

        // Only records the sync; the reload waits until refreshIfSynced is called.
        pendingSynWeChat = true;
        Logger.d(TAG, "onSynWeChatEvent");
    }

}
