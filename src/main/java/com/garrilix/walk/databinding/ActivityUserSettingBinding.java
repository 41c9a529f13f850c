/*
 * Holds the setting screen's back, title and clear-user texts and its list. Each one is found by
 * id under the given root when the binding is built.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.walk.R;

/** Hand-written binding of res/layout/activity_user_setting.xml (no variables). */
public class ActivityUserSettingBinding extends LayoutBinding {
    @NonNull public final TextView settingBackTv, settingTitleTv, settingClearUserTv;
    @NonNull public final RecyclerView settingList;

    public ActivityUserSettingBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        // The fields are final and set only here, so a binding stays tied to the root it was built
        // from. A new root needs a new binding.
        settingBackTv = root.findViewById(R.id.setting_back_tv);
        settingTitleTv = root.findViewById(R.id.setting_title_tv);
        settingClearUserTv = root.findViewById(R.id.setting_clear_user_tv);
        settingList = root.findViewById(R.id.setting_list);
    }
}
