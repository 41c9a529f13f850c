/*
 * Builds its whole layout in code: a message line and two tappable texts. showDialog stores the
 * extra text in arguments and then shows the dialog. Each tap calls its listener method and then
 * dismisses, and the dismissal calls onDismiss, so a listener sees, for example, onShowRewardAd
 * and then onDismiss.
 */
package com.garrilix.walk.dialog;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import unnamed.DialogActionListener;

/** 阅读奖励弹窗：看视频再领（激励视频）或直接收下（插屏），关闭后通知宿主。 */
public class DpRewardDialogFragment extends DialogFragment {
    private static final String KEY_DE = "de";
    private DialogActionListener actionListener;

    public static DpRewardDialogFragment newInstance() {
        return new DpRewardDialogFragment();
    }

    public void setActionListener(DialogActionListener listener) {
        this.actionListener = listener;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * Arguments must be set before show commits the fragment. Kept in the Bundle, the text
     * survives recreation, unlike a field would.
     */
    public void showDialog(FragmentManager fm, String tag, String de) {
        Bundle args = new Bundle();
        args.putString(KEY_DE, de);
        setArguments(args);
        show(fm, tag);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFF4E0);
        // Converts 20dp to pixels: at density 3.0 this gives 60 px, and the cast truncates toward
        // zero.
        int pad = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        String de = getArguments() == null ? null : getArguments().getString(KEY_DE);
        // With a null extra the message is only the fixed line; otherwise the extra goes on a
        // second line.
        root.addView(text("恭喜获得阅读奖励" + (de == null ? "" : "\n" + de), 0xFFE53935, 0));
        TextView video = text("看视频再领一份", 0xFFFFFFFF, 0xFFE53935), take = text("开心收下", 0xFF666666, 0xFFEEEEEE);
        root.addView(video);
        root.addView(take);
        video.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onShowRewardAd();
            // dismissAllowingStateLoss avoids the IllegalStateException that plain dismiss throws
            // if the tap lands after state is saved.
            dismissAllowingStateLoss();
        });
        take.setOnClickListener(v -> {
            if (actionListener != null) actionListener.onShowInterstitial();
            dismissAllowingStateLoss();
        });
        return root;
    }

    private TextView text(String s, int color, int background) {
        TextView tv = new TextView(requireContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setBackgroundColor(background);
        tv.setGravity(Gravity.CENTER);
        // setTextSize with one argument is in sp, so 17 scales with the user's font setting. The
        // minimum height is 48dp, using the same density maths.
        tv.setTextSize(17);
        tv.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        return tv;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after super on every dismissal, whether it comes from a button, a back press or an
        // outside tap.
        if (actionListener != null) actionListener.onDismiss();
    }
}
