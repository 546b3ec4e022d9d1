/*
 * Read-only list of DataBean records, each with an order number, integer bizType and status codes,
 * start and end time strings, and a nested PatientBean giving the patient's name and diagnose
 * text.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class ConsultRecorderResponseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;
        /**
         * bizType and status are plain ints whose values this class gives no meaning to; both read
         * 0 when never set.
         */
        private int bizType;
        private int status;
        private String startTime;
        private String endTime;
        /**
         * patient may be null, so callers check it before reaching name or diagnose.
         */
        private PatientBean patient;

        public String getOrderNo() {
            return orderNo;
        }

        public int getBizType() {
            return bizType;
        }

        public int getStatus() {
            return status;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public PatientBean getPatient() {
            return patient;
        }

        public static class PatientBean {
            private String name;
            private String diagnose;

            public String getName() {
                return name;
            }

            public String getDiagnose() {
                return diagnose;
            }
        }
    }
}
