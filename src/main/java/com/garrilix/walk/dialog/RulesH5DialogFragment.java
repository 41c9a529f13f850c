/*
 * Shows a centered dialog that cannot be cancelled by touch or the default back action, and
 * renders HTML rules text passed in through showWithContent. The caller stores the text and calls
 * show(). show() first commits a removal of this fragment and then shows it, and falls back to
 * showAllowingState when the normal show throws. onCreateView then styles the window, inflates the
 * layout and lets initView render the stored text. The close label and the back key both end the
 * dialog with dismissAllowingStateLoss.
 */
package com.garrilix.walk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.walk.R;

import java.lang.reflect.Field;

public class RulesH5DialogFragment extends DialogFragment implements View.OnClickListener {
    private TextView closeView;
    private Activity activity;
    private Dialog dialog;
    /**
     * Holds the HTML between showWithContent and view creation. initView reads it only once, so
     * changing it after the view exists does not change the shown text.
     */
    private String content;

    private void initView(View view) {
        closeView = view.findViewById(R.id.closeTv);
        TextView contentTv = view.findViewById(R.id.ruleContentTv);
        closeView.setOnClickListener(this);
        // A null content renders as an empty text instead of reaching Html.fromHtml as null.
        contentTv.setText(Html.fromHtml(content == null ? "" : content));
    }

    public static RulesH5DialogFragment newInstance() {
        RulesH5DialogFragment fragment = new RulesH5DialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeTv) {
            this.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dialog = getDialog();
        activity = getActivity();
        // Both outside touches and the default cancel are disabled, so only the close label and
        // the key listener below dismiss the dialog.
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            // Color 0 is fully transparent, so the window draws no background of its own behind
            // the inflated layout.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_rules_h5, container, false);
        initView(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode== KeyEvent.KEYCODE_BACK){
                    RulesH5DialogFragment.this.dismissAllowingStateLoss();
                }
                // Returning false leaves the key event unconsumed even after the dismissal.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * commit() throws an IllegalStateException once the manager has saved its state, and that
     * failure is routed to the state-loss path.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            //在每个add事务前增加一个remove事务
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            //失败时改用允许状态丢失的方式添加
            showAllowingState(manager, tag);
        }
    }

    /**
     * content must be set before show, because the view reads it only when it is created.
     */
    public void showWithContent(FragmentManager manager, String tag, String content) {
        this.content = content;
        show(manager, tag);
    }

    /**
     * Uses reflection to set the private DialogFragment flags that show() normally sets: not
     * dismissed, and shown by this fragment. It then adds the fragment with
     * commitAllowingStateLoss, which does not throw after state is saved. A missing or
     * inaccessible field only prints a stack trace, and the add still goes ahead.
     */
    public void showAllowingState(FragmentManager manager, String tag) {
        try {
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }
}
