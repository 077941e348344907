/*
 * Shows the signed-in account's name, points and avatar, and routes taps on its rows to other
 * screens. showView paints from the bean cached in SPUtils under the user name plus
 * "UserInfoBean". getInfo fetches a fresh bean from an endpoint chosen by role, caches it under
 * that key and calls showView again. onResume fetches only while the static isChanged flag is set.
 * onClick opens activities, builds the invite link with content, or asks getWeb for a help page.
 */
package com.vellavex.guanbo.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.ApplyPartnerActivity;
import com.vellavex.guanbo.activity.CustomerCardActivity;
import com.vellavex.guanbo.activity.CustomerConsumeActivity;
import com.vellavex.guanbo.activity.CustomerInfoActivity;
import com.vellavex.guanbo.activity.CustomerServiceActivity;
import com.vellavex.guanbo.activity.DeCodeActivity;
import com.vellavex.guanbo.activity.WebViewActivity;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.CircleImageView;
import com.vellavex.guanbo.ui.CustomerChildLayout;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.SPUtils;

/**
 * Description：客户中心
 */

public class CustomerFragment extends BaseFragment {

    private static final String TAG = "CustomerFragment";
    /**
     * Read and cleared by onResume. Because it is public and static, every instance shares it, and
     * any code can set it to force getInfo on the next resume.
     */
    public static boolean isChanged = true;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.ll_user_info)
    LinearLayout llUserInfo;
    @BindView(R.id.ll_consume)
    CustomerChildLayout llCostRecord;
    @BindView(R.id.ll_card)
    CustomerChildLayout llCoupons;
    @BindView(R.id.ll_invite_friends)
    CustomerChildLayout llInviteFriends;
    @BindView(R.id.ll_customer_service)
    CustomerChildLayout llCustomerService;
    @BindView(R.id.ll_health)
    CustomerChildLayout llHealth;
    @BindView(R.id.ll_apply_partner)
    LinearLayout llApplyPartner;

    /**
     * The last bean read back from the cache; it stays null until one has been cached, and the
     * invite case in onClick tests for that.
     */
    private UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer;
    }

    /**
     * Hides the apply-partner row unless the stored ROLE_ID equals the ID that getInfo maps to the
     * customer endpoint; that same ID is also passed as SPUtils.get's default. INVISIBLE keeps the
     * row's space. Cached info is then painted without waiting for the network.
     */
    @Override
    protected void initData() {
        //只有用户角色显示申请合伙人
        if (!"8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(SPUtils.get(mContext, "ROLE_ID", "8b70a7e67f2841e7aaba8a4d92e5ff6f")))
            llApplyPartner.setVisibility(View.INVISIBLE);

        isChanged = true;
        showView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared as soon as the asynchronous request starts, not when it succeeds, so
        // a failed fetch is not retried until something sets the flag again.
        if (isChanged) {
            getInfo();
            isChanged = false;
        }
    }

    @OnClick({R.id.ll_user_info, R.id.ll_consume, R.id.ll_card, R.id.ll_invite_friends, R.id.ll_customer_service, R.id.ll_health
            , R.id.ll_apply_partner})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_user_info:
                //客户信息
                Bundle bundle = new Bundle();
                bundle.putInt("CUSTOMER_INFO_KEY", 0);
                startActivity(CustomerInfoActivity.class, bundle);
                break;
            case R.id.ll_consume:
                //消费记录
                startActivity(CustomerConsumeActivity.class);
                break;
            case R.id.ll_card:
                //次卡管理
                startActivity(CustomerCardActivity.class);
                break;
            case R.id.ll_invite_friends:
                //邀请好友
                if (userInfoBean == null) break;
                Bundle inviteBundle = new Bundle();
                inviteBundle.putString("title", "邀请好友");
                inviteBundle.putString("content", "扫一扫二维码邀请好友");
                // decode_content carries the link built by content; the null check above keeps
                // content from reading a missing bean.
                inviteBundle.putString("decode_content", content());
                startActivity(DeCodeActivity.class, inviteBundle);
                break;
            case R.id.ll_customer_service:
                //客服中心
                startActivity(CustomerServiceActivity.class);
                break;
            // The page opens only after getWeb's request returns code 1 with a URL, so this tap
            // can do nothing visible.
            case R.id.ll_health:
                //客户健康知识
                getWeb("60501");
                break;
            case R.id.ll_apply_partner:
                startActivity(ApplyPartnerActivity.class);
                break;
        }
    }

    /**
     * Builds the invite QR text. Reads userInfoBean fields, so onClick calls it only once showView
     * or getInfo has loaded a bean.
     */
    private String content() {
        // Example for a role other than the one compared below: role r, user u, phone p and
        // nickname n give the base link followed by goRegist?ROLE_ID=r&USER_ID=u&PHONE=p&NAME=n.
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://admin.app.example/weixin/");
        buffer.append("goRegist");
        buffer.append("?ROLE_ID=");
        buffer.append(getRoleID());
        //区域中心使用企业ID
        if (!"115b386ff04f4352b060dffcd2b5d1da".equals(getRoleID())) {
            buffer.append("&USER_ID=");
            buffer.append(getUserID());
            buffer.append("&PHONE=");
            buffer.append(userInfoBean.PHONE);
            buffer.append("&NAME=");
            buffer.append(userInfoBean.NIKE_NAME);
        } else {
            // For the compared role only the USER_ID value changes, taking the enterprise ID;
            // PHONE and NAME are appended the same way in both branches.
            buffer.append("&USER_ID=");
            buffer.append(getENTERPRISEID());
            buffer.append("&PHONE=");
            buffer.append(userInfoBean.PHONE);
            buffer.append("&NAME=");
            buffer.append(userInfoBean.NIKE_NAME);
        }
        return buffer.toString();
    }

    /**
     * 根据角色获取用户信息
     */
    private void getInfo() {
        // Any role ID that matches neither of the first two IDs falls to the last endpoint.
        String url;
        if ("8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(getRoleID())) {
            //用户
            url = "http://203.0.113.10/app/getCustomerInfo";
        } else if ("1b67fc82ce89457a8347ae53e43a347e".equals(getRoleID())) {
            //合伙人
            url = "http://203.0.113.10/app/getPartnerInfo";
        } else {
            //区域中心
            url = "http://203.0.113.10/app/getAreaCenterInfo";
        }

        LogUtil.d(TAG, "url" + url);
        // The request is tagged with this fragment so OkGo can cancel it by tag. USER_ID is read
        // from SPUtils with an empty-string default rather than through getUserID.
        OkGo.<MyResponse<UserInfoBean>>post(url)
                .tag(this)
                .params("USER_ID", (String) SPUtils.get(mContext, "USER_ID", ""))
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code != 1) {
                            return;
                        }
                        // The bean is written under the key built from the user name and then read
                        // back, so userInfoBean matches what showView loads from the cache. Any
                        // code other than 1 returns above and leaves both unchanged.
                        SPUtils.putBean(mContext, getUserName() + "UserInfoBean", response.body().data);
                        userInfoBean = SPUtils.getBean(mContext, getUserName() + "UserInfoBean", UserInfoBean.class);
                        //显示头像 积分
                        showView();
                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * Re-reads the cache itself, so the same code serves startup and post-fetch painting. If
     * nothing is cached, it returns before touching any view.
     */
    private void showView() {
        userInfoBean = SPUtils.getBean(mContext, getUserName() + "UserInfoBean", UserInfoBean.class);
        if (userInfoBean == null) return;
        LogUtil.d(TAG, "userInfoBean.NIKE_NAME" + userInfoBean.NIKE_NAME + "userInfoBean.HEAD_IMG" + userInfoBean.HEAD_IMG);

        // An empty or null nickname shows the default name. The points value becomes text by
        // concatenation with an empty string.
        tvUserName.setText(TextUtils.isEmpty(userInfoBean.NIKE_NAME) ? "用户1" : userInfoBean.NIKE_NAME);
        tvIntegral.setText("" + userInfoBean.INTEGRAL);
        // LOCAL_HEAD_IMG is drawn first with my_head as the placeholder; a non-null HEAD_IMG then
        // replaces it with a second load into the same view.
        PicassoUtil.displayImage(mContext, userInfoBean.LOCAL_HEAD_IMG, R.mipmap.my_head, ivHead);

        //显示头像
        if (userInfoBean.HEAD_IMG == null) return;
        // A value starting with "http", which includes https, is used as is. Anything else is
        // treated as a path on the app server, so "upload/a.jpg" becomes the server root followed
        // by upload/a.jpg.
        if (userInfoBean.HEAD_IMG.startsWith("http"))
            PicassoUtil.displayImage(mContext, userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
        else
            PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
    }

    /**
     * Posts the position code. On code 1 the returned WebBean goes into a Bundle under "bean", and
     * WebViewActivity starts only when that bean's URL is non-null.
     */
    private void getWeb(String POSITION) {
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.10/app/getHelpDocument").tag(this)
                .params("POSITION", POSITION)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if (response.body().code != 1) {
                            return;
                        }
                        WebBean webBean = response.body().data;
                        //跳转到webView
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", webBean);
                        if (webBean.URL != null) {
                            startActivity(WebViewActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }
}
