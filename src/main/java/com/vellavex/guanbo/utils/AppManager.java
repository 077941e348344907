/*
 * Lazily creates one shared AppManager whose static stack records activities as they are added.
 * finishActivity both drops an activity from the stack and finishes it.
 */
package com.vellavex.guanbo.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity栈管理
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 移出并结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // The stack entry is removed even when the activity is already finishing; only the
            // finish call is skipped then.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
