/*
 * A paging request: page is fixed at construction, while statusCategory is set later and otherwise
 * stays 0.
 */
package com.alsanix.skymonkey.doctor.bean;

public class PublicParamPage {
    private int page;
    private int statusCategory;

    public PublicParamPage(int page) {
        this.page = page;
    }

    public void setStatusCategory(int statusCategory) {
        this.statusCategory = statusCategory;
    }
}
