/*
 * Stand-in for the voice-room back end (parts "audio room A" and "audio room B"): room info and
 * the room lock, kept in memory. A room is opened with openRoom(...) (as the host's client
 * creates it); its info answers App/api/live/info; GetRoomPsw answers from the room's lock.
 * Entry point: AudioEndpoints.install(server); of(server) gives the installed one.
 */
package com.ixvivo.starstar.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class AudioEndpoints {

    /** Rooms by live id: the live object as App/api/live/info carries it. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    /** Room passwords by live id (a room with one is locked). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final AtomicInteger showIds = new AtomicInteger(5000);

    private AudioEndpoints() {
    }

    public static AudioEndpoints install(StandInServer s) {
        AudioEndpoints e = new AudioEndpoints();
        s.state.put("audio", e);
        s.route("/api/live/info", r -> e.info(r.param("id")));
        s.route("/room_oper_buz/RoomOperBuzService/GetRoomPsw", r -> e.lockOf(r.param("liveid")));
        return e;
    }

    /** The AudioEndpoints installed on s, or null. */
    public static AudioEndpoints of(StandInServer s) {
        return (AudioEndpoints) s.state.get("audio");
    }

    /** Opens a voice room of creatorUid (as its host's client creates it) and returns the live object. */
    public JSONObject openRoom(String liveId, long creatorUid, String creatorNick, String name) {
        JSONObject creator = new JSONObject();
        LongConnStandIn.put(creator, "id", creatorUid);
        LongConnStandIn.put(creator, "nick", creatorNick);
        JSONObject live = new JSONObject();
        LongConnStandIn.put(live, "id", liveId);
        LongConnStandIn.put(live, "show_id", showIds.incrementAndGet());
        LongConnStandIn.put(live, "name", name);
        LongConnStandIn.put(live, "room_id", 400);
        LongConnStandIn.put(live, "live_type", "audiolive");
        LongConnStandIn.put(live, "status", 1);
        LongConnStandIn.put(live, "online_users", 0);
        LongConnStandIn.put(live, "creator", creator);
        rooms.put(liveId, live);
        return live;
    }

    /** Locks (or with null unlocks) a room with a password. */
    public void setPassword(String liveId, String password) {
        if (password == null) {
            passwords.remove(liveId);
        } else {
            passwords.put(liveId, password);
        }
    }

    JSONObject info(String liveId) {
        JSONObject live = rooms.get(liveId);
        if (live == null) {
            return HttpStandIn.error(404, "no such room");
        }
        return StandInServer.ok("live", live);
    }

    JSONObject lockOf(String liveId) {
        if (!rooms.containsKey(liveId)) {
            return HttpStandIn.error(404, "no such room");
        }
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "lock", passwords.containsKey(liveId) ? "lock" : "unlock");
        LongConnStandIn.put(data, "need_pwd", passwords.containsKey(liveId) ? "true" : "false");
        return StandInServer.ok("data", data.toString());
    }
}
