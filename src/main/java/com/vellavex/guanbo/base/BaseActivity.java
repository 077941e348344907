/*
 * Provides the shared lifecycle for the app's screens. onCreate optionally tints the status bar,
 * inflates the subclass layout, binds views with ButterKnife, registers with two activity
 * managers, and then calls initView before initData. Each onResume, unless the static baseTag is
 * 1, posts the stored user id and token to a server check; when the reply code is 1 or 2, it
 * clears the login state and shows a warning popup. Navigation helpers delay each launch by 800 ms
 * on a Timer, and the login-gated variants read IS_LOGIN when the timer fires. The class also
 * offers preference-backed user getters, a progress dialog pair and a touch filter against rapid
 * repeat presses.
 */
package com.vellavex.guanbo.base;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.ScannerActivity;
import com.vellavex.guanbo.bean.LoginOutBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.LoginOutPopWarn;
import com.vellavex.guanbo.utils.ActivityMn;
import com.vellavex.guanbo.utils.AppManager;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.SystemBarTintManager;
import com.ycl.tabview.library.TabViewUtil;
import com.zhy.autolayout.AutoLayoutActivity;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 基Activity
 */

public abstract class BaseActivity extends AutoLayoutActivity {
    private final String TAG = "BaseActivity";

    /**
     * Set to this in onCreate so that anonymous callbacks and timer tasks can use the activity as
     * a Context.
     */
    protected BaseActivity mContext;

    /**
     * Replaced on every showProgress call; dismissProgress acts only on the latest dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Time in ms of the previous ACTION_DOWN, read and overwritten by isFastDoubleClick; it starts
     * at 0, so the first touch always passes.
     */
    private long lastClickTime;

