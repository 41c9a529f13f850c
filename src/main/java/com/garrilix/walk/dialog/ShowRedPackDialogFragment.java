/*
 * Shows a popup at the top of the screen that cannot be cancelled by touch or the default back
 * action. It displays the credited red-packet amount, the balance and the amount still needed
 * before withdrawal, taken from a RedPackageBean passed to showRedPack. showRedPack stores the
 * bean and calls show(), which removes any earlier add of this fragment and falls back to a
 * state-loss add when the normal show throws. The shown flag tracks whether the popup is up:
 * initView sets it, and closeDialog and onDismiss clear it. Both close controls and the back key
 * go through closeDialog, which notifies the callback before dismissing.
 */
package com.garrilix.walk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.common.bean.ccy.RedPackageBean;
import com.garrilix.walk.R;

import java.lang.reflect.Field;

import unnamed.MoneyFormatter;
import unnamed.RedPackCallback;

public class ShowRedPackDialogFragment extends DialogFragment implements View.OnClickListener {
    private Activity activity;
    private Dialog dialog;
    private RedPackageBean redPack;
    private RedPackCallback callback;
    /**
     * True only after initView has bound a non-null red packet. Callers read it through isShown.
     */
    private boolean shown;

    private void initView(View view) {
        // With no red packet, the inflated layout is returned with no listeners or texts bound,
        // and shown stays false.
        if (redPack == null) return;

        shown = true;
        ImageView closeIv = view.findViewById(R.id.closeIv);
        TextView closeTv = view.findViewById(R.id.closeTv);
        TextView cashTv = view.findViewById(R.id.cashTv);
        TextView balanceTv = view.findViewById(R.id.balanceTv);
        TextView targetMoneyTv = view.findViewById(R.id.targetMoneyTv);
        closeIv.setOnClickListener(this);
        closeTv.setOnClickListener(this);
        // Each amount goes through MoneyFormatter. The three lines read as "+amount", a balance
        // label with the amount, and "earn X more to withdraw".
        cashTv.setText("+" + MoneyFormatter.format(redPack.getRed()));
        balanceTv.setText("余额：" + MoneyFormatter.format(redPack.getBalance()));
        targetMoneyTv.setText("再赚" + MoneyFormatter.format(redPack.getDifference()) +
                "即可提现");
    }

    public static ShowRedPackDialogFragment newInstance() {
        ShowRedPackDialogFragment fragment = new ShowRedPackDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The flag is cleared here as well, so a dismissal that does not go through closeDialog
        // still resets isShown.
        shown = false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeIv || id == R.id.closeTv) {
            closeDialog();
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
        if (dialog != null && activity != null) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the popup to the top of the screen instead of centering it.
            lp.gravity = Gravity.TOP;
            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        View view = inflater.inflate(R.layout.dialog_cash_red_pack, container, false);
        initView(view);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    ShowRedPackDialogFragment.this.closeDialog();
                    // Returning true consumes the back key, so nothing else handles it after
                    // closeDialog.
                    return true;
                }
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
     * Reports the flag set in initView and cleared in onDismiss and closeDialog.
     */
    public boolean isShown() {
        return shown;
    }

    /**
     * The bean must be set before show, because initView reads it when the view is created. A null
     * bean leaves the texts unbound.
     */
    public void showRedPack(FragmentManager manager, String tag, RedPackageBean pack) {
        this.redPack = pack;
        show(manager, tag);
    }

    public void setCallback(RedPackCallback callback) {
        this.callback = callback;
    }

    /**
     * Uses reflection to set DialogFragment's private not-dismissed and shown-by-me flags, as
     * show() would, and then adds the fragment with commitAllowingStateLoss so the add does not
     * throw after state is saved. A field lookup or access failure is only printed.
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

    /**
     * The callback runs first, before the dismissal is attempted. Any exception from
     * dismissAllowingStateLoss is only printed, and shown is reset in every case.
     */
    public void closeDialog() {
        if (callback != null) callback.onClosed();
        try {
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        shown = false;
    }

}
