/*
 * Immutable record that service discovery on one connection has ended, together with the GATT
 * status telling whether it succeeded.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;

/**
 * Carries the end of service discovery on one connection.
 */
public class ServicesDiscoveredEvent {
    private final BluetoothGatt gatt;
    private final int status;

    public ServicesDiscoveredEvent(BluetoothGatt gatt, int status) {
        this.gatt = gatt;
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getStatus() {
        return status;
    }
}
