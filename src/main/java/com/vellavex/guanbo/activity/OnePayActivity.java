/*
 * Lets the user pick a consumption mode and a coupon summary, connect to a BLE device, and then
 * post a card consumption request; on success it saves a BootBean record and moves to
 * BootActivity. initData reads the cards and device bean from the intent, then takes the mode list
 * from SharedPreferences or fetches it. mergeCard then collapses the cards into at most two
 * summary rows in tempList and setView labels the mode tabs. Both need the adapter and lists that
 * initView creates, so initView must run first. The confirm button starts connectDevice; the BLE
 * callback sets isRun and calls cardConsumption, while a timer checks isRun for a timeout.
 */
package com.vellavex.guanbo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.mylhyl.circledialog.CircleDialog;
import com.vellavex.blejar.BLEService;
import com.vellavex.blejar.interfaces.Callback;
import com.vellavex.guanbo.R;
import com.vellavex.guanbo.adapter.CustomerCardAdapter;
import com.vellavex.guanbo.base.BaseActivity;
import com.vellavex.guanbo.bean.BootBean;
import com.vellavex.guanbo.bean.CardConsumeBean;
import com.vellavex.guanbo.bean.ConsumerMode;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.DevicePartnerBean;
import com.vellavex.guanbo.bean.MyResponse;
import com.vellavex.guanbo.callback.JsonCallBack;
import com.vellavex.guanbo.dao.BootBeanDao;
import com.vellavex.guanbo.ui.PopWarn;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.LogUtil;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class OnePayActivity extends BaseActivity {

    private static final String TAG = "OnePayActivity";

    /**
     * mergeCard matches only the single-device value exactly; any other TYPE is counted as a
     * shared coupon.
     */
    private static final String SHARED_CARD_TAG = "20104";// 共享券的值
    private static final String ONE_DEVICE_CARD_TAG = "20101";// 单机券的值


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_1)
    TextView tv1;
    @BindView(R.id.tv_2)
    TextView tv2;
    @BindView(R.id.tv_3)
    TextView tv3;
    @BindView(R.id.tv_4)
    TextView tv4;
    @BindView(R.id.tv_5)
    TextView tv5;
    @BindView(R.id.tv_tip1)
    TextView tip1;

    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_use_ticket_tip)
    TextView tvUseTicketTip;
    /**
     * 卡券列表
     */
    private List<CustomerCardBean> cardBeanList;
    /**
     * 消费模式
     */
    private List<ConsumerMode> consumerModes;

    private CustomerCardAdapter cardAdapter;

    /**
     * Index into consumerModes for the selected tab, 0 to 4 for tv1 to tv5; starts at 0 to match
     * tv1 being selected in initView.
     */
    private int modeIndex = 0;
    private DevicePartnerBean devicePartnerBean;

    private BLEService bleService;
    private BootBeanDao bootBeanDao;

    /**
     * The adapter displays this list object, so mergeCard's additions appear after
     * notifyDataSetChanged.
     */
    private List<CustomerCardBean> tempList;

    private Handler handler;

    /**
     * Cleared at the start of each connectDevice and set by the connection callback; the 20-second
     * timer reads it to decide on a timeout.
     */
    private boolean isRun = false;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_one_pay;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        cardBeanList = new ArrayList<>();
        tempList = new ArrayList<>();

        consumerModes = new ArrayList<>();

        cardAdapter = new CustomerCardAdapter(R.layout.item_customer_card, tempList);

        // When both summaries exist, position 1 is the single-device row, because mergeCard adds
        // the shared row first.
        cardAdapter.setOnSelectIndex(index -> {
            if (index == 1) {
                tip1.setVisibility(View.VISIBLE);
            } else {
                tip1.setVisibility(View.INVISIBLE);
            }
        });

        recyclerView.setAdapter(cardAdapter);


        tv1.setSelected(true);

        handler = new Handler();


        // Scanning starts when the screen opens, but no connection is made until the confirm
        // button runs connectDevice; incoming data is ignored here.
        bleService = BLEService.getInstance();
        bleService.initialize(this);
        bleService.startScan();
        bleService.setDataChangeListener(new Callback() {

            @Override
            public void onConnectionStateChange(boolean isConnected) {
                Log.d(TAG, "onConnectionStateChange: 连接状态 " + isConnected);
                // Each connected callback sends one consumption request for the current coupon and
                // mode selection.
                if (isConnected) {
                    // 连接成功
                    isRun = true;
                    cardConsumption();
                }
            }

            @Override
            public void getData(byte[] data) {

            }
        });
    }

    @Override
    protected void initData() {

        // Replaces the empty list from initView with the intent's card list.
        cardBeanList = getIntent().getExtras().getParcelableArrayList("list");
        devicePartnerBean = getIntent().getParcelableExtra("bean");
        GreenDaoManager.init();
        bootBeanDao = GreenDaoManager.getInstance().getSession().getBootBeanDao();
        consumerModes = SPUtils.getList(mContext, "ConsumerModeList", ConsumerMode.class);
        // A null cache means no stored modes, so mergeCard and setView run from the network
        // callback instead.
        if (consumerModes == null) {
            getModeInfo();
        } else {
            mergeCard();
            setView();
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tv_1, R.id.tv_2, R.id.tv_3, R.id.tv_4, R.id.tv_5, R.id.btn_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_1:
                defaultStatus();
                tv1.setSelected(true);
                // The tab position doubles as the index into consumerModes used by
                // cardConsumption.
                modeIndex = 0;
                break;
            case R.id.tv_2:
                defaultStatus();
                tv2.setSelected(true);
                modeIndex = 1;
                break;
            case R.id.tv_3:
                defaultStatus();
                tv3.setSelected(true);
                modeIndex = 2;
                break;
            case R.id.tv_4:
                defaultStatus();
                tv4.setSelected(true);
                modeIndex = 3;
                break;
            case R.id.tv_5:
                defaultStatus();
                tv5.setSelected(true);
                modeIndex = 4;
                break;
            case R.id.btn_ok:

                connectDevice();

                break;
        }
    }

    /****
     * 连接蓝牙,开启定时器
     */
    private void connectDevice() {

        isRun = false; // 本次尚未连接
        handler.removeCallbacksAndMessages(null); // 上一次的定时器作废
        enable(false); // 按钮处于不可点击状态
        handler.postDelayed(new Runnable() {
            public void run() {
                // 开始连接
                bleService.connect(devicePartnerBean.EQUIPMENT_ID);
            }
        }, 500);
        // 开启定时器
        handler.postDelayed(new Runnable() {
            // Runs 20000 ms after the press. If no connection arrived, it closes BLE, restores the
            // button and offers a retry that calls connectDevice again; if connected, it does
            // nothing.
            public void run() {
                if (!isRun) {
                    bleService.close();
                    enable(true);
                    new CircleDialog.Builder()
                            .setText("蓝牙连接失败，是否重新连接")
                            .setNegative("否", null)
                            .setPositive("是的", view -> connectDevice())
                            .show(getSupportFragmentManager());
                }
            }
        }, 20000);
    }


    /**
     * Clears all five tabs so only the one selected after this call stays highlighted.
     */
    private void defaultStatus() {
        tv1.setSelected(false);
        tv2.setSelected(false);
        tv3.setSelected(false);
        tv4.setSelected(false);
        tv5.setSelected(false);
    }


    /**
     * 处理卡券数据，整合
     */
    private void mergeCard() {

        // With no cards, tempList stays empty and the adapter is not notified.
        if (cardBeanList.size() <= 0) {
            return;
        }

        CustomerCardBean oneDeviceCard = new CustomerCardBean();
        oneDeviceCard.TYPE = ONE_DEVICE_CARD_TAG;//单机券的typeID
        oneDeviceCard.TYPE_NAME = "单机券";
        // The start deadline is three years ahead so any real card deadline replaces it. The 1000L
        // keeps the product long: 1000*60*60*24*365*3 = 94,608,000,000 ms, beyond int range.
        oneDeviceCard.DEADLINE = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 3;
        oneDeviceCard.NUMBER = "0";

        CustomerCardBean sharedCard = new CustomerCardBean();
        sharedCard.TYPE = SHARED_CARD_TAG; // 共享券的typeID
        sharedCard.TYPE_NAME = "共享券";
        sharedCard.DEADLINE = System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365 * 3;
        sharedCard.NUMBER = "0";

        CustomerCardBean item;
        // Sums counts per kind and keeps the earliest deadline. For example, single cards with
        // NUMBER "2" and "3" give "5"; a non-numeric NUMBER throws NumberFormatException.
        for (int i = 0; i < cardBeanList.size(); i++) {
            item = cardBeanList.get(i);
            if (ONE_DEVICE_CARD_TAG.equals(item.TYPE)) { // 单机券
                oneDeviceCard.NUMBER = String.valueOf(Integer.parseInt(oneDeviceCard.NUMBER) + Integer.parseInt(item.NUMBER));
                if (item.DEADLINE < oneDeviceCard.DEADLINE) {
                    oneDeviceCard.DEADLINE = item.DEADLINE;
                }
            } else { // 共享券
                sharedCard.NUMBER = String.valueOf(Integer.parseInt(sharedCard.NUMBER) + Integer.parseInt(item.NUMBER));
                if (item.DEADLINE < sharedCard.DEADLINE) {
                    sharedCard.DEADLINE = item.DEADLINE;
                }
            }
        }

        // A kind whose total is "0" gets no row, so tempList holds zero, one or two entries.
        if (!"0".equals(sharedCard.NUMBER)) {// 共享券
            tempList.add(sharedCard);
        }
        if (!"0".equals(oneDeviceCard.NUMBER)) { // 单机券
            tempList.add(oneDeviceCard);
        }

        cardAdapter.notifyDataSetChanged();
    }


    /**
     * 设置文字
     */
    private void setView() {
        // Only the first five modes get a label; with fewer modes, the remaining tabs keep their
        // layout text.
        for (int i = 0; i < consumerModes.size(); i++) {
            switch (i) {
                case 0:
                    tv1.setText(consumerModes.get(i).NAME);
                    break;
                case 1:
                    tv2.setText(consumerModes.get(i).NAME);
                    break;
                case 2:
                    tv3.setText(consumerModes.get(i).NAME);
                    break;
                case 3:
                    tv4.setText(consumerModes.get(i).NAME);
                    break;
                case 4:
                    tv5.setText(consumerModes.get(i).NAME);
                    break;
            }
        }
    }


    /**
     * 消费卡券
     */
    private void cardConsumption() {

        String isSingle = "no";//如果选中的是共享券
        // The adapter's selected index must be a valid position in tempList.
        CustomerCardBean cardBean = tempList.get(cardAdapter.index);
        if (cardBean.TYPE.equals(ONE_DEVICE_CARD_TAG)) {//如果选中的是单机券，相反店铺共享券
            isSingle = "yes";
        }

        // Captured as a final boolean so the async callback can word its toast.
        boolean isSingleTicket = isSingle.equals("yes");
        // MODE is read at modeIndex, so consumerModes must hold more entries than the selected
        // tab's position.
        OkGo.<MyResponse<CardConsumeBean>>post("http://203.0.113.1/app/cardConsumption")
                .tag(this)
                .params("USER_ID", getUserID())
                .params("DEVICE_ID", devicePartnerBean.DEVICE_ID)
                .params("MODE", consumerModes.get(modeIndex).BIANMA)
                .params("TRADER_ID", devicePartnerBean.PARTNER_ID)
                .params("ROLE_ID", getRoleId())
                .params("isSingle", isSingle)
                .params("D_ROLE_ID", devicePartnerBean.D_ROLE_ID)
                .execute(new JsonCallBack<MyResponse<CardConsumeBean>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<CardConsumeBean>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Any code other than 1 counts as failure; re-enabling the button lets the
                        // user press confirm again.
                        if (response.body().code != 1) {
                            // 开机失败
                            new PopWarn(mContext).showPopupWindow(recyclerView, response.body().msg);
                            enable(true);
                            return;
                        }

                        // 卡券消费成功
                        ToastUtils.showToast("本次您将消费一张" + (isSingleTicket ? "单机券" : "共享券"));
                        // 保存开机记录
                        BootBean bootBean = new BootBean();
                        bootBean.setUSER_ID(getUserID());
                        bootBean.setTIMESTAMP(System.currentTimeMillis());
                        bootBean.setIS_START(false);
                        bootBean.setDEVICE_NUM(devicePartnerBean.DEVICE_NUM);
                        bootBean.setMODEL(consumerModes.get(modeIndex).BIANMA);
                        bootBean.setMODEL_NAME(consumerModes.get(modeIndex).NAME);
                        bootBean.setTOTAL_MIN(45);
                        bootBean.setORDER_ID("");
                        bootBean.setDEVICE_MAC_ADDRESS(devicePartnerBean.EQUIPMENT_ID);
                        bootBean.setIS_END(false);
                        bootBeanDao.save(bootBean);
                        LogUtil.d(TAG, "bootBean " + bootBean);
                        startActivityAndFinish(BootActivity.class);
                    }

                    @Override
                    public void onError(Response<MyResponse<CardConsumeBean>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        new PopWarn(mContext).showPopupWindow(recyclerView, "请检查网络是否畅通");
                        enable(true);
                    }
                });

    }

    /**
     * Keeps the enabled state and the label in step, so the "in progress" text shows only while
     * the button is disabled.
     */
    private void enable(boolean enabled) {
        btnOk.setEnabled(enabled);
        btnOk.setText(enabled ? "确认开机" : "开机中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending connect or timeout runnable so neither runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        bleService.stopScan();
    }

    /*
     * 请求消费模式信息
     * */
    private void getModeInfo() {
        OkGo.<MyResponse<List<ConsumerMode>>>post("http://203.0.113.1/app/findConsumptionMode")
                .tag(this)
                .execute(new JsonCallBack<MyResponse<List<ConsumerMode>>>() {
                    @Override
                    public void onSuccess(Response<MyResponse<List<ConsumerMode>>> response) {
                        LogUtil.d(TAG, "onSuccess: " + response.body());
                        // Without a mode list nothing can be sent, so the confirm button stays
                        // disabled.
                        if (response.body().code != 1) {
                            new PopWarn(mContext).showPopupWindow(recyclerView, response.body().msg);
                            btnOk.setEnabled(false); // 没有消费模式无法开机
                            return;
                        }
                        consumerModes = new ArrayList<>();
                        consumerModes.addAll(response.body().data);
                        // Caches the list under the key that initData reads, so later visits skip
                        // this request.
                        SPUtils.putBean(mContext, "ConsumerModeList", response.body().data);
                        mergeCard();
                        setView();
                    }

                    @Override
                    public void onError(Response<MyResponse<List<ConsumerMode>>> response) {
                        LogUtil.d(TAG, "onError: " + response.body());
                        new PopWarn(mContext).showPopupWindow(recyclerView, "请检查网络是否畅通");
                        btnOk.setEnabled(false); // 没有消费模式无法开机
                    }
                });
    }


}
