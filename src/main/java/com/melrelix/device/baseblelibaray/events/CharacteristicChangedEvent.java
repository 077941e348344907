/*
 * Immutable pairing of the GATT connection a notification arrived on with the characteristic that
 * carries its value. Both references are set once in the constructor and are only read through the
 * getters.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Carries one notification or indication: the characteristic holds the value the device sent.
 */
public class CharacteristicChangedEvent {
    /**
     * The connection lets a receiver tell which GATT session the value came from.
     */
    private final BluetoothGatt gatt;
    private final BluetoothGattCharacteristic characteristic;

    public CharacteristicChangedEvent(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        this.gatt = gatt;
        this.characteristic = characteristic;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
}
