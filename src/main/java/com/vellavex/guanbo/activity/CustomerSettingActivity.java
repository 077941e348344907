/*
 * Settings screen: it shows the app version and the cache size, toggles two switch images, clears
 * the internal cache, opens a help page fetched from the server, checks for an app update and logs
 * out. Every click arrives at one onClick method, which switches on the view id. The update path
 * is asynchronous. The update callback stores the reported AppBean in a field, and the permission
 * listener and onActivityResult later read that field to start the download. The two switch states
 * live only in memory and are reset to true by initData.
 */
package com.vellavex.guanbo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.AppUtils;
import com.vellavex.guanbo.utils.DataCleanUtil;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.util.List;

public class CustomerSettingActivity extends BaseActivity {
    private static final String TAG = "CustomerSettingActivity";
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.rl_upgrade)
    RelativeLayout rlUpgrade;
    @BindView(R.id.view_message_warn)
    View viewMessageWarn;
    @BindView(R.id.rl_message_warn)
    RelativeLayout rlMessageWarn;
    @BindView(R.id.view_auto_pay)
    View viewAutoPay;
    @BindView(R.id.rl_auto_pay)
    RelativeLayout rlAutoPay;
    @BindView(R.id.tv_cache)
    TextView tvCache;
    @BindView(R.id.rl_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.rl_about_us)
    RelativeLayout rlAboutUs;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    /**
     * This request code is shared by the permission request, the settings dialog shown after a
     * denial, and the check in onActivityResult. All three must use the same value.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 400;
    /**
     * Null until the update manager reports a new version; the download paths read its URL after
     * the user grants storage permission.
     */
    private AppBean appBean;

    /**
     * Both flags are in-memory only. Nothing here saves them, so each new instance starts from the
     * true values set in initData.
     */
    private boolean isAutoPayOpen;
    private boolean isMessageOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The version name is read from the installed package, so it always matches the running
        // build.
        tvVersionName.setText(AppUtils.getAppVersionName(this));

        // If measuring the cache throws, the exception is only printed and textCache stays null,
        // so the TextView is given null and shows empty text.
        try {
            textCache = DataCleanUtil.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvCache.setText(textCache);
    }

    @Override
    protected void initData() {
        //初始化
        isMessageOpen = true;
        isAutoPayOpen = true;
    }

    /**
     * Holds the formatted size string from DataCleanUtil; initView is the only place that writes
     * it.
     */
    private String textCache;

    /**
     * These ids must match the six listeners the generated ViewBinder attaches, because that
     * binder is what actually calls this method.
     */
    @OnClick({R.id.rl_message_warn, R.id.rl_auto_pay, R.id.rl_clear_cache, R.id.rl_about_us, R.id.rl_upgrade,
            R.id.btn_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_message_warn:
                // For example, starting from true, the first tap sets false and shows
                // switch_close, and a second tap restores switch_open.
                isMessageOpen = !isMessageOpen;
                viewMessageWarn.setBackgroundResource(isMessageOpen ? R.mipmap.switch_open : R.mipmap.switch_close);
                break;
            case R.id.rl_auto_pay:
                isAutoPayOpen = !isAutoPayOpen;
                viewAutoPay.setBackgroundResource(isAutoPayOpen ? R.mipmap.switch_open : R.mipmap.switch_close);
                break;
            case R.id.rl_clear_cache:
                // After clearing, the label is set to a fixed "0k" instead of being measured
                // again.
                DataCleanUtil.cleanInternalCache(this);
                tvCache.setText("0k");
                break;
            case R.id.rl_about_us:
                // The string is sent as the POSITION form parameter to the help-document request.
                getWeb("60502");
                break;
            case R.id.rl_upgrade:
                checkUpdate();
                break;
            case R.id.btn_logout:
                // The login flag and the token are both reset before the login screen is started.
                SPUtils.put(mContext, "IS_LOGIN", false);
                SPUtils.put(this, "TOKEN", "");
                startActivity(LoginActivity.class);
                break;
        }
    }

    /**
     * Posts the position to the help-document endpoint. Only a response with code 1 and a non-null
     * URL opens WebViewActivity, with the WebBean parcelled under the key "bean". The request is
     * tagged with this activity.
     */
    private void getWeb(String position) {
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.2/app/getHelpDocument")
                .tag(this)
                .params("POSITION", position)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Any other code, and any error, is only logged, so the tap gives no
                        // visible feedback.
                        if (response.body().code == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", response.body().data);
                            if (response.body().data.URL != null) {
                                startActivity(WebViewActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    private void checkUpdate() {
        // The update manager calls back with the update info as a string when a newer version
        // exists; when there is none, nothing happens.
        PgyUpdateManager.register(this, new UpdateManagerListener() {
            @Override
            public void onUpdateAvailable(final String result) {
                final AppBean appBean = getAppBeanFromString(result);
                // The bean goes into the field because the download starts later, from the
                // permission listener or onActivityResult. The positive button asks for storage
                // permission, and the result of that request goes to the listener field.
                CustomerSettingActivity.this.appBean = appBean;
                //有新版本更新
                new CircleDialog.Builder()
                        .setTitle("更新")
                        .setText(appBean.getReleaseNote())
                        .setNegative("取消", null)
                        .setPositive("去更新", view -> AndPermission.with(CustomerSettingActivity.this)
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .requestCode(REQUEST_WRITE_EXTERNAL_STORAGE)
                                .rationale(new RationaleListener() {
                                    @Override
                                    public void showRequestPermissionRationale(int requestCode, final Rationale
                                            rationale) {
                                        // Shown when the permission library reports that a
                                        // rationale is needed; choosing the negative button leaves
                                        // the request unresumed.
                                        new AlertDialog.Builder(CustomerSettingActivity.this)
                                                .setTitle("提示")
                                                .setMessage("我们需要的一些必要权限被禁止，请授权给我们")
                                                .setNegativeButton("就不", null)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int
                                                            which) {
                                                        // Resuming continues the paused permission request,
                                                        // so the system prompt appears after the
                                                        // explanation.
                                                        rationale.resume();
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .callback(listener).start()).show(getSupportFragmentManager());
            }

            @Override
            public void onNoUpdateAvailable() {
                //无更新
            }
        });
    }

    /**
     * onSucceed starts the download only for this screen's request code. onFailed offers to open
     * the app's settings page with the same code, so the user's return is handled in
     * onActivityResult.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
            if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE) {
                UpdateManagerListener.startDownloadTask(CustomerSettingActivity.this, appBean.getDownloadURL());
            }
        }

        @Override
        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            // AndPermission's setting dialog launches the system settings for a result using the
            // given request code.
            AndPermission.defaultSettingDialog(CustomerSettingActivity.this, REQUEST_WRITE_EXTERNAL_STORAGE)
                    .setTitle("提示")
                    .setMessage("我们需要的一些必要权限被禁止，请授权给我们")
                    .setPositiveButton("好")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The download starts after returning from settings only if the storage permission has now
        // been granted.
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE && AndPermission.hasPermission(this,
                "android.permission.WRITE_EXTERNAL_STORAGE")) {
            UpdateManagerListener.startDownloadTask(CustomerSettingActivity.this, appBean.getDownloadURL());
        }
    }
}
