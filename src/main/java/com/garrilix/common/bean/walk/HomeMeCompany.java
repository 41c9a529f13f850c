/*
 * Holds one name string, read through getName.
 */
package com.garrilix.common.bean.walk;

public class HomeMeCompany {
    public String name;

    public String getName() { return name; }
}
