/*
 * Activates a device over BLE, then records the activation with the server. The constructor
 * initializes the shared BLEService and starts a scan. After 1 s it connects to EQUIPMENT_ID. Once
 * connected, it waits 2 s and sends a five-byte command chosen by TYPE. A notification whose fifth
 * byte is 0x21 or 0x41 triggers deviceActivation. deviceActivation posts the activation and
 * reports through OnActivationListener and a PopActivation popup. The callbacks call the listener
 * directly, so setOnActivationListener must run before any server reply arrives.
 */
package com.vellavex.guanbo.presenter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.blejar.BLEService;
import com.vellavex.blejar.DeviceScan;
import com.vellavex.blejar.interfaces.Callback;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.DevicePartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.PopActivation;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;

public class ActivationPresenter {

    private static final String TAG = "ActivationPresenter";
    private Activity context;
    private DeviceScan deviceScan;
    private Handler handler;
    private PopWarn popWarn;
    private OnActivationListener onActivationListener;
    private BLEService bleService;
    private View view;

    public ActivationPresenter(Activity context, final DevicePartnerBean devicePartnerBean, final View view) {
        this.context = context;
        this.view = view;
        popWarn = new PopWarn(context);
        handler = MyApplication.getHandler();
        bleService = BLEService.getInstance();
        bleService.initialize(context);
        bleService.startScan();
        // Posted on the app-wide handler, so the connect starts 1000 ms after startScan, using the
        // device's EQUIPMENT_ID.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bleService.connect(devicePartnerBean.EQUIPMENT_ID);
            }
        }, 1000);
        bleService.setDataChangeListener(new Callback() {
            @Override
            public void onConnectionStateChange(boolean connectionState) {
                Log.d(TAG, "onConnectionStateChange: 连接状态 " + connectionState);
                // Only a successful connection sends a command; a false state is just logged.
                if (connectionState) {
                    // 连接成功，发送指令，根据不同type，发送不同命令
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendCommd(devicePartnerBean.TYPE);
                        }
                    }, 2000);
                }
            }

            @Override
            public void getData(byte[] data) {
                // Reads the fifth byte as an unsigned value from 0 to 255; a notification shorter
                // than five bytes throws ArrayIndexOutOfBoundsException here.
                int command = data[4] & 0xff;
                // 0x21 and 0x41 equal the last byte of the shared and home commands built in
                // sendCommd. Every matching notification sends another activation request.
                if (command == 0x21 || command == 0x41) {
                    LogUtil.d(TAG, "激活设备..............");
                    deviceActivation(devicePartnerBean, view);
                }
            }
        });
    }

    public void deviceActivation(DevicePartnerBean devicePartnerBean, final View view) {
        LogUtil.d(TAG, "激活设备: ");
        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/deviceActivation")
                .tag(context)
                .params("DEVICE_ID", devicePartnerBean.DEVICE_ID)
                .params("ACTIVATION", 1)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "激活设备: " + response.body());
                        // Code 1 means activated: the listener gets activationSuccess and the
                        // popup shows success. Any other code reports flag 11 with the server's
                        // msg and a failure popup.
                        if (response.body().code == 1) {
                            onActivationListener.activationSuccess();
                            PopActivation popActivation = new PopActivation(context);
                            popActivation.showPopupWindow(view, true);
                        } else {
                            onActivationListener.activationFailed(11, response.body().msg);
                            PopActivation popActivation = new PopActivation(context);
                            popActivation.showPopupWindow(view, false);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        // On a request error the listener gets flag 12, and no popup is shown.
                        onActivationListener.activationFailed(12, "网络连接失败");
                    }
                });
    }

    private void sendCommd(String type) {
        // Frame layout: byte 0 is always 0xff and bytes 1–4 depend on the type. Home (10101) sends
        // ff 20 00 21 41; shared (10102) sends ff 10 00 11 21.
        byte[] command = new byte[5];
        command[0] = (byte) 0xff;
        // Any other TYPE sends nothing, so no matching reply arrives and activation never starts.
        if ("10101".equals(type)) {
            // 家庭机
            command[1] = 0x20;
            command[2] = 0x00;
            command[3] = 0x21;
            command[4] = 0x41;
            LogUtil.d(TAG, "发送家庭机命令: " + bleService.writeData(command));
        } else if ("10102".equals(type)) {
            // 共享机
            command[1] = 0x10;
            command[2] = 0x00;
            command[3] = 0x11;
            command[4] = 0x21;
            LogUtil.d(TAG, "发送共享机命令: " + bleService.writeData(command));
        }
    }

    public void setOnActivationListener(OnActivationListener onActivationListener) {
        this.onActivationListener = onActivationListener;
    }


    public interface OnActivationListener {
        void activationSuccess();

        /**
         * flag is 11 when the server rejects the activation and 12 when the request fails.
         */
        void activationFailed(int flag, String msg);
    }
}
