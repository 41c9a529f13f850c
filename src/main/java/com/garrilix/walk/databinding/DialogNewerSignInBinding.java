/*
 * Looks up the sign-in dialog's views and keeps two variables: a handler that receives the
 * withdraw and close taps, and an int that toggles the ad mark. Both setters store the value and
 * apply it to the views at once.
 */
package com.garrilix.walk.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.LayoutBinding;
import com.garrilix.walk.R;
import com.garrilix.walk.dialog.NewerSignInDialog;

/** Hand-written binding of dialog_newer_sign_in; handler drives withdraw/close, jlspNum 1 shows the video mark. */
public class DialogNewerSignInBinding extends LayoutBinding {
    @NonNull public final FrameLayout adContainer;
    @NonNull public final TextView tvTitle, tvRemindState;
    @NonNull public final Switch switchRemind;
    @NonNull public final View btnWithdraw, closeBtn, adMarkTv;
    @NonNull public final RecyclerView recyclerView;
    private NewerSignInDialog.SignInPopupHandler handler;
    /**
     * Starts at 0, and adMarkTv keeps whatever visibility the layout gives it until setJlspNum is
     * first called.
     */
    private int jlspNum;

    public DialogNewerSignInBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
        adContainer = root.findViewById(R.id.adContainer);
        tvTitle = root.findViewById(R.id.tvTitle);
        tvRemindState = root.findViewById(R.id.tvRemindState);
        switchRemind = root.findViewById(R.id.switchRemind);
        btnWithdraw = root.findViewById(R.id.btnWithdraw);
        closeBtn = root.findViewById(R.id.closeBtn);
        adMarkTv = root.findViewById(R.id.adMarkTv);
        recyclerView = root.findViewById(R.id.recyclerView);
    }

    public NewerSignInDialog.SignInPopupHandler getHandler() { return handler; }

    public void setHandler(NewerSignInDialog.SignInPopupHandler handler) {
        this.handler = handler;
        // Clicks call the handler passed here with no null check, so it must be non-null. A later
        // call replaces both listeners.
        btnWithdraw.setOnClickListener(v -> handler.onWithdrawClick());
        closeBtn.setOnClickListener(v -> handler.onCloseClick());
    }

    public int getJlspNum() { return jlspNum; }

    public void setJlspNum(int jlspNum) {
        this.jlspNum = jlspNum;
        // Only the exact value 1 shows the mark. Values such as 0, 2 or a negative number all hide
        // it with GONE, which also frees its space in the layout.
        adMarkTv.setVisibility(jlspNum == 1 ? View.VISIBLE : View.GONE);
    }
}
