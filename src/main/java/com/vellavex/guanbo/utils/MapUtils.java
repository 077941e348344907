/*
 * Turns an object's public fields into string pairs through reflection, using String.valueOf for
 * each value.
 */
package com.vellavex.guanbo.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 对象转Map，用作请求参数
 */
public class MapUtils {

    /**
     * 公有字段转为Map，字段名为键，跳过静态字段和空值
     */
    public static Map<String, String> bean2Map(Object bean) {
        Map<String, String> map = new HashMap<>();
        // getFields returns public fields only, including inherited public ones; private fields
        // are left out even when they have getters. The HashMap gives no defined order.
        for (Field field : bean.getClass().getFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                Object value = field.get(bean);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
