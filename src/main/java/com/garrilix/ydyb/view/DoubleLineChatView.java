/*
 * Draws a two-series line chart: setData stores step counts, averages and day labels, refresh()
 * asks for a redraw, and onDraw writes the labels along the bottom, then draws each series as
 * connected segments. Both series share one vertical scale, taken from the largest value in either
 * array. Each index sits at the centre of its label's column, so the value arrays are read by the
 * same index as labels.
 */
package com.garrilix.ydyb.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Chart of two lines (daily steps and the average) over seven day labels. */
public class DoubleLineChatView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] steps = new int[0], averages = new int[0];
    private String[] labels = new String[0];

    public DoubleLineChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the arrays. Nothing changes on screen until refresh() or some other invalidation
     * runs onDraw.
     */
    public void setData(int[] steps, int[] averages, String[] labels) {
        this.steps = steps;
        this.averages = averages;
        this.labels = labels;
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every size follows the view height. At 200 px, text is 20 px, the plot's bottom is at
        // 168 and the labels sit on a baseline at 192.
        float textSize = getHeight() / 10f;
        float chartBottom = getHeight() - textSize * 1.6f;
        // Starting at 1 keeps the division by max in drawLine from dividing by zero when every
        // value is 0 or both arrays are empty.
        int max = 1;
        for (int v : steps) max = Math.max(max, v);
        for (int v : averages) max = Math.max(max, v);
        // Each label owns an equal column. With 7 labels over 700 px, step is 100 and points fall
        // at x = 50, 150, 250 and so on.
        float step = getWidth() / (float) Math.max(1, labels.length);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < labels.length; i++) {
            // A null label is drawn as the text "null".
            canvas.drawText(String.valueOf(labels[i]), step * (i + 0.5f), getHeight() - textSize * 0.4f, paint);
        }
        paint.setStrokeWidth(textSize / 5);
        drawLine(canvas, steps, Color.parseColor("#1BBF6A"), step, chartBottom, max);
        drawLine(canvas, averages, Color.parseColor("#FF8A3C"), step, chartBottom, max);
    }

    private void drawLine(Canvas canvas, int[] values, int color, float step, float bottom, int max) {
        paint.setColor(color);
        // The top tenth of the plot is kept free. With bottom 168, a value equal to max draws at y
        // 16.8 and a value of 0 draws at y 168.
        float top = bottom * 0.1f;
        // One segment joins each adjacent pair of values, so fewer than two values draw nothing.
        for (int i = 1; i < values.length; i++) {
            canvas.drawLine(step * (i - 0.5f), bottom - (bottom - top) * values[i - 1] / max,
                    step * (i + 0.5f), bottom - (bottom - top) * values[i] / max, paint);
        }
    }
}
