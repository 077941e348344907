/*
 * Robolectric tests of the partner and area-centre screens: the hub rows, orders and pre-orders,
 * card income, the customer list, the coupon wallet and transfers, partner groups, machines, and
 * profile approval. Data is seeded either through api, which posts as another client and requires
 * code 1, or by changing server.backend() directly. Screens are read by shown, which lays out the
 * window and joins every visible TextView's text with "|", and driven by clickText, which finds a
 * text and taps its nearest clickable ancestor. Paged lists are checked by scrolling until their
 * footer reads the end or a failure.
 */
package com.vellavex.guanbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vellavex.guanbo.activity.CardIncomeActivity;
import com.vellavex.guanbo.activity.CustomerInfoActivity;
import com.vellavex.guanbo.activity.DeCodeActivity;
import com.vellavex.guanbo.activity.DeviceManagementActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.MyPartnerActivity;
import com.vellavex.guanbo.activity.OneDeviceManagementActivity;
import com.vellavex.guanbo.activity.PartnerCardActivity;
import com.vellavex.guanbo.activity.PartnerCustomerActivity;
import com.vellavex.guanbo.activity.PartnerOrderActivity;
import com.vellavex.guanbo.activity.PartnerPerfectInfoActivity;
import com.vellavex.guanbo.activity.ScannerActivity;
import com.vellavex.guanbo.activity.TransferActivity;
import com.vellavex.guanbo.adapter.PartnerConfirmOrderAdapter;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.PartnerConfirmOrderBean;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.Backend;
import standin.server.StandInServer;

/** The partner and area-centre screens, logged in as a seeded partner or the area centre. */
public class PartnerJobsTest extends AppCase {
    /**
     * User id of the seeded partner who signs in as 13800000001; used as USER_ID, PARTNER_ID and
     * INVITER_ID when seeding.
     */
    static final String PARTNER = "b1000000000000000000000000000001";
    /**
     * One day in milliseconds, 86,400,000, used to move record and order times back.
     */
    static final long DAY = 24L * 3600 * 1000;

    @Test
    public void partnerHubOpensItsJobs() {
        MyActivity my = hub("13800000001");
        // The hub's texts in layout order, so this checks both the rows and their order.
        assertTrue(shown(my).contains("东城合伙人|积分：|0|我的订单|刷卡收益|我的客户|我的券包|我的伙伴|我的机器|消息中心"));
        clickText(my, "我的订单");
        assertStarted(PartnerOrderActivity.class);
        clickText(my, "刷卡收益");
        assertTrue(assertStarted(CardIncomeActivity.class).getBooleanExtra("isPartner", false));
        clickText(my, "我的机器");
        assertStarted(DeviceManagementActivity.class);
        clickText(my, "消息中心");
        // 消息中心 opens nothing and only shows this toast.
        assertEquals("正在开发中,敬请期待", ShadowToast.getTextOfLatestToast());
        clickText(my, "完善资料");
        assertStarted(PartnerPerfectInfoActivity.class);
    }

    /** A row tapped just before the user leaves the hub still opens its screen. */
    @Test
    public void hubRowTappedAsTheHubClosesStillOpens() {
        loginAs("13800000001");
        // Built through a controller so the activity can be paused, stopped and destroyed right
        // after the tap.
        ActivityController<MyActivity> my = Robolectric.buildActivity(MyActivity.class).setup();
        clickText(my.get(), "合伙人");
        clickText(my.get(), "我的订单");
        // The start was recorded at the tap, so tearing the hub down must not lose it.
        my.pause().stop().destroy();
        assertStarted(PartnerOrderActivity.class);
    }

