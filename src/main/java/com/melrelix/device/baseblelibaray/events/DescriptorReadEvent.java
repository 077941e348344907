/*
 * Immutable record of one descriptor read: the connection, the descriptor that was read, and the
 * GATT status reported for it. All three are set once in the constructor.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * Carries one descriptor read result.
 */
public class DescriptorReadEvent {
    private final BluetoothGatt gatt;
    /**
     * No byte array is stored here, so a receiver takes the value from the descriptor object
     * itself.
     */
    private final BluetoothGattDescriptor descriptor;
    private final int status;

    public DescriptorReadEvent(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        this.gatt = gatt;
        this.descriptor = descriptor;
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    public int getStatus() {
        return status;
    }
}
