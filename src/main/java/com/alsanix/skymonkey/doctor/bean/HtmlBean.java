/*
 * Holds two strings, htmlDate and bankCardNo, each with a plain getter and setter and null by
 * default; htmlDate is text even though its sample looks numeric.
 */
package com.alsanix.skymonkey.doctor.bean;

public class HtmlBean {

    /**
     * htmlDate : 20
     */

    private String htmlDate;

    public String getHtmlDate() {
        return htmlDate;
    }

    public void setHtmlDate(String htmlDate) {
        this.htmlDate = htmlDate;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    private String bankCardNo;


}
