/*
 * Holds a partner's information update as public strings, with the NEW_-prefixed fields alongside
 * the unprefixed PARTNER_ID, NAME and IDCARD.
 */
package com.vellavex.guanbo.bean;

public class PartnerPerfectInfoBean {


    /**
     * PARTNER_ID : F38827B02EDD4375AEC735E870E55F65
     * NAME : 姓名
     * APPROVAL_STATE : PENDING
     */

    public String PARTNER_ID;
    public String NAME;
    public String NEW_PHONE;
    public String NEW_WECHAT;
    public String NEW_ALIPAY;
    public String NEW_BANK_CARD;
    public String NEW_BANK_CARD_NUMBER;
    public String IDCARD;
    public String NEW_ID_CARD_FRONT;
    public String NEW_ID_CARD_BACK;
    /**
     * APPROVAL_STATE is free text; no enum or check limits which values it may hold.
     */
    public String APPROVAL_STATE;

    @Override
    public String toString() {
        // Prints all eleven fields by name, including the bank card and identity values, with null
        // shown for any unset field.
        return "PartnerPerfectInfoBean{" +
                "PARTNER_ID='" + PARTNER_ID + '\'' +
                ", NAME='" + NAME + '\'' +
                ", NEW_PHONE='" + NEW_PHONE + '\'' +
                ", NEW_WECHAT='" + NEW_WECHAT + '\'' +
                ", NEW_ALIPAY='" + NEW_ALIPAY + '\'' +
                ", NEW_BANK_CARD='" + NEW_BANK_CARD + '\'' +
                ", NEW_BANK_CARD_NUMBER='" + NEW_BANK_CARD_NUMBER + '\'' +
                ", IDCARD='" + IDCARD + '\'' +
                ", NEW_ID_CARD_FRONT='" + NEW_ID_CARD_FRONT + '\'' +
                ", NEW_ID_CARD_BACK='" + NEW_ID_CARD_BACK + '\'' +
                ", APPROVAL_STATE='" + APPROVAL_STATE + '\'' +
                '}';
    }
}
