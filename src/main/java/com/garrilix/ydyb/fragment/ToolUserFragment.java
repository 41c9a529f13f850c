/*
 * Builds the profile screen: shows the build string, asks UserInfoPresenter to load a mixed list,
 * and on success splits it into header user info and feature rows. Each row is a BarView tagged
 * with its feature bean, and onClick reads that tag to pick a route: an in-app link target (update
 * check, version toast or dispatch), account settings, privacy revocation, or a web page. Load
 * failures show a toast while the fragment is active.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.game.home.utils.SettingUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.AppConfig;
import com.garrilix.common.bean.walk.HomeMeFeatures;
import com.garrilix.common.bean.walk.HomeMeUserInfo;
import com.garrilix.common.webview.WebViewActivity;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.walk.update.AppUpdater;
import com.garrilix.walk.utils.UrlUtils;
import com.garrilix.walk.widget.BarView;
import com.garrilix.ydyb.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.DimenUtils;
import unnamed.Listener;
import unnamed.Logger;
import unnamed.SuffixUtils;
import unnamed.ToastUtils;
import unnamed.UserInfoPresenter;

public class ToolUserFragment extends BaseFragment implements View.OnClickListener, Listener {

    private Activity activity;
    private ImageView headIv;
    private TextView headTitleTv, buildTv;
    private LinearLayout taskLayout;
    /**
     * Created on the first update request and reused after that.
     */
    private AppUpdater appUpdater;
    /**
     * Set by filterFeatures from the loaded list and read right after in onSuccess to fill the
     * header.
     */
    private HomeMeUserInfo userInfo;

    private void initViews(View view) {
        headIv = view.findViewById(R.id.headIv);
        headTitleTv = view.findViewById(R.id.headTitleTv);
        TextView privacyTv = view.findViewById(R.id.text1);
        buildTv = view.findViewById(R.id.text2);
        taskLayout = view.findViewById(R.id.taskLay);

        // The build text is set before the load starts, so it shows even if the load fails.
        buildTv.setText("Build:" + AccountManager.getInstance().getBuild());

        // Results come back through onSuccess or onFailure, because this fragment is the
        // listener.
        UserInfoPresenter presenter = new UserInfoPresenter(this);
        // The load starts only after taskLayout is found, because onSuccess returns early while it
        // is null.
        presenter.load(AccountManager.getInstance().getChannel(), "2");
    }


    /**
     * Reuses one AppUpdater per fragment and passes "3" to checkUpdate.
     */
    private void startAppUpdate() {
        Logger.info("AppUpdatePresenter", "initUpdateApp ------ ");
        if (appUpdater == null) {
            appUpdater = new AppUpdater(activity);
        }
        appUpdater.checkUpdate("3");
    }

    public static ToolUserFragment newInstance(boolean hideBack) {
        Bundle args = new Bundle();
        args.putBoolean("hideBack", hideBack);
        ToolUserFragment fragment = new ToolUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "工具版我的界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_tool_user, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            bundle.getBoolean("hideBack", false);
        }
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (activity == null) {
        }
    }

    @Override
    public void onClick(View view) {
        // The tag is set on each row in onSuccess; a view without a tag is ignored.
        HomeMeFeatures.DataBean.ListBean featureBean = (HomeMeFeatures.DataBean.ListBean) view.getTag();
        if (featureBean == null) {
            return;
        }
        String url = featureBean.getUrl();
        // Links are checked first, so a link URL is never matched against the settings or privacy
        // branches.
        if (UrlUtils.isLink(url)) {
            String target = UrlUtils.getTarget(url);
            if ("appUpgrade".equals(target)) {
                // A non-empty notice marks an available update; onSuccess shows the same notice
                // with a dot on the row.
                if (!TextUtils.isEmpty(featureBean.getNotice())) {
                    startAppUpdate();
                } else {
                    ToastUtils.showShortToast("没有新版本");
                }
            } else if ("version".equals(target)) {
                ToastUtils.showShortToast("当前版本" + featureBean.getVersion());
            } else {
                DispatchActivity.start(activity, target, "" + featureBean.getNotice());
            }
        } else if ("zhgl".equals(url)) {
            Intent intent = new Intent(activity, UserSettingActivity.class);
            intent.putExtra("isTool", true);
            startActivity(intent);
        } else if ("撤回隐私协议授权".equals(featureBean.getText())) {
            SettingUtil.INSTANCE.revokePrivacy(activity);
        } else {
            // Fallback for everything else: sets the login-required flag and opens the web page,
            // using getH5Url when url is empty.
            AppConfig.instance.setLoginRequired(true);
            Intent intent = new Intent(activity, WebViewActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString("Url", TextUtils.isEmpty(url) ? featureBean.getH5Url() : url);
            mBundle.putString("Task", "Login");
            mBundle.putString("Title", featureBean.getText());
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Goes through the mixed list once: feature beans are kept unless their text is one of three
     * excluded labels, and the last HomeMeUserInfo seen becomes userInfo.
     */
    private List<HomeMeFeatures.DataBean.ListBean> filterFeatures(List<Object> data) {
        List<HomeMeFeatures.DataBean.ListBean> features = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof HomeMeFeatures.DataBean.ListBean) {
                HomeMeFeatures.DataBean.ListBean feature = (HomeMeFeatures.DataBean.ListBean) o;
                if (!"悬浮球设置".equals(feature.getText()) && !"关于我们".equals(feature.getText()) && !"消息推送".equals(feature.getText())) {
                    features.add(feature);
                }
                // Resets the divider on every feature bean, including the excluded ones.
                feature.setHideDivider(false);
            } else if (o instanceof HomeMeUserInfo) {
                userInfo = (HomeMeUserInfo) o;
            }
        }
        // Only the last kept row hides its divider; with three rows, only index 2 gets true, and
        // an empty list changes nothing.
        for (int i = 0; i < features.size(); i++) {
            if (i == features.size() - 1) {
                features.get(i).setHideDivider(true);
            }
        }
        return features;
    }

    @Override
    public void onSuccess(Object data, int mode) {
        // A null taskLayout means the view has not been created yet; a detached fragment has left
        // its screen before the load finished.
        if (data == null || taskLayout == null || !isAdded()) {
            return;
        }
        // The cast is unchecked; data that is not a List throws ClassCastException here.
        List<HomeMeFeatures.DataBean.ListBean> features = filterFeatures((List<Object>) data);
        // The header is filled only when user info with data was in the list and both header views
        // exist.
        if (userInfo != null && userInfo.getData() != null && headIv != null && headTitleTv != null) {
            Glide.with(activity).load(userInfo.getData().getUserhead()).into(headIv);
            headTitleTv.setText(userInfo.getData().getNickname());
        }
        // Clearing first keeps a repeated success from adding the rows twice.
        taskLayout.removeAllViews();
        taskLayout.setVisibility(features.isEmpty() ? View.GONE : View.VISIBLE);
        // One 50dp, full-width params object is shared by every row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(activity, 50.0f));
        if (!features.isEmpty()) {
            for (HomeMeFeatures.DataBean.ListBean featureBean : features) {
                BarView view = new BarView(activity);
                view.setLayoutParams(lp);
                view.setLeftText(featureBean.getText());
                TextView rightTextView = view.getRightTextView();
                rightTextView.setTextColor(Color.parseColor("#999999"));

                // A notice takes priority and shows with a dot; otherwise a version shows with a v
                // prefix and no right arrow; otherwise the right text is hidden.
                if (!TextUtils.isEmpty(featureBean.getNotice())) {
                    rightTextView.setText(featureBean.getNotice() + SuffixUtils.getSuffix(AppConfig.instance));
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.home_me_icon_dot), null);
                    rightTextView.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(featureBean.getVersion())) {
                    rightTextView.setText("v" + featureBean.getVersion());
                    rightTextView.setVisibility(View.VISIBLE);
                    view.setRightImageView(false);
                } else {
                    rightTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    rightTextView.setVisibility(View.GONE);
                }
                view.setLine(false);
                // The tag is what onClick reads to route this row.
                view.setTag(featureBean);
                view.setOnClickListener(this);
                taskLayout.addView(view);
            }
        }
    }

    @Override
    public void onFailure(String msg, int mode) {
        // The message is shown only while isActive() returns true.
        if (isActive()) {
            ToastUtils.showShortToast(msg);
        }
    }

}
