/*
 * Shows a full-screen popup that changes the user's phone number in up to three steps. In the
 * first step the old number is confirmed with an SMS code. In the second the user enters a new
 * number and its code, and in the third a result panel is shown before the popup closes. The
 * isLast flag records whether the first step is done, and sendData uses it to decide which request
 * the OK button sends. Each request is an OkGo POST whose callbacks update the bound views, and
 * after a successful change the new number is passed to the caller's OneTextCallBack.
 */
package com.vellavex.guanbo.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.callback.OneTextCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.TimeCountUtil;
import com.vellavex.guanbo.utils.ToastUtils;

public class PopModifyPhone {
    private static final String TAG = "PopModifyPhone";
    private LayoutInflater layoutInflater;
    private PopupWindow popWindow;
    /**
     * Only one countdown exists at a time; popInit rebuilds it for whichever get-code label
     * belongs to the current step.
     */
    private TimeCountUtil timeCountUtil;
    @BindView(R.id.tv_warn_1)
    TextView tvWarn1;
    @BindView(R.id.tv_warn_2)
    TextView tvWarn2;
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.ed_set_text_1)
    EditText edSetText1;
    @BindView(R.id.tv_get_code_1)
    TextView tvGetCode1;
    @BindView(R.id.ed_new_phone)
    EditText edNewPhone;
    @BindView(R.id.ed_set_text_2)
    EditText edSetText2;
    @BindView(R.id.tv_get_code_2)
    TextView tvGetCode2;
    @BindView(R.id.ll_bottom)
    RelativeLayout llBottom;
    @BindView(R.id.include_pop_code_1)
    View includePopCode1;
    @BindView(R.id.include_pop_code_2)
    View includePopCode2;
    @BindView(R.id.include_pop_code_3)
    View includePopCode3;
    private Context context;
    private UserInfoBean userInfoBean;
    /**
     * isLast is false while the old number is being confirmed and true once the new-number step is
     * shown.
     */
    private boolean isLast;
    /**
     * Prefix for the warning line; the target phone number is appended to it.
     */
    private String textCode = "验证码已发送至手机号";
    private OneTextCallBack textCallBack;
    /**
     * The handler comes from MyApplication and is used only to close the popup 2000 ms after a
     * successful change.
     */
    private Handler handler;
    @BindView(R.id.bt_cancel)
    Button btCancel;

    /**
     * context is used later as the OkGo request tag and for reading SPUtils preferences.
     */
    public PopModifyPhone(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }


    /**
     * bean and callBack are replaced on every call, but the window, the view binding and the step
     * state are built only on the first call, so a later call reopens the popup on the step it was
     * left at.
     */
    public void showPopupWindow(View parent, UserInfoBean bean, OneTextCallBack callBack) {
        userInfoBean = bean;
        textCallBack = callBack;
        if (popWindow == null) {
            View popView = layoutInflater.inflate(R.layout.pop_modify_phone, null);
            popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // Binding has to happen before popInit, which reads tvGetCode1.
            ButterKnife.bind(this, popView);
            handler = MyApplication.getHandler();
            popInit(tvGetCode1);
            // When the account has no phone number, the old-number step is skipped. For example,
            // if PHONE is empty, the second panel is shown, the countdown moves to tvGetCode2 and
            // isLast becomes true, so OK goes straight to updatePhone.
            if (TextUtils.isEmpty(bean.PHONE)) {
                showNextView();
                popInit(tvGetCode2);
                isLast = true;
            }

        }
        // 设置动画效果
        popWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // The popup is focusable so its EditTexts receive the keyboard, and ADJUST_RESIZE shrinks
        // the window when the keyboard appears.
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    /**
     * On each call the previous countdown object is replaced; when the new one finishes, the label
     * is enabled again and its original text is restored.
     */
    private void popInit(final TextView tvGetCode) {
        timeCountUtil = new TimeCountUtil(tvGetCode);
        timeCountUtil.setOnTimeFinishListener(new TimeCountUtil.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        });

    }

    @OnClick({R.id.tv_get_code_1, R.id.tv_get_code_2, R.id.bt_cancel, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code_1:
                // The 60-second countdown starts and the label is disabled before the request is
                // sent, and the warning shows the old number that the code goes to.
                timeCountUtil.startTime(60);
                tvGetCode1.setEnabled(false);
                getSmsCode();
                tvWarn1.setVisibility(View.VISIBLE);
                tvWarn1.setText(textCode + userInfoBean.PHONE);
                break;
            case R.id.tv_get_code_2:
                // getNewSmsCode checks the number first, so no countdown starts for empty or badly
                // formatted input.
                getNewSmsCode();
                break;
            case R.id.bt_ok:
                // OK stays disabled while a request is in flight; every early return and every
                // callback in the two request methods enables it again.
                btOk.setText("验证中...");
                btOk.setEnabled(false);
                sendData();
                break;
            case R.id.bt_cancel:
                if (popWindow != null && popWindow.isShowing())
                    popWindow.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * The step flag picks the request: confirm the old number's code, or submit the new number.
     */
    private void sendData() {
        if (!isLast)//是否为新手机输入界面
            validatePhoneSmsCode();
        else
            updatePhone();
    }

    /**
     * Only showPopupWindow calls this, when PHONE is empty on the first show.
     */
    private void showNextView() {
        btOk.setText("确定");
        includePopCode1.setVisibility(View.GONE);
        includePopCode2.setVisibility(View.VISIBLE);
    }

    private void getSmsCode() {
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/updatePhoneSmsCode")
                .tag(context)
                .params("PHONE", userInfoBean.PHONE)
                .execute(new JsonCallBack<MyResponse<String>>() {

                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        // A body code of 1 means success; any other code enables the label again
                        // at once for another try.
                        if (response.body().code != 1) {
                            tvGetCode1.setEnabled(true);
                            tvGetCode1.setText("获取验证码");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                    }
                });
    }


    private void validatePhoneSmsCode() {
        String vCode = edSetText1.getText().toString().trim();
        // An empty code sends no request and only restores the button to the first step's label.
        if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToast("验证码不能为空");
            btOk.setEnabled(true);
            btOk.setText("下一步");
            return;
        }
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/validatePhoneSmsCode")
                .tag(context)
                .params("PHONE", userInfoBean.PHONE)
                .params("vCode", vCode)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        btOk.setEnabled(true);
                        // When the server rejects the code, the popup stays on the first step and
                        // shows the server's message.
                        if (response.body().code != 1) {
                            btOk.setText("下一步");
                            ToastUtils.showToast(response.body().msg);
                        } else {
                            // When the code is accepted, the popup moves to the second step and
                            // the countdown is pointed at tvGetCode2 for the new number's code.
                            isLast = true;
                            btOk.setText("确定");
                            includePopCode1.setVisibility(View.GONE);
                            includePopCode2.setVisibility(View.VISIBLE);
                            popInit(tvGetCode2);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        // A network error restores the button without showing a toast.
                        btOk.setEnabled(true);
                        btOk.setText("下一步");
                    }
                });
    }

    private void getNewSmsCode() {
        // The entered number is written into the bean before it is checked, so rejected input also
        // overwrites NEWPHONE.
        userInfoBean.NEWPHONE = edNewPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userInfoBean.NEWPHONE)) {
            ToastUtils.showToast("手机号不能为空");
            return;
        } else if (!RegularUtils.isMobile(userInfoBean.NEWPHONE)) {
            ToastUtils.showToast("手机号格式不正确");
            return;
        }
        // The countdown, the disabled label and the warning line are all set before the request is
        // sent.
        timeCountUtil.startTime(60);
        tvGetCode2.setEnabled(false);
        tvWarn2.setText(textCode + userInfoBean.NEWPHONE);
        tvWarn2.setVisibility(View.VISIBLE);
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/newPhoneSmsCode")
                .tag(context)
                .params("PHONE", userInfoBean.NEWPHONE)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        // On a rejected request the server's message is shown and the label is
                        // enabled again.
                        if (response.body().code != 1) {
                            ToastUtils.showToast(response.body().msg);
                            tvGetCode2.setEnabled(true);
                            tvGetCode2.setText("获取验证码");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                    }
                });
    }

    private void updatePhone() {
        // Checks run in this order: code, then the new number, which is read from the field again
        // because it may have been edited since the code was requested, then its format. Each
        // failure restores OK without sending a request.
        String vCode = edSetText2.getText().toString().trim();
        if (TextUtils.isEmpty(vCode)) {
            ToastUtils.showToast("验证码不能为空");
            btOk.setEnabled(true);
            btOk.setText("确定");
            return;
        }
        userInfoBean.NEWPHONE = edNewPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userInfoBean.NEWPHONE)) {
            ToastUtils.showToast("手机号不能为空");
            btOk.setEnabled(true);
            btOk.setText("确定");
            return;
        } else if (!RegularUtils.isMobile(userInfoBean.NEWPHONE)) {
            ToastUtils.showToast("手机号格式不正确");
            btOk.setEnabled(true);
            btOk.setText("确定");
            return;
        }
        // The IS_WEIXIN preference picks the endpoint. If it is true, the request goes to the
        // other-login route with the stored UNIONID; otherwise it goes to the customer route with
        // a password hash.
        boolean isWeixin = (boolean) SPUtils.get(context, "IS_WEIXIN", false);
        if (isWeixin) {
            userInfoBean.UNIONID = (String) SPUtils.get(context, "UNIONID", "");
            OkGo.<MyResponse<String>>post("http://203.0.113.1/app/otherLoginUpdatePhone")
                    .tag(context)
                    .params("PHONE", userInfoBean.PHONE)
                    .params("NEWPHONE", userInfoBean.NEWPHONE)
                    .params("UNIONID", userInfoBean.UNIONID)
                    .params("vCode", vCode)
                    .execute(new JsonCallBack<MyResponse<String>>() {
                        @Override
                        public void onSuccess(Response<MyResponse<String>> response) {
                            LogUtil.d(TAG, "onSuccess" + response.body());
                            // OK is enabled again whether or not the server accepts the change.
                            btOk.setEnabled(true);
                            isLast = true;
                            btOk.setText("确定");
                            if (response.body().code != 1)
                                ToastUtils.showToast(response.body().msg);
                            else {
                                // On success the second panel and the bottom bar are hidden, the
                                // result panel is shown and the caller receives the new number.
                                // Dismissal is scheduled for 2000 ms later and is skipped if the
                                // popup has already closed.
                                popInit(tvGetCode2);
                                includePopCode2.setVisibility(View.GONE);
                                llBottom.setVisibility(View.GONE);
                                includePopCode3.setVisibility(View.VISIBLE);
                                textCallBack.onOneTextCallBack(userInfoBean.NEWPHONE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (popWindow != null && popWindow.isShowing())
                                            popWindow.dismiss();
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onError(Response<MyResponse<String>> response) {
                            LogUtil.e(TAG, "onError" + response.body());
                            btOk.setEnabled(true);
                            btOk.setText("确定");
                        }
                    });
        } else
            OkGo.<MyResponse<String>>post("http://203.0.113.1/app/updateCustomerPhone")
                    .tag(context)
                    .params("PHONE", userInfoBean.PHONE)
                    .params("NEWPHONE", userInfoBean.NEWPHONE)
                    .params("vCode", vCode)
                    .params("PASSWORD", PasswordUtils.getSha1(userInfoBean.NEWPHONE, SPUtils.getBean(context, userInfoBean.PHONE + "PASSWORD",
                            UserInfoBean.class).PASSWORD))
                    .execute(new JsonCallBack<MyResponse<String>>() {
                        @Override
                        public void onSuccess(Response<MyResponse<String>> response) {
                            LogUtil.d(TAG, "onSuccess" + response.body());
                            btOk.setEnabled(true);
                            isLast = true;
                            btOk.setText("确定");
                            if (response.body().code != 1)
                                ToastUtils.showToast(response.body().msg);
                            else {
                                // Same success handling as the other-login branch.
                                popInit(tvGetCode2);
                                includePopCode2.setVisibility(View.GONE);
                                llBottom.setVisibility(View.GONE);
                                includePopCode3.setVisibility(View.VISIBLE);
                                textCallBack.onOneTextCallBack(userInfoBean.NEWPHONE);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (popWindow != null && popWindow.isShowing())
                                            popWindow.dismiss();
                                    }
                                }, 2000);
                            }
                        }

                        @Override
                        public void onError(Response<MyResponse<String>> response) {
                            LogUtil.e(TAG, "onError" + response.body());
                            // A network error only restores OK, so the user can submit again.
                            btOk.setEnabled(true);
                            btOk.setText("确定");
                        }
                    });


    }
}
