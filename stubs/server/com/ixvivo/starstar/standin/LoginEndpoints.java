/*
 * Stand-in for the back end's account endpoints that the login part uses: SMS code, phone
 * login/registration, QQ and WeChat login, phone binding (kept on the asker's profile too), visitor id, token refresh, the
 * registration profile, the stars recommended to a new user and joining them, the first-login
 * link, the profile step after phone login (update_info, then the recommended rooms: none are
 * recommended), the startup/collect config calls the launch screen makes, and the file upload the
 * registration avatar goes through (upload token, then a PUT of the file, read back by its url). State in memory.
 * Entry point: LoginEndpoints.install(StandInServer.start()).
 */
package com.ixvivo.starstar.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoginEndpoints {

    /** The error code the SMS checks answer with. */
    public static final int WRONG_CAPTCHA = 1101;

    /** One account: found by phone, by QQ token or by WeChat code. */
    public static final class Account {
        public final int uid;
        public String phone = "";
        public String nickname = "";
        public String avatar = "";
        public String birthday = "";
        public int gender;
        /** 1 once the registration profile was submitted. */
        public int registerState;
        public String accessToken;
        public String refreshToken;
        public final List<Object> joinedStars = new ArrayList<>();

        Account(int uid) {
            this.uid = uid;
        }
    }

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Account> byKey = new ConcurrentHashMap<>();
    private final Map<String, Account> byToken = new ConcurrentHashMap<>();
    private final AtomicInteger nextUid = new AtomicInteger(10001);
    private final AtomicInteger nextVisitor = new AtomicInteger(1);
    /** Uploaded files by key. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger nextFile = new AtomicInteger(1);
    private volatile Account last;

    private LoginEndpoints() {
    }

    /** Registers the routes on the server; the endpoints' state is kept in server.state["login"]. */
    public static LoginEndpoints install(StandInServer s) {
        LoginEndpoints e = new LoginEndpoints();
        s.state.put("login", e);
        s.route("/api/v1/account/send_captcha", e::sendCaptcha);
        s.route("/api/v1/account/login_with_phone", e::loginWithPhone);
        s.route("/api/v1/account/login_with_qq", r -> e.loginThirdParty("qq:" + r.param("access_token")));
        s.route("/api/v1/account/login_with_wechat", r -> e.loginThirdParty("wx:" + r.param("code")));
        s.route("/api/v1/account/bind_phone", r -> e.bindPhone(r, s));
        s.route("/api/v1/account/visitor/id", r -> data(obj("vid", "visitor" + e.nextVisitor.getAndIncrement())));
        s.route("/api/v1/auth/refresh_token", e::refreshToken);
        s.route("/api/user/update_info", r -> e.updateInfo(r, s));
        s.route("/api/link/get_recommend", r -> StandInServer.ok("lives", new JSONArray(), "jump_url", ""));
        s.route("/api/v1/star/newbie_recommends", e::newbieRecommends);
        s.route("/api/v2/homepage/get_recommend_link", r -> data(obj("scheme_url", "")));
        s.route("/api/v1/upload/token", r -> e.uploadToken(r, s.baseUrl()));
        s.route("/upload/file", e::file);
        return e;
    }

    /** The code last sent to this phone (what the user would read in the SMS), or null. */
    public String codeFor(String phone) {
        return codes.get(phone);
    }

    public Account accountOf(String phone) {
        return byKey.get("phone:" + phone);
    }

    private Object sendCaptcha(HttpStandIn.Request r) {
        String phone = r.param("phone");
        if (phone.isEmpty()) {
            return HttpStandIn.error(1100, "手机号不能为空");
        }
        // The code is made from the number sent, so the same phone always gets the same code.
        String code = String.format("%04d", Math.abs(phone.hashCode()) % 10000);
        codes.put(phone, code);
        return data(obj());
    }

    private boolean captchaOk(HttpStandIn.Request r) {
        String sent = codes.get(r.param("phone"));
        String typed = r.param("captcha");
        // The app sends the code as a number, so "0123" arrives as 123.
        return sent != null && !typed.isEmpty() && Integer.parseInt(sent) == Integer.parseInt(typed);
    }

    private Object loginWithPhone(HttpStandIn.Request r) {
        if (!captchaOk(r)) {
            return HttpStandIn.error(WRONG_CAPTCHA, "验证码错误");
        }
        String phone = r.param("phone");
        boolean isNew = !byKey.containsKey("phone:" + phone);
        Account a = byKey.computeIfAbsent("phone:" + phone, k -> newAccount());
        a.phone = phone;
        return data(user(login(a), isNew));
    }

    private Object loginThirdParty(String key) {
        boolean isNew = !byKey.containsKey(key);
        Account a = byKey.computeIfAbsent(key, k -> newAccount());
        return data(user(login(a), isNew));
    }

    /** Binds the phone to the asking user: on its account, and on its profile where the profile part keeps one (its account info reads it there). */
    private Object bindPhone(HttpStandIn.Request r, StandInServer s) {
        if (!captchaOk(r)) {
            return HttpStandIn.error(WRONG_CAPTCHA, "验证码错误");
        }
        Account a = current(r);
        int uid = r.param("uid").isEmpty() ? (a == null ? 0 : a.uid) : Integer.parseInt(r.param("uid"));
        if (uid == 0) {
            return HttpStandIn.error(1102, "未登录");
        }
        if (a != null && a.uid == uid) {
            a.phone = r.param("phone");
            byKey.put("phone:" + a.phone, a);
        }
        Object profiles = s.state.get("profile");
        if (profiles instanceof ProfileEndpoints) {
            LongConnStandIn.put(((ProfileEndpoints) profiles).profile(uid), "phone", r.param("phone"));
        }
        return data(obj());
    }

    private Object refreshToken(HttpStandIn.Request r) {
        Account a = byToken.get(r.param("refresh_token"));
        if (a == null) {
            return HttpStandIn.error(1103, "登录已过期");
        }
        login(a);
        return data(obj("access_token", a.accessToken, "refresh_token", a.refreshToken));
    }

    Object setProfile(HttpStandIn.Request r) {
        Account a = current(r);
        if (a == null) {
            return HttpStandIn.error(1102, "未登录");
        }
        a.nickname = r.param("nickname");
        a.avatar = r.param("avatar");
        a.birthday = r.param("birthday");
        a.gender = r.param("gender").isEmpty() ? 0 : Integer.parseInt(r.param("gender"));
        a.registerState = 1;
        return data(user(a, false));
    }

    /** Sets the caller's nick, gender and birth: on its account, and on its profile where the profile part keeps one. */
    private Object updateInfo(HttpStandIn.Request r, StandInServer s) {
        Account a = current(r);
        int uid = r.param("uid").isEmpty() ? (a == null ? 0 : a.uid) : Integer.parseInt(r.param("uid"));
        if (uid == 0) {
            return HttpStandIn.error(1102, "未登录");
        }
        int gender = r.param("gender").isEmpty() ? 0 : Integer.parseInt(r.param("gender"));
        if (a != null && a.uid == uid) {
            a.nickname = r.param("nick");
            a.gender = gender;
            a.birthday = r.param("birth");
        }
        Object profiles = s.state.get("profile");
        if (profiles instanceof ProfileEndpoints) {
            JSONObject profile = ((ProfileEndpoints) profiles).profile(uid);
            LongConnStandIn.put(profile, "nickname", r.param("nick"));
            LongConnStandIn.put(profile, "gender", gender);
            LongConnStandIn.put(profile, "birthday", r.param("birth"));
        }
        return StandInServer.ok();
    }

    /** One destination per resource sent: a PUT url on this server that keeps the file, and the url it is read from. */
    private Object uploadToken(HttpStandIn.Request r, String base) {
        JSONArray resources = r.json().optJSONArray("resource");
        if (resources == null || resources.length() == 0) {
            return HttpStandIn.error(1104, "没有要上传的文件");
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < resources.length(); i++) {
            JSONObject resource = resources.optJSONObject(i);
            String url = base + "/upload/file?key=" + nextFile.getAndIncrement() + "_" + resource.optString("task");
            list.put(obj("method", "PUT", "url", url, "effect_url", url, "md5", resource.optString("md5"), "headers", obj()));
        }
        return data(obj("list", list));
    }

    /** PUT keeps the body under its key; GET answers it. */
    private Object file(HttpStandIn.Request r) {
        String key = r.param("key");
        if ("PUT".equals(r.method)) {
            files.put(key, r.bodyBytes);
            return StandInServer.ok();
        }
        byte[] bytes = files.get(key);
        return bytes != null ? bytes : HttpStandIn.error(404, "no such file");
    }

    private Object newbieRecommends(HttpStandIn.Request r) {
        int after = r.param("after").isEmpty() ? 0 : Integer.parseInt(r.param("after"));
        int count = r.param("count").isEmpty() ? 20 : Integer.parseInt(r.param("count"));
        int total = 30;
        JSONArray list = new JSONArray();
        for (int id = after + 1; id <= Math.min(total, after + count); id++) {
            list.put(obj("id", id, "name", "星球" + id, "cover", "", "cover_bg_color", "#EEEEEE"));
        }
        int before = Math.min(total, after + count);
        return data(obj("list", list, "paging", obj("before", before, "has_more", before < total)));
    }

    Object joinStars(HttpStandIn.Request r) {
        Account a = current(r);
        if (a == null) {
            return HttpStandIn.error(1102, "未登录");
        }
        JSONArray ids = r.json().optJSONArray("star_ids");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            a.joinedStars.add(ids.opt(i));
        }
        return data(obj());
    }

    /** The caller: by the uid the request carries, else the account that logged in last. */
    private Account current(HttpStandIn.Request r) {
        String uid = r.param("uid");
        if (!uid.isEmpty()) {
            for (Account a : byKey.values()) {
                if (String.valueOf(a.uid).equals(uid)) {
                    return a;
                }
            }
        }
        return last;
    }

    private Account newAccount() {
        return new Account(nextUid.getAndIncrement());
    }

    private Account login(Account a) {
        if (a.refreshToken != null) {
            byToken.remove(a.refreshToken);
        }
        a.accessToken = "at" + a.uid + "_" + System.nanoTime();
        a.refreshToken = "rt" + a.uid + "_" + System.nanoTime();
        byToken.put(a.refreshToken, a);
        last = a;
        return a;
    }

    private static JSONObject user(Account a, boolean isNew) {
        return obj("uid", a.uid, "nickname", a.nickname, "avatar", a.avatar, "gender", a.gender,
                "birthday", a.birthday, "access_token", a.accessToken, "refresh_token", a.refreshToken,
                "is_first_login", isNew ? 1 : 0, "need_bind_phone", a.phone.isEmpty() ? 1 : 0,
                "register_state", a.registerState, "registerRewardGold", 0);
    }

    static JSONObject data(Object data) {
        return StandInServer.ok("data", data);
    }

    static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            LongConnStandIn.put(o, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }
}
