/*
 * Finds the withdraw page's balance text, three buttons and the amount list under the given root.
 * The buttons are TextViews so their labels can be set, and the @NonNull marks rely on each id
 * being in the layout.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;

public class FragmentAtmWithdrawBinding extends LayoutBinding {
    @NonNull public final TextView balanceTv, withdrawBtn, payTypeBtn, goldBtn;
    @NonNull public final LinearLayout amountList;

    public FragmentAtmWithdrawBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        balanceTv = root.findViewById(R.id.balanceTv);
        withdrawBtn = root.findViewById(R.id.withdrawBtn);
        payTypeBtn = root.findViewById(R.id.payTypeBtn);
        goldBtn = root.findViewById(R.id.goldBtn);
        amountList = root.findViewById(R.id.amountList);
    }
}
