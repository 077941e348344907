/*
 * Sells a card to the user. getInfo loads the purchasable cards into a list shared with the
 * adapter and preselects the first one, whose price fills tvMoney. On btn_ok, after the list and
 * agreement checks, haveChange locks the button. The chosen payment path then fetches order
 * parameters from the server and passes them to the Alipay or WXPay wrapper. Only a reported
 * payment success calls buyCard to record the purchase. That step then either finishes the page or
 * chains findPidByEid into getCardInfo to open OnePayActivity. cardBean, payFlag and isAgree are
 * the state these steps share, and noChange undoes the busy state.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.BuyCardAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.BuyCardBean;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.DevicePartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.pay.alipay.Alipay;
import com.vellavex.guanbo.pay.weixin.WXPay;
import com.vellavex.guanbo.pay.weixin.WXPayInfo;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.IPUtils;
import com.vellavex.guanbo.utils.IntentUtils;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券购买activity
 */

public class BuyCardActivity extends BaseActivity {

    private static final String TAG = "BuyCardActivity";

    /**
     * Written only by payWay and read when btn_ok is pressed; starts as ALI_PAY_TAG because
     * initData calls payWay with it.
     */
    private int payFlag;                 // 记录现在所处的支付方式
    private static final int ALI_PAY_TAG = 0;     // 支付宝支付标志
    private static final int WEIXIN_PAY_TAG = 1;  // 微信支付标志

    /**
     * Read from the launching intent's extras under key "flag". When the key is absent the value
     * is 0, which takes the OnePayActivity path after purchase.
     */
    private int flag;           // 为1时购买成功后直接关闭页面，否则跳转到OnePayActivity

    @BindView(R.id.tv_help) TextView tvHelp;             // 帮助文件
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    private BuyCardAdapter cardAdapter;
    @BindView(R.id.view_agree) View viewAgree;
    @BindView(R.id.tv_buy_protocol) TextView tvBuyProtocol;
    @BindView(R.id.ll_agree) LinearLayout llAgree;
    @BindView(R.id.view_ali_pay) View viewAliPay;                   // 支付宝背景
    @BindView(R.id.view_ali_pay_select) View viewAliPaySelect;      // 支付宝选择背景
    @BindView(R.id.rl_alipay) RelativeLayout rlAlipay;
    @BindView(R.id.view_weixin_pay) View viewWeixinPay;             // 微信支付背景
    @BindView(R.id.view_weixin_pay_select) View viewWeixinPaySelect;// 微信支付选择背景
    @BindView(R.id.rl_weixin_pay) RelativeLayout rlWeixinPay;
    @BindView(R.id.btn_ok) Button btnOk;
    @BindView(R.id.tv_money) TextView tvMoney;

    /**
     * The same list instance is handed to the adapter, so adding to it and notifying the adapter
     * is how the screen gets updated.
     */
    private List<BuyCardBean> cardBeanList;
    /**
     * The card every payment and buyCard request reads. It stays null until getInfo loads at least
     * one card or the user picks one.
     */
    private BuyCardBean cardBean;
    private DevicePartnerBean devicePartnerBean;    // 根据设备的id寻找到服务商对象bean

