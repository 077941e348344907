// Stand-in for the app's backend server, written from the app's calls, not from
// the real server: the state it keeps in memory and one handler per /app/... endpoint the app posts to.
package standin.server;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Backend {

    public static final String CUSTOMER = "8b70a7e67f2841e7aaba8a4d92e5ff6f";
    public static final String PARTNER = "1b67fc82ce89457a8347ae53e43a347e";
    public static final String AREA_CENTRE = "115b386ff04f4352b060dffcd2b5d1da";
    static final long DAY = 24L * 3600 * 1000;
    static final long SMS_LIFE = 10 * 60 * 1000;

    // ---- what the backend holds ----

    public static class User {
        public String USER_ID, PHONE, PASSWORD, ROLE_ID, NIKE_NAME, NAME, SEX, BIRTHDAY, EMAIL, WECHAT, ALIPAY, IDCARD,
                BANK_CARD, BANK_CARD_NUMBER, ID_CARD_FRONT, ID_CARD_BACK, PROVINCE_ID, CITY_ID, AREA_ID, ADDRESS_DETAIL,
                HEAD_IMG, ENTERPRISE_ID, UNIONID, PARTNER_ID, TOKEN, TOKEN_ROLE_ID;
        public int INTEGRAL;
        public long BIND_TIME, CREATE_TIME;
        String password; // seed only: the plain password, hashed on load
    }

    public static class Device {
        public String DEVICE_ID, EQUIPMENT_ID, DEVICE_NUM, TYPE, PARTNER_ID, ENTERPRISE_ID, D_ROLE_ID, BIND_FLAG, STATUS,
                NAME, RESERVE_PHONE, PROVINCE_ID, CITY_ID, AREA_ID, ADDRESS;
        public int ACTIVATION;
    }

    /** A card product on sale; served as it is (BuyCardBean). */
    public static class Card {
        public String CARD_MANAGEMENT_ID, TYPE, TYPE_NAME, NUMBER, QUANTITY, AGING, DISCOUNT, AVG_PRICE, PRICE_AFTER_DIACOUNT;
    }

    public static class Mode {
        public String NAME, BIANMA;
    }

    public static class Help {
        public String POSITION, TITLE, COVER, HTML;
    }

    /** Tickets a user holds. */
    public static class CardPackage {
        public String CARD_PACKAGE_ID, USER_ID, CARD_ID, TYPE, TYPE_NAME, PARTNER_ID;
        public int NUMBER;
        public long DEADLINE;
        public double UNIT_PRICE;
    }

    public static class CardPurchase {
        public String PURCHASE_ID, USER_ID, ROLE_ID, CARD_MANAGEMENT_ID, CARD_PACKAGE_ID, PRICE;
        public long CREATE_TIME;
    }

    public static class Handsel {
        public String CARD_PACKAGE_HANDSEL_ID, FROM_USER_ID, TO_USER_ID, TO_ROLE_ID, CARD_PACKAGE_ID, CARD_ID, TYPE;
        public int NUMBER;
        public long DEADLINE, INSERT_TIMESTAMP;
    }

    /** One use of a device paid with a ticket. */
    public static class DailyRecord {
        public String DAILY_RECORD_ID, ORDER_ID, CREATURE_ID, TRADER_ID, DEVICE_ID, DEVICE_NUM, TYPE_NAME, MODE,
                TYPES_OF_COUPONS, CARD_PACKAGE_ID, PLACE_OF_USE;
        public double AMOUNT;
        public long RUNNING_TIME;
    }

    public static class PayOrder {
        public String ORDER_ID, CHANNEL, AMOUNT, TITLE, BODY, CLIENT_IP, STATUS;
        public long CREATE_TIME;
    }

    public static class Application {
        public String USER_ID, NAME, PHONE, WECHAT, ALIPAY, ID_NUMBER, ID_CARD_POSITIVE_IMG, ID_CARD_OPOSITIVE_IMG, STATE;
        public long CREATE_TIME;
    }

    public static class PartnerUpdate {
        public String PARTNER_ID, NAME, NEW_PHONE, NEW_WECHAT, NEW_ALIPAY, NEW_BANK_CARD, NEW_BANK_CARD_NUMBER, IDCARD,
                NEW_ID_CARD_FRONT, NEW_ID_CARD_BACK, APPROVAL_STATE;
    }

    public static class ProductPurchase {
        public String PURCHASE_NUMBER, USER_ID, PARTNER_ID, NAME, PHONE, ADDRESS, MACHINE_TYPE, PROVINCE_ID, CITY_ID,
                AREA_ID, PURCHASE_STATUS, STATUS;
        public int NUMBER;
        public long CREATE_TIME;
    }

    public static class MachineOrder {
        public String ORDER_NUMBER, CUSTOMER_ID, PARTNER_ID, ORDER_TYPE, QUANTITY, DELIVERY_STATUS;
        public long CREATE_TIME;
        public Map<String, String> customerInfo;
        int DAYS_AGO; // seed only
    }

    public static class Invitation {
        public String INVITER_ID, INVITER_ROLE_ID, INVITEE_ID, INVITEE_ROLE_ID;
        public long CREATE_TIME;
    }

    static class Sms {
        String code;
        long expires;
    }

    /** A file served back by GET. */
    public static class Served {
        public final String contentType;
        public final byte[] bytes;

        Served(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** What seed.json holds. */
    static class Seed {
        List<User> users = new ArrayList<>();
        List<Device> devices = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<Mode> modes = new ArrayList<>();
        List<Help> help = new ArrayList<>();
        List<MachineOrder> machineOrders = new ArrayList<>();
        Map<String, String> customerService = new LinkedHashMap<>();
        Map<String, String> payment = new LinkedHashMap<>();
    }

    /** The answer to one call: the envelope {code, msg, data}. */
    public static class Reply {
        public final int code;
        public final String msg;
        public final Object data;

        Reply(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    /** The parameters of one call; absent, "" and "null" all read as null. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Served> files = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new HashMap<>();

        public String get(String key) {
            String v = params.get(key);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String get(String key, String other) {
            return get(key) != null ? get(key) : get(other);
        }

        int num(String key, int def) {
            try {
                return get(key) == null ? def : Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    public final List<User> users = new ArrayList<>();
    public final List<Device> devices = new ArrayList<>();
    public final List<CardPackage> packages = new ArrayList<>();
    public final List<CardPurchase> purchases = new ArrayList<>();
    public final List<Handsel> handsels = new ArrayList<>();
    public final List<DailyRecord> records = new ArrayList<>();
    public final List<PayOrder> payOrders = new ArrayList<>();
    public final List<Application> applications = new ArrayList<>();
    public final List<PartnerUpdate> partnerUpdates = new ArrayList<>();
    public final List<ProductPurchase> productPurchases = new ArrayList<>();
    public final List<MachineOrder> machineOrders = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    final List<Card> cards;
    final List<Mode> modes;
    final Map<String, Help> help = new LinkedHashMap<>();
    final Map<String, String> customerService, payment;
    final Map<String, Sms> sms = new HashMap<>();           // purpose:phone -> live code
    final Map<String, String> lastSms = new HashMap<>();    // phone -> last code sent
    final Set<String> phoneVerified = new HashSet<>();      // old phones that passed validatePhoneSmsCode
    final Map<String, Served> uploads = new HashMap<>();
    final Map<String, Function<Req, Reply>> routes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Backend(String seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        long now = System.currentTimeMillis();
        for (User u : seed.users) {
            if (u.password != null) {
                u.PASSWORD = passwordHash(u.PHONE, u.password);
            }
            u.CREATE_TIME = u.BIND_TIME = now;
            users.add(u);
        }
        devices.addAll(seed.devices);
        for (MachineOrder o : seed.machineOrders) {
            o.CREATE_TIME = now - o.DAYS_AGO * DAY;
            machineOrders.add(o);
        }
        cards = seed.cards;
        modes = seed.modes;
        seed.help.forEach(h -> help.put(h.POSITION, h));
        customerService = seed.customerService;
        payment = seed.payment;

        on("logins", this::logins);
        on("loginSmsCode", r -> smsTo(r.get("USERNAME"), "login", true));
        on("getWXUserInfo", r -> thirdPartyLogin("wx", r.get("CODE")));
        on("getAliSign", this::getAliSign);
        on("getAliUserInfo", r -> thirdPartyLogin("ali", r.get("auth_code")));
        on("loginoutFlag", this::loginoutFlag);
        on("registers", this::registers);
        on("registerSmsCode", r -> smsTo(r.get("USERNAME"), "register", false));
        on("updatePasswordSmsCode", r -> smsTo(r.get("PHONE"), "resetPassword", true));
        on("updatePassword", this::updatePassword);
        on("getCustomerInfo", this::getInfo);
        on("getPartnerInfo", this::getInfo);
        on("getAreaCenterInfo", this::getInfo);
        on("editCustomerInfo", this::editInfo);
        on("editPartnerInfo", this::editInfo);
        on("otherLoginUpdatePhone", this::otherLoginUpdatePhone);
        on("file", this::file);
        on("updatePhoneSmsCode", r -> smsTo(r.get("PHONE"), "updatePhone", true));
        on("validatePhoneSmsCode", this::validatePhoneSmsCode);
        on("newPhoneSmsCode", r -> smsTo(r.get("PHONE"), "newPhone", false));
        on("updateCustomerPhone", this::updateCustomerPhone);
        on("findPidByEid", this::findPidByEid);
        on("bindPid", this::bindPid);
        on("deviceActivation", this::deviceActivation);
        on("findConsumptionMode", r -> ok("查询成功", modes));
        on("cardConsumption", this::cardConsumption);
        on("listDevice", this::listDevice);
        on("findDeviceById", this::findDeviceById);
        on("editDeviceById", this::editDeviceById);
        on("listPageDailyRecordByD", this::listPageDailyRecordByD);
        on("listAllCard", r -> ok("查询成功", cards));
        on("alipayOrder", this::alipayOrder);
        on("weixinPay", this::weixinPay);
        on("buyCard", this::buyCard);
        on("listCardByUserID", this::listCardByUserID);
        on("listAllHandselCustomer", this::listAllHandselCustomer);
        on("cardHandsel", this::cardHandsel);
        on("cardHandselRecording", this::cardHandselRecording);
        on("listPageDailyRecordByC", this::listPageDailyRecordByC);
        on("listPageDailyRecordIncome", this::listPageDailyRecordIncome);
        on("getCustomerlistPage", this::getCustomerlistPage);
        on("getPartnerList", this::getPartnerList);
        on("getOrderInfo", this::getOrderInfo);
        on("getPurchaseInfo", this::getPurchaseInfo);
        on("productPurchaseSmsCode", r -> smsTo(r.get("PHONE"), "purchase", false));
        on("productPurchase", this::productPurchase);
        on("getApplyInfo", this::getApplyInfo);
        on("getPIdByCId", this::getPIdByCId);
        on("applyPartner", this::applyPartner);
        on("getPartnerUpdateInfo", this::getPartnerUpdateInfo);
        on("auditPartnerInfo", this::auditPartnerInfo);
        on("inviteFriends", this::inviteFriends);
        on("getHelpDocument", this::getHelpDocument);
        on("getCustomerService", r -> ok("查询成功", customerService));
    }

    private void on(String name, Function<Req, Reply> handler) {
        routes.put(name, handler);
    }

    /** Answers POST /app/{name}; null for a path the backend does not know. */
    synchronized Reply call(String name, Req req) {
        Function<Req, Reply> handler = routes.get(name);
        return handler == null ? null : handler.apply(req);
    }

    /** What GET /{path} serves: uploads and help pages. */
    synchronized Served get(String path) {
        if (uploads.containsKey(path)) {
            return uploads.get(path);
        }
        if (path.startsWith("help/") && path.endsWith(".html")) {
            Help h = help.get(path.substring(5, path.length() - 5));
            if (h != null) {
                String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + h.TITLE + "</title></head><body><h3>"
                        + h.TITLE + "</h3>" + h.HTML + "</body></html>";
                return new Served("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            }
        }
        return null;
    }

    // ---- test and admin access ----

    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public synchronized User userByPhone(String phone) {
        return find(users, u -> phone.equals(u.PHONE));
    }

    /** The back office's audit: approves the user's pending partner application and pending profile change. */
    public synchronized boolean approvePartner(String userId) {
        boolean done = false;
        User u = user(userId);
        Application a = latest(applications, x -> x.USER_ID.equals(userId));
        if (u != null && a != null && "PENDING".equals(a.STATE)) {
            a.STATE = "APPROVED";
            u.ROLE_ID = PARTNER;
            u.NAME = a.NAME;
            u.WECHAT = or(a.WECHAT, u.WECHAT);
            u.ALIPAY = a.ALIPAY;
            u.IDCARD = a.ID_NUMBER;
            u.ID_CARD_FRONT = a.ID_CARD_POSITIVE_IMG;
            u.ID_CARD_BACK = a.ID_CARD_OPOSITIVE_IMG;
            done = true;
        }
        PartnerUpdate p = latest(partnerUpdates, x -> x.PARTNER_ID.equals(userId));
        if (u != null && p != null && "PENDING".equals(p.APPROVAL_STATE)) {
            p.APPROVAL_STATE = "APPROVED";
            u.NAME = or(p.NAME, u.NAME);
            if (p.NEW_PHONE != null && userByPhone(p.NEW_PHONE) == null) {
                u.PHONE = p.NEW_PHONE;
            }
            u.WECHAT = or(p.NEW_WECHAT, u.WECHAT);
            u.ALIPAY = or(p.NEW_ALIPAY, u.ALIPAY);
            u.BANK_CARD = or(p.NEW_BANK_CARD, u.BANK_CARD);
            u.BANK_CARD_NUMBER = or(p.NEW_BANK_CARD_NUMBER, u.BANK_CARD_NUMBER);
            u.IDCARD = or(p.IDCARD, u.IDCARD);
            u.ID_CARD_FRONT = or(p.NEW_ID_CARD_FRONT, u.ID_CARD_FRONT);
            u.ID_CARD_BACK = or(p.NEW_ID_CARD_BACK, u.ID_CARD_BACK);
            done = true;
        }
        return done;
    }

    // ---- session, registration, password ----

    private Reply logins(Req r) {
        String phone = r.get("USERNAME", "PHONE");
        User u = phone == null ? null : userByPhone(phone);
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        String vCode = r.get("vCode");
        boolean byCode = vCode != null && !"0000".equals(vCode);
        boolean ok = u.PASSWORD != null && u.PASSWORD.equals(r.get("PASSWORD"))
                || byCode && checkSms(phone, "login", vCode);
        if (!ok) {
            return byCode ? fail(1003, "密码或验证码错误") : fail(1002, "密码错误,可用短信验证码登录");
        }
        issueToken(u);
        return ok("登录成功", profile(u, true));
    }

    private Reply thirdPartyLogin(String prefix, String code) {
        if (code == null) {
            return fail(1001, "授权失败");
        }
        // Unlike the WeChat and Alipay login flows, where the server trades the single-use auth
        // code with the service for a lasting user id, this stub hashes the code itself. Only a
        // repeat of the same code finds the same user, and each fresh code creates a new customer.
        String unionId = prefix + sha1(code).substring(0, 26);
        User u = find(users, x -> unionId.equals(x.UNIONID));
        if (u == null) {
            u = newUser(CUSTOMER);
            u.UNIONID = unionId;
            u.NIKE_NAME = "微信用户";
        }
        issueToken(u);
        return ok("登录成功", profile(u, true));
    }

    private Reply getAliSign(Req r) {
        String content = "apiname=com.alipay.account.auth&app_id=" + payment.get("alipayAppId")
                + "&auth_type=AUTHACCOUNT&method=alipay.open.auth.sdk.code.get&product_id=APP_FAST_LOGIN&scope=kuaijie"
                + "&sign_type=RSA2&target_id=" + newId();
        // The sign is the SHA-1 hex of the string plus signKey. Alipay's RSA2 sign type expects an
        // RSA signature over SHA-256, so Alipay would not accept this.
        return ok("查询成功", content + "&sign=" + sha1(content + payment.get("signKey")));
    }

    private Reply loginoutFlag(Req r) {
        String id = r.get("USER_ID"), token = r.get("TOKEN");
        if (id == null || token == null) {
            return fail(0, "ok");
        }
        User u = user(id);
        if (u == null || !token.equals(u.TOKEN)) {
            return fail(1, "账号已经注销,请重新登录");
        }
        if (!u.ROLE_ID.equals(u.TOKEN_ROLE_ID)) {
            return fail(2, "您已成为合伙人,请重新登录");
        }
        return fail(0, "ok");
    }

    private Reply registers(Req r) {
        String phone = r.get("PHONE");
        if (r.get("NIKE_NAME") == null || phone == null || r.get("PASSWORD") == null || r.get("vCode") == null
                || r.get("PROVINCE_ID") == null || r.get("CITY_ID") == null || r.get("AREA_ID") == null) {
            return fail(1001, "请填写完整的注册信息");
        }
        if (userByPhone(phone) != null) {
            return fail(1005, "该手机号已注册");
        }
        if (!checkSms(phone, "register", r.get("vCode"))) {
            return fail(1003, "验证码错误或已过期");
        }
        User u = newUser(CUSTOMER);
        u.PHONE = phone;
        u.PASSWORD = r.get("PASSWORD");
        u.IDCARD = r.get("IDCARD");
        applyProfile(u, r);
        return ok("注册成功", null);
    }

    private Reply updatePassword(Req r) {
        User u = r.get("PHONE") == null ? null : userByPhone(r.get("PHONE"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        if (r.get("PASSWORD") == null) {
            return fail(1001, "请输入新密码");
        }
        if (!checkSms(u.PHONE, "resetPassword", r.get("vCode"))) {
            return fail(1003, "验证码错误或已过期");
        }
        u.PASSWORD = r.get("PASSWORD");
        u.TOKEN = null; // sessions elsewhere end
        return ok("密码修改成功", null);
    }

    // ---- profile ----

    private Reply getInfo(Req r) {
        String id = r.get("USER_ID");
        User u = id == null ? null : user(id);
        if (u == null && id != null) {
            u = find(users, x -> id.equals(x.ENTERPRISE_ID));
        }
        return u == null ? fail(1004, "用户不存在") : ok("查询成功", profile(u, false));
    }

    private Reply editInfo(Req r) {
        User u = user(r.get("USER_ID"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        applyProfile(u, r);
        return ok("修改成功", null);
    }

    private Reply otherLoginUpdatePhone(Req r) {
        String unionId = r.get("UNIONID");
        User u = unionId != null ? find(users, x -> unionId.equals(x.UNIONID)) : user(r.get("USER_ID"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        String newPhone = r.get("NEWPHONE");
        if (newPhone != null && r.get("vCode") != null && !newPhone.equals(u.PHONE)) {
            User other = userByPhone(newPhone);
            if (other != null) {
                return fail(1005, "该手机号已被使用");
            }
            if (!checkSms(newPhone, "newPhone", r.get("vCode"))) {
                return fail(1003, "验证码错误或已过期");
            }
            u.PHONE = newPhone;
        }
        applyProfile(u, r);
        return ok("修改成功", null);
    }

    private Reply file(Req r) {
        if (r.files.isEmpty()) {
            return fail(1001, "请选择文件");
        }
        String key = r.files.containsKey("file") ? "file" : r.files.keySet().iterator().next();
        String name = r.fileNames.getOrDefault(key, "");
        String ext = name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String path = "upload/" + or(r.get("position"), "0") + "/" + newId() + ext;
        uploads.put(path, r.files.get(key));
        return ok("上传成功", path);
    }

    private Reply validatePhoneSmsCode(Req r) {
        String phone = r.get("PHONE");
        if (phone == null || !checkSms(phone, "updatePhone", r.get("vCode"))) {
            return fail(1003, "验证码错误或已过期");
        }
        phoneVerified.add(phone);
        return ok("验证成功", null);
    }

    private Reply updateCustomerPhone(Req r) {
        String phone = r.get("PHONE"), newPhone = r.get("NEWPHONE");
        User u = phone == null ? null : userByPhone(phone);
        if (u == null || newPhone == null) {
            return fail(1004, "用户不存在");
        }
        if (!phoneVerified.contains(phone)) {
            return fail(1003, "请先验证原手机号");
        }
        if (userByPhone(newPhone) != null) {
            return fail(1005, "该手机号已被使用");
        }
        if (!checkSms(newPhone, "newPhone", r.get("vCode"))) {
            return fail(1003, "验证码错误或已过期");
        }
        phoneVerified.remove(phone);
        u.PHONE = newPhone;
        if (r.get("PASSWORD") != null) {
            u.PASSWORD = r.get("PASSWORD"); // the client's hash is salted by the phone
        }
        return ok("手机号修改成功", null);
    }

    // ---- devices and booting ----

    private Reply findPidByEid(Req r) {
        Device d = device(r.get("EQUIPMENT_ID"));
        if (d == null) {
            return fail(0, "该机器不存在");
        }
        return ok("查询成功", obj("EQUIPMENT_ID", d.EQUIPMENT_ID, "PARTNER_ID", d.PARTNER_ID, "ACTIVATION", "" + d.ACTIVATION,
                "BIND_FLAG", d.BIND_FLAG, "DEVICE_NUM", d.DEVICE_NUM, "DEVICE_ID", d.DEVICE_ID, "TYPE", d.TYPE,
                "D_ROLE_ID", d.D_ROLE_ID));
    }

    private Reply bindPid(Req r) {
        User u = user(r.get("USER_ID"));
        Device d = device(r.get("EQUIPMENT_ID"));
        if (u == null || d == null) {
            return fail(1004, u == null ? "用户不存在" : "该机器不存在");
        }
        if (!tokenOk(u, r)) {
            return fail(1006, "登录已失效,请重新登录");
        }
        if (d.PARTNER_ID.equals(u.PARTNER_ID)) {
            return fail(1005, "已绑定该合伙人");
        }
        if (bound(u)) {
            return fail(1004, "已绑定其他合伙人");
        }
        bind(u, d.PARTNER_ID);
        return ok("绑定成功", null);
    }

    private Reply deviceActivation(Req r) {
        Device d = find(devices, x -> x.DEVICE_ID.equals(r.get("DEVICE_ID")));
        if (d == null) {
            return fail(1004, "该机器不存在");
        }
        d.ACTIVATION = r.num("ACTIVATION", 1);
        return ok("激活成功", null);
    }

    private Reply cardConsumption(Req r) {
        User u = user(r.get("USER_ID"));
        Device d = find(devices, x -> x.DEVICE_ID.equals(r.get("DEVICE_ID")));
        Mode m = find(modes, x -> x.BIANMA.equals(r.get("MODE")));
        if (u == null || d == null || m == null) {
            return fail(1004, u == null ? "用户不存在" : d == null ? "该机器不存在" : "消费模式不存在");
        }
        if ("0".equals(d.BIND_FLAG) || d.ACTIVATION != 1) {
            return fail(1007, "0".equals(d.BIND_FLAG) ? "停机状态,暂时无法使用" : "该机器尚未激活");
        }
        boolean single = "yes".equals(r.get("isSingle"));
        long now = System.currentTimeMillis();
        CardPackage p = packages.stream()
                .filter(x -> x.USER_ID.equals(u.USER_ID) && x.NUMBER > 0 && x.DEADLINE > now && single == "20101".equals(x.TYPE))
                .min(Comparator.comparing((CardPackage x) -> !(single && d.PARTNER_ID.equals(x.PARTNER_ID)))
                        .thenComparingLong(x -> x.DEADLINE))
                .orElse(null);
        if (p == null) {
            return fail(1008, "卡券不足,请先购买");
        }
        p.NUMBER--;
        DailyRecord rec = new DailyRecord();
        rec.DAILY_RECORD_ID = newId();
        rec.ORDER_ID = newId();
        rec.CREATURE_ID = u.USER_ID;
        rec.TRADER_ID = d.PARTNER_ID;
        rec.DEVICE_ID = d.DEVICE_ID;
        rec.DEVICE_NUM = d.DEVICE_NUM;
        rec.TYPE_NAME = deviceTypeName(d.TYPE);
        rec.MODE = m.BIANMA;
        rec.TYPES_OF_COUPONS = p.TYPE;
        rec.CARD_PACKAGE_ID = p.CARD_PACKAGE_ID;
        rec.PLACE_OF_USE = or(d.NAME, "") + or(d.ADDRESS, "");
        rec.AMOUNT = p.UNIT_PRICE;
        rec.RUNNING_TIME = now;
        records.add(rec);
        return ok("消费成功", obj("ORDER_ID", rec.ORDER_ID));
    }

    private Reply listDevice(Req r) {
        String id = or(r.get("USER_ID"), "");
        return ok("查询成功", page1(filter(devices, d -> id.equals(d.PARTNER_ID) || id.equals(d.ENTERPRISE_ID)), r,
                d -> obj("EQUIPMENT_ID", d.EQUIPMENT_ID, "DEVICE_NUM", d.DEVICE_NUM, "DEVICE_ID", d.DEVICE_ID,
                        "ACTIVATION", d.ACTIVATION)));
    }

    private Reply findDeviceById(Req r) {
        Device d = find(devices, x -> x.DEVICE_ID.equals(r.get("DEVICE_ID")));
        return d == null ? fail(1004, "该机器不存在") : ok("查询成功", deviceInfo(d));
    }

    private Reply editDeviceById(Req r) {
        Device d = find(devices, x -> x.DEVICE_ID.equals(r.get("DEVICE_ID")));
        if (d == null) {
            return fail(1004, "该机器不存在");
        }
        d.RESERVE_PHONE = or(r.get("RESERVE_PHONE"), d.RESERVE_PHONE);
        d.PROVINCE_ID = or(r.get("PROVINCE_ID"), d.PROVINCE_ID);
        d.CITY_ID = or(r.get("CITY_ID"), d.CITY_ID);
        d.AREA_ID = or(r.get("AREA_ID"), d.AREA_ID);
        d.ADDRESS = or(r.get("ADDRESS"), d.ADDRESS);
        return ok("保存成功", deviceInfo(d));
    }

    private Reply listPageDailyRecordByD(Req r) {
        return ok("查询成功", page1(newestFirst(filter(records, x -> x.DEVICE_ID.equals(r.get("DEVICE_ID")))), r,
                x -> obj("PLACE_OF_USE", x.PLACE_OF_USE, "RUNNING_TIME", x.RUNNING_TIME, "TYPES_OF_COUPONS",
                        x.TYPES_OF_COUPONS, "DAILY_RECORD_ID", x.DAILY_RECORD_ID, "DEVICE_NUM", x.DEVICE_NUM)));
    }

    // ---- cards: payment, purchase, holding, transfer ----

    private Reply alipayOrder(Req r) {
        PayOrder o = payOrder("alipay", r.get("TOTAL_AMOUNT"), r);
        if (o == null) {
            return fail(1001, "支付金额不正确");
        }
        String biz = "{\"out_trade_no\":\"" + o.ORDER_ID + "\",\"total_amount\":\"" + o.AMOUNT + "\",\"subject\":\""
                + o.TITLE + "\",\"body\":\"" + o.BODY + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        String content = "app_id=" + payment.get("alipayAppId") + "&biz_content=" + biz + "&charset=utf-8"
                + "&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + o.CREATE_TIME + "&version=1.0";
        // As in getAliSign, the sign is a SHA-1 hex digest rather than the RSA2 signature that
        // sign_type names.
        return ok("下单成功", content + "&sign=" + sha1(content + payment.get("signKey")));
    }

    private Reply weixinPay(Req r) {
        PayOrder o = payOrder("weixin", r.get("TOTAL_FEE"), r);
        if (o == null) {
            return fail(1001, "支付金额不正确");
        }
        Map<String, Object> info = obj("appid", payment.get("weixinAppId"), "noncestr", newId(),
                "partnerid", payment.get("weixinPartnerId"), "prepayid", "wx" + o.ORDER_ID,
                "timestamp", "" + o.CREATE_TIME / 1000);
        String signed = "appid=" + info.get("appid") + "&noncestr=" + info.get("noncestr") + "&package=Sign=WXPay&partnerid="
                + info.get("partnerid") + "&prepayid=" + info.get("prepayid") + "&timestamp=" + info.get("timestamp")
                + "&key=" + payment.get("signKey");
        // WeChat Pay checks an MD5 or HMAC-SHA256 digest of this key string; this stub sends
        // uppercase SHA-1 hex instead.
        info.put("sign", sha1(signed).toUpperCase());
        return ok("下单成功", info);
    }

    private PayOrder payOrder(String channel, String amount, Req r) {
        try {
            if (amount == null || Double.parseDouble(amount) <= 0) {
                return null;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        PayOrder o = new PayOrder();
        o.ORDER_ID = newId();
        o.CHANNEL = channel;
        o.AMOUNT = amount;
        o.TITLE = r.get("TITLE");
        o.BODY = r.get("BODY");
        o.CLIENT_IP = r.get("SPBILL_CREATE_IP");
        // The order keeps NOTPAY, because no handler here takes the payment service's notification
        // that would mark it paid.
        o.STATUS = "NOTPAY";
        o.CREATE_TIME = System.currentTimeMillis();
        payOrders.add(o);
        return o;
    }

    private Reply buyCard(Req r) {
        User u = user(r.get("USER_ID"));
        Card c = find(cards, x -> x.CARD_MANAGEMENT_ID.equals(r.get("CARD_MANAGEMENT_ID")));
        if (u == null || c == null) {
            return fail(1004, u == null ? "用户不存在" : "该卡券不存在");
        }
        CardPackage p = new CardPackage();
        p.CARD_PACKAGE_ID = newId();
        p.USER_ID = u.USER_ID;
        p.CARD_ID = c.CARD_MANAGEMENT_ID;
        p.TYPE = c.TYPE;
        p.TYPE_NAME = c.TYPE_NAME;
        p.NUMBER = Integer.parseInt(c.QUANTITY);
        p.DEADLINE = System.currentTimeMillis() + Long.parseLong(c.AGING) * DAY;
        p.PARTNER_ID = CUSTOMER.equals(u.ROLE_ID) ? u.PARTNER_ID : u.USER_ID;
        p.UNIT_PRICE = Double.parseDouble(c.AVG_PRICE);
        packages.add(p);
        CardPurchase b = new CardPurchase();
        b.PURCHASE_ID = newId();
        b.USER_ID = u.USER_ID;
        b.ROLE_ID = r.get("ROLE_ID");
        b.CARD_MANAGEMENT_ID = c.CARD_MANAGEMENT_ID;
        b.CARD_PACKAGE_ID = p.CARD_PACKAGE_ID;
        b.PRICE = c.PRICE_AFTER_DIACOUNT;
        b.CREATE_TIME = System.currentTimeMillis();
        purchases.add(b);
        return ok("购买成功", null);
    }

    private Reply listCardByUserID(Req r) {
        long now = System.currentTimeMillis();
        List<Object> list = packages.stream()
                .filter(p -> p.USER_ID.equals(r.get("USER_ID")) && p.NUMBER > 0 && p.DEADLINE > now)
                .sorted(Comparator.comparingLong((CardPackage p) -> p.DEADLINE))
                .map(p -> obj("TYPE_NAME", p.TYPE_NAME, "DEADLINE", p.DEADLINE, "TYPE", p.TYPE, "NUMBER", "" + p.NUMBER,
                        "CARD_PACKAGE_ID", p.CARD_PACKAGE_ID, "PARTNER_ID", p.PARTNER_ID))
                .collect(Collectors.toList());
        return list.isEmpty() ? new Reply(0, "暂无卡券", list) : ok("查询成功", list);
    }

    private Reply listAllHandselCustomer(Req r) {
        String self = or(r.get("CUSTOMER_INFO_ID"), "");
        String[] words = or(r.get("KEYWORDS"), "").trim().split("\\s+");
        List<User> found = filter(users, u -> !self.equals(u.USER_ID) && words[0].length() > 0 && matches(u, words));
        return ok("查询成功", page1(found, r, u -> obj("HEAD_IMG", u.HEAD_IMG, "NIKE_NAME", u.NIKE_NAME, "PHONE", u.PHONE,
                "CUSTOMER_INFO_ID", u.USER_ID, "ROLE_ID", u.ROLE_ID)));
    }

    private Reply cardHandsel(Req r) {
        User from = user(r.get("USER_ID")), to = user(r.get("HANDSEL_USER_ID"));
        if (from == null || to == null) {
            return fail(1004, from == null ? "用户不存在" : "受赠用户不存在");
        }
        if (!tokenOk(from, r)) {
            return fail(1006, "登录已失效,请重新登录");
        }
        if (from == to) {
            return fail(1001, "不能转赠给自己");
        }
        long now = System.currentTimeMillis();
        CardPackage p = find(packages, x -> x.CARD_PACKAGE_ID.equals(r.get("CARD_PACKAGE_ID")) && x.USER_ID.equals(from.USER_ID));
        if (p == null || p.DEADLINE <= now) {
            return fail(1004, "该卡券不存在或已过期");
        }
        int n = r.num("NUMBER", 0);
        if (n < 1 || n > p.NUMBER) {
            return fail(1001, "转赠数量不正确");
        }
        p.NUMBER -= n;
        CardPackage q = find(packages, x -> x.USER_ID.equals(to.USER_ID) && x.CARD_ID.equals(p.CARD_ID)
                && x.DEADLINE == p.DEADLINE && String.valueOf(x.PARTNER_ID).equals(String.valueOf(p.PARTNER_ID)));
        if (q == null) {
            q = new CardPackage();
            q.CARD_PACKAGE_ID = newId();
            q.USER_ID = to.USER_ID;
            q.CARD_ID = p.CARD_ID;
            q.TYPE = p.TYPE;
            q.TYPE_NAME = p.TYPE_NAME;
            q.DEADLINE = p.DEADLINE;
            q.PARTNER_ID = p.PARTNER_ID;
            q.UNIT_PRICE = p.UNIT_PRICE;
            packages.add(q);
        }
        q.NUMBER += n;
        Handsel h = new Handsel();
        h.CARD_PACKAGE_HANDSEL_ID = newId();
        h.FROM_USER_ID = from.USER_ID;
        h.TO_USER_ID = to.USER_ID;
        h.TO_ROLE_ID = to.ROLE_ID;
        h.CARD_PACKAGE_ID = p.CARD_PACKAGE_ID;
        h.CARD_ID = p.CARD_ID;
        h.TYPE = p.TYPE;
        h.NUMBER = n;
        h.DEADLINE = p.DEADLINE;
        h.INSERT_TIMESTAMP = now;
        handsels.add(h);
        return ok("转赠成功", null);
    }

    private Reply cardHandselRecording(Req r) {
        List<Handsel> list = filter(handsels, h -> h.FROM_USER_ID.equals(r.get("USER_ID")));
        list.sort(Comparator.comparingLong((Handsel h) -> h.INSERT_TIMESTAMP).reversed());
        return ok("查询成功", page1(list, r, h -> {
            User to = user(h.TO_USER_ID);
            return obj("CARD_PACKAGE_HANDSEL_ID", h.CARD_PACKAGE_HANDSEL_ID, "NAME", or(to.NIKE_NAME, to.NAME),
                    "DEADLINE", h.DEADLINE, "INSERT_TIMESTAMP", h.INSERT_TIMESTAMP, "CARD_ID", h.CARD_ID,
                    "NUMBER", "" + h.NUMBER, "TYPE", h.TYPE, "HEAD_IMG", to.HEAD_IMG);
        }));
    }

    // ---- consumption records and income ----

    private Reply listPageDailyRecordByC(Req r) {
        return ok("查询成功", page1(newestFirst(filter(records, x -> x.CREATURE_ID.equals(r.get("CREATURE_ID")))), r,
                x -> obj("TYPE_NAME", x.TYPE_NAME, "RUNNING_TIME", x.RUNNING_TIME, "TYPES_OF_COUPONS", x.TYPES_OF_COUPONS,
                        "MODE", x.MODE, "DAILY_RECORD_ID", x.DAILY_RECORD_ID, "DEVICE_NUM", x.DEVICE_NUM)));
    }

    private Reply listPageDailyRecordIncome(Req r) {
        long since = System.currentTimeMillis() - r.num("DAYS", 7) * DAY;
        List<DailyRecord> list = newestFirst(filter(records,
                x -> x.TRADER_ID.equals(r.get("TRADER_ID")) && x.RUNNING_TIME >= since));
        if (r.num("FLAG", 0) == 0) {
            double total = list.stream().filter(x -> !"20101".equals(x.TYPES_OF_COUPONS)).mapToDouble(x -> x.AMOUNT).sum();
            return ok("查询成功", obj("TOTAL_AMOUNT", total));
        }
        return ok("查询成功", page1(list, r, x -> {
            User c = user(x.CREATURE_ID);
            Mode m = find(modes, y -> y.BIANMA.equals(x.MODE));
            return obj("CREATURE", c == null ? null : or(c.NIKE_NAME, c.NAME), "RUNNING_TIME", x.RUNNING_TIME,
                    "MODE", m == null ? x.MODE : m.NAME, "HEAD_IMG", c == null ? null : c.HEAD_IMG,
                    "TYPES_OF_COUPONS", x.TYPES_OF_COUPONS, "TYPE_NAME", x.TYPE_NAME,
                    "DAILY_RECORD_ID", x.DAILY_RECORD_ID, "DEVICE_NUM", x.DEVICE_NUM);
        }));
    }

    // ---- partner business ----

    private Reply getCustomerlistPage(Req r) {
        String pid = or(r.get("PARTNER_ID"), "");
        String[] words = or(r.get("KEYWORDS"), "").trim().split("\\s+");
        String mode = r.get("MODE");
        List<User> list = filter(users, u -> pid.equals(u.PARTNER_ID) && (words[0].isEmpty() || matches(u, words))
                && (mode == null || records.stream().anyMatch(x -> x.CREATURE_ID.equals(u.USER_ID)
                && x.TRADER_ID.equals(pid) && mode.equals(x.MODE))));
        list.sort(Comparator.comparingLong(u -> u.BIND_TIME));
        if (!"asc".equals(r.get("sortTime"))) {
            Collections.reverse(list);
        }
        return ok("查询成功", page2(list, r, u -> obj("NAME", or(u.NAME, u.NIKE_NAME), "PARTNER_ID", u.PARTNER_ID,
                "ADDRESS_DETAIL", u.ADDRESS_DETAIL, "HEAD_IMG", u.HEAD_IMG, "AREA_ID", u.AREA_ID, "CITY_ID", u.CITY_ID,
                "COST_TIMES", "" + records.stream().filter(x -> x.CREATURE_ID.equals(u.USER_ID) && x.TRADER_ID.equals(pid)).count(),
                "USER_ID", u.USER_ID, "PROVINCE_ID", u.PROVINCE_ID, "PHONE", u.PHONE)));
    }

    /** The partner's household-machine members: one per household machine order under this partner. */
    private Reply getPartnerList(Req r) {
        List<MachineOrder> orders = filter(machineOrders, o -> o.PARTNER_ID.equals(r.get("PARTNER_ID")) && "10101".equals(o.ORDER_TYPE));
        List<Object> list = new ArrayList<>();
        int machines = 0;
        for (MachineOrder o : orders) {
            Map<String, Object> info = customerInfo(o);
            User c = user(o.CUSTOMER_ID);
            list.add(obj("CUSTOMER_NAME", info.get("NAME"), "PARTNER_ID", o.PARTNER_ID, "TYPE", "80101",
                    "C_HEAD_IMG", c == null ? "" : or(c.HEAD_IMG, ""), "C_ID", c == null ? "" : c.USER_ID));
            machines += Integer.parseInt(o.QUANTITY);
        }
        return ok("查询成功", obj("list", list, "HOUSEHOLD_MACHINE", machines));
    }

    private Reply getOrderInfo(Req r) {
        List<MachineOrder> list = filter(machineOrders, o -> o.PARTNER_ID.equals(r.get("PARTNER_ID")));
        list.sort(Comparator.comparingLong((MachineOrder o) -> o.CREATE_TIME).reversed());
        return ok("查询成功", page2(list, r, o -> obj("CUSTOMER_ID", o.CUSTOMER_ID, "ORDER_NUMBER", o.ORDER_NUMBER,
                "CREATE_TIME", o.CREATE_TIME, "ORDER_TYPE", o.ORDER_TYPE, "QUANTITY", o.QUANTITY,
                "DELIVERY_STATUS", o.DELIVERY_STATUS, "customerInfo", customerInfo(o))));
    }

    private Reply getPurchaseInfo(Req r) {
        List<ProductPurchase> list = filter(productPurchases, p -> String.valueOf(p.PARTNER_ID).equals(r.get("PARTNER_ID")));
        list.sort(Comparator.comparingLong((ProductPurchase p) -> p.CREATE_TIME).reversed());
        return ok("查询成功", page2(list, r, p -> p));
    }

    private Reply productPurchase(Req r) {
        String phone = r.get("PHONE"), userId = r.get("USER_ID");
        int n = r.num("NUMBER", 0);
        if (r.get("NAME") == null || phone == null || r.get("ADDRESS") == null || n < 1 || r.get("PROVINCE_ID") == null) {
            return fail(1001, "请填写完整的申购信息");
        }
        if (find(productPurchases, p -> "2001".equals(p.STATUS)
                && (phone.equals(p.PHONE) || userId != null && userId.equals(p.USER_ID))) != null) {
            return fail(1005, "您的申请正在处理，不能重复申请!");
        }
        if (!checkSms(phone, "purchase", r.get("vCode"))) {
            return fail(1003, "验证码错误或已过期");
        }
        User u = user(userId);
        ProductPurchase p = new ProductPurchase();
        p.PURCHASE_NUMBER = "SG" + System.currentTimeMillis() + (100 + random.nextInt(900));
        p.USER_ID = userId;
        p.PARTNER_ID = u == null ? null : CUSTOMER.equals(u.ROLE_ID) ? u.PARTNER_ID : u.USER_ID;
        p.NAME = r.get("NAME");
        p.PHONE = phone;
        p.ADDRESS = r.get("ADDRESS");
        p.MACHINE_TYPE = or(r.get("MACHINE_TYPE"), "10101");
        p.PROVINCE_ID = r.get("PROVINCE_ID");
        p.CITY_ID = r.get("CITY_ID");
        p.AREA_ID = r.get("AREA_ID");
        p.PURCHASE_STATUS = r.get("PURCHASE_STATUS");
        p.STATUS = "2001";
        p.NUMBER = n;
        p.CREATE_TIME = System.currentTimeMillis();
        productPurchases.add(p);
        return ok("申购成功", null);
    }

    private Reply getApplyInfo(Req r) {
        Application a = latest(applications, x -> x.USER_ID.equals(r.get("USER_ID")));
        return ok("查询成功", a == null ? null : obj("USER_ID", a.USER_ID, "NAME", a.NAME, "PHONE", a.PHONE,
                "WECHAT", a.WECHAT, "ALIPAY", a.ALIPAY, "ID_NUMBER", a.ID_NUMBER,
                "ID_CARD_POSITIVE_IMG", a.ID_CARD_POSITIVE_IMG, "ID_CARD_OPOSITIVE_IMG", a.ID_CARD_OPOSITIVE_IMG));
    }

    private Reply getPIdByCId(Req r) {
        User u = user(r.get("USER_ID"));
        return u == null ? fail(1004, "用户不存在") : ok("查询成功", obj("PARTNER_ID", bound(u) ? u.PARTNER_ID : "0"));
    }

    private Reply applyPartner(Req r) {
        User u = user(r.get("USER_ID"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        if (!CUSTOMER.equals(u.ROLE_ID)) {
            return fail(1005, "您已是合伙人");
        }
        if (find(applications, a -> a.USER_ID.equals(u.USER_ID) && "PENDING".equals(a.STATE)) != null) {
            return fail(1005, "您的申请正在审核中,请勿重复提交");
        }
        if (r.get("NAME") == null || r.get("PHONE") == null || r.get("ID_NUMBER") == null
                || r.get("ID_CARD_POSITIVE_IMG") == null || r.get("ID_CARD_OPOSITIVE_IMG") == null) {
            return fail(1001, "请填写完整的申请信息并上传身份证照片");
        }
        Application a = new Application();
        a.USER_ID = u.USER_ID;
        a.NAME = r.get("NAME");
        a.PHONE = r.get("PHONE");
        a.WECHAT = r.get("WECHAT");
        a.ALIPAY = r.get("ALIPAY");
        a.ID_NUMBER = r.get("ID_NUMBER");
        a.ID_CARD_POSITIVE_IMG = r.get("ID_CARD_POSITIVE_IMG");
        a.ID_CARD_OPOSITIVE_IMG = r.get("ID_CARD_OPOSITIVE_IMG");
        a.STATE = "PENDING";
        a.CREATE_TIME = System.currentTimeMillis();
        applications.add(a);
        return ok("提交申请成功", null);
    }

    private Reply getPartnerUpdateInfo(Req r) {
        User u = user(r.get("PARTNER_ID"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        PartnerUpdate p = latest(partnerUpdates, x -> x.PARTNER_ID.equals(u.USER_ID));
        if (p != null && "PENDING".equals(p.APPROVAL_STATE)) {
            return ok("查询成功", p);
        }
        PartnerUpdate now = new PartnerUpdate();
        now.PARTNER_ID = u.USER_ID;
        now.NAME = u.NAME;
        now.NEW_PHONE = u.PHONE;
        now.NEW_WECHAT = u.WECHAT;
        now.NEW_ALIPAY = u.ALIPAY;
        now.NEW_BANK_CARD = u.BANK_CARD;
        now.NEW_BANK_CARD_NUMBER = u.BANK_CARD_NUMBER;
        now.IDCARD = u.IDCARD;
        now.NEW_ID_CARD_FRONT = u.ID_CARD_FRONT;
        now.NEW_ID_CARD_BACK = u.ID_CARD_BACK;
        now.APPROVAL_STATE = p == null ? null : p.APPROVAL_STATE;
        return ok("查询成功", now);
    }

    private Reply auditPartnerInfo(Req r) {
        User u = user(r.get("PARTNER_ID"));
        if (u == null) {
            return fail(1004, "用户不存在");
        }
        partnerUpdates.removeIf(x -> x.PARTNER_ID.equals(u.USER_ID) && "PENDING".equals(x.APPROVAL_STATE));
        PartnerUpdate p = new PartnerUpdate();
        p.PARTNER_ID = u.USER_ID;
        p.NAME = r.get("NAME");
        p.NEW_PHONE = r.get("NEW_PHONE");
        p.NEW_WECHAT = r.get("NEW_WECHAT");
        p.NEW_ALIPAY = r.get("NEW_ALIPAY");
        p.NEW_BANK_CARD = r.get("NEW_BANK_CARD");
        p.NEW_BANK_CARD_NUMBER = r.get("NEW_BANK_CARD_NUMBER");
        p.IDCARD = or(r.get("IDCARD"), u.IDCARD);
        p.NEW_ID_CARD_FRONT = or(r.get("NEW_ID_CARD_FRONT"), u.ID_CARD_FRONT);
        p.NEW_ID_CARD_BACK = or(r.get("NEW_ID_CARD_BACK"), u.ID_CARD_BACK);
        p.APPROVAL_STATE = "PENDING";
        partnerUpdates.add(p);
        return ok("提交成功", null);
    }

    private Reply inviteFriends(Req r) {
        String inviterId = or(r.get("INVITER_ID"), "");
        User inviter = find(users, u -> inviterId.equals(u.USER_ID) || inviterId.equals(u.ENTERPRISE_ID));
        User invitee = user(r.get("INVITEE_ID"));
        if (inviter == null || invitee == null) {
            return fail(1004, inviter == null ? "邀请人不存在" : "用户不存在");
        }
        if (inviter == invitee) {
            return fail(1001, "不能邀请自己");
        }
        boolean binds = CUSTOMER.equals(invitee.ROLE_ID) && !CUSTOMER.equals(inviter.ROLE_ID);
        if (binds && inviter.USER_ID.equals(invitee.PARTNER_ID)) {
            return fail(1005, "您已绑定该合伙人");
        }
        if (binds && bound(invitee)) {
            return fail(1005, "您已绑定其他合伙人");
        }
        Invitation i = new Invitation();
        i.INVITER_ID = inviter.USER_ID;
        i.INVITER_ROLE_ID = inviter.ROLE_ID;
        i.INVITEE_ID = invitee.USER_ID;
        i.INVITEE_ROLE_ID = invitee.ROLE_ID;
        i.CREATE_TIME = System.currentTimeMillis();
        invitations.add(i);
        if (binds) {
            bind(invitee, inviter.USER_ID);
        }
        return ok("邀请成功", null);
    }

    // ---- content ----

    private Reply getHelpDocument(Req r) {
        Help h = help.get(or(r.get("POSITION"), ""));
        return h == null ? fail(1004, "暂无该文档")
                : ok("查询成功", obj("URL", "help/" + h.POSITION + ".html", "TITLE", h.TITLE, "POSITION", h.POSITION, "COVER", h.COVER));
    }

    // ---- helpers ----

    /** The user as the get*Info calls and logins show it (never the password). */
    private Map<String, Object> profile(User u, boolean withToken) {
        return obj("USER_ID", u.USER_ID, "PHONE", u.PHONE, "NIKE_NAME", u.NIKE_NAME, "NAME", u.NAME, "INTEGRAL", u.INTEGRAL,
                "HEAD_IMG", u.HEAD_IMG, "SEX", u.SEX, "BIRTHDAY", u.BIRTHDAY, "ADDRESS_DETAIL", u.ADDRESS_DETAIL,
                "WECHAT", u.WECHAT, "EMAIL", u.EMAIL, "IDCARD", u.IDCARD, "PROVINCE_ID", u.PROVINCE_ID,
                "CITY_ID", u.CITY_ID, "AREA_ID", u.AREA_ID, "ROLE_ID", u.ROLE_ID, "ENTERPRISE_ID", u.ENTERPRISE_ID,
                "UNIONID", u.UNIONID, "TOKEN", withToken ? u.TOKEN : null);
    }

    /** Copies the editable profile fields present in the call; NAME, set by the app's name dialog, is also the nickname. */
    private void applyProfile(User u, Req r) {
        String nick = r.get("NIKE_NAME"), name = r.get("NAME");
        if (name != null && !name.equals(u.NAME)) {
            u.NAME = name;
            if (nick == null || nick.equals(u.NIKE_NAME)) {
                nick = name;
            }
        }
        u.NIKE_NAME = or(nick, u.NIKE_NAME);
        u.SEX = or(r.get("SEX"), u.SEX);
        u.BIRTHDAY = or(r.get("BIRTHDAY"), u.BIRTHDAY);
        u.EMAIL = or(r.get("EMAIL"), u.EMAIL);
        u.WECHAT = or(r.get("WECHAT"), u.WECHAT);
        u.PROVINCE_ID = or(r.get("PROVINCE_ID"), u.PROVINCE_ID);
        u.CITY_ID = or(r.get("CITY_ID"), u.CITY_ID);
        u.AREA_ID = or(r.get("AREA_ID"), u.AREA_ID);
        u.ADDRESS_DETAIL = or(r.get("ADDRESS_DETAIL"), u.ADDRESS_DETAIL);
        u.HEAD_IMG = or(r.get("HEAD_IMG"), u.HEAD_IMG);
    }

    private Map<String, Object> deviceInfo(Device d) {
        return obj("USER_ID", d.PARTNER_ID, "DEVICE_NUM", d.DEVICE_NUM, "PROVINCE_ID", d.PROVINCE_ID, "CITY_ID", d.CITY_ID,
                "AREA_ID", d.AREA_ID, "ADDRESS", d.ADDRESS, "STATUS", d.STATUS, "RESERVE_PHONE", d.RESERVE_PHONE,
                "EQUIPMENT_ID", d.EQUIPMENT_ID, "NAME", d.NAME);
    }

    /** The order's contact: the customer's own profile when the customer uses the app, else what the order holds. */
    private Map<String, Object> customerInfo(MachineOrder o) {
        User c = user(o.CUSTOMER_ID);
        if (c != null) {
            return obj("NAME", or(c.NAME, c.NIKE_NAME), "PHONE", c.PHONE, "ADDRESS_DETAIL", c.ADDRESS_DETAIL,
                    "PROVINCE_ID", c.PROVINCE_ID, "CITY_ID", c.CITY_ID, "AREA_ID", c.AREA_ID);
        }
        return new LinkedHashMap<>(o.customerInfo == null ? Map.of() : o.customerInfo);
    }

    static String deviceTypeName(String type) {
        return "10101".equals(type) ? "家庭机" : "10102".equals(type) ? "共享机" : "定制机";
    }

    private Reply smsTo(String phone, String purpose, boolean mustExist) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            return fail(1001, "请输入正确的手机号");
        }
        boolean exists = userByPhone(phone) != null;
        if (mustExist && !exists) {
            return fail(1004, "该手机号未注册");
        }
        if (!mustExist && exists && !"purchase".equals(purpose)) {
            return fail(1005, "该手机号已注册");
        }
        Sms s = new Sms();
        s.code = String.valueOf(100000 + random.nextInt(900000));
        s.expires = System.currentTimeMillis() + SMS_LIFE;
        sms.put(purpose + ":" + phone, s);
        lastSms.put(phone, s.code);
        // The code is printed to standard output and kept in lastSms for tests, instead of being
        // sent to the phone as a text message.
        System.out.println("[stand-in SMS] to " + phone + " (" + purpose + "): " + s.code);
        return ok("验证码已发送", null);
    }

    /** True and spends the code when it is the live code of this phone and purpose. */
    private boolean checkSms(String phone, String purpose, String code) {
        Sms s = sms.get(purpose + ":" + phone);
        if (s == null || code == null || !s.code.equals(code) || s.expires < System.currentTimeMillis()) {
            return false;
        }
        sms.remove(purpose + ":" + phone);
        return true;
    }

    private void issueToken(User u) {
        u.TOKEN = newId();
        u.TOKEN_ROLE_ID = u.ROLE_ID;
    }

    private boolean tokenOk(User u, Req r) {
        return r.get("TOKEN") != null && r.get("TOKEN").equals(u.TOKEN);
    }

    private static boolean bound(User u) {
        return u.PARTNER_ID != null && !u.PARTNER_ID.isEmpty() && !"0".equals(u.PARTNER_ID);
    }

    private void bind(User u, String partnerId) {
        u.PARTNER_ID = partnerId;
        u.BIND_TIME = System.currentTimeMillis();
    }

    private User newUser(String role) {
        User u = new User();
        u.USER_ID = newId();
        u.ROLE_ID = role;
        u.CREATE_TIME = System.currentTimeMillis();
        users.add(u);
        return u;
    }

    private User user(String id) {
        return id == null ? null : find(users, u -> id.equals(u.USER_ID));
    }

    private Device device(String equipmentId) {
        return equipmentId == null ? null : find(devices, d -> d.EQUIPMENT_ID.equalsIgnoreCase(equipmentId.trim()));
    }

    private static boolean matches(User u, String[] words) {
        for (String w : words) {
            if (!(contains(u.NIKE_NAME, w) || contains(u.NAME, w) || contains(u.PHONE, w))) {
                return false;
            }
        }
        return true;
    }

    private static boolean contains(String s, String w) {
        return s != null && s.contains(w);
    }

    private static List<DailyRecord> newestFirst(List<DailyRecord> list) {
        list.sort(Comparator.comparingLong((DailyRecord x) -> x.RUNNING_TIME).reversed());
        return list;
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).collect(Collectors.toCollection(ArrayList::new));
    }

    private static <T> T find(List<T> list, Predicate<T> p) {
        return list.stream().filter(p).findFirst().orElse(null);
    }

    private static <T> T latest(List<T> list, Predicate<T> p) {
        List<T> found = filter(list, p);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** Page shape 1: {CurrentPage, TotalPage, list}; pages are 1-based, showCount defaults to 10. */
    private static <T> Map<String, Object> page1(List<T> all, Req r, Function<T, Object> item) {
        int[] p = paging(all.size(), r);
        return obj("CurrentPage", p[0], "TotalPage", p[1], "list", slice(all, p, item));
    }

    /** Page shape 2: {page: {currentPage, totalPage}, datalist}. */
    private static <T> Map<String, Object> page2(List<T> all, Req r, Function<T, Object> item) {
        int[] p = paging(all.size(), r);
        return obj("page", obj("currentPage", p[0], "totalPage", p[1]), "datalist", slice(all, p, item));
    }

    private static int[] paging(int total, Req r) {
        int page = Math.max(1, r.num("CurrentPage", r.num("currentPage", 1)));
        int size = Math.max(1, r.num("showCount", 10));
        return new int[]{page, Math.max(1, (total + size - 1) / size), size};
    }

    private static <T> List<Object> slice(List<T> all, int[] p, Function<T, Object> item) {
        int from = Math.min(all.size(), (p[0] - 1) * p[2]);
        return all.subList(from, Math.min(all.size(), from + p[2])).stream().map(item).collect(Collectors.toList());
    }

    /** An ordered JSON object from key/value pairs, leaving out null values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                m.put((String) kv[i], kv[i + 1]);
            }
        }
        return m;
    }

    private static String or(String a, String b) {
        return a != null && !a.isEmpty() ? a : b;
    }

    private static Reply ok(String msg, Object data) {
        return new Reply(1, msg, data);
    }

    private static Reply fail(int code, String msg) {
        return new Reply(code, msg, null);
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** How seed passwords are stored: what PasswordUtils.getSha1(phone, password) sends, sha1 hex of phone + password. */
    static String passwordHash(String phone, String password) {
        return sha1(phone + password);
    }

    static String sha1(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
