package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.TargetWithdrawDialog;

/** Hand-written binding of dialog_target_withdraw; clickHandler drives withdraw and close. */
public class DialogTargetWithdrawBinding extends ViewDataBinding {
    @NonNull public final TextView moneyText;
    @NonNull public final View btnWithdraw, closeBtn;
    private TargetWithdrawDialog.ClickHandler clickHandler;

    public DialogTargetWithdrawBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        moneyText = root.findViewById(R.id.moneyText);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        closeBtn = root.findViewById(R.id.closeBtn);
        root.setTag(null);
        setRootTag(root);
    }

    public TargetWithdrawDialog.ClickHandler getClickHandler() { return clickHandler; }

    public void setClickHandler(TargetWithdrawDialog.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        btnWithdraw.setOnClickListener(v -> clickHandler.onWithdrawClick());
        closeBtn.setOnClickListener(v -> clickHandler.onCloseClick());
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
