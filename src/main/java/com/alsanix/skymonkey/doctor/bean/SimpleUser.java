/*
 * Carries basic user details in public fields: image, uid, name, sex, type and an order uid.
 */
package com.alsanix.skymonkey.doctor.bean;

/**
 * 精简用户信息 结构体
 */

public class SimpleUser implements Cloneable {
    public String image;
    public String uid;
    public String name;
    public int sex;
    public String type;
    public String orderUid;	//订单uid

    /**
     * super.clone() runs first, so the Cloneable check still applies, but its result is not kept.
     * The copy is a new object built from the six fields and shares the same String references.
     */
    @Override
    public SimpleUser clone() throws CloneNotSupportedException {
        super.clone();
        return new SimpleUser(this.image, this.uid, this.name, this.sex, this.type, this.orderUid);
    }

    /**
     *
     * @param image 头像
     * @param uid
     * @param name
     */
    public SimpleUser(String image, String uid, String name){
        this.image = image;
        this.uid = uid;
        this.name = name;
    }

    /**
     *
     * @param image 头像
     * @param uid
     * @param name
     * @param sex  性别
     */
    public SimpleUser(String image, String uid, String name, int sex, String type){
        this.image = image;
        this.uid = uid;
        this.name = name;
        this.sex = sex;
        this.type = type;
    }

    /**
     * Delegates to the five-argument constructor and then sets orderUid, so all six fields come
     * from the arguments.
     */
    public SimpleUser(String image, String uid, String name, int sex, String type, String orderUid){
        this(image, uid, name, sex, type);
        this.orderUid = orderUid;
    }

    @Override
    public String toString() {
        return "SimpleUser{" +
                "image='" + image + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", sex=" + sex +
                ", type='" + type + '\'' +
                ", orderUid='" + orderUid + '\'' +
                '}';
    }
}
