/*
 * Looks up the gold result dialog's views once from the root, including a StripeProgressBar and a
 * nested holder for the guide block. bind() returns a binding already attached to a view, or makes
 * a new one.
 */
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
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;

/** Hand-written binding of dialog_random_gold_result; guideFingerLay is the guide-finger block inside it. */
public class DialogRandomGoldResultBinding extends LayoutBinding {
    @NonNull public final ImageView closeIv, ivDouble;
    @NonNull public final View doubleBtnLay, progressFill;
    @NonNull public final TextView goldTv, btnText, jiaobiaoTv, totalGoldTv;
    @NonNull public final FrameLayout tagLay;
    @NonNull public final StripeProgressBar progressBar;
    @NonNull public final GuideFinger guideFingerLay;

    /**
     * A plain holder, not a binding: its ids are searched under the dialog's own root. If an id
     * repeats elsewhere in that layout, findViewById returns the first match.
     */
    public static class GuideFinger {
        @NonNull public final View guideFingerContainer, cashRedTipsTv;

        /**
         * Package-private, so only code in this package can build it; the outer constructor does
         * so last.
         */
        GuideFinger(View root) {
            guideFingerContainer = root.findViewById(R.id.guideFingerContainer);
            cashRedTipsTv = root.findViewById(R.id.cashRedTipsTv);
        }
    }

    public DialogRandomGoldResultBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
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
    }

    @Nullable
    public static DialogRandomGoldResultBinding bind(@NonNull View view) {
        // getBinding returns the binding already tied to this view, if there is one, so repeated
        // calls reuse it. Otherwise bind creates one, and that may still be null, hence @Nullable.
        DialogRandomGoldResultBinding b = DataBindingUtil.getBinding(view);
        return b != null ? b : DataBindingUtil.bind(view);
    }
}
