package com.vellavex.guanbo.bean;

/**
 * DEADLINE and INSERT_TIMESTAMP are epoch milliseconds and may be null.
 */
public class TransferRecordBean {


    /**
     * CARD_PACKAGE_HANDSEL_ID : 02F8C16434A84FBDB0E07AA07018558C
     * NAME : 客户名
     * DEADLINE : 1446477832000
     * INSERT_TIMESTAMP : 1446477832000
     * CARD_ID : 46
     * NUMBER : 20
     * TYPE : 2
     * HEAD_IMG : 客户头像
     */

    public String CARD_PACKAGE_HANDSEL_ID;
    public String NAME;
    public Long DEADLINE;
    public Long INSERT_TIMESTAMP;
    public String CARD_ID;
    public String NUMBER;
    public String TYPE;
    public String HEAD_IMG;


}