    /**
     * Flipped by each tap on ll_agree; btn_ok refuses to pay while it is false.
     */
    private boolean isAgree = false; //同意购买协议
    private PopWarn popWarn;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_card;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        cardBeanList = new ArrayList<>();
        // Because the adapter holds cardBeanList itself rather than a copy built here, later
        // addAll calls need only notifyDataSetChanged.
        cardAdapter = new BuyCardAdapter(R.layout.item_buy_card, cardBeanList);
        recyclerView.setAdapter(cardAdapter);
        // The adapter reports a chosen position. That card replaces cardBean and the shown price,
        // which the next payment request then uses.
        cardAdapter.setOnPositionListener(new BuyCardAdapter.OnPositionListener() { // 接口监听，填充对应类型的卡券
            @Override
            public void onPosition(int position) {
                cardBean = cardBeanList.get(position);
                tvMoney.setText(cardBean.PRICE_AFTER_DIACOUNT); // 更新付款金额
            }
        });
        cardAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() { // 点击跳转到介绍页面中
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Maps a card's TYPE code to a help-document position code for getWeb. For
                // example, TYPE "20102" requests position "60202". Types not listed here do
                // nothing.
                switch (cardBeanList.get(position).TYPE){
                    case "20106":
                        getWeb("60201");
                        break;
                    case "20102":
                        getWeb("60202");
                        break;
                    case "20103":
                        getWeb("60203");
                        break;
                    case "20104":
                        getWeb("60204");
                        break;
                    case "20105":
                        getWeb("60205");
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        popWarn = new PopWarn(this);
        btnOk.setEnabled(true);
        // Sets both the selection icons and payFlag, so the screen and the stored method agree
        // before any tap.
        payWay(ALI_PAY_TAG);                // 默认为支付宝支付方式
        flag = getIntent().getExtras().getInt("flag",0);

        // Loaded last, after the pay method and flag are set, since its callback touches only the
        // list, cardBean and the price.
        getInfo();
    }

    private void getInfo(){
        OkGo.<MyResponse<List<BuyCardBean>>>post("http://203.0.113.10/app/listAllCard")
                .tag(this)
                .execute(new JsonCallBack<MyResponse<List<BuyCardBean>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<BuyCardBean>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());

                        // A code of 1 is the success value every callback in this class tests for.
                        if (response.body().code==1){
                            cardBeanList.addAll(response.body().data);
                            // Preselecting index 0 ensures cardBean and the price are set even if
                            // the user never taps a card. An empty reply leaves both untouched and
                            // skips the adapter refresh.
                            if(cardBeanList.size() > 0){
                                cardBean = cardBeanList.get(0);
                                tvMoney.setText(cardBean.PRICE_AFTER_DIACOUNT); // 更新付款金额
                                cardAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<List<BuyCardBean>>> response) {
                        // Only logged; the list stays empty, so btn_ok will show the no-cards
                        // toast.
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    @OnClick({R.id.tv_help, R.id.ll_agree, R.id.tv_buy_protocol, R.id.rl_alipay, R.id.rl_weixin_pay, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_help:
                getWeb("60105");
                break;
            case R.id.ll_agree:                         // 同意购买协议按钮

                // Each tap inverts the agreement state and swaps the checkbox image to match.
                isAgree = !isAgree;
                btnOk.setEnabled(true);
                if (isAgree){
                    viewAgree.setBackgroundResource(R.mipmap.unagree);
                }else {
                    viewAgree.setBackgroundResource(R.mipmap.agree);
                }

                break;
            case R.id.tv_buy_protocol:                  // 购买协议按钮
                getWeb("60401");
                break;
            case R.id.rl_alipay:        // 支付宝支付
                payWay(ALI_PAY_TAG);
                break;
            case R.id.rl_weixin_pay:    // 微信支付
                payWay(WEIXIN_PAY_TAG);
                break;
            case R.id.btn_ok:
                // With no cards loaded, cardBean can still be null. Returning here keeps the
                // payment requests from reading it.
                if (cardBeanList.size() <= 0){
                    ToastUtils.showToast("没有要购买的卡券!!!");
                    return;
                }
                if (!isAgree) {
                    popWarn.showPopupWindow(btnOk, "请勾选同意购买协议");
                } else {
                    // The button is disabled before the request, so a second tap cannot start a
                    // second order; the request callbacks call noChange to undo it.
                    haveChange();        // 购买中...
                    // Any payFlag value other than ALI_PAY_TAG goes to the WXPay path.
                    if (payFlag == ALI_PAY_TAG) { // 支付宝支付
                        apliPayParam();
                    } else {
                        weixinPayParam();   // 微信支付
                    }
                }

                break;
        }
    }


    /**
     * 选择支付方式,修改支付方式的显示
     *
     * @param index 0:支付宝支付    1：微信支付
     */
    private void payWay(int index) {
        // The flag is stored before the switch, so an index matching neither case is still
        // recorded but leaves both icons unchanged.
        payFlag = index;
        switch (index) {
            case ALI_PAY_TAG:   // 支付宝支付
                viewAliPaySelect.setBackgroundResource(R.mipmap.card_select);
                viewWeixinPaySelect.setBackgroundResource(R.mipmap.card_unselect);
                break;
            case WEIXIN_PAY_TAG:    // 微信支付
                viewAliPaySelect.setBackgroundResource(R.mipmap.card_unselect);
                viewWeixinPaySelect.setBackgroundResource(R.mipmap.card_select);
                break;
        }
    }

    /**
     * 添加卡券信息，失败时重试
     */
    private void buyCard(){
        // Records the purchase of the selected card for the current user and role. It is reached
        // only from a payment wrapper's success callback, after payment has gone through.
        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/buyCard")
                .tag(this)
                .params("USER_ID", getUserID())
                .params("ROLE_ID", getRoleId())
                .params("CARD_MANAGEMENT_ID", cardBean.CARD_MANAGEMENT_ID)
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "购买卡券: " + response.body());
                        noChange();

                        if (response.body().code==1){
                            ToastUtils.showToast("卡券购买成功");
                            if (flag==1){   // 直接关闭页面
                                finish();
                            }else {         // 根据设备查找服务商后跳转到OnePayActivity
                                // The device ID comes from the value stored under "MacAddress",
                                // with "" when none is saved.
                                findPidByEid((String) SPUtils.get(mContext,"MacAddress",""));
                            }
                        }else {
                            // A reply with a non-1 code shows a failure and stops, whereas onError
                            // below sends the same request again.
                            popWarn.showPopupWindow(btnOk, "购买失败");
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        noChange();
                        // The retry reuses the current cardBean, user and role, so it sends an
                        // identical request.
                        buyCard();
                    }
                });
    }

    /**
     * 根据设备id寻找到对应的服务商
     */
    public void findPidByEid(String equipmentId) {
        // Looks up the partner for a device and, on a code-1 reply, continues to getCardInfo. A
        // different code or a network error ends the chain and the user stays on this page.
        OkGo.<MyResponse<DevicePartnerBean>>post("http://203.0.113.10/app/findPidByEid")
                .tag(this)
                .params("EQUIPMENT_ID", equipmentId)
                .execute(new JsonCallBack<MyResponse<DevicePartnerBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<DevicePartnerBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        if(response.body().code==1){
                            devicePartnerBean = response.body().data;

                            // devicePartnerBean must be stored before this call because
                            // getCardInfo puts it into the bundle for OnePayActivity.
                            getCardInfo();
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<DevicePartnerBean>> response) {

                    }
                });
    }

