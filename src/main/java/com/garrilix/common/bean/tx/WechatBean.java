/*
 * Declares no members; an instance carries nothing but its type.
 */
package com.garrilix.common.bean.tx;

public class WechatBean {
}
