/*
 * Lists the Bluetooth adapter states reported to the module manager's listener.
 */
package com.melrelix.minewmodule.enums;

public enum BluetoothState {

    /**
     * 蓝牙已开启
     */
    BluetoothStatePowerOn,

    /**
     * 蓝牙已关闭
     */
    BluetoothStatePowerOff,
    
    /**
     * 设备不支持蓝牙
     */
    BluetoothStateNotSupported

}
