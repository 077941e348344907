/*
 * Drives the coupon screens end to end under Robolectric against the local server that AppCase
 * starts for each test, checking both what each screen shows and what the backend lists
 * (payOrders, purchases, packages, handsels, records) hold afterwards. The static helpers build
 * the usual path: register by form POST, log in through the login screen, open home, then the
 * "mine" hub, and open each following screen from the Intent the app actually started. open
 * consumes the next started Intent, so it must follow the click that starts the screen.
 * CustomerJobsTest imports these helpers statically.
 */
package com.vellavex.guanbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayStandIn;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vellavex.guanbo.activity.BuyCardActivity;
import com.vellavex.guanbo.activity.CustomerCardActivity;
import com.vellavex.guanbo.activity.CustomerConsumeActivity;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.OnePayActivity;
import com.vellavex.guanbo.activity.ScannerActivity;
import com.vellavex.guanbo.activity.TransferActivity;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.server.Backend;
import standin.server.StandInServer;

/** Buying, holding, giving and using coupons through the screens, against the server stand-in. */
public class CardJobsTest extends AppCase {

    /**
     * Two distinct customers; FRIEND is registered only where a test needs a recipient or a second
     * user.
     */
    static final String ME = "13600000001", FRIEND = "13600000002";

    // ---- helpers shared with CustomerJobsTest ----

    /** Registers a customer (password 123456, 北京 东城区) with the server; returns the USER_ID. */
    static String register(StandInServer server, String phone, String nickname) {
        // The registration POST needs the SMS code the server issued for this phone, so the code
        // request must come first; lastSmsCode then reads that code back.
        post(server, "registerSmsCode", "USERNAME", phone);
        // The password is hashed with the app's own PasswordUtils.getSha1 over phone and "123456",
        // so that typing 123456 on the login screen later matches the stored value.
        post(server, "registers", "NIKE_NAME", nickname, "PHONE", phone, "PASSWORD", PasswordUtils.getSha1(phone, "123456"),
                "vCode", server.lastSmsCode(phone), "PROVINCE_ID", "110000", "CITY_ID", "110100", "AREA_ID", "110101");
        // The id is read from the server's user table, not parsed from the reply body.
        return server.backend().userByPhone(phone).USER_ID;
    }

    /** A registered customer logged in through the login screen, on the "mine" hub; returns the hub. */
    static MyActivity signedIn(StandInServer server, String phone) {
        // The nickname is fixed to 小明 because mine waits for exactly that name before returning.
        register(server, phone, "小明");
        return mine(home(phone));
    }

    /** Home's "mine" hub, once it has fetched and cached the profile. */
    static MyActivity mine(MainActivity home) {
        click(home, R.id.tv_my);
        MyActivity my = open(MyActivity.class);
        // The name appears only after the hub's profile request has answered, so later screens
        // that read the cached profile (apply, pre-order) find it once this wait ends.
        waitUntil(() -> ((TextView) my.findViewById(R.id.tv_user_name)).getText().toString().equals("小明"));
        return my;
    }

    /** Logs in through the login screen and opens the home screen it goes on to. */
    static MainActivity home(String phone) {
        // launch replaces the class of the Intent that login returned with MainActivity, so home
        // is built from that Intent's extras whatever screen the login started.
        return launch(MainActivity.class, login(phone, "123456"));
    }

    /** Opens the screen the app started next, with the Intent it started it with. */
    static <T extends Activity> T open(Class<T> clz) {
        Intent intent = nextStarted();
        // Checking the started class first makes a wrong navigation fail here, rather than as an
        // unexplained missing view later.
        assertEquals(clz.getName(), intent.getComponent().getClassName());
        return launch(clz, intent);
    }

