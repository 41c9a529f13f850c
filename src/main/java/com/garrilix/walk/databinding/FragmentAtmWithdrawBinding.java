package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.walk.R;

public class FragmentAtmWithdrawBinding extends ViewDataBinding {
    @NonNull public final TextView balanceTv, withdrawBtn, goldBtn;
    @NonNull public final LinearLayout amountList;

    public FragmentAtmWithdrawBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        balanceTv = root.findViewById(R.id.balanceTv);
        withdrawBtn = root.findViewById(R.id.withdrawBtn);
        goldBtn = root.findViewById(R.id.goldBtn);
        amountList = root.findViewById(R.id.amountList);
        root.setTag(null);
        setRootTag(root);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
