package com.vellavex.guanbo.bean;

/**
 * 客户用户id
 */
public class PartnerIdBean {

    /**
     * PARTNER_ID : 5A083B93380B442E993245DECE18CE9E
     */

    public String PARTNER_ID;

}
