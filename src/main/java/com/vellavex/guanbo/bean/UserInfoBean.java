package com.vellavex.guanbo.bean;

/**
 * 用户信息；以JSON存入SP，也由MapUtils.bean2Map转成请求参数，所以字段名就是接口参数名
 */
public class UserInfoBean {
    public String USERNAME;        // 登录账号
    public String PASSWORD;        // 密码
    public String vCode;           // 短信验证码
    public String TOKEN;
    public String ROLE_ID;         // 角色
    public String USER_ID;
    public String ENTERPRISE_ID;   // 区域中心id
    public String UNIONID;         // 微信unionid
    public String PHONE;           // 手机号
    public String NEWPHONE;        // 新手机号
    public String NIKE_NAME;       // 昵称
    public String NAME;            // 姓名
    public String IDCARD;          // 身份证号
    public String PROVINCE_ID;
    public String CITY_ID;
    public String AREA_ID;
    public String ADDRESS_DETAIL;  // 详细地址
    public String HEAD_IMG;        // 头像地址
    public String LOCAL_HEAD_IMG;  // 本地头像路径
    public String INTEGRAL;        // 积分
    public String SEX;             // 0男 1女
    public String BIRTHDAY;        // yyyy-MM-dd
    public String WECHAT;          // 微信号
    public String EMAIL;
}
