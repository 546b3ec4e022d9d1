/*
 * Holds a list of bank entries, each with a name, logo, image and card tail number as strings;
 * getData returns the stored list itself, and it is null when absent.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class BankListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        private String image;
        /**
         * The tail number is a String, so leading zeros are kept.
         */
        private String bankCardTailNo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getImage() {
            return image;
        }

        public String getBankCardTailNo() {
            return bankCardTailNo;
        }
    }
}
