/*
 * Finds the extra withdraw dialog's image, ad frames, buttons and list under the given root and
 * exposes them as final fields. Unlike the other dialog bindings, it holds no variables, so all
 * click wiring is left to the code using it.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;

/** Hand-written binding of dialog_withdraw_extra (shared by WithdrawExtraDialog and WithdrawExtraDialogFragment). */
public class DialogWithdrawExtraBinding extends LayoutBinding {
    @NonNull public final ImageView watchAdImage;
    @NonNull public final FrameLayout adContainer, adLayout;
    @NonNull public final View cancelButton, closeBtn, actionBtn;
    @NonNull public final TextView submitBtn;
    @NonNull public final RecyclerView recycler;

    public DialogWithdrawExtraBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // submitBtn is typed as a TextView so its label can be changed. Cancel, close and action
        // stay plain views that only need clicks.
        super(component, root);
        watchAdImage = root.findViewById(R.id.watchAdImage);
        adContainer = root.findViewById(R.id.adContainer);
        adLayout = root.findViewById(R.id.adLayout);
        cancelButton = root.findViewById(R.id.cancelButton);
        closeBtn = root.findViewById(R.id.closeBtn);
        actionBtn = root.findViewById(R.id.actionBtn);
        submitBtn = root.findViewById(R.id.submitBtn);
        recycler = root.findViewById(R.id.recycler);
    }
}