    @Test
    public void ordersAndPreOrders() {
        // A pre-order needs a fresh SMS code for its phone, so the code is requested first and
        // read from the server.
        api("productPurchaseSmsCode", "PHONE", "13700000021");
        api("productPurchase", "USER_ID", PARTNER, "NAME", "钱多", "PHONE", "13700000021", "ADDRESS", "安定门1号",
                "NUMBER", "3", "PROVINCE_ID", "110000", "vCode", server.lastSmsCode("13700000021"));
        loginAs("13800000001");
        PartnerOrderActivity orders = launch(PartnerOrderActivity.class);
        waitUntil(() -> shown(orders).contains("订单号：DD202401120002|未发货|共享机   x 2"));
        assertTrue(shown(orders).contains("订单号：DD202401050001|已发货|家庭机   x 1"));
        assertTrue(shown(orders).contains("赵敏      13700000011|北京市北京市东城区景山前街4号"));
        clickText(orders, "申购信息");
        waitUntil(() -> shown(orders).contains("未处理|家用机   x 3"));
        assertTrue(shown(orders).contains("钱多      13700000021"));
        // A row rebound for an order without a contact shows none, not the previous order's.
        Gson gson = new Gson();
        // Gson parses the relaxed JSON used here (unquoted keys, single quotes) into beans, the
        // second one without customerInfo.
        PartnerConfirmOrderAdapter adapter = new PartnerConfirmOrderAdapter(R.layout.item_partner_confirm_order, Arrays.asList(
                gson.fromJson("{ORDER_TYPE:'10101',QUANTITY:'1',customerInfo:{NAME:'赵敏',PHONE:'13700000011'}}", PartnerConfirmOrderBean.class),
                gson.fromJson("{ORDER_TYPE:'10101',QUANTITY:'1'}", PartnerConfirmOrderBean.class)));
        // One holder bound to both items in turn copies the way RecyclerView reuses rows.
        BaseViewHolder row = adapter.onCreateViewHolder((ViewGroup) orders.findViewById(R.id.recycler_view), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        // After the rebind to the order without a contact, the first order's name must be gone.
        assertFalse(texts(row.itemView).contains("赵敏"));
    }

    @Test
    public void cardIncomeByPeriod() {
        String c = customer("13700000031", "小周");
        use(c, "card20102", "100010001", 2);
        use(c, "card20101", "100010001", 1);
        // Moves the first record 20 days back, outside the default period but inside 1个月, so the
        // total goes from 1.9 to 3.8 and 小周's rows from 1 to 2.
        server.backend().records.get(0).RUNNING_TIME -= 20 * DAY;
        loginAs("13800000001");
        CardIncomeActivity income = launch(CardIncomeActivity.class);
        // count is needed because contains cannot tell one 小周 row from two.
        waitUntil(() -> shown(income).contains("1.9|刷卡收益(贝)") && count(shown(income), "小周") == 1);
        assertTrue(shown(income).contains("标准模式"));
        click(income, R.id.rl_select);
        clickText(income, "1个月");
        waitUntil(() -> shown(income).contains("3.8|刷卡收益(贝)") && count(shown(income), "小周") == 2);
        assertTrue(shown(income).contains("1个月"));
    }

    @Test
    public void myCustomersFilterSortAndDetail() {
        String a = customer("13700000041", "甲客户");
        use(a, "card20102", "100010001", 3);
        String b = customer("13700000042", "乙客户");
        loginAs("13800000001");
        // the mode list OnePayActivity keeps once a machine was started
        SPUtils.putBean(RuntimeEnvironment.getApplication(), "ConsumerModeList", api("findConsumptionMode").get("data"));
        PartnerCustomerActivity list = launch(PartnerCustomerActivity.class);
        waitUntil(() -> shown(list).contains("乙客户|13700000042|消费0次"));
        // Default order puts the later-registered 乙客户 first; tapping rl_time flips to 正序 and
        // reverses them.
        assertTrue(shown(list).indexOf("乙客户") < shown(list).indexOf("甲客户|13700000041|消费3次"));
        click(list, R.id.rl_time);
        waitUntil(() -> shown(list).contains("正序") && shown(list).indexOf("甲客户") < shown(list).indexOf("乙客户"));
        click(list, R.id.rl_mode);
        clickText(list, "标准模式");
        // Only 甲客户 has used 标准模式, so the mode filter removes 乙客户.
        waitUntil(() -> shown(list).contains("甲客户") && !shown(list).contains("乙客户"));
        type(list, R.id.ed_search, "甲");
        type(list, R.id.ed_search, "乙"); // before the reply to 甲: only the latest search fills the list
        waitUntil(() -> shown(list).contains("乙客户"));
        // After 乙客户 shows, half a second more lets any late reply for 甲 arrive, which must not
        // replace the list.
        long settled = System.currentTimeMillis() + 500;
        waitUntil(() -> System.currentTimeMillis() > settled);
        assertFalse(shown(list).contains("甲客户"));
        type(list, R.id.ed_search, "");
        waitUntil(() -> shown(list).contains("甲客户") && shown(list).contains("乙客户"));
        clickText(list, "甲客户");
        Intent detail = assertStarted(CustomerInfoActivity.class);
        // These are the extras the customer detail screen reads in MineJobsTest's read-only detail
        // test.
        assertEquals(1, detail.getIntExtra("CUSTOMER_INFO_KEY", 0));
        assertEquals(a, detail.getStringExtra("CUSTOMER_INFO_ID"));
        assertEquals("other", detail.getStringExtra("customer"));
    }

    @Test
    public void couponWalletAndTransferRecords() {
        String c = customer("13700000051", "受赠人");
        api("buyCard", "USER_ID", PARTNER, "CARD_MANAGEMENT_ID", "card20103");
        // cardHandsel needs a token, so the partner logs in through the API with the hash of phone
        // and password.
        String token = api("logins", "USERNAME", "13800000001", "PASSWORD", PasswordUtils.getSha1("13800000001", "123456"))
                .getAsJsonObject("data").get("TOKEN").getAsString();
        api("cardHandsel", "USER_ID", PARTNER, "TOKEN", token, "HANDSEL_USER_ID", c, "NUMBER", "2",
                "CARD_PACKAGE_ID", server.backend().packages.get(0).CARD_PACKAGE_ID);
        loginAs("13800000001");
        PartnerCardActivity wallet = launch(PartnerCardActivity.class);
        // The wallet shows this card at 88 after 2 were given away; in
        // transferAfterTheSelectedCardIsGone the same card shows 90 before any transfer.
        waitUntil(() -> shown(wallet).contains("季卡：88张"));
        click(wallet, R.id.btn_transfer);
        // Transfer passes the selected package as a parcelable extra.
        CustomerCardBean card = assertStarted(TransferActivity.class).getParcelableExtra("cardBeanList");
        assertEquals(server.backend().packages.get(0).CARD_PACKAGE_ID, card.CARD_PACKAGE_ID);
        clickText(wallet, "转让券记录");
        waitUntil(() -> shown(wallet).contains("受赠人"));
        assertTrue(shown(wallet).contains("2张"));
    }

    @Test
    public void myPartnersGroupsAndMemberDetail() {
        String c = null;
        for (int i = 0; i < 6; i++) {
            Backend.MachineOrder o = new Backend.MachineOrder();
            o.ORDER_NUMBER = "DD20240201000" + i;
            // c keeps the last customer's id (机主5), whose detail intent is checked below.
            o.CUSTOMER_ID = c = customer("1370000006" + i, "机主" + i);
            o.PARTNER_ID = PARTNER;
            o.ORDER_TYPE = "10101";
            o.QUANTITY = "1";
            server.backend().machineOrders.add(o);
        }
        loginAs("13800000001");
        MyPartnerActivity partners = launch(MyPartnerActivity.class);
        // Groups hold six members: 赵敏 plus 机主0 to 机主4 fill the first; 机主5 and five empty texts
        // fill the second.
        waitUntil(() -> shown(partners).contains("第1伙伴群|赵敏|机主0|机主1|机主2|机主3|机主4|第2伙伴群|机主5|||||"));
        // Two group headers plus 2 × 6 member slots give 14 items.
        assertEquals(14, ((RecyclerView) partners.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        clickText(partners, "赵敏");
        clickText(partners, "机主5");
        Intent detail = assertStarted(CustomerInfoActivity.class);
        assertEquals(c, detail.getStringExtra("CUSTOMER_INFO_ID"));
        assertEquals("other", detail.getStringExtra("customer"));
    }

    @Test
    public void myMachinesOpenOneOrActivate() {
        loginAs("13800000001");
        DeviceManagementActivity machines = launch(DeviceManagementActivity.class);
        // 0002 is not activated, so its row offers 激活 instead of 已激活.
        waitUntil(() -> shown(machines).contains("0001|已激活|0002|激活|0003|已激活|0004|已激活"));
        clickText(machines, "0001");
        assertEquals("100010001", assertStarted(OneDeviceManagementActivity.class).getStringExtra("device_id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        clickText(machines, "0002");
        // A non-activated machine opens the scanner, which needs the camera permission granted
        // above.
        assertEquals(2, assertStarted(ScannerActivity.class).getIntExtra("scanner", 0));
    }

    /** A failed next page of machines is shown and tried again; coming back without the server shows no stale rows. */
    @Test
    public void myMachinesAfterFailedRequests() {
        loginAs("13800000001");
        addMachines(8);
        // Built through a controller so the same screen can be paused and resumed later.
        ActivityController<DeviceManagementActivity> machines = Robolectric.buildActivity(DeviceManagementActivity.class).setup();
        RecyclerView list = machines.get().findViewById(R.id.recycler_view);
        waitUntil(() -> shown(machines.get()).contains("0001|已激活"));
        // The port is kept so the server can come back at the address the app already uses.
        int port = server.port();
        server.stop();
        scrollToFooter(machines.get(), list, "加载失败，点击重试");
        // The restarted server's backend has only its seeded data, so the extra machines are added
        // again.
        server = StandInServer.start(port);
        addMachines(8);
        clickText(machines.get(), "加载失败，点击重试");
        // Twelve rows: the partner's four seeded machines and the eight added.
        assertAllLoaded(machines.get(), list, 12);
        server.stop();
        // Pausing and resuming refetches; with the server stopped, the old rows must not stay on
        // screen.
        machines.pause().resume();
        assertFalse(shown(machines.get()).contains("0001"));
    }

    @Test
    public void oneMachineDetailsEditLogAndQr() {
        // One card use on the machine gives its log a row.
        use(customer("13700000071", "用机人"), "card20102", "100010001", 1);
        loginAs("13800000001");
        OneDeviceManagementActivity one = launch(OneDeviceManagementActivity.class,
                new Intent().putExtra("device_id", "100010001"));
        // The device details arrive first, then the address, so there are two waits.
        waitUntil(() -> shown(one).contains("0001|产品ID|C8:FD:19:00:01:01|名称|东城共享机1号"));
        waitUntil(() -> shown(one).contains("东城共享机1号东直门内大街1号一层"));
        assertTrue(shown(one).contains("所在地区|北京市 北京市 东城区|详细地址"));
        type(one, R.id.ed_phone, "13811112222");
        type(one, R.id.ed_detial_address, "东直门内大街2号");
        click(one, R.id.btn_save);
        waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.Device d = server.backend().devices.get(0);
        assertEquals("13811112222", d.RESERVE_PHONE);
        assertEquals("东直门内大街2号", d.ADDRESS);
        click(one, R.id.iv_qr_code);
        Intent qr = assertStarted(DeCodeActivity.class);
        assertEquals("设备二维码", qr.getStringExtra("title"));
        // The QR content is the machine's hardware address, not its id.
        assertEquals("C8:FD:19:00:01:01", qr.getStringExtra("decode_content"));
    }

    /** Without the machine's details (no server) the page says so, and typing or tapping changes nothing. */
    @Test
    public void oneMachineWithoutItsDetails() {
        loginAs("13800000001");
        server.stop();
        OneDeviceManagementActivity one = launch(OneDeviceManagementActivity.class,
                new Intent().putExtra("device_id", "100010001"));
        // With the server stopped the details fetch fails with this toast.
        waitUntil(() -> "获取设备信息失败".equals(ShadowToast.getTextOfLatestToast()));
        type(one, R.id.ed_phone, "13811112222");
        click(one, R.id.iv_qr_code);
        click(one, R.id.ll_area);
        // None of the typing or tapping above enabled the save button.
        assertFalse(one.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void partnerDetailsGoForApproval() {
        MyActivity my = hub("13800000001");
        clickText(my, "完善资料");
        PartnerPerfectInfoActivity info = launch(PartnerPerfectInfoActivity.class, assertStarted(PartnerPerfectInfoActivity.class));
        waitUntil(() -> shown(info).contains("王建国|手机号|13800000001|微信号|wang_jg"));
        type(info, R.id.ed_weixin, "wang_new");
        type(info, R.id.ed_new_bank_card_number, "6222000000000000999");
        click(info, R.id.btn_ok);
        // The button text turns to 提交成功 once the server accepts the submission.
        waitUntil(() -> ((TextView) info.findViewById(R.id.btn_ok)).getText().toString().equals("提交成功"));
        Backend.PartnerUpdate p = server.backend().partnerUpdates.get(0);
        assertEquals(PARTNER, p.PARTNER_ID);
        assertEquals("wang_new", p.NEW_WECHAT);
        assertEquals("6222000000000000999", p.NEW_BANK_CARD_NUMBER);
        // The change is stored as a request awaiting approval, not applied to the partner's
        // record.
        assertEquals("PENDING", p.APPROVAL_STATE);

        // Without a cached profile the details still go under my id.
        SPUtils.putBean(my, "13800000001UserInfoBean", null);
        PartnerPerfectInfoActivity again = launch(PartnerPerfectInfoActivity.class);
        waitUntil(() -> shown(again).contains("13800000001|微信号|wang_new"));
        // Cleared so that a size of exactly 1 proves the second submission was recorded.
        server.backend().partnerUpdates.clear();
        click(again, R.id.btn_ok);
        waitUntil(() -> server.backend().partnerUpdates.size() == 1);
    }

    // ---- rules and branches the jobs rest on ----

    /** The area centre: no profile edits, its machines listed by ENTERPRISE_ID, income flagged as not a partner's. */
    @Test
    public void areaCentreBranches() {
        MyActivity my = hub("13900000001");
        clickText(my, "完善资料");
        // The area centre's 完善资料 tap shows a refusal popup instead of opening a screen.
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("不能修改完善资料"));
        clickText(my, "刷卡收益");
        // The default passed is true, so a missing isPartner extra fails the check.
        assertFalse(assertStarted(CardIncomeActivity.class).getBooleanExtra("isPartner", true));
        // Gives one of the partner's machines the area centre's enterprise id so it joins the area
        // centre's list.
        server.backend().devices.get(6).ENTERPRISE_ID = "e1000000000000000000000000000001"; // a partner's machine in its enterprise
        DeviceManagementActivity machines = launch(DeviceManagementActivity.class);
        waitUntil(() -> shown(machines).contains("0001|已激活|0001|已激活|0002|激活"));
        // getItemCount includes the footer row, hence the minus one.
        assertEquals(3, ((RecyclerView) machines.findViewById(R.id.recycler_view)).getAdapter().getItemCount() - 1);
    }

    /** Income totals show in 贝, 万贝 (over 10^4) and 亿贝 (over 10^8), whatever the locale's decimal mark. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void incomeUnits() {
        use(customer("13700000101", "大客户"), "card20102", "100010001", 1);
        server.backend().records.get(0).AMOUNT = 123456;
        loginAs("13800000001");
        CardIncomeActivity income = launch(CardIncomeActivity.class);
        // 123456 贝 is over 10^4, so it shows as 12.3456 万贝 rounded to 12.35.
        waitUntil(() -> shown(income).contains("12.35|刷卡收益(万贝)"));
        // 2.5 × 10^8 is over 10^8 and shows as 2.50 亿贝; changing the period refetches the changed
        // amount.
        server.backend().records.get(0).AMOUNT = 2.5e8;
        click(income, R.id.rl_select);
        clickText(income, "1个月");
        waitUntil(() -> shown(income).contains("2.50|刷卡收益(亿贝)"));
    }

    /** Once the last card is given away, coming back to the wallet shows no card and no transfer. */
    @Test
    public void walletEmptiesAfterTheLastCard() {
        String c = customer("13700000091", "受赠人");
        api("buyCard", "USER_ID", PARTNER, "CARD_MANAGEMENT_ID", "card20106");
        loginAs("13800000001");
        ActivityController<PartnerCardActivity> wallet = Robolectric.buildActivity(PartnerCardActivity.class).setup();
        waitUntil(() -> shown(wallet.get()).contains("次卡：1张"));
        // The token the app stored at login authorises giving away the only card.
        api("cardHandsel", "USER_ID", PARTNER, "TOKEN", (String) SPUtils.get(wallet.get(), "TOKEN", ""),
                "HANDSEL_USER_ID", c, "NUMBER", "1", "CARD_PACKAGE_ID", server.backend().packages.get(0).CARD_PACKAGE_ID);
        // Pausing and resuming makes the wallet refetch its cards.
        wallet.pause().resume();
        waitUntil(() -> shown(wallet.get()).contains("暂无次卡"));
        assertFalse(shown(wallet.get()).contains("次卡：1张"));
        // With no card left the transfer button is disabled.
        assertFalse(wallet.get().findViewById(R.id.btn_transfer).isEnabled());
    }

    /** Once the selected card is all given away, transfer offers a card still in the wallet. */
    @Test
    public void transferAfterTheSelectedCardIsGone() {
        String c = customer("13700000092", "受赠人");
        api("buyCard", "USER_ID", PARTNER, "CARD_MANAGEMENT_ID", "card20106");
        api("buyCard", "USER_ID", PARTNER, "CARD_MANAGEMENT_ID", "card20103");
        loginAs("13800000001");
        ActivityController<PartnerCardActivity> wallet = Robolectric.buildActivity(PartnerCardActivity.class).setup();
        waitUntil(() -> shown(wallet.get()).contains("次卡：1张") && shown(wallet.get()).contains("季卡：90张"));
        // Selects the 季卡, which is then given away in full.
        clickText(wallet.get(), "季卡：90张");
        api("cardHandsel", "USER_ID", PARTNER, "TOKEN", (String) SPUtils.get(wallet.get(), "TOKEN", ""), "HANDSEL_USER_ID", c,
                "NUMBER", "90", "CARD_PACKAGE_ID", server.backend().packages.get(1).CARD_PACKAGE_ID);
        wallet.pause().resume();
        waitUntil(() -> !shown(wallet.get()).contains("季卡"));
        click(wallet.get(), R.id.btn_transfer);
        // The transfer falls back to the 次卡 still in the wallet.
        assertEquals("20106", assertStarted(TransferActivity.class).<CustomerCardBean>getParcelableExtra("cardBeanList").TYPE);
    }

    /** Load-more reaches the last page of every paged partner list (pages of 10). */
    @Test
    public void loadMoreReachesTheLastPage() {
        twoPagesEach();
        loginAs("13800000001");
        PartnerOrderActivity orders = launch(PartnerOrderActivity.class);
        // 13 orders: the 11 added by twoPagesEach plus 2 already seeded for the partner.
        assertAllLoaded(orders, orders.findViewById(R.id.recycler_view), 13);
        clickText(orders, "申购信息");
        // The pre-order list lives in the second fragment's view, not in the activity's own
        // layout.
        assertAllLoaded(orders, orders.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view), 11);
        CardIncomeActivity income = launch(CardIncomeActivity.class);
        assertAllLoaded(income, income.findViewById(R.id.recycler_view), 11);
        PartnerCustomerActivity customers = launch(PartnerCustomerActivity.class);
        assertAllLoaded(customers, customers.findViewById(R.id.recycler_view), 12);
        OneDeviceManagementActivity one = launch(OneDeviceManagementActivity.class,
                new Intent().putExtra("device_id", "100010001"));
        assertAllLoaded(one, one.findViewById(R.id.recycler_view), 11);
    }

    /** A next page that fails to come is shown as failed, to be tried again, not skipped. */
    @Test
    public void loadMoreFailureIsShown() {
        twoPagesEach();
        loginAs("13800000001");
        PartnerOrderActivity orders = launch(PartnerOrderActivity.class);
        // A second order screen is used for the pre-order tab so that each list has its own
        // screen.
        PartnerOrderActivity books = launch(PartnerOrderActivity.class);
        clickText(books, "申购信息");
        CardIncomeActivity income = launch(CardIncomeActivity.class);
        RecyclerView[] lists = {orders.findViewById(R.id.recycler_view),
                books.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view),
                income.findViewById(R.id.recycler_view)};
        Activity[] screens = {orders, books, income};
        // More than 10 items means the first page and its footer are shown, so the next scroll
        // requests page two.
        waitUntil(() -> lists[0].getAdapter().getItemCount() > 10 && lists[1].getAdapter().getItemCount() > 10
                && lists[2].getAdapter().getItemCount() > 10);
        server.stop();
        for (int i = 0; i < 3; i++) {
            scrollToFooter(screens[i], lists[i], "加载失败，点击重试");
        }
    }

    /** Two pages in each paged partner list: 13 orders, 11 pre-orders, 11 uses, 12 customers. */
    private void twoPagesEach() {
        // Eleven extra orders, each a day older than the last, for a second page of orders.
        for (int i = 0; i < 11; i++) {
            Backend.MachineOrder o = new Backend.MachineOrder();
            o.ORDER_NUMBER = "DD2024030100" + (10 + i);
            o.PARTNER_ID = PARTNER;
            o.ORDER_TYPE = "10102";
            o.QUANTITY = "1";
            o.DELIVERY_STATUS = "3001";
            o.CREATE_TIME = System.currentTimeMillis() - i * DAY;
            server.backend().machineOrders.add(o);
        }
        // Eleven uses by one customer fill the income list and the machine log past one page.
        use(customer("13700000081", "常客"), "card20103", "100010001", 11);
        for (int i = 0; i < 11; i++) {
            // Eleven new customers, each with one pre-order; with 常客 that makes 12 customers.
            String phone = "137000001" + (10 + i);
            String c = customer(phone, "新客" + i);
            api("productPurchaseSmsCode", "PHONE", phone);
            api("productPurchase", "USER_ID", c, "NAME", "新客" + i, "PHONE", phone,
                    "ADDRESS", "安定门1号", "NUMBER", "1", "PROVINCE_ID", "110000", "vCode", server.lastSmsCode(phone));
        }
    }

    // ---- helpers ----

    /** Scrolls the list down until its footer says the end is reached; then it holds all the rows. */
    private static void assertAllLoaded(Activity a, RecyclerView rv, int rows) {
        // The end footer appears only once load-more has found no further page.
        scrollToFooter(a, rv, "没有更多数据了");
        // getItemCount includes the footer row, hence the minus one.
        assertEquals(rows, rv.getAdapter().getItemCount() - 1);
    }

    /** Scrolls the list down, as a user does, until its footer says `footer`. */
    private static void scrollToFooter(Activity a, RecyclerView rv, String footer) {
        waitUntil(() -> {
            // Each poll scrolls to the last item, which triggers load-more; shown then idles and
            // lays out so new rows and the footer are bound.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shown(a);
            return texts(rv).contains(footer);
        });
    }

    /** Logs in and opens the 合伙人 tab of the 我的 screen once the profile has loaded. */
    private MyActivity hub(String phone) {
        loginAs(phone);
        MyActivity my = launch(MyActivity.class);
        // The nickname comes from the backend; seeing it means the profile has loaded before the
        // 合伙人 tab is tapped.
        String nick = server.backend().userByPhone(phone).NIKE_NAME;
        waitUntil(() -> shown(my).contains(nick));
        clickText(my, "合伙人");
        return my;
    }

    /** Logs in through the login screen and lets its start of the home screen pass. */
    private void loginAs(String phone) {
        // Every seeded account here uses the password 123456.
        login(phone, "123456");
    }

    private static Intent assertStarted(Class<?> clz) {
        Intent next = nextStarted();
        // Only the component class is compared, not the intent's extras.
        assertEquals(clz.getName(), next.getComponent().getClassName());
        return next;
    }

    /** A customer registered through the server and bound to the partner by its invitation. */
    private String customer(String phone, String nick) {
        // Registration needs a fresh SMS code, read from the server after it is requested.
        api("registerSmsCode", "USERNAME", phone);
        api("registers", "NIKE_NAME", nick, "PHONE", phone, "PASSWORD", "x", "vCode", server.lastSmsCode(phone),
                "PROVINCE_ID", "110000", "CITY_ID", "110100", "AREA_ID", "110101");
        String id = server.backend().userByPhone(phone).USER_ID;
        // The invitation binds the new customer to PARTNER, so they appear in the partner's lists.
        api("inviteFriends", "INVITER_ID", PARTNER, "INVITEE_ID", id);
        return id;
    }

    /** The customer buys a card and starts the machine with it `times` times (mode 标准模式). */
    private void use(String userId, String card, String deviceId, int times) {
        api("buyCard", "USER_ID", userId, "CARD_MANAGEMENT_ID", card);
        for (int i = 0; i < times; i++) {
            // isSingle is yes only for card20101; all uses start mode 20202.
            api("cardConsumption", "USER_ID", userId, "DEVICE_ID", deviceId, "MODE", "20202",
                    "isSingle", "card20101".equals(card) ? "yes" : "no");
        }
    }

    /** Posts to the stand-in server as another client would; the call must succeed. */
    private JsonObject api(String name, String... kv) {
        JsonObject reply = JsonParser.parseString(post(server, name, kv)).getAsJsonObject();
        // The message carries the call name and the full reply, so a failed call shows the
        // server's answer.
        assertEquals(name + " " + reply, 1, reply.get("code").getAsInt());
        return reply;
    }

    /** More activated machines of the partner, numbered 0101 on. */
    private void addMachines(int n) {
        for (int i = 1; i <= n; i++) {
            Backend.Device d = new Backend.Device();
            // For n up to 9, ids run 100010101 to 10001010n and numbers 0101 to 010n.
            d.DEVICE_ID = "10001010" + i;
            d.DEVICE_NUM = "010" + i;
            d.PARTNER_ID = PARTNER;
            d.ACTIVATION = 1;
            server.backend().devices.add(d);
        }
    }

    private static int count(String s, String what) {
        // The limit of -1 keeps trailing empty pieces, so pieces minus one is the number of
        // occurrences: "a|小周|b|小周" splits into 3 pieces, giving 2. what is treated as a regular
        // expression.
        return s.split(what, -1).length - 1;
    }

    /** The texts on screen, in layout order, joined by "|". */
    static String shown(Activity a) {
        // Runs pending main-looper tasks first so posted updates are on screen before reading.
        shadowOf(Looper.getMainLooper()).idle();
        View root = a.getWindow().getDecorView();
        // A fixed 1080×1920 layout makes RecyclerViews create and bind rows to read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return texts(root);
    }

    static String texts(View root) {
        List<String> texts = new ArrayList<>();
        find(root, texts, null);
        return String.join("|", texts);
    }

    private static View find(View v, List<String> texts, String text) {
        // Views that are INVISIBLE or GONE are skipped together with all their children.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
            // The text just collected is compared; on a match the search stops and returns this
            // view.
            if (texts.get(texts.size() - 1).equals(text)) {
                return v;
            }
        }
        // Depth-first in child order, so texts are collected in layout order; with a null text
        // nothing matches and the whole tree is walked.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), texts, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the text on screen, or the row or tab holding it, as a user does. */
    static void clickText(Activity a, String text) {
        shown(a);
        View v = find(a.getWindow().getDecorView(), new ArrayList<>(), text);
        assertNotNull("not shown: " + text, v);
        // Climbs from the matched text to its nearest clickable ancestor, such as the row or tab
        // holding it.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        // performClick returns true only when a click listener handled the tap.
        assertTrue(v.performClick());
        // Lets the click's posted work, such as a fragment switch or a start, run before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
