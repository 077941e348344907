/*
 * Sends a WeChat login request as soon as it is constructed. It builds an authorization request
 * with user-info scope and a fixed state, registers the app id and dispatches the request. Nothing
 * in this class receives the reply.
 */
package com.vellavex.guanbo.auth;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinAuth {
    private Activity activity;

    public WeiXinAuth(Activity activity) {
        this.activity = activity;
        getCode();
    }

    private void getCode() {
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat";
        // The same app id string both creates the API and registers it, so the two must match.
        IWXAPI api = WXAPIFactory.createWXAPI(
                activity,"YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        api.sendReq(req);
    }
}
