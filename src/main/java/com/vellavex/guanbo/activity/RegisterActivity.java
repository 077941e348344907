/*
 * Runs a user registration screen: it collects a nickname, phone number, the password twice, an
 * optional ID card number, a region, a detail address and an SMS code, validates them, and posts
 * them to a registration endpoint. initView and initData, overrides of base class hooks, set up
 * the code-button countdown, the address and warning popups, and the UserInfoBean that gathers the
 * form values. onClick dispatches by view id. The address popup writes region ids into the bean,
 * getCode requests an SMS code and starts a countdown on success, checkInput validates and
 * submits, and the protocol link fetches a help document to open in a web view.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.callback.SetTextCallBack;
import com.vellavex.guanbo.ui.PopSelectAddress;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.TimeCountUtil;
import com.vellavex.guanbo.utils.ToastUtils;

public class RegisterActivity extends BaseActivity {


    private static final String TAG = "RegisterActivity";
    @BindView(R.id.ed_nikename)
    EditText edNikename;
    @BindView(R.id.ed_username)
    EditText edUsername;
    @BindView(R.id.ed_password)
    EditText edPassword;
    @BindView(R.id.ed_confirm_password)
    EditText edConfirmPassword;
    @BindView(R.id.ed_id_card_num)
    EditText edIdCardNum;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_warn)
    TextView tvWarn;
    @BindView(R.id.et_input_code)
    EditText etInputCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.ed_detail_address)
    EditText edDetailAddress;
    @BindView(R.id.ll_agree)
    LinearLayout llAgree;
    @BindView(R.id.view_agree)
    View viewAgree;
    @BindView(R.id.tv_buy_protocol)
    TextView tvBuyProtocol;
    @BindView(R.id.iv_password)
    ImageView ivPassword;
    @BindView(R.id.iv_confrim_password)
    ImageView ivConfrimPassword;

    /**
     * The address popup's callback is the only shown place that sets the region ids on
     * userInfoBean, so checkInput rejects the form until a region has been picked.
     */
    private PopSelectAddress popSelectAddress;
    private UserInfoBean userInfoBean;
    private PopWarn popWarn;
    /**
     * isAgree flips on every tap of llAgree and is checked again in checkInput before submitting.
     */
    private boolean isAgree = false;
    private TimeCountUtil timeCountUtil;
    private boolean isPasswordShow = false;
    private boolean isConfirmPasswordShow = false;
    /**
     * Holds the length of the typed password, taken before the bean's password is replaced by its
     * hash.
     */
    private int passwordLength;

    @Override
    protected void initView(Bundle savedInstanceState) {

        // The countdown updates the text of tvGetCode; when it finishes, the button is enabled
        // again and gets back its label, undoing the disable applied in getCode's success path.
        timeCountUtil = new TimeCountUtil(tvGetCode);
        timeCountUtil.setOnTimeFinishListener(new TimeCountUtil.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        });
    }


    @Override
    protected void initData() {
        popSelectAddress = new PopSelectAddress(this);
        userInfoBean = new UserInfoBean();
        popWarn = new PopWarn(this);
        baseTag = 1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.tv_address, R.id.tv_get_code, R.id.btn_ok, R.id.ll_agree, R.id.iv_password, R.id.iv_confrim_password,R.id.tv_buy_protocol})
    public void onClick(View view) {
        // The cases cover exactly the seven ids bound with click listeners.
        switch (view.getId()) {
            case R.id.tv_address:
                //选择居住地址
                popSelectAddress.showPopupWindow(tvAddress, new SetTextCallBack() {
                    @Override
                    public void listener(String area, String provinceId, String cityId, String areaId) {
                        tvAddress.setText(area);
                        userInfoBean.PROVINCE_ID = provinceId;
                        userInfoBean.CITY_ID = cityId;
                        userInfoBean.AREA_ID = areaId;
                    }
                });


                break;
            case R.id.tv_get_code:
                //获取验证码
                getCode();
                break;
            case R.id.btn_ok:
                //确定注册
                checkInput();

                break;
            case R.id.ll_agree:
                //同意注册协议
                isAgree = !isAgree;
                // The register button's enabled state is tied to the current agreement flag on
                // each toggle.
                viewAgree.setBackgroundResource(isAgree ? R.mipmap.unagree : R.mipmap.agree);
                btnOk.setEnabled(isAgree);
                break;
            case R.id.iv_password:
                //显示隐藏密码
                isPasswordShow = !isPasswordShow;
                ivPassword.setSelected(isPasswordShow);
                // HideReturnsTransformationMethod shows the typed text in plain form and
                // PasswordTransformationMethod masks it; the selected state lets the icon reflect
                // which one is active.
                if (isPasswordShow)
                    edPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    edPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.iv_confrim_password:
                //显示隐藏密码
                isConfirmPasswordShow = !isConfirmPasswordShow;
                ivConfrimPassword.setSelected(isConfirmPasswordShow);
                if (isConfirmPasswordShow)
                    edConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                else
                    edConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                break;
            case R.id.tv_buy_protocol:
                // Requests the help document for this fixed POSITION value; see getWeb for when a
                // page is opened.
                getWeb("60402");
                break;
        }
    }

    /**
     * All fields are read and trimmed into the bean before any check. The checks run in order and
     * stop at the first failure, so with an empty phone field and mismatched passwords only the
     * phone message appears. Every warning is anchored to the phone field.
     */
    private void checkInput() {
        userInfoBean.NIKE_NAME = edNikename.getText().toString().trim();
        userInfoBean.PHONE = edUsername.getText().toString().trim();
        userInfoBean.PASSWORD = edPassword.getText().toString().trim();
        String confirmPw = edConfirmPassword.getText().toString().trim();
        userInfoBean.IDCARD = edIdCardNum.getText().toString().trim();
        userInfoBean.vCode = etInputCode.getText().toString().trim();
        userInfoBean.ADDRESS_DETAIL = edDetailAddress.getText().toString().trim();

        if (TextUtils.isEmpty(userInfoBean.NIKE_NAME)) {
            popWarn.showPopupWindow(edUsername, "用户名不能为空");
            return;
        }

        if (TextUtils.isEmpty(userInfoBean.PHONE)) {
            popWarn.showPopupWindow(edUsername, "手机号不能为空");
            return;
        }

        if (!RegularUtils.isMobile(userInfoBean.PHONE)) {
            popWarn.showPopupWindow(edUsername, "手机号格式不正确");
            return;
        }

        if (TextUtils.isEmpty(userInfoBean.PASSWORD) || TextUtils.isEmpty(confirmPw)) {
            popWarn.showPopupWindow(edUsername, "密码不能为空");
            return;
        }

        if (!userInfoBean.PASSWORD.equals(confirmPw)) {
            popWarn.showPopupWindow(edUsername, "输入两次密码不同");
            return;
        }

        // The ID card number is optional: an empty value passes, and only a non-empty one must
        // pass validateIdCard.
        if (!TextUtils.isEmpty(userInfoBean.IDCARD) && !RegularUtils.validateIdCard(userInfoBean.IDCARD)) {
            popWarn.showPopupWindow(edUsername, "身份证格式不正确");
            return;
        }

        if (TextUtils.isEmpty(userInfoBean.PROVINCE_ID) || TextUtils.isEmpty(userInfoBean.CITY_ID) || TextUtils.isEmpty(userInfoBean.AREA_ID)) {
            popWarn.showPopupWindow(edUsername, "地区不能为空");
            return;
        }

        if (TextUtils.isEmpty(userInfoBean.vCode)) {
            popWarn.showPopupWindow(edUsername, "验证码不能为空");
            return;
        }

        if (!isAgree) {
            popWarn.showPopupWindow(edUsername, "请勾选注册协议");
            return;
        }

        // The button stays unclickable until one of the two callbacks below restores it.
        btnClicking("注册中...", true);
        passwordLength=userInfoBean.PASSWORD.length();
        // The plain password is replaced by getSha1 of phone and password. A retry after a failed
        // submission does not hash the hash, because checkInput reads edPassword again at its
        // start.
        userInfoBean.PASSWORD = PasswordUtils.getSha1(userInfoBean.PHONE, userInfoBean.PASSWORD);

        // bean2Map turns the bean's fields into form parameters. Tagging with this activity groups
        // the request under it, as OkGo tags allow.
        OkGo.<MyResponse<String>>post("http://203.0.113.2/app/registers")
                .tag(this)
                .params(MapUtils.bean2Map(userInfoBean), true)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        btnClicking("注册", false);
                        // Only code 1 counts as success; any other code shows the server's msg and
                        // leaves the form open for correction.
                        if (response.body().code != 1) {
                            popWarn.showPopupWindow(edUsername, response.body().msg);
                        } else {
                            ToastUtils.showToast("注册成功");
                            // Saves the phone number under the key username through SPUtils before
                            // closing the screen.
                            SPUtils.put(mContext,"username",userInfoBean.PHONE);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: "+response.body());
                        btnClicking("注册", false);
                    }
                });
    }

    /**
     * Checks only the phone number, with the same two checks and messages as checkInput. It writes
     * PHONE into the bean, which checkInput overwrites anyway.
     */
    private void getCode() {
        userInfoBean.PHONE = edUsername.getText().toString().trim();

        if (TextUtils.isEmpty(userInfoBean.PHONE)) {
            popWarn.showPopupWindow(edUsername, "手机号不能为空");
            return;
        }

        if (!RegularUtils.isMobile(userInfoBean.PHONE)) {
            popWarn.showPopupWindow(edUsername, "手机号格式不正确");
            return;
        }

        OkGo.<MyResponse<String>>post("http://203.0.113.2/app/registerSmsCode")
                .tag(this)
                .params("USERNAME", userInfoBean.PHONE)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // The server's msg is shown whatever the code, so failure reasons also
                        // reach the user.
                        popWarn.showPopupWindow(edUsername, response.body().msg);
                        if (response.body().code != 1) {
                            return;
                        } else {
                            // Runs a 60-second countdown and disables the button, blocking repeat
                            // requests until the finish listener from initView turns it back on.
                            timeCountUtil.startTime(60);
                            tvGetCode.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: "+response.body());

                    }
                });
    }


    /**
     * Uses setClickable rather than setEnabled, so the busy state does not touch the enabled state
     * that the agreement toggle controls.
     */
    private void btnClicking(String text, boolean isBusy) {
        btnOk.setText(text);
        btnOk.setClickable(!isBusy);
    }

    /**
     * Opens WebViewActivity, passing the document under the key bean, only when the response code
     * is 1 and the returned URL is non-null; otherwise nothing is shown.
     */
    private void getWeb(String position) {
        Log.d(TAG, "getWeb: ");
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.2/app/getHelpDocument")
            .tag(this)
            .params("POSITION",position)
            .execute(new JsonCallBack<MyResponse<WebBean>>() {
                @Override
                public void onSuccess(Response<MyResponse<WebBean>> response) {
                    LogUtil.d(TAG, "onSuccess: " + response.body());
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
}
