/*
 * Keeps a static, process-wide list of activities that callers add and remove. remove drops only
 * the first matching entry, so an activity added twice needs two removes.
 */
package com.vellavex.guanbo.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开Activity的列表
 */
public class ActivityMn {
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void remove(Activity activity) {
        activities.remove(activity);
    }
}
