package com.vellavex.guanbo.wxapi;

/**
 * 微信回调的EventBus事件
 * type: 1 登录授权, 2 分享 (同 ConstantsAPI.COMMAND_SENDAUTH / COMMAND_SENDMESSAGE_TO_WX)
 * errCode: BaseResp.ErrCode, code: 登录授权码
 */
public class WeiXin {
    private int type;
    private int errCode;
    private String code;

    public WeiXin(int type, int errCode, String code) {
        this.type = type;
        this.errCode = errCode;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getCode() {
        return code;
    }
}
