/*
 * Exercises the customer screens beyond coupons: the invitation QR is decoded back with ZXing and
 * a WeChat share response is delivered; help and product web pages are opened; a partner
 * application is filled with ID photos from the OCR camera screen; a home machine is pre-ordered
 * with an SMS code and its countdown; and AliAuth signs in through Alipay. It reuses
 * CardJobsTest's static helpers for registering, logging in, opening screens and reading popups,
 * and checks results in the server's backend lists. The field my is set by applyScreen and read
 * afterwards by the two application tests.
 */
package com.vellavex.guanbo;

import static com.vellavex.guanbo.CardJobsTest.ME;
import static com.vellavex.guanbo.CardJobsTest.home;
import static com.vellavex.guanbo.CardJobsTest.mine;
import static com.vellavex.guanbo.CardJobsTest.open;
import static com.vellavex.guanbo.CardJobsTest.popup;
import static com.vellavex.guanbo.CardJobsTest.register;
import static com.vellavex.guanbo.CardJobsTest.signedIn;
import static com.vellavex.guanbo.CardJobsTest.fromWeChat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.AlipayStandIn;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.vellavex.guanbo.activity.ApplyPartnerActivity;
import com.vellavex.guanbo.activity.BuyCardActivity;
import com.vellavex.guanbo.activity.CustomerCardActivity;
import com.vellavex.guanbo.activity.DeCodeActivity;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.ProductBookActivity;
import com.vellavex.guanbo.activity.WebViewActivity;
import com.vellavex.guanbo.auth.AliAuth;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.Backend;

/** Invitation QR and sharing, help pages, partner application, pre-order, Alipay sign-in. */
public class CustomerJobsTest extends AppCase {

    /**
     * Used as INVITER_ID in inviteFriends posts, which bind the customer to a partner.
     */
    private static final String PARTNER = "b1000000000000000000000000000001";

    /** Tap a PopWarn-style popup's OK. */
    private static void ok() {
        // Fails with an exception if no popup has been shown yet.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.bt_ok).performClick();
    }

    // ---- invite QR and WeChat share ----

