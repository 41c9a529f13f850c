/*
 * Builds the row entirely in code. The constructor adds a left label, a right-aligned group
 * holding the value text and an arrow, and a bottom line, all inside 16dp of side padding. The
 * setters only change the text or visibility of these fixed children. The value text is exposed as
 * its TextView, not through a setter.
 */
package com.garrilix.walk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** A settings row: left label, right text, right arrow and a bottom divider. */
public class BarView extends RelativeLayout {
    private final TextView leftTextView, rightTextView, arrowView;
    private final View lineView;

    public BarView(Context context) {
        super(context);
        // 16dp converted to pixels for this screen. A quarter of the same value spaces the right
        // text from its compound drawables.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        leftTextView = text(context, "#333333");
        // Full height together with centred gravity keeps the label vertically centred in the row.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(leftTextView, lp);
        // The value text and the arrow share one horizontal group, so a single rule can pin both
        // to the right edge.
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView = text(context, "#999999");
        rightTextView.setCompoundDrawablePadding(pad / 4);
        right.addView(rightTextView);
        arrowView = text(context, "#BBBBBB");
        arrowView.setText(" >");
        right.addView(arrowView);
        // A new LayoutParams is needed because the label's object was already handed to addView.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        addView(right, lp);
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The divider is one pixel high at any density. It spans the width inside the padding and
        // sits on the bottom edge.
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lp);
    }

    /**
     * Shared styling for the three texts: 15sp, vertically centred, in the given colour.
     */
    private static TextView text(Context context, String color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setTextSize(15);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }

    public void setLeftText(String text) {
        leftTextView.setText(text);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    /**
     * Shows or hides the arrow text. When GONE it takes no space, so the right text ends at the
     * row's edge.
     */
    public void setRightImageView(boolean show) {
        arrowView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setLine(boolean show) {
        lineView.setVisibility(show ? VISIBLE : GONE);
    }
}
