package com.melrelix.minewmodule;

import com.melrelix.minewmodule.enums.BluetoothState;
import com.melrelix.minewmodule.enums.DeviceLinkStatus;

import java.util.List;

/**
 * Receives scan results and link status changes from the manager.
 */
public interface MinewModuleManagerListener {
    /**
     * 蓝牙状态改变
     * @param state 状态BluetoothState
     */
    void onUpdateBluetoothState(BluetoothState state);

    /**
     * 出现设备
     * @param minewModules
     */
    void onAppearDevices(List<MinewModule> minewModules);

    /**
     * 消失的设备
     * @param minewModules
     */
    void onDisappearDevices(List<MinewModule> minewModules);
    /**
     * 每秒扫描到的设备
     * @param minewModules
     */
    void onRangeDevices(List<MinewModule> minewModules);

    /**
     * 连接和断开连接
     * @param minewModule 模块
     * @param status 状态 DeviceLinkStatus
     */
    void onDeviceChangeStatus(MinewModule minewModule, DeviceLinkStatus status);

}
