/*
 * Category header row that always shows one fixed label and ignores the item data.
 */
package unnamed;

import com.garrilix.common.bean.walk.HomeTaskCategoryTitle;

public class HomeTaskCategoryTitleBinder extends TaskRowBinder<HomeTaskCategoryTitle> {
    @Override
    protected CharSequence text(HomeTaskCategoryTitle item) {
        return "每日任务";
    }
}
