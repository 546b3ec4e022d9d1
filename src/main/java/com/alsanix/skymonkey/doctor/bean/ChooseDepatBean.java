/*
 * Two-level department tree: the root holds a last_Modified string and a list of DataBean groups,
 * each with a code, a name and a ChildrenBean list. Only getters exist, so unset fields read null
 * or false.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class ChooseDepatBean {
    private String last_Modified;
    private List<DataBean> data;

    public String getLast_Modified() {
        return last_Modified;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String name;
        private List<ChildrenBean> children;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            private String code;
            private String name;
            private boolean isCustom;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            /**
             * The doubled prefix in isIsCustom comes from the field name isCustom; it reads false
             * when the flag was never set.
             */
            public boolean isIsCustom() {
                return isCustom;
            }
        }
    }
}
