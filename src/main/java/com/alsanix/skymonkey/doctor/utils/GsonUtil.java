/*
 * Thin helpers around Gson for turning JSON into objects or lists and objects back into JSON, each
 * building a new Gson per call. Only fromJson2 catches parse errors, returning null; fromJsonList
 * and fromStreamList let Gson's exceptions reach the caller.
 */
package com.alsanix.skymonkey.doctor.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class GsonUtil {

    /**
     * 使用gson.fromjson方法
     *
     * @param result json字符串
     * @param c      类对象
     * @param <T>    任意类型的自定义对象,如果失败返回null
     * @return T
     */
    public static <T> T fromJson2(String result, Class<T> c) {
        // serializeNulls affects only writing, so parsing here behaves like a default Gson.
        Gson mGson = new GsonBuilder().serializeNulls().create();
        T m;
        try {
            m = mGson.fromJson(result, c);
        } catch (Exception e) {
            e.printStackTrace();
            m = null;
        }
        return m;
    }

    /**
     * 使用gson.fromjson方法
     *
     * @param content json字符串
     * @param type    列表类型
     * @return List
     */
    public static <T> T fromJsonList(String content, Type type) {
        Gson gson = new Gson();
        T info = gson.fromJson(content, type);
        return info;
    }

    /**
     * 将json输入流转换为List
     */
    public static List<?> fromStreamList(InputStream is, Type type) {
        Gson gson = new Gson();
        // The stream is read with the platform default charset and is not closed here; the caller
        // keeps ownership of it.
        List<?> info = gson.fromJson(new InputStreamReader(is), type);
        return info;
    }

    /**
     * 生成json字符串
     *
     * @param object ...
     * @return json
     */
    public static String toJson2(Object object) {
        // A null object gives an empty string rather than the JSON text "null".
        if (null == object) {
            return "";
        }
        Gson mGson = new Gson();
        return mGson.toJson(object);
    }

    /**
     * 生成json字符串（去除头部，剩余数组数据）
     *
     * @param object ...
     * @return json
     */
    public static String toJsonArray(Object object) {
        String json = toJson2(object);
        StringBuffer buffer = new StringBuffer();
        // Keeps the text from the first '[' to the last ']': {"items":[1,2],"n":3} gives [1,2], a
        // plain list comes back whole, and JSON with no array gives "".
        int start = json.indexOf("[");
        int end = json.lastIndexOf("]");
        if (start < 0 || end < start) {
            return "";
        }
        buffer.append(json.substring(start, end + 1));
        return buffer.toString();
    }
}
