/*
 * Two kinds of navigation helper. One starts a screen and finishes the caller. The other checks
 * the IS_LOGIN flag in SPUtils and, when it is false, opens LoginActivity carrying ACTIVITY_FLAG
 * instead of the requested screen.
 */
package com.vellavex.guanbo.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vellavex.guanbo.activity.LoginActivity;

/**
 * 页面跳转工具类
 */
public class IntentUtils {

    public static void startActivityAndFinish(Activity activity, Class<?> clz) {
        startActivityAndFinish(activity, clz, null);
    }

    /**
     * 跳转页面并关闭当前页面
     */
    public static void startActivityAndFinish(Activity activity, Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(activity, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
        // finish only schedules the caller's end, so the new activity is started before the
        // current one goes away.
        activity.finish();
    }

    /**
     * 登录跳转页面，同BaseActivity.startActivity(clz, flag, bundle)：未登录时打开登录页
     *
     * @param flag 登陆标志，登录后按它跳转
     */
    public static void startActivity(Activity activity, Class<?> clz, Bundle bundle, int flag) {
        Intent intent;
        // The false default makes SPUtils return a Boolean, so the cast holds when the key is
        // missing. On the login path the bundle is not passed on; only the flag is.
        if (!(Boolean) SPUtils.get(activity, "IS_LOGIN", false)) {
            intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("ACTIVITY_FLAG", flag);
        } else {
            intent = new Intent(activity, clz);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }
        activity.startActivity(intent);
    }
}
