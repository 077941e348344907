/*
 * Screen where a partner reviews and edits profile details (name, phone, WeChat, Alipay, ID card
 * number, bank card) and submits them for audit. On start, initView fills name and phone from a
 * locally stored user record and locks them. getInfo then posts the partner id and, on a code-1
 * reply, replaces partnerPerfectInfoBean and copies it into the form through showView. The confirm
 * button runs submitApply, which copies the fields back into the same bean, checks the phone,
 * disables the button and posts the whole bean. Each reply either re-enables or locks the button.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.ApplyPartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PartnerPerfectInfoBean;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.PopImageHead;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.MapUtils;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.RegularUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;

public class PartnerPerfectInfoActivity extends BaseActivity {

    private static final String TAG = "ApplyPartnerActivity";

    @BindView(R.id.ed_nikename)
    EditText edNikename;

    @BindView(R.id.ed_phone)
    EditText edPhone;

    @BindView(R.id.ed_weixin)
    EditText edWeixin;

    @BindView(R.id.ed_ali_pay)
    EditText edAliPay;

    @BindView(R.id.ed_id_card_num)
    EditText edIdCardNum;

    @BindView(R.id.iv_id_card_positive)
    ImageView ivIdCardPositive;


    @BindView(R.id.iv_id_card_opositive)
    ImageView ivIdCardOPositive;

    @BindView(R.id.btn_ok)
    Button btnOk;

    @BindView(R.id.ed_new_bank_card)
    EditText edNewBankCard;

    private boolean isPositive;

    private PopImageHead popImageHead ;

    /**
     * Shared by getInfo, showView and submitApply. A successful fetch replaces the whole bean, and
     * submit overwrites it field by field.
     */
    private PartnerPerfectInfoBean partnerPerfectInfoBean;

    private Bundle savedInstanceState;

    private UserInfoBean userInfoBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_perfect_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        this.savedInstanceState =savedInstanceState;
        // The stored record's key is the current user name followed by "UserInfoBean". When
        // nothing is stored, name and phone stay editable and empty.
        userInfoBean = SPUtils.getBean(this, getUserName() + "UserInfoBean", UserInfoBean.class);
        if (userInfoBean!=null){
            // The fields are only disabled here; showView later writes the fetched NAME and
            // NEW_PHONE over the values set below.
            edNikename.setEnabled(false);
            edPhone.setEnabled(false);

            edNikename.setText(userInfoBean.NAME);
            edPhone.setText(userInfoBean.PHONE);
        }
        getInfo();

    }

    @Override
    protected void initData() {

        // Gives submitApply a bean to fill when no successful fetch has replaced it.
        partnerPerfectInfoBean = new PartnerPerfectInfoBean();


    }





    @OnClick({R.id.btn_ok, R.id.iv_id_card_opositive, R.id.iv_id_card_positive})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_id_card_opositive:

                break;
            case R.id.iv_id_card_positive:

                break;
            // Only the confirm button leads to a request.
            case R.id.btn_ok:
                submitApply();
                break;
        }
    }


    private void showView(){
        edNikename.setText( partnerPerfectInfoBean.NAME );
        edPhone.setText( partnerPerfectInfoBean.NEW_PHONE );
        edWeixin.setText( partnerPerfectInfoBean.NEW_WECHAT );
        edAliPay.setText( partnerPerfectInfoBean.NEW_ALIPAY );
        edIdCardNum.setText( partnerPerfectInfoBean.IDCARD );
        edNewBankCard.setText(partnerPerfectInfoBean.NEW_BANK_CARD);
        edNewBankCardNumber.setText( partnerPerfectInfoBean.NEW_BANK_CARD_NUMBER );

        // Each image URL is the server base plus the path the fetch returned. The placeholder
        // drawable stays when the load does not succeed.
        PicassoUtil.displayImage(mContext,"http://203.0.113.10/" + partnerPerfectInfoBean.NEW_ID_CARD_FRONT,R.mipmap.id_card_positive,ivIdCardPositive);
        PicassoUtil.displayImage(mContext,"http://203.0.113.10/" + partnerPerfectInfoBean.NEW_ID_CARD_BACK,R.mipmap.id_card_opposite,ivIdCardOPositive);

    }

    @BindView(R.id.ed_new_bank_card_number)
    EditText edNewBankCardNumber;


    private void getInfo() {

        // Tagging with the activity lets all of its pending requests be cancelled together by that
        // tag.
        OkGo.<MyResponse<PartnerPerfectInfoBean>>post("http://203.0.113.10/app/getPartnerUpdateInfo")
                .tag(this)
                .params("PARTNER_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<PartnerPerfectInfoBean>>() {
            @Override
            public void onSuccess(Response<MyResponse<PartnerPerfectInfoBean>> response) {

                LogUtil.d(TAG, "onSuccess: " + response.body());
                // Only code 1 counts as success. Any other code leaves the bean and the form as
                // they were.
                if (response.body().code != 1)
                    return;
                partnerPerfectInfoBean = response.body().data;
                LogUtil.d(TAG, "partnerPerfectInfoBean: " + partnerPerfectInfoBean.toString());
                showView();
            }

            @Override
            public void onError(Response<MyResponse<PartnerPerfectInfoBean>> response) {
                LogUtil.d(TAG, "onError: " + response.body());
            }
        });
    }

    private void submitApply() {
        // IDCARD and the two image paths are not read back, so the bean keeps whatever the fetch
        // stored for them.
        partnerPerfectInfoBean.NAME = edNikename.getText().toString().trim();
        partnerPerfectInfoBean.NEW_PHONE = edPhone.getText().toString().trim();
        partnerPerfectInfoBean.NEW_WECHAT = edWeixin.getText().toString().trim();
        partnerPerfectInfoBean.NEW_ALIPAY = edAliPay.getText().toString().trim();

        partnerPerfectInfoBean.NEW_BANK_CARD = edNewBankCard.getText().toString().trim();
        partnerPerfectInfoBean.NEW_BANK_CARD_NUMBER = edNewBankCardNumber.getText().toString().trim();

        // Only the phone is validated. An empty or malformed number shows a toast, nothing is sent
        // and the button stays enabled.
        if (!RegularUtils.isMobile(partnerPerfectInfoBean.NEW_PHONE)) {
            ToastUtils.showToast("手机号格式不正确");
            return;
        }
        // The button is disabled before sending so it cannot fire a second request until a reply
        // arrives.
        btnOk.setText("提交中...");
        btnOk.setEnabled(false);

        partnerPerfectInfoBean.PARTNER_ID = getUserID();

        OkGo.<MyResponse<ApplyPartnerBean>>post("http://203.0.113.10/app/auditPartnerInfo")
                .tag(this)
                .params(MapUtils.bean2Map(partnerPerfectInfoBean), true)
                .execute(new JsonCallBack<MyResponse<ApplyPartnerBean>>() {
            @Override
            public void onSuccess(Response<MyResponse<ApplyPartnerBean>> response) {

                LogUtil.d(TAG, "onSuccess: " + response.body());

                // The button is restored first, so a non-1 code leaves it ready for a retry. Code
                // 1 relabels it and locks it, so the same data is not submitted again.
                btnOk.setText("提交");
                btnOk.setEnabled(true);
                if (response.body().code != 1)
                    return;

                btnOk.setText("提交成功");
                btnOk.setEnabled(false);

            }

            @Override
            public void onError(Response<MyResponse<ApplyPartnerBean>> response) {
                LogUtil.d(TAG, "onError: " + response.body());

                // A failed request restores the submit label and re-enables the button so the user
                // can try again.
                btnOk.setText("提交");
                btnOk.setEnabled(true);
            }
        });
    }



}
