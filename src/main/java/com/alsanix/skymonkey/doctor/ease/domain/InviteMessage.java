/*
 * Holds one invitation or application record: its sender, time, reason, a status from the nested
 * enum and an unread count, plus group id, group name and inviter for group cases. Every field is
 * read and written only through paired getters and setters that do no checks, so null strings and
 * any long or int values are stored exactly as given.
 */
package com.alsanix.skymonkey.doctor.ease.domain;

/**
 * 邀请消息实体类
 *
 */
public class InviteMessage {
    private String from;
    private long time;
    private String reason;
    /**
     * Stays null until setStatus is called, so readers must handle a record with no status.
     */
    private InviteMesageStatus status;
    /**
     * A plain int with no range check, so nothing here keeps it from going negative.
     */
    private int unreadCount;
    private String groupId;
    private String groupName;
    private String inviter;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setInviter(String inviter) {
        this.inviter = inviter;
    }

    public String getInviter() {
        return inviter;
    }

    /**
     * Friend-related constants come first and group invitation ones follow; inserting a constant
     * in the middle shifts the ordinal() of every later constant.
     */
    public enum InviteMesageStatus {
        //您的好友邀请信息
        BEINVITEED, // 收到的邀请信息
        BEREFUSED,
        BEAGREED,
        BEAPPLYED, // 收到的申请信息
        AGREED, // 通过申请信息
        REFUSED, // 拒绝申请信息
        //您的群信息
        GROUPINVITATION,
        GROUPINVITATION_ACCEPTED,  //已接受群邀请
        GROUPINVITATION_DECLINED //已拒绝群邀请
    }


}
