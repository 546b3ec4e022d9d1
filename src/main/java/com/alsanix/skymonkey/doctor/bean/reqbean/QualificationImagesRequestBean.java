/*
 * Holds a list of image strings; the setter keeps the caller's list by reference, not a copy.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import java.util.ArrayList;

public class QualificationImagesRequestBean {
    private ArrayList<String> qualificationImages;

    public void setQualificationImages(ArrayList<String> qualificationImages) {
        this.qualificationImages = qualificationImages;
    }
}
