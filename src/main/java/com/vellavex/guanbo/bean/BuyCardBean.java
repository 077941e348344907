package com.vellavex.guanbo.bean;

/**
 * All values, including prices and counts, are kept as strings, so callers must parse them before
 * doing arithmetic.
 */
public class BuyCardBean {


    /**
     * NUMBER : 60
     * QUANTITY : 1
     * DISCOUNT : 8.8
     * AGING : 24
     * CARD_MANAGEMENT_ID : B7896FDA78354F0CAF3C4E2CD33FE578
     * TYPE_NAME : 智能3用卡
     * AVG_PRICE : 3.5
     * TYPE : 3
     * PRICE_AFTER_DIACOUNT : 6.16
     */

    public String NUMBER;
    public String QUANTITY;
    public String DISCOUNT;
    public String AGING;
    public String CARD_MANAGEMENT_ID;
    public String TYPE_NAME;
    public String AVG_PRICE;
    public String TYPE;
    /**
     * The field name is spelled DIACOUNT and must stay that way to match the sample key above.
     */
    public String PRICE_AFTER_DIACOUNT;


}
