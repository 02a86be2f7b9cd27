/*
 * Stand-in for the app update back end (part "network, connection, config, update"): the newer
 * version the start-up info offers (StandInServer.state "main.upgrade", read by
 * MainPageEndpoints), the settings' version check (CHECK_PATH, latest unless a version is offered)
 * and the package download it points at. State: "update.package" (byte[]).
 * offer(...) publishes a version; the system property "starstar.upgrade" (a title) publishes one
 * when the server starts.
 */
package com.ixvivo.starstar.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class UpdateEndpoints {

    public static final String PACKAGE_PATH = "/app/upgrade/package";
    public static final String CHECK_PATH = "/api/public/check_version";

    private UpdateEndpoints() {
    }

    public static void install(StandInServer s) {
        s.route(PACKAGE_PATH, request -> {
            Object pkg = s.state.get("update.package");
            return pkg instanceof byte[] ? pkg : new byte[0];
        });
        s.route(CHECK_PATH, request -> {
            Object offered = s.state.get("main.upgrade");
            if (!(offered instanceof JSONObject)) {
                return StandInServer.ok("isLastest", true);
            }
            JSONObject upgrade = (JSONObject) offered;
            return StandInServer.ok("isLastest", false, "version", upgrade.optString("title"),
                    "title", upgrade.optString("title"), "desc", upgrade.optString("content"),
                    "url", upgrade.optString("url"), "isForce", upgrade.optInt("is_force"),
                    "md5", md5((byte[]) s.state.get("update.package")), "upID", 1,
                    "confirmDesc", "Update", "cancelDesc", "Later");
        });
        String title = System.getProperty("starstar.upgrade");
        if (title != null && !title.isEmpty()) {
            offer(s, title, "A newer version is ready.", ("stand-in package " + title).getBytes(StandardCharsets.UTF_8), false);
        }
    }

    private static String md5(byte[] data) throws java.security.NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Offers a newer version whose package the download endpoint serves. */
    public static JSONObject offer(StandInServer s, String title, String content, byte[] pkg, boolean force) {
        s.state.put("update.package", pkg);
        JSONObject upgrade = new JSONObject();
        LongConnStandIn.put(upgrade, "enable", 1);
        LongConnStandIn.put(upgrade, "is_force", force ? 1 : 0);
        LongConnStandIn.put(upgrade, "title", title);
        LongConnStandIn.put(upgrade, "content", content);
        LongConnStandIn.put(upgrade, "url", s.baseUrl() + PACKAGE_PATH);
        s.state.put("main.upgrade", upgrade);
        return upgrade;
    }
}
