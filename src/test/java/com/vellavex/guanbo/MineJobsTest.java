/*
 * Robolectric tests of the 我的 screens for three kinds of sign-in (a freshly registered customer,
 * the seeded partner and the area centre): the hub and its tabs, the profile screen and its edits,
 * phone changes, the birthday wheels, the avatar pipeline, settings and customer service. Each
 * test signs in first, then launches screens from the intents the app records through nextStarted,
 * so each screen gets the extras real navigation gives it. Server replies are asynchronous, so
 * checks poll with waitUntil. Seeded data is read and changed through server.backend(), and
 * server.stop() makes the server unreachable for the failure paths.
 */
package com.vellavex.guanbo;

import static android.os.Looper.getMainLooper;
import static com.vellavex.guanbo.AccountJobsTest.PARTNER;
import static com.vellavex.guanbo.AccountJobsTest.assertStarted;
import static com.vellavex.guanbo.AccountJobsTest.clickPopup;
import static com.vellavex.guanbo.AccountJobsTest.popup;
import static com.vellavex.guanbo.AccountJobsTest.registerCustomer;
import static com.vellavex.guanbo.AccountJobsTest.signIn;
import static com.vellavex.guanbo.AccountJobsTest.sp;
import static com.vellavex.guanbo.AccountJobsTest.weChatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.vellavex.guanbo.activity.ClipImageActivity;
import com.vellavex.guanbo.activity.CustomerInfoActivity;
import com.vellavex.guanbo.activity.CustomerServiceActivity;
import com.vellavex.guanbo.activity.CustomerSettingActivity;
import com.vellavex.guanbo.activity.LoginActivity;
import com.vellavex.guanbo.activity.MainActivity;
import com.vellavex.guanbo.activity.MyActivity;
import com.vellavex.guanbo.activity.WebViewActivity;
import com.vellavex.guanbo.bean.UserInfoBean;
import com.vellavex.guanbo.bean.WebBean;
import com.vellavex.guanbo.fragment.CustomerFragment;
import com.vellavex.guanbo.fragment.PartnerFragment;
import com.vellavex.guanbo.utils.PasswordUtils;
import com.vellavex.guanbo.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import standin.server.Backend;

/** The "mine" hub, customer centre, profile, phone change, settings, service. */
public class MineJobsTest extends AppCase {
    /**
     * Phone number signed in as the area centre; after signIn(AREA) the hub header waits for
     * 深圳区域中心.
     */
    static final String AREA = "13900000001";
    /**
     * Phone number that registerCustomer signs up again at the start of each test that needs a
     * plain customer.
     */
    static final String CUSTOMER = "13700000041";

    /** Opens 我的 from the main screen, as a signed-in user does. */
    static MyActivity openMine() {
        // Needs a prior sign-in. The tap is made on a real MainActivity so that the MyActivity
        // launched next gets the same intent and extras the app itself built.
        click(launch(MainActivity.class), R.id.tv_my);
        Intent next = nextStarted();
        assertStarted(MyActivity.class, next);
        return launch(MyActivity.class, next);
    }

    /**
     * Second child of the tabView container; the tests count its children (1 for a customer, 2 for
     * a partner) and click child 1 to switch tabs.
     */
    static ViewGroup tabBar(MyActivity my) {
        return (ViewGroup) ((ViewGroup) my.findViewById(R.id.tabView)).getChildAt(1);
    }

    static String title(Activity activity) {
        // Reads tv_title inside the tl_title include, so it only works on screens whose layout has
        // that title bar.
        return text(activity.findViewById(R.id.tl_title), R.id.tv_title);
    }

    static String text(Activity activity, int id) {
        return AccountJobsTest.text(activity, id);
    }

