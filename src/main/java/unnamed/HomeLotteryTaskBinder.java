/*
 * Task row with a fixed label whose click opens InnerSplashActivityNew with 2 under its
 * POSITION_KEY extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garrilix.common.bean.walk.HomeLotteryTask;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;

public class HomeLotteryTaskBinder extends TaskRowBinder<HomeLotteryTask> {
    @Override
    protected CharSequence text(HomeLotteryTask item) {
        return "幸运大转盘，天天抽红包";
    }

    @Override
    protected void onClick(View v, HomeLotteryTask item) {
        // Uses the clicked view's context, so the binder keeps no activity reference.
        v.getContext().startActivity(new Intent(v.getContext(), InnerSplashActivityNew.class).putExtra(InnerSplashActivityNew.POSITION_KEY, 2));
    }
}
