/*
 * Links a connection-event bus to per-device modules: connect records each module under its MAC
 * address and asks the shared BLE manager to connect, and the subscribed handlers look the module
 * up by the address of the device that raised each event. A successful connection sets the module
 * connected and starts service discovery; discovery enables notifications on the notify
 * characteristic, after which changed-characteristic events reach the module listener as received
 * bytes and write results as a success flag. Link status changes go to the manager listener.
 * onCreate must have run, registering on the bus and fetching both managers, before connect is
 * called through the binder.
 */
package com.melrelix.minewmodule.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.melrelix.device.baseblelibaray.BaseBleManager;
import com.melrelix.device.baseblelibaray.events.CharacteristicChangedEvent;
import com.melrelix.device.baseblelibaray.events.CharacteristicReadEvent;
import com.melrelix.device.baseblelibaray.events.CharacteristicWriteEvent;
import com.melrelix.device.baseblelibaray.events.ConnectionStateEvent;
import com.melrelix.device.baseblelibaray.events.RemoteRssiEvent;
import com.melrelix.device.baseblelibaray.events.ServicesDiscoveredEvent;
import com.melrelix.minewmodule.InMinewModule;
import com.melrelix.minewmodule.MinewModule;
import com.melrelix.minewmodule.MinewModuleListener;
import com.melrelix.minewmodule.MinewModuleManager;
import com.melrelix.minewmodule.MinewModuleManagerListener;
import com.melrelix.minewmodule.enums.DeviceLinkStatus;
import com.melrelix.minewmodule.uuids.GattUuids;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 连接服务
 */

@SuppressWarnings("ALL")
public class ConnectService extends Service {

    /**
     * Shared singleton set in onCreate; null before it.
     */
    private BaseBleManager mBaseBleManager;

    /**
     * Created with this service as context; its listener is re-read at each event.
     */
    private MinewModuleManager mMinewModuleManager;

    /**
     * Static and overwritten by each connect call: the most recently requested module.
     */
    public static MinewModule mModule;

    /**
     * The module of each address connect was called for, so GATT events go to the module of the
     * device that raised them.
     */
    private final HashMap<String, MinewModule> modules = new HashMap<>();

    /**
     * One state for all devices, compared with the three values below; its start value 0 matches
     * none of them, so the first connect always proceeds.
     */
    public int CONNECT_STATE = 0;

    public int CONNECT_SUC = 1;

    public int CONNECT_FAIL = -1;

