/*
 * Binds a withdrawal task row: the row shows a fixed withdrawal prompt, and a tap opens
 * InnerSplashActivityNew with POSITION_KEY set to 10.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.garrilix.common.bean.walk.ATMTaskInfo;
import com.garrilix.walk.home.activity.InnerSplashActivityNew;

public class ATMTaskInfoBinder extends TaskRowBinder<ATMTaskInfo> {
    @Override
    protected CharSequence text(ATMTaskInfo item) {
        return "提现任务，去提现";
    }

    @Override
    protected void onClick(View v, ATMTaskInfo item) {
        v.getContext().startActivity(new Intent(v.getContext(), InnerSplashActivityNew.class).putExtra(InnerSplashActivityNew.POSITION_KEY, 10));
    }
}
