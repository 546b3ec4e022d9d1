/*
 * Carries the filters for a recommended-doctor query: page, sort, keyword, and city, department
 * and case codes. It has setters only, so callers fill it field by field, and nothing in the class
 * reads the values back.
 */
package com.alsanix.skymonkey.doctor.bean;

public class RecommendDoctoReqBean {
    private int page;
    private int sort;
    private String keyword;
    private String cityCode;
    private String deptCode;
    private String caseCode;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public void setCaseCode(String caseCode) {
        this.caseCode = caseCode;
    }
}