    @Test
    public void inviteQrCarriesMyInviteLinkAndTheSharedResultIsShown() throws Exception {
        // The QR's pixels are read into an int array and decoded with PURE_BARCODE, since the
        // bitmap holds only the code; the link carries role, user id, phone and nickname.
        MyActivity my = signedIn(server, ME);
        String me = server.backend().userByPhone(ME).USER_ID;
        click(my, R.id.ll_invite_friends);
        DeCodeActivity qr = open(DeCodeActivity.class);
        assertEquals("扫一扫二维码邀请好友", ((TextView) qr.findViewById(R.id.tv_content)).getText().toString());
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)));
        assertEquals("http://admin.app.example/weixin/goRegist?ROLE_ID=" + Backend.CUSTOMER + "&USER_ID=" + me
                + "&PHONE=" + ME + "&NAME=小明",
                new QRCodeReader().decode(image, Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText());

        // Share opens a popup of targets; tapping WeChat sends nothing under Robolectric, so the
        // test delivers the share response itself.
        click(qr, R.id.btn_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_weixin).performClick();
        // A fresh response keeps errCode 0, success, so the entry screen finishes and the success
        // popup shows.
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        assertTrue(fromWeChat(WXEntryActivity.class, shared).isFinishing());
        assertEquals("分享成功", popup());
    }

    // ---- help pages and the product page ----

    /** Taps home's banner, once it shows the product page, and opens the page. */
    private static WebViewActivity banner(MainActivity home) {
        // The pager has no pages until it is laid out and the banner data has arrived; each round
        // lays it out, taps the first page if there is one, and stops once an activity start is
        // recorded.
        ViewPager pager = home.findViewById(R.id.roll_view_pager);
        waitUntil(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1080, 400);
            if (pager.getChildCount() > 0) {
                pager.getChildAt(0).performClick();
            }
            // peek leaves the start recorded, so open can consume it next.
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        return open(WebViewActivity.class);
    }

    private static String loaded(WebViewActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void helpLinksOpenTheServersPagesAndOnlyTheProductPageOffersPreOrder() {
        register(server, ME, "小明");
        MainActivity home = home(ME);
        WebViewActivity product = banner(home);
        // The product page loads the server's help page and shows the pre-order button, which
        // starts the pre-order screen with PURCHASE_STATUS 3002.
        assertEquals("http://203.0.113.1/help/60301.html", loaded(product));
        assertEquals(View.VISIBLE, product.findViewById(R.id.btn_ok).getVisibility());
        click(product, R.id.btn_ok);
        Intent book = nextStarted();
        assertEquals(ProductBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("3002", book.getStringExtra("PURCHASE_STATUS"));

        click(mine(home), R.id.ll_card);
        click(open(CustomerCardActivity.class), R.id.btn_buy);
        click(open(BuyCardActivity.class), R.id.tv_help);
        WebViewActivity help = open(WebViewActivity.class);
        // A help link reached from the buying screen opens its own page with its title and hides
        // the pre-order button.
        assertEquals("http://203.0.113.1/help/60105.html", loaded(help));
        assertEquals("购卡帮助", help.getIntent().<WebBean>getParcelableExtra("bean").TITLE);
        assertEquals(View.GONE, help.findViewById(R.id.btn_ok).getVisibility());
    }

    // ---- apply to become a partner ----

    /** The ID-card photo taken with the OCR camera screen, handed back to the application screen. */
    private void photo(ApplyPartnerActivity apply, int side, String uploaded) {
        click(apply, side);
        // The side tapped starts the OCR camera screen for a result; the recorded start is cleared
        // so nextStarted later doesn't return it.
        Intent camera = shadowOf(apply).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Activity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        // The camera screen's own result code and Intent are handed back, which starts the upload;
        // the popup confirms it, and ok dismisses it so the next popup is a fresh one.
        shadowOf(apply).receiveResult(camera, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        waitUntil(() -> uploaded.equals(popup()));
        ok();
    }

    /**
     * Set by applyScreen, then used to reopen the application screen and to reach shared
     * preferences.
     */
    private MyActivity my;

    private ApplyPartnerActivity applyScreen(boolean bound) {
        my = signedIn(server, ME);
        if (bound) { // the customer scanned a partner's QR
            post(server, "inviteFriends", "INVITER_ID", PARTNER, "INVITEE_ID", server.backend().userByPhone(ME).USER_ID);
        }
        click(my, R.id.ll_apply_partner);
        return open(ApplyPartnerActivity.class);
    }

    @Test
    public void applicationWithIdPhotosIsRecordedAndShownAgainLater() {
        // The first screen fills the phone from the cached profile; the cache is then cleared and
        // a second screen is launched directly, so the phone must be typed.
        assertEquals(ME, ((TextView) applyScreen(true).findViewById(R.id.ed_phone)).getText().toString());
        // With no cached profile the phone is typed, and the application still goes under my USER_ID.
        SPUtils.putBean(my, ME + "UserInfoBean", null);
        ApplyPartnerActivity apply = launch(ApplyPartnerActivity.class);
        type(apply, R.id.ed_phone, ME);
        photo(apply, R.id.iv_id_card_positive, "上传正面成功.");
        photo(apply, R.id.iv_id_card_opositive, "上传反面成功.");
        type(apply, R.id.ed_nikename, "张小明");
        type(apply, R.id.ed_weixin, "zxm_wx");
        type(apply, R.id.ed_ali_pay, ME);
        type(apply, R.id.ed_id_card_num, "11010119900307001X");
        click(apply, R.id.view_agree);
        click(apply, R.id.btn_ok);

        waitUntil(() -> "提交申请成功".equals(popup()));
        Backend.Application a = server.backend().applications.get(0);
        // The application is recorded under the logged-in USER_ID, with both uploaded photo paths.
        assertEquals(server.backend().userByPhone(ME).USER_ID, a.USER_ID);
        assertEquals("张小明", a.NAME);
        assertEquals("11010119900307001X", a.ID_NUMBER);
        assertTrue(a.ID_CARD_POSITIVE_IMG.startsWith("upload/1001/"));
        assertTrue(a.ID_CARD_OPOSITIVE_IMG.startsWith("upload/1001/"));
        ok();
        assertTrue(apply.isFinishing());

        click(my, R.id.ll_apply_partner);
        ApplyPartnerActivity again = open(ApplyPartnerActivity.class);
        // Reopened, the screen shows the submitted application read-only: OK disabled and the name
        // filled in.
        waitUntil(() -> !again.findViewById(R.id.btn_ok).isEnabled());
        assertEquals("张小明", ((TextView) again.findViewById(R.id.ed_nikename)).getText().toString());
    }

    @Test
    public void applicationNeedsABoundPartnerAValidIdAndTheIdPhotos() {
        ApplyPartnerActivity unbound = applyScreen(false);
        click(unbound, R.id.view_agree);
        // OK is tapped each round because the screen's partner check depends on a request that may
        // not have answered yet; until it does, the tap gives another result.
        waitUntil(() -> {
            click(unbound, R.id.btn_ok);
            return "您还没有绑定合伙人,请通过扫一扫合伙人二维码进行绑定".equals(popup());
        });

        post(server, "inviteFriends", "INVITER_ID", PARTNER, "INVITEE_ID", server.backend().userByPhone(ME).USER_ID);
        click(my, R.id.ll_apply_partner);
        ApplyPartnerActivity apply = open(ApplyPartnerActivity.class);
        type(apply, R.id.ed_nikename, "张小明");
        // A ten-digit ID number is rejected as badly formatted.
        type(apply, R.id.ed_id_card_num, "1101011990");
        click(apply, R.id.view_agree);
        waitUntil(() -> {
            click(apply, R.id.btn_ok);
            return "身份证号格式不正确".equals(popup());
        });
        type(apply, R.id.ed_id_card_num, "11010119900307001X");
        click(apply, R.id.btn_ok);
        // With a valid ID number, the missing front photo is refused at once and nothing is
        // recorded.
        assertEquals("身份证正面图不能为空", popup());
        assertTrue(server.backend().applications.isEmpty());
    }

    // ---- pre-order a home machine ----

    /** The pre-order screen, from home's product page; with `mine`, once "mine" has cached the profile. */
    private static ProductBookActivity bookScreen(MainActivity home, boolean mine) {
        // With mine, the hub is opened first so its profile is cached before the pre-order screen
        // reads it.
        if (mine) {
            mine(home);
        }
        click(banner(home), R.id.btn_ok);
        return open(ProductBookActivity.class);
    }

    @Test
    public void preOrderIsRecordedConfirmedAndLeadsHome() {
        // Right after the login only the login's own bean is cached: the name and the area are left to fill in.
        register(server, ME, "小明");
        MainActivity home = home(ME);
        ProductBookActivity book = bookScreen(home, false);
        // Right after the login, name and area are empty and only the phone is filled.
        assertEquals("", ((TextView) book.findViewById(R.id.ed_nikename)).getText().toString());
        assertEquals(ME, ((TextView) book.findViewById(R.id.ed_phone)).getText().toString());
        assertEquals("", ((TextView) book.findViewById(R.id.tv_area)).getText().toString());
        type(book, R.id.ed_nikename, "小明");
        click(book, R.id.ll_area);
        // Accepting the area picker's popup as it opens fills the area; the server later records
        // AREA_ID 440304.
        ok();
        assertEquals("广东省 深圳市 福田区", ((TextView) book.findViewById(R.id.tv_area)).getText().toString());
        click(book, R.id.tv_add);
        assertEquals("2", ((TextView) book.findViewById(R.id.tv_num)).getText().toString());
        // The code issued during registration is remembered, so the wait below detects the newly
        // issued one.
        String registered = server.lastSmsCode(ME);
        click(book, R.id.tv_get_code);
        waitUntil(() -> !registered.equals(server.lastSmsCode(ME)));
        TextView getCode = book.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isEnabled());
        // The button stays disabled during the countdown; running the clock past 61 seconds
        // enables it again and restores its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());
        type(book, R.id.ed_code, server.lastSmsCode(ME));
        type(book, R.id.ed_detail, "和平里东街3号");
        click(book, R.id.btn_ok);

        // Waits for both the recorded purchase and the confirmation popup, identified by its
        // t_warn view.
        waitUntil(() -> !server.backend().productPurchases.isEmpty()
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.t_warn) != null);
        Backend.ProductPurchase p = server.backend().productPurchases.get(0);
        assertEquals(2, p.NUMBER);
        assertEquals("3002", p.PURCHASE_STATUS);
        assertEquals("10101", p.MACHINE_TYPE);
        assertEquals("440304", p.AREA_ID);
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(((TextView) confirm.getContentView().findViewById(R.id.t_warn)).getText().toString()
                .startsWith("   亲爱的小明,我们已经收到您提交的申购信息"));
        assertFalse(book.findViewById(R.id.btn_ok).isEnabled());
        // Cancel on the confirmation finishes the screen and starts home.
        confirm.getContentView().findViewById(R.id.bt_cancel).performClick();
        assertTrue(book.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Once "mine" has cached the profile, its name and area are filled in.
        book = bookScreen(home, true);
        assertEquals("小明", ((TextView) book.findViewById(R.id.ed_nikename)).getText().toString());
        assertEquals("北京市 北京市 东城区", ((TextView) book.findViewById(R.id.tv_area)).getText().toString());
    }

    @Test
    public void preOrderNeedsACorrectCode() {
        register(server, ME, "小明");
        ProductBookActivity book = bookScreen(home(ME), true);
        type(book, R.id.ed_detail, "和平里东街3号");
        click(book, R.id.btn_ok);
        // An empty code is refused with a toast before any request is sent.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(book, R.id.ed_code, "000000");
        click(book, R.id.btn_ok);
        // A wrong code is rejected by the server; OK is enabled again and nothing is recorded.
        waitUntil(() -> "申购失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(book.findViewById(R.id.btn_ok).isEnabled());
        assertTrue(server.backend().productPurchases.isEmpty());
        // A request that never reaches the server fails too, and may be sent again.
        ShadowToast.reset();
        // With the server stopped, the request fails to connect and the same toast shows, with OK
        // enabled again.
        server.stop();
        click(book, R.id.btn_ok);
        waitUntil(() -> "申购失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(book.findViewById(R.id.btn_ok).isEnabled());
    }

    // ---- Alipay sign-in (AliAuth, meant for the login screen) ----

    @Test
    public void alipaySignInSucceedsOnlyWhenAlipayAuthorises() {
        LoginActivity login = launch(LoginActivity.class);
        List<Object> results = new ArrayList<>();
        AliAuth.AuthInfoChange listener = new AliAuth.AuthInfoChange() {
            @Override
            public void onAuthInfoFail(int flag, String failReason) {
                results.add(flag + failReason);
            }

            @Override
            public void onAuthInfoSuccess(UserInfoBean userInfo) {
                results.add(userInfo);
            }
        };
        // AliAuth starts authorising as soon as it is constructed and reports through the
        // listener; with the flag false it fails, passing its flag and reason.
        new AliAuth(login, listener);
        waitUntil(() -> results.size() == 1);
        assertEquals(AliAuth.USER_AUTH_INFO_FAIL + "获取用户授权信息失败", results.get(0));

        // The flag is static, so it is reset in finally to keep later tests failing by default.
        AlipayStandIn.succeedForTests = true;
        try {
            new AliAuth(login, listener);
            waitUntil(() -> results.size() == 2);
        } finally {
            AlipayStandIn.succeedForTests = false;
        }
        UserInfoBean user = (UserInfoBean) results.get(1);
        // A successful sign-in signs up a customer whose UNIONID starts with "ali" and whose token
        // matches the one returned.
        assertEquals(Backend.CUSTOMER, user.ROLE_ID);
        Backend.User signedUp = server.backend().users.stream().filter(u -> user.USER_ID.equals(u.USER_ID)).findFirst().get();
        assertTrue(signedUp.UNIONID.startsWith("ali"));
        assertEquals(signedUp.TOKEN, user.TOKEN);
    }
}
