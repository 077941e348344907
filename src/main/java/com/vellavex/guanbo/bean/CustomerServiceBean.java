/*
 * Holds the service contact details as four public strings, and toString prints each one by name,
 * showing null for any unset field.
 */
package com.vellavex.guanbo.bean;

public class CustomerServiceBean {

    public String AFTER_SALE_PHONE;
    public String CUSTOMER_SERVICE_MAILBOX;
    public String PRE_SALE_PHONE;
    public String WECHAT_QRCODE_URL;

    @Override
    public String toString() {
        return "CustomerServiceBean{" +
                "AFTER_SALE_PHONE='" + AFTER_SALE_PHONE + '\'' +
                ", CUSTOMER_SERVICE_MAILBOX='" + CUSTOMER_SERVICE_MAILBOX + '\'' +
                ", PRE_SALE_PHONE='" + PRE_SALE_PHONE + '\'' +
                ", WECHAT_QRCODE_URL='" + WECHAT_QRCODE_URL + '\'' +
                '}';
    }
}
