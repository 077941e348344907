/*
 * Robolectric tests of the account screens against the test server and its Backend records:
 * splash, the server's session check, password, SMS, WeChat and Alipay login, registration,
 * address picking, password reset and logout. The static helpers are shared by other tests: they
 * read the latest popup's title and click its buttons, read SharedPreferences through SPUtils,
 * answer a WeChat login the way WeChat does, and register a customer straight on the server.
 * Screens and the server share state through preference keys such as IS_LOGIN, TOKEN and USER_ID,
 * which the assertions read back.
 */
package com.vellavex.guanbo;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vellavex.guanbo.activity.ForgetPasswordActivity;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.RegisterActivity;
import com.vellavex.guanbo.activity.SplashActivity;
import com.vellavex.guanbo.auth.AliAuth;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.ui.PopSelectAddress;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.SPUtils;
import com.vellavex.guanbo.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.server.Backend;

/** Start, session check, logins, registration, password reset, logout. */
public class AccountJobsTest extends AppCase {
    /**
     * A partner account the server already knows, with password 123456; the tests log in with it
     * without registering it first.
     */
    static final String PARTNER = "13800000001";

    /** The text of the message popup shown last (PopWarn, LoginOutPopWarn, PopOneText title), or null. */
    static String popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed counts as none, so a closed warning is not read again.
        return pop == null || !pop.isShowing() ? null
                : ((TextView) pop.getContentView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** Clicks a view of the popup shown last. */
    static void clickPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        // Idling runs what the click posted, such as a dismiss or a new screen.
        shadowOf(getMainLooper()).idle();
    }

    static void waitPopup(String text) {
        // text.equals(null) is false, so the wait goes on while no popup is showing.
        waitUntil(() -> text.equals(popup()));
    }

    /** The message popup says text; the user closes it with OK. */
    static void warned(String text) {
        waitPopup(text);
        clickPopup(R.id.bt_ok);
    }

    /** Logs in with password 123456 and lets the login screen's own start (MainActivity) pass. */
    static void signIn(String phone) {
        login(phone, "123456");
    }

    static Object sp(String key, Object def) {
        // Tests pass a default opposite to the expected value, such as true for IS_LOGIN when
        // false is expected, so a missing key cannot pass.
        return SPUtils.get(RuntimeEnvironment.getApplication(), key, def);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void assertStarted(Class<?> clz, Intent intent) {
        // Compares the class name of the intent's target with the expected screen.
        assertEquals(clz.getName(), intent.getComponent().getClassName());
    }

    /** WeChat answers the app's login request as it does: it opens the app's entry screen with the result. */
    static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        // A SendAuth.Resp has the login type, so onResp takes the code branch; errCode -2 is used
        // here as the user cancelling.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    /** A customer who registered on another phone (password 123456, area Shenzhen Futian); returns USER_ID. */
    static String registerCustomer(AppCase test, String phone, String nick) {
        post(test.server, "registerSmsCode", "USERNAME", phone);
        // The password is sent as PasswordUtils.getSha1(phone, password), the same hash the
        // registration test expects the server to store, and the code is the one the server just
        // issued.
        post(test.server, "registers", "NIKE_NAME", nick, "PHONE", phone, "PASSWORD", PasswordUtils.getSha1(phone, "123456"),
                "vCode", test.server.lastSmsCode(phone), "PROVINCE_ID", "440000", "CITY_ID", "440300", "AREA_ID", "440304");
        return test.server.backend().userByPhone(phone).USER_ID;
    }

    @Test
    public void splashCountsDownThenOpensMain() {
        SplashActivity splash = launch(SplashActivity.class);
        // After 1.1 simulated seconds the skip button reads "2 秒".
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals("2 秒", text(splash, R.id.btn_skip));
        // Three more seconds, 4.1 in all, are enough for the countdown to end and open
        // MainActivity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertStarted(MainActivity.class, nextStarted());
        assertTrue(splash.isFinishing());

        // Skip goes at once and stops the countdown.
        SplashActivity skipped = launch(SplashActivity.class);
        click(skipped, R.id.btn_skip);
        assertStarted(MainActivity.class, nextStarted());
        assertTrue(skipped.isFinishing());
        // Leaving during the countdown stops it too.
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        long end = System.currentTimeMillis() + 1000;
        // An extra second of wall-clock time lets anything not on the main looper run too before
        // the check.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sessionEndedByTheServerWarnsAndClearsTheLogin() {
        signIn(PARTNER);
        // The same account logs in on another phone: this phone's token is stale (code 1).
        post(server, "logins", "USERNAME", PARTNER, "PASSWORD", PasswordUtils.getSha1(PARTNER, "123456"), "vCode", "0000");
        // Launching MainActivity runs the session check that shows the warning.
        launch(MainActivity.class);
        waitPopup("账号已经注销,请重新登录");
        // The login is cleared before the user confirms the popup.
        assertFalse((Boolean) sp("IS_LOGIN", true));
        assertEquals("", sp("TOKEN", "x"));
        clickPopup(R.id.bt_ok);
        assertStarted(LoginActivity.class, nextStarted());

        // The back office changed the role after this login (code 2).
        String customer = "13700000021";
        registerCustomer(this, customer, "阿明");
        signIn(customer);
        // Changed straight in the backend after the login, so only the session check can notice
        // it.
        server.backend().userByPhone(customer).ROLE_ID = Backend.PARTNER;
        launch(MainActivity.class);
        waitPopup("您已成为合伙人,请重新登录");
        assertFalse((Boolean) sp("IS_LOGIN", true));
    }

    @Test
    public void passwordLoginOpensTheFlaggedScreen() {
        // Flag 2 makes a successful login open MyActivity instead of MainActivity.
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("ACTIVITY_FLAG", 2));
        type(login, R.id.et_username, PARTNER);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertStarted(MyActivity.class, nextStarted());
        Backend.User user = server.backend().userByPhone(PARTNER);
        assertEquals(user.TOKEN, sp("TOKEN", ""));
        assertEquals(user.USER_ID, sp("USER_ID", ""));
        assertEquals(Backend.PARTNER, sp("ROLE_ID", ""));
        assertEquals(PARTNER, sp("username", ""));
        assertTrue((Boolean) sp("IS_LOGIN", false));
        assertTrue(login.isFinishing());
    }

