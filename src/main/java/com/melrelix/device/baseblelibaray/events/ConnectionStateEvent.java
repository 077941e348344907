/*
 * Immutable record of one connection change: the GATT connection, the status code reported with
 * it, and the new state. All three are fixed in the constructor and exposed through getters.
 */
package com.melrelix.device.baseblelibaray.events;

import android.bluetooth.BluetoothGatt;

/**
 * Carries a connection state change; newState is one of BluetoothProfile's STATE_ values.
 */
public class ConnectionStateEvent {
    private final BluetoothGatt gatt;
    /**
     * Status is reported separately from newState and is kept as given.
     */
    private final int status;
    private final int newState;

    public ConnectionStateEvent(BluetoothGatt gatt, int status, int newState) {
        this.gatt = gatt;
        this.status = status;
        this.newState = newState;
    }

    public BluetoothGatt getGatt() {
        return gatt;
    }

    public int getStatus() {
        return status;
    }

    public int getNewState() {
        return newState;
    }
}
