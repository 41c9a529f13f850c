/*
 * Immutable value of three items fixed by the constructor: the isDialog flag, module_type and did,
 * each read back through its getter.
 */
package com.garrilix.common.bean;

public class BottomADParam {
    private final boolean isDialog;
    private final String module_type, did;

    public BottomADParam(boolean isDialog, String module_type, String did) {
        this.isDialog = isDialog;
        this.module_type = module_type;
        this.did = did;
    }

    public boolean isDialog() { return isDialog; }
    public String getModule_type() { return module_type; }
    public String getDid() { return did; }
}
