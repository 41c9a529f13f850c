package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.walk.R;

public class ActivityLoginBinding extends ViewDataBinding {
    @NonNull public final View tvBtnJump, dctvAlipayLogin, sclWechatLogin, flStatusBar, badgeImage, agreeProtocolGroup, gpWechatLogin;
    @NonNull public final CheckBox agreeProtocolCheckBox;
    @NonNull public final TextView moneyText, tipText;

    public ActivityLoginBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        tvBtnJump = root.findViewById(R.id.tvBtnJump);
        dctvAlipayLogin = root.findViewById(R.id.dctvAlipayLogin);
        sclWechatLogin = root.findViewById(R.id.sclWechatLogin);
        flStatusBar = root.findViewById(R.id.flStatusBar);
        badgeImage = root.findViewById(R.id.badgeImage);
        agreeProtocolGroup = root.findViewById(R.id.agreeProtocolGroup);
        gpWechatLogin = root.findViewById(R.id.gpWechatLogin);
        agreeProtocolCheckBox = root.findViewById(R.id.agreeProtocolCheckBox);
        moneyText = root.findViewById(R.id.moneyText);
        tipText = root.findViewById(R.id.tipText);
        root.setTag(null);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
