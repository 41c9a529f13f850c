/*
 * Holds the dialog's two buttons and, once a listener is set, points their clicks at it. Until
 * setListener is called, neither button does anything.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.CloseCalendarConfirmDialog;

/** Hand-written binding of dialog_close_calendar_confirm; the listener variable drives both buttons. */
public class DialogCloseCalendarConfirmBinding extends LayoutBinding {
    @NonNull public final View closeBtn, confirmBtn;
    private CloseCalendarConfirmDialog.CloseCalendarHandler listener;

    public DialogCloseCalendarConfirmBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        closeBtn = root.findViewById(R.id.closeBtn);
        confirmBtn = root.findViewById(R.id.confirmBtn);
    }

    public CloseCalendarConfirmDialog.CloseCalendarHandler getListener() { return listener; }

    /**
     * The click lambdas call the listener without a null check, so it must be non-null when
     * passed. A later call replaces both click listeners.
     */
    public void setListener(CloseCalendarConfirmDialog.CloseCalendarHandler listener) {
        this.listener = listener;
        closeBtn.setOnClickListener(v -> listener.onCloseClick());
        confirmBtn.setOnClickListener(v -> listener.onConfirmClick());
    }
}
