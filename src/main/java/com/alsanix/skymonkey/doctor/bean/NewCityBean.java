/*
 * Describes a parent entry with a list of name and code districts, and lets the whole object
 * travel between Android components as a Parcelable. writeToParcel writes parentCode, parentName
 * and the district list in that order, and the protected Parcel constructor, reached through
 * CREATOR, reads them back in the same order; the two must stay in step. Districts cross the
 * parcel as Serializable values inside a list.
 */
package com.alsanix.skymonkey.doctor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市的实体类
 */

public class NewCityBean implements Parcelable {


    /**
     * parentCode : null
     * parentName : null
     * districtList : [{"name":"北京","code":"010"},{"name":"上海","code":"021"},{"name":"天津","code":"022"},{"name":"重庆","code":"023"},{"name":"安徽","code":"0551"},{"name":"福建","code":"0591"},{"name":"甘肃","code":"0931"},{"name":"广东","code":"020"},{"name":"广西","code":"0771"},{"name":"贵州","code":"0851"},{"name":"海南","code":"0898"},{"name":"河北","code":"0311"},{"name":"河南","code":"0371"},{"name":"香港","code":""},{"name":"黑龙江","code":"0451"},{"name":"湖北","code":"027"},{"name":"湖南","code":"0731"},{"name":"吉林","code":"0431"},{"name":"江苏","code":"025"},{"name":"江西","code":"0791"},{"name":"辽宁","code":"024"},{"name":"澳门","code":""},{"name":"内蒙古","code":"0471"},{"name":"宁夏","code":"0951"},{"name":"青海","code":"0971"},{"name":"山东","code":"0531"},{"name":"山西","code":"0351"},{"name":"陕西","code":"029"},{"name":"四川","code":"028"},{"name":"台湾","code":""},{"name":"西藏","code":"0891"},{"name":"新疆","code":"0991"},{"name":"云南","code":"0871"},{"name":"浙江","code":"0571"}]
     */

    private Object parentCode;
    /**
     * Typed as Object, yet writeToParcel casts both parent fields to Parcelable, so each must be
     * null or a Parcelable instance or the write throws ClassCastException.
     */
    private Object parentName;
    private List<DistrictListBean> districtList;

    /**
     * Stores the given list reference as is, without copying.
     */
    public NewCityBean(Object parentCode, Object parentName, List<DistrictListBean> districtList) {
        this.parentCode = parentCode;
        this.parentName = parentName;
        this.districtList = districtList;
    }

    public Object getParentCode() {
        return parentCode;
    }

    public void setParentCode(Object parentCode) {
        this.parentCode = parentCode;
    }

    public Object getParentName() {
        return parentName;
    }

    public void setParentName(Object parentName) {
        this.parentName = parentName;
    }

    public List<DistrictListBean> getDistrictList() {
        return districtList;
    }

    public void setDistrictList(List<DistrictListBean> districtList) {
        this.districtList = districtList;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable((Parcelable) this.parentCode, flags);
        dest.writeParcelable((Parcelable) this.parentName, flags);
        // Each DistrictListBean goes through Parcel's generic value path, which accepts it because
        // it is Serializable.
        dest.writeList(this.districtList);
    }

    /**
     * code is a String, so sample codes such as 010 keep their leading zero.
     */
    public static class DistrictListBean implements Serializable {
        /**
         * name : 北京
         * code : 010
         */

        private String name;
        private String code;

        public DistrictListBean(String name, String code) {
            this.name = name;
            this.code = code;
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
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; createFromParcel
     * delegates to parseParcel, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<NewCityBean> CREATOR = new Creator<NewCityBean>() {
        @Override
        public NewCityBean[] newArray(int size) {
            return newBeanArray(size);
        }

        @Override
        public NewCityBean createFromParcel(Parcel source) {
            return parseParcel(source);
        }

        public NewCityBean parseParcel(Parcel source) {
            return new NewCityBean(source);
        }
        public NewCityBean[] newBeanArray(int size) {
            return new NewCityBean[size];
        }
    };

    /**
     * Leaves every field null; writing such an instance still works because the parent fields are
     * null.
     */
    public NewCityBean() {
    }

    protected NewCityBean(Parcel in) {
        this.parentCode = in.readParcelable(Object.class.getClassLoader());
        this.parentName = in.readParcelable(Object.class.getClassLoader());
        // readList fills an existing list rather than returning one, so a fresh ArrayList must be
        // in place before the call.
        this.districtList = new ArrayList<DistrictListBean>();
        in.readList(this.districtList, DistrictListBean.class.getClassLoader());
    }
}
