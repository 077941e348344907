/*
 * Scans QR codes and acts on the decoded text. Text that passes the MAC check goes to the boot
 * presenter to bind a device; any other text is read as URL parameters naming an inviter's user id
 * and role id. The flag from the launching intent decides what happens with a parsed inviter:
 * transfer mode returns it to the caller as the activity result, and other modes send an invite
 * request. After a failed or finished attempt the scanner view is restarted so the next code can
 * be decoded, both in the presenter callbacks and in the invite response. Clicks open a help page,
 * open manual serial entry or toggle the flashlight.
 */
package com.vellavex.guanbo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.zxing.scanner.OnScannerCompletionListener;
import com.mylhyl.zxing.scanner.ScannerView;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.TransferBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.presenter.BootPresenter;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.RegularUtils;

import java.util.Map;

/**
 * 扫描绑定设备activity
 */
public class ScannerActivity extends BaseActivity implements OnScannerCompletionListener {
    private static final String TAG = "ScannerActivity";
    @BindView(R.id.scanner_view)
    ScannerView scannerView;//扫码控件
    @BindView(R.id.ll_machine_number)
    LinearLayout llMachineNumber;//输入序列号布局
    @BindView(R.id.ll_flashlight)
    LinearLayout llFlashlight;//闪光灯布局
    @BindView(R.id.tv_help)
    TextView tvHelp;//帮助
    @BindView(R.id.tv_flashlight)
    TextView tvFlashlight;//闪光灯tv

