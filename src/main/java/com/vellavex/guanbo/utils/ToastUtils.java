/*
 * Shows a short toast through the application-wide context from MyApplication, so no Activity is
 * needed.
 */
package com.vellavex.guanbo.utils;

import android.widget.Toast;

import com.vellavex.guanbo.base.MyApplication;

/**
 * Toast工具类，使用全局Context
 */
public class ToastUtils {

    public static void showToast(String msg) {
        Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
