/*
 * Wraps one String in a Realm object so that lists of strings, such as the tag list in DoctorData,
 * can be stored as a RealmList.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;

/**
 * docotrdata javabean中List转为realm
 */
public class RealmString extends RealmObject {

    private String string;


    /**
     * Realm uses this no-argument constructor when it builds instances from stored rows.
     */
    public RealmString() {

    }

    public RealmString(String attribute) {
        this.string = attribute;
    }


    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }
}
