/*
 * Three click callbacks; two get the tapped bean and the help callback gets none.
 */
package unnamed;

import com.garrilix.common.bean.walk.HomeSignTask;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;

public interface TaskClickListener {
    void onCashTaskClick(MainHeaderTaskBean item);

    void onSignClick(HomeSignTask item);

    void onHelpClick();
}
