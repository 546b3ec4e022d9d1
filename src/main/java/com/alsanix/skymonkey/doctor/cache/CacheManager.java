/*
 * Stores JSON-serialized objects and lists in three named SharedPreferences files, each holding
 * one value under the data key plus metadata for save time, expiry hours, list flag and list size.
 * The singleton opens each file from the app context and keeps one Editor per file, which every
 * write reuses and commits. Any name outside SP_NAMES is rejected with IllegalArgumentException.
 * The need_time_out flag set to true marks a permanent value whose expiry is not checked.
 * getObject and getList return null when the data is empty or expired. prependList and removeLast
 * read the whole list, change it and rewrite it.
 */
package com.alsanix.skymonkey.doctor.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CacheManager {
    /**为该键保存list*/
    public static final String SP_JJ_LIST = "jj_list";
    public static final String SP_HZ_LIST = "hz_list";
    public static final String SP_YY_LIST = "yy_list";

    /**
     * The only accepted file names. The constructor opens a file and an editor for each of them.
     */
    public static final String[] SP_NAMES = {
            SP_HZ_LIST, SP_YY_LIST,SP_JJ_LIST,
    };

    /**
     * Keys used inside each file. Each file holds a single value together with its metadata.
     */
    public static final String KEY_DATA = "data";
    public static final String KEY_TIME = "time";
    public static final String KEY_TIME_OUT = "time_out";
    public static final String KEY_TIME_OUT_HOUR = "time_out_hour";
    public static final String KEY_IS_LIST = "is_list";
    public static final String KEY_LIST_SIZE = "list_size";
    public static final String KEY_NEED_TIME_OUT = "need_time_out";

    /**
     * Both maps are filled once in the constructor and only read afterwards.
     */
    private HashMap<String, SharedPreferences> spMap = null;
    private HashMap<String, Editor> editorMap = null;

    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager(MyApp.mContext);
        }
        return instance;
    }

    /**
     * The editors are kept and committed later, which is why the lint warning about uncommitted
     * edits is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    private CacheManager(Context ctx) {
        if (spMap == null || editorMap == null) {
            spMap = new HashMap<>();
            editorMap = new HashMap<>();
        }
        for (int i = 0; i < SP_NAMES.length; i++) {
            SharedPreferences sp = ctx.getSharedPreferences(SP_NAMES[i], Context.MODE_PRIVATE);
            Editor editor = sp.edit();
            spMap.put(SP_NAMES[i], sp);
            editorMap.put(SP_NAMES[i], editor);
        }
    }

    /**
     * 该方法保存的内容是有时限的
     *
     * @param spName
     * @param obj
     * @param time        存储时间
     * @param overtimeSec 超时小时数
     */
    public void saveWithTimeOut(@NonNull String spName, @NonNull Object obj, long time, int overtimeSec) {
        // overtimeSec is treated as a number of hours. Passing false marks the value as
        // time-limited.
        saveInternal(spName, obj, time, overtimeSec, false);
    }

    /**
     * 该方法保存的内容是永远有效的
     * @param spName
     * @param obj
     */
    public void save(@NonNull String spName, @NonNull Object obj) {
        // Passes true so that reads skip the expiry check. The zero hours are not stored because
        // the time keys are only written for time-limited saves.
        saveInternal(spName, obj, System.currentTimeMillis(), 0, true);
    }

    private void saveInternal(@NonNull String spName, @NonNull Object obj, long time, int overtimeSec, boolean needTimeOut) {
        Editor editor = getEditor(spName);
        editor.putString(KEY_DATA, GsonUtil.toJson2(obj));
        // Time keys are written only for time-limited values, so a permanent save leaves any
        // earlier time keys in place.
        if (!needTimeOut) {
            editor.putLong(KEY_TIME, time);
            editor.putInt(KEY_TIME_OUT_HOUR, overtimeSec);
            // The product is computed in int before it is added, so it stays exact only up to 596
            // hours. For example, 2 hours gives time plus 7,200,000 ms.
            editor.putLong(KEY_TIME_OUT, time + overtimeSec * 60 * 60 * 1000);
        }

        boolean isList = obj instanceof List;
        editor.putInt(KEY_LIST_SIZE, isList ? ((List) obj).size() : 0);
        editor.putBoolean(KEY_IS_LIST, isList);
        editor.putBoolean(KEY_NEED_TIME_OUT, needTimeOut);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public <T>  T getObject(@NonNull String spName, Class<T> cls) {
        SharedPreferences sp = getPreferences(spName);
        String dataStr = sp.getString(KEY_DATA, null);
        if (TextUtils.isEmpty(dataStr))
            return null;
        // A missing flag defaults to false here, so the value is checked for expiry. An expired
        // value returns null but stays stored.
        boolean needTimeOut = sp.getBoolean(KEY_NEED_TIME_OUT, false);
        if (needTimeOut) {
            return GsonUtil.fromJson2(dataStr, cls);
        } else {
            if (!isExpired(sp)) {
                return GsonUtil.fromJson2(dataStr, cls);
            }
        }
        return null;
    }

    public <T>  List<T> getList(@NonNull String spName, Class<T> cls) {
        SharedPreferences sp = getPreferences(spName);
        String dataStr = sp.getString(KEY_DATA, null);
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }
        // The type is parameterized with cls so that Gson converts each element into that class.
        Type type = TypeToken.getParameterized(List.class, cls).getType();
        boolean needTimeOut = sp.getBoolean(KEY_NEED_TIME_OUT, false);
        if (needTimeOut) {
            return new Gson().fromJson(dataStr, type);
        } else {
            if (!isExpired(sp)) {
                return new Gson().fromJson(dataStr, type);
            }
        }
        return null;
    }

    /**
     * Returns an empty list when there is no data or parsing fails. Because T is erased, Gson does
     * not convert the elements to any specific class.
     */
    private <T>  List<T> readList(@NonNull String spName) {
        SharedPreferences sp = getPreferences(spName);
        String dataStr = sp.getString(KEY_DATA, null);
        List<T> result = new ArrayList<T>();
        if (TextUtils.isEmpty(dataStr))
            return result;
        try {
            Type type = new TypeToken<List<T>>() {
            }.getType();
            result = new Gson().fromJson(dataStr, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**在存储的list头部插入该list*/
    public boolean prependList(@NonNull String spName, @NonNull List list) {
        SharedPreferences sp = getPreferences(spName);
        // The default is true here, unlike the read methods. Expired time-limited data is dropped
        // before the new items are prepended.
        boolean needTimeOut = sp.getBoolean(KEY_NEED_TIME_OUT, true);
        List existList = (needTimeOut || !isExpired(sp)) ? readList(spName) : new ArrayList();
        // New items go in front in their own order. For example, stored [c] with [a, b] becomes
        // [a, b, c]. The save time is reset to now, which restarts a time-limited window.
        existList.addAll(0, list);
        int expireSec = sp.getInt(KEY_TIME_OUT_HOUR, 0);
        // The merged list keeps the stored permanence flag and expiry hours.
        saveInternal(spName, existList, System.currentTimeMillis(), expireSec, needTimeOut);
        return true;
    }
    /**
     * 移除列表最后几个item
     *
     * @param spName
     * @param count
     * @return true, 移除成功; false,移除失败(列表为空或移除列表个数超过存储列表个数)
     */
    public boolean removeLast(@NonNull String spName, @NonNull int count) {
        SharedPreferences sp = getPreferences(spName);
        List existList = readList(spName);
        // An empty stored list clears the file, but the method keeps going. With a count of 0 it
        // then writes an empty list back and returns true.
        if (existList.size() == 0) {
            clear2(spName);
        }
        // readList does not check expiry, so expired data can still be trimmed here.
        if (count > existList.size()) {//要移除的item个数超过存储的item个数
            return false;
        }
        // The list is rewritten with its original save time, so removing items does not extend its
        // expiry.
        while (count > 0) {
            existList.remove(existList.size() - 1);
            count--;
        }
        // For example, [a, b, c] with count 2 leaves [a], which keeps the stored time-out flag.
        saveInternal(spName, existList, sp.getLong(KEY_TIME, 0), sp.getInt(KEY_TIME_OUT_HOUR, 0), sp.getBoolean(KEY_NEED_TIME_OUT, true));
        return true;
    }

    private SharedPreferences getPreferences(String spName) {
        checkSpName(spName);
        return spMap.get(spName);
    }

    private Editor getEditor(String spName) {
        checkSpName(spName);
        return editorMap.get(spName);
    }

    /**
     * 校验sp名是否存在, 不存在时抛出IllegalArgumentException
     *
     * @param spName
     */
    private void checkSpName(String spName) {
        boolean exist = false;
        for (int i = 0; i < SP_NAMES.length; i++) {
            if (TextUtils.equals(SP_NAMES[i], spName)) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            throw new IllegalArgumentException("spName 不存在");
        }
    }

    /**
     * Time-limited data with 0 hours counts as expired from the moment it is saved, and so does
     * data with no time stored. For example, data saved at T with 2 hours becomes expired at T +
     * 7,200,000 ms.
     */
    private boolean isExpired(SharedPreferences sp) {
        long time = sp.getLong(KEY_TIME, 0);
        int timeOutHour = sp.getInt(KEY_TIME_OUT_HOUR, 0);
        // 当前时间-超时时长 >= 存储时间, 则认为过期
        return (System.currentTimeMillis() - timeOutHour * 1000L * 60 * 60) >= time;
    }

    /**
     * Removes every key in the file, metadata included, and commits synchronously.
     */
    public void clear2(String sp){
        getEditor(sp).clear().commit();
    }
}
