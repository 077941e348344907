/*
 * Runs a product purchase form: a quantity counter, name, phone, area, detailed address and SMS
 * code. All of it is gathered into one ProductBookBean that is posted to the server. The view
 * setup prefills the phone from preferences and the name and area from the user profile, and then
 * the data setup fills in the fixed purchase fields. Clicks on the quantity, area, code and submit
 * views all pass through one switch. After a successful purchase the current time is saved in
 * preferences. A self-rescheduling task then keeps the submit button disabled until 120 seconds
 * have passed since that time; the check restarts on every resume.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.AreaBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.ProductBookBean;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.callback.SetTextCallBack;
import com.vellavex.guanbo.dao.AreaBeanDao;
import com.vellavex.guanbo.fragment.CustomerFragment;
import com.vellavex.guanbo.ui.PopProductBook;
import com.vellavex.guanbo.ui.PopSelectAddress;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.TimeCountUtil;
import com.vellavex.guanbo.utils.ToastUtils;

public class ProductBookActivity extends BaseActivity {
    private static final String TAG = "ProductBookActivity";
    @BindView(R.id.tv_sub)
    TextView tvSub;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.ed_nikename)
    EditText edNikename;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.ed_phone)
    EditText edPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ll_area)
    LinearLayout llArea;
    @BindView(R.id.ed_detail)
    EditText edDetail;
    @BindView(R.id.ed_code)
    EditText edCode;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Created in initView and filled step by step until productPurchase posts it as a parameter
     * map.
     */
    private ProductBookBean bookBean;
    private TimeCountUtil timeCountUtil;
    /**
     * Purchase quantity, kept at 1 or more by the decrement branch and shown in tvNum after each
     * click.
     */
    private int num;
    /**
     * Set together with the submit button's enabled state by noChange and haveChange.
     */
    private boolean isChange;
    /**
     * Assigned in initData; the countdown task and checkSecond both use it to schedule.
     */
    private Handler handler;
    // Keeps the submit button disabled for 120 seconds after the last successful purchase
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Seconds, to match the stored timestamp, which is also written in seconds.
            long current = System.currentTimeMillis() / 1000;
            String subBtnClickTime = (String) SPUtils.get(mContext, "SubBtnClickTime", "");
            // With no stored time the task stops without touching the button, so its current state
            // stays.
            if (subBtnClickTime == null || TextUtils.isEmpty(subBtnClickTime)) {
                return;
            }
            // Example: stored 1000 and now 1050 give differ 50, so the label shows 70 seconds and
            // the task runs again in one second; at 1120 differ is 120 and the button is
            // re-enabled.
            long differ = current - Long.parseLong(subBtnClickTime);
            if (differ < 120) {
                final int second = 120 - ((int) differ);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnOk.setText("请" + second + "秒后确认申购");
                        btnOk.setEnabled(false);
                    }
                });
                handler.postDelayed(task, 1000);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        btnOk.setText("确定申购");
                        btnOk.setEnabled(true);
                    }
                });
            }
        }
    };

    /**
     * Creates bookBean; initData writes to it, so this must run before initData.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The SMS countdown drives tvGetCode; the finish listener re-enables it and resets its
        // label.
        timeCountUtil = new TimeCountUtil(tvGetCode);
        timeCountUtil.setOnTimeFinishListener(new TimeCountUtil.OnTimeFinishListener() {
            @Override
            public void onTimeFinish() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText("获取验证码");
            }
        });


        bookBean = new ProductBookBean();
        UserInfoBean userInfoBean = getUserInfoBean();
        edPhone.setText((String) SPUtils.get(this, "username", ""));
        if (userInfoBean != null) {
            edNikename.setText(userInfoBean.NIKE_NAME);
            bookBean.USER_ID = userInfoBean.USER_ID;
            // Looks for one stored area whose id, city and province all match the profile; a
            // missing area id skips the lookup.
            AreaBean currentArea = userInfoBean.AREA_ID == null ? null : GreenDaoManager.getInstance().getSession().getAreaBeanDao().queryBuilder().where(AreaBeanDao.Properties.FID.eq(userInfoBean.AREA_ID),
                    AreaBeanDao.Properties.CFCITYIDID.eq(userInfoBean.CITY_ID),
                    AreaBeanDao.Properties.CFPROVINCEIDID.eq(userInfoBean.PROVINCE_ID)).build().unique();
            if (currentArea != null) {
                // Stored long names use "--" as a separator, e.g. "A--B--C" is shown as "A B C".
                tvArea.setText(currentArea.FLONGNAME.replace("--", " "));
                bookBean.PROVINCE_ID = userInfoBean.PROVINCE_ID;
                bookBean.CITY_ID = userInfoBean.CITY_ID;
                bookBean.AREA_ID = userInfoBean.AREA_ID;
                // A prefilled area counts as a valid selection, so the submit button is enabled.
                haveChange();
            }
        }
    }

    @Override
    protected void initData() {
        num = 1;
        handler = MyApplication.getHandler();
        // The launching intent must carry extras, as getExtras is dereferenced directly.
        bookBean.PURCHASE_STATUS = getIntent().getExtras().getString("PURCHASE_STATUS");
        bookBean.MACHINE_TYPE = "10101";
    }

    @OnClick({R.id.tv_sub, R.id.tv_add, R.id.ll_area, R.id.tv_get_code, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sub:
                num--;
                // Clamps at the minimum: with num 1, a decrement gives 0, which is reset to 1.
                if (num <= 0) {
                    num = 1;
                }
                break;
            case R.id.tv_add:
                num++;
                break;
            case R.id.ll_area:
                PopSelectAddress popSelectAddress = new PopSelectAddress(this);
                // The popup's callback returns the display text and the three ids, which replace
                // any prefilled area.
                popSelectAddress.showPopupWindow(llArea, new SetTextCallBack() {
                    @Override
                    public void listener(String areaText, String provinceId, String cityId, String areaId) {
                        tvArea.setText(areaText);
                        bookBean.PROVINCE_ID = provinceId;
                        bookBean.CITY_ID = cityId;
                        bookBean.AREA_ID = areaId;
                        haveChange();
                    }
                });
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_ok:
                productPurchase();
                break;
        }
        // Runs after every branch, so the quantity label is refreshed even when only the area or
        // code was tapped.
        tvNum.setText(num + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the cooldown check on each resume, so the button state is fixed up after
        // returning to the screen.
        checkSecond();
    }

    /**
     * 获取验证码
     */
    private void getCode() {
        // The phone is read here as well, so a code can be requested before the form is submitted.
        bookBean.PHONE = edPhone.getText().toString().trim();
        if (TextUtils.isEmpty(bookBean.PHONE)) {
            ToastUtils.showToast("申购人手机号不能为空");
            return;
        }
        if (!RegularUtils.isMobile(bookBean.PHONE)) {
            ToastUtils.showToast("申购人手机号格式不正确");
            return;
        }
        // The 60-second countdown and the disabled state start before the request is sent and do
        // not depend on its result.
        timeCountUtil.startTime(60);
        tvGetCode.setEnabled(false);
        OkGo.<MyResponse<String>>post("http://203.0.113.2/app/productPurchaseSmsCode")
                .tag(this)
                .params("PHONE", bookBean.PHONE)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // The server's message is shown whatever the response code is.
                        ToastUtils.showToast(response.body().msg);
                        if (response.body().code != 1) {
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
     * 申购
     */
    private void productPurchase() {
        // Takes a fresh snapshot of every input at submit time; area ids were already set by the
        // prefill or the popup.
        bookBean.NUMBER = num + "";
        bookBean.NAME = edNikename.getText().toString().trim();
        bookBean.PHONE = edPhone.getText().toString().trim();
        bookBean.ADDRESS = edDetail.getText().toString().trim();
        bookBean.vCode = edCode.getText().toString().trim();
        // Checks run in form order and stop at the first failure, so only one message is shown per
        // tap.
        if (TextUtils.isEmpty(bookBean.NAME)) {
            ToastUtils.showToast("申购人姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(bookBean.PHONE)) {
            ToastUtils.showToast("申购人手机号不能为空");
            return;
        }
        if (!RegularUtils.isMobile(bookBean.PHONE)) {
            ToastUtils.showToast("申购人手机号格式不正确");
            return;
        }
        if (TextUtils.isEmpty(bookBean.vCode)) {
            ToastUtils.showToast("验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(bookBean.AREA_ID)) {
            ToastUtils.showToast("申购人地区不能为空");
            return;
        }
        if (TextUtils.isEmpty(bookBean.ADDRESS)) {
            ToastUtils.showToast("详细地址不能为空");
            return;
        }

        btnOk.setText("申购中...");
        // Disables submit while the request is in flight, which blocks a second tap from sending a
        // duplicate.
        noChange();

        LogUtil.d(TAG, bookBean.toString());
        OkGo.<MyResponse<String>>post("http://203.0.113.2/app/productPurchase")
                .tag(this)
                .params(MapUtils.bean2Map(bookBean), true)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess" + response.body());
                        if (response.body().code == 1) {
                            PopProductBook popProductBook = new PopProductBook(mContext);
                            // The name is set on a static field of the popup class rather than on
                            // this instance.
                            PopProductBook.Name = bookBean.NAME;
                            popProductBook.showPopupWindow(btnOk, "");
                            popProductBook.setCancelBtnClickListener(new PopProductBook.cancelBtnClickListener() {
                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                            // Sets a static flag on the customer fragment; it is set only after a
                            // successful purchase.
                            CustomerFragment.isChanged = true;
                            btnOk.setEnabled(false);

                            edCode.setText("");
                            // Stored as a string of epoch seconds; the task parses it back with
                            // Long.parseLong.
                            String clickTime = String.valueOf(System.currentTimeMillis() / 1000);
                            SPUtils.put(mContext, "SubBtnClickTime", clickTime);
                            // The task's first run one second later replaces the label reset below
                            // with the countdown text.
                            checkSecond();

                        } else if (response.body().code == 1005) {
                            ToastUtils.showToast("您的申请正在处理，不能重复申请!");
                            haveChange();
                        } else {
                            ToastUtils.showToast("申购失败!");
                            haveChange();
                        }
                        btnOk.setText("确定申购");
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.e(TAG, "onError" + response.body());
                        ToastUtils.showToast("申购失败!");
                        // A failed request re-enables submit so the user can try again at once.
                        haveChange();
                        btnOk.setText("确定申购");
                    }
                });
    }

    private void checkSecond() {
        // The first check runs one second after the call, not at once.
        handler.postDelayed(task, 1000);
    }

    private void noChange() {
        btnOk.setEnabled(false);
        isChange = false;
    }

    private void haveChange() {
        btnOk.setEnabled(true);
        isChange = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_book;
    }
}