    /**
     * Starts off; each flashlight click flips it and passes the new value to the scanner view.
     */
    private boolean isOpen = false;//闪光灯状态
    /**
     * Intent extra key holding one of the three scan-type constants below; it is also forwarded to
     * the manual serial entry screen.
     */
    public static final String scanner = "scanner";
    public static final int NORMAL_TAG = 0;//普通扫描
    public static final int TRANSFER_TAG = 1;//转让扫描
    public static final int ACTIVATION_TAG = 2;//激活码扫描
    /**
     * Stays NORMAL_TAG when the activity is launched without extras.
     */
    private int flag = NORMAL_TAG;//扫描类型
    private Result mLastResult;//上次扫码结果
    private BootPresenter bootPresenter;//绑定设备
    private PopWarn popWarn;
    /**
     * Cleared in onDestroy so the connection-failure popup is not shown once the activity is being
     * destroyed.
     */
    private boolean isRun = true;
    private Handler handler;
    // 每5秒重新开始一次解码
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The task reposts itself before restarting the preview, so once posted it repeats
            // until it is removed from the shared handler.
            handler.postDelayed(task, 5000);
            scannerView.restartPreviewAfterDelay(0);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scanner;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Registers this activity so that OnScannerCompletion receives each decoded result.
        scannerView.setOnScannerCompletionListener(this);
        scannerView.setMediaResId(R.raw.weixin_beep);//设置扫描成功的声音
        scannerView.setDrawText("", false);//扫描成功后桌面描述文字
        scannerView.setScanMode("QR_CODE");//设置扫码格式
        scannerView.isScanFullScreen(false);//设置全屏扫描
        scannerView.isHideLaserFrame(false);//设置隐藏扫描框
        scannerView.setLaserLineResId(R.mipmap.wx_scan_line);//线图
    }

    @Override
    protected void initData() {
        popWarn = new PopWarn(this);
        bootPresenter = new BootPresenter(this);//绑定辅助类
        // Application-wide handler, used to schedule the periodic restart task.
        handler = MyApplication.getHandler();
        //绑定回调
        bootPresenter.setOnBootListener(new BootPresenter.OnBootListener() {
            @Override
            public void bootFailed(int code, String msg) {
                vibrate();// 手机震动
                //清除最后一次解码结果并进行下一次解码
                scannerView.restartPreviewAfterDelay(3);
                dismissProgress();
                // Only failure code 10 raises a popup, and only while isRun is still true; other
                // codes just vibrate and restart scanning.
                if (code == 10) {
                    if (isRun)
                        new PopWarn(mContext).showPopupWindow(tvHelp, "\u8fde\u63a5\u8bbe\u5907\u5931\u8d25,\u8bf7\u9760\u8fd1\u8bbe\u5907\u91cd\u8bd5");
                }
            }

            @Override
            public void bootSuccess() {
                vibrate();// 手机震动
                //清除最后一次解码结果并进行下一次解码
                scannerView.restartPreviewAfterDelay(3);
                dismissProgress();
            }
        });
        // In transfer mode the manual serial entry is hidden, leaving a scanned inviter code as
        // the only way to produce a result.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            flag = bundle.getInt(scanner);
            if (flag == TRANSFER_TAG) llMachineNumber.setVisibility(View.GONE);//清除序列号输入
        }
    }

    @Override
    public void OnScannerCompletion(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        LogUtil.d(TAG, "\u8bc6\u522b\u7ed3\u679c: " + rawResult.getText());
        // Trimmed so that surrounding whitespace in the code does not break the MAC match or the
        // parameter parsing.
        String url = rawResult.getText().trim();
        // A MAC-shaped text is passed to the presenter together with the current flag; its outcome
        // comes back through the boot listener set in initData.
        if (RegularUtils.validateIsMac(url)) {
            LogUtil.d(TAG, "mac\u5730\u5740\u8fde\u63a5...");
            bootPresenter.findPidByEid(getUserID(), url, scannerView, flag);
        } else {
            LogUtil.d(TAG, "\u8bc6\u522b\u4e2a\u4eba\u4fe1\u606f");
            // Any other text is read as URL parameters: user_id and role_id are required, while
            // phone and name are copied as they are, even when null.
            Map<String,String> request=RegularUtils.URLRequest(url);
            Log.d(TAG, "\u4e2a\u4eba\u4fe1\u606f: "+request);
            TransferBean transferBean = new TransferBean();//转让bean
            transferBean.CUSTOMER_INFO_ID=request.get("user_id");//邀请人id
            // A missing user id or role id rejects the code and restarts decoding at once, with no
            // popup or vibration.
            if (TextUtils.isEmpty(transferBean.CUSTOMER_INFO_ID)) {
                LogUtil.d(TAG, "\u8bc6\u522b\u7ed3\u679c: \u7528\u6237id\u4e3a\u7a7a");
                scannerView.restartPreviewAfterDelay(0);
                return;
            }
            transferBean.ROLE_ID=request.get("role_id");//邀请人角色id
            if (TextUtils.isEmpty(transferBean.ROLE_ID)) {
                LogUtil.d(TAG, "\u8bc6\u522b\u7ed3\u679c: \u89d2\u8272id\u4e3a\u7a7a");
                scannerView.restartPreviewAfterDelay(0);
                return;
            }
            transferBean.PHONE=request.get("phone");//手机号
            transferBean.NIKE_NAME=request.get("name");//姓名
            LogUtil.d(TAG, "\u8bc6\u522b\u59d3\u540d"+request.get("name"));
            // Transfer mode hands the bean back to the caller with RESULT_OK and closes. Normal
            // and activation modes send an invite with the current user as invitee.
            if (flag == TRANSFER_TAG) {
                Intent intent = new Intent();
                intent.putExtra("bean",transferBean);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                inviteFriends(transferBean.CUSTOMER_INFO_ID,transferBean.ROLE_ID);
            }
        }
    }

    @Override
    protected void onResume() {
        // The scanner view follows the activity lifecycle: it is resumed here and paused in
        // onPause.
        scannerView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.onPause();
    }

    @OnClick({R.id.ll_machine_number, R.id.ll_flashlight, R.id.tv_help})
    public void onClick(View view) {
        // Dispatches on view id because this one method serves all three clickable views bound by
        // the view binder.
        switch (view.getId()) {
            case R.id.tv_help://获取帮助文档
                getWeb();
                break;
            case R.id.ll_machine_number://输入序列号
                // The current scan flag is passed on so manual entry keeps the same mode; this
                // screen then finishes instead of staying in the back stack.
                Bundle bundle = new Bundle();
                bundle.putInt(scanner, flag);
                startActivityAndFinish(InputMachineNumberActivity.class, bundle);
                break;
            case R.id.ll_flashlight://闪光灯
                // The state flips first, then the new value drives both the torch and the icon, so
                // the two stay in step.
                isOpen = !isOpen;
                scannerView.toggleLight(isOpen);
                tvFlashlight.setBackgroundResource(isOpen ? R.drawable.scanner_flashlight_pressed : R.drawable.scanner_flashlight_normal);
                break;
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds.
        vibrator.vibrate(200);
    }

    /**
     * 获取帮助文档
     */
    private void getWeb() {
        // Posts the help position code. When the reply code is 1 and carries a URL, it opens
        // WebViewActivity with the returned bean under key "bean"; errors are only logged.
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.1/app/getHelpDocument")
                .tag(this)
                .params("POSITION", "60101")
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("bean", response.body().data);
                            if (response.body().data.URL != null)
                                startActivity(WebViewActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isRun = false;
    }

    /**
     * Sends the inviter ids from the scanned code, with the current user's id and role id as
     * invitee. Reply code 1 shows a success popup and leaves the scanner stopped. Any other code,
     * or a network error, vibrates and restarts decoding; other codes also show the server
     * message.
     */
    private void inviteFriends(String inviterId, String inviterRoleId) {
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/inviteFriends")
                .tag(this)
                .params("INVITER_ID", inviterId)
                .params("INVITER_ROLE_ID", inviterRoleId)
                .params("INVITEE_ID", getUserID())
                .params("INVITEE_ROLE_ID",getRoleId())
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            popWarn.showPopupWindow(tvHelp, "\u60a8\u5df2\u88ab\u9080\u8bf7\u6210\u529f");
                        } else {
                            vibrate();// 手机震动
                            //清除最后一次解码结果并进行下一次解码
                            scannerView.restartPreviewAfterDelay(0);
                            popWarn.showPopupWindow(tvHelp, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        vibrate();// 手机震动
                        //清除最后一次解码结果并进行下一次解码
                        scannerView.restartPreviewAfterDelay(0);
                    }
                });
    }
}
