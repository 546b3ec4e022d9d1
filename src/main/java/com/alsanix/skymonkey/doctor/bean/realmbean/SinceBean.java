/*
 * Realm record keyed by type with one long timestamp per type. At most one row exists for each
 * type value, and the timestamp reads as 0 until set.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SinceBean extends RealmObject{

    @PrimaryKey
    private int type;
    private long timestamp;

    /**
     * The no-argument constructor is the only constructor, so values arrive only through the
     * setters.
     */
    public SinceBean() {
    }

    /**
     * Prints both fields, for example SinceBean{type=1, timestamp=0} for a record of type 1 with
     * no timestamp set.
     */
    @Override
    public String toString() {
        return "SinceBean{" +
                "type=" + type +
                ", timestamp=" + timestamp +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