    @Test
    public void loginRefusesBadInputAndAsksForTheCodeAfterAWrongPassword() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.btn_login);
        warned("手机号不能为空");
        // Ten digits starting with 2 is rejected as a badly formatted phone number.
        type(login, R.id.et_username, "2380000000");
        click(login, R.id.btn_login);
        warned("手机号格式不正确");
        type(login, R.id.et_username, PARTNER);
        click(login, R.id.btn_login);
        warned("密码不能为空");
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        warned("密码错误,可用短信验证码登录");
        // A wrong password for a known phone shows the code field, and the next login requires a
        // code.
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_code).getVisibility());
        click(login, R.id.btn_login);
        warned("验证码不能为空");
        // An unknown phone (code 1004) is told so without asking for a code.
        LoginActivity other = launch(LoginActivity.class);
        type(other, R.id.et_username, "13711112222");
        type(other, R.id.et_password, "123456");
        click(other, R.id.btn_login);
        warned("用户不存在");
        assertEquals(View.GONE, other.findViewById(R.id.rl_code).getVisibility());
        assertFalse((Boolean) sp("IS_LOGIN", false));
    }

    @Test
    public void smsCodeCountsDownAndLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.et_username, PARTNER);
        type(login, R.id.et_password, "forgotten");
        click(login, R.id.btn_login);
        warned("密码错误,可用短信验证码登录");
        click(login, R.id.tv_get_code);
        warned("验证码已发送");
        TextView getCode = login.findViewById(R.id.tv_get_code);
        assertFalse(getCode.isEnabled());
        // Checked right after the click: rounding up gives 60 for the first tick of a 60-second
        // countdown.
        assertEquals("60秒后重新获取", getCode.getText().toString());
        // 61 seconds run past the whole countdown, so the button is enabled again with its
        // original text.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        type(login, R.id.et_input_code, server.lastSmsCode(PARTNER));
        click(login, R.id.btn_login);
        assertStarted(MainActivity.class, nextStarted());
        assertEquals(server.backend().userByPhone(PARTNER).TOKEN, sp("TOKEN", ""));

        // An unregistered phone gets the server's message and the button back at once.
        LoginActivity other = launch(LoginActivity.class);
        type(other, R.id.et_username, "13711112222");
        type(other, R.id.et_password, "x");
        click(other, R.id.btn_login);
        warned("用户不存在");
        click(other, R.id.tv_get_code);
        warned("该手机号未注册");
        // Two seconds would let a countdown tick; the button must still be enabled and unchanged.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(other.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals("获取验证码", text(other, R.id.tv_get_code));
    }

    @Test
    public void weChatLoginStoresTheWeChatSession() throws Exception {
        LoginActivity login = launch(LoginActivity.class, new Intent().putExtra("ACTIVITY_FLAG", 2));
        click(login, R.id.ll_weixin);
        // The dialog stays open while the app waits for WeChat's answer.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        weChatAnswers(-2, null); // the user cancels in WeChat
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The user count before the login, so the next index is the account this WeChat login
        // creates.
        int users = server.backend().users.size();
        click(login, R.id.ll_weixin);
        weChatAnswers(0, "wx-auth-code-1");
        assertStarted(MyActivity.class, nextStarted());
        Backend.User user = server.backend().users.get(users);
        assertNotNull(user.UNIONID);
        assertEquals(user.UNIONID, sp("UNIONID", ""));
        assertEquals(user.TOKEN, sp("TOKEN", ""));
        assertEquals(user.USER_ID, sp("USER_ID", ""));
        assertTrue((Boolean) sp("IS_WEIXIN", false));
        assertTrue((Boolean) sp("IS_LOGIN", false));
        // A WeChat login stores no phone username; the default "x" keeps a missing key from
        // passing.
        assertEquals("", sp("username", "x"));

        // The session of a WeChat login is checked like any other: a WeChat login elsewhere ends it.
        post(server, "getWXUserInfo", "CODE", "wx-auth-code-1");
        launch(MainActivity.class);
        waitPopup("账号已经注销,请重新登录");
    }

    @Test
    public void registrationCreatesTheAccountAndReturnsToLogin() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        Intent next = nextStarted();
        assertStarted(RegisterActivity.class, next);
        RegisterActivity reg = launch(RegisterActivity.class, next);
        String phone = "13700000031";
        type(reg, R.id.ed_nikename, "小红");
        type(reg, R.id.ed_username, phone);
        type(reg, R.id.ed_password, "abc123");
        type(reg, R.id.ed_confirm_password, "abc124");
        type(reg, R.id.ed_detail_address, "福华路1号");
        click(reg, R.id.btn_ok);
        warned("输入两次密码不同");
        type(reg, R.id.ed_confirm_password, "abc123");
        // Fourteen digits are rejected as a badly formatted ID card number.
        type(reg, R.id.ed_id_card_num, "44030419900101");
        click(reg, R.id.btn_ok);
        warned("身份证格式不正确");
        type(reg, R.id.ed_id_card_num, "");
        click(reg, R.id.btn_ok);
        warned("地区不能为空");

        click(reg, R.id.tv_address);
        // Confirming the address popup without a change gives a Shenzhen area, whose city id
        // 440300 is checked below.
        clickPopup(R.id.bt_ok);
        assertTrue(text(reg, R.id.tv_address).startsWith("广东省 深圳市 "));
        click(reg, R.id.tv_get_code);
        warned("验证码已发送");
        assertFalse(reg.findViewById(R.id.tv_get_code).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reg.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals("获取验证码", text(reg, R.id.tv_get_code));
        type(reg, R.id.et_input_code, server.lastSmsCode(phone));
        // The agreement is ticked before submitting.
        click(reg, R.id.ll_agree);
        click(reg, R.id.btn_ok);
        // The screen finishes on its own once the server accepts the registration.
        waitUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, sp("username", ""));
        Backend.User user = server.backend().userByPhone(phone);
        assertEquals(PasswordUtils.getSha1(phone, "abc123"), user.PASSWORD);
        assertEquals("小红", user.NIKE_NAME);
        assertEquals(Backend.CUSTOMER, user.ROLE_ID);
        assertEquals("440300", user.CITY_ID);

        // A phone that is already registered gets no code and no countdown.
        RegisterActivity again = launch(RegisterActivity.class);
        type(again, R.id.ed_username, phone);
        click(again, R.id.tv_get_code);
        // The server's refusal shows a warning, and the button stays enabled with no countdown.
        warned("该手机号已注册");
        assertTrue(again.findViewById(R.id.tv_get_code).isEnabled());
    }

    /** The address popup, shown again, reports to the listener it was shown with then. */
    @Test
    public void addressPopupAnswersItsLatestShow() {
        RegisterActivity reg = launch(RegisterActivity.class);
        PopSelectAddress pop = new PopSelectAddress(reg);
        String[] got = new String[2];
        // The first listener is passed with the first show; cancelling must not report to it.
        pop.showPopupWindow(reg.findViewById(R.id.tv_address), (area, province, city, id) -> got[0] = area);
        clickPopup(R.id.bt_cancel);
        pop.showPopupWindow(reg.findViewById(R.id.tv_address), (area, province, city, id) -> got[1] = area);
        clickPopup(R.id.bt_ok);
        // got[0] stays null, so confirming the second show reported only to the listener passed
        // with that show.
        assertNull(got[0]);
        assertTrue(got[1].startsWith("广东省 深圳市 "));
    }

    /** Alipay sign-in tells its caller when the server cannot be reached. */
    @Test
    public void alipaySignInReportsAnUnreachableServer() {
        LoginActivity login = launch(LoginActivity.class);
        // The server is stopped before AliAuth is built, and the test makes no further call, so
        // the request that fails is the one started by building AliAuth.
        server.stop();
        // Starts at -1, so only a reported failure can meet the wait below.
        int[] failed = {-1};
        new AliAuth(login, new AliAuth.AuthInfoChange() {
            @Override
            public void onAuthInfoFail(int flag, String failReason) {
                failed[0] = flag;
            }

            @Override
            public void onAuthInfoSuccess(UserInfoBean userInfo) {
            }
        });
        waitUntil(() -> failed[0] == AliAuth.SERVER_AUTH_INFO_FAIL);
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget_password);
        Intent next = nextStarted();
        assertStarted(ForgetPasswordActivity.class, next);
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class, next).setup();
        ForgetPasswordActivity reset = screen.get();
        type(reset, R.id.et_username, PARTNER);
        click(reset, R.id.tv_get_code);
        warned("验证码已发送");
        // The phone number and the running countdown must survive a stop and a restart of the
        // screen.
        screen.pause().stop().restart().start().resume(); // the user reads the SMS and comes back
        assertEquals(PARTNER, text(reset, R.id.et_username));
        assertFalse(reset.findViewById(R.id.tv_get_code).isEnabled());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(reset.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals("获取验证码", text(reset, R.id.tv_get_code));
        type(reset, R.id.et_password, "654321");
        type(reset, R.id.et_confirm_password, "654321");
        // A code the server did not issue is rejected with the expired-or-wrong warning.
        type(reset, R.id.et_input_code, "000000");
        click(reset, R.id.btn_ok);
        warned("验证码错误或已过期");
        type(reset, R.id.et_input_code, server.lastSmsCode(PARTNER));
        click(reset, R.id.btn_ok);
        waitUntil(reset::isFinishing);
        assertEquals(PARTNER, sp("username", ""));
        // The new password is stored as the same phone-salted hash that the login helper uses.
        assertEquals(PasswordUtils.getSha1(PARTNER, "654321"), server.backend().userByPhone(PARTNER).PASSWORD);
        // Logging in with the new password confirms that the reset took effect.
        login(PARTNER, "654321");
    }

    @Test
    public void logoutFromThePartnerTabNeedsANewLogin() {
        signIn(PARTNER);
        MyActivity my = launch(MyActivity.class);
        // Opens the second child of the second child of the tab view, where this test expects the
        // logout button to be.
        ViewGroup bar = (ViewGroup) ((ViewGroup) my.findViewById(R.id.tabView)).getChildAt(1);
        bar.getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        click(my, R.id.btn_logout);
        assertStarted(LoginActivity.class, nextStarted());
        // Logging out clears both the login flag and the token.
        assertFalse((Boolean) sp("IS_LOGIN", true));
        assertEquals("", sp("TOKEN", "x"));
        // 我的 on the main screen now goes through the login screen, which will open MyActivity.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.tv_my);
        Intent next = nextStarted();
        assertStarted(LoginActivity.class, next);
        // Flag 2 is the one that makes the login screen open MyActivity once the login succeeds.
        assertEquals(2, next.getIntExtra("ACTIVITY_FLAG", 0));
    }
}
