// Stand-in for the Alipay SDK's internal exception logger (class œ).
package com.alipay.sdk.m.u;

public class u153 {
    public static void ᅅ(Throwable t) {
        if (t != null) t.printStackTrace();
    }
}
