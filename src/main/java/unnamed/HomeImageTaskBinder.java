/*
 * Task row that shows one fixed label, whatever the item holds.
 */
package unnamed;

import com.garrilix.common.bean.walk.HomeImageTask;

public class HomeImageTaskBinder extends TaskRowBinder<HomeImageTask> {
    @Override
    protected CharSequence text(HomeImageTask item) {
        return "推荐任务";
    }
}
