/*
 * Binding for the tip dialog: title and content TextViews plus close and confirm views, each
 * resolved once by id.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.common.withdraw.R;

public class DialogWithdrawTipBinding extends LayoutBinding {
    @NonNull public final TextView titleTv, contentTv;
    @NonNull public final View closeView, confirmView;

    /**
     * Public and taking (DataBindingComponent, View), because the mapper's getConstructor looks up
     * exactly that signature.
     */
    public DialogWithdrawTipBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        closeView = root.findViewById(R.id.closeView);
        confirmView = root.findViewById(R.id.confirmView);
    }
}