    /** The message of the popup shown last (PopWarn, CustomPopWarn). */
    static String popup() {
        // Returns null when no popup has been shown yet; callers compare with
        // "expected".equals(popup()), so null simply reads as "not yet" inside waitUntil.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window == null ? null : ((TextView) window.getContentView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Row `position` of the screen's list, laid out. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A RecyclerView binds no rows until it is measured and laid out; the fixed 1080 by 6000
        // size makes room for a whole page, and laying it out also brings the list's end into
        // view, which is what triggers loading the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        // Returns null for a position that isn't laid out, which tests use to check that a row has
        // gone.
        return list.getLayoutManager().findViewByPosition(position);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The WeChat app hands its answer to the app's wxapi entry screen, as it does on a phone. */
    static <T extends Activity> T fromWeChat(Class<T> entry, BaseResp resp) {
        // Builds the response Bundle the WeChat SDK's sender expects and sends it to the named
        // entry class; Robolectric records the resulting start, and launch then builds the entry
        // screen from that exact Intent.
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = bundle;
        // send returns false when the arguments are rejected, so the assertion stops the test
        // before the started Intent is read as null.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return launch(entry, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void grant(String userId, String card) {
        // Gives the user a card straight through the server's buyCard endpoint with the customer
        // role, without any payment screen.
        post(server, "buyCard", "USER_ID", userId, "ROLE_ID", Backend.CUSTOMER, "CARD_MANAGEMENT_ID", card);
    }

    /** The buying screen reached from "my coupons" (flag 1), with the price list loaded. */
    private BuyCardActivity buyScreen() {
        click(signedIn(server, ME), R.id.ll_card);
        CustomerCardActivity cards = open(CustomerCardActivity.class);
        // The empty-list panel becomes visible once the held-cards request has answered with none;
        // with no cards the transfer button stays disabled.
        waitUntil(() -> cards.findViewById(R.id.rl_no_card).getVisibility() == View.VISIBLE);
        assertFalse(cards.findViewById(R.id.btn_transfer).isEnabled());
        click(cards, R.id.btn_buy);
        BuyCardActivity buy = open(BuyCardActivity.class);
        // "20.00" appears once the price list has loaded and its first entry is selected.
        waitUntil(() -> ((TextView) buy.findViewById(R.id.tv_money)).getText().toString().equals("20.00"));
        return buy;
    }

    // ---- buy coupons ----

    @Test
    public void buyingNeedsTheAgreementAndAnUnpaidAlipayOrderGrantsNothing() {
        BuyCardActivity buy = buyScreen();
        // Without the agreement ticked, OK only shows a warning popup and creates no order on the
        // server.
        click(buy, R.id.btn_ok);
        assertEquals("请勾选同意购买协议", popup());
        assertTrue(server.backend().payOrders.isEmpty());

        click(buy, R.id.ll_agree);
        click(buy, R.id.btn_ok);
        // With the Alipay flag left false, payment fails: the order was created (alipay, 20.00,
        // ten single-machine coupons) but nothing is bought, and the screen stays open with OK
        // enabled again.
        waitUntil(() -> "支付错误:支付码支付失败".equals(popup()));
        Backend.PayOrder order = server.backend().payOrders.get(0);
        assertEquals("alipay", order.CHANNEL);
        assertEquals("20.00", order.AMOUNT);
        assertEquals("购买单机券10张", order.BODY);
        assertTrue(server.backend().purchases.isEmpty());
        assertTrue(server.backend().packages.isEmpty());
        assertTrue(buy.findViewById(R.id.btn_ok).isEnabled());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void paidAlipayOrderBuysTheChosenCardAndClosesTheScreen() {
        BuyCardActivity buy = buyScreen();
        // Choosing the second price row changes the amount to 2.50; the purchase then records
        // card20106.
        row(buy, 1).findViewById(R.id.rl_select).performClick();
        assertEquals("2.50", ((TextView) buy.findViewById(R.id.tv_money)).getText().toString());
        click(buy, R.id.ll_agree);
        // The flag is static, so it is reset in finally; left true it would make later tests'
        // payments succeed.
        AlipayStandIn.succeedForTests = true;
        try {
            click(buy, R.id.btn_ok);
            waitUntil(buy::isFinishing);
        } finally {
            AlipayStandIn.succeedForTests = false;
        }
        // A paid order records both the pay order and the card purchase, shows the success toast
        // and finishes the buying screen.
        assertEquals("卡券购买成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2.50", server.backend().payOrders.get(0).AMOUNT);
        Backend.CardPurchase bought = server.backend().purchases.get(0);
        assertEquals(server.backend().userByPhone(ME).USER_ID, bought.USER_ID);
        assertEquals("card20106", bought.CARD_MANAGEMENT_ID);
    }

    @Test
    public void weChatLoginUserIsSentToLoginInsteadOfBuying() {
        MyActivity my = signedIn(server, ME);
        SPUtils.put(my, "IS_WEIXIN", true); // what a WeChat login leaves
        click(my, R.id.ll_card);
        click(open(CustomerCardActivity.class), R.id.btn_buy);
        open(BuyCardActivity.class);
        // The dialog appears as soon as the buying screen opens for a WeChat-logged user, before
        // any purchase is attempted; button1 is its positive button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("跳转到登录界面", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---- WeChat Pay, on the boot flow's purchase (flag 2) ----

    @Test
    public void weChatPayAnswersReachTheBuyingScreenThroughThePayEntry() {
        String me = register(server, ME, "小明");
        MainActivity home = home(ME);
        // Granting CAMERA lets the scan screen open instead of asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(home, R.id.tv_scan);
        ScannerActivity scanner = open(ScannerActivity.class);
        // Calls the scanner's completion callback directly with a decoded QR result, which leads
        // to the buying screen on the boot flow's purchase.
        scanner.OnScannerCompletion(new Result("C8:FD:19:00:01:01", null, null, BarcodeFormat.QR_CODE), null, null);
        BuyCardActivity buy = open(BuyCardActivity.class);
        // The amount starts as "0" and changes once the price list loads.
        waitUntil(() -> !"0".equals(((TextView) buy.findViewById(R.id.tv_money)).getText().toString()));
        click(buy, R.id.rl_weixin_pay);
        click(buy, R.id.ll_agree);

        click(buy, R.id.btn_ok);
        // No WeChat app exists under Robolectric, so the order is posted with the weixin channel
        // and then the not-installed popup shows.
        waitUntil(() -> "未安装微信或微信版本过低".equals(popup()));
        assertEquals("weixin", server.backend().payOrders.get(0).CHANNEL);
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The pay entry screen finishes itself after passing the cancel on; the buying screen then
        // shows the cancel popup and no purchase is recorded.
        assertTrue(fromWeChat(WXPayEntryActivity.class, cancelled).isFinishing());
        assertEquals("支付取消", popup());
        assertTrue(server.backend().purchases.isEmpty());

        click(buy, R.id.btn_ok);
        // A second OK creates a second pay order before the not-installed popup shows again.
        waitUntil(() -> server.backend().payOrders.size() == 2);
        waitUntil(() -> "未安装微信或微信版本过低".equals(popup()));
        // A fresh PayResp keeps errCode 0, the SDK's success code, so this delivers a successful
        // payment.
        fromWeChat(WXPayEntryActivity.class, new PayResp());
        assertEquals("支付成功", popup());
        Intent onePay = nextStarted();
        assertEquals(OnePayActivity.class.getName(), onePay.getComponent().getClassName());
        // Success records the purchase for this user and starts OnePayActivity with the bought
        // cards; the first carries 10 coupons.
        ArrayList<CustomerCardBean> list = onePay.getParcelableArrayListExtra("list");
        assertEquals("card20101", server.backend().purchases.get(0).CARD_MANAGEMENT_ID);
        assertEquals(me, server.backend().purchases.get(0).USER_ID);
        assertEquals("10", list.get(0).NUMBER);
        assertTrue(buy.isFinishing());
    }

    // ---- my coupons ----

    @Test
    public void myCouponsListsTheCardsHeldAndOpensTheTransferOfTheSelectedOne() {
        MyActivity my = signedIn(server, ME);
        String me = server.backend().userByPhone(ME).USER_ID;
        grant(me, "card20102");
        grant(me, "card20103");
        click(my, R.id.ll_card);
        Intent opened = nextStarted();
        assertEquals(CustomerCardActivity.class.getName(), opened.getComponent().getClassName());
        // Built through an ActivityController, not open, so the test can later pause and resume
        // the same screen.
        ActivityController<CustomerCardActivity> screen = Robolectric.buildActivity(CustomerCardActivity.class, opened).setup();
        CustomerCardActivity cards = screen.get();
        // Transfer becomes enabled once the held cards have loaded; rows follow the grant order,
        // month card first.
        waitUntil(() -> cards.findViewById(R.id.btn_transfer).isEnabled());
        assertEquals(View.GONE, cards.findViewById(R.id.rl_no_card).getVisibility());
        assertEquals("月卡：30张", text(row(cards, 0), R.id.tv_type));
        assertEquals("季卡：90张", text(row(cards, 1), R.id.tv_type));

        row(cards, 1).findViewById(R.id.rl_select).performClick();
        click(cards, R.id.btn_transfer);
        Intent transfer = nextStarted();
        assertEquals(TransferActivity.class.getName(), transfer.getComponent().getClassName());
        // The transfer screen receives the selected card as a Parcelable, here the 90-coupon card.
        CustomerCardBean card = transfer.getParcelableExtra("cardBeanList");
        assertEquals("20103", card.TYPE);
        assertEquals("90", card.NUMBER);

        // Once the selected card is all given away, coming back offers the card still held.
        post(server, "cardHandsel", "USER_ID", me, "TOKEN", (String) SPUtils.get(cards, "TOKEN", ""),
                "HANDSEL_USER_ID", register(server, FRIEND, "小红"), "NUMBER", "90", "CARD_PACKAGE_ID", card.CARD_PACKAGE_ID);
        // Pausing and resuming reloads the list; with all 90 coupons given away, row 1 disappears
        // and transfer falls back to the remaining 20102 card.
        screen.pause().resume();
        waitUntil(() -> row(cards, 1) == null);
        click(cards, R.id.btn_transfer);
        assertEquals("20102", nextStarted().<CustomerCardBean>getParcelableExtra("cardBeanList").TYPE);
    }

    // ---- transfer coupons ----

    private TransferActivity transferScreen(String card) {
        MyActivity my = signedIn(server, ME);
        grant(server.backend().userByPhone(ME).USER_ID, card);
        click(my, R.id.ll_card);
        CustomerCardActivity cards = open(CustomerCardActivity.class);
        // The wait for transfer to become enabled ensures a card is selected before the click.
        waitUntil(() -> cards.findViewById(R.id.btn_transfer).isEnabled());
        click(cards, R.id.btn_transfer);
        return open(TransferActivity.class);
    }

    @Test
    public void transferGivesTheChosenCountToTheRecipientFound() {
        String friend = register(server, FRIEND, "小红");
        TransferActivity transfer = transferScreen("card20102");
        // Searching by the friend's phone lists the match; tapping the row fills the field with
        // "name phone".
        click(transfer, R.id.ed_search);
        type(transfer, R.id.ed_search, FRIEND);
        waitUntil(() -> row(transfer, 0) != null);
        assertEquals("小红", text(row(transfer, 0), R.id.tv_nikename));
        row(transfer, 0).performClick();
        assertEquals("小红 " + FRIEND, ((TextView) transfer.findViewById(R.id.ed_search)).getText().toString());
        // Two taps raise the count from 1 to 3; the transfer stays disabled until the agreement is
        // ticked.
        click(transfer, R.id.btn_add);
        click(transfer, R.id.btn_add);
        assertFalse(transfer.findViewById(R.id.tv_transfer).isEnabled());
        click(transfer, R.id.ll_agree);
        click(transfer, R.id.tv_transfer);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确定要将卡劵转赠给小红?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming sends the handsel: 30 minus 3 leaves "月卡：27张" on the month-card background,
        // and the friend gets a package of 3.
        confirm.findViewById(android.R.id.button1).performClick();

        waitUntil(() -> "转赠成功".equals(popup()));
        assertEquals(R.mipmap.month_card, shadowOf(transfer.findViewById(R.id.rl_card).getBackground()).getCreatedFromResId());
        assertEquals("月卡：27张", ((TextView) transfer.findViewById(R.id.tv_type)).getText().toString());
        Backend.Handsel handsel = server.backend().handsels.get(0);
        assertEquals(friend, handsel.TO_USER_ID);
        assertEquals(3, handsel.NUMBER);
        assertTrue(server.backend().packages.stream().anyMatch(p -> p.USER_ID.equals(friend) && p.NUMBER == 3));
    }

    @Test
    public void transferRefusesAMissingOrUnchosenRecipient() {
        register(server, FRIEND, "小红");
        TransferActivity transfer = transferScreen("card20102");
        click(transfer, R.id.ll_agree);
        click(transfer, R.id.tv_transfer);
        // An empty recipient field is refused at once, without a request.
        assertEquals("转赠人不能为空", popup());

        click(transfer, R.id.ed_search);
        type(transfer, R.id.ed_search, "小红");
        waitUntil(() -> row(transfer, 0) != null);
        row(transfer, 0).performClick();
        // After choosing 小红, editing the field to a phone nobody has means no recipient matches,
        // so the transfer is refused and no handsel is recorded.
        type(transfer, R.id.ed_search, "小红 13600000009");
        click(transfer, R.id.tv_transfer);
        assertEquals("找不到该转赠人", popup());
        assertTrue(server.backend().handsels.isEmpty());
    }

    @Test
    public void aNewSearchShowsItsFirstPage() {
        // Registers ten 小张 plus 小张末: eleven matches, so the last one falls on the second page.
        for (int i = 10; i < 20; i++) {
            register(server, "136000000" + i, "小张");
        }
        register(server, "13600000020", "小张末");
        register(server, FRIEND, "小红");
        TransferActivity transfer = transferScreen("card20102");
        click(transfer, R.id.ed_search);
        type(transfer, R.id.ed_search, "小张");
        // row lays the list out each round, bringing its end into view and so loading the next
        // page, until 小张末 shows.
        waitUntil(() -> { // reaching the list's end brings the second page
            RecyclerView list = transfer.findViewById(R.id.recycler_view);
            row(transfer, 0);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.tv_nikename);
                if (name != null && name.getText().toString().equals("小张末")) {
                    return true;
                }
            }
            return false;
        });
        // Eleven matches plus the footer row make 12 items.
        assertEquals(12, ((RecyclerView) transfer.findViewById(R.id.recycler_view)).getAdapter().getItemCount()); // both pages and the footer
        type(transfer, R.id.ed_search, "小红");
        // A new search replaces the list with its own first page, so 小红 appears at row 0 instead
        // of being appended.
        waitUntil(() -> row(transfer, 0) != null && text(row(transfer, 0), R.id.tv_nikename).equals("小红"));
    }

    // ---- consumption history ----

    @Test
    public void consumptionHistoryShowsEveryUsePageByPage() {
        MyActivity my = signedIn(server, ME);
        String me = server.backend().userByPhone(ME).USER_ID;
        grant(me, "card20102");
        for (int i = 0; i < 12; i++) {
            // Twelve uses on one device, posted directly; more than the first page shows.
            post(server, "cardConsumption", "USER_ID", me, "DEVICE_ID", "100010001", "MODE", "20201", "isSingle", "no");
        }
        click(my, R.id.ll_consume);
        CustomerConsumeActivity history = open(CustomerConsumeActivity.class);
        waitUntil(() -> history.findViewById(R.id.rl_no_consume).getVisibility() == View.GONE);
        // The first row shows the device number and the shared-machine type.
        assertEquals("设备号0001 共享机", text(row(history, 0), R.id.tv_num_and_type));
        RecyclerView list = history.findViewById(R.id.recycler_view);
        waitUntil(() -> {
            row(history, 0);
            // Laying out the list reaches its end and loads the second page: 12 rows plus the
            // footer make 13 items.
            return list.getAdapter().getItemCount() == 13; // 12 rows and the footer
        });
        assertEquals(12, server.backend().records.size());
    }
}
