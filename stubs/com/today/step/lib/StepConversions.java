// Stand-in for the TodayStep library's step conversions: km, metres (0.7 m per step), kcal (0.04 per step).
package com.today.step.lib;

public class StepConversions {
    public static double toKilometres(int steps) {
        return toMetres(steps) / 1000;
    }

    public static double toMetres(int steps) {
        return steps * 0.7;
    }

    public static double toCalories(int steps) {
        return steps * 0.04;
    }
}
