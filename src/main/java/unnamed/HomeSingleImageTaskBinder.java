/*
 * Task row that always shows one fixed label and ignores the item.
 */
package unnamed;

import com.garrilix.common.bean.walk.HomeSingleImageTask;

public class HomeSingleImageTaskBinder extends TaskRowBinder<HomeSingleImageTask> {
    @Override
    protected CharSequence text(HomeSingleImageTask item) {
        return "精选任务";
    }
}
