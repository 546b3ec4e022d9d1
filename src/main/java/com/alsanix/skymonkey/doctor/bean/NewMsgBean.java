/*
 * Stores one chat group's summary row in a Realm database: group id, title, last message text and
 * time, a status code and an unread count. As a RealmObject it keeps the public no-argument
 * constructor Realm needs, and the primary key allows one row per imGroupId.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class NewMsgBean extends RealmObject {

    @PrimaryKey
    private String imGroupId;       // 群组id
    private String title;           // 群聊名称
    private String lastMsgContent;  // 最后一条消息
    private long lastMsgTimestamp;   // 最后消息的时间
    /**
     * Int code whose values are not defined here.
     */
    private int status;
    private int newMsgCount;        // 未读消息数量

    public NewMsgBean() {
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMsgContent() {
        return lastMsgContent;
    }

    public void setLastMsgContent(String lastMsgContent) {
        this.lastMsgContent = lastMsgContent;
    }

    public long getLastMsgTimestamp() {
        return lastMsgTimestamp;
    }

    public void setLastMsgTimestamp(long lastMsgTimestamp) {
        this.lastMsgTimestamp = lastMsgTimestamp;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }
}
