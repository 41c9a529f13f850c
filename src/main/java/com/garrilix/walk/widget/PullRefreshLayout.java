/*
 * Wraps one content child and a spinner that the layout adds itself. onInterceptTouchEvent takes
 * over a downward drag that starts while the content cannot scroll further up. onTouchEvent then
 * starts a refresh if the finger lifts more than 64dp below where it went down. The listener runs
 * once per refresh, and new pulls are blocked until something outside calls setRefreshing(false).
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** Pull down at the top of its content to refresh; a spinner shows while refreshing. */
public class PullRefreshLayout extends FrameLayout {
    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener listener;
    private final ProgressBar spinner;
    private final float threshold;
    private float downY;
    private boolean refreshing;

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 64dp in pixels. A release closer than this to the touch-down point does nothing.
        threshold = 64 * getResources().getDisplayMetrics().density;
        spinner = new ProgressBar(context);
        spinner.setVisibility(GONE);
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
        // bringToFront also moves the spinner to the last child index, which is why contentAtTop
        // checks both of the first two positions.
        spinner.bringToFront();
    }

    private boolean contentAtTop() {
        // The content is the first child that is not the spinner. When the spinner is the only
        // child there is no content, and the layout counts as being at the top.
        View content = getChildCount() > 1 ? getChildAt(0) == spinner ? getChildAt(1) : getChildAt(0) : null;
        return content == null || !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        // Intercepts only a move more than 8 pixels below the touch-down point, while not
        // refreshing and with the content at its top. Upward drags stay with the content.
        return !refreshing && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getY() - downY > 8 && contentAtTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Also records the down position here for touches that were never intercepted, such as
        // when no child takes them.
        if (action == MotionEvent.ACTION_DOWN) downY = ev.getY();
        if (action == MotionEvent.ACTION_UP && !refreshing && ev.getY() - downY > threshold) {
            setRefreshing(true);
            if (listener != null) listener.onRefresh();
        }
        // Returning true keeps the rest of the gesture coming here until it ends.
        return true;
    }
}
