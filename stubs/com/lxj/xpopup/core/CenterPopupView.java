// Stand-in for XPopup's CenterPopupView: a BasePopupView centred over the activity, 85% of the screen wide by default.
package com.lxj.xpopup.core;

import android.content.Context;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    @Override
    protected int getMaxWidth() {
        int w = super.getMaxWidth();
        return w > 0 ? w : (int) (getResources().getDisplayMetrics().widthPixels * 0.85f);
    }
}
