/*
 * Runs one payment through the Alipay SDK and turns its result into callbacks. doPay starts a new
 * thread because PayTask.payV2 blocks until the payment ends. The result map is then posted to the
 * application handler and classified by resultStatus in onResult, so every callback runs on that
 * handler's thread. Each doPay call starts its own thread and PayTask.
 */
package com.vellavex.guanbo.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.vellavex.guanbo.base.MyApplication;

import java.util.Map;

/**
 * 支付宝支付
 */
public class Alipay {

    /**
     * Codes passed to onError; ERROR_RESULT means the SDK gave back no usable resultStatus.
     */
    public static final int ERROR_RESULT = 1;   // 支付结果解析错误
    public static final int ERROR_PAY = 2;      // 支付失败
    public static final int ERROR_NETWORK = 3;  // 网络连接错误

    private Activity activity;
    private String orderInfo;
    private AlipayResultCallBack callback;
    private Handler handler;

    public Alipay(Activity activity, String orderInfo, AlipayResultCallBack callback) {
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.callback = callback;
        // The shared handler from MyApplication decides which thread the callbacks run on.
        this.handler = MyApplication.getHandler();
    }

    /**
     * 发起支付：支付宝接口阻塞，放在子线程里调用，结果回到主线程
     */
    public void doPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // Blocks this worker thread until the payment ends; result is final so that the
                // posted Runnable can read it.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResult(result);
                    }
                });
            }
        }).start();
    }

    private void onResult(Map<String, String> result) {
        // A null map, a missing key and an empty status all lead to ERROR_RESULT before the
        // switch, so the switch never sees null.
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (TextUtils.isEmpty(resultStatus)) {
            callback.onError(ERROR_RESULT);
            return;
        }
        switch (resultStatus) {
            case "9000":    // 支付成功
                callback.onSuccess();
                break;
            case "8000":    // 处理中
            case "6004":    // 结果未知
                // Two statuses share onDealing: 8000 and 6004 both mean the final outcome is not
                // yet known.
                callback.onDealing();
                break;
            case "6001":    // 用户取消
                callback.onCancel();
                break;
            case "6002":    // 网络连接出错
                callback.onError(ERROR_NETWORK);
                break;
            // Any status not listed above ends as ERROR_PAY.
            default:        // 4000 等支付失败
                callback.onError(ERROR_PAY);
                break;
        }
    }

    /**
     * 支付宝支付结果回调
     */
    public interface AlipayResultCallBack {
        /**
         * Every payment result reaches exactly one of these four methods.
         */
        void onSuccess();

        void onDealing();

        void onCancel();

        void onError(int errorCode);
    }
}
