/*
 * Realm record keyed by type that keeps only a timestamp for each type, with no count. The primary
 * key allows at most one stored row per type value.
 */
package com.alsanix.skymonkey.doctor.bean.realmbean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 红点信息插入数据库
 */
public class BadgeReamlInsertBean extends RealmObject{

    @PrimaryKey
    private int type;
    private long timestamp;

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
