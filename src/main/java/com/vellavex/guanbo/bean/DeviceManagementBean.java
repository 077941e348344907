/*
 * Describes one device with three strings and an ACTIVATION Integer, which is boxed and so stays
 * null when not set.
 */
package com.vellavex.guanbo.bean;

public class DeviceManagementBean {


    /**
     * EQUIPMENT_ID : 4CDCEB3EFBC8487BBF9B4979C82C02D9
     * DEVICE_NUM : 0003
     * DEVICE_ID : 100030000
     * ACTIVATION : 1
     */

    public String EQUIPMENT_ID;
    public String DEVICE_NUM;
    public String DEVICE_ID;
    public Integer ACTIVATION;

}
