/*
 * Describes a response with an integer error code, an error message and a data payload. The
 * payload names a channel by id and holds three separate pairs of channel and record tokens, one
 * each for expert, patient and doctor. Every member is a plain getter or setter, and nothing here
 * checks values or fills in defaults. Accessor names keep the underscored field names, so renaming
 * a field also renames the bean property that callers see.
 */
package com.alsanix.skymonkey.doctor.bean;

public class VideoOtherCallEntity {

    private int errorCode;
    private String errorMsg;
    /**
     * Stays null until setData is called; getData hands back the stored reference itself, so
     * callers must check it before reading tokens.
     */
    private DataBean data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Groups the channel id with the three role-specific token holders; any of the three can be
     * null independently if it was never set.
     */
    public static class DataBean {

        /**
         * Plain string id kept beside the tokens; nothing here ties it to the token values.
         */
        private String channelId;

        private ExpertTokenBean expert_token;

        private PatientTokenBean patient_token;

        private DoctorTokenBean doctor_token;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public ExpertTokenBean getExpert_token() {
            return expert_token;
        }

        public void setExpert_token(ExpertTokenBean expert_token) {
            this.expert_token = expert_token;
        }

        public PatientTokenBean getPatient_token() {
            return patient_token;
        }

        public void setPatient_token(PatientTokenBean patient_token) {
            this.patient_token = patient_token;
        }

        public DoctorTokenBean getDoctor_token() {
            return doctor_token;
        }

        public void setDoctor_token(DoctorTokenBean doctor_token) {
            this.doctor_token = doctor_token;
        }

        /**
         * The three token classes have the same two fields but are distinct types, so a
         * PatientTokenBean cannot be passed where a DoctorTokenBean is expected.
         */
        public static class DoctorTokenBean {
            private String channel_token;
            private String record_token;

            public String getChannel_token() {
                return channel_token;
            }

            public void setChannel_token(String channel_token) {
                this.channel_token = channel_token;
            }

            public String getRecord_token() {
                return record_token;
            }

            public void setRecord_token(String record_token) {
                this.record_token = record_token;
            }
        }

        /**
         * Same channel and record token pair as the doctor holder, kept as its own type for the
         * patient slot.
         */
        public static class PatientTokenBean {
            private String channel_token;
            private String record_token;

            public String getChannel_token() {
                return channel_token;
            }

            public void setChannel_token(String channel_token) {
                this.channel_token = channel_token;
            }

            public String getRecord_token() {
                return record_token;
            }

            public void setRecord_token(String record_token) {
                this.record_token = record_token;
            }
        }

        /**
         * Same channel and record token pair again, typed for the expert slot.
         */
        public static class ExpertTokenBean {
            private String channel_token;
            private String record_token;

            public String getChannel_token() {
                return channel_token;
            }

            public void setChannel_token(String channel_token) {
                this.channel_token = channel_token;
            }

            public String getRecord_token() {
                return record_token;
            }

            public void setRecord_token(String record_token) {
                this.record_token = record_token;
            }
        }
    }
}
