/*
 * Shows the partner's profile page. It has a three-column grid of six menu entries that each open
 * another screen, a header with nickname, points, avatar and an invite QR code, and rows for
 * profile, messages, settings and logout. initData builds the grid from the parallel names and
 * icons arrays, then showView renders the header from the user info cached in SPUtils. getInfo
 * refreshes that cache from the server and calls showView again; onResume triggers it only when
 * the static CustomerFragment.isChanged flag is set. content() builds the invite link used for the
 * QR code and needs userInfoBean to be loaded first.
 */
package com.vellavex.guanbo.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.client.result.ParsedResultType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.activity.CardIncomeActivity;
import com.vellavex.guanbo.activity.CustomerInfoActivity;
import com.vellavex.guanbo.activity.DeCodeActivity;
import com.vellavex.guanbo.activity.DeviceManagementActivity;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MyPartnerActivity;
import com.vellavex.guanbo.activity.PartnerCardActivity;
import com.vellavex.guanbo.activity.PartnerCustomerActivity;
import com.vellavex.guanbo.activity.PartnerOrderActivity;
import com.vellavex.guanbo.activity.PartnerPerfectInfoActivity;
import com.vellavex.guanbo.adapter.PartnerFragmentAdapter;
import com.vellavex.guanbo.base.BaseFragment;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.PartnerFragmentBean;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.ui.CircleImageView;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.PicassoUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created at the end of initData and used only by the settings row, so onClick relies on
     * initData having run.
     */
    PopWarn popWarn;

    private PartnerFragmentAdapter partnerAdapter;
    private List<PartnerFragmentBean> partnerBeanList;

    private static final String TAG = "PartnerFragment";

    /**
     * names and icons pair by index with each other and with the positions in the item-click
     * switch, so all three must change together.
     */
    private String[] names = {"我的订单", "刷卡收益", "我的客户", "我的券包", "我的伙伴", "我的机器"};
    private int[] icons = {R.drawable.partner_order, R.drawable.card_income, R.drawable.partner_customer, R.drawable.partner_card, R.drawable.my_partner, R.drawable.device_management};

    /**
     * Read from the fragment arguments and only passed on to the card income screen.
     */
    private boolean isPartner;
    public static final String ISPARTNER = "isPartner";
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nikename)
    TextView tvNikename;
    @BindView(R.id.tv_integral)
    TextView tvIntegral;
    @BindView(R.id.rl_partner_info)
    RelativeLayout rlPartnerInfo;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.rl_message)
    RelativeLayout rlMessage;
    @BindView(R.id.rl_setting)
    RelativeLayout rlSetting;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    private UserInfoBean userInfoBean;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_partner;
    }

    @Override
    protected void initData() {
        // Defaults to true when the arguments hold no ISPARTNER entry.
        isPartner = getArguments().getBoolean(ISPARTNER, true);

        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        partnerBeanList = new ArrayList<>();
        partnerAdapter = new PartnerFragmentAdapter(R.layout.item_fragment_partner, partnerBeanList);
        recyclerView.setAdapter(partnerAdapter);
        partnerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the index in partnerBeanList, which addData fills in names order, so
                // case 1 opens the screen for the second label. Any other position does nothing.
                switch (position) {
                    case 0:
                        startActivity(PartnerOrderActivity.class);
                        break;
                    case 1:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isPartner", isPartner);
                        startActivity(CardIncomeActivity.class, bundle);
                        break;
                    case 2:
                        startActivity(PartnerCustomerActivity.class);
                        break;
                    case 3:
                        startActivity(PartnerCardActivity.class);
                        break;
                    case 4:
                        startActivity(MyPartnerActivity.class);
                        break;
                    case 5:
                        startActivity(DeviceManagementActivity.class);
                        break;

                    default:
                        break;
                }
            }
        });
        addData();

        showView();

        popWarn = new PopWarn(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is shared with another fragment. It is cleared as soon as the request is sent,
        // not when it succeeds, so a failed refresh is not retried on the next resume.
        if (CustomerFragment.isChanged){
            getInfo();
            CustomerFragment.isChanged=false;
        }
    }

    private void addData() {
        // The count of 6 matches the length of names and icons; a larger count would index past
        // the ends of both arrays.
        for (int i = 0; i < 6; i++) {
            PartnerFragmentBean bean = new PartnerFragmentBean();
            bean.setName(names[i]);
            bean.setIcon(icons[i]);
            partnerBeanList.add(bean);
        }
        partnerAdapter.notifyDataSetChanged();
    }


    @OnClick({R.id.rl_partner_info, R.id.iv_qr_code, R.id.rl_message, R.id.rl_setting, R.id.btn_logout})
    public void onClick(View view) {
        // Dispatches on the clicked view's id; it is called for the five views that the view
        // binder attaches listeners to.
        switch (view.getId()) {
            case R.id.rl_partner_info:
                Bundle infoBundle = new Bundle();
                infoBundle.putInt("CUSTOMER_INFO_KEY", 0);
                startActivity(CustomerInfoActivity.class, infoBundle);
                break;
            case R.id.iv_qr_code:
                // content() reads fields of userInfoBean, so the QR screen opens only after
                // showView has loaded a cached profile.
                if (userInfoBean == null) break;
                Bundle bundle = new Bundle();
                bundle.putString("title", "二维码名片");
                bundle.putString("content", "扫一扫二维码邀请好友");
                bundle.putString("decode_content", content());
                startActivity(DeCodeActivity.class, bundle);
                break;
            case R.id.rl_message:
                ToastUtils.showToast("正在开发中,敬请期待");
                break;
            case R.id.rl_setting:
                // The stored ROLE_ID is compared with one fixed id. A missing ROLE_ID falls back
                // to the id that getInfo sends to the customer-info request. Only the matching
                // role gets the warning popup, anchored on the logout button, instead of the
                // profile editor.
                if ("115b386ff04f4352b060dffcd2b5d1da".equals(SPUtils.get(getActivity(), "ROLE_ID", "8b70a7e67f2841e7aaba8a4d92e5ff6f"))) {
                    popWarn.showPopupWindow(btnLogout, "不能修改完善资料");
                } else {
                    startActivity(PartnerPerfectInfoActivity.class);
                }
                break;
            case R.id.btn_logout:
                // Logout clears the login flag and the stored token before opening the login
                // screen; the cached UserInfoBean is left in place.
                SPUtils.put(mContext, "IS_LOGIN", false);
                SPUtils.put(mContext, "TOKEN", "");
                startActivity(LoginActivity.class);
                break;
            default:
                break;
        }
    }

    private void deCode() {
        // Renders content() as a text QR bitmap into ivQrCode. It is called only from showView,
        // after userInfoBean is known to be non-null.
        Bitmap bitmap = new QREncode.Builder(mContext)//普通构造
                .setColor(getResources().getColor(R.color.black))//二维码颜色
                .setMargin(0)//边距包含在二维码里
                .setParsedResultType(ParsedResultType.TEXT)//二维码类型
                .setContents(content())//二维码内容
                .build()
                .encodeAsBitmap();
        ivQrCode.setImageBitmap(bitmap);
    }

    private void showView() {
        // The cache key joins the user name with a fixed suffix. getInfo writes under the same
        // key, so each user name reads only its own profile.
        userInfoBean = SPUtils.getBean(mContext, getUserName() + "UserInfoBean", UserInfoBean.class);
        // With nothing cached, the header keeps its layout defaults and no QR code is drawn.
        if (userInfoBean == null) return;
        // An empty or null nickname shows a fixed placeholder label instead.
        tvNikename.setText(TextUtils.isEmpty(userInfoBean.NIKE_NAME) ? "用户1" : userInfoBean.NIKE_NAME);
        tvIntegral.setText(userInfoBean.INTEGRAL + "");
        if (userInfoBean.HEAD_IMG != null) {
            // Values starting with http, https ones included, are used as they are. Any other
            // value is treated as a path on the server base, so img/a.png is loaded from the base
            // plus img/a.png, with my_head as the placeholder.
            if (userInfoBean.HEAD_IMG.startsWith("http")) {
                PicassoUtil.displayImage(mContext, userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
            } else {
                PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
            }
        }
        deCode();
        if (userInfoBean.HEAD_IMG == null) return;
        if (userInfoBean.HEAD_IMG.startsWith("http")) {
            PicassoUtil.displayImage(mContext, userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
        } else {
            PicassoUtil.displayImage(mContext, "http://203.0.113.10/" + userInfoBean.HEAD_IMG, R.mipmap.my_head, ivHead);
        }
    }

    private void getInfo() {
        String url;
        // The role id picks the endpoint: the fixed id selects the customer-info request, and any
        // other role gets the partner-info request.
        if ("8b70a7e67f2841e7aaba8a4d92e5ff6f".equals(getRoleID())) {
            url = "http://203.0.113.10/app/getCustomerInfo";
        } else {
            url = "http://203.0.113.10/app/getPartnerInfo";
        }
        // tag(this) lets OkGo cancel this request using the fragment as its tag. USER_ID is sent
        // empty when none is stored.
        OkGo.<MyResponse<UserInfoBean>>post(url)
                .tag(this)
                .params("USER_ID", (String) SPUtils.get(mContext, "USER_ID", ""))
                .execute(new JsonCallBack<MyResponse<UserInfoBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<UserInfoBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Only a body code of 1 counts as success. The data is cached under the
                        // same key showView reads, and showView then re-renders from that cache.
                        if (response.body().code != 1) return;

                        SPUtils.putBean(mContext, getUserName() + "UserInfoBean", response.body().data);
                        showView();

                    }

                    @Override
                    public void onError(Response<MyResponse<UserInfoBean>> response) {
                        // Failures are only logged, so the header keeps showing the previous
                        // cache.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    //二维码邀请链接
    private String content() {
        // Produces the base link followed by, for example, USER_ID=u1&ROLE_ID=r1&PHONE=p1&NAME=n1,
        // with each value appended as stored. userInfoBean must be non-null here.
        StringBuffer buffer = new StringBuffer();
        buffer.append("http://portal.example/weixin/goRegist?")
                .append("USER_ID=")
                .append(getUserID())
                .append("&ROLE_ID=")
                .append(getRoleID())
                .append("&PHONE=")
                .append(userInfoBean.PHONE)
                .append("&NAME=")
                .append(userInfoBean.NIKE_NAME);

        return buffer.toString();

    }
}
