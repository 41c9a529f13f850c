/*
 * Has no payload; it signals through its type alone.
 */
package com.garrilix.common.bean.walk;

public class HomeUpdateFloatViewEvent {
}
