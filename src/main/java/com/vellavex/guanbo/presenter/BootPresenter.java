/*
 * Decides what happens when a user boots a scanned device. findPidByEid looks up the device and
 * its partner by equipment id. It then reports a stopped device, reports a user mismatch, starts
 * BLE activation through ActivationPresenter, lets home machines run at once, or loads the user's
 * cards. The card path may also bind the partner. It ends in OnePayActivity with the filtered
 * cards, in a home-machine popup leading to MainActivity, or in BuyCardActivity. findPidByEid
 * stores userId and devicePartnerBean, and getCardInfo reads both, so getCardInfo relies on a
 * successful lookup first. Results reach OnBootListener, which must be set before any reply
 * arrives.
 */
package com.vellavex.guanbo.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.activity.BuyCardActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.OnePayActivity;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.DevicePartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.CustomPopWarn;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.IntentUtils;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class BootPresenter {

    private static final String TAG = "BootPresenter";
    /**
     * Flags passed to bootFailed; activation failures are forwarded with ActivationPresenter's own
     * flags 11 and 12.
     */
    public static final int FLAG_NO_DEVICE = 0; // 机器不存在
    public static final int FLAG_STOPPED = 1; // 停机状态
    public static final int FLAG_USER_MISMATCH = 2; // 用户不匹配,无法激活
    public static final int FLAG_BOOT_FAILED = 3; // 开机失败
    public static final int FLAG_4 = 4;
    /**
     * Set by findPidByEid and sent as USER_ID by getCardInfo.
     */
    private String userId;
    private Activity context;
    private PopWarn popWarn;
    private Handler handler;
    private OnBootListener onBootListener;
    /**
     * Filled from a successful lookup; getCardInfo reads its PARTNER_ID and TYPE, and passes it on
     * to OnePayActivity.
     */
    private DevicePartnerBean devicePartnerBean;
    /**
     * Reused across calls: getCardInfo clears it, refills it, and passes it as the "list" extra.
     */
    private ArrayList<CustomerCardBean> cardBeanList = new ArrayList<>();

    public BootPresenter(Activity context) {
        this.context = context;
        popWarn = new PopWarn(context);
        handler = MyApplication.getHandler();
    }

    /**
     * isShare == 2 treats the device like a home machine and skips the card flow.
     */
    public void findPidByEid(final String userId, String equipmentId, final View view, final int isShare) {
        this.userId = userId;
        // Saved before the request, so the id is stored even when the lookup fails.
        SPUtils.put(context, "MacAddress", equipmentId);
        OkGo.<MyResponse<DevicePartnerBean>>post("http://203.0.113.10/app/findPidByEid")
                .tag(this)
                .params("EQUIPMENT_ID", equipmentId)
                .execute(new JsonCallBack<MyResponse<DevicePartnerBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<DevicePartnerBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            devicePartnerBean = response.body().data;
                            // BIND_FLAG "0" is checked before activation, so a stopped device is
                            // never activated.
                            if ("0".equals(devicePartnerBean.BIND_FLAG)) {
                                onBootListener.bootFailed(FLAG_STOPPED, "停机状态,暂时无法使用");
                                popWarn.showPopupWindow(view, "停机状态,暂时无法使用");
                            } else {
                                // 通过激活标识判断是否需要激活(激活标识：0：未激活)
                                if ("0".equals(devicePartnerBean.ACTIVATION)) {
                                    // Only the device's own partner may activate it; any other
                                    // user gets FLAG_USER_MISMATCH.
                                    if (userId.equals(devicePartnerBean.PARTNER_ID)) {
                                        // The presenter starts scanning and connecting in its
                                        // constructor. Its results arrive asynchronously, so
                                        // setting the listener right after construction is early
                                        // enough.
                                        ActivationPresenter activationPresenter = new ActivationPresenter(context, devicePartnerBean, view);
                                        activationPresenter.setOnActivationListener(new ActivationPresenter.OnActivationListener() {
                                            @Override
                                            public void activationSuccess() {
                                                onBootListener.bootSuccess();
                                            }

                                            @Override
                                            public void activationFailed(int flag, String msg) {
                                                onBootListener.bootFailed(flag, msg);
                                            }
                                        });
                                    } else {
                                        onBootListener.bootFailed(FLAG_USER_MISMATCH, "用户不匹配,暂时无法激活");
                                        popWarn.showPopupWindow(view, "用户不匹配,暂时无法激活");
                                    }
                                } else {
                                    // Home machines and isShare == 2 report bootSuccess at once
                                    // and show a popup instead of loading cards.
                                    if ("10101".equals(devicePartnerBean.TYPE) || isShare == 2) {
                                        onBootListener.bootSuccess();
                                        popWarn.showPopupWindow(view, "家庭机直接使用即可，无需使用卡劵！");
                                    } else {
                                        // The default equals the compared value, so a missing
                                        // ROLE_ID counts as a match and also triggers bindPartner.
                                        String role = (String) SPUtils.get(context, "ROLE_ID", "8b70a7e67f2841e7aaba8a4d92e5ff6f");
                                        if ("8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(role)) {
                                            // 绑定合作商
                                            bindPartner(view, devicePartnerBean.EQUIPMENT_ID);
                                        }
                                        // Runs right after bindPartner starts, without waiting for
                                        // it; the two requests are unordered, and this path never
                                        // calls bootSuccess.
                                        getCardInfo(view);
                                    }
                                }
                            }
                        } else {
                            // Any code other than 1 is treated as an unknown device.
                            onBootListener.bootFailed(FLAG_NO_DEVICE, "该机器不存在");
                            popWarn.showPopupWindow(view, "该机器不存在");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<DevicePartnerBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        onBootListener.bootFailed(FLAG_BOOT_FAILED, "开机失败,请检查网络是否畅通");
                        popWarn.showPopupWindow(view, "开机失败,请检查网络是否畅通");
                    }
                });
    }


    private void bindPartner(final View view, String equipmentId) {
        // USER_ID, ROLE_ID and TOKEN come from stored preferences, each defaulting to an empty
        // string.
        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/bindPid")
                .tag(this)
                .params("USER_ID", (String) SPUtils.get(context, "USER_ID", ""))
                .params("ROLE_ID", (String) SPUtils.get(context, "ROLE_ID", ""))
                .params("EQUIPMENT_ID", equipmentId)
                .params("TOKEN", (String) SPUtils.get(context, "TOKEN", ""))
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Code 1 and every other code except 1004 and 1005 show the server's msg.
                        // 1004 and 1005 show nothing.
                        if (response.body().code == 1) {
                            popWarn.showPopupWindow(view, response.body().msg);
                        } else if (response.body().code != 1004 && response.body().code != 1005) {
                            popWarn.showPopupWindow(view, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        // A failed bind is only logged; the card flow started alongside it
                        // continues.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    private void getCardInfo(final View view) {
        // Cleared first so a repeated call does not add the previous cards again.
        cardBeanList.clear();
        OkGo.<MyResponse<List<CustomerCardBean>>>post("http://203.0.113.10/app/listCardByUserID")
                .tag(context)
                .params("USER_ID", userId)
                .execute(new JsonCallBack<MyResponse<List<CustomerCardBean>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<CustomerCardBean>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code == 1) {
                            for (int i = 0; i < response.body().data.size(); i++) {
                                // Cards of TYPE 20101 are kept only if their PARTNER_ID matches
                                // the device's partner; cards of other types are always kept.
                                // Example: A(20101, P1), B(20101, P2) and C(other) on a P1 device
                                // yield [A, C].
                                if ("20101".equals(response.body().data.get(i).TYPE)) {
                                    // 只保留该合作商的卡
                                    if (devicePartnerBean.PARTNER_ID.equals(response.body().data.get(i).PARTNER_ID)) {
                                        cardBeanList.add(response.body().data.get(i));
                                    }
                                } else {
                                    cardBeanList.add(response.body().data.get(i));
                                }
                            }
                            // With at least one card, OnePayActivity gets the cards and the device
                            // bean, and the current Activity finishes.
                            if (cardBeanList.size() > 0) {
                                // 启动页面
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", cardBeanList);
                                bundle.putParcelable("bean", devicePartnerBean);
                                IntentUtils.startActivityAndFinish(context, OnePayActivity.class, bundle);
                            } else {
                                // With no usable cards, a home machine gets a popup whose OK
                                // button opens MainActivity; any other type goes to
                                // BuyCardActivity.
                                if (devicePartnerBean.TYPE.equals("10101")) {
                                    CustomPopWarn customPopWarn = new CustomPopWarn(context);
                                    customPopWarn.showPopupWindow(view, "家庭机无需使用卡券，可以直接使用");
                                    customPopWarn.setOkBtnClickListener(new CustomPopWarn.OkBtnClick() {
                                        @Override
                                        public void onClick() {
                                            IntentUtils.startActivityAndFinish(context, MainActivity.class);
                                        }
                                    });
                                } else {
                                    buyCard();
                                }
                            }
                        } else {
                            // A non-1 code is handled the same way as an empty card list.
                            if (devicePartnerBean.TYPE.equals("10101")) {
                                CustomPopWarn customPopWarn = new CustomPopWarn(context);
                                customPopWarn.showPopupWindow(view, "家庭机无需使用卡券，可以直接使用");
                                customPopWarn.setOkBtnClickListener(new CustomPopWarn.OkBtnClick() {
                                    @Override
                                    public void onClick() {
                                        IntentUtils.startActivityAndFinish(context, MainActivity.class);
                                    }
                                });
                            } else {
                                buyCard();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<List<CustomerCardBean>>> response) {
                        // Only logged; no listener call and no navigation, so the boot flow stops
                        // here.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    public void setOnBootListener(OnBootListener onBootListener) {
        this.onBootListener = onBootListener;
    }

    public interface OnBootListener {
        void bootSuccess();

        /**
         * flag is one of the FLAG_ constants above, or 11 or 12 forwarded from
         * ActivationPresenter.
         */
        void bootFailed(int flag, String msg);
    }

    private void buyCard() {
        Bundle bundle = new Bundle();
        // BuyCardActivity receives the "flag" extra set to 2, and the current Activity finishes.
        bundle.putInt("flag", 2);
        IntentUtils.startActivityAndFinish(context, BuyCardActivity.class, bundle);
    }

}
