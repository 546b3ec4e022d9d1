/*
 * Persists one record per room id in a Realm database, with imRoomId as the primary key. Every
 * public getter and setter delegates to a matching realmGet$ or realmSet$ method, and those
 * methods here simply read or write the Java field. Realm's managed proxy subclasses override the
 * realmGet$ and realmSet$ methods to reach the database. Routing all access through them lets the
 * same accessors work on both unmanaged copies and managed objects.
 */
package com.alsanix.skymonkey.doctor.bean;

import io.realm.QueryReturnVisitBaseInfoResBeanRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

/**
 * 实体类------------------------接口返回参数--------------------------
 */
public class QueryReturnVisitBaseInfoResBean extends RealmObject
        implements QueryReturnVisitBaseInfoResBeanRealmProxyInterface {
    /**
     * Realm keeps this key unique. Storing a second object with an existing imRoomId either
     * updates the stored one or fails, depending on the insert method used.
     */
    @PrimaryKey
    private String imRoomId;// 房间ID
    private int serviceStatus;// 服务状态
    private String doctorCode;// 医生Code
    private String doctorName;// 医生名称
    private String userName;// 用户名称
    private String userCode;// 用户Code
    /**
     * Fields with no comment are ints that stay 0 on a new unmanaged object until set.
     */
    private int restrictedType;
    private int serviceType;// 服务类型
    private int quantity;
    private int surplusQuantity;
    private String serviceNo;// 订单Code
    private int duration;

    /**
     * Realm needs a public no-argument constructor. The instanceof check is false for an object
     * built with new, so only Realm's proxy subclasses run the injection.
     */
    public QueryReturnVisitBaseInfoResBean() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Accessors call realmGet$ and realmSet$ instead of touching fields because a managed proxy
     * overrides those methods. Reading the field directly on a managed object would bypass the
     * database.
     */
    public String getServiceNo() {
        return realmGet$serviceNo();
    }

    public void setServiceNo(String serviceNo) {
        realmSet$serviceNo(serviceNo);
    }

    public String getImRoomId() {
        return realmGet$imRoomId();
    }

    public void setImRoomId(String imRoomId) {
        realmSet$imRoomId(imRoomId);
    }

    public int getServiceStatus() {
        return realmGet$serviceStatus();
    }

    public void setServiceStatus(int serviceStatus) {
        realmSet$serviceStatus(serviceStatus);
    }

    public String getDoctorCode() {
        return realmGet$doctorCode();
    }

    public void setDoctorCode(String doctorCode) {
        realmSet$doctorCode(doctorCode);
    }

    public String getDoctorName() {
        return realmGet$doctorName();
    }

    public void setDoctorName(String doctorName) {
        realmSet$doctorName(doctorName);
    }

    public String getUserName() {
        return realmGet$userName();
    }

    public void setUserName(String userName) {
        realmSet$userName(userName);
    }

    public String getUserCode() {
        return realmGet$userCode();
    }

    public void setUserCode(String userCode) {
        realmSet$userCode(userCode);
    }

    public int getRestrictedType() {
        return realmGet$restrictedType();
    }

    public void setRestrictedType(int restrictedType) {
        realmSet$restrictedType(restrictedType);
    }

    public int getServiceType() {
        return realmGet$serviceType();
    }

    public void setServiceType(int serviceType) {
        realmSet$serviceType(serviceType);
    }

    public int getQuantity() {
        return realmGet$quantity();
    }

    public void setQuantity(int quantity) {
        realmSet$quantity(quantity);
    }

    public int getSurplusQuantity() {
        return realmGet$surplusQuantity();
    }

    public void setSurplusQuantity(int surplusQuantity) {
        realmSet$surplusQuantity(surplusQuantity);
    }

    public int getDuration() {
        return realmGet$duration();
    }

    public void setDuration(int duration) {
        realmSet$duration(duration);
    }

    /**
     * On an unmanaged object these methods read the plain fields. A managed proxy replaces them
     * with database reads, so any extra logic placed here would be skipped for managed objects.
     */
    @Override
    public String realmGet$doctorCode() {
        return this.doctorCode;
    }

    @Override
    public String realmGet$doctorName() {
        return this.doctorName;
    }

    @Override
    public int realmGet$duration() {
        return this.duration;
    }

    @Override
    public String realmGet$imRoomId() {
        return this.imRoomId;
    }

    @Override
    public int realmGet$quantity() {
        return this.quantity;
    }

    @Override
    public int realmGet$restrictedType() {
        return this.restrictedType;
    }

    @Override
    public String realmGet$serviceNo() {
        return this.serviceNo;
    }

    @Override
    public int realmGet$serviceStatus() {
        return this.serviceStatus;
    }

    @Override
    public int realmGet$serviceType() {
        return this.serviceType;
    }

    @Override
    public int realmGet$surplusQuantity() {
        return this.surplusQuantity;
    }

    @Override
    public String realmGet$userCode() {
        return this.userCode;
    }

    @Override
    public String realmGet$userName() {
        return this.userName;
    }

    /**
     * The setters mirror the getters: here they write fields, while in a managed proxy they write
     * to the database, which Realm allows only inside a write transaction.
     */
    @Override
    public void realmSet$doctorCode(String doctorCode) {
        this.doctorCode = doctorCode;
    }

    @Override
    public void realmSet$doctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    @Override
    public void realmSet$duration(int duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$imRoomId(String imRoomId) {
        this.imRoomId = imRoomId;
    }

    @Override
    public void realmSet$quantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public void realmSet$restrictedType(int restrictedType) {
        this.restrictedType = restrictedType;
    }

    @Override
    public void realmSet$serviceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    @Override
    public void realmSet$serviceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    @Override
    public void realmSet$serviceType(int serviceType) {
        this.serviceType = serviceType;
    }

    @Override
    public void realmSet$surplusQuantity(int surplusQuantity) {
        this.surplusQuantity = surplusQuantity;
    }

    @Override
    public void realmSet$userCode(String userCode) {
        this.userCode = userCode;
    }

    @Override
    public void realmSet$userName(String userName) {
        this.userName = userName;
    }

}
