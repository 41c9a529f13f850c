/*
 * Exposes the bind-pay dialog's icon, its title and content texts, and two plain views as final
 * fields. DataBinderMapperImpl derives this class name from "dialog_withdraw_bind_pay" and calls
 * the public two-argument constructor by reflection.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.common.withdraw.R;

public class DialogWithdrawBindPayBinding extends LayoutBinding {
    @NonNull public final ImageView payIcon;
    @NonNull public final TextView titleTv, contentTv;
    @NonNull public final View confirmView, bindView;

    public DialogWithdrawBindPayBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // The base constructor tags root with this binding before the lookups run; each view is
        // then found once by an id from com.common.withdraw.R.
        super(component, root);
        payIcon = root.findViewById(R.id.payIcon);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        confirmView = root.findViewById(R.id.confirmView);
        bindView = root.findViewById(R.id.bindView);
    }
}
