/*
 * HOME_ME is 1007, the highest of the 1001 to 1007 codes.
 */
package com.garrilix.common.event;

public class PageSource {
    public static final int HOME_ME = 1007;
}
