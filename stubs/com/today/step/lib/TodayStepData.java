// Stand-in for the TodayStep library's day record (as JSON: {"today":"yyyy-MM-dd","step":n}).
package com.today.step.lib;

public class TodayStepData {
    String today;
    long step;

    public String getToday() {
        return today;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }
}
