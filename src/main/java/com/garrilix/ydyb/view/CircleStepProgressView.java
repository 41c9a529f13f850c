/*
 * Draws a ring with round caps whose thickness scales with the view. A full track is drawn in one
 * colour, then the reached share clockwise from the top in another.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Ring showing the share of the step target reached (0 to 100). */
public class CircleStepProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percentage;

    public CircleStepProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPercentage(float percentage) {
        // Input is clamped to the range 0 to 100, so 120 draws a full ring and -5 draws none.
        this.percentage = Math.max(0, Math.min(100, percentage));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, so a 240 px square view gets a 20 px ring.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        float half = stroke / 2;
        float size = Math.min(getWidth(), getHeight());
        // The oval is the largest centred square, inset by half the stroke so the ring and its
        // round caps stay inside the view.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half, (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#E6F4EC"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#1BBF6A"));
        // Starts at the top; for 25 the sweep is 90 degrees, ending at three o'clock.
        canvas.drawArc(oval, -90, 360 * percentage / 100, false, paint);
    }
}
