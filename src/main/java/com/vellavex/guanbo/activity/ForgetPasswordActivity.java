/*
 * Resets a forgotten password through SMS verification. getCode validates the phone number, starts
 * a countdown on tvGetCode and posts the number to request a code, then shows the server's
 * message. checkInput validates the phone, both passwords and the code, hashes the password with
 * the phone and posts the whole userInfoBean. A success code of 1 saves the phone as the stored
 * username and finishes the activity. onClick routes the four bound views, including two eye icons
 * that toggle masking, and onResume prefills the username from the stored value.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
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

public class ForgetPasswordActivity extends BaseActivity {


    private static final String TAG = "ForgetPasswordActivity";
    @BindView(R.id.et_username)
    EditText etUsername;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.iv_confrim_password)
    ImageView ivConfrimPassword;

    /**
     * Whether the password field currently shows plain text; toggled by its eye icon.
     */
    private boolean isPasswordShow = false;
    private boolean isConfirmPasswordShow = false;

    private PopWarn popWarn;

    private TimeCountUtil timeCountUtil;

    /**
     * Length of the plain password, captured before PASSWORD is replaced by the hash.
     */
    private int passwordLength;
    private UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void initData() {
        // userInfoBean is shared by getCode and checkInput, and both overwrite PHONE from the
        // field before using it.
        userInfoBean =  new UserInfoBean();
        popWarn = new PopWarn(this);
        baseTag = 1;

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The finish listener re-enables tvGetCode, which getCode disables when the countdown
        // starts.
        timeCountUtil = new TimeCountUtil(tvGetCode);
        timeCountUtil.setOnTimeFinishListener(new TimeCountUtil.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        });

    }



    @OnClick({R.id.tv_get_code, R.id.btn_ok,R.id.iv_password, R.id.iv_confrim_password})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_code:
               getCode();

                break;
            case R.id.btn_ok:

                checkInput();
                break;
            case R.id.iv_password:
               // Example: the first tap sets isPasswordShow to true, selects the icon and switches
               // to HideReturnsTransformationMethod so the text is readable. The next tap restores
               // masking.
               isPasswordShow = !isPasswordShow;
               ivPassword.setSelected(isPasswordShow);
               if(isPasswordShow){
                   etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
               }else {
                   etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
               }

                break;
            case R.id.iv_confrim_password:
               isConfirmPasswordShow = !isConfirmPasswordShow;
               ivConfrimPassword.setSelected(isConfirmPasswordShow);
                if(isConfirmPasswordShow){
                    etConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    etConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    private void checkInput() {
        // Every field is re-read and trimmed on each submit, so a retry after a failed request
        // hashes the freshly typed password rather than the previous hash.
        userInfoBean.PHONE = etUsername.getText().toString().trim();
        userInfoBean.PASSWORD = etPassword.getText().toString().trim();
        String confirmPassword = etConfirmPassword.getText().toString().trim();
       userInfoBean.vCode = etInputCode.getText().toString().trim();

        // Checks run in a fixed order and stop at the first failure, and every message pops up
        // anchored at etUsername.
        if(TextUtils.isEmpty(userInfoBean.PHONE)){
            popWarn.showPopupWindow(etUsername,"手机号不能为空");
            return;
        }

        if(!RegularUtils.isMobile(userInfoBean.PHONE)){
            popWarn.showPopupWindow(etUsername,"手机号格式不正确");
            return;

        }

        if(TextUtils.isEmpty(userInfoBean.PASSWORD) || TextUtils.isEmpty(confirmPassword)){
            popWarn.showPopupWindow(etUsername,"密码不能为空");
            return;
        }

        if(!userInfoBean.PASSWORD.equals(confirmPassword)){
            popWarn.showPopupWindow(etUsername,"输入两次密码不同");
            return;
        }

        if(TextUtils.isEmpty(userInfoBean.vCode)){
            popWarn.showPopupWindow(etUsername,"验证码不能为空");
            return;
        }

        // Makes OK unclickable until either callback restores it, so only one update request is in
        // flight from this button.
        btnClicking("确认中...",true);
        passwordLength = userInfoBean.PASSWORD.length();
        // Hashing happens after validation, so the equality check above compares the plain texts;
        // PHONE is passed in alongside the password.
        userInfoBean.PASSWORD = PasswordUtils.getSha1(userInfoBean.PHONE,userInfoBean.PASSWORD);


        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/updatePassword")
                .tag(this)
                .params(MapUtils.bean2Map(userInfoBean), true)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                       btnClicking("确认",false);
                        if(response.body().code != 1){
                            popWarn.showPopupWindow(etUsername,response.body().msg);
                            return;
                        }else {
                            // The saved phone is the value onResume puts back into an empty
                            // username field.
                            SPUtils.put(mContext,"username",userInfoBean.PHONE);
                            finish();
                        }

                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        btnClicking("确认",false);
                    }
                });

    }

    private void getCode() {
        userInfoBean.PHONE = etUsername.getText().toString().trim();
        if(TextUtils.isEmpty(userInfoBean.PHONE)){
            popWarn.showPopupWindow(etUsername,"手机号不能为空");
            return;
        }

        if(!RegularUtils.isMobile(userInfoBean.PHONE)){
            popWarn.showPopupWindow(etUsername,"手机号格式不正确");
            return;

        }
        // The countdown and the disabled state start before the request is sent and run regardless
        // of its outcome.
        timeCountUtil.startTime(60);
        tvGetCode.setEnabled(false);
        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/updatePasswordSmsCode")
                .tag(this)
                .params("PHONE",userInfoBean.PHONE)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // The server message is shown whatever the result code.
                        popWarn.showPopupWindow(etUsername,response.body().msg);
                    if(response.body().code != 1) {
                        return;
                    }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });


    }

    /**
     * When isBusy is true, the busy text is shown and clicks are blocked; when false, the label
     * and clicking are restored.
     */
    private void btnClicking(String text, boolean isBusy) {
        btnOk.setText(text);
        btnOk.setClickable(!isBusy);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fills the username only when it is empty, so text typed before the activity paused is
        // kept.
        if (etUsername.getText().length() == 0)
            etUsername.setText((String) SPUtils.get(this,"username",""));
    }
}
