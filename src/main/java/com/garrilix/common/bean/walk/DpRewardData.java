/*
 * Reward figures read through getters: gold and redAmount as Strings, redNeedNewsNum as an int,
 * and finish as a flag.
 */
package com.garrilix.common.bean.walk;

public class DpRewardData {
    public String gold, redAmount;
    public int redNeedNewsNum;
    public boolean finish;

    public String getGold() { return gold; }
    public String getRedAmount() { return redAmount; }
    public int getRedNeedNewsNum() { return redNeedNewsNum; }
    public boolean isFinish() { return finish; }
}
