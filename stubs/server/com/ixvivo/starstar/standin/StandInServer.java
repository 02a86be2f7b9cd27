/*
 * Stand-in for the app's whole back end (HTTP APIs and the long connection), on 127.0.0.1, state in
 * memory. start() brings up the HTTP router and the long-connection listener and sets the system
 * property "starstar.server" (read by com.pelvonia.amino.serviceinfo.ApiUrlHelper), which points the
 * app's hosts at it. Other parts add endpoints with route(path, request -> answer).
 */
package com.ixvivo.starstar.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StandInServer {

    /** The system property the app reads for its hosts. */
    public static final String HOST_PROPERTY = "starstar.server";
    /** Optional fixed HTTP port (the host files in src/main/assets name 18080); 0 or unset = 18080, busy = any. */
    public static final String PORT_PROPERTY = "starstar.server.port";
    public static final int DEFAULT_HTTP_PORT = 18080;

    private static StandInServer running;

    public final HttpStandIn http = new HttpStandIn();
    public final LongConnStandIn conn = new LongConnStandIn();
    /** Free-form shared state for endpoints (e.g. users, rooms), kept for the server's life. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    private final java.util.Set<Integer> saDownSlots = ConcurrentHashMap.newKeySet();
    private int httpPort;
    private int connPort;

    /** Starts the stand-in once per JVM and returns it; later calls return the running one. */
    public static synchronized StandInServer start() {
        if (running == null) {
            StandInServer server = new StandInServer();
            server.startOn(Integer.getInteger(PORT_PROPERTY, DEFAULT_HTTP_PORT));
            running = server;
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.http.stop();
            running.conn.stop();
            System.clearProperty(HOST_PROPERTY);
            running = null;
        }
    }

    private void startOn(int port) {
        try {
            try {
                httpPort = http.start(port);
            } catch (java.net.BindException busy) {
                httpPort = http.start(0);
            }
            connPort = conn.start(0);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        System.setProperty(HOST_PROPERTY, baseUrl());
        addDefaultRoutes();
        // each part's endpoints
        LoginEndpoints.install(this);
        StarEndpoints.install(this);
        ChatEndpoints.install(this);
        WebEndpoints.install(this);
        MainPageEndpoints.install(this);
        GiftEndpoints.install(this);
        ProfileEndpoints.install(this);
        UserAccountEndpoints.install(this); // after Profile: it edits the profiles that Profile keeps
        UserPagesEndpoints.install(this);
        MineEndpoints.install(this); // after Profile and Gift: friends and balance come from them
        UpdateEndpoints.install(this);
        AudioEndpoints.install(this);
        RoomEndpoints.install(this);
        NetworkEndpoints.install(this);
        DeviceEndpoints.install(this);
        LaunchEndpoints.install(this);
        SignInEndpoints.install(this);
        WelfareEndpoints.install(this);
    }

    public int httpPort() {
        return httpPort;
    }

    /** The long-connection port (UA and SA both), as the getconfig answer names it. */
    public int connPort() {
        return connPort;
    }

    /** "http://127.0.0.1:port" (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + httpPort;
    }

    /** Adds or replaces one endpoint: path -> handler(request) -> JSON answer. */
    public StandInServer route(String path, HttpStandIn.Endpoint endpoint) {
        http.route(path, endpoint);
        return this;
    }

    /** Pushes a message to the user's long connection (UA). */
    public boolean push(long uid, JSONObject message) {
        return conn.push(uid, message);
    }

    /** Sends a room message to every broadcast connection (SA) subscribed to liveId. */
    public int pushToRoom(String liveId, JSONObject message) {
        return conn.pushToRoom(liveId, message);
    }

    /** Sends one room message m to the room as the public event {"b":{"ev":"s.m"},"ms":[m]}. */
    public int pushRoomMessage(String liveId, JSONObject m) {
        JSONObject b = new JSONObject();
        LongConnStandIn.put(b, "ev", "s.m");
        JSONObject message = new JSONObject();
        LongConnStandIn.put(message, "b", b);
        LongConnStandIn.put(message, "ms", new JSONArray().put(m));
        return pushToRoom(liveId, message);
    }

    /**
     * Takes a room slot's broadcast socket down (the getconfig answer then names a closed port for
     * that slot, so only its SA HTTP backup answers) or brings it back.
     */
    public void setSaSlotDown(int slot, boolean down) {
        if (down) {
            saDownSlots.add(slot);
        } else {
            saDownSlots.remove(slot);
        }
    }

    /** The usual success answer: {"dm_error":0,"error_msg":"",...fields}. */
    public static JSONObject ok(Object... keyValues) {
        JSONObject o = new JSONObject();
        LongConnStandIn.put(o, "dm_error", 0);
        LongConnStandIn.put(o, "error_msg", "");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            LongConnStandIn.put(o, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }

    private void addDefaultRoutes() {
        // The connection config (ConnConfig): bare JSON, both UA and SA on the long-connection port.
        route("/time/getconfig", request -> connConfig());
        // The SA HTTP backup channel: an encoded subscribe frame in, the room's newer messages out.
        route("/sa/backup", request -> conn.backupAnswer(request.bodyBytes));
    }

    private JSONObject connConfig() {
        String addr = "127.0.0.1:" + connPort;
        JSONObject o = new JSONObject();
        LongConnStandIn.put(o, "uaip", new JSONArray().put(addr));
        JSONArray slots = new JSONArray();
        for (int slot = 0; slot < 4; slot++) {
            JSONObject host = new JSONObject();
            LongConnStandIn.put(host, "slot", slot);
            LongConnStandIn.put(host, "ip", new JSONArray().put(saDownSlots.contains(slot) ? "127.0.0.1:1" : addr));
            LongConnStandIn.put(host, "backup_uri", new JSONArray().put(baseUrl() + "/sa/backup"));
            slots.put(host);
        }
        LongConnStandIn.put(o, "slot_saip", slots);
        LongConnStandIn.put(o, "uaconnect_timeout", 5);
        LongConnStandIn.put(o, "saconnect_timeout", 5);
        LongConnStandIn.put(o, "subscribe_timeout", 5);
        LongConnStandIn.put(o, "sa_backup_connect_timeout", 5);
        LongConnStandIn.put(o, "saBackupReadtimeout", 5);
        LongConnStandIn.put(o, "heartbeat_interval", 10);
        LongConnStandIn.put(o, "handshake_timeout", 5);
        LongConnStandIn.put(o, "ua_login_timeout", 5);
        return o;
    }

    /** A number parameter as sent ("12", "12.0"); empty or not a number gives 0. */
    static int num(String value) {
        try {
            return value.isEmpty() ? 0 : (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
