/*
 * Two codes, 1002 and 1003, just above EventCodes' 1001.
 */
package com.garrilix.common.event;

public class EventConstants {
    public static final int SIGN_IN_POSITION = 1002;
    public static final int WECHAT_LOGIN = 1003;
}
