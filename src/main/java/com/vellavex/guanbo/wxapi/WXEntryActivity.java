/*
 * Receives WeChat SDK results. onCreate and onNewIntent hand the incoming intent to the IWXAPI,
 * which calls back onResp. onResp turns the response into a WeiXin event on the default EventBus
 * and then finishes. Only a login response carries its authorization code; any other type posts an
 * empty code.
 */
package com.vellavex.guanbo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录、分享的结果回调，转成 WeiXin 事件发给 LoginActivity / DeCodeActivity
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() pointing at the newest result when the running instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String code = "";
        // The cast to SendAuth.Resp happens only when the type says it is a login response; a
        // login response whose code is null posts null, not the empty string.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {   // 登录授权码
            code = ((SendAuth.Resp) resp).code;
        }
        EventBus.getDefault().post(new WeiXin(resp.getType(), resp.errCode, code));
        // Runs after the post for every response, so each delivery closes this screen.
        finish();
    }
}
