// Stand-in for the TodayStep library's step conversions (0.7 m per step, 0.04 kcal per step).
package com.today.step.lib;

public class u13b6 {
    /** Distance in kilometres. */
    public static double च(int steps) {
        return Ꭶ(steps) / 1000;
    }

    /** Distance in metres. */
    public static double Ꭶ(int steps) {
        return steps * 0.7;
    }

    /** Calories in kcal. */
    public static double Ϛ(int steps) {
        return steps * 0.04;
    }
}
