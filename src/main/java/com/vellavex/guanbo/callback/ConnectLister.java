/*
 * Single callback telling a listener whether the connection is now up or down.
 */
package com.vellavex.guanbo.callback;

/**
 * 蓝牙连接状态回调
 */
public interface ConnectLister {
    void connectStatus(boolean connected);
}
