/*
 * Drives the app's machine flows under Robolectric: a machine MAC scanned or typed, the boot
 * decision that opens paying, buying cards or a refusal popup, then activation and starting the
 * machine over BLE, plus person QRs and BluetoothLeService itself. Each test seeds state in
 * server.backend() (users, card packages, devices) and locally (GreenDao BootBean rows and SPUtils
 * preferences), launches activities and advances the main looper with run so timed BLE steps and
 * timeouts fire. Assertions read started intents, popups, toasts, the adapter shadow's LE scan
 * callbacks, FakeMachine frames and backend records. Helpers at the end read the logged-in user
 * from SPUtils, so signIn or customer must run before session.
 */
package com.vellavex.guanbo;

import static com.vellavex.guanbo.AccountJobsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mylhyl.zxing.scanner.ScannerView;
import com.mylhyl.zxing.scanner.encode.QREncode;
import com.vellavex.blejar.BLEService;
import com.vellavex.guanbo.activity.BootActivity;
import com.vellavex.guanbo.activity.BuyCardActivity;
import com.vellavex.guanbo.activity.InputMachineNumberActivity;
import com.vellavex.guanbo.activity.OnePayActivity;
import com.vellavex.guanbo.activity.ScannerActivity;
import com.vellavex.guanbo.bean.BootBean;
import com.vellavex.guanbo.bean.CustomerCardBean;
import com.vellavex.guanbo.bean.DevicePartnerBean;
import com.vellavex.guanbo.bean.TransferBean;
import com.vellavex.guanbo.dao.BootBeanDao;
import com.vellavex.guanbo.service.BluetoothLeService;
import com.vellavex.guanbo.ui.PopActivation;
import com.vellavex.guanbo.utils.GreenDaoManager;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.device.FakeMachine;
import standin.server.Backend;

/**
 * A machine's QR or number into the boot decision, activation, paying and starting the
 * machine over BLE (stubs/device FakeMachine) against the server stand-in, a person's QR, BluetoothLeService.
 */
public class MachineJobsTest extends AppCase {
    /**
     * Partner id shared by several tests: cards gives it to every "20101" package, and the invite
     * and transfer tests expect it back as the binding or result id.
     */
    static final String PARTNER1 = "b1000000000000000000000000000001";
    /**
     * MAC of the shared machine used by the scan, pay and start tests; tests expect it to resolve
     * to device "100010001".
     */
    static final String SHARED = "C8:FD:19:00:01:01";

    /**
     * BLEService.bleService is a static field, so without this reset a BLEService left by an
     * earlier test would carry into the next one.
     */
    @Before
    public void freshBle() {
        BLEService.bleService = null;
    }

