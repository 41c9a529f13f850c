/*
 * Forwards a click to onThrottledClick only when more than 1000 ms have passed since the last
 * forwarded one: after a click at 5000, a click at 5800 is dropped and one at 6001 passes.
 */
package unnamed;

import android.view.View;

/**
 * Handle click event and ignore continuous multi-click event.
 */
public abstract class ThrottleClickListener implements View.OnClickListener {

    private int intervalMillis = 1000;
    /**
     * Starting at 0 lets the first click through.
     */
    private long lastClickTime = 0L;

    @Override
    public void onClick(View v) {
        final long clickTime = System.currentTimeMillis();
        if ((clickTime - lastClickTime) > intervalMillis) {
            lastClickTime = clickTime;
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);


}
