/*
 * Holds video consultation settings: the current price and unit price with their minimum, maximum
 * and suggested values, the same set for duration, and a service description. It is read-only, and
 * nothing here keeps the current values inside their bounds.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 视频咨询设置：价格单位为元，时长单位为分钟
 */
public class VideoConsultationSetting {
    /**
     * The price fields are boxed Double, so an absent value reads as null, and unboxing it into a
     * double throws NullPointerException.
     */
    private Double price;
    private Double priceMin;
    private Double priceMax;
    private Double unitPrice;
    private Double unitPriceMin;
    private Double unitPriceMax;
    private Double suggestedPrice;
    private Double suggestedUnitPrice;
    /**
     * The duration fields are plain ints, so an absent value reads as 0 rather than null.
     */
    private int duration;
    private int durationMin;
    private int durationMax;
    private int suggestedDuration;
    private String serviceDesc;

    public Double getPrice() {
        return price;
    }

    public Double getPriceMin() {
        return priceMin;
    }

    public Double getPriceMax() {
        return priceMax;
    }

    public Double getUnitPrice() {
        return unitPrice;
    }

    public Double getUnitPriceMin() {
        return unitPriceMin;
    }

    public Double getUnitPriceMax() {
        return unitPriceMax;
    }

    public Double getSuggestedPrice() {
        return suggestedPrice;
    }

    public Double getSuggestedUnitPrice() {
        return suggestedUnitPrice;
    }

    public int getDuration() {
        return duration;
    }

    public int getDurationMin() {
        return durationMin;
    }

    public int getDurationMax() {
        return durationMax;
    }

    public int getSuggestedDuration() {
        return suggestedDuration;
    }

    public String getServiceDesc() {
        return serviceDesc;
    }
}
