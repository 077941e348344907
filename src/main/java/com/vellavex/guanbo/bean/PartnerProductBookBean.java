package com.vellavex.guanbo.bean;

/**
 * NUMBER is a boxed Integer while PURCHASE_NUMBER is a String, so the two need different handling.
 */
public class PartnerProductBookBean {

    /**
     * NAME : 姓名
     * NUMBER : 12
     * PROVINCE_ID : 31
     * CREATE_TIME : 1539939175000
     * MACHINE_TYPE : GB1163
     * AREA_ID : 05
     * CITY_ID : 31
     * STATUS : NO_CONTACT
     * PURCHASE_NUMBER : 2
     */

    public String NAME;
    public Integer NUMBER;
    public String ADDRESS;
    public String PROVINCE_ID;
    public Long CREATE_TIME;
    public String MACHINE_TYPE;
    public String AREA_ID;
    public String CITY_ID;
    public String PHONE;
    public String STATUS;
    public String PURCHASE_NUMBER;

}
