/*
 * Public fields only; the boxed types let each value stay null when it was never set.
 */
package com.garrilix.common.bean;

public class EwjlBean {
    public Integer needNum, finishNum;
    public String withdrawId, captchaId, type, verifyMode;
    public Boolean isVerifyCaptcha, isVerifyPhone, bind_wx, bind_zfb;
    public Float money;
}
