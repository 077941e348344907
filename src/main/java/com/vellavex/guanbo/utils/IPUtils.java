/*
 * Walks every network interface and each of its addresses in enumeration order, and returns the
 * first non-loopback IPv4 address as dotted text.
 */
package com.vellavex.guanbo.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 获取本机IP地址
 */
public class IPUtils {

    /**
     * 本机IPv4地址(WiFi或移动网络)，无网络时为本机回环地址
     */
    public static String getIpAdress(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
