/*
 * Holds a list of Item entries, each an order with its room id, patient name, image, sex, age,
 * symptom and update time. getData returns the list as stored, so a missing list comes back as
 * null.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

public class UnsuggestListEntity {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private String orderNo;
        private String roomId;
        private String name;
        private String image;
        /**
         * sex and age are ints that stay 0 when unset, so a 0 here cannot be told apart from a
         * missing value.
         */
        private int sex;
        private int age;
        private String symptom;
        private String updateTime;

        public String getOrderNo() {
            return orderNo;
        }

        public String getRoomId() {
            return roomId;
        }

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

        public String getSymptom() {
            return symptom;
        }

        public String getUpdateTime() {
            return updateTime;
        }
    }
}
