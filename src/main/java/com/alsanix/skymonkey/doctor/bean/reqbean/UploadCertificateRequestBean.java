/*
 * Holds two URL strings behind getters and setters, and toString prints both. Both start null, so
 * before any setter runs toString shows qualificationUrl='null' and titleUrl='null'.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class UploadCertificateRequestBean {
    private String qualificationUrl;
    private String titleUrl;

    @Override
    public String toString() {
        return "UploadCertificateRequestBean{" +
                "qualificationUrl='" + qualificationUrl + '\'' +
                ", titleUrl='" + titleUrl + '\'' +
                '}';
    }

    public String getQualificationUrl() {
        return qualificationUrl;
    }

    public void setQualificationUrl(String qualificationUrl) {
        this.qualificationUrl = qualificationUrl;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }
}
