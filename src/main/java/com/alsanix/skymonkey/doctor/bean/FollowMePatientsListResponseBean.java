/*
 * Read-only patient list: totalCount plus a list of DataBean entries, each with a user code,
 * nickname, phone, image, and int sex and age.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class FollowMePatientsListResponseBean {
    /**
     * totalCount is separate from data and need not equal its size.
     */
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed with List.toString, and DataBean does not override toString, so each
        // entry appears as its class name and hash code rather than its fields.
        return "FollowMePatientsListResponseBean{" +
                "totalCount=" + totalCount +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String userCode;
        private String nickName;
        private String phone;
        private String image;
        /**
         * sex and age read 0 when unset, the same as a real zero.
         */
        private int sex;
        private int age;

        public String getUserCode() {
            return userCode;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }
}
