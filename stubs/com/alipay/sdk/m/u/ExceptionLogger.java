// Stand-in for the Alipay SDK's internal exception logger.
package com.alipay.sdk.m.u;

public class ExceptionLogger {
    public static void log(Throwable t) {
        if (t != null) t.printStackTrace();
    }
}
