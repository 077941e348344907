/*
 * Runs the login screen: phone-and-password login with an SMS code when needed, plus a WeiXin
 * authorization login. Clicks arrive in onClick, which validates input and posts form data with
 * OkGo; on a success code the returned session data is written through SPUtils and
 * startActivity(activityFlag) moves on. The first password attempt sends a fixed code. Most
 * failures switch isFirstLogin off and reveal the code row, so later attempts send a typed SMS
 * code fetched by getCode. WeiXin authorization results arrive as EventBus events in
 * onEventMainThread, which exchanges the auth code with the server.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.auth.WeiXinAuth;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.base.TitleLayout;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.TimeCountUtil;
import com.vellavex.guanbo.wxapi.WeiXin;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * description: 登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.ll_weixin)
    LinearLayout llWeixin;
    @BindView(R.id.tl_title)
    TitleLayout tlTitle;
    @BindView(R.id.rl_code)
    RelativeLayout rlCode;
    @BindView(R.id.view_space)
    View viewSpace;
    @BindView(R.id.iv_phone_close)
    ImageView ivPhoneClose;
    @BindView(R.id.iv_password)
    ImageView ivPassword;

    private static final String TAG = "LoginActivity";
    /**
     * Read from the ACTIVITY_FLAG intent extra and passed to startActivity after a successful
     * login.
     */
    private int activityFlag;
    /**
     * Stays true until a login attempt fails with a code other than 1, 1060 or 1004; while it is
     * true, a fixed code is sent instead of the typed one.
     */
    private boolean isFirstLogin = true;
    /**
     * Toggled by the eye icon; true shows the password as plain text.
     */
    private boolean isPasswordShow = false;
    /**
     * One instance is reused across attempts: checkInput overwrites USERNAME, PASSWORD and vCode
     * each time, and getCode overwrites USERNAME.
     */
    private UserInfoBean userInfoBean;
    private Handler handler;
    private PopWarn popWarn;

    /**
     * Drives the 60-second countdown on the get-code text; created in initView.
     */
    private TimeCountUtil timeCountUtil;

    @Override
    protected int getLayoutId() {
        // Registers with EventBus when the layout id is requested; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tlTitle.finish(false);
        timeCountUtil = new TimeCountUtil(tvGetCode);
        // When the countdown ends, the get-code view is re-enabled and its label reset, so another
        // code can be requested.
        timeCountUtil.setOnTimeFinishListener(new TimeCountUtil.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Logs only while the password field has focus, so text set from code while
                // another field is focused is not logged.
                if (etPassword.hasFocus()) {
                    LogUtil.d(TAG, "onTextChanged");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while the phone field has text. Typing one digit makes
                // it appear, and deleting the last one hides it.
                if (TextUtils.isEmpty(s)) {
                    ivPhoneClose.setVisibility(View.GONE);
                } else {
                    ivPhoneClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @Override
    protected void initData() {
        // Defaults to 1 when the launching intent carries no ACTIVITY_FLAG extra.
        activityFlag = getIntent().getIntExtra("ACTIVITY_FLAG", 1);

        userInfoBean = new UserInfoBean();
        popWarn = new PopWarn(this);
        handler = MyApplication.getHandler();
        // baseTag is set to 1 here and set back to 0 after a successful login of either kind.
        baseTag = 1;
    }

    @OnClick({R.id.tv_get_code, R.id.btn_login, R.id.tv_register, R.id.tv_forget_password, R.id.iv_phone_close, R.id.ll_weixin, R.id.iv_password})
    public void onClick(View view) {
        // Every bound clickable view lands here and is told apart by id; an id not listed does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_login:
                checkInput();
                break;
            case R.id.tv_register:
                startActivity(RegisterActivity.class);
                break;
            case R.id.iv_phone_close:
                // Clearing the phone also clears the password, and the phone watcher then hides
                // this icon.
                etUsername.setText("");
                etPassword.setText("");
                break;
            case R.id.ll_weixin:
                // The progress dialog is dismissed by the auth-denied and user-cancel events, or
                // when the server exchange in getWeiXinUserInfo ends.
                showProgress("登录中...");
                new WeiXinAuth(this);
                break;
            case R.id.tv_forget_password:
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.iv_password:
                // Each tap flips the mode, and the icon's selected state mirrors it.
                isPasswordShow = !isPasswordShow;
                ivPassword.setSelected(isPasswordShow);
                if (isPasswordShow) {
                    // HideReturnsTransformationMethod shows the typed characters;
                    // PasswordTransformationMethod masks them.
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     *判断信息是否合格
     *判断条件：
     *1、不为空
     *2、符合正则表达式
     */
    private void checkInput() {
        // Input is trimmed, so a password made only of spaces counts as empty.
        userInfoBean.USERNAME = etUsername.getText().toString().trim();
        userInfoBean.PASSWORD = etPassword.getText().toString().trim();
        // The typed password is kept here because PASSWORD is replaced by its hash before the
        // request is sent.
        String plainPassword = userInfoBean.PASSWORD;
        //是否是第一次登录过程中，不用输入验证码
        if (isFirstLogin) {
            userInfoBean.vCode = "0000";
        } else {
            userInfoBean.vCode = etInputCode.getText().toString().trim();
        }

        // The checks run in order and stop at the first failure, each anchoring its message to the
        // phone field. The code is only checked for emptiness, so on a first attempt the fixed
        // code always passes.
        if (TextUtils.isEmpty(userInfoBean.USERNAME)) {
            popWarn.showPopupWindow(etUsername, "手机号不能为空");
            return;
        } else if (!RegularUtils.isMobile(userInfoBean.USERNAME)) {
            popWarn.showPopupWindow(etUsername, "手机号格式不正确");

            return;
        } else if (TextUtils.isEmpty(userInfoBean.PASSWORD)) {
            popWarn.showPopupWindow(etUsername, "密码不能为空");
            return;
        } else if (TextUtils.isEmpty(userInfoBean.vCode)) {
            popWarn.showPopupWindow(etUsername, "验证码不能为空");
            return;
        }

        // Makes the login button unclickable so a second tap cannot start a parallel request; both
        // callbacks restore it.
        logining("登录中...", true);
        // PASSWORD now holds a hash built from the username and the password, and the whole bean
        // is posted as parameters through bean2Map.
        userInfoBean.PASSWORD = PasswordUtils.getSha1(userInfoBean.USERNAME, userInfoBean.PASSWORD);
        OkGo.<MyResponse<UserInfoBean>>post("http://203.0.113.1/app/logins")
                .tag(this)
                .params(MapUtils.bean2Map(userInfoBean), true)
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        logining("登录", false);
                        LogUtil.d(TAG, "onSuccess: " + response.body());

                        // Only code 1 counts as success.
                        if (response.body().code == 1) {
                            SPUtils.put(mContext, "username",userInfoBean.USERNAME);
                            SPUtils.putBean(mContext, getUserName() + "UserInfoBean", userInfoBean);
                            userInfoBean.PASSWORD = plainPassword;
                            SPUtils.putBean(mContext, getUserName() + "PASSWORD", userInfoBean);
                            // The session data from the response is stored together with IS_LOGIN
                            // true and IS_WEIXIN false, which marks this as a password login.
                            SPUtils.put(mContext, "TOKEN", response.body().data.TOKEN);
                            SPUtils.put(mContext, "IS_LOGIN", true);
                            SPUtils.put(mContext, "ROLE_ID", response.body().data.ROLE_ID);
                            SPUtils.put(mContext, "USER_ID", response.body().data.USER_ID);
                            SPUtils.put(mContext, "ENTERPRISE_ID", response.body().data.ENTERPRISE_ID);
                            SPUtils.put(mContext, "IS_WEIXIN", false);


                            startActivity(activityFlag);
                            baseTag = 0;

                        } else {
                            // The server message is shown for every code other than 1. Codes 1060
                            // and 1004 stop there; any other code also shows the SMS code row and
                            // hides the spacer, and from then on the typed code is sent.
                            popWarn.showPopupWindow(etUsername, response.body().msg);
                            if (response.body().code == 1060) {

                            } else if (response.body().code == 1004) {

                            } else {
                                isFirstLogin = false;
                                rlCode.setVisibility(View.VISIBLE);
                                viewSpace.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        logining("登录", false);
                        popWarn.showPopupWindow(etUsername, "请检查网络是否正常");
                    }
                });
    }

    /**
     * 点击获取验证码，判断输入信息是否正确
     */
    private void getCode() {
        // Only the phone number is checked, since no password is needed to request a code.
        userInfoBean.USERNAME = etUsername.getText().toString().trim();

        if (TextUtils.isEmpty(userInfoBean.USERNAME)) {
            popWarn.showPopupWindow(etUsername, "手机号不能为空");
            return;
        } else if (!RegularUtils.isMobile(userInfoBean.USERNAME)) {
            popWarn.showPopupWindow(etUsername, "手机号格式不正确");
            return;
        }

        // The countdown and the disabled state start before the request is sent, so a second tap
        // is blocked while it is in flight.
        timeCountUtil.startTime(60);
        tvGetCode.setEnabled(false);
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/loginSmsCode")
                .tag(this)
                .params("USERNAME", userInfoBean.USERNAME)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        popWarn.showPopupWindow(etUsername, response.body().msg);

                        // A code other than 1 re-enables the view and resets its label so the user
                        // can retry at once.
                        if (response.body().code != 1) {
                            tvGetCode.setEnabled(true);
                            tvGetCode.setText("获取验证码");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        // A network error only writes a log line; the view stays disabled until
                        // the countdown finishes.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * Label and clickability change together; passing true for isLoggingIn makes the button
     * unclickable.
     */
    private void logining(String text, boolean isLoggingIn) {
        btnLogin.setText(text);
        btnLogin.setClickable(!isLoggingIn);
    }

    @Override
    protected void onResume() {
        // Refills the phone field from the saved username on every resume, which also fires the
        // watcher that shows or hides the clear icon.
        super.onResume();
        //取出
        etUsername.setText((String) SPUtils.get(this, "username", ""));
    }

    @Override
    public void onBackPressed() {
        // Back calls startActivity(1), the same value activityFlag takes by default, instead of
        // the default back handling.
        startActivity(1);
    }

    /**
     * 微信eventBus
     * @param wxEvent
     */
    @Subscribe
    public void onEventMainThread(WeiXin wxEvent) {
        LogUtil.d(TAG, "收到eventbus请求 type:" + wxEvent.getType());
        // Only auth responses are handled. An error code not listed below leaves the progress
        // dialog showing.
        if (wxEvent.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            switch (wxEvent.getErrCode()) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    dismissProgress();
                    LogUtil.d(TAG, "用户取消");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    dismissProgress();
                    LogUtil.d(TAG, "用户拒绝");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    LogUtil.d(TAG, "用户同意");
                    // The auth code carried by the event is exchanged with the server for a
                    // session.
                    getWeiXinUserInfo(wxEvent.getCode());

                    break;
            }
        }
    }

    /**
     * 微信登录获取用户信息
     * @param code
     */
    public void getWeiXinUserInfo(String code) {
        OkGo.<MyResponse<UserInfoBean>>post("http://203.0.113.1/app/getWXUserInfo")
                .tag(this)
                .params("CODE", code)
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        // Dismissed first so the dialog closes for every response. A code other
                        // than 1 returns without storing anything or telling the user.
                        dismissProgress();
                        if (response.body().code != 1) {
                            return;
                        }
                        SPUtils.put(mContext, "TOKEN", response.body().data.TOKEN);
                        SPUtils.put(mContext, "IS_LOGIN", true);
                        // Clears the saved username, so onResume leaves the phone field empty
                        // after a WeiXin login; IS_WEIXIN true and UNIONID mark this kind of
                        // session.
                        SPUtils.put(mContext, "username","");
                        SPUtils.put(mContext, "ROLE_ID", response.body().data.ROLE_ID);
                        SPUtils.put(mContext, "USER_ID", response.body().data.USER_ID);
                        SPUtils.put(mContext, "IS_WEIXIN", true);
                        SPUtils.put(mContext, "UNIONID", response.body().data.UNIONID);

                        startActivity(activityFlag);
                        baseTag = 0;
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        dismissProgress();
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }
}
