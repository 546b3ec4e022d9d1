/*
 * Write-only request selecting a help category by cateCode and a page number; page defaults to 0
 * when never set.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HelpServiceDetailRequest {
    private String cateCode;
    private int page;

    public void setCateCode(String cateCode) {
        this.cateCode = cateCode;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
