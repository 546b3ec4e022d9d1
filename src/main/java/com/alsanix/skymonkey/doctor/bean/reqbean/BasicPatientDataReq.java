/*
 * Wraps one RealmList of SinceBean behind a getter and setter. The setter stores the caller's list
 * reference, so later changes to that list show through getSince, and toString prints the list in
 * its own string form.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import com.alsanix.skymonkey.doctor.bean.realmbean.SinceBean;

import io.realm.RealmList;

public class BasicPatientDataReq {
    /**
     * Null until setSince is called, so toString then prints since=null.
     */
    private RealmList<SinceBean> since;

    @Override
    public String toString() {
        return "BasicPatientDataReq{" +
                "since=" + since +
                '}';
    }

    public RealmList<SinceBean> getSince() {
        return since;
    }

    public void setSince(RealmList<SinceBean> since) {
        this.since = since;
    }
}
