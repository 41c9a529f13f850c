/*
 * Implementers must handle onTaskGold; the other two are default no-ops.
 */
package unnamed;

import com.garrilix.common.bean.GoldBean;

public interface TaskActionCallback {
    default void onTaskSuccess(String message) {}

    void onTaskGold(GoldBean goldBean, String tag);

    default void onError(String message) {}
}
