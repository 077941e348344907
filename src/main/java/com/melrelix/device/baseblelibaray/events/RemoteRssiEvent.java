/*
 * Payload with final fields, posted to the EventBus when an RSSI read completes. It carries the
 * gatt, the signal strength and the stack's status.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;

public class RemoteRssiEvent {
    private final BluetoothGatt gatt;
    private final int rssi;
    private final int status;

    public RemoteRssiEvent(BluetoothGatt gatt, int rssi, int status) {
        this.gatt = gatt;
        this.rssi = rssi;
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getRssi() {
        return rssi;
    }

    public int getStatus() {
        return status;
    }
}
