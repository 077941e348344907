/*
 * Receives WeChat pay results. The intent from creation or a later onNewIntent goes to IWXAPI,
 * whose onResp forwards a pay response's errCode to the WXPay singleton. Responses of any other
 * type, or ones arriving while WXPay.getInstance() returns null, are dropped without notice.
 */
package com.vellavex.guanbo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vellavex.guanbo.pay.weixin.WXPay;

/**
 * 微信支付结果回调，交给 WXPay.onResp
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // As in onCreate, the new intent is passed on so a reused instance still reports its
        // result.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // 支付发起后 WXPay 才有实例
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WXPay.getInstance() != null) {
            WXPay.getInstance().onResp(resp.errCode);
        }
        // Finishes whether or not the response was forwarded.
        finish();
    }
}
