/*
 * Read-only list of system messages, each a title, content and a createTime long that reads 0 when
 * unset.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class DiscoveryOfSystemMsgListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private long createTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
