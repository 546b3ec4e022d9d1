/*
 * Keeps a list of items in memory, each indexed by a string key read by reflection from its
 * @IRealTimeKey field, and mirrors the list into SharedPreferences as JSON under "data_list" and
 * "key_list". The constructor reads "data_list" back and feeds it through insertAll. Later changes
 * go through insertData, putData, removeData or insertKey, and each of these writes through the
 * editor. Three structures are kept side by side: dataList holds the items, keyList holds keys
 * with the newest insert first, and dataMap finds items by key. Before each full write, dataList
 * is sorted by numeric key while keyList is not, so the two orders can differ.
 */
package com.alsanix.skymonkey.doctor.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时内存缓存类 存于内存并且会时时做持久化
 * <p>
 * 使用方注意，不要在多线程添加数据。
 *
 * @param <T>
 */
public class RealTimeMemoryCache<T> {
    private List<T> dataList;
    /**
     * insertKey can add a key here before any item has it; hasData and getData then report nothing
     * for that key until putData supplies an item.
     */
    private List<String> keyList;
    private Map<String, T> dataMap;
    /**
     * True only while insertAll loops, so each insertData skips its own write and a single write
     * happens at the end.
     */
    private boolean batchInserting;
    private boolean restoring;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;


    /**
     * The constructor restores saved data right away, so prefs must already contain any earlier
     * "data_list". cls is the item type the saved items are read back as.
     */
    public RealTimeMemoryCache(SharedPreferences prefs, SharedPreferences.Editor editor, Class<T> cls) {
        this.prefs = prefs;
        this.editor = editor;
        keyList =  new ArrayList<>();
        dataList = new ArrayList<>();
        dataMap = new HashMap<>();
        loadData(cls);
    }

    private void loadData(Class<T> cls){
        String str=prefs.getString("data_list", null);
        if(!TextUtils.isEmpty(str)){
            Gson gson=new Gson();
            // getParameterized builds the List<cls> type, so Gson creates cls objects instead of
            // generic maps.
            List<T> list=gson.fromJson(str, TypeToken.getParameterized(List.class, cls).getType());
            // Set before insertAll, so the restore does not write back what was just read.
            // insertAll clears the flag again; it returns early on an empty list, so the flag is
            // set only for a list with items.
            restoring=!list.isEmpty();
            insertAll(list);
        }
    }

    /**
     * 移除缓存
     */
    public void removeData(String key){
        if (TextUtils.isEmpty(key))return;
        if (!keyList.contains(key)) {
            Logger.logInfo(this,"移除缓存失败 key = " + key);
            return ;
        }
        // A key added only by insertKey is in keyList but not in dataMap, so t is null; that key
        // then stays in keyList and only an error is logged.
        T t = dataMap.remove(key);
        if (t != null) {
            keyList.remove(key);
            dataList.remove(t);
        } else {
            Logger.logError(this," removeData 失败key = " + key);
        }
        // This runs in both branches, so both stored lists are rewritten even when nothing was
        // removed from them.
        persist();
    }