    /**
     * Static, so one value is shared by every screen; when it equals 1, onResume skips the
     * logout-status request, and any other value, including the default 0, sends it.
     */
    public static int baseTag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A return of 0 from getStatusBarTintColor means no tint; subclasses return a color
        // resource to get a translucent, tinted status bar.
        if (getStatusBarTintColor() != 0){
            // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep the
            // default bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentStatus(true);
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(getStatusBarTintColor());//通知栏所需颜色
            }
        }

        // Assigned before setContentView and the init hooks, so initView and initData can already
        // rely on mContext.
        mContext = this;
        setContentView(getLayoutId());
        // ButterKnife looks views up in the inflated layout, so binding must follow setContentView
        // and precede initView.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initView(savedInstanceState);
        initData();
        ActivityMn.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "baseTag" + baseTag);
        if (baseTag != 1){
            LoginOutBean loginOutBean = new LoginOutBean();
            loginOutBean.USER_ID = (String) SPUtils.get(mContext, "USER_ID", "");
            loginOutBean.TOKEN = (String) SPUtils.get(mContext, "TOKEN", "");
            // Tagging the request with this activity lets OkGo requests be cancelled by tag for
            // this screen.
            PostRequest<MyResponse<String>> postRequest = OkGo.<MyResponse<String>>post("http://203.0.113.10/app/loginoutFlag").tag(this);
            postRequest.params(MapUtils.bean2Map(loginOutBean), true).execute(new JsonCallBack<MyResponse<String>>() {
                @Override
                public void onSuccess(Response<MyResponse<String>> response) {
                    LogUtil.d("BaseActivity", "onSuccess: " + response.body());
                    // Codes 1 and 2 get the same handling and differ only in the message; any
                    // other code, and a successful check, leaves the login state untouched.
                    if (response.body().code == 1) {
                        LoginOutPopWarn layout = new LoginOutPopWarn(mContext);
                        // A new, unattached Button is passed only as the anchor argument to
                        // showPopupWindow.
                        Button btn_test = new Button(mContext);
                        // Clearing IS_LOGIN and TOKEN makes the login-gated startActivity
                        // overloads route to LoginActivity afterwards; USER_ID is kept.
                        SPUtils.put(mContext, "IS_LOGIN", false);
                        SPUtils.put(mContext, "TOKEN", "");
                        layout.showPopupWindow(btn_test, "账号已经注销,请重新登录");
                    }
                    if (response.body().code == 2) {
                        LoginOutPopWarn layout = new LoginOutPopWarn(mContext);
                        Button btn_test = new Button(mContext);
                        SPUtils.put(mContext, "IS_LOGIN", false);
                        SPUtils.put(mContext, "TOKEN", "");
                        layout.showPopupWindow(btn_test, "您已成为合伙人,请重新登录");
                    }
                }

                @Override
                public void onError(Response<MyResponse<String>> response) {
                    // Network or parse errors are only logged, so the user stays logged in
                    // locally.
                    LogUtil.d("BaseActivity", "onError: " + response.body());
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from both managers, mirroring the two registrations in onCreate.
        AppManager.getAppManager().finishActivity(this);
        ActivityMn.remove(this);
    }

    /**
     * 布局资源文件id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Override for view setup
     *
     * @param savedInstanceState
     */
    protected abstract void initView(Bundle savedInstanceState);

    /**
     * Override for logic binding
     */
    protected abstract void initData();

    /**
     * Delegates to the delayed overload with no extras, so this launch also waits 800 ms.
     */
    protected void startActivity(Class<?> clz) {
        startActivity(clz, null);
    }

    /**
     * 跳转页面
     *
     * @param clz 所跳转的目的Activity类
     * @param returnMessage Bundle
     */
    protected void startActivity(final Class<?> clz, final Bundle returnMessage) {
        // A new Timer is created per call, so repeated calls each schedule their own launch 800 ms
        // later.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(mContext, clz);
                if (returnMessage != null) {
                    intent.putExtras(returnMessage);
                }
                // Resolves to Activity.startActivity(Intent), not to this class's overloads, so no
                // second delay is added here.
                startActivity(intent);
            }
        }, 800);
    }

    protected void startActivityAndFinish(Class<?> clz) {
        startActivityAndFinish(clz, null);
    }

    /**
     * finish() runs immediately, about 800 ms before the scheduled launch fires.
     */
    protected void startActivityAndFinish(Class<?> clz, Bundle returnMessage) {
        startActivity(clz, returnMessage);
        finish();
    }

    /**
     * 跳转页面
     *
     * @param clz 所跳转的目的Activity类
     * @param requestCode 添加activityForResult
     */
    protected void startActivityForResult(final Class<?> clz, final int requestCode) {
        // The result comes back through this activity's onActivityResult with the same
        // requestCode.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(BaseActivity.this, clz);
                startActivityForResult(intent, requestCode);
            }
        }, 800);
    }

    /**
     * 跳转页面
     *
     * @param clz 所跳转的目的Activity类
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

    /**
     * 登陆跳转页面
     *
     * @param clz 所跳转的目的Activity类
     * @param flag 登陆标志
     */
    protected void startActivity(final Class<?> clz, final int flag) {
        // The login state is read when the timer fires, not when the method is called; when logged
        // out, flag is passed to LoginActivity as the ACTIVITY_FLAG extra.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Boolean isLogin = (Boolean) SPUtils.get(BaseActivity.this, "IS_LOGIN", false);
                if (!isLogin) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("ACTIVITY_FLAG", flag);
                    BaseActivity.this.startActivity(intent);
                } else {
                    // This overload schedules another 800 ms timer, so a logged-in launch takes
                    // about 1600 ms in all.
                    BaseActivity.this.startActivity(clz);
                }
            }
        }, 800);
    }

    /**
     * 登录跳转页面
     *
     * @param clz 所跳转的目的Activity类
     * @param bundle Bundle
     * @param flag 登陆标志
     */
    protected void startActivity(final Class<?> clz, final int flag, final Bundle bundle) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Boolean isLogin = (Boolean) SPUtils.get(BaseActivity.this, "IS_LOGIN", false);
                if (!isLogin) {
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("ACTIVITY_FLAG", flag);
                    BaseActivity.this.startActivity(intent);
                } else {
                    // Same as above: the delayed overload adds a second 800 ms wait after the
                    // login check.
                    BaseActivity.this.startActivity(clz, bundle);
                }
            }
        }, 800);
    }

    /**
     * Maps 1, 2 and 3 to MainActivity, MyActivity and ScannerActivity, each finishing this screen;
     * any other value does nothing.
     */
    protected void startActivity(int which) {
        switch (which) {
            case 1:
                startActivityAndFinish(MainActivity.class);
                break;
            case 2:
                startActivityAndFinish(MyActivity.class);
                break;
            case 3:
                startActivityAndFinish(ScannerActivity.class);
                break;

        }
    }

    /**
     * Sets or clears only the translucent-status bit and keeps the other window flags; onCreate
     * calls it only with true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Uses reflection on TabLayout's private mTabStrip and each tab's mTextView to shrink every
     * tab to its text width with 50 dp on each side. If a field name is not found, the stack trace
     * is printed and the tabs that were not yet processed keep their layout.
     */
    public static void setTabLine(final TabLayout tabLayout) {
        // Posting defers the work until the view is attached and usually laid out, so the text
        // widths are already known.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Field tabStrip = tabLayout.getClass().getDeclaredField("mTabStrip");
                    tabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
                    //左右边距为50dp的分割线
                    int margin = TabViewUtil.dp2px(tabLayout.getContext(), 50);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        Field textView = child.getClass().getDeclaredField("mTextView");
                        textView.setAccessible(true);
                        TextView mtextView = (TextView) textView.get(child);
                        // Padding is zeroed so that the tab's width can equal its text width.
                        child.setPadding(0, 0, 0, 0);
                        int width = mtextView.getWidth();
                        //未布局时测量TextView的宽度
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED for both dimensions, which yields
                            // the text's natural width.
                            mtextView.measure(0, 0);
                            width = mtextView.getMeasuredWidth();
                        }
                        //拿到父组件的LayoutParams进行修改
                        LinearLayout.LayoutParams parmas =
                                (LinearLayout.LayoutParams) child.getLayoutParams();
                        // Example: with 120 px of text and 50 dp equal to 100 px at density 2,
                        // each tab takes 100 + 120 + 100 = 320 px.
                        parmas.width = width;
                        parmas.leftMargin = margin;
                        parmas.rightMargin = margin;
                        child.setLayoutParams(parmas);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置是否状态栏透明，来自定义状态栏颜色.
     */
    @ColorRes
    protected int getStatusBarTintColor(){
        // Default 0 disables tinting; see onCreate.
        return 0;
    }

    /* ***************************************
    * 获取用户登录信息
    *
    */
    /**
     * 获取用户名(登陆名称)
     */
    protected String getUserName() {
        // Each preference getter returns an empty string when the key was never stored.
        return (String) SPUtils.get(mContext, "username", "");
    }

    /**
     * 设置登陆名称
     */
    protected void setUserName(String username) {
        SPUtils.put(mContext, "username", username);
    }

    protected String getRoleId() {
       return (String) SPUtils.get(mContext, "ROLE_ID",  "");
    }

    protected String getUserID() {
        return (String) SPUtils.get(mContext, "USER_ID",  "");
    }

    protected String getTOKEN() {
        return (String) SPUtils.get(mContext, "TOKEN",  "");
    }

    /**
     * The key is the login name plus "UserInfoBean", e.g. "demo" gives "demoUserInfoBean"; with no
     * stored name, it is just "UserInfoBean".
     */
    protected UserInfoBean getUserInfoBean() {
        //按用户名读取保存的用户对象
        return SPUtils.getBean(this, getUserName() + "UserInfoBean",
                UserInfoBean.class);
    }

    /**
     * 进度条显示
     * 含说明文字
     * @param text --- Message
     */
    protected void showProgress(final String text) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(text);
        // Cancelable, so the back key can close the dialog before dismissProgress runs.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * 进度条不在显示
     */

    protected void dismissProgress() {
        // The null check covers a call made before any showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked; returning true consumes it, so no view sees that press,
        // while move and up events still pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isFastDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * lastClickTime is updated even when a double click is reported. Example: downs at 1000, 1250
     * and 1400 ms give gaps of 250 and 150, so both later presses are swallowed.
     */
    public boolean isFastDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        lastClickTime = currentTimeMillis;
        return timeD <= 300;
    }
}
