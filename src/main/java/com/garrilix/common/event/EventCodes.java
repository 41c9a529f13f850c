/*
 * ANSWER_HOME_SIGN_IN is 1001; the sibling constant classes use 1002 to 1007, so none of these
 * codes clash.
 */
package com.garrilix.common.event;

public class EventCodes {
    public static final int ANSWER_HOME_SIGN_IN = 1001;
}
