// Stand-in for XPopup's BasePopupView: shows the popup's layout in a full-screen android.app.Dialog over the activity.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

public abstract class BasePopupView extends FrameLayout implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private final LifecycleEventObserver hostObserver = (source, event) -> {
        if (event == Lifecycle.Event.ON_DESTROY) onDestroy();
    };
    private int maxWidth, popupWidth;
    private boolean backDismiss = true, outsideDismiss = true, created, destroyed, dismissed = true;
    private FrameLayout popupContentView;
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected View contentView;
    public Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        if (context instanceof LifecycleOwner) ((LifecycleOwner) context).getLifecycle().addObserver(hostObserver);
    }

    public void setOptions(int maxWidth, int popupWidth, boolean backDismiss, boolean outsideDismiss) {
        this.maxWidth = maxWidth;
        this.popupWidth = popupWidth;
        this.backDismiss = backDismiss;
        this.outsideDismiss = outsideDismiss;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() { return lifecycle; }

    protected int getImplLayoutId() { return 0; }

    protected int getMaxWidth() { return maxWidth; }

    protected int getPopupWidth() { return popupWidth; }

    protected int getPopupHeight() { return 0; }

    public View getPopupImplView() { return contentView; }

    public View getPopupContentView() { return popupContentView; }

    protected void onCreate() {}

    protected void beforeShow() {}

    protected void onShow() {}

    protected void onDismiss() {}

    public boolean isDismiss() { return dismissed; }

    /**
     * Unlike XPopup, which plays an enter animation when it shows a popup, this stub shows the
     * dialog at once and runs beforeShow and onShow before show() returns.
     */
    public BasePopupView show() {
        Context c = getContext();
        if (destroyed || !dismissed || (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed()))) return this;
        if (dialog == null) {
            dialog = new Dialog(c, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setCancelable(backDismiss);
            dialog.setOnCancelListener(d -> dismiss());
            dialog.setContentView(this, new ViewGroup.LayoutParams(-1, -1));
        }
        if (!created) {
            created = true;
            setBackgroundColor(0x7F000000);
            setOnClickListener(v -> { if (outsideDismiss) dismiss(); });
            popupContentView = new FrameLayout(c) {
                @Override
                protected void onMeasure(int w, int h) {
                    super.onMeasure(cap(w, BasePopupView.this.getMaxWidth()), h);
                }
            };
            popupContentView.setClickable(true);
            int pw = getPopupWidth(), ph = getPopupHeight();
            addView(popupContentView, new LayoutParams(pw > 0 ? pw : -2, ph > 0 ? ph : -2, Gravity.CENTER));
            if (getImplLayoutId() != 0) LayoutInflater.from(c).inflate(getImplLayoutId(), popupContentView, true);
            contentView = popupContentView.getChildAt(0);
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            onCreate();
        }
        beforeShow();
        dismissed = false;
        dialog.show();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        return this;
    }

    private static int cap(int spec, int max) {
        int size = MeasureSpec.getSize(spec), mode = MeasureSpec.getMode(spec);
        if (max <= 0 || (mode != MeasureSpec.UNSPECIFIED && size <= max)) return spec;
        return MeasureSpec.makeMeasureSpec(max, mode == MeasureSpec.EXACTLY ? mode : MeasureSpec.AT_MOST);
    }

    /**
     * Unlike XPopup, which calls onDismiss only after its exit animation ends, this stub closes
     * the dialog and calls onDismiss at once.
     */
    public void dismiss() {
        if (dismissed) return;
        dismissed = true;
        if (dialog != null) dialog.dismiss();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
    }

    public void onDestroy() {
        if (destroyed) return;
        destroyed = true;
        dismiss();
        if (getContext() instanceof LifecycleOwner) ((LifecycleOwner) getContext()).getLifecycle().removeObserver(hostObserver);
        if (created) lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }
}
