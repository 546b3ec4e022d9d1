/*
 * Holds one patient's summary and a list of case records. Each record carries a symptom, a
 * diagnosis, image links, an offline doctor, a service doctor and a list of suggestions typed as
 * EaseSuggesionMessageReq. All members expose getters only, so everything arrives reflectively and
 * any nested object or list may be null.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.alsanix.skymonkey.doctor.bean.reqbean.EaseSuggesionMessageReq;
import java.util.List;

public class MedicalBookBean {
    private PatientBean patient;
    private List<DataBean> data;

    public PatientBean getPatient() {
        return patient;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class PatientBean {
        private String name;
        private String image;
        /**
         * Sex and age are ints here, whereas OrderDetail.Patient holds them as Strings.
         */
        private int sex;
        private int age;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }

    public static class DataBean {
        private String caseCode;
        private String symptom;
        private String diagnose;
        /**
         * Image entries are plain strings; the list itself is null if never filled.
         */
        private List<String> imageList;
        private OfflineDoctorBean offlineDoctor;
        private ServiceDoctorBean serviceDoctor;
        /**
         * The element type comes from the reqbean package, so a request type is reused here to
         * read suggestions.
         */
        private List<EaseSuggesionMessageReq> suggestList;

        public String getCaseCode() {
            return caseCode;
        }

        public String getSymptom() {
            return symptom;
        }

        public String getDiagnose() {
            return diagnose;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public OfflineDoctorBean getOfflineDoctor() {
            return offlineDoctor;
        }

        public ServiceDoctorBean getServiceDoctor() {
            return serviceDoctor;
        }

        public List<EaseSuggesionMessageReq> getSuggestList() {
            return suggestList;
        }

        /**
         * Has the same four fields as the top-level OfflineDoctor class but is a distinct nested
         * type, so an instance of one cannot be assigned to the other. This one also has no
         * setters.
         */
        public static class OfflineDoctorBean {
            private String doctorName;
            private String hospitalName;
            private String departName;
            private String treatTime;

            public String getDoctorName() {
                return doctorName;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getDepartName() {
                return departName;
            }

            public String getTreatTime() {
                return treatTime;
            }
        }

        /**
         * Adds a title and uses serviceTime where OfflineDoctorBean uses treatTime.
         */
        public static class ServiceDoctorBean {
            private String doctorName;
            private String title;
            private String hospitalName;
            private String departName;
            private String serviceTime;

            public String getDoctorName() {
                return doctorName;
            }

            public String getTitle() {
                return title;
            }

            public String getHospitalName() {
                return hospitalName;
            }

            public String getDepartName() {
                return departName;
            }

            public String getServiceTime() {
                return serviceTime;
            }
        }
    }
}
