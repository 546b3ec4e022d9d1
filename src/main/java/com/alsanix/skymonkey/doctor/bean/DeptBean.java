/*
 * List of Dept entries; unlike most beans here, each Dept has setters beside its getters, so
 * callers can fill or change its code and name.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DeptBean {
    private List<Dept> data;

    public List<Dept> getData() {
        return data;
    }

    /**
     * departCode and departName start null and change only through their setters.
     */
    public static class Dept {
        private String departCode;
        private String departName;

        public String getDepartCode() {
            return departCode;
        }

        public void setDepartCode(String departCode) {
            this.departCode = departCode;
        }

        public String getDepartName() {
            return departName;
        }

        public void setDepartName(String departName) {
            this.departName = departName;
        }
    }
}
