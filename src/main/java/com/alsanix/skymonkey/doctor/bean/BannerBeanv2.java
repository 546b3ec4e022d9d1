/*
 * Holds a banner list whose entries give an image, a title, a target url and an int urlType;
 * nothing here interprets urlType, and the values have getters only.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class BannerBeanv2 {
    private List<BannerListBean> bannerList;

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public static class BannerListBean {
        private String advImage;
        private String advTitle;
        private String advUrl;
        /**
         * 0 when the entry has none.
         */
        private int urlType;

        public String getAdvImage() {
            return advImage;
        }

        public String getAdvTitle() {
            return advTitle;
        }

        public String getAdvUrl() {
            return advUrl;
        }

        public int getUrlType() {
            return urlType;
        }
    }
}
