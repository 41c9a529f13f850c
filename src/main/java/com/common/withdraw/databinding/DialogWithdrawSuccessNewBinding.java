/*
 * Binds the success dialog: four TextViews and two plain Views are each found by id under the
 * root, once, when the binding is created.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.common.withdraw.R;

public class DialogWithdrawSuccessNewBinding extends LayoutBinding {
    @NonNull public final TextView moneyTv, payTypeTv, messageTv, buttonTv;
    @NonNull public final View closeView, confirmView;

    /**
     * DataBinderMapperImpl reaches this constructor from the layout name
     * "dialog_withdraw_success_new". The ids come from com.common.withdraw.R.
     */
    public DialogWithdrawSuccessNewBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        moneyTv = root.findViewById(R.id.moneyTv);
        payTypeTv = root.findViewById(R.id.payTypeTv);
        messageTv = root.findViewById(R.id.messageTv);
        buttonTv = root.findViewById(R.id.buttonTv);
        closeView = root.findViewById(R.id.closeView);
        confirmView = root.findViewById(R.id.confirmView);
    }
}