    /**
     * 获取卡券信息
     */
    private void getCardInfo(){
        // Declared final and local so the callback can fill it. It is an ArrayList because
        // putParcelableArrayList requires that type.
        final ArrayList<CustomerCardBean> customerCardList = new ArrayList<>();
        OkGo.<MyResponse<List<CustomerCardBean>>>post("http://203.0.113.10/app/listCardByUserID")
                .tag(mContext)
                .params("USER_ID", getUserID())
                .execute(new JsonCallBack<MyResponse<List<CustomerCardBean>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<CustomerCardBean>>> response) {
                        LogUtil.d(TAG,"onSuccess: "+ response.body());

                        for (int i = 0; i < response.body().data.size(); i++) {
                            customerCardList.add(response.body().data.get(i));
                        }

                        // OnePayActivity opens, and this page closes, only when the user owns at
                        // least one card; an empty list leaves this page showing.
                        if(customerCardList.size() > 0){
                            Bundle mBundle = new Bundle();
                            mBundle.putParcelableArrayList("list", customerCardList);
                            mBundle.putParcelable("bean", devicePartnerBean);
                            IntentUtils.startActivityAndFinish(mContext, OnePayActivity.class, mBundle);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<List<CustomerCardBean>>> response) {
                        LogUtil.d(TAG,"onError: "+ response.body());
                    }
                });
    }

    /**
     * 请求服务器时候,得到支付宝支付的参数
     */
    private void apliPayParam(){
        // Sends the selected card's discounted price as the amount plus a description built from
        // its type name and count. If TYPE_NAME were "A" and NUMBER "3", BODY would be "购买A3张".
        OkGo.<MyResponse<String>>post("http://203.0.113.10/app/alipayOrder")
                .tag(this)
                .params("TOTAL_AMOUNT", cardBean.PRICE_AFTER_DIACOUNT)
                .params("TITLE", "卡券购买")
                .params("BODY", "购买" + cardBean.TYPE_NAME + cardBean.NUMBER + "张")
                .execute(new JsonCallBack<MyResponse<String>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());

                        // The busy state ends as soon as the order reply arrives, whatever its
                        // code, and before the payment UI opens.
                        noChange();

                        if (response.body().code==1){
                            // The returned string is passed unchanged as the order info the Alipay
                            // wrapper pays with.
                            doAlipay(response.body().data);
                        }else {
                            popWarn.showPopupWindow(btnOk, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<String>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        noChange();
                    }
                });
    }

    /**
     * 调用支付宝支付接口
     * @param orderInfo 服务器返回的支付宝订单信息
     */
    private void doAlipay(String orderInfo){
        // Only onSuccess leads to buyCard. onDealing just shows a notice, so a payment still being
        // processed does not record the purchase here.
        Alipay aliPay = new Alipay(this, orderInfo, new Alipay.AlipayResultCallBack() {
            @Override
            public void onSuccess() {   // 成功
                buyCard();
            }

            @Override
            public void onDealing() {   // 处理中
                popWarn.showPopupWindow(btnOk, "支付处理中...");
            }

            @Override
            public void onError(int errorCode) {
                // Each known error code gets its own message, and any other code falls to the
                // generic one. Every branch restores the button first.
                switch (errorCode){
                    case Alipay.ERROR_RESULT: // 支付失败
                        noChange();
                        popWarn.showPopupWindow(btnOk, "支付失败:支付结果解析错误");
                        break;
                    case Alipay.ERROR_PAY: // 支付错误
                        noChange();
                        popWarn.showPopupWindow(btnOk, "支付错误:支付码支付失败");
                        break;
                    case Alipay.ERROR_NETWORK:
                        noChange();
                        popWarn.showPopupWindow(btnOk, "支付失败:网络连接错误");
                        break;
                    default:
                        noChange();
                        popWarn.showPopupWindow(btnOk, "支付错误");
                        break;
                }
            }

            @Override
            public void onCancel() {
                noChange();
                popWarn.showPopupWindow(btnOk, "支付取消");
            }
        });
        // Starts the payment; the outcome arrives later through the callbacks above.
        aliPay.doPay();
    }

    private void weixinPayParam(){ // 微信支付接口传参
        // Requests payment parameters for WXPay using the selected card's discounted price and the
        // device IP from IPUtils. The reply's data is the WXPayInfo handed to doWXPay.
        OkGo.<MyResponse<WXPayInfo>>post("http://203.0.113.10/app/weixinPay")
                .tag(this)
                .params("TOTAL_FEE", cardBean.PRICE_AFTER_DIACOUNT)
                .params("TOTAL_FEE", cardBean.PRICE_AFTER_DIACOUNT)
                .params("BODY", "卡券购买")
                .params("SPBILL_CREATE_IP", IPUtils.getIpAdress(this))
                .execute(new JsonCallBack<MyResponse<WXPayInfo>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WXPayInfo>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());

                        noChange(); // 恢复按钮状态
                        if (response.body().code==1){
                            doWXPay(response.body().data);
                        }else {
                            popWarn.showPopupWindow(btnOk, response.body().msg);
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WXPayInfo>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        noChange(); // 恢复按钮状态
                    }
                });
    }

    private void doWXPay(WXPayInfo wxPayInfo){
        // WXPay is initialised with the application context before getInstance is used, and this
        // happens on every payment.
        WXPay.init(getApplicationContext(), "YOUR_WX_APP_ID");
        WXPay.getInstance().doPay(wxPayInfo, new WXPay.WXPayResultCallBack() {
            @Override
            public void onSuccess() {
                // The purchase request starts before the success popup is shown, so the popup
                // appears while buyCard is still pending.
                buyCard();
                popWarn.showPopupWindow(btnOk, "支付成功");
            }
            @Override
            public void onError(int errCode) {
                // Only these three codes are handled; each restores the button before its message.
                switch (errCode) {
                    case WXPay.NO_OR_LOW_WX:
                        noChange();
                        popWarn.showPopupWindow(btnOk, "未安装微信或微信版本过低");
                        break;
                    case WXPay.ERROR_PAY_PARAM:
                        noChange();
                        popWarn.showPopupWindow(btnOk, "参数错误");
                        break;
                    case WXPay.ERROR_PAY:
                        noChange();
                        popWarn.showPopupWindow(btnOk, "支付失败");
                        break;
                }
            }

            @Override
            public void onCancel() {
                noChange();
                popWarn.showPopupWindow(btnOk, "支付取消");
            }
        });
    }

    /**
     * 用来获取购买需要的信息，和购买规则
     */
    private void getWeb(String position) {

        // Fetches the help document for a position code. It opens WebViewActivity only when the
        // reply has code 1 and a non-null URL; otherwise nothing visible happens.
        OkGo.<MyResponse<WebBean>>post("http://203.0.113.10/app/getHelpDocument")
                .tag(this)
                .params("POSITION", position)
                .execute(new JsonCallBack<MyResponse<WebBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());

                        if (response.body().code==1) {
                            Bundle bundle = new Bundle();
                            // The whole WebBean is passed, so WebViewActivity receives the URL
                            // together with the rest of the document data.
                            bundle.putParcelable("bean", response.body().data);
                            if (response.body().data.URL != null) {
                                startActivity(WebViewActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<MyResponse<WebBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                    }
                });
    }

    /**
     * 进入购买中状态
     */
    private void haveChange(){
        // Called only from btn_ok just before an order request. It locks the button and shows a
        // progress dialog until noChange runs.
        btnOk.setEnabled(false);
        btnOk.setText("购买中...");
        showProgress("购买中...");
    }

    /**
     * Always ends in the same state, so the repeated calls on some error paths still leave the
     * button enabled and the progress dismissed.
     */
    private void noChange(){
        btnOk.setText("确定");
        btnOk.setEnabled(true);
        dismissProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this page shows the dialog again while the
        // stored "IS_WEIXIN" value is true. Back and outside touches cannot dismiss it, and its
        // only button starts LoginActivity.
        if ((boolean)SPUtils.get(mContext,"IS_WEIXIN",false)){  // 微信登录用户不能购买卡券
            new CircleDialog.Builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("微信登录用户不能购买卡券")
                    .setText("跳转到登录界面")
                    .setPositive("是的", view ->
                            startActivity(LoginActivity.class))
                    .show(getSupportFragmentManager());
        }
    }
}
