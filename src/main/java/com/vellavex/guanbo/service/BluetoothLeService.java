/*
 * Android service that owns one BLEService from the blejar library and starts itself on demand
 * through the application context. onCreate publishes the instance in a static field and then
 * builds the BLE wrapper, so other classes reach it through getInstance. The BLE callback updates
 * isConnect and forwards the state to the ConnectLister. It closes the wrapper on disconnect.
 * Received bytes are logged as hex and passed to OnDataChange.
 */
package com.vellavex.guanbo.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.vellavex.blejar.BLEService;
import com.vellavex.blejar.interfaces.Callback;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.callback.ConnectLister;
import com.vellavex.guanbo.utils.LogUtil;

/**
 * 提供所有与蓝牙相关的方法以及一些回调。
 * 如果需要用到关于蓝牙的功能，请调getInstance()方法
 *
 * @see BluetoothLeService#getInstance()
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";
    private BLEService bleService;
    private ConnectLister connectLister;
    private static BluetoothLeService context;
    private boolean isConnect = false;
    private Intent dataIntent = null;

    private OnDataChange onDataChange;


    public BluetoothLeService() {
    }

    // 这里是为了在其他类里（除了Service之外）使用Service的context
    public static BluetoothLeService getInstance() {
        // The first call only asks Android to start the service, and onCreate runs later. Until
        // then context stays null, so that call returns null.
        if (context == null) {
            startBluetoothLeService();
        }
        return context;
    }

    private static void startBluetoothLeService() {
        Log.i(TAG, "startBluetoothLeService()");
        Intent intent = new Intent(MyApplication.getContext(), BluetoothLeService.class);
        MyApplication.getContext().startService(intent);
    }


    public BLEService getBle() {
        if (null == bleService) {
            bleService = new BLEService();
            // initialize receives the static context, so this relies on onCreate having set it
            // first.
            if (bleService.initialize(context)) {
                LogUtil.i(TAG, "初始化成功");
            }

            bleService.setDataChangeListener(new Callback() {
                @Override
                public void onConnectionStateChange(boolean connectionState) {
                    isConnect = connectionState;
                    if (connectLister != null) {
                        connectLister.connectStatus(connectionState);
                    }
                    // 断开链接时关闭BLEService
                    if (!connectionState) {
                        // getBle returns the existing instance here, since bleService is already
                        // set, and that same object is closed and kept.
                        getBle().close();
                    }

                }

                @Override
                public void getData(byte[] value) {
                    LogUtil.d(TAG, "接收到数据: " + bytesToHexString(value));
                    if (onDataChange != null) {
                        onDataChange.getData(value);
                    }
                }
            });
        }
        return bleService;
    }


    /**
     * 链接蓝牙
     */
    public void connect(String address, ConnectLister connectLister) {
        // bleService must already exist, which onCreate ensures through getBle. A null listener
        // leaves the previously stored one in place.
        bleService.connect(address);
        if (connectLister != null) {
            this.connectLister = connectLister;
        }
    }


    /**
     * 使用此方法以获得断开链接/重新链接 的回调
     */
    public void setConnectLister(ConnectLister connectLister) {
        this.connectLister = connectLister;
    }


    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getBle, because the BLE initialization reads this static field.
        context = this;
        dataIntent = new Intent();

        getBle();
    }


    /**
     * Masking with 0xFF turns negative bytes positive, and short digits get a leading zero, so
     * {-1, 10} becomes "ff0a". Null or empty input returns null rather than an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public boolean isConnect() {
        return isConnect;
    }


    private static Handler mhander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

            }
        }
    };

    public void setOnDataChange(OnDataChange onDataChange){
        this.onDataChange = onDataChange;
    }

    public interface OnDataChange{
        void getData(byte[] value);
    }

}
