package com.garrilix.walk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.CloseCalendarConfirmDialog;

/** Hand-written binding of dialog_close_calendar_confirm; the listener variable drives both buttons. */
public class DialogCloseCalendarConfirmBinding extends ViewDataBinding {
    @NonNull public final View closeBtn, confirmBtn;
    private CloseCalendarConfirmDialog.CloseCalendarHandler listener;

    public DialogCloseCalendarConfirmBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        closeBtn = root.findViewById(R.id.closeBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
        root.setTag(null);
        setRootTag(root);
    }

    public CloseCalendarConfirmDialog.CloseCalendarHandler getListener() { return listener; }

    public void setListener(CloseCalendarConfirmDialog.CloseCalendarHandler listener) {
        this.listener = listener;
        closeBtn.setOnClickListener(v -> listener.onCloseClick());
        confirmBtn.setOnClickListener(v -> listener.onConfirmClick());
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
