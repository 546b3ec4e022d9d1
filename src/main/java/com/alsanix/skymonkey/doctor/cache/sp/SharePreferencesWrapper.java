/*
 * Wraps one private SharedPreferences file named at construction. It stores the five
 * primitive-like types by dispatching on the value's simple class name, and stores any
 * Serializable object as Base64 text of its Java serialization. Writes use commit, so they block
 * until saved. clearFile and the static helpers delete the backing XML files directly from the
 * app's shared_prefs directory. After clearFile succeeds, this wrapper holds no SharedPreferences
 * and must not be used again.
 */
package com.alsanix.skymonkey.doctor.cache.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alsanix.skymonkey.doctor.base.MyApp;
import com.alsanix.skymonkey.doctor.utils.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * SharePreferences 的包加类
 * CALL LIST :
 * PUT:
 * {@link #putValue(String, Object)} 安卓基本类型的数据存取
 * {@link #putObject(String, Object)} 复杂对象存取，请参考类源码，Serializable接口
 * 存取
 * 同时提供
 * {@link #getValue(String, Object)} {@link #getObject(String)}
 * 安卓基本类型的数据存取
 */
public class SharePreferencesWrapper {
    public static final String TAG = "SharePreferencesWrapper";
    /**
     * sp文件名：此处的文件名和系统的文件名一至。也就是说，文件必须是这个名字
     */
    static final String DEFAULT_FILE = "jkdoctor.cfg";
    /**
     * 单例
     */
    private static SharePreferencesWrapper instance;
    /**
     * sp文件名：此处的文件名和系统的文件名一至。也就是说，文件必须是这个名字
     */
    private String fileName = null;
    /**
     * SharePreferences操作的对象
     */
    private SharedPreferences sharedPreferences;

    /**
     * 设置SharePreferences对象
     *
     * @param fileName
     */
    SharePreferencesWrapper(String fileName) {
        this.fileName = fileName;
        // MyApp.mContext must already be set when the first wrapper is built.
        sharedPreferences = MyApp.mContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String getFileName() {
        return this.fileName;
    }

    /**
     * 保存基本的类型
     *
     * @param key
     *              , 存储的KEY值
     * @param object
     *              ，存储的值（只能是基本类型）
     */
    public void putValue(String key, Object object) {
        // A null value is ignored rather than removing the key; remove2 is the way to delete one.
        if (object == null) {
            return;
        }
        // Any other type, such as Double, matches no branch, yet the empty edit is still
        // committed.
        String type = object.getClass().getSimpleName();
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }

        editor.commit();
    }

    /**
     * 获得基本类型的值
     *
     * @param key          存储的KEY值
     * @param defaultValue 默认值
     * @return
     */
    public Object getValue(String key, Object defaultValue) {
        try {
            // The default's type picks the getter. A null default throws here and null comes back
            // through the catch. A stored value of a different type makes the getter throw
            // ClassCastException, which is caught, and the default is returned.
            String type = defaultValue.getClass().getSimpleName();
            if ("String".equals(type)) {
                return sharedPreferences.getString(key, (String) defaultValue);
            } else if ("Integer".equals(type)) {
                return sharedPreferences.getInt(key, (Integer) defaultValue);
            } else if ("Boolean".equals(type)) {
                return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
            } else if ("Float".equals(type)) {
                return sharedPreferences.getFloat(key, (Float) defaultValue);
            } else if ("Long".equals(type)) {
                return sharedPreferences.getLong(key, (Long) defaultValue);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return defaultValue;
    }

    /**
     * 移除
     *
     * @param key
     */
    public void remove2(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(key).commit();
    }

    /**
     * 保存进行序列化的数据的方法
     * <p>
     * 需要注意的是，保存的对象必须实现了Serializable接口
     * <p>
     * 否则会抛出IllegalArgumentException异常
     * 需要使用可以序列化的包装类，比如HashMap、ArrayList等
     * <p>
     * 这两个集合均实现了Serializable接口
     *
     * @param key  , 存储的KEY值
     * @param obj , 存储的值，必须是实现了序列化的类
     */
    public void putObject(String key, Object obj) {
        if (obj == null) {
            return;
        }
        // Only the top-level object is checked. A field that cannot be serialized fails in
        // writeObject with an IOException, which is printed, and nothing is stored.
        if (obj instanceof Serializable == false) {
            throw new IllegalArgumentException("The object should implements Serializable!");
        }
        ByteArrayOutputStream os = new ByteArrayOutputStream();

        try {
            ObjectOutputStream oos = new ObjectOutputStream(os);
            oos.writeObject(obj);
            byte[] data = os.toByteArray();
            // DEFAULT adds line breaks to the output; getObject decodes with the same flag, so
            // they round-trip.
            byte[] encoded = Base64.encode(data, Base64.DEFAULT);
            putValue(key, new String(encoded));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取一个可序列化的对象
     *
     * @param key 存储的KEY值
     * @return Object
     */
    public Object getObject(String key) {
        String value = sharedPreferences.getString(key, null);

        // A missing or empty value gives null. Failures while opening or reading the object stream
        // are caught and also give null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        byte[] decoded = Base64.decode(value, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(decoded);
        try {
            ObjectInputStream ois = new ObjectInputStream(bis);
            return ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean clearFile() {
        // The file is deleted first. Clearing the prefs and dropping the reference happen only if
        // the delete worked, so on failure the wrapper keeps working with its data.
        if (deleteSpFile(fileName)) {
            sharedPreferences.edit().clear().commit();
            sharedPreferences = null;
            Logger.logInfo(TAG, String.format("删除sp文件成功 : %s", fileName));
            return true;
        } else {
            Logger.logInfo(TAG, String.format("删除sp文件失败 : %s", fileName));
            return false;
        }
    }

    /**
     * 删除sp文件
     * @param name
     */
    public static boolean deleteSpFile(String name) {
        // The path is built by hand. For example, the name "jkdoctor.cfg" maps to
        // shared_prefs/jkdoctor.cfg.xml under the package directory.
        File xmlSP = new File("/data/data/" + MyApp.mContext.getPackageName() + "/shared_prefs", name + ".xml");
        Logger.logInfo(TAG, String.format("sp文件存在吗 : %b  %s", xmlSP.exists(), xmlSP.getAbsolutePath()));
        return xmlSP.delete();
    }

    /**
     * 全删除sp文件
     */
    public static void deleteAllSpFiles() {
        File spDir = new File("/data/data/" + MyApp.mContext.getPackageName() + "/shared_prefs");
        // listFiles returns null when the directory is missing, and deleteRecursively treats that
        // as nothing to do.
        deleteRecursively(spDir.listFiles());
    }

    private static void deleteRecursively(File[] files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A delete that fails, for example on a non-empty directory, leads to deleting its
            // children instead. listFiles returns null for a plain file, which ends that branch.
            if (!file.delete()) {
                deleteRecursively(file.listFiles());
            }
        }
    }
}
