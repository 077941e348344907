/*
 * Holds one customer of a partner as ten public strings, including COST_TIMES, which is text
 * rather than a number, so callers must parse it before doing arithmetic.
 */
package com.vellavex.guanbo.bean;

public class PartnerCustomerBean {

    /**
     * NAME : 用户1
     * PARTNER_ID : 04743A20BFE947E49991576408D0EA36
     * AREA_ID : 310105
     * CITY_ID : 310100
     * COST_TIMES : 0
     * USER_ID : 43337a5f7e01444ab7030580c0165670
     * PROVINCE_ID : 310000
     */

    public String NAME;
    public String PARTNER_ID;
    public String ADDRESS_DETAIL;
    public String HEAD_IMG;
    public String AREA_ID;
    public String CITY_ID;
    public String COST_TIMES;
    public String USER_ID;
    public String PROVINCE_ID;
    public String PHONE;
}
