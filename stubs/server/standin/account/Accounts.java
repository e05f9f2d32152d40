// Stand-in for the app's account and config server (not the real service): accounts, SMS codes,
// sign-in and session codes, kept in memory. Sign-in is not rebuilt; it only lets the app's code run.
package standin.account;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import standin.account.AccountServer.Request;

/**
 * Accounts come from the data file's "users" (account, password, nickName, ...) and from sign-ups.
 * An SMS code is six random digits, kept per phone for five minutes and logged; tests read it with
 * AccountServer.smsCode(phone). Each sign-in makes a new session code.
 */
final class Accounts {

    /** The app's guest account (APIConfig.getGuestAccount()); it signs in with any password. */
    static final String GUEST_ACCOUNT = "10000000000";

    /**
     * What login replies send as extend.androidVersion (the version "under review"). The app grants
     * every licence and runs as its review build when this equals its own version, so it is never a
     * version: see reviewVersion.
     */
    static final String NOT_A_VERSION = "0";

    static final int WRONG_CODE = 1001;
    static final int WRONG_PASSWORD = 1002;
    static final int NO_ONE_KEY = 1003;
    static final int CODE_EXPIRED = 1004;
    static final int WX_NOT_BOUND = 1005;
    static final int NO_WECHAT = 1006;
    static final int ACCOUNT_EXISTS = 1007;
    /** The app's own session-expired code (AbstractModel.CODE_SESSION_EXPIRED, H5 sessionCodeExpire). */
    static final int BAD_SESSION = 1031;

    private static final long CODE_LIFE_MS = TimeUnit.MINUTES.toMillis(5);

    private final AccountServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Map<String, Sms> codes = new LinkedHashMap<>();
    private long nextId = 1001;

    /** One account. Its JSON form is built by info(). */
    static final class User {
        long id;
        String account;
        String password;
        String nickName;
        String name;
        String pic;
        int level;
        int signAgreement;
        String registerChannel;
        String beginDate;
        String openId;
        String introduction = "";
        long leCoin;
    }

    private static final class Sms {
        final String code;
        final int type;
        final long expiresAt;

        Sms(String code, int type, long expiresAt) {
            this.code = code;
            this.type = type;
            this.expiresAt = expiresAt;
        }
    }

