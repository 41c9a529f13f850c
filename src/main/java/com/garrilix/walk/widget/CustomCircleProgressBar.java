/*
 * Draws a full background ring, then a progress arc running clockwise from the top. The listener's
 * onTaskCompleted fires once each time the progress moves from below the maximum to the maximum.
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import unnamed.TaskStateListener;

/** Circular progress ring; tells its TaskStateListener when the progress reaches the maximum. */
public class CustomCircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int maxProgress = 100;
    private TaskStateListener listener;

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4dp wide. onDraw insets the oval by half the stroke so the ring is not
        // clipped at the view's edges.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setRewardListener(TaskStateListener listener) {
        this.listener = listener;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        // Completion fires only on the change from below the maximum to full. With a maximum of
        // 100, setting 100 twice notifies once, while dropping to 50 and returning to 100 notifies
        // again.
        boolean wasFull = this.progress >= maxProgress;
        // Values above the maximum are capped, so 150 with a maximum of 100 is stored as 100.
        this.progress = Math.min(progress, maxProgress);
        invalidate();
        if (!wasFull && this.progress >= maxProgress && listener != null) listener.onTaskCompleted();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFFFE0B2);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFFE53935);
        // The sweep is the share of the maximum times 360 degrees, starting at -90, the top. A
        // maximum of zero or less draws no arc.
        canvas.drawArc(oval, -90, maxProgress > 0 ? 360f * progress / maxProgress : 0, false, paint);
    }
}
