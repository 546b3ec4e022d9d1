/*
 * Gives Retrofit a converter factory that decodes every response body with
 * GsonResponseBodyConverter, using one shared Gson.
 */
package com.alsanix.skymonkey.doctor.http;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 使用 Gson 转换 ResponseBody 的工厂类
 */
public class ResponseConvertFactory extends Converter.Factory {


    private final Gson gson;

    public static ResponseConvertFactory create() {
        return create(new Gson());
    }

    public static ResponseConvertFactory create(Gson gson) {
        return new ResponseConvertFactory(gson);
    }

    private ResponseConvertFactory(Gson gson) {
        // Rejecting null here means no converter ever receives a null Gson.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The same converter kind is returned for every type; annotations and retrofit are
        // ignored.
        return new GsonResponseBodyConverter<>(gson, type);
    }

}
