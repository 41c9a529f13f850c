package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;
import com.garrilix.common.widget.bar.StripeProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrilix.walk.R;

/** Hand-written binding of dialog_random_gold_result; guideFingerLay is the guide-finger block inside it. */
public class DialogRandomGoldResultBinding extends ViewDataBinding {
    @NonNull public final ImageView closeIv, ivDouble;
    @NonNull public final View doubleBtnLay, progressFill;
    @NonNull public final TextView goldTv, btnText, jiaobiaoTv, totalGoldTv;
    @NonNull public final FrameLayout tagLay;
    @NonNull public final StripeProgressBar progressBar;
    @NonNull public final GuideFinger guideFingerLay;

    public static class GuideFinger {
        @NonNull public final View guideFingerContainer, cashRedTipsTv;

        GuideFinger(View root) {
            guideFingerContainer = root.findViewById(R.id.guideFingerContainer);
            cashRedTipsTv = root.findViewById(R.id.cashRedTipsTv);
        }
    }

    public DialogRandomGoldResultBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        closeIv = root.findViewById(R.id.closeIv);
        ivDouble = root.findViewById(R.id.ivDouble);
        doubleBtnLay = root.findViewById(R.id.doubleBtnLay);
        progressFill = root.findViewById(R.id.progressFill);
        goldTv = root.findViewById(R.id.goldTv);
        btnText = root.findViewById(R.id.btnText);
        jiaobiaoTv = root.findViewById(R.id.jiaobiaoTv);
        totalGoldTv = root.findViewById(R.id.totalGoldTv);
        tagLay = root.findViewById(R.id.tagLay);
        progressBar = root.findViewById(R.id.progressBar);
        guideFingerLay = new GuideFinger(root);
        root.setTag(null);
        setRootTag(root);
    }

    @Nullable
    public static DialogRandomGoldResultBinding bind(@NonNull View view) {
        DialogRandomGoldResultBinding b = DataBindingUtil.getBinding(view);
        return b != null ? b : DataBindingUtil.bind(view);
    }

    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public boolean setVariable(int variableId, @Nullable Object value) { return false; }
    @Override protected void executeBindings() { }
    @Override public void invalidateAll() { }
    @Override public boolean hasPendingBindings() { return false; }
}
