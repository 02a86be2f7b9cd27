/*
 * Stand-in for the back end's third-party code login of the other version (LoginDialogActivity's
 * WeChat login: App/api/user/account/code_login with platform and code). One account per platform
 * and code, kept in memory; an account in its cancel period answers 2010 with its uid until the
 * request carries that uid as cancel_unregister_uid, which ends the cancellation.
 * Entry point: LaunchEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import java.security.MessageDigest;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class LaunchEndpoints {

    public static final int IN_CANCEL_PERIOD = 2010;

    private final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private final Set<Integer> cancelling = ConcurrentHashMap.newKeySet();
    private final AtomicInteger nextUid = new AtomicInteger(40001);

    private LaunchEndpoints() {
    }

    /** Registers the routes; the state is kept in server.state["launch"]. */
    public static LaunchEndpoints install(StandInServer s) {
        LaunchEndpoints e = new LaunchEndpoints();
        s.state.put("launch", e);
        s.route("/api/user/account/code_login", e::codeLogin);
        return e;
    }

    /** The uid of the account that platform's code logs into, or 0 before its first login. */
    public int uidOf(String platform, String code) {
        return uids.getOrDefault(platform + ":" + code, 0);
    }

    /** Puts the account into its cancel period, as a cancellation request would. */
    public void startCancel(int uid) {
        cancelling.add(uid);
    }

    private Object codeLogin(HttpStandIn.Request r) {
        boolean isNew = !uids.containsKey(r.param("platform") + ":" + r.param("code"));
        int uid = uids.computeIfAbsent(r.param("platform") + ":" + r.param("code"), k -> nextUid.getAndIncrement());
        if (cancelling.contains(uid) && !String.valueOf(uid).equals(r.param("cancel_unregister_uid"))) {
            org.json.JSONObject answer = HttpStandIn.error(IN_CANCEL_PERIOD, "账号注销中");
            LongConnStandIn.put(answer, "uid", uid);
            return answer;
        }
        cancelling.remove(uid);
        String session = "s" + uid;
        // the secret the app checks: the MD5 of its salted session and uid
        return StandInServer.ok("uid", uid, "session", session, "first_login", isNew, "phone", "",
                "secret", md5("IKLOGIN#SALT_PREFIX_PLACEHOLDER#" + session + "#" + uid + "#SALT_SUFFIX_PLACEHOLDER"));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
