package com.vellavex.guanbo.bean;

/**
 * RUNNING_TIME is a boxed Long and may be null.
 */
public class OneDeviceBean {
    public String PLACE_OF_USE;//使用场所
    public Long RUNNING_TIME;//使用时间
    public String TYPES_OF_COUPONS;//卡券
    public String DAILY_RECORD_ID;//流水id
    public String DEVICE_NUM;//编号
}
