/*
 * Runs a three-step Alipay login chain that the constructor starts. It first requests a signed
 * auth string from the server, then passes it to the Alipay SDK's AuthTask on a background thread,
 * and finally exchanges the returned auth code for user info on the server. Each step calls the
 * next only on success. A failure stops the chain and reports through AuthInfoChange with a flag
 * naming the failed step. The SDK result is posted back through the application Handler, so the
 * user-info request and its callbacks start from that handler's thread.
 */
package com.vellavex.guanbo.auth;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.base.MyApplication;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.utils.LogUtil;

import java.util.Map;

public class AliAuth {
    public static final String TAG = "AliAuth";
    /**
     * Flags passed to onAuthInfoFail: 0 means the server sign request failed, 1 means Alipay
     * authorization failed, and 2 means the user-info exchange failed.
     */
    public static final int SERVER_AUTH_INFO_FAIL = 0;
    public static final int USER_AUTH_INFO_FAIL = 1;
    public static final int USER_INFO_FAIL = 2;

    private Activity context;
    private Handler handler;

    private AuthInfoChange authInfoChange;

    public AliAuth(Activity context, AuthInfoChange authInfoChange) {
        this.context = context;
        // Shared application handler, used to return from the auth thread.
        this.handler = MyApplication.getHandler();

        this.authInfoChange = authInfoChange;
        // The request starts inside the constructor, so creating an AliAuth begins the login and
        // the callback must be ready before construction.
        getAuthInfo();
    }

    private void getAuthInfo() {
        // Tagged with the activity, so requests can be cancelled by that tag through OkGo.
        OkGo.<MyResponse<String>>post("http://203.0.113.1/app/getAliSign")
                .tag(context)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        // A body code other than 1 counts as failure even though the HTTP call
                        // succeeded.
                        if (response.body().code != 1) {
                            authInfoChange.onAuthInfoFail(SERVER_AUTH_INFO_FAIL,"获取服务器授权信息失败");
                            return;
                        }
                        //请求成功获取用户授权信息
                        getAuthCode(response.body().data);
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        authInfoChange.onAuthInfoFail(SERVER_AUTH_INFO_FAIL,"获取服务器授权信息失败");
                    }
                });
    }

    private void getAuthCode(final String authInfo) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                AuthTask task = new AuthTask(context);
                // authV2 is called with the signed string from the server, and its result map is
                // wrapped in AuthResult for the status and code checks.
                Map<String, String> result = task.authV2(authInfo, true);
                final AuthResult authResult = new AuthResult(result, true);
                LogUtil.d(TAG,authResult.toString());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both the result status and the result code must equal these exact
                        // strings. Any other outcome reports USER_AUTH_INFO_FAIL.
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            getUserInfo(authResult.getAuthCode());
                        }else{
                            authInfoChange.onAuthInfoFail(USER_AUTH_INFO_FAIL, "获取用户授权信息失败");
                        }
                    }
                });
            }
        };

        // A plain new thread runs the blocking authV2 call, so the caller's thread is not held
        // while the user authorizes.
        new Thread(authRunnable).start();
    }

    private void getUserInfo(String authCode) {
        // Sends the auth code as auth_code. A body code of 1 passes the returned user bean to
        // onAuthInfoSuccess.
        OkGo.<MyResponse<UserInfoBean>>post("http://203.0.113.1/app/getAliUserInfo")
                .tag(context)
                .params("auth_code", authCode)
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        if (response.body().code != 1) {
                            authInfoChange.onAuthInfoFail(USER_INFO_FAIL, "获取用户信息失败");
                            return;
                        }
                        authInfoChange.onAuthInfoSuccess(response.body().data);
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        authInfoChange.onAuthInfoFail(USER_INFO_FAIL, "获取用户信息失败");
                    }
                });
    }


    /**
     * Implementers receive either a failure, with its step flag and message, or the user info.
     */
    public interface AuthInfoChange{
        void onAuthInfoFail(int flag, String failReason);

        void onAuthInfoSuccess(UserInfoBean userInfo);
    }


}
