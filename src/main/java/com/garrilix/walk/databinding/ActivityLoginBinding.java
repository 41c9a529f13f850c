/*
 * Looks up the login screen's views once, by id, under the root passed in, and exposes them as
 * final fields. Nothing here sets text, listeners or visibility; all of that is left to the screen
 * that owns the binding.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;

public class ActivityLoginBinding extends LayoutBinding {
    /**
     * These fields are typed only as View, so callers can set listeners and visibility but must
     * cast for anything type-specific.
     */
    @NonNull public final View tvBtnJump, dctvAlipayLogin, sclWechatLogin, flStatusBar, badgeImage, agreeProtocolGroup, gpWechatLogin;
    @NonNull public final CheckBox agreeProtocolCheckBox;
    @NonNull public final TextView moneyText, tipText;

    public ActivityLoginBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        // Each lookup searches the whole tree under root, and the @NonNull marks rely on the
        // layout holding every id.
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
    }
}
