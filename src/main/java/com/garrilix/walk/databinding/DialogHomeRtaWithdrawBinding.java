/*
 * Looks up the withdraw dialog's views and routes two of them to a listener. closeBtn goes to
 * onCloseClick, and the whole buttonLayout, not confirmButton, goes to onWithdrawClick.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.HomeRtaWithdrawDialog;

/** Hand-written binding of dialog_home_rta_withdraw; the listener variable drives close and withdraw. */
public class DialogHomeRtaWithdrawBinding extends LayoutBinding {
    @NonNull public final View closeBtn, adHintTv, buttonLayout;
    @NonNull public final TextView confirmButton;
    private HomeRtaWithdrawDialog.HomeRtaWithdrawHandler listener;

    public DialogHomeRtaWithdrawBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        closeBtn = root.findViewById(R.id.closeBtn);
        adHintTv = root.findViewById(R.id.adHintTv);
        buttonLayout = root.findViewById(R.id.buttonLayout);
        // confirmButton is exposed as a TextView for its label. Clicks are wired on buttonLayout
        // instead.
        confirmButton = root.findViewById(R.id.confirmButton);
    }

    public HomeRtaWithdrawDialog.HomeRtaWithdrawHandler getListener() { return listener; }

    public void setListener(HomeRtaWithdrawDialog.HomeRtaWithdrawHandler listener) {
        // Clicks call the listener with no null check, so it must be non-null, and calling
        // setListener again replaces both click listeners.
        this.listener = listener;
        closeBtn.setOnClickListener(v -> listener.onCloseClick());
        buttonLayout.setOnClickListener(v -> listener.onWithdrawClick());
    }
}
