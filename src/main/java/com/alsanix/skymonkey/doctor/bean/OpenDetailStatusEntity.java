/*
 * Holds one display item with its detail text, a separate shortDetail, and the flags isSeted,
 * isSelected and isVisibity, all set once by the constructor and changed later only through
 * setters.
 */
package com.alsanix.skymonkey.doctor.bean;

public class OpenDetailStatusEntity {

    public OpenDetailStatusEntity(String detail,boolean isSeted,boolean isSelected,boolean isVisibity) {
        this.detail = detail;
        // shortDetail starts equal to detail and changes only through setShortDetail; later
        // setDetail calls do not update it.
        this.shortDetail = detail;
        this.isSeted = isSeted;
        this.isSelected = isSelected;
        this.isVisibity = isVisibity;
    }


    private String detail;
    private boolean isSeted;
    private boolean isSelected;
    private boolean isVisibity;
    private String shortDetail;


    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isSeted() {
        return isSeted;
    }

    /**
     * Setter names drop the is prefix while getters keep it, so setSeted pairs with isSeted.
     */
    public void setSeted(boolean seted) {
        isSeted = seted;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isVisibity() {
        return isVisibity;
    }

    public void setVisibity(boolean visibity) {
        isVisibity = visibity;
    }

    public String getShortDetail() {
        return shortDetail;
    }

    public void setShortDetail(String shortDetail) {
        this.shortDetail = shortDetail;
    }
}
