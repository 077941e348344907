/*
 * Every method goes through one private SharedPreferences file. put and get choose the typed
 * accessor by the runtime class of the value or the default, while the bean methods store Gson
 * JSON strings under the key. Each write uses apply, so it changes the in-memory copy at once and
 * is saved to disk in the background. A key must be read with the type it was written with,
 * because the typed getters throw ClassCastException on a mismatch.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * SharedPreferences工具类：基本类型按默认值的类型存取，对象和列表以JSON存储
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "share_data";

    private static final Gson gson = new Gson();

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，根据数据的类型调用对应的方法
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Any other type, such as Double or a bean, is stored as its toString text. A null
            // value goes to putString as null, which removes the key.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    /**
     * 读取数据，返回值的类型与默认值相同
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = getSp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null or String default falls through to getString; a default of any other type is
        // matched as text through toString.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * 保存对象(或列表)，以JSON存储
     */
    public static void putBean(Context context, String key, Object bean) {
        getSp(context).edit().putString(key, gson.toJson(bean)).apply();
    }

    /**
     * 读取对象，没有时返回null
     */
    public static <T> T getBean(Context context, String key, Class<T> clz) {
        String json = getSp(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // The stored text must be JSON that fits clz, or Gson throws.
        return gson.fromJson(json, clz);
    }

    /**
     * 读取putBean保存的列表，没有时返回null
     */
    public static <T> List<T> getList(Context context, String key, Class<T> clz) {
        String json = getSp(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // TypeToken.getParameterized builds List of clz at run time, so Gson creates clz elements
        // instead of generic maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, clz).getType());
    }
}
