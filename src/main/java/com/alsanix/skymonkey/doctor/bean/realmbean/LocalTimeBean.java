/*
 * Realm record keyed by type that holds one timestamp per type value.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LocalTimeBean extends RealmObject{

    @PrimaryKey
    private int type;
    /**
     * Boxed Long, unlike the sibling records, so it can be null. Unboxing an unset value to long
     * throws.
     */
    private Long timestamp;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }
}
