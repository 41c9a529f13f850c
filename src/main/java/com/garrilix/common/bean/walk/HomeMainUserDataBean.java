/*
 * User data for the main home page: texts, counters and flags as public fields with getters, plus
 * the nested sign_data sign-in block.
 */
package com.garrilix.common.bean.walk;

import com.garrilix.common.bean.SignInDataHomeBean;

public class HomeMainUserDataBean {
    public String kf_url, pfhbIcon, kspzglq_btn_text;
    /**
     * The counters start at 0, so an unset yundongRedTime or sqhbResiduetime reads as 0.
     */
    public int gold, yundongRedTime, qdtctc_cp_num, sqhbResiduetime;
    public boolean bind_zfb, baiYuanFinish, sign_pop_switch;
    public double sign_hot;
    /**
     * A SignInDataHomeBean; getSign_data returns null when no sign-in block was set.
     */
    public SignInDataHomeBean sign_data;

    public String getKf_url() { return kf_url; }
    public int getGold() { return gold; }
    /**
     * gold, yundongRedTime and sqhbResiduetime are the only values with setters.
     */
    public void setGold(int gold) { this.gold = gold; }
    public boolean isBind_zfb() { return bind_zfb; }
    public String getPfhbIcon() { return pfhbIcon; }
    public boolean isBaiYuanFinish() { return baiYuanFinish; }
    public int getYundongRedTime() { return yundongRedTime; }
    public void setYundongRedTime(int yundongRedTime) { this.yundongRedTime = yundongRedTime; }
    public int getQdtctc_cp_num() { return qdtctc_cp_num; }
    public SignInDataHomeBean getSign_data() { return sign_data; }
    public boolean isSign_pop_switch() { return sign_pop_switch; }
    public String getKspzglq_btn_text() { return kspzglq_btn_text; }
    public double getSign_hot() { return sign_hot; }
    public int getSqhbResiduetime() { return sqhbResiduetime; }
    public void setSqhbResiduetime(int sqhbResiduetime) { this.sqhbResiduetime = sqhbResiduetime; }
}
