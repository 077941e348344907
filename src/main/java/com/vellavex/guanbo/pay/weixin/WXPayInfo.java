/*
 * Holds the server-issued fields for a WeChat app payment. WXPay.doPay copies partnerid, prepayid,
 * noncestr, timestamp and sign into its PayReq. toString prints every field, including sign.
 */
package com.vellavex.guanbo.pay.weixin;

/**
 * 微信支付所需参数
 */
public class WXPayInfo {


    public String appid;        // wx******
    public String partnerid;    // 商户号
    public String prepayid;     // 预支付交易会话ID
    public String noncestr;     // 随机字符串
    public String timestamp;    // 时间戳
    public String sign;         // 签名

    @Override
    public String toString() {
        return "WXPayInfo{" +
                "appid='" + appid + '\'' +
                ", partnerid='" + partnerid + '\'' +
                ", prepayid='" + prepayid + '\'' +
                ", noncestr='" + noncestr + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", sign='" + sign + '\'' +
                '}';
    }
}
