/*
 * start() runs an endless animation that moves the image between floatRange dp above and below its
 * place, taking 800 ms each way. reset() stops the motion, and stop() also removes the view from
 * the layout.
 */
package com.garrilix.walk.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

/** Red-packet icon that bobs up and down over the page. */
public class FloatingWidget extends AppCompatImageView {
    private int floatRange = 8;

    public FloatingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void attach(Activity activity) {
        setVisibility(View.VISIBLE);
    }

    public void setFloatRange(int dp) {
        floatRange = dp;
    }

    public void start() {
        // The range is given in dp, so the default of 8 becomes 16 pixels on a density-2 screen.
        // setFloatRange only takes effect at the next start().
        float range = floatRange * getResources().getDisplayMetrics().density;
        Animation a = new TranslateAnimation(0, 0, -range, range);
        a.setDuration(800);
        // REVERSE with INFINITE repeats makes the image swing back and forth instead of jumping
        // back to the top.
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE);
        startAnimation(a);
    }

    public void reset() {
        clearAnimation();
    }

    public void stop() {
        clearAnimation();
        setVisibility(View.GONE);
    }
}
