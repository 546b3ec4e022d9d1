/*
 * Read-only list of help documents, each a title and URL, the same pair as HelpServiceData's
 * DocListBean but held in a separate type.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class HelpServiceDetailData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String url;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
