package com.vellavex.guanbo.bean;

/**
 * Location is given as separate province, city and area ids; RESERVE_PHONE is not in the sample
 * and may be null.
 */
public class OneDeviceInfoBean {

    /**
     * USER_ID : 51BE7261DA3542EDB3FA57D779965494
     * DEVICE_NUM : 0039
     * PROVINCE_ID : 310000
     * CITY_ID : 310100
     * AREA_ID : 310114
     * ADDRESS : 115121
     * STATUS : RUNNING
     * EQUIPMENT_ID : 20FFD520004D4EBA8DC7C0F57F386971
     * NAME : 1
     */

    public String USER_ID;
    public String DEVICE_NUM;
    public String PROVINCE_ID;
    public String CITY_ID;
    public String AREA_ID;
    public String ADDRESS;

    public String STATUS;
    public String RESERVE_PHONE;
    public String EQUIPMENT_ID;
    public String NAME;
}
