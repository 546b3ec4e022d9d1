/*
 * Realm record keyed by type that stores one long timestamp per type. Its fields are public as
 * well as reachable through accessors.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Modify extends RealmObject{
    @PrimaryKey
    public int type;
    public long timestamp;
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
    /**
     * Prints both fields on one line. For example, a record of type 1002 whose timestamp was never
     * set prints Modify{type=1002, timestamp=0}.
     */
    @Override
    public String toString() {
        return "Modify{" +
                "type=" + type +
                ", timestamp=" + timestamp +
                '}';
    }
}
