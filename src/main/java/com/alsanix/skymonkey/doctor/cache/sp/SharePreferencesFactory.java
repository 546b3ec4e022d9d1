/*
 * Hands out one SharePreferencesWrapper per file name, creating it lazily and caching it in a
 * static map, so repeat requests for the same SpFile or for the default name share one instance.
 * closeWrapper and removeWrapper delete the file through the wrapper and then drop it from the
 * map, after which the next request for that name opens a fresh wrapper.
 */
package com.alsanix.skymonkey.doctor.cache.sp;

import java.util.HashMap;
import java.util.Map;

/**
 * SharePreferencesWrapper 工厂
 * app持久化存储，三种类型，请分开自行选择。
 */

public final class SharePreferencesFactory {

    /**
     * Created on the first getWrapper call and keyed by file name.
     */
    private static Map<String, SharePreferencesWrapper> wrappers = null;

    /**
     * 根据SharePreferencesWrapper的DEFAULT_FILE获得sp。
     * 该方法已经废弃，
     * 设置了三种类型sp，持久存储，请根据业务选择存取
     * @return
     */
    @Deprecated
    public static SharePreferencesWrapper getDefault() {
        return getWrapper(SharePreferencesWrapper.DEFAULT_FILE);
    }

    /**
     * 用户配置信息
     * @return
     */
    public static SharePreferencesWrapper getUserConfig(){
        return getWrapperByFile(SpFile.USER_CONFIG);
    }

    /**
     * app 应用层自己的配置信息、标识
     * @return
     */
    public static SharePreferencesWrapper getAppConfig(){
        return getWrapperByFile(SpFile.APP_CONFIG);
    }

    /**
     * temp 临时保存一些不重要的信息
     * @return
     */
    public static SharePreferencesWrapper getTempVar(){
        return getWrapperByFile(SpFile.TEMP_VAR);
    }

    /**
     * 获得一个SharePreferences的包装类。该类只是将SharedPreferences作为成员。并做了部分包装
     *
     * @param name
     *            文件名
     */
    private static SharePreferencesWrapper getWrapper(String name) {

        if (wrappers == null) {
            wrappers = new HashMap<String, SharePreferencesWrapper>();
        }
        if (wrappers.get(name) == null) {
            SharePreferencesWrapper wrapper = new SharePreferencesWrapper(name);
            wrappers.put(name, wrapper);
        }
        return wrappers.get(name);
    }

    /**
     * 根据sp文件枚举获取sp的方法。
     * @param eSpFile
     * sp文件枚举
     * @return
     */
    private static SharePreferencesWrapper getWrapperByFile(SpFile eSpFile){
        return getWrapper(eSpFile.getSpFileName());
    }

    /**
     * 清空sp文件并移除包装类
     */
    public static void closeWrapper(SharePreferencesWrapper wrapper) {
        if (null != wrapper) {
            wrapper.clearFile();
            // removeWrapperByName looks the wrapper up again and calls clearFile a second time. If
            // the first delete succeeded, the file is already gone, so this second delete returns
            // false and changes nothing.
            removeWrapperByName(wrapper.getFileName());
        }
    }

    /**
     * 移除
     * @param name
     */
    private static boolean removeWrapperByName(String name) {
        // An uncached name makes getWrapper open a new wrapper just to clear it. Because the entry
        // is always present by then, the method returns true whenever it returns normally.
        SharePreferencesWrapper wrapper = getWrapper(name);//私有方法内先拿 再清空
        boolean removeRes = false;
        if (null != wrapper) {
            wrapper.clearFile();
            removeRes = wrappers.remove(name) != null;
        }
        return removeRes;
    }

    /**
     * 清理
     */
    public static boolean removeWrapper(SpFile spFile) {
        return removeWrapperByName(spFile.getSpFileName());
    }
}
