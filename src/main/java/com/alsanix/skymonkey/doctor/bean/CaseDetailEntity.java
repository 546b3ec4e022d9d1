/*
 * Holds a list of title and description pairs. The outer field is also named description but holds
 * the list, while each CaseDetail's description is a single string.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class CaseDetailEntity {
    private List<CaseDetail> description;

    public List<CaseDetail> getDescription() {
        return description;
    }

    public void setDescription(List<CaseDetail> description) {
        this.description = description;
    }

    /**
     * CaseDetail values are fixed by its constructor, since it has no setters.
     */
    public static class CaseDetail {
        private String title;
        private String description;

        public CaseDetail(String title, String description) {
            this.title = title;
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
