/*
 * Stand-in for the back end's welfare rain in voice rooms (/api/room/welfare_rain/is_receive,
 * receive, close). A rain (room, tag, id) is started by rain(), which pushes it to the room as a
 * "welfare_rain" room message; each user may take it once while it is open, a closed one is over
 * for that user. Kept in memory. Entry point: WelfareEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvivo.starstar.standin.LoginEndpoints.obj;

public final class WelfareEndpoints {

    public static final int NOT_OPEN = 4001;
    public static final int ALREADY_TAKEN = 4002;

    private final StandInServer server;
    /** "liveid/tag/id" -> the rain as pushed. */
    private final Map<String, JSONObject> rains = new ConcurrentHashMap<>();
    /** "liveid/tag/id" -> the uids that took it. */
    private final Map<String, Set<Integer>> takers = new ConcurrentHashMap<>();
    /** "liveid/tag/id" -> the uids that closed it. */
    private final Map<String, Set<Integer>> closers = new ConcurrentHashMap<>();

    private WelfareEndpoints(StandInServer server) {
        this.server = server;
    }

    /** Registers the routes; the state is kept in server.state["welfare"]. */
    public static WelfareEndpoints install(StandInServer s) {
        WelfareEndpoints e = new WelfareEndpoints(s);
        s.state.put("welfare", e);
        s.route("/api/room/welfare_rain/is_receive", e::isReceivable);
        s.route("/api/room/welfare_rain/receive", e::receive);
        s.route("/api/room/welfare_rain/close", e::close);
        return e;
    }

    public static WelfareEndpoints of(StandInServer s) {
        return (WelfareEndpoints) s.state.get("welfare");
    }

    /** Opens a rain in the room (state 0: each user asks whether it may take it) and pushes it there. */
    public int rain(String liveId, int tag, int id, int durationSeconds, String name) {
        JSONObject rain = obj("id", id, "tag", tag, "state", 0, "duration", durationSeconds, "name", name,
                "refuse_text", "已领取", "resource", obj("colorful_static", server.baseUrl() + "/welfare/colour.png",
                        "grey_static", server.baseUrl() + "/welfare/grey.png"));
        rains.put(key(liveId, tag, id), rain);
        return server.pushRoomMessage(liveId, obj("tp", "welfare_rain", "rain_list", new JSONArray().put(rain)));
    }

    /** Whether uid took the room's rain. */
    public boolean took(String liveId, int tag, int id, int uid) {
        return users(takers, key(liveId, tag, id)).contains(uid);
    }

    private boolean open(String key, int uid) {
        return rains.containsKey(key) && !users(takers, key).contains(uid) && !users(closers, key).contains(uid);
    }

    private Object isReceivable(HttpStandIn.Request r) {
        return StandInServer.ok("data", obj("is", open(key(r), uid(r))));
    }

    private Object receive(HttpStandIn.Request r) {
        String key = key(r);
        if (!rains.containsKey(key)) {
            return HttpStandIn.error(NOT_OPEN, "福利雨已结束");
        }
        if (!open(key, uid(r))) {
            return HttpStandIn.error(ALREADY_TAKEN, rains.get(key).optString("refuse_text"));
        }
        users(takers, key).add(uid(r));
        return StandInServer.ok("data", obj("image", server.baseUrl() + "/welfare/reward.png",
                "text", rains.get(key).optString("name") + " x10"));
    }

    private Object close(HttpStandIn.Request r) {
        users(closers, key(r)).add(uid(r));
        return StandInServer.ok();
    }

    private static Set<Integer> users(Map<String, Set<Integer>> map, String key) {
        return map.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    private static String key(HttpStandIn.Request r) {
        return key(r.param("liveid"), StandInServer.num(r.param("tag")), StandInServer.num(r.param("id")));
    }

    private static String key(String liveId, int tag, int id) {
        return liveId + "/" + tag + "/" + id;
    }

    private static int uid(HttpStandIn.Request r) {
        return StandInServer.num(r.param("uid"));
    }
}
