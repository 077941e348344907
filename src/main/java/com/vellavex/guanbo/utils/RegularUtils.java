/*
 * String checks built on String.matches, which must match the whole input, plus a small
 * query-string parser. Each validator returns false for null.
 */
package com.vellavex.guanbo.utils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 正则校验工具类
 */
public class RegularUtils {

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean isMobile(String mobile) {
        // The second digit must be 3 to 9, so "13800000000" passes while "12345678901" fails.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    /**
     * 身份证号：15位数字，或17位数字加一位数字/X
     */
    public static boolean validateIdCard(String idCard) {
        return idCard != null && idCard.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * 设备MAC地址：XX:XX:XX:XX:XX:XX，大写十六进制(蓝牙连接只认大写)
     */
    public static boolean validateIsMac(String mac) {
        // Lowercase hex and dash separators both fail, so "aa:bb:cc:dd:ee:ff" is rejected.
        return mac != null && mac.matches("^([0-9A-F]{2}:){5}[0-9A-F]{2}$");
    }

    /**
     * 解析URL中的参数，参数名转为小写，值保持原样
     */
    public static Map<String, String> URLRequest(String url) {
        Map<String, String> mapRequest = new HashMap<>();
        // Only the text after the first question mark is parsed; without one the map stays empty.
        int index = url.indexOf('?');
        if (index < 0) {
            return mapRequest;
        }
        for (String param : url.substring(index + 1).split("&")) {
            // Limit 2 keeps any further equals signs in the value: "a=b=c" gives key a and value
            // "b=c". "a=" keeps an empty value, while a bare "a" or an empty key is skipped.
            // Values are not URL-decoded, and a later duplicate key overwrites an earlier one.
            String[] keyValue = param.split("=", 2);
            if (keyValue.length == 2 && keyValue[0].length() > 0) {
                mapRequest.put(keyValue[0].toLowerCase(Locale.US), keyValue[1]);
            }
        }
        return mapRequest;
    }
}
