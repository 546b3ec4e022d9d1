/*
 * Holds a page of recommended doctors: a match flag, a total count and a list of DataBean entries.
 * Each entry is a doctor card with hospital, department, specialties, score, counts and price.
 * Nothing here assigns the fields, so unset values stay null, 0 or false.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class RecommendDoctortListBean {
    private boolean isMatch;
    private int totalCount;
    private List<DataBean> data;

    /**
     * The accessor is named isIsMatch because the field itself is isMatch, so callers reach the
     * flag only under that name.
     */
    public boolean isIsMatch() {
        return isMatch;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String doctorUid;
        private String name;
        private String image;
        private String title;
        private String hospitalName;
        private String departName;
        private List<String> special;
        /**
         * score is a String, unlike the numeric counts and price, so any arithmetic on it needs
         * parsing first.
         */
        private String score;
        private int serviceCount;
        private int orderCount;
        private double price;

        public String getDoctorUid() {
            return doctorUid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getHospitalName() {
            return hospitalName;
        }

        public String getDepartName() {
            return departName;
        }

        public List<String> getSpecial() {
            return special;
        }

        public String getScore() {
            return score;
        }

        public int getServiceCount() {
            return serviceCount;
        }

        public int getOrderCount() {
            return orderCount;
        }

        public double getPrice() {
            return price;
        }
    }
}
