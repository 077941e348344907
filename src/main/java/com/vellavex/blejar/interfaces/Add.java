/*
 * Receives a Bluetooth device found by a scan, with its signal strength.
 */
package com.vellavex.blejar.interfaces;

import android.bluetooth.BluetoothDevice;

public interface Add {
    public void addDevice(BluetoothDevice device, int rssi);

}
