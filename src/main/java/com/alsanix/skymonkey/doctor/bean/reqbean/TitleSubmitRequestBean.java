/*
 * Holds a title code, name and image list, each set by its own setter; the list is kept by
 * reference, not copied.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;

public class TitleSubmitRequestBean {
    private String titleCode;
    private String titleName;
    private ArrayList<String> titleImageList;

    public void setTitleCode(String titleCode) {
        this.titleCode = titleCode;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitleImageList(ArrayList<String> titleImageList) {
        this.titleImageList = titleImageList;
    }
}
