package com.vellavex.guanbo.bean;

/**
 * CREATE_TIME is epoch milliseconds; customerInfo may be null when not returned.
 */
public class PartnerConfirmOrderBean {

    /**
     * CUSTOMER_ID : 5649cad1a13d4613bf446249333a9109
     * ORDER_NUMBER : G157536853043
     * CREATE_TIME : 1540458141000
     * ORDER_TYPE : CARD
     * QUANTITY : 1
     * DELIVERY_STATUS : WAIT_FOR_DELIVERY
     */

    public String CUSTOMER_ID;
    public String ORDER_NUMBER;
    public Long CREATE_TIME;
    public String ORDER_TYPE;
    public String QUANTITY;
    public String DELIVERY_STATUS;
    public UserInfoBean customerInfo;

}