    public int CONNECTTING = 2;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new ConnectBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The default result is false, so onRebind is not requested when clients bind again.
        return super.onUnbind(intent);
    }

    public class ConnectBinder extends Binder {

        /**
         * Clients in the same process cast the binder and call connect and disConnect on the
         * service directly.
         */
        public ConnectService getService() {
            return ConnectService.this;
        }
    }

    /**
     * A second call for a device whose connection is pending starts no new connection; a call for
     * another device does.
     */
    public void connect(MinewModule module) {
        ConnectService.mModule = module;
        Log.i("tag", "connectToDevice");
        // Every module passed in must be an InMinewModule, or this cast throws.
        InMinewModule inModule = (InMinewModule) module;
        // A later call with the same address replaces the module object that events are routed to.
        modules.put(inModule.getMacAddress(), module);
        // Any other state, including success or failure, allows a fresh connect attempt, and so
        // does a device with no connection started.
        if (CONNECT_STATE != CONNECTTING || !BaseBleManager.gattByAddress.containsKey(inModule.getMacAddress())) {
            Log.e("tag", "正在连接"+inModule.getMacAddress());
            mBaseBleManager.connect(this, inModule.getMacAddress());
            MinewModuleManagerListener minewModuleManagerListener = mMinewModuleManager.getMinewModuleManagerListener();
            if (minewModuleManagerListener != null) {
                // mModule was set to the argument above, so this reports the module just
                // requested.
                minewModuleManagerListener.onDeviceChangeStatus(mModule, DeviceLinkStatus.DeviceLinkStatus_Connecting);
            }
        }
        // Set even when no connection starts. Example: connect(B) leaves the state at 2; if device
        // A then connects, the state becomes 1, so a repeated connect(B) starts another connection
        // although B is still pending.
        CONNECT_STATE = CONNECTTING;
    }

    public void disConnect(MinewModule module) {
        // No listener is notified here; a Disconnect report comes only from a connection-state
        // event.
        mBaseBleManager.disconnect(module.getMacAddress());
    }

    private void initManager() {
        mBaseBleManager = BaseBleManager.getInstance();
        mMinewModuleManager = MinewModuleManager.getInstance(this);
    }

    @Subscribe
    public void onCharacteristicChangedEvent(CharacteristicChangedEvent event) {
        Log.v("tag", "CharacteristicChanged");
        BluetoothGatt gatt = event.getGatt();
        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
        // Assumes connect has run for this device; otherwise its module is null here.
        MinewModuleListener listener = modules.get(gatt.getDevice().getAddress()).getMinewModuleListener();
        if (listener == null) {
            return;
        }
        // Passes the characteristic's current value bytes as delivered with the notification.
        listener.onReceiveData(characteristic.getValue());

    }

    @Subscribe
    public void onCharacteristicReadEvent(CharacteristicReadEvent event) {

    }

    @Subscribe
    public void onCharacteristicWriteEvent(CharacteristicWriteEvent event) {
        Log.v("tag", "CharacteristicWrite");
        BluetoothGatt gatt = event.getGatt();
        BluetoothGattCharacteristic characteristic = event.getCharacteristic();
        int status = event.getStatus();
        MinewModuleListener listener = modules.get(gatt.getDevice().getAddress()).getMinewModuleListener();
        if (listener == null) {
            return;
        }
        // Any status other than GATT_SUCCESS is reported as a failed write.
        listener.onWriteData(status == BluetoothGatt.GATT_SUCCESS);
    }

    @Subscribe
    public void onConnectionStateChangedEvent(ConnectionStateEvent event) {
        BluetoothGatt gatt = event.getGatt();
        int status = event.getStatus();
        int newState = event.getNewState();
        InMinewModule inModule;
        MinewModuleManagerListener minewModuleManagerListener;

        // A non-success status is treated as a failed connection even when newState says
        // connected, and the GATT is closed through the manager, which drops its requests.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // Intermediate states such as connecting or disconnecting fall through with no change
            // or callback.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.v("tag", "STATE_CONNECTED");
                CONNECT_STATE = CONNECT_SUC;
                // Discovery results arrive later as a ServicesDiscoveredEvent, which enables
                // notifications.
                gatt.discoverServices();
                inModule = (InMinewModule) modules.get(gatt.getDevice().getAddress());
                // The flag is set before the listener check, so it stays correct with no listener.
                inModule.setConnected(true);
                minewModuleManagerListener = mMinewModuleManager.getMinewModuleManagerListener();
                if (minewModuleManagerListener == null) {
                    return;
                }
                minewModuleManagerListener.onDeviceChangeStatus(inModule, DeviceLinkStatus.DeviceLinkStatus_Connected);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.v("tag", "STATE_DISCONNECTED");
                // An ordinary disconnect also sets the failure value, which lets the next connect
                // call start a new connection.
                CONNECT_STATE = CONNECT_FAIL;
                inModule = (InMinewModule) modules.get(gatt.getDevice().getAddress());
                inModule.setConnected(false);
                minewModuleManagerListener = mMinewModuleManager.getMinewModuleManagerListener();
                if (minewModuleManagerListener == null) {
                    return;
                }
                minewModuleManagerListener.onDeviceChangeStatus(inModule, DeviceLinkStatus.DeviceLinkStatus_Disconnect);
            }
        } else {
            Log.v("tag", "STATE_CONNECTFAILED");
            CONNECT_STATE = CONNECT_FAIL;
            mBaseBleManager.disconnect(gatt.getDevice().getAddress());
            inModule = (InMinewModule) modules.get(gatt.getDevice().getAddress());
            // Marked not connected even if newState reported connected.
            inModule.setConnected(false);
            minewModuleManagerListener = mMinewModuleManager.getMinewModuleManagerListener();
            if (minewModuleManagerListener == null) {
                return;
            }
            minewModuleManagerListener.onDeviceChangeStatus(inModule, DeviceLinkStatus.DeviceLinkStatus_ConnectFailed);
        }
    }

    @Subscribe
    public void onReadRemoteRssiEvent(RemoteRssiEvent event) {

    }

    @Subscribe
    public void onServiceDiscoveredEvent(ServicesDiscoveredEvent event) {
        Log.v("tag", "ServiceDiscovered");
        BluetoothGatt gatt = event.getGatt();
        int status = event.getStatus();
        // On a failed discovery, or a missing service or characteristic, notifications stay off
        // and no callback is made.
        if(status == BluetoothGatt.GATT_SUCCESS) {
            BluetoothGattService service = gatt.getService(GattUuids.SERVICE_UUID);
            if (service != null) {
                BluetoothGattCharacteristic characteristic = service.getCharacteristic(GattUuids.NOTIFY_CHARACTERISTIC_UUID);
                if (characteristic != null) {
                    // enable notifications for incoming data
                    gatt.setCharacteristicNotification(characteristic, true);
                    // The local flag alone does not make the peripheral send data; writing
                    // ENABLE_NOTIFICATION_VALUE to its client configuration descriptor through the
                    // manager turns notifications on.
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(GattUuids.CLIENT_CONFIG_DESCRIPTOR_UUID);
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    mBaseBleManager.writeDescriptor(gatt.getDevice().getAddress(), descriptor);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here makes the @Subscribe methods receive events for as long as the service
        // exists.
        EventBus.getDefault().register(this);
        initManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, no events reach this service, so listeners stop getting status and data
        // callbacks.
        EventBus.getDefault().unregister(this);
    }
}
