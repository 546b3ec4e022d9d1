/*
 * Holds a total count and a list of patient entries, each with code, nickname, image, sex and age,
 * read through getters.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class PatientManagerListResponseBean {
    private int totalCount;
    private List<DataBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Joins totalCount and data into text; two entries print as
     * PatientManagerListResponseBean{totalCount=2, data=[...]}. Each element falls back to
     * Object.toString because DataBean has no override, and a null list prints as data=null.
     */
    @Override
    public String toString() {
        return "PatientManagerListResponseBean{" +
                "totalCount=" + totalCount +
                ", data=" + data +
                '}';
    }

    public static class DataBean {
        private String userCode;
        private String nickName;
        private String image;
        private int sex;
        private int age;

        public String getUserCode() {
            return userCode;
        }

        public String getNickName() {
            return nickName;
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
