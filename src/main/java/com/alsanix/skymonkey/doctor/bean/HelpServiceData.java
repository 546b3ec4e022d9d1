/*
 * Help-center category list. Each DataBean carries a category code, title, icon and a docList of
 * DocListBean title and URL pairs. It implements the adapter library's MultiItemEntity, so a
 * multi-type adapter asks getItemType which layout to use for each category.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class HelpServiceData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements MultiItemEntity {
        private String cateCode;
        private String cateTitle;
        private String cateIcon;
        /**
         * docList reads null until written, so check it before iterating.
         */
        private List<DocListBean> docList;

        public String getCateCode() {
            return cateCode;
        }

        public String getCateTitle() {
            return cateTitle;
        }

        public String getCateIcon() {
            return cateIcon;
        }

        public List<DocListBean> getDocList() {
            return docList;
        }

        /**
         * HelpServiceAdapter registers a layout for type 1 only, and every category uses it.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        /**
         * Each document is only a title and a URL string; nothing here checks the URL.
         */
        public static class DocListBean {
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
}
