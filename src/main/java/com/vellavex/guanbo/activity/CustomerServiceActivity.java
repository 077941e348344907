/*
 * Shows customer service contact details and a QR code image. showView() draws the QR code from
 * fixed text. It fills the phone and mailbox labels from a bean that SPUtils stores under the user
 * name. It runs once in initView() with whatever an earlier visit stored, and again after
 * getInfo() fetches and stores a fresh bean.
 */
package com.vellavex.guanbo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.zxing.client.result.ParsedResultType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.CustomerServiceBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;

public class CustomerServiceActivity extends BaseActivity {
    
    private static final String TAG = "CustomerServiceActivity";
    
    @BindView(R.id.tv_pre_sale_phone)
    TextView tvPreSalePhone;
    @BindView(R.id.tv_customer_service_mailbox)
    TextView tvCustomerServiceMailbox;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    
    private CustomerServiceBean serviceBean;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }
    
    @Override
    protected void initView(Bundle savedInstanceState) {
        showView();
    }
    
    @Override
    protected void initData() {
        getInfo();
    }
    
    
    private void getInfo() {
        OkGo.<MyResponse<CustomerServiceBean>>post("http://203.0.113.10/app/getCustomerService")
                .tag(this)
                .execute(new JsonCallBack<MyResponse<CustomerServiceBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<CustomerServiceBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // A reply whose code is not 1 leaves both the stored bean and the labels
                        // untouched.
                        if (response.body().code != 1) {
                            return;
                        }
                        // cached per user, read back in showView()
                        SPUtils.putBean(mContext, getUserName() + "CustomerServiceBean", response.body().data);
                        // Calling showView() after the write makes it read back the bean just
                        // stored, instead of using the response directly.
                        showView();
                        
                    }
                    
                    @Override
                    public void onError(Response<MyResponse<CustomerServiceBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        
                    }
                });
    }
    
    
    private void showView() {
        // The QR bitmap is rebuilt on every call, with black modules and no margin, whether or not
        // a bean is stored.
        Bitmap bitmap = new QREncode.Builder(mContext)
                .setColor(getResources().getColor(R.color.black))
                .setMargin(0)
                .setParsedResultType(ParsedResultType.TEXT)
                .setContents("http://weixin.qq.com/r/EXAMPLE0000000000000")
                .build().encodeAsBitmap();
        ivCode.setImageBitmap(bitmap);
        serviceBean = SPUtils.getBean(this, getUserName() + "CustomerServiceBean", CustomerServiceBean.class);
        // When nothing is stored, as on a first visit before the request succeeds, the labels are
        // left unchanged.
        if (serviceBean == null) {
            return;
        }
        LogUtil.d(TAG, "serviceBean: " + serviceBean);
        // A null field shows only the label prefix, not the text "null".
        tvPreSalePhone.setText("联系电话: " + (serviceBean.PRE_SALE_PHONE == null ? "" : serviceBean.PRE_SALE_PHONE));
        tvCustomerServiceMailbox.setText("客服邮箱: " + (serviceBean.CUSTOMER_SERVICE_MAILBOX == null ? "" : serviceBean.CUSTOMER_SERVICE_MAILBOX));
    }
}
