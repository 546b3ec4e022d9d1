/*
 * Keeps only the chosen price, unit price and duration; the Double prices can be null, while
 * duration defaults to 0.
 */
package com.alsanix.skymonkey.doctor.bean;

public class VideoConsultationSettingParseBean {
    private Double price;
    private Double unitPrice;
    private int duration;

    public Double getPrice() {
        return price;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public int getDuration() {
        return duration;
    }
}