    Accounts(AccountServer server) {
        this.server = server;
        for (JsonElement e : server.content.array("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = create(Content.str(o, "account"), "data");
            u.password = Content.str(o, "password");
            if (o.has("nickName")) u.nickName = Content.str(o, "nickName");
            if (o.has("name")) u.name = Content.str(o, "name");
            if (o.has("pic")) u.pic = Content.str(o, "pic");
            u.level = o.has("level") ? o.get("level").getAsInt() : 0;
            u.signAgreement = o.has("signAgreement") ? o.get("signAgreement").getAsInt() : 0;
            u.leCoin = o.has("leCoin") ? o.get("leCoin").getAsLong() : 0;
        }
    }

    void register() {
        server.route("auth/sms/send", this::sendSms);
        server.route("auth/sms/check", r -> {
            int code = check(r.str("mobile"), r.str("verifyCode"), false);
            return code == 0 ? AccountServer.ok(null) : AccountServer.fail(code, codeMessage(code));
        });
        server.route("auth/register/mobile", this::registerWithPassword);
        server.route("auth/register", this::registerAndLogin);
        server.route("auth/pwd/reset", this::resetPassword);
        server.route("auth/account/cancel", this::cancel);
        server.route("auth/login", r -> passwordLogin(r, r.str("mobile"), r.str("pwd")));
        server.route("auth/login/customer", r -> passwordLogin(r, r.str("loginName"), r.str("password")));
        server.route("auth/login/oem", r -> passwordLogin(r, r.str("loginName"), r.str("password")));
        server.route("auth/login/mobile", this::codeLogin);
        server.route("auth/login/guest", r -> AccountServer.ok(loginRes(r, guest())));
        server.route("auth/login/wx", this::wxLogin);
        server.route("auth/wx/accessToken", r -> AccountServer.fail(NO_WECHAT, "WeChat is not available here"));
        server.route("auth/wx/userInfo", r -> AccountServer.fail(NO_WECHAT, "WeChat is not available here"));
        server.route("user/info", r -> {
            User u = user(r);
            if (u == null) return AccountServer.fail(BAD_SESSION, "登录已失效，请重新登录");
            JsonObject data = new JsonObject();
            data.add("customerInfo", info(u, null));
            return AccountServer.ok(data);
        });
        server.route("user/modifyInfo", this::modifyInfo);
        server.route("user/leCoin", r -> {
            User u = user(r);
            if (u == null) return AccountServer.fail(BAD_SESSION, "登录已失效，请重新登录");
            JsonObject data = new JsonObject();
            data.addProperty("balance", String.valueOf(u.leCoin));
            return AccountServer.ok(data);
        });
        server.route("user/modifyHeader", r -> {
            User u = user(r);
            if (u == null) return AccountServer.fail(BAD_SESSION, "登录已失效，请重新登录");
            synchronized (this) { u.pic = r.str("pic"); }
            return AccountServer.ok(null);
        });
        server.route("cus/sign_agreement", r -> {
            User u = user(r);
            if (u == null) return AccountServer.fail(BAD_SESSION, "登录已失效，请重新登录");
            synchronized (this) { u.signAgreement = 1; }
            return AccountServer.ok(null);
        });
    }

    //<editor-fold desc="what the other parts use">
    /** The account of the request's session code, or null. */
    synchronized User user(Request r) {
        String account = sessions.get(r.session());
        return account == null ? null : users.get(account);
    }

    synchronized String smsCode(String phone) {
        Sms sms = codes.get(phone);
        return sms == null || sms.expiresAt < System.currentTimeMillis() ? null : sms.code;
    }

    /** What login replies send as extend.androidVersion: never the app's version (versionNumber header). */
    static String reviewVersion(Request r) {
        String appVersion = r.header("versionNumber");
        return NOT_A_VERSION.equals(appVersion) ? NOT_A_VERSION + "-none" : NOT_A_VERSION;
    }
    //</editor-fold>

    //<editor-fold desc="SMS codes">
    private synchronized JsonObject sendSms(Request r) {
        String phone = r.str("mobile");
        if (!phone.matches("\\d{5,15}")) {
            return AccountServer.fail(WRONG_CODE, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, new Sms(code, r.integer("type", 0), System.currentTimeMillis() + CODE_LIFE_MS));
        // The code is never delivered to the phone, unlike the real service, which texts it to the
        // number. It is only written to the log and kept in codes, where tests read it back
        // through smsCode until it expires.
        AccountServer.log("SMS code for " + phone + " (type " + r.str("type") + "): " + code);
        return AccountServer.ok(null);
    }

    /** 0 when the code is the one sent to the phone; consume drops it then. */
    private synchronized int check(String phone, String code, boolean consume) {
        Sms sms = codes.get(phone);
        if (sms == null || sms.expiresAt < System.currentTimeMillis()) {
            return CODE_EXPIRED;
        }
        if (!sms.code.equals(code)) {
            return WRONG_CODE;
        }
        if (consume) {
            codes.remove(phone);
        }
        return 0;
    }

    private static String codeMessage(int code) {
        return code == CODE_EXPIRED ? "验证码已失效，请重新获取" : "验证码错误";
    }
    //</editor-fold>

    //<editor-fold desc="sign-up, password, cancellation">
    private synchronized JsonObject registerWithPassword(Request r) {
        String phone = r.str("mobile");
        int code = check(phone, r.str("verifyCode"), true);
        if (code != 0) return AccountServer.fail(code, codeMessage(code));
        if (users.containsKey(phone)) return AccountServer.fail(ACCOUNT_EXISTS, "该手机号已注册");
        create(phone, r.has("channel") ? r.str("channel") : "app").password = r.str("password");
        return AccountServer.ok(null);
    }

    private synchronized JsonObject registerAndLogin(Request r) {
        String phone = r.str("mobile");
        int code = check(phone, r.str("captcha"), true);
        if (code != 0) return AccountServer.fail(code, codeMessage(code));
        User u = users.get(phone);
        if (u == null) (u = create(phone, "app")).password = r.has("password") ? r.str("password") : null;
        return AccountServer.ok(loginRes(r, u));
    }

    private synchronized JsonObject resetPassword(Request r) {
        String phone = r.str("mobile");
        int code = check(phone, r.str("verifyCode"), true);
        if (code != 0) return AccountServer.fail(code, codeMessage(code));
        User u = users.get(phone);
        if (u == null) return AccountServer.fail(WRONG_PASSWORD, "账号不存在");
        u.password = r.str("newPwd");
        return AccountServer.ok(null);
    }

    private synchronized JsonObject cancel(Request r) {
        for (JsonElement e : r.list("accounts")) {
            String account = e.getAsString();
            if (!GUEST_ACCOUNT.equals(account) && users.remove(account) != null) {
                sessions.values().removeIf(account::equals);
                AccountServer.log("account cancelled: " + account);
            }
        }
        return AccountServer.ok(null);
    }
    //</editor-fold>

    /** type 1 nickname, 2 introduction; content must not be empty. */
    private synchronized JsonObject modifyInfo(Request r) {
        User u = user(r);
        if (u == null) return AccountServer.fail(BAD_SESSION, "登录已失效，请重新登录");
        String content = r.str("content").trim();
        if (content.isEmpty()) return AccountServer.fail(WRONG_PASSWORD, "内容不能为空");
        if (r.integer("type", 1) == 2) u.introduction = content; else u.nickName = content;
        return AccountServer.ok(null);
    }

    //<editor-fold desc="sign-in">
    private synchronized JsonObject passwordLogin(Request r, String account, String password) {
        if (GUEST_ACCOUNT.equals(account)) {
            return AccountServer.ok(loginRes(r, guest()));
        }
        User u = users.get(account);
        if (u == null || u.password == null || u.password.isEmpty()
                || !(u.password.equals(password) || md5(u.password).equalsIgnoreCase(password))) {
            return AccountServer.fail(WRONG_PASSWORD, "账号或密码错误");
        }
        return AccountServer.ok(loginRes(r, u));
    }

    /** Auto-login sends the MD5 (hex) of the stored password (LoginViewModel.login, isClearText false). */
    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized JsonObject codeLogin(Request r) {
        if ("2".equals(r.str("platform"))) {
            return AccountServer.fail(NO_ONE_KEY, "不支持一键登录");
        }
        String phone = r.str("mobile");
        int code = check(phone, r.str("verifyCode"), true);
        if (code != 0) return AccountServer.fail(code, codeMessage(code));
        User u = users.get(phone);
        if (u == null) u = create(phone, "sms");
        if (r.has("openId")) {
            u.openId = r.str("openId");
            if (r.has("nickname")) u.nickName = r.str("nickname");
            if (r.has("picUrl")) u.pic = r.str("picUrl");
        }
        return AccountServer.ok(loginRes(r, u));
    }

    private synchronized JsonObject wxLogin(Request r) {
        String openId = r.str("openId");
        for (User u : users.values()) {
            if (!openId.isEmpty() && openId.equals(u.openId)) {
                String session = newSession(u);
                return AccountServer.ok(info(u, session));
            }
        }
        return AccountServer.fail(WX_NOT_BOUND, "微信未绑定手机号");
    }

    private User guest() {
        User u = users.get(GUEST_ACCOUNT);
        if (u == null) {
            u = create(GUEST_ACCOUNT, "guest");
            u.nickName = "游客";
        }
        return u;
    }

    /** LoginRes: {sessionCode, customerInfo, extend{androidVersion}, imInfo}. */
    private JsonObject loginRes(Request r, User u) {
        String session = newSession(u);
        JsonObject res = new JsonObject();
        res.addProperty("sessionCode", session);
        res.add("customerInfo", info(u, null));
        JsonObject extend = new JsonObject();
        extend.addProperty("androidVersion", reviewVersion(r));
        res.add("extend", extend);
        JsonObject im = new JsonObject();
        // No chat server here.
        im.addProperty("imUserName", "");
        im.addProperty("imUserPwd", "");
        res.add("imInfo", im);
        AccountServer.log("signed in " + u.account + ", session " + session);
        return res;
    }

    private String newSession(User u) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        sessions.put(sb.toString(), u.account);
        return sb.toString();
    }

    private User create(String account, String channel) {
        User u = new User();
        u.id = nextId++;
        u.account = account;
        u.nickName = account.length() > 4 ? "用户" + account.substring(account.length() - 4) : account;
        u.name = "";
        u.pic = "";
        u.registerChannel = channel;
        u.beginDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        users.put(account, u);
        return u;
    }

    /** UserInfoBean; sessionCode only for wxLogin, whose reply is the bean itself. */
    static JsonObject info(User u, String sessionCode) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("ucId", u.id);
        o.addProperty("customerId", u.id);
        o.addProperty("loginName", u.account);
        o.addProperty("account", u.account);
        o.addProperty("mobile", GUEST_ACCOUNT.equals(u.account) ? "" : u.account);
        o.addProperty("name", u.name);
        o.addProperty("nickName", u.nickName);
        o.addProperty("pic", u.pic);
        o.addProperty("userType", GUEST_ACCOUNT.equals(u.account) ? 0 : 1);
        o.addProperty("level", u.level);
        o.addProperty("registerChannel", u.registerChannel);
        o.addProperty("signAgreement", u.signAgreement);
        o.addProperty("beginDate", u.beginDate);
        o.addProperty("introduction", u.introduction);
        if (sessionCode != null) o.addProperty("sessionCode", sessionCode);
        return o;
    }
    //</editor-fold>
}
