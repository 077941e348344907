package com.melrelix.minewmodule.enums;

/**
 *	DeviceLinkStatus 代表设备当前的连接状态
 */

public enum DeviceLinkStatus {

    /**
     * 代表设备正处于连接中状态
     */
    DeviceLinkStatus_Connecting,

    /**
     * 代表设备处于已连接状态
     */
    DeviceLinkStatus_Connected,

    /**
     * 代表设备连接失败
     */
    DeviceLinkStatus_ConnectFailed,

    /**
     * 代表设备处于已断开连接的状态
     */
    DeviceLinkStatus_Disconnect
}
