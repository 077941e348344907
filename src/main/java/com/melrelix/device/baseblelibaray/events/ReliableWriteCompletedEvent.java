/*
 * Immutable record that a reliable write transaction on one connection has finished, together with
 * the GATT status reported for it.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;

/**
 * Carries the end of a reliable write.
 */
public class ReliableWriteCompletedEvent {
    private final BluetoothGatt gatt;
    private final int status;

    public ReliableWriteCompletedEvent(BluetoothGatt gatt, int status) {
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
