package com.common.withdraw.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.common.withdraw.R;

public class DialogWithdrawTipBinding extends ViewDataBinding {
    @NonNull public final TextView titleTv, contentTv;
    @NonNull public final View closeView, confirmView;

    public DialogWithdrawTipBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        titleTv = root.findViewById(R.id.titleTv);
        contentTv = root.findViewById(R.id.contentTv);
        closeView = root.findViewById(R.id.closeView);
        confirmView = root.findViewById(R.id.confirmView);
        root.setTag(null);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
