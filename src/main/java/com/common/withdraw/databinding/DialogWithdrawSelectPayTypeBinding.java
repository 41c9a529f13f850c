/*
 * Holds the pay-type dialog's six views, all typed as plain View: closeView, the wechat and alipay
 * views with their check views, and confirmView.
 */
package com.common.withdraw.databinding;

import android.view.View;
import android.widget.*;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.common.withdraw.R;

public class DialogWithdrawSelectPayTypeBinding extends LayoutBinding {
    @NonNull public final View closeView, wechatView, alipayView, wechatCheck, alipayCheck, confirmView;

    /**
     * Keep this class name and the (DataBindingComponent, View) signature as they are.
     * DataBinderMapperImpl turns "dialog_withdraw_select_pay_type" into this name and calls this
     * constructor reflectively.
     */
    public DialogWithdrawSelectPayTypeBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        closeView = root.findViewById(R.id.closeView);
        wechatView = root.findViewById(R.id.wechatView);
        alipayView = root.findViewById(R.id.alipayView);
        wechatCheck = root.findViewById(R.id.wechatCheck);
        alipayCheck = root.findViewById(R.id.alipayCheck);
        confirmView = root.findViewById(R.id.confirmView);
    }
}
