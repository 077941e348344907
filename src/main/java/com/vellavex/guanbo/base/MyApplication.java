/*
 * Process-wide setup: onCreate stores the application context and a Handler bound to the main
 * looper in static fields, then initializes the database through GreenDaoManager.
 */
package com.vellavex.guanbo.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vellavex.guanbo.utils.GreenDaoManager;

/**
 * 全局Application：提供全局Context和主线程Handler，初始化数据库（含省市区数据）
 */
public class MyApplication extends Application {
    private static Context context;
    private static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static getters return null until onCreate has run.
        context = getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        GreenDaoManager.init();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 主线程Handler
     */
    public static Handler getHandler() {
        return handler;
    }
}
