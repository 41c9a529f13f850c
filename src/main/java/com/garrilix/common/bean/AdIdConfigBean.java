/*
 * Serializable holder of ad slot ids, grouped under aid_list. Each id is a public String with a
 * matching getter and stays null until set.
 */
package com.garrilix.common.bean;

import java.io.Serializable;

public class AdIdConfigBean implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable as long as the fields keep compatible types.
     */
    private static final long serialVersionUID = 1L;
    public AidListBean aid_list;

    public AidListBean getAid_list() { return aid_list; }

    public static class AidListBean implements Serializable {
        private static final long serialVersionUID = 1L;
        public String splash_id, feed_id, feedSmall_id, full_screen_id, cqp_id, cqp_hj_id, reward_id;

        public String getSplash_id() { return splash_id; }
        public String getFeed_id() { return feed_id; }
        public String getFeedSmall_id() { return feedSmall_id; }
        public String getFull_screen_id() { return full_screen_id; }
        public String getCqp_id() { return cqp_id; }
        public String getCqp_hj_id() { return cqp_hj_id; }
        public String getReward_id() { return reward_id; }
    }
}
