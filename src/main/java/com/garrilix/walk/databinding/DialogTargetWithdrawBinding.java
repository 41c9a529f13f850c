/*
 * Looks up the target withdraw dialog's amount text and two buttons. Once a click handler is set,
 * withdraw taps go to onWithdrawClick and close taps go to onCloseClick.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.TargetWithdrawDialog;

/** Hand-written binding of dialog_target_withdraw; clickHandler drives withdraw and close. */
public class DialogTargetWithdrawBinding extends LayoutBinding {
    @NonNull public final TextView moneyText;
    @NonNull public final View btnWithdraw, closeBtn;
    private TargetWithdrawDialog.ClickHandler clickHandler;

    public DialogTargetWithdrawBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        moneyText = root.findViewById(R.id.moneyText);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        closeBtn = root.findViewById(R.id.closeBtn);
    }

    public TargetWithdrawDialog.ClickHandler getClickHandler() { return clickHandler; }

    /**
     * Both listeners call the handler given here directly, so it must be non-null. getClickHandler
     * returns the last handler set, or null before any.
     */
    public void setClickHandler(TargetWithdrawDialog.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        btnWithdraw.setOnClickListener(v -> clickHandler.onWithdrawClick());
        closeBtn.setOnClickListener(v -> clickHandler.onCloseClick());
    }
}
