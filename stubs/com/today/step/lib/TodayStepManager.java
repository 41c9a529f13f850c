// Stand-in for the TodayStep library's manager init: loads the stored day counts.
package com.today.step.lib;

import android.content.Context;

public class TodayStepManager {
    public static void init(Context context) {
        TodayStepService.load(context);
    }
}
