/*
 * Provides the shared fragment setup. onAttach stores the context and the host activity;
 * onCreateView inflates the subclass layout, binds ButterKnife to it and runs initData before
 * returning the view. The navigation helpers mirror BaseActivity's: each launch runs 800 ms later
 * on a new Timer, and there are no login-gated variants. Getters read stored login values from
 * preferences.
 */
package com.vellavex.guanbo.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.vellavex.guanbo.utils.SPUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseFragment extends Fragment  {
    /**
     * Set in onAttach(Context); used by the launch helpers and the preference getters.
     */
    protected Context mContext;
    /**
     * The support library's onAttach(Context) calls this overload when the host is an Activity,
     * which sets the field that startActivityAndFinish uses.
     */
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // With no container, no view is inflated, and initData is not called.
        if (container == null) {
            return null;
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // Runs after binding, so bound fields are ready, but before the view is attached.
        initData();
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Override for logic binding
     */
    protected abstract void initData();

    protected void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 跳转页面
     *  @param clz 所跳转的目的Activity类
     * @param returnMessage Bundle
     */
    protected void startActivity(final Class<?> clz, final Bundle returnMessage) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Built from the stored context when the 800 ms timer fires.
                Intent intent = new Intent(mContext, clz);
                if (returnMessage != null) {
                    intent.putExtras(returnMessage);
                }
                // Through the activity, since the fragment may be detached by the time this runs
                mContext.startActivity(intent);
            }
        }, 800);
    }

    protected void startActivityAndFinish(Class<?> clz) {
        startActivityAndFinish(clz, null);
    }

    protected void startActivityAndFinish(Class<?> clz, Bundle returnMessage) {
        startActivity(clz, returnMessage);
        // The host finishes immediately; the launch scheduled above still fires later through
        // mContext.
        mActivity.finish();
    }

    /**
     * 跳转页面
     *  @param clz 所跳转的目的Activity类
     * @param requestCode 添加activityForResult
     */
    protected void startActivityForResult(final Class<?> clz, final int requestCode) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, clz);
                // Resolves to Fragment.startActivityForResult, so the result is delivered to this
                // fragment's onActivityResult.
                startActivityForResult(intent, requestCode);
            }
        }, 800);

    }

    /**
     * 跳转页面
     *  @param clz 所跳转的目的Activity类
     * @param bundle Bundle
     * @param requestCode 添加activityForResult
     */
    protected void startActivityForResult(final Class<?> clz, final int requestCode,
            final Bundle bundle) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, clz);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, requestCode);
            }
        }, 800);
    }

    /* ***************************************
    * 获取用户登录信息
    *
    */
    /**
     * 获取用户名(登陆名称)
     */
    protected String getUserName() {
        return (String) SPUtils.get(mContext, "username", "");
    }

    protected String getUserID() {
        return (String) SPUtils.get(mContext, "USER_ID", "");
    }

    protected String getENTERPRISEID() {
        // Returns an empty string when no enterprise id is stored, like the other getters.
        return (String) SPUtils.get(mContext, "ENTERPRISE_ID", "");
    }

    protected String getTOKEN() {
        return (String) SPUtils.get(mContext, "TOKEN", "");
    }

    protected String getRoleID() {
        return (String) SPUtils.get(mContext, "ROLE_ID", "");
    }

}
