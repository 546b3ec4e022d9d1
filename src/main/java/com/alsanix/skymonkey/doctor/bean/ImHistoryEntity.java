/*
 * Holds one page of chat history: paging values, a message total, the messages and the group
 * members. The first getMembers call reorders members in place so the current user sits last, and
 * getTitle builds its text from that reordered list.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.alsanix.skymonkey.doctor.manager.JkUsersCacheHelper;

import java.util.List;

public class ImHistoryEntity {

    private int pageSize;
    private int page;
    /**
     * 消息总数
     */
    private int totalCount;
    private List<EaseMessage> data;
    /**
     * 群聊成员
     */
    private List<SimpleUser> members; //title字段


    /**
     * Set after the first reorder so later calls skip the scan; setMembers leaves it unchanged.
     */
    boolean sort;    // 是否进行过排序操作


    public List<SimpleUser> getMembers() {

        if (sort || members == null) return members;
        SimpleUser match = null;
        for (int i = 0; i < members.size(); i++) {
            // Matches by uid against the cached current user; only the first match is moved.
            if (JkUsersCacheHelper.getInstance().getCurrentUser().uid.equals(members.get(i).uid)) {
                match = members.get(i);
                members.remove(i);
                break;
            }
        }
        // 把自己放在集合的最末尾
        if (match != null) {
            members.add(match);
        }
        sort = true;

        return members;
    }

    public void setMembers(List<SimpleUser> members) {
        this.members = members;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<EaseMessage> getData() {
        return data;
    }

    public void setData(List<EaseMessage> data) {
        this.data = data;
    }

    /**
     * Null or empty members give an empty string; two or fewer give the first name, which after
     * reordering is another member when one exists; three or more give the first two names joined,
     * so A, B, C yields A、B.
     */
    public String getTitle() {
        String title = "";
        List<SimpleUser> members = this.getMembers();
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                // 只维护两个人
                if (members.size() <= 2) {
                    return members.get(0).name;
                }


                title += members.get(i).name + "、";
                if (i == 1) {
                    return title.substring(0, title.length() - 1);
                }
            }
        }

        return title;
    }


}
