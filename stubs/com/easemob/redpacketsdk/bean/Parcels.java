/* Stand-in for the Easemob red-packet SDK (com.easemob.redpacketsdk.bean): parcels the beans as their JSON. */
package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

final class Parcels {
    private static final Gson GSON = new Gson();

    static void write(Object bean, Parcel dest) {
        dest.writeString(GSON.toJson(bean));
    }

    static <T> Parcelable.Creator<T> creator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override
            public T createFromParcel(Parcel source) {
                return GSON.fromJson(source.readString(), type);
            }

            @SuppressWarnings("unchecked")
            @Override
            public T[] newArray(int size) {
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
