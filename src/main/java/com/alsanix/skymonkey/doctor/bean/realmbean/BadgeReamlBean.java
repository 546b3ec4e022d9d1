/*
 * Stores in Realm one badge count per type, together with a timestamp. Because type is the primary
 * key, at most one row can exist for each type value.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class BadgeReamlBean extends RealmObject{

    @PrimaryKey
    private int type;
    /**
     * Plain int with no bounds; it reads as 0 until set.
     */
    private int count;
    private long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
