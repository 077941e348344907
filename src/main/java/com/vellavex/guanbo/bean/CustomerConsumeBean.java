package com.vellavex.guanbo.bean;

/**
 * Consumption record; RUNNING_TIME is epoch milliseconds, as the sample value shows.
 */
public class CustomerConsumeBean {

    /**
     * TYPE_NAME : APP码器
     * RUNNING_TIME : 1540633898000
     * TYPES_OF_COUPONS : 卡券
     * MODE : MORROW_CHARGE
     * DAILY_RECORD_ID : 30A59160286B434A93F7A65FA8606AFB
     * DEVICE_NUM : 0000
     */

    public String TYPE_NAME;
    public Long RUNNING_TIME;
    public String TYPES_OF_COUPONS;
    public String MODE;
    public String DAILY_RECORD_ID;
    public String DEVICE_NUM;
    /**
     * CREATURE and HEAD_IMG are not in the sample above and may be absent, leaving null.
     */
    public String CREATURE;
    public String HEAD_IMG;

}
