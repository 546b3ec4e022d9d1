/*
 * List of doctor levels, each a code and a name plus a selected flag, the only field with a
 * setter.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DoctorLevelListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String levelCode;
        private String levelName;
        /**
         * Setting one entry's flag leaves the other entries untouched, so callers clear the rest
         * if only one may be chosen.
         */
        private boolean selected;

        public String getLevelCode() {
            return levelCode;
        }

        public String getLevelName() {
            return levelName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
