/*
 * Declares nine required callbacks; gold arrives as an int in showGoldDialog but as a String in
 * showGoldReward.
 */
package unnamed;

import com.garrilix.common.bean.walk.MainHeaderTaskBean;

public interface WalkCallback {
    void onFloatingWidgetClick();

    void onCallbackFinished();

    void showGoldDialog(int gold, boolean isSign);

    void showGoldReward(String gold);

    void onTaskClick(MainHeaderTaskBean item);

    void onSignTaskClick();

    void onSignClick();

    void onToolClick();

    void onWithdrawSuccess(String money);
}
