/*
 * Task row with a fixed label whose click runs the Runnable given at construction.
 */
package unnamed;

import android.view.View;

import com.garrilix.common.bean.walk.HomeToolImageTask;

public class HomeToolImageTaskBinder extends TaskRowBinder<HomeToolImageTask> {
    /**
     * Must be non-null, or the first click throws.
     */
    private final Runnable onClick;

    public HomeToolImageTaskBinder(Runnable onClick) {
        this.onClick = onClick;
    }

    @Override
    protected CharSequence text(HomeToolImageTask item) {
        return "计步工具";
    }

    @Override
    protected void onClick(View v, HomeToolImageTask item) {
        onClick.run();
    }
}
