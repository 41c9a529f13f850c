/*
 * A rule_url string and a list of HongBaoMessage2Bean entries, both null until set.
 */
package com.garrilix.common.bean.yd;

import com.garrilix.common.bean.walk.HongBaoMessage2Bean;

import java.util.List;

public class CashRedPageBean {
    public String rule_url;
    public List<HongBaoMessage2Bean> list;
}
