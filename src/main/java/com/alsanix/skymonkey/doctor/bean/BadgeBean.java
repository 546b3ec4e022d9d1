/*
 * Holds a list of badges, each with an int type, an int count and a long timestamp; the list is
 * null when absent and the number fields default to 0.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class BadgeBean {
    private List<BadgesBean> badges;

    public List<BadgesBean> getBadges() {
        return badges;
    }

    public static class BadgesBean {
        private int type;
        private int count;
        private long timestamp;

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public long getTimestamp() {
            return timestamp;
        }
    }
}
