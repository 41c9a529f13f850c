/*
 * Keeps a progress value clamped to 0..max. It paints a rounded track, then a rounded fill whose
 * width is that share of the view width, then diagonal stripes over the fill.
 */
package com.garrilix.common.widget.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A rounded progress bar whose filled part carries diagonal stripes. */
public class StripeProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = 100, progress;

    public StripeProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMax() { return max; }

    /**
     * max is kept at 1 or more, so the division in getProgressBarWidth is never by zero.
     */
    public void setMax(int max) { this.max = Math.max(1, max); invalidate(); }

    public int getProgress() { return progress; }

    public void setProgress(int progress) { this.progress = Math.max(0, Math.min(progress, max)); invalidate(); }

    /**
     * Integer arithmetic: width 300 with progress 40 of max 100 gives 300*40/100 = 120 pixels.
     */
    public int getProgressBarWidth() { return getWidth() * progress / max; }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), r = h / 2, w = getProgressBarWidth();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(0xFFFFE3C4);
        canvas.drawRoundRect(rect, r, r, paint);
        if (w <= 0) return;
        rect.set(0, 0, w, h);
        paint.setColor(0xFFFF5A2B);
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.save();
        // Clipping to the fill rectangle keeps the stripes inside the filled part, and restore
        // removes the clip afterwards.
        canvas.clipRect(rect);
        paint.setColor(0x40FFFFFF);
        paint.setStrokeWidth(h / 3);
        // Each stripe rises one bar height from bottom-left to top-right. With h = 30 and w = 120,
        // stripes start at x = -30, 0, 30, 60 and 90, and the first starts left of zero so the
        // left edge is covered too.
        for (float x = -h; x < w; x += h) canvas.drawLine(x, h, x + h, 0, paint);
        canvas.restore();
    }
}
