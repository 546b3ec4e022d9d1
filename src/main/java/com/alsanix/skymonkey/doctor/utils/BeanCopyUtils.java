/*
 * Merges properties from a source object into the single stored DoctorData record through
 * reflection, and saves related timestamps through RealmHelper. copyProperties matches each getter
 * of the source with a same-named setter on the target. It skips values treated as empty, so those
 * never overwrite what the target already holds. The save methods load the first stored
 * DoctorData, or make a new one when none exists, merge into it and save it. saveWithTimestamp
 * also stores a LocalTimeBean of the given type, which getTimestampByType reads back.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.blankj.utilcode.util.Utils;
import com.alsanix.skymonkey.doctor.bean.realmbean.DoctorData;
import com.alsanix.skymonkey.doctor.bean.realmbean.LocalTimeBean;
import com.alsanix.skymonkey.doctor.db.RealmHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class BeanCopyUtils {
    private static final String DEFAULT_PIN_TEXT = "111111" ;
  private static final int DEFAULT_PIN = 111111 ;
    /**
     * Only methods declared directly on each class are seen, not inherited ones. Any source method
     * whose name contains "get" anywhere, except names containing "getId", is used, and the three
     * characters after its start form the property name. For example, getTitleName is paired with
     * setTitleName.
     */
    public static Object copyProperties(Object source , Object target){
        /**
         * 1、取出source和target的所有方法，根据set/get方法来获取指定值
         * 2、源对象调用get方法获取到值
         * 3、然后set到目标对象中
         */
        Method[] sourceMethods = source.getClass().getDeclaredMethods();
        Method[] targetMethods = target.getClass().getDeclaredMethods();
        for(int i=0;i<sourceMethods.length;i++){
            Method sourceM = sourceMethods[i];
            String name = sourceM.getName();
            if(!name.contains("get")||name.contains("getId")) continue;
            //同时在target中并设置值
            String property = name.substring(3);
            Method targetMode = findMethod(targetMethods ,"set"+property );
            if(targetMode!=null){
                Object value = null;
                try {
                    // If invocation fails, value stays null and the property is skipped.
                    value = sourceM.invoke(source);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
                System.out.println( "value = " + value);
                //为空不存
                if (value!=null){
                    //false不存
                    if (value instanceof  Boolean && !(Boolean)value){
                        System.out.println( "false不存");
                    }else if (value instanceof  Integer && ((int)value)==0){
                        System.out.println( "value不能为0");
                    } else if (value instanceof  String
                            && ((value.equals(""))||(value.equals("0")))){
                        System.out.println( "value不能为空");
                    }  else if (value instanceof  Collection && ((Collection<?>) value).size()<=0){
                        //空集合不存
                    }else {
                        try {
                            targetMode.invoke(target, value);
                        } catch (IllegalAccessException | IllegalArgumentException e) {
                            e.printStackTrace();
                            Logger.logError("BeanCopyUtils", e.getMessage());
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return target;
    }
    /**
     * Matches by name only, ignoring parameter types, and returns the first hit in the array order
     * given by getDeclaredMethods.
     */
    public static Method findMethod(Method[] methods, String name) {
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                return methods[i];
            }
        }
        return null;
    }
    //保存实体类，其余需要保存的数据
    public static DoctorData saveWithTimestamp(Object dbObjOne, int type, long timestamp) {
        //保存实体
        RealmHelper realmHelper = new RealmHelper(Utils.getApp());
        // The merge starts from the stored record, so fields the source skips keep their saved
        // values.
        DoctorData dbUserResOne = realmHelper.queryFirstCopy(DoctorData.class);
        if (dbUserResOne == null) {
            dbUserResOne = createEmptyDoctorData();
            String string = dbUserResOne.toString();
            Logger.logError("BeanCopyUtils", string);
        }
        DoctorData user = null;
        try {
            user = (DoctorData) copyProperties(dbObjOne, dbUserResOne);
        } catch (Exception e) {
            e.printStackTrace();
        }
        realmHelper.saveObject(user);
        //保存时间记录
        LocalTimeBean bean = new LocalTimeBean();
        bean.setType(type);
        bean.setTimestamp(timestamp);
        realmHelper.saveObject(bean);
        Logger.logError("BeanCopyUtils", user.toString());
        return user;
    }

    /**
     * Like saveWithTimestamp but without a time record; if copying throws, nothing is saved and
     * null is returned.
     */
    public static DoctorData copyAndSave(Object dbObjOne) {
        //保存实体
        RealmHelper realmHelper = new RealmHelper(Utils.getApp());
        DoctorData dbUserResOne = realmHelper.queryFirstCopy(DoctorData.class);
        DoctorData user = null;
        if (dbUserResOne == null) {
            dbUserResOne = createEmptyDoctorData();
        }
        try {
            user = (DoctorData) copyProperties(dbObjOne, dbUserResOne);
            realmHelper.saveObject(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return user;
    }

    private static DoctorData createEmptyDoctorData() {
        DoctorData data=new DoctorData();
        return data;
    }

    public static DoctorData getDoctorData() {
        RealmHelper realmHelper = new RealmHelper(Utils.getApp());
        DoctorData dbUserResOne = realmHelper.queryFirstCopy(DoctorData.class);
        return dbUserResOne;
    }

    public static Long getTimestampByType(int type) {
        RealmHelper realmHelper = new RealmHelper(Utils.getApp());
        // The result of queryListEqualToInt for the given type is cast to LocalTimeBean, and its
        // timestamp is returned.
        LocalTimeBean table_type = (LocalTimeBean) realmHelper.queryListEqualToInt(LocalTimeBean.class,
                "type",
                type);
        return table_type.getTimestamp();
    }

    public static void updateField(DoctorData.DoctorDataType fildo, Object value) {
        RealmHelper realmHelper = new RealmHelper(Utils.getApp());
        DoctorData integer = realmHelper.queryFirstCopy(DoctorData.class);
        if (integer == null) {
            integer = new DoctorData();
        }
        // Each case casts value to String, so these fields need a String; any other constant
        // changes nothing, but the record is still saved.
        switch (fildo) {
            case TITLENAME:
                integer.setTitleName((String) value);
                break;
            case BIOGRAPHY:
                integer.setBiography((String) value);
                break;
            case ACADEMICACHIEVEMENTS:
                integer.setAcademicAchievements((String) value);
                break;
        }
        realmHelper.saveObject(integer);
        String string = integer.toString();
        Logger.logError("BeanCopyUtils", string);
    }
}
