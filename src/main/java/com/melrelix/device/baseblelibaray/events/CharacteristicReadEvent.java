/*
 * Payload with final fields, posted to the EventBus after a characteristic read. It carries the
 * gatt, the characteristic and the status, which is GATT_FAILURE when the stack refused to start
 * the read.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public class CharacteristicReadEvent {
    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;
    private final int status;

    public CharacteristicReadEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public int getStatus() {
        return status;
    }
}