    /**
     * 存入缓存数据
     */
    public void putData(String key, T value) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key can not null");
        }
        // Only known keys are accepted. A new key comes either from insertKey or from insertData
        // of an item that carries it.
        if(!keyList.contains(key)){
            throw new IllegalArgumentException("keyList不包含" + key + "更新数据前，请先调用insertEmptyData");
        }
        T t= getData(key);
        if(t!=null){
            // 更新数据
            int index=dataList.indexOf(t);
            dataList.remove(index);
            dataList.add(value);
        }else{
            // 插入新数据
            dataList.add(value);
        }
        dataMap.put(key, value);
        persist();
    }

    /**
     * 获取缓存数据
     */
    public T getData(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key can not null");
        }
        if(hasData(key)){
            return dataMap.get(key);
        }else {
            return null;
        }
    }

    /**
     * 获取缓存的数据列表
     */
    public List<T> getDataList(){
        // Returns the live list, so changes made by the caller bypass keyList, dataMap and
        // persistence.
        return dataList;
    }

    /**
     * 缓存中是否存在某key数据
     */
    public boolean hasData(String key) {
        if (!keyList.contains(key)){
            return false;
        }
        // This scan reads the key of every item by reflection, so the cost grows with the list
        // size; it is what makes keys added by insertKey alone report false.
        for (int i = 0; i < dataList.size(); i++) {
            if(TextUtils.equals(getKey(dataList.get(i)),key)){
                return true;
            }
        }
        return false;
    }

    /**
     * 更新或插入
     *
     * @param t 需要插入的数据
     */
    public void insertData(T t) {
        String key=getKey(t);
        // An item with a known key is routed to putData, which replaces the old item and writes
        // right away, even during a batch.
        if(!TextUtils.isEmpty(key)&&keyList.contains(key)){
            putData(key, t);
            return ;
        }
        if(t==null){
            return;
        }
        dataList.add(0, t);
        // An item with a null or empty key goes only into dataList, so it can never be found,
        // replaced or removed by key.
        if(!TextUtils.isEmpty(key)){
            keyList.add(0,key);
            dataMap.put(key,t);
        }
        if (!batchInserting) {
            persist();
        }
    }

    @Deprecated
    private void addToHead(T t){
        if(t==null){
            return;
        }
        dataList.add(0, t);
        String key=getKey(t);
        if(!TextUtils.isEmpty(key)){
            keyList.add(0,key);
            dataMap.put(key, t);
        }
    }

    @Deprecated
    private void addToTail(T t){
        if(t==null){
            return;
        }
        dataList.add(t);
        String key=getKey(t);
        if(!TextUtils.isEmpty(key)){
            keyList.add(key);
            dataMap.put(key, t);
        }
    }

    /**
     * 获取第一个数据
     */
    public T getFirst(){
        if(keyList.size()==0){
            return null;
        }
        // 取第一个key
        String firstKey=keyList.get(0);
        T data=null;
        if(hasData(firstKey)){
            data= dataMap.get(firstKey);
        }
        return data;
    }

    /**
     * 批量插入
     */
    public void insertAll(List<T> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        batchInserting = true;
        // Each item goes to the head, so the order reverses. For example, restoring [A(key "1"),
        // B(key "2")] gives keyList ["2","1"] and dataList [B,A]. No sort happens here, because
        // the restore does not call persist.
        for (T t : list) {
            insertData(t);
        }
        batchInserting = false;
        if (!restoring) {
            persist();
        } else {
            restoring = false;
        }
    }

    /**
     * 插入Key
     * @param key 数据的key
     * @param insertSequence 0或者1 0.往头部插入  1.往尾部追加
     */
    public void insertKey(String key, int insertSequence){
        if(insertSequence != 0 && insertSequence !=1){
            throw new IllegalArgumentException("insertSequence must is 0 or 1");
        }
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("key can not null");
        }
        if(keyList.contains(key)){
            Logger.logError(this,"keyList contains the key");
            return ;
        }
        // Only key_list is written below; data_list and the in-memory items are untouched.
        switch (insertSequence){
            case 0:
                keyList.add(0,key);
                break;
            case 1:
                keyList.add(key);
                break;
        }
        persistKeyList();
    }

    private String getKey(T t) {
        // getFields returns public fields only, including inherited ones. The loop does not break,
        // so if several String fields carry the annotation, the last one read wins. The result is
        // null when none match.
        Field[] fields = t.getClass().getFields();
        String key = null;
        for (Field f : fields) {
            if (f.isAnnotationPresent(IRealTimeKey.class)) {
                f.setAccessible(true);
                if (f.getType().getName().equals(String.class.getName())) {
                    try {
                        key = (String) f.get(t);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                } else {
                    Logger.logInfo(this,"key No String Type");
                }
            }
        }
        return key;
    }

    private void setKey(final String key, T t) {
        // Unlike getKey, this stops at the first annotated String field. It throws when no field
        // was set, which also covers an IllegalAccessException.
        Field[] fields = t.getClass().getFields();
        boolean isDone = false;
        for (Field f : fields) {
            if (f.isAnnotationPresent(IRealTimeKey.class)) {
                f.setAccessible(true);
                if (f.getType().getName().equals(String.class.getName())) {
                    try {
                        f.set(t, key);
                        isDone = true;
                        break;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        break;
                    }
                } else {
                    Logger.logInfo(this,"key No String Type");
                }
            }
        }
        if (!isDone) {
            throw new IllegalArgumentException("t no Field @IRealTimeKey");
        }
    }


    /**
     * 排序
     */
    private void sortData() {
        // Only the left item's sequence chooses the direction, and the default is 1. For example,
        // keys "3","1","2" sort as 1,2,3 with sequence 1 and as 3,2,1 with sequence 0; any other
        // value makes compare return 1. Every key must parse as a long, or parseLong throws out of
        // persist.
        Collections.sort(dataList, new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                int sequence = 1;
                if (lhs instanceof ICacheInsertSequence) {
                    sequence = ((ICacheInsertSequence) lhs).getSequence();
                }
                long lhskey = Long.parseLong(getKey(lhs));
                long rhskey = Long.parseLong(getKey(rhs));
                switch (sequence) {
                    case 1:
                        return Long.compare(lhskey, rhskey);
                    case 0:
                        return Long.compare(rhskey, lhskey);
                    default:
                        return 1;
                }
            }
        });
    }

    private void persist() {
        sortData();
        String dataStr=GsonUtil.toJson2(dataList);
        editor.putString("data_list", dataStr);

        String keyStr=GsonUtil.toJson2(keyList);
        editor.putString("key_list",keyStr);
        // apply stages both strings and writes them to disk asynchronously.
        editor.apply();
    }

    /**
     * 持久化keyList
     */
    private void persistKeyList(){
        // Only keys are written here, and dataList is neither sorted nor saved.
        String keyStr=GsonUtil.toJson2(keyList);
        editor.putString("key_list",keyStr);
        editor.apply();
    }
}
