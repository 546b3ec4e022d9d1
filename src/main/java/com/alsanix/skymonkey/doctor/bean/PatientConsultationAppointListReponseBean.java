/*
 * One page of consultation appointments: paging counts, plus a DataBean per appointment with order
 * number, patient name, image, sex, age, symptom and creation time. There are only getters, so
 * values arrive reflectively.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class PatientConsultationAppointListReponseBean {
    private int page;
    private int pageSize;
    private int totalCount;
    private List<DataBean> data;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String orderNo;
        private String patientName;
        private String patientImage;
        /**
         * Sex and age are Strings, matching OrderDetail.Patient rather than the int form in
         * MedicalBookBean.
         */
        private String patientSex;
        private String patientAge;
        private String symptom;
        /**
         * The creation time is a String here, whereas InvitePatientListResponseBean keeps
         * inviteTime as a long.
         */
        private String createTime;

        public String getOrderNo() {
            return orderNo;
        }

        public String getPatientName() {
            return patientName;
        }

        public String getPatientImage() {
            return patientImage;
        }

        public String getPatientSex() {
            return patientSex;
        }

        public String getPatientAge() {
            return patientAge;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
