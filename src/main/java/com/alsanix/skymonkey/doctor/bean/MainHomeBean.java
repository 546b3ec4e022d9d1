/*
 * Collects summary data for a main home screen: a nested BalanceBean with an int amount and its
 * update time text, several int counts, an approval status code, an open-clinic flag, and a nested
 * EventBean describing one entry with person details, symptom, order number and creation time. All
 * three classes are plain mutable beans; nested objects are null until set and nothing is
 * validated or derived.
 */
package com.alsanix.skymonkey.doctor.bean;

public class MainHomeBean {

    /**
     * Null until setBalance runs; getBalance returns the same instance, so edits through it change
     * this bean.
     */
    private BalanceBean balance;
    /**
     * Counts are ints defaulting to 0, so a missing count reads the same as zero.
     */
    private int consultationCount;
    private EventBean event;
    private int emergenceCount;

    /**
     * Int code whose values are not defined in this class.
     */
    private int approveStatus;
    private int appointmentCount;

    public int getApproveStatus() {
        return approveStatus;
    }

    public void setApproveStatus(int approveStatus) {
        this.approveStatus = approveStatus;
    }

    public int getAppointmentCount() {
        return appointmentCount;
    }

    public void setAppointmentCount(int appointmentCount) {
        this.appointmentCount = appointmentCount;
    }

    /**
     * 医生是否开通门诊
     */
    private boolean isOpenClinic;

    /**
     * The accessor name doubles the is prefix because the field itself is named isOpenClinic.
     */
    public boolean isIsOpenClinic() {
        return isOpenClinic;
    }

    public void setIsOpenClinic(boolean isOpenClinic) {
        this.isOpenClinic = isOpenClinic;
    }

    public BalanceBean getBalance() {
        return balance;
    }

    public void setBalance(BalanceBean balance) {
        this.balance = balance;
    }

    public int getConsultationCount() {
        return consultationCount;
    }

    public void setConsultationCount(int consultationCount) {
        this.consultationCount = consultationCount;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    public int getEmergenceCount() {
        return emergenceCount;
    }

    public void setEmergenceCount(int emergenceCount) {
        this.emergenceCount = emergenceCount;
    }

    /**
     * amount is an int with no unit fixed here; updatedTime is kept as text, so any time
     * arithmetic needs parsing first.
     */
    public static class BalanceBean {
        /**
         * amount : 1770
         * updatedTime : 2019-09-17 09:51:02
         */

        private int amount;
        private String updatedTime;

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }


    }

    /**
     * sex and type are int codes whose meanings are not defined here.
     */
    public static class EventBean {
        private int age;
        private int sex;
        private String mobile;
        private String name;
        /**
         * createdTime is text while createdTimestamp below is a long; nothing keeps them
         * consistent, so each must be set on its own.
         */
        private String createdTime;
        private int type;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        /**
         * beginDur is an int with no unit stated in code.
         */
        private int beginDur;

        public int getBeginDur() {
            return beginDur;
        }

        public void setBeginDur(int beginDur) {
            this.beginDur = beginDur;
        }

        private String symptom;
        private String orderNo;
        private long createdTimestamp;

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public long getCreatedTimestamp() {
            return createdTimestamp;
        }

        public void setCreatedTimestamp(long createdTimestamp) {
            this.createdTimestamp = createdTimestamp;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
