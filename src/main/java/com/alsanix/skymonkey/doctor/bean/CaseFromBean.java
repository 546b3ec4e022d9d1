/*
 * Response holder: data holds a list of evaluates, each with a user name, content, disease, a
 * double score and a long createTime. Every level can be null when missing, so data and the list
 * need null checks before use.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class CaseFromBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<EvaluatesBean> evaluates;

        public List<EvaluatesBean> getEvaluates() {
            return evaluates;
        }

        public static class EvaluatesBean {
            private String userName;
            private String content;
            private String disease;
            /**
             * A double, so fractional scores are kept; 0.0 when absent.
             */
            private double score;
            /**
             * A long that is 0 when absent; this class fixes no unit for it.
             */
            private long createTime;

            public String getUserName() {
                return userName;
            }

            public String getContent() {
                return content;
            }

            public String getDisease() {
                return disease;
            }

            public double getScore() {
                return score;
            }

            public long getCreateTime() {
                return createTime;
            }
        }
    }
}
