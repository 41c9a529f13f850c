package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.R;

/** Hand-written binding of res/layout/activity_user_setting.xml (no variables). */
public class ActivityUserSettingBinding extends ViewDataBinding {
    @NonNull public final TextView settingBackTv, settingTitleTv, settingClearUserTv;
    @NonNull public final RecyclerView settingList;

    public ActivityUserSettingBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        settingBackTv = root.findViewById(R.id.setting_back_tv);
        settingTitleTv = root.findViewById(R.id.setting_title_tv);
        settingClearUserTv = root.findViewById(R.id.setting_clear_user_tv);
        settingList = root.findViewById(R.id.setting_list);
        root.setTag(null);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
