/*
 * Converts an HTTP response body to the target type with Gson. It reads the whole body into a
 * string, logs it under the Network tag, then parses it against the stored Type.
 */
package com.alsanix.skymonkey.doctor.http;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gs;
    private final Type type;

    GsonResponseBodyConverter(Gson gs, Type type) {
        this.gs = gs;
        this.type = type;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody body) throws IOException {

        // string() reads the body to its end, so the body cannot be read a second time afterwards.
        String response = body.string();
        Log.d("Network", "response>>" + response);
        return (T) gs.fromJson(response, this.type);

    }
}
