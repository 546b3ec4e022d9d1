/*
 * A paged list of invited users: paging counts at the top level, and one DataBean per user with
 * id, name, icon, sex, age and invite time. There are only getters, so values arrive reflectively.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class InvitePatientListResponseBean {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String userId;
        private String userName;
        private String userIcon;
        private int userSex;
        private int userAge;
        /**
         * A long rather than an int, so values above 2147483647, such as millisecond timestamps,
         * fit without overflow.
         */
        private long inviteTime;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getUserSex() {
            return userSex;
        }

        public int getUserAge() {
            return userAge;
        }

        public long getInviteTime() {
            return inviteTime;
        }
    }
}
