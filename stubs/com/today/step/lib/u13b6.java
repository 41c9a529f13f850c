// Stand-in for the TodayStep library's step conversions: च km, Ꭶ metres (0.7 m per step), Ϛ kcal (0.04 per step).
package com.today.step.lib;

public class u13b6 {
    public static double च(int steps) {
        return Ꭶ(steps) / 1000;
    }

    public static double Ꭶ(int steps) {
        return steps * 0.7;
    }

    public static double Ϛ(int steps) {
        return steps * 0.04;
    }
}
