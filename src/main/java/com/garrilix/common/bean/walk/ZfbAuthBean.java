/*
 * Holds one auth_str string, read through getAuth_str.
 */
package com.garrilix.common.bean.walk;

public class ZfbAuthBean {
    public String auth_str;

    public String getAuth_str() { return auth_str; }
}
