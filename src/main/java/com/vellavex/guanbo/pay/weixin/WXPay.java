/*
 * Launches a WeChat app payment through the WeChat open SDK and routes its result to a
 * caller-supplied callback. init creates one process-wide instance and getInstance returns it.
 * doPay stores the callback, checks that WeChat is installed and supports payment, then builds a
 * PayReq from the order info and sends it. The SDK's pay result code must then be passed to
 * onResp. onResp maps that code to onSuccess, onError or onCancel and clears the stored callback,
 * so a second result is ignored.
 */
package com.vellavex.guanbo.pay.weixin;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */

public class WXPay {

    /**
     * Error codes passed to onError: NO_OR_LOW_WX when check() fails, ERROR_PAY_PARAM when
     * orderInfo is null, and ERROR_PAY when the SDK reports ERR_COMM.
     */
    public static final int NO_OR_LOW_WX = 1; // 未安装微信或微信版本过低
    public static final int ERROR_PAY_PARAM = 2; // 支付参数错误
    public static final int ERROR_PAY = 3; // 支付失败

    private IWXAPI mWXApi;
    private String mPayParam;
    private WXPayResultCallBack mCallback;
    /**
     * Shared instance that only init sets; getInstance returns null until init has run.
     */
    private static WXPay mWXPay;

    /**
     * 初始化微信支付
     */
    public WXPay(Context context, String wxAppId) {
        // The API is created without an app id; registerApp on the next line then binds it to
        // wxAppId.
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(wxAppId);
    }

    public static void init(Context context, String wxAppId) {
        // Only the first call creates the instance; later calls with another context or app id
        // change nothing.
        if (mWXPay == null) {
            mWXPay = new WXPay(context, wxAppId);
        }
    }

    public static WXPay getInstance() {
        return WXPay.mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * 发起支付
     */
    public void doPay(WXPayInfo orderInfo, WXPayResultCallBack callback) {
        // The callback is stored before the checks so the early-error paths can report through it;
        // those paths return without clearing it.
        this.mCallback = callback;
        if (!check()) {
            if (mCallback != null) {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }
        if (orderInfo == null) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        PayReq appRequest = new PayReq();
        // orderInfo.appid is not read here, and packageValue is always the literal "Sign=WXPay";
        // the remaining five fields are copied one-to-one from orderInfo.
        appRequest.appId = "YOUR_WX_APP_ID";
        appRequest.partnerId = orderInfo.partnerid;
        appRequest.prepayId = orderInfo.prepayid;
        appRequest.packageValue = "Sign=WXPay";
        appRequest.nonceStr = orderInfo.noncestr;
        appRequest.timeStamp = orderInfo.timestamp;
        appRequest.sign = orderInfo.sign;
        // The result comes back asynchronously and reaches the caller only once it is forwarded to
        // onResp.
        mWXApi.sendReq(appRequest);
    }

    /**
     * 微信sdk的回调函数入口
     *
     * @param errCode 状态码
     */
    public void onResp(int errCode) {
        if (this.mCallback == null) {
            return;
        }
        // Codes other than ERR_OK, ERR_COMM and ERR_USER_CANCEL invoke no callback method, but
        // they still clear mCallback below.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            this.mCallback.onSuccess();
        } else if (errCode == BaseResp.ErrCode.ERR_COMM) {
            this.mCallback.onError(ERROR_PAY);
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            this.mCallback.onCancel();
        }
        // Clearing ties each stored callback to one result; a later onResp returns early at the
        // null check.
        this.mCallback = null;
    }

    /**
     * 检查微信是否安装
     *
     * @return true为成功
     */
    private boolean check() {
        // 微信已安装且版本支持支付
        return mWXApi.isWXAppInstalled() && mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    /**
     * 微信支付回调
     */
    public interface WXPayResultCallBack {
        void onSuccess();

        void onCancel();

        /**
         * error_code is NO_OR_LOW_WX, ERROR_PAY_PARAM or ERROR_PAY.
         */
        void onError(int error_code);
    }
}
