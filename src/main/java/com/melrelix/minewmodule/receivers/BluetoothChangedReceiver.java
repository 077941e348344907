/*
 * Turns system Bluetooth adapter state broadcasts into power-on or power-off callbacks on the
 * listener held by the module manager singleton.
 */
package com.melrelix.minewmodule.receivers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrelix.minewmodule.MinewModuleManager;
import com.melrelix.minewmodule.MinewModuleManagerListener;
import com.melrelix.minewmodule.enums.BluetoothState;

public class BluetoothChangedReceiver extends BroadcastReceiver {

    /**
     * The listener is looked up at each broadcast, so a listener set after registration is used,
     * and with none set the broadcast is dropped.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Other actions delivered to this receiver are ignored.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            // isEnabled is true only in the fully on state, so the turning-on and turning-off
            // steps also report power off; not-supported is never reported here.
            if (defaultAdapter.isEnabled()) {
                MinewModuleManagerListener listener = MinewModuleManager.getInstance(context.getApplicationContext()).getMinewModuleManagerListener();
                if (listener == null) {
                    return;
                }

                listener.onUpdateBluetoothState(BluetoothState.BluetoothStatePowerOn);
            } else {
                MinewModuleManagerListener listener = MinewModuleManager.getInstance(context.getApplicationContext()).getMinewModuleManagerListener();
                if (listener == null) {
                    return;
                }

                listener.onUpdateBluetoothState(BluetoothState.BluetoothStatePowerOff);
            }
        }
    }
}
