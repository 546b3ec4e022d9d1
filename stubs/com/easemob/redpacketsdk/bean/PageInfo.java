/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean.PageInfo): a page of the record list. */
package com.easemob.redpacketsdk.bean;

public class PageInfo {
    public final int offset;
    public final int length;

    public PageInfo(int offset, int length) {
        this.offset = offset;
        this.length = length;
    }
}
