/*
 * Listener for bytes received from a device and for connection state changes.
 */
package com.vellavex.blejar.interfaces;

public interface Callback {
    public void getData(byte[] data);
    public void onConnectionStateChange(boolean status);
}