    /** With cards present, a customer scans a shared machine's QR and is bound to its partner. */
    @Test
    public void scanningMachineQrOpensPayWithCards() {
        // customer registers a new account, so the PARTNER_ID checked at the end starts from
        // whatever registration leaves rather than from earlier tests.
        String me = customer("13700000101");
        cards(me, "20102", 3);
        ScannerActivity scanner = launch(ScannerActivity.class);
        // The spaces around the MAC are deliberate: the scan must still succeed, so the scanner is
        // expected to trim the decoded text before using it.
        assertTrue(scan(scanner, " " + SHARED + " "));

        Intent next = nextStarted();
        assertEquals(OnePayActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<CustomerCardBean> list = next.getExtras().getParcelableArrayList("list");
        // Three cards of type "20102" arrive as one list entry whose NUMBER is the count "3", not
        // as three entries.
        assertEquals(1, list.size());
        assertEquals("3", list.get(0).NUMBER);
        DevicePartnerBean bean = next.getParcelableExtra("bean");
        assertEquals("100010001", bean.DEVICE_ID);
        assertTrue(scanner.isFinishing());
        // The partner binding lands on the server after the next screen is already started, so it
        // is polled rather than asserted at once.
        waitUntil(() -> PARTNER1.equals(user(me).PARTNER_ID));
    }

    /** With no usable cards (a single-device coupon of another partner) the user is sent to buy coupons. */
    @Test
    public void typedNumberWithoutUsableCardsOpensBuyCard() {
        signIn("13800000002");
        // The package is filed under another partner's id, not under this user's, so the signed-in
        // partner is expected to find nothing usable.
        cards("b1000000000000000000000000000002", "20101", 2);
        InputMachineNumberActivity input = numberScreen();
        type(input, R.id.et_input_num, "C8:FD:19:00:02:01");
        click(input, R.id.btn_boot);

        Intent next = nextStarted();
        assertEquals(BuyCardActivity.class.getName(), next.getComponent().getClassName());
        // flag 2 is the value BuyCardActivity receives on this path; the MAC typed is also saved
        // under "MacAddress" for the screen that follows.
        assertEquals(2, next.getIntExtra("flag", 0));
        assertEquals("C8:FD:19:00:02:01", SPUtils.get(input, "MacAddress", ""));
        assertTrue(input.isFinishing());
    }

    /** The boot decision's checks and refusals: each answer the decision gives short of paying. */
    @Test
    public void bootDecisionRefusals() {
        signIn("13800000001");
        InputMachineNumberActivity input = numberScreen();
        // Opening the number screen alone registers an LE scan, before any number is entered.
        assertFalse(shadowOf(adapter()).getLeScanCallbacks().isEmpty());

        click(input, R.id.btn_boot);
        assertEquals("输入编号不能为空", ShadowToast.getTextOfLatestToast());
        // Upper-case is required: the same MAC in lower case is refused with the format message.
        type(input, R.id.et_input_num, "c8:fd:19:00:01:01");
        click(input, R.id.btn_boot);
        assertEquals("输入编号格式不正确", ShadowToast.getTextOfLatestToast());

        // Each pair is a typed MAC and the popup title it must produce; the last entry is a home
        // machine, which is turned away from coupons but is booted, so it must come last.
        String[][] cases = {
                {"C8:FD:19:00:09:09", "该机器不存在"},
                {"C8:FD:19:00:01:04", "停机状态,暂时无法使用"},
                {"C8:FD:19:00:02:02", "用户不匹配,暂时无法激活"},
                {"C8:FD:19:00:01:03", "家庭机直接使用即可，无需使用卡劵！"}};
        for (String[] c : cases) {
            type(input, R.id.et_input_num, c[0]);
            click(input, R.id.btn_boot);
            // The decision answers asynchronously, so each case waits for its own popup before the
            // next MAC is typed.
            waitUntil(() -> c[1].equals(popup()));
        }
        // the home machine booted: the warm-up scan stops
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        // Even after that boot, the home machine's ACTIVATION on the server stays 0.
        assertEquals(0, device("100020002").ACTIVATION);

        // With the server stopped, the shared MAC that normally succeeds produces the
        // network-failure popup and no next activity.
        server.stop();
        type(input, R.id.et_input_num, SHARED);
        click(input, R.id.btn_boot);
        waitUntil(() -> "开机失败,请检查网络是否畅通".equals(popup()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // leaving the page without a boot stops the warm-up scan
        ActivityController<InputMachineNumberActivity> left = Robolectric.buildActivity(InputMachineNumberActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InputMachineNumberActivity.class).putExtra(ScannerActivity.scanner, 0)).setup();
        // A fresh controller is needed so the screen can be torn down through pause, stop and
        // destroy without ever pressing boot.
        assertFalse(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        left.pause().stop().destroy();
        assertTrue(shadowOf(adapter()).getLeScanCallbacks().isEmpty());
    }

    /** A customer scans a partner's invite QR and is bound to that partner. */
    @Test
    public void scanningInviteQrBindsToInviter() {
        String me = customer("13700000102");
        ScannerActivity scanner = launch(ScannerActivity.class);
        assertTrue(scan(scanner, invite(PARTNER1, "13800000001")));

        waitUntil(() -> "您已被邀请成功".equals(popup()));
        // Exactly one invitation is expected; it links PARTNER1 as inviter to the new customer as
        // invitee, and the user's PARTNER_ID follows.
        Backend.Invitation i = server.backend().invitations.get(0);
        assertEquals(PARTNER1, i.INVITER_ID);
        assertEquals(me, i.INVITEE_ID);
        assertEquals(PARTNER1, user(me).PARTNER_ID);
    }

    /** Person QRs: a refused invitation, a QR without an id, and the transfer mode's result. */
    @Test
    public void personQrRefusalsAndTransferResult() {
        String me = customer("13700000103");
        // Binding the customer to PARTNER1 in advance makes an invite from a second partner be
        // refused with no invitation stored.
        user(me).PARTNER_ID = PARTNER1;
        ScannerActivity scanner = launch(ScannerActivity.class);
        assertTrue(scan(scanner, invite("b1000000000000000000000000000002", "13800000002")));
        waitUntil(() -> "您已绑定其他合伙人".equals(popup()));
        assertTrue(server.backend().invitations.isEmpty());

        // Gives the looper 100 ms between the refused invite and the next frame.
        run(100);
        assertTrue(scan(scanner, "http://admin.app.example/weixin/goRegist?ROLE_ID=" + Backend.PARTNER));
        // The one-second wait gives the scanner time to act on the id-less QR, so the unchanged
        // state afterwards shows it ignored the code.
        run(1000); // no USER_ID: ignored
        assertFalse(scanner.isFinishing());
        assertTrue(server.backend().invitations.isEmpty());
        assertTrue(scan(scanner, SHARED)); // and the scanner reads the next code

        // Mode 1 of the scanner extra is the transfer mode: the machine-number row is hidden and a
        // person QR is returned as a result instead of sending an invitation.
        ScannerActivity transfer = launch(ScannerActivity.class, new Intent().putExtra(ScannerActivity.scanner, 1));
        assertEquals(View.GONE, transfer.findViewById(R.id.ll_machine_number).getVisibility());
        assertTrue(scan(transfer, invite(PARTNER1, "13800000001")));
        // The result intent is set after the scan's posted work runs, so the main looper is
        // drained before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(transfer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(transfer).getResultCode());
        TransferBean bean = shadowOf(transfer).getResultIntent().getParcelableExtra("bean");
        assertEquals(PARTNER1, bean.CUSTOMER_INFO_ID);
        assertEquals("13800000001", bean.PHONE);
        assertEquals(Backend.PARTNER, bean.ROLE_ID);
    }

    /** A partner scans their own unactivated shared machine; it confirms FF 10 00 11 21 and the server records it. */
    @Test
    public void partnerActivatesOwnMachine() {
        signIn("13800000001");
        FakeMachine machine = FakeMachine.install(RuntimeEnvironment.getApplication(), "C8:FD:19:00:01:02", FakeMachine.SHARED);
        // Mode 2 is passed here; the MAC scanned is an unactivated shared machine belonging to the
        // signed-in partner.
        ScannerActivity scanner = launch(ScannerActivity.class, new Intent().putExtra(ScannerActivity.scanner, 2));
        assertTrue(scan(scanner, machine.mac));
        // The BLE scan starts only after the server's answer, so the test waits for a scan
        // callback before advancing the 3.5 s clock.
        waitUntil(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        run(3500); // connect after 1 s, the frame 2 s after the link is up

        assertArrayEquals(new byte[]{(byte) 0xFF, 0x10, 0x00, 0x11, 0x21}, machine.frames.get(0));
        assertTrue(machine.activated);
        // Server ACTIVATION and the activation popup are polled together; activationImage returns
        // 0 until the popup exists.
        waitUntil(() -> device("100010002").ACTIVATION == 1 && activationImage() != 0);
        assertEquals(R.mipmap.activation_succeed, activationImage());
    }

    /** Activation branches: a home machine gets FF 20 00 21 41; with no machine in reach nothing is recorded. */
    @Test
    public void activationNeedsTheMachinesConfirmation() {
        signIn("13800000002");
        ScannerActivity scanner = launch(ScannerActivity.class);
        assertTrue(scan(scanner, "C8:FD:19:00:02:02"));
        waitUntil(() -> !shadowOf(adapter()).getLeScanCallbacks().isEmpty());
        // No FakeMachine is installed for this MAC yet, so 25 s of looper time lets every connect
        // attempt run out; nothing is recorded and no activation popup is shown.
        run(25000);
        assertEquals(0, device("100020002").ACTIVATION);
        assertEquals(0, activationImage());

        // The second flow in this test needs a fresh BLEService, just as each test gets one from
        // freshBle.
        BLEService.bleService = null;
        FakeMachine machine = FakeMachine.install(RuntimeEnvironment.getApplication(), "C8:FD:19:00:02:02", FakeMachine.HOME);
        scanner = launch(ScannerActivity.class);
        assertTrue(scan(scanner, machine.mac));
        // Each poll advances the looper 500 ms, since the connect and frame are timed and would
        // not progress while only waiting.
        waitUntil(() -> {
            run(500);
            return device("100020002").ACTIVATION == 1;
        });
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x20, 0x00, 0x21, 0x41}, machine.frames.get(0));
    }

    /** A customer picks a mode, the machine is in reach, one coupon is consumed and the session is kept. */
    @Test
    public void consumingCouponOpensBootWithSession() {
        String me = customer("13700000104");
        cards(me, "20102", 3);
        FakeMachine machine = FakeMachine.install(RuntimeEnvironment.getApplication(), SHARED, FakeMachine.SHARED);
        // payScreen goes through the number screen first, so the pay screen receives the same
        // intent the boot decision builds.
        OnePayActivity pay = payScreen(SHARED);
        // The mode labels are filled in asynchronously; the click on tv_3 waits until its label
        // has arrived.
        waitUntil(() -> "舒缓模式".contentEquals(((TextView) pay.findViewById(R.id.tv_3)).getText()));
        click(pay, R.id.tv_3);
        click(pay, R.id.btn_ok);
        assertEquals("开机中...", ((TextView) pay.findViewById(R.id.btn_ok)).getText().toString());
        // 600 ms covers the presence check against the installed machine and the consumption call
        // to the server.
        run(600);

        Intent next = nextStarted();
        assertEquals(BootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("本次您将消费一张共享券", ShadowToast.getTextOfLatestToast());
        Backend.DailyRecord record = server.backend().records.get(0);
        assertEquals("20203", record.MODE);
        assertEquals("100010001", record.DEVICE_ID);
        // The one package had NUMBER 3; one coupon consumed leaves 2.
        assertEquals(2, server.backend().packages.get(0).NUMBER);
        BootBean session = dao().loadAll().get(0);
        assertEquals(me, session.getUSER_ID());
        assertEquals("20203", session.getMODEL());
        assertEquals(SHARED, session.getDEVICE_MAC_ADDRESS());
        // The kept session has 45 minutes for mode "20203" and IS_START false, since the machine
        // only starts later from BootActivity.
        assertEquals(45, session.getTOTAL_MIN());
        assertFalse(session.getIS_START());
        assertTrue(machine.frames.isEmpty()); // presence only
    }

    /** Consumption faults: the single-device row, a refusal by the server, and a machine out of reach. */
    @Test
    public void consumptionRefusedOrMachineOutOfReach() {
        String me = customer("13700000105");
        cards(me, "20102", 1);
        // Two packages give two rows; row 1 is the single-device coupon whose selection shows
        // tip1.
        cards(me, "20101", 2);
        FakeMachine.install(RuntimeEnvironment.getApplication(), SHARED, FakeMachine.SHARED);
        OnePayActivity pay = payScreen(SHARED);
        waitUntil(() -> "明日充电".contentEquals(((TextView) pay.findViewById(R.id.tv_1)).getText()));
        RecyclerView cards = pay.findViewById(R.id.recycler_view);
        assertEquals(2, cards.getAdapter().getItemCount());
        row(cards, 1).findViewById(R.id.rl_select).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.tv_tip1).getVisibility());

        // The server-side count is zeroed after the rows are shown, so the screen still offers the
        // coupon but consumption is refused.
        server.backend().packages.stream().filter(p -> "20101".equals(p.TYPE)).findFirst().get().NUMBER = 0;
        click(pay, R.id.btn_ok);
        run(600);
        waitUntil(() -> "卡券不足,请先购买".equals(popup()));
        // After the refusal the button label and enabled state return to their pre-boot values.
        assertEquals("确认开机", ((TextView) pay.findViewById(R.id.btn_ok)).getText().toString());
        assertTrue(pay.findViewById(R.id.btn_ok).isEnabled());
        assertTrue(server.backend().records.isEmpty());
        // a retry that no longer reaches the machine gives the button back after 20 s
        shadowOf(adapter().getRemoteDevice(SHARED)).setGattConnectionInterceptor(gatt -> { });
        click(pay, R.id.btn_ok);
        run(20500);
        assertTrue(pay.findViewById(R.id.btn_ok).isEnabled());

        BLEService.bleService = null;
        // No FakeMachine is installed for this MAC, so the boot attempt reaches no machine and
        // ends in the reconnect dialog.
        OnePayActivity far = payScreen("C8:FD:19:00:02:01");
        waitUntil(() -> "明日充电".contentEquals(((TextView) far.findViewById(R.id.tv_1)).getText()));
        click(far, R.id.btn_ok);
        run(20500);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("蓝牙连接失败，是否重新连接", message.getText().toString());
        assertTrue(far.findViewById(R.id.btn_ok).isEnabled());
        assertTrue(server.backend().records.isEmpty());

        // no modes kept and none to be had: no boot can start
        RuntimeEnvironment.getApplication().getSharedPreferences(SPUtils.FILE_NAME, 0).edit().remove("ConsumerModeList").commit();
        server.stop();
        // Reusing far's intent opens the pay screen for the same machine without going through the
        // boot decision again.
        OnePayActivity bare = launch(OnePayActivity.class, far.getIntent());
        waitUntil(() -> "请检查网络是否畅通".equals(popup()));
        assertFalse(bare.findViewById(R.id.btn_ok).isEnabled());
    }

    /** The start frame FF 30 03 31 64 is confirmed, the row runs, ends after 45 minutes, is rated and goes. */
    @Test
    public void startingMachineRunsSessionThenRatingEndsIt() {
        signIn("13800000001");
        FakeMachine machine = FakeMachine.install(RuntimeEnvironment.getApplication(), SHARED, FakeMachine.SHARED);
        // The session row is inserted before BootActivity is launched so the list shows it from
        // the start.
        BootBean session = session(SHARED, false, System.currentTimeMillis());
        BootActivity boot = launch(BootActivity.class);
        RecyclerView list = boot.findViewById(R.id.recycler_view);
        // The row shows the device number "0001" that session wrote into the bean.
        assertEquals("机器编号：0001", text(row(list, 0), R.id.tv_device_num));
        row(list, 0).findViewById(R.id.iv_start).performClick();
        // Five seconds is enough for the connect and the start frame; only one frame must reach
        // the machine.
        run(5000);

        assertEquals(1, machine.frames.size());
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x30, 0x03, 0x31, 0x64}, machine.frames.get(0));
        assertEquals(3, machine.mode);
        assertEquals("使用中...", text(row(list, 0), R.id.tv_use));
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_start).getVisibility());
        // 20 s more passes through the window in which an unconfirmed start would time out,
        // proving the confirmed start cancelled it.
        run(20000);
        assertNull(popup()); // no late "start failed"

        session = dao().load(session.getId());
        assertTrue(session.getIS_START());
        // Backdating by 46 minutes, 2,760,000 ms, passes the 45-minute TOTAL_MIN of 2,700,000 ms;
        // the next 60 s of looper time lets the row show its ended state.
        session.setTIMESTAMP(System.currentTimeMillis() - 46 * 60000L);
        dao().update(session);
        run(60000);
        assertEquals("使用结束", text(row(list, 0), R.id.tv_use));
        row(list, 0).findViewById(R.id.tv_evaluation).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_ok).performClick();
        // The rating confirmation's effects are posted to the main looper, so it is drained before
        // the list and IS_END are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(dao().load(session.getId()).getIS_END());
    }

    /** Start faults: no machine in reach shows the failure; a cancelled rating keeps the finished row. */
    @Test
    public void startFailsOutOfReachAndCancelledRatingKeepsRow() {
        signIn("13800000001");
        // Two rows: a started session backdated 50 minutes, past its 45 minutes, and a fresh
        // unstarted one for a MAC no machine answers.
        BootBean finished = session(SHARED, true, System.currentTimeMillis() - 50 * 60000L);
        session("C8:FD:19:00:01:09", false, System.currentTimeMillis());
        BootActivity boot = launch(BootActivity.class);
        RecyclerView list = boot.findViewById(R.id.recycler_view);
        row(list, 0).findViewById(R.id.iv_start).performClick();
        // The failure popup appears within 21 s of the tap, so the start timeout is somewhat over
        // 20 s.
        run(21000);
        assertEquals("开机失败,请靠近设备重试", popup());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_start).getVisibility());
        // tapped again 15 s into an attempt: the earlier tap's timeout does not end the later attempt
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // Timeline from this tap: 15 s, a second tap, then 6 s more, so 21 s after the first tap
        // and no popup; 15 s later, 21 s after the second tap, the failure appears.
        row(list, 0).findViewById(R.id.iv_start).performClick();
        run(15000);
        row(list, 0).findViewById(R.id.iv_start).performClick();
        run(6000);
        assertNull(popup());
        run(15000);
        assertEquals("开机失败,请靠近设备重试", popup());

        assertEquals("使用结束", text(row(list, 1), R.id.tv_use));
        row(list, 1).findViewById(R.id.tv_evaluation).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.bt_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the rating keeps both rows in the list, and the finished row's IS_END stays
        // false.
        assertEquals(2, list.getAdapter().getItemCount());
        assertFalse(dao().load(finished.getId()).getIS_END());

        // left during an attempt: nothing of the closed screen runs on
        ActivityController<BootActivity> left = Robolectric.buildActivity(BootActivity.class).setup();
        row(left.get().findViewById(R.id.recycler_view), 0).findViewById(R.id.iv_start).performClick();
        left.pause().stop().destroy();
        run(21000);
        assertNull(popup());
    }

    /** getInstance() starts the declared service; its connect reaches the machine and reports the link. */
    @Test
    public void bluetoothLeServiceConnectsAndReportsState() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getInstance returns null before the service exists but starts it, which the next started
        // service shows.
        assertNull(BluetoothLeService.getInstance());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothLeService.class.getName(), started.getComponent().getClassName());
        // getServiceInfo throws PackageManager.NameNotFoundException for a component missing from
        // the manifest, which is why the test declares throws Exception.
        app.getPackageManager().getServiceInfo(started.getComponent(), 0); // declared in the manifest
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class, started).create().get();
        assertSame(service, BluetoothLeService.getInstance());

        FakeMachine machine = FakeMachine.install(app, "C8:FD:19:00:02:02", FakeMachine.HOME);
        List<Boolean> states = new ArrayList<>();
        List<byte[]> data = new ArrayList<>();
        service.setOnDataChange(data::add);
        // The listener records every link state; one true after the looper drains means one
        // connect report.
        service.connect(machine.mac, states::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), states);
        assertTrue(service.isConnect());

        assertTrue(service.getBle().writeData(new byte[]{(byte) 0xFF, 0x20, 0x00, 0x21, 0x41}));
        shadowOf(Looper.getMainLooper()).idle();
        // bytesToHexString renders the received bytes as lower-case hex without separators, here
        // matching the frame written.
        assertEquals("ff20002141", BluetoothLeService.bytesToHexString(data.get(0)));

        service.getBle().disconnect();
        assertEquals(List.of(true, false), states);
        assertFalse(service.isConnect());
        // After disconnect the listener has received false as its second state, and no GATT
        // services remain.
        assertNull(service.getBle().getSupportedGattServices()); // closed on disconnect
    }

    /** The activation popup, shown again, shows the new result. */
    @Test
    public void activationPopupShownAgainShowsTheNewResult() {
        InputMachineNumberActivity input = numberScreen();
        PopActivation pop = new PopActivation(input);
        // The same PopActivation instance is shown twice, first with false and then with true, and
        // the background must follow the latest call.
        pop.showPopupWindow(input.findViewById(R.id.btn_boot), false);
        assertEquals(R.mipmap.activation_fail, activationImage());
        pop.showPopupWindow(input.findViewById(R.id.btn_boot), true);
        assertEquals(R.mipmap.activation_succeed, activationImage());
    }

    // ---- helpers ----

    static void run(long ms) {
        // Advances the main looper's clock by ms and runs every task due in that span, which is
        // how tests reach BLE delays and timeouts without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static BootBeanDao dao() {
        // Every test reads and writes BootBean rows through this DAO from the GreenDaoManager
        // singleton's session.
        return GreenDaoManager.getInstance().getSession().getBootBeanDao();
    }

    /** A kept session, as OnePay saves it, for the logged-in user. */
    static BootBean session(String mac, boolean started, long timestamp) {
        // USER_ID comes from SPUtils with "" as default, so a test must sign in first or the row
        // belongs to no user; a null id lets the DAO assign one on insert.
        BootBean bean = new BootBean(null, (String) SPUtils.get(RuntimeEnvironment.getApplication(), "USER_ID", ""), "",
                "0001", null, mac, "20203", "舒缓模式", 45, started, false, timestamp);
        // After insert the bean carries its generated id, which tests use with dao().load.
        dao().insert(bean);
        return bean;
    }

    static View row(RecyclerView list, int position) {
        // The target row may be off screen; scrolling and then 100 ms of looper time let layout
        // bind it so the holder lookup returns non-null.
        list.scrollToPosition(position);
        run(100);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        // Callers pass ids of TextViews only; any other view type fails the cast.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The background image of the shown PopActivation, or 0. */
    static int activationImage() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Either a missing popup window or a content view without rl_layout gives 0.
        View image = window == null ? null : window.getContentView().findViewById(R.id.rl_layout);
        // getCreatedFromResId returns the drawable resource the background was inflated from, so
        // tests compare it with the activation mipmaps.
        return image == null ? 0 : shadowOf(image.getBackground()).getCreatedFromResId();
    }

    Backend.Device device(String id) {
        // Optional.get throws NoSuchElementException when no device has this id, so the id must be
        // one the backend holds.
        return server.backend().devices.stream().filter(d -> id.equals(d.DEVICE_ID)).findFirst().get();
    }

    /** OnePay as the boot flow opens it for this machine's number. */
    OnePayActivity payScreen(String mac) {
        InputMachineNumberActivity input = numberScreen();
        type(input, R.id.et_input_num, mac);
        click(input, R.id.btn_boot);
        // The OnePay intent built by the boot decision is launched as is, so its extras match the
        // real flow.
        return launch(OnePayActivity.class, nextStarted());
    }

    static BluetoothAdapter adapter() {
        Application app = RuntimeEnvironment.getApplication();
        // The tests read this adapter through its Robolectric shadow, for LE scan callbacks and
        // remote devices.
        return ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    static InputMachineNumberActivity numberScreen() {
        // Scanner mode 0 is the one used whenever the number screen is opened here.
        return launch(InputMachineNumberActivity.class, new Intent().putExtra(ScannerActivity.scanner, 0));
    }

    /** Hands the QR of this text to the scanner as a camera frame. */
    static boolean scan(Activity scanner, String text) {
        ScannerView view = scanner.findViewById(R.id.scanner_view);
        // The text is encoded into a QR bitmap and fed to onFrame as if from the camera; tests
        // expect true for every frame they hand in.
        return view.onFrame(new QREncode.Builder(scanner).setContents(text).build().encodeAsBitmap());
    }

    static String invite(String userId, String phone) {
        // The invite link carries ROLE_ID, USER_ID, PHONE and NAME; the test without USER_ID
        // builds its link by hand.
        return "http://admin.app.example/weixin/goRegist?ROLE_ID=" + Backend.PARTNER + "&USER_ID=" + userId
                + "&PHONE=" + phone + "&NAME=合伙人";
    }

    /** The message of the popup shown last (PopWarn), or null. */
    static String popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A dismissed window is reported as null, so a popup a test dismissed is not read again.
        if (window == null || !window.isShowing()) {
            return null;
        }
        TextView title = window.getContentView().findViewById(R.id.tv_title);
        // A latest popup without tv_title, such as the activation popup, also gives null.
        return title == null ? null : title.getText().toString();
    }

    Backend.User user(String id) {
        // Like device, this throws NoSuchElementException when no backend user has this id.
        return server.backend().users.stream().filter(u -> id.equals(u.USER_ID)).findFirst().get();
    }

    /** Registers a customer through the server and logs in as them; returns the USER_ID. */
    String customer(String phone) {
        // The code request must come first: registration reads it back through server.lastSmsCode.
        post(server, "registerSmsCode", "USERNAME", phone);
        // For "13700000101", substring(7) gives "0101", so the nickname is "顾客0101"; the password
        // is sent as PasswordUtils.getSha1 of the phone and "123456".
        post(server, "registers", "PHONE", phone, "NIKE_NAME", "顾客" + phone.substring(7), "PASSWORD",
                PasswordUtils.getSha1(phone, "123456"), "vCode", server.lastSmsCode(phone),
                "PROVINCE_ID", "110000", "CITY_ID", "110100", "AREA_ID", "110101");
        // Signing in stores this user locally, so later session and SPUtils reads see the new
        // customer.
        signIn(phone);
        return server.backend().userByPhone(phone).USER_ID;
    }

    /** Coupons the server holds for a user (shared ones carry no partner). */
    void cards(String userId, String type, int number) {
        Backend.CardPackage p = new Backend.CardPackage();
        // The package id joins type and user, so calling twice with the same pair adds a second
        // package with the same id.
        p.CARD_PACKAGE_ID = "pkg" + type + userId;
        p.USER_ID = userId;
        p.CARD_ID = "card" + type;
        p.TYPE = type;
        // Only "20101" gets its own type name and PARTNER1; every other type is named as a monthly
        // card and carries no partner.
        p.TYPE_NAME = "20101".equals(type) ? "单机券" : "月卡";
        p.PARTNER_ID = "20101".equals(type) ? PARTNER1 : null;
        p.NUMBER = number;
        // 86,400,000 ms is one day, so each package expires 30 days after it is made.
        p.DEADLINE = System.currentTimeMillis() + 86400000L * 30;
        // The package goes straight into the backend's list; nothing is posted through the app.
        server.backend().packages.add(p);
    }
}
