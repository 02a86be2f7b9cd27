/*
 * Stand-in for the app update back end (part "network, connection, config, update"): the newer
 * version the start-up info offers (StandInServer.state "main.upgrade", read by
 * MainPageEndpoints) and the package download it points at. State: "update.package" (byte[]).
 * offer(...) publishes a version; the system property "starstar.upgrade" (a title) publishes one
 * when the server starts.
 */
package com.ixvivo.starstar.standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class UpdateEndpoints {

    public static final String PACKAGE_PATH = "/app/upgrade/package";

    private UpdateEndpoints() {
    }

    public static void install(StandInServer s) {
        s.route(PACKAGE_PATH, request -> {
            Object pkg = s.state.get("update.package");
            return pkg instanceof byte[] ? pkg : new byte[0];
        });
        String title = System.getProperty("starstar.upgrade");
        if (title != null && !title.isEmpty()) {
            offer(s, title, "A newer version is ready.", ("stand-in package " + title).getBytes(StandardCharsets.UTF_8), false);
        }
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