    static String text(View parent, int id) {
        // Casts the found view to TextView, so the id must name a text view present under parent.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    static View popupView() {
        // Robolectric keeps only the most recently shown popup, so call this right after the tap
        // that shows the popup you mean.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types into the one-text popup and confirms. */
    static void answerPopup(String input) {
        ((EditText) popupView().findViewById(R.id.ed_input_text)).setText(input);
        // The popup confirm goes through AccountJobsTest's clickPopup, which acts on the popup
        // that was just filled in.
        clickPopup(R.id.bt_ok);
    }

    /** My profile screen, as CustomerFragment opens it, once the server's copy is shown. */
    static CustomerInfoActivity myProfile() {
        // Extra 0 asks for the signed-in user's own profile, as test profileEditIsSaved shows the
        // hub sends. The name field shows the placeholder 电话 until the server's copy is bound;
        // waiting for it to change keeps a late reply from overwriting fields a test is about to
        // edit.
        CustomerInfoActivity info = launch(CustomerInfoActivity.class, new Intent().putExtra("CUSTOMER_INFO_KEY", 0));
        waitUntil(() -> !"电话".equals(text(info, R.id.tv_user_name)));
        return info;
    }

    @Test
    public void mineHubShowsTheTabsOfTheRole() {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        MyActivity my = openMine();
        // A customer has one tab, and the bar holding it is hidden.
        assertEquals(View.GONE, tabBar(my).getVisibility());
        assertEquals("我的", title(my));
        assertEquals(1, tabBar(my).getChildCount());

        signIn(PARTNER);
        my = openMine();
        assertEquals(2, tabBar(my).getChildCount());
        tabBar(my).getChildAt(1).performClick();
        // Runs the pending fragment transaction so that getFragments includes the fragment the tab
        // click added.
        shadowOf(getMainLooper()).idle();
        List<Fragment> shown = my.getSupportFragmentManager().getFragments();
        // Index 1 is the fragment added for the second tab; index 0 is the customer centre shown
        // first.
        assertTrue(shown.get(1) instanceof PartnerFragment);
        assertTrue(shown.get(1).getArguments().getBoolean("isPartner"));
        assertEquals("", title(my));

        signIn(AREA);
        my = openMine();
        tabBar(my).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // The default passed is true, so a fragment created without the isPartner argument fails
        // here instead of passing.
        assertFalse(my.getSupportFragmentManager().getFragments().get(1).getArguments().getBoolean("isPartner", true));
    }

    @Test
    public void customerCentreShowsTheProfileOfTheRole() {
        registerCustomer(this, CUSTOMER, "小明");
        // Seeded on the backend before sign-in so the points field the hub loads reads exactly 12.
        server.backend().userByPhone(CUSTOMER).INTEGRAL = 12;
        signIn(CUSTOMER);
        MyActivity my = openMine();
        waitUntil(() -> "小明".equals(text(my, R.id.tv_user_name)));
        assertEquals("12", text(my, R.id.tv_integral));
        assertEquals(View.VISIBLE, my.findViewById(R.id.ll_apply_partner).getVisibility());
        // The hub caches the fetched profile in shared preferences under the phone number followed
        // by UserInfoBean.
        assertEquals(CUSTOMER, SPUtils.getBean(my, CUSTOMER + "UserInfoBean", UserInfoBean.class).PHONE);

        // The area centre's header comes from getAreaCenterInfo; only customers may apply to be partners.
        signIn(AREA);
        MyActivity area = openMine();
        waitUntil(() -> "深圳区域中心".equals(text(area, R.id.tv_user_name)));
        // INVISIBLE rather than GONE: the apply row keeps its space for the area centre.
        assertEquals(View.INVISIBLE, area.findViewById(R.id.ll_apply_partner).getVisibility());
    }

    @Test
    public void profileEditIsSaved() {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        MyActivity my = openMine();
        click(my, R.id.ll_user_info);
        Intent next = nextStarted();
        assertStarted(CustomerInfoActivity.class, next);
        // The hub opens the profile with key 0, the same extra myProfile passes.
        assertEquals(0, next.getIntExtra("CUSTOMER_INFO_KEY", -1));
        CustomerInfoActivity info = launch(CustomerInfoActivity.class, next);
        waitUntil(() -> CUSTOMER.equals(text(info, R.id.tv_user_name)));
        assertEquals("小明", text(info, R.id.tv_nikename));
        assertEquals("广东省 深圳市 福田区", text(info, R.id.tv_area));
        // Saving is disabled until some field has been edited.
        assertFalse(info.findViewById(R.id.btn_ok).isEnabled());

        click(info, R.id.rl_email);
        assertEquals("请输入邮箱", popup());
        answerPopup("ming@example.com");
        click(info, R.id.rl_nikename);
        answerPopup("大明");
        assertEquals("ming@example.com", text(info, R.id.tv_email));
        assertTrue(info.findViewById(R.id.btn_ok).isEnabled());
        // isChanged is static and outlives a test, so it is cleared here to prove that this save
        // sets it.
        CustomerFragment.isChanged = false;
        click(info, R.id.btn_ok);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Backend.User user = server.backend().userByPhone(CUSTOMER);
        assertEquals("ming@example.com", user.EMAIL);
        assertEquals("大明", user.NIKE_NAME);
        assertTrue(CustomerFragment.isChanged);

        // A save that never reaches the server says so and may be sent again.
        server.stop();
        click(info, R.id.rl_email);
        answerPopup("ming2@example.com");
        click(info, R.id.btn_ok);
        waitUntil(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("确定", text(info, R.id.btn_ok));
        assertTrue(info.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void profileEditsFollowTheRole() {
        signIn(PARTNER);
        CustomerInfoActivity partner = myProfile();
        // A partner's nickname row is disabled and its modify hint hidden, but other fields such
        // as WeChat still save.
        assertFalse(partner.findViewById(R.id.rl_nikename).isEnabled());
        assertEquals(View.INVISIBLE, partner.findViewById(R.id.tv_modify).getVisibility());
        click(partner, R.id.rl_weixin);
        answerPopup("wang_new");
        click(partner, R.id.btn_ok);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wang_new", server.backend().userByPhone(PARTNER).WECHAT);

        // The area centre may look but not save.
        signIn(AREA);
        CustomerInfoActivity area = myProfile();
        click(area, R.id.rl_email);
        answerPopup("area@example.com");
        // The area centre can fill in the email popup, yet the save button stays disabled after
        // the edit.
        assertFalse(area.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void partnerSeesACustomerDetailReadOnly() {
        // registerCustomer returns the new customer's user id, which the detail intent needs.
        String id = registerCustomer(this, CUSTOMER, "小明");
        signIn(PARTNER);
        UserInfoBean mine = SPUtils.getBean(RuntimeEnvironment.getApplication(), PARTNER + "UserInfoBean", UserInfoBean.class);
        // As the partner's customer list opens it.
        CustomerInfoActivity detail = launch(CustomerInfoActivity.class, new Intent().putExtra("CUSTOMER_INFO_KEY", 1)
                .putExtra("CUSTOMER_INFO_ID", id).putExtra("customer", "other"));
        waitUntil(() -> CUSTOMER.equals(text(detail, R.id.tv_user_name)));
        assertEquals("客户详情", title(detail));
        assertEquals("小明", text(detail, R.id.tv_nikename));
        // Read-only view: the save button is hidden.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_ok).getVisibility());
        // Captured before the tap; the same popup afterwards shows that tapping email opened no
        // edit popup.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(detail, R.id.rl_email);
        assertEquals(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        // The partner's own cached profile is not replaced by the customer's.
        Gson gson = new Gson();
        // Compares the JSON forms so the check is field by field rather than by object identity of
        // two separately read beans.
        assertEquals(gson.toJson(mine), gson.toJson(SPUtils.getBean(detail, PARTNER + "UserInfoBean", UserInfoBean.class)));
    }

    /** The SMS code the server sends to phone when the user asks for it with request. */
    String sms(String phone, Runnable request) {
        // The code from any earlier request is remembered so that a stale code is not mistaken for
        // the one this request triggers.
        String before = server.lastSmsCode(phone);
        request.run();
        // Waits until the server has recorded a code for this phone that differs from the earlier
        // one; only then is it returned.
        waitUntil(() -> server.lastSmsCode(phone) != null && !server.lastSmsCode(phone).equals(before));
        return server.lastSmsCode(phone);
    }

    /** Step 2 of the phone popup: the new number and its code, confirmed; waits for the done view. */
    void newPhone(View pop, String phone) {
        ((EditText) pop.findViewById(R.id.ed_new_phone)).setText(phone);
        ((EditText) pop.findViewById(R.id.ed_set_text_2)).setText(sms(phone, () -> clickPopup(R.id.tv_get_code_2)));
        // Confirms step 2 with the new number and its fresh code; include_pop_code_3 becoming
        // visible marks the finished change.
        clickPopup(R.id.bt_ok);
        waitUntil(() -> pop.findViewById(R.id.include_pop_code_3).getVisibility() == View.VISIBLE);
    }

    @Test
    public void phoneChangeMovesTheLogin() {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        CustomerInfoActivity info = myProfile();
        // Step 1 of the popup asks for a code sent to the current number.
        click(info, R.id.ll_modify_username);
        View pop = popupView();
        String code = sms(CUSTOMER, () -> clickPopup(R.id.tv_get_code_1));
        assertEquals("验证码已发送至手机号" + CUSTOMER, text(pop, R.id.tv_warn_1));
        ((EditText) pop.findViewById(R.id.ed_set_text_1)).setText("000000");
        clickPopup(R.id.bt_ok);
        waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, pop.findViewById(R.id.include_pop_code_1).getVisibility());
        ((EditText) pop.findViewById(R.id.ed_set_text_1)).setText(code);
        clickPopup(R.id.bt_ok);
        waitUntil(() -> pop.findViewById(R.id.include_pop_code_2).getVisibility() == View.VISIBLE);
        // A number that already has an account gets no code.
        ((EditText) pop.findViewById(R.id.ed_new_phone)).setText("13800000002");
        clickPopup(R.id.tv_get_code_2);
        waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        String phone = "13700000042";
        newPhone(pop, phone);
        assertEquals(phone, text(info, R.id.tv_user_name));
        assertEquals(phone, sp("username", ""));
        // The stored hash combines phone and password, so after the change the server must hold
        // the hash keyed on the new number with the unchanged password.
        assertEquals(PasswordUtils.getSha1(phone, "123456"), server.backend().userByPhone(phone).PASSWORD);
        // Advances the main looper's clock by two seconds, the time after which the finished popup
        // is expected to have closed.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The next change starts from the new number, without logging in again.
        click(info, R.id.ll_modify_username);
        View again = popupView();
        ((EditText) again.findViewById(R.id.ed_set_text_1)).setText(sms(phone, () -> clickPopup(R.id.tv_get_code_1)));
        clickPopup(R.id.bt_ok);
        waitUntil(() -> again.findViewById(R.id.include_pop_code_2).getVisibility() == View.VISIBLE);
        newPhone(again, "13700000044");
        // Proves the account now signs in with the second new number and the old password.
        login("13700000044", "123456");
    }

    @Test
    public void weChatUserBindsAPhoneAndSavesTheProfile() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.ll_weixin);
        // Answers the pending WeChat authorisation with a result and an auth code, so the login
        // goes through the WeChat path.
        weChatAnswers(0, "wx-auth-code-2");
        // IS_WEIXIN becomes true once the WeChat login completes; the UNIONID stored with it is
        // compared with the server's record later.
        waitUntil(() -> (Boolean) sp("IS_WEIXIN", false));
        String unionId = (String) sp("UNIONID", "");
        CustomerInfoActivity info = launch(CustomerInfoActivity.class, new Intent().putExtra("CUSTOMER_INFO_KEY", 0));
        waitUntil(() -> "微信用户".equals(text(info, R.id.tv_nikename)));
        click(info, R.id.ll_modify_username);
        View pop = popupView();
        // No phone yet: the popup starts at the new number, whose code button comes back after the countdown.
        assertEquals(View.GONE, pop.findViewById(R.id.include_pop_code_1).getVisibility());
        String phone = "13700000043";
        ((EditText) pop.findViewById(R.id.ed_new_phone)).setText(phone);
        clickPopup(R.id.tv_get_code_2);
        // Moves the clock 61 seconds, past the code countdown, which must re-enable the get-code
        // button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(pop.findViewById(R.id.tv_get_code_2).isEnabled());
        // newPhone asks for a second code; sms waits for it to differ from the one requested
        // above.
        newPhone(pop, phone);
        // The new phone is bound to the existing WeChat account, not to a new one.
        assertEquals(unionId, server.backend().userByPhone(phone).UNIONID);
        assertEquals(phone, sp("username", ""));
        // Profile saves of a WeChat login go by UNIONID too.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        click(info, R.id.rl_email);
        answerPopup("wx@example.com");
        click(info, R.id.btn_ok);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("wx@example.com", server.backend().userByPhone(phone).EMAIL);
    }

    /** Drags the wheel of the date popup by rows (positive: towards the start of its list). */
    static void drag(int id, int rows) {
        View content = popupView();
        // Popup content is not laid out by itself here, so it is measured and laid out at
        // 1080×1920 to give the wheel a real height.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        View wheel = content.findViewById(id);
        // Row height is taken as a fifth of the wheel's height; for a 500-pixel wheel, rows = 1
        // gives a 100-pixel drag, and a negative count drags the other way.
        float y = rows * wheel.getHeight() / 5f;
        // A down, a move to the offset and an up at the same offset make one drag gesture.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));
    }

    @Test
    public void birthdayIsTheDateTheWheelsShow() {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        CustomerInfoActivity info = myProfile();
        click(info, R.id.rl_birthday);
        // Confirming without moving any wheel returns the date the wheels open on, which is the
        // baseline for the next check.
        clickPopup(R.id.bt_ok);
        String first = text(info, R.id.tv_birthday);
        // One row up the year wheel is the year before the one it showed.
        click(info, R.id.rl_birthday);
        drag(R.id.pv_year, 1);
        clickPopup(R.id.bt_ok);
        // The first four characters are parsed as the year, one is subtracted and the rest of the
        // string is appended unchanged, so only the year may differ.
        assertEquals((Integer.parseInt(first.substring(0, 4)) - 1) + first.substring(4), text(info, R.id.tv_birthday));
        // February has no 30th: nothing is returned.
        click(info, R.id.rl_birthday);
        // Drags the day wheel 28 rows the other way; only the end of the resulting text is
        // asserted.
        drag(R.id.pv_day, -28);
        clickPopup(R.id.bt_ok);
        assertTrue(text(info, R.id.tv_birthday).endsWith("-02-02"));
    }

    /** With no cached profile and the server out of reach, the invite and QR taps wait for the profile. */
    @Test
    public void inviteQrWaitsForTheProfile() {
        signIn(PARTNER);
        // Clears the cached profile, and the stopped server means it cannot be fetched again.
        SPUtils.putBean(RuntimeEnvironment.getApplication(), PARTNER + "UserInfoBean", null);
        server.stop();
        MyActivity my = launch(MyActivity.class);
        click(my, R.id.ll_invite_friends);
        tabBar(my).getChildAt(1).performClick();
        shadowOf(getMainLooper()).idle();
        // The invite tap, the tab switch and the QR tap are all made while no profile exists.
        click(my, R.id.iv_qr_code);
        long end = System.currentTimeMillis() + 1000;
        // A fixed wait of one real second gives any delayed start the time to happen before the
        // check that nothing started.
        waitUntil(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void avatarFromTheCameraIsCroppedUploadedAndSaved() throws Exception {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        CustomerInfoActivity info = myProfile();
        // Granted up front so the camera choice proceeds without permission prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.iv_head);
        clickPopup(R.id.tv_camera);
        // The camera is started for a result; the intent is kept so the same request can be
        // answered below.
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera app writes its photo where it was asked to.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // The photo is written to head_camera.jpg in the cache directory, the file the comment
        // above says the camera was asked to write.
        try (FileOutputStream out = new FileOutputStream(new File(info.getCacheDir(), "head_camera.jpg"))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        // A camera result makes the app start the crop screen for a result; its intent is copied
        // into a real ClipImageActivity.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        ClipImageActivity clip = launch(ClipImageActivity.class, new Intent(crop));
        clip.findViewById(R.id.btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        // Returns the crop screen's own result intent to the profile screen, as if the user came
        // back from it.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(info.findViewById(R.id.btn_ok).isEnabled());
        // Waits two real seconds so the asynchronous upload can answer before the save is sent.
        long end = System.currentTimeMillis() + 2000; // the upload answers while the user looks at the new face
        waitUntil(() -> System.currentTimeMillis() > end);
        click(info, R.id.btn_ok);
        waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the path prefix the server gives uploads is checked, not the generated file name.
        assertTrue(server.backend().userByPhone(CUSTOMER).HEAD_IMG.startsWith("upload/1002/"));

        // An upload that never reaches the server is reported.
        server.stop();
        // Delivering the same crop result again with the server stopped starts a new upload, which
        // must fail with a toast.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        waitUntil(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingsClearTheCacheShowAboutUsAndLogOut() throws Exception {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        CustomerInfoActivity info = myProfile();
        click(info, R.id.rl_setting);
        Intent next = nextStarted();
        assertStarted(CustomerSettingActivity.class, next);
        // Written before the settings screen starts, so the size shown when it opens includes the
        // file.
        File cached = new File(info.getCacheDir(), "pictures/head.jpg");
        cached.getParentFile().mkdirs();
        // 3 × 1024 bytes appear as 3.0k; clearing must delete the file and show 0k.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        CustomerSettingActivity settings = launch(CustomerSettingActivity.class, next);
        assertEquals("1.0", text(settings, R.id.tv_version_name));
        assertEquals("3.0k", text(settings, R.id.tv_cache));
        click(settings, R.id.rl_clear_cache);
        assertEquals("0k", text(settings, R.id.tv_cache));
        assertFalse(cached.exists());

        click(settings, R.id.rl_upgrade);
        // No dialog means no update was offered.
        assertNull(ShadowDialog.getLatestDialog()); // the update service has nothing newer

        click(settings, R.id.rl_about_us);
        next = nextStarted();
        assertStarted(WebViewActivity.class, next);
        WebBean about = next.getParcelableExtra("bean");
        // Only the position and title in the WebBean passed to the web view are checked.
        assertEquals("60502", about.POSITION);
        assertEquals("关于我们", about.TITLE);

        click(settings, R.id.btn_logout);
        assertStarted(LoginActivity.class, nextStarted());
        // The defaults passed differ from the expected values, so a key missing after logout fails
        // instead of passing.
        assertFalse((Boolean) sp("IS_LOGIN", true));
        assertEquals("", sp("TOKEN", "x"));
    }

    @Test
    public void customerServiceShowsTheContacts() {
        registerCustomer(this, CUSTOMER, "小明");
        signIn(CUSTOMER);
        MyActivity my = openMine();
        click(my, R.id.ll_customer_service);
        Intent next = nextStarted();
        assertStarted(CustomerServiceActivity.class, next);
        CustomerServiceActivity service = launch(CustomerServiceActivity.class, next);
        // The contacts come from the server, so the test waits for the phone line before reading
        // the other fields.
        waitUntil(() -> "联系电话: 400-000-0001".equals(text(service, R.id.tv_pre_sale_phone)));
        assertEquals("客服邮箱: service@example.com", text(service, R.id.tv_customer_service_mailbox));
        assertNotNull(((ImageView) service.findViewById(R.id.iv_code)).getDrawable());
    }
}
