/*
 * The outer class is empty; only its nested DataBean carries a field, a department name.
 */
package com.alsanix.skymonkey.doctor.bean;

public class SelectDeptSecHotSearchBean {

    public static class DataBean {
        private String departName;

        public String getDepartName() {
            return departName;
        }
    }
}
