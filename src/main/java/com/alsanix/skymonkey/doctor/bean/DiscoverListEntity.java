/*
 * Models a conversation list response as a list of change markers and a list of conversation
 * items. Each item derives its display kind from the numeric imGroupId: fixed negative ids stand
 * for the special entries and positive ids for normal chats. Before the group name or member list
 * is used, getMembers reorders the members once so that the current user comes last, and
 * getImGroupName builds its name from that order.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;

import java.util.List;

public class DiscoverListEntity {
    /**
     * These values are returned as strings by Item.getType; TYPE_UNSUGGEST is 5 even though it
     * maps from id -4.
     */
    public static final int TYPE_IM = 1; // 普通的会话
    public static final int TYPE_9K_HELPER = 2; // 小助手
    public static final int TYPE_UNSUGGEST = 5;
    public static final int TYPE_SERVICE_NOTIF = 3; // 服务通知
    public static final int TYPE_ACCOUNT_NOTIF = 4; // 账号通知

    private List<Modify> modify;
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public void setData(List<Item> data) {
        this.data = data;
    }

    public List<Modify> getModify() {
        return modify;
    }

    public void setModify(List<Modify> modify) {
        this.modify = modify;
    }

    /**
     * A change marker that pairs a type with a timestamp; this class does not interpret either
     * one.
     */
    public static class Modify {
        private int type;
        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    public static class Item implements MultiItemEntity {
        private String imGroupId;
        private String lastMsgContent;
        private long lastMsgTimestamp;
        private List<SimpleUser> members;
        private int newMsgCount;
        private String type;

        private String serviceNo;
        private int serviceType;

        /**
         * Set after the first getMembers call, so the reordering runs only once per item;
         * setMembers does not clear it, so a list set after that call is returned without being
         * reordered.
         */
        boolean sort;

        public String getImGroupId() {
            return imGroupId;
        }

        public void setImGroupId(String imGroupId) {
            this.imGroupId = imGroupId;
        }

        /**
         * Builds the name from the reordered members. With two or fewer members, it returns the
         * first name: [Me, B] becomes [B, Me] and gives "B". With more members, it joins the first
         * two names with "、": [A, B, C] gives "A、", then "A、B、", and the last separator is trimmed
         * to leave "A、B". A null or empty list gives "".
         */
        public String getImGroupName() {
            String imGroupName = "";
            getMembers();
            if (members!=null){
                for (int i = 0; i < members.size(); i++) {
                    if (members.size()<=2){
                        imGroupName=members.get(0).name;
                        break;
                    }
                    imGroupName += members.get(i).name + "、";
                    if (i == 1) {
                        imGroupName = imGroupName.substring(0, imGroupName.length() - 1);
                        break;
                    }
                }
            }

            return imGroupName;
        }

        public int getNewMsgCount() {
            return newMsgCount;
        }

        public void setNewMsgCount(int newMsgCount) {
            this.newMsgCount = newMsgCount;
        }

        public long getLastMsgTimestamp() {
            return lastMsgTimestamp;
        }

        public void setLastMsgTimestamp(long lastMsgTimestamp) {
            this.lastMsgTimestamp = lastMsgTimestamp;
        }

        public String getLastMsgContent() {
            return lastMsgContent;
        }

        public void setLastMsgContent(String lastMsgContent) {
            this.lastMsgContent = lastMsgContent;
        }

        /**
         * Works out the type from imGroupId alone: -1, -2, -3 and -4 map to 2, 3, 4 and 5, and any
         * other number maps to 1. A null or non-numeric imGroupId throws a NumberFormatException.
         */
        public String getType() {
            long imId = Long.parseLong(imGroupId);
            if (imId == -1) return TYPE_9K_HELPER + "";
            if (imId == -2) return TYPE_SERVICE_NOTIF + "";
            if (imId == -3) return TYPE_ACCOUNT_NOTIF + "";
            if (imId == -4) return TYPE_UNSUGGEST + "";
            return TYPE_IM + "";
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public String getServiceNo() {
            return serviceNo;
        }

        public void setServiceNo(String serviceNo) {
            this.serviceNo = serviceNo;
        }

        /**
         * Moves the current user's entry to the end of the list, in place, on the first call only.
         * Null members are returned as they are.
         */
        public List<SimpleUser> getMembers() {
            // Needs a non-null current user from JkUsersCacheHelper, because the loop below reads
            // its uid.
            if (sort || members == null) {
                return members;
            }
            SimpleUser user = null;
            for (int i = 0; i < members.size(); i++) {
                // Compares uids with equals and moves only the first match, so a duplicate entry
                // for the same user stays where it is.
                if (JkUsersCacheHelper.getInstance().getCurrentUser().uid.equals(members.get(i).uid)) {
                    user = members.get(i);
                    members.remove(i);
                    break;
                }
            }
            if (user != null) {
                members.add(user);
            }
            // Set even when the current user is not found, so later calls return the list without
            // searching again.
            sort = true;

            return members;
        }

        public void setMembers(List<SimpleUser> members) {
            this.members = members;
        }

        /**
         * For a positive group id, returns 1 when there are more than two members and 0 otherwise;
         * for example, id 12 with 3 members gives 1. For zero or a negative id, it returns the id
         * itself, so -2 gives -2. It reads the members field directly, which throws if the list is
         * null and the id is positive.
         */
        @Override
        public int getItemType() {
            long groupId = Long.parseLong(getImGroupId());
            if (groupId > 0) {
                // 成员多于两人返回1，否则返回0
                return members.size() > 2 ? 1 : 0;
            }
            return (int) groupId;
        }
    }
}
