/*
 * Wraps a DataBean of three ints: remain_time, current and total.
 */
package com.garrilix.common.bean.walk;

public class VideoTaskInfo {
    public DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean {
        public int remain_time, current, total;

        public int getRemain_time() { return remain_time; }
        /**
         * remain_time is the only value with a setter.
         */
        public void setRemain_time(int remain_time) { this.remain_time = remain_time; }
        public int getCurrent() { return current; }
        public int getTotal() { return total; }
    }
}
