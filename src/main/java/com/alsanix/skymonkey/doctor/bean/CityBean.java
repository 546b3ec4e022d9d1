/*
 * Describes one parent area with its code, its name and its list of child City entries, and both
 * types can be passed between Android components as Parcels. Each type writes its fields in a
 * fixed order and reads them back in that same order through its Parcel constructor, which the
 * CREATOR calls. The selection flag survives this trip, while searchResultName does not.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述：市－区－镇列表
 */
public class CityBean implements Parcelable {

    private String parentCode;
    private String parentName;
    private List<City> districtList;

    @Override
    public String toString() {
        return "CityBean{" +
                "parentCode='" + parentCode + '\'' +
                ", parentName='" + parentName + '\'' +
                ", districtList=" + districtList +
                '}';
    }

    /**
     * One child area entry with a name, a code, a selection flag and an optional search-highlight
     * text.
     */
    public static class City implements Parcelable{

        private String name;
        private String code;
        private boolean isSelect;//是否选中
        /**
         * This field is left out of writeToParcel and the Parcel constructor, so it is null on any
         * City rebuilt from a Parcel.
         */
        private CharSequence searchResultName;


        /**
         * Android calls this when rebuilding a City from a Parcel or sizing an array of them, and
         * CityBean's read of districtList depends on it.
         */
        public static final Creator<City> CREATOR = new Creator<City>() {
            @Override
            public City createFromParcel(Parcel source) {
                return new City(source);
            }

            @Override
            public City[] newArray(int size) {
                return new City[size];
            }
        };

        public City() {
        }

        @Override
        public String toString() {
            return "City{" +
                    "name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    ", isSelect=" + isSelect +
                    ", searchResultName=" + searchResultName +
                    '}';
        }

        /**
         * Reads must follow the exact order of writeToParcel: name, code, then one byte; changing
         * one side without the other shifts every later value.
         */
        protected City(Parcel in) {
            this.name = in.readString();
            this.code = in.readString();
            // A byte stands in for the boolean: 1 becomes true and 0 becomes false. For example,
            // name "A", code "1" and isSelect true are written as "A", "1", 1 and read back as
            // "A", "1", true.
            this.isSelect = in.readByte() != 0;
        }


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public CharSequence getSearchResultName() {
            return searchResultName;
        }

        public void setSearchResultName(CharSequence searchResultName) {
            this.searchResultName = searchResultName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.code);
            // Parcel is given the boolean as the single byte that the constructor reads back.
            dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        }
    }


    public CityBean() {
    }


    /**
     * Reads parentCode, parentName and then the typed list in the same order that writeToParcel
     * writes them.
     */
    protected CityBean(Parcel in) {
        this.parentCode = in.readString();
        this.parentName = in.readString();
        // Rebuilds each list element with City.CREATOR, so the list comes back as City objects
        // without searchResultName.
        this.districtList = in.createTypedArrayList(City.CREATOR);
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public List<City> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<City> districtList) {
        this.districtList = districtList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.parentCode);
        dest.writeString(this.parentName);
        // Writes each City through its own writeToParcel, which matches the createTypedArrayList
        // read above.
        dest.writeTypedList(this.districtList);
    }

    /**
     * Android needs this static CREATOR to rebuild a CityBean from a Parcel.
     */
    public static final Creator<CityBean> CREATOR = new Creator<CityBean>() {
        @Override
        public CityBean createFromParcel(Parcel source) {
            return new CityBean(source);
        }

        @Override
        public CityBean[] newArray(int size) {
            return new CityBean[size];
        }
    };
}
