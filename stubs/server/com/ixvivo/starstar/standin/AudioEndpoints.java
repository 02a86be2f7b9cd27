/*
 * Stand-in for the voice-room back end (parts "audio room A" and "audio room B"): room info and
 * the room lock, kept in memory. A room is opened with openRoom(...) (as the host's client
 * creates it); its info answers App/api/live/info; GetRoomPsw answers from the room's lock.
 * Mic seats: App/api/social/link/users lists who sits where; a link-mic ask ("c.hla" with tp "ask"
 * over the long connection, command 21) is kept until the host accepts it (acceptAsk(...)) or the
 * asker cancels it (tp "cancel"); takeSeat(...) puts a user on the first free seat, a mic leave
 * ("c.hem") takes the user off; each seat change pushes the room's new seat list to the room as
 * {"b":{"ev":"s.m"},"ms":[{"tp":"hl_users",...}]}, each seated user in the push form {"id","nic","ptr"}.
 * A seated user's mute ("c.mtfb", mute 1/0) is kept on the seat, answered with the user's id and
 * mute, and pushed to the room as "audio_mute_user".
 * A seated user's link keep-alive ("c.lka", and LIVE_LINK_KEEP over HTTP) is answered as kept; one
 * not seated gets err 1 (HTTP: 601, not on the link).
 * The room's black lists: /api/room/kick/list and /api/room/forbid/list (kick(...) adds to the
 * first, as does a kick sent from the room, "c.lku" over the long connection, command 20, which
 * RoomEndpoints takes from the room's host or admins), /api/room/kick/remove lets a kicked user
 * (tid) back; /api/room/kick/history pages through every kick of the room (page, num), those let
 * back included.
 * App/api/live/switchmode sets the room's template ("playmode").
 * Room backgrounds: addBackground(...) adds one to those App/api/live/bg_list (and the URL key
 * ROOM_BACKGROUND_LIST) pages through;
 * App/api/live/room/announcement answers the room's name, announcement and background;
 * App/api/live/update sets them (info_type bits: 1 name, 2 announcement, 4 background bg_id).
 * Room chat: a public chat ("c.ch" over the long connection, command 4) goes to the room as
 * {"b":{"ev":"s.m"},"ms":[{"tp":"pub","from":{...},"c":...,"to":...}]}, which the room keeps for SYNC.
 * App/api/current/live answers the room a user (other_uid) is in, hosting it or seated: status 1 and its live.
 * Entry point: AudioEndpoints.install(server); of(server) gives the installed one.
 */
package com.ixvivo.starstar.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AudioEndpoints {

    /** Rooms by live id: the live object as App/api/live/info carries it. */
    private final Map<String, JSONObject> rooms = new ConcurrentHashMap<>();
    /** Room passwords by live id (a room with one is locked). */
    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    /** Users kicked out of / forbidden to speak in each room, as the room's black list shows them. */
    private final Map<String, JSONArray> kicked = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> forbidden = new ConcurrentHashMap<>();
    /** Every kick of each room, oldest first, kept when the user is let back. */
    private final Map<String, JSONArray> kickHistory = new ConcurrentHashMap<>();
    /** The backgrounds any room may take, in the order bg_list pages through them. */
    private final JSONArray backgrounds = new JSONArray();
    private final AtomicInteger showIds = new AtomicInteger(5000);
    /** Seats per room: the user objects sitting, seat i holding display slot i + 1 (null = free). */
    private final Map<String, JSONObject[]> seats = new ConcurrentHashMap<>();
    private final Map<String, Long> seatVersions = new ConcurrentHashMap<>();
    /** Open link-mic asks per room: uid -> the display slot asked for. */
    private final Map<String, Map<Long, Integer>> asks = new ConcurrentHashMap<>();
    /** Muted seated users per room (uid -> 1); a user off the seat is no longer muted. */
    private final Map<String, Map<Long, Integer>> mutes = new ConcurrentHashMap<>();
    /** Display slots 1..9: 1 is the creator's seat, 2..9 the guests' mic seats. */
    private static final int SEATS = 9;
    private StandInServer server;

    private AudioEndpoints() {
    }

    public static AudioEndpoints install(StandInServer s) {
        AudioEndpoints e = new AudioEndpoints();
        e.server = s;
        s.state.put("audio", e);
        s.route("/api/social/link/users", r -> e.linkUsers(r.param("liveid")));
        s.conn.onMessage(21, (frame, data) -> {
            JSONObject b = data.optJSONObject("b");
            String ev = b == null ? "" : b.optString("ev");
            if (!"c.hla".equals(ev) && !"c.hem".equals(ev) && !"c.mtfb".equals(ev) && !"c.lka".equals(ev)) {
                return null;
            }
            JSONObject reply = LongConnStandIn.json(data.toString());
            JSONObject rb = reply.optJSONObject("b");
            String liveId = data.optString("liveid");
            boolean done;
            if ("c.lka".equals(ev)) {
                done = e.seated(liveId, frame.uid);
            } else if ("c.mtfb".equals(ev)) {
                done = e.mute(liveId, frame.uid, data.optInt("mute"));
                LongConnStandIn.put(reply, "userid", frame.uid);
            } else if ("c.hem".equals(ev)) {
                done = e.leaveSeat(liveId, frame.uid);
            } else if ("ask".equals(data.optString("tp"))) {
                done = e.rooms.containsKey(liveId);
                if (done) {
                    e.asks.computeIfAbsent(liveId, k -> new ConcurrentHashMap<>()).put(frame.uid, data.optInt("to_dis_slt"));
                }
            } else {
                done = e.asks.getOrDefault(liveId, new ConcurrentHashMap<>()).remove(frame.uid) != null;
            }
            LongConnStandIn.put(rb, "err", done ? 0 : 1);
            LongConnStandIn.put(rb, "c", done ? "" : "no such seat");
            return reply;
        });
        s.conn.onMessage(4, (frame, data) -> {
            JSONObject b = data.optJSONObject("b");
            if (b == null || !"c.ch".equals(b.optString("ev"))) {
                return null;
            }
            JSONObject reply = LongConnStandIn.json(data.toString());
            boolean done = e.chat(data.optString("liveid"), frame.uid, data);
            LongConnStandIn.put(reply.optJSONObject("b"), "err", done ? 0 : 1);
            return reply;
        });
        s.route("/api/live/info", r -> e.info(r.param("id")));
        s.route("/api/current/live", r -> e.currentLive(num(r.param("other_uid"))));
        s.route("/LIVE_LINK_KEEP", r -> e.seated(r.json().optString("id"), num(r.param("uid")))
                ? StandInServer.ok() : HttpStandIn.error(601, "not on the link"));
        s.route("/api/room/kick/list", r -> e.blackList(e.kicked, r.param("live_id")));
        s.route("/api/room/forbid/list", r -> e.blackList(e.forbidden, r.param("live_id")));
        s.route("/api/room/kick/history", r -> e.historyPage(e.kickHistory, r.param("live_id"), num(r.param("page")), num(r.param("num"))));
        s.route("/api/room/kick/remove", r -> e.revokeKick(LongConnStandIn.json(r.body())));
        s.route("/api/live/switchmode", r -> e.switchMode(r.param("liveid"), r.param("mode")));
        s.route("/room_oper_buz/RoomOperBuzService/GetRoomPsw", r -> e.lockOf(r.param("liveid")));
        s.route("/api/live/bg_list", r -> e.backgroundList(r.param("liveid"), num(r.param("recordid")), num(r.param("count"))));
        // the same list under the URL key that the room background page's request names
        s.route("/ROOM_BACKGROUND_LIST", r -> e.backgroundList(r.param("liveid"), num(r.param("recordid")), num(r.param("count"))));
        s.route("/api/live/room/announcement", r -> e.announcement(r.param("id")));
        s.route("/api/live/update", r -> e.update(r.param("id"), num(r.param("info_type")), r.param("name"),
                r.param("announcement"), num(r.param("bg_id"))));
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
        LongConnStandIn.put(live, "room_id", 600);
        LongConnStandIn.put(live, "live_type", "residentlive");
        LongConnStandIn.put(live, "status", 1);
        LongConnStandIn.put(live, "online_users", 0);
        LongConnStandIn.put(live, "creator", creator);
        rooms.put(liveId, live);
        return live;
    }

    /** The open rooms' live objects. */
    public java.util.Collection<JSONObject> rooms() {
        return rooms.values();
    }

    /** Locks (or with null unlocks) a room with a password. */
    public void setPassword(String liveId, String password) {
        if (password == null) {
            passwords.remove(liveId);
        } else {
            passwords.put(liveId, password);
        }
    }

    /**
     * Puts a user (a JSON user object with "id" and "nick") on the room's first free seat and pushes
     * the new seat list to the room; returns the display slot (1..8), or 0 when the room has no
     * free seat or does not exist. A user already seated keeps the seat.
     */
    public synchronized int takeSeat(String liveId, JSONObject user) {
        if (!rooms.containsKey(liveId)) {
            return 0;
        }
        JSONObject[] room = seats.computeIfAbsent(liveId, k -> new JSONObject[SEATS]);
        int free = -1;
        for (int i = 0; i < SEATS; i++) {
            if (room[i] != null && room[i].optLong("id") == user.optLong("id")) {
                return i + 1;
            }
            if (room[i] == null && free < 0) {
                free = i;
            }
        }
        if (free < 0) {
            return 0;
        }
        room[free] = user;
        pushSeats(liveId);
        return free + 1;
    }

    /**
     * The host accepts a user's open ask ("c.hlc" from the host's client): the user takes the seat
     * asked for (or the first free one) and the room gets the new seat list. Returns the display
     * slot, or 0 when the user has no open ask or no seat is free.
     */
    public synchronized int acceptAsk(String liveId, long uid) {
        Integer asked = asks.getOrDefault(liveId, new ConcurrentHashMap<>()).remove(uid);
        if (asked == null) {
            return 0;
        }
        JSONObject[] room = seats.computeIfAbsent(liveId, k -> new JSONObject[SEATS]);
        JSONObject user = new JSONObject();
        LongConnStandIn.put(user, "id", uid);
        LongConnStandIn.put(user, "nick", ((ProfileEndpoints) server.state.get("profile")).profile((int) uid).optString("nickname"));
        if (asked >= 1 && asked <= SEATS && room[asked - 1] == null) {
            room[asked - 1] = user;
            pushSeats(liveId);
            return asked;
        }
        return takeSeat(liveId, user);
    }

    /** Takes a user off the room's seats and pushes the new seat list; false when not seated. */
    public synchronized boolean leaveSeat(String liveId, long uid) {
        JSONObject[] room = seats.get(liveId);
        for (int i = 0; room != null && i < SEATS; i++) {
            if (room[i] != null && room[i].optLong("id") == uid) {
                room[i] = null;
                mutes.getOrDefault(liveId, new ConcurrentHashMap<>()).remove(uid);
                pushSeats(liveId);
                return true;
            }
        }
        return false;
    }

    /** Whether the user sits on one of the room's seats. */
    synchronized boolean seated(String liveId, long uid) {
        for (JSONObject user : seats.getOrDefault(liveId, new JSONObject[SEATS])) {
            if (user != null && user.optLong("id") == uid) {
                return true;
            }
        }
        return false;
    }

    /** {"data":{"status":1,"live_info":live}} for the room uid hosts or sits in, else status 0. */
    JSONObject currentLive(long uid) {
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "status", 0);
        for (JSONObject live : rooms.values()) {
            if (live.optJSONObject("creator").optLong("id") == uid || seated(live.optString("id"), uid)) {
                LongConnStandIn.put(data, "status", 1);
                LongConnStandIn.put(data, "live_info", live);
                break;
            }
        }
        return StandInServer.ok("data", data);
    }

    /** Mutes (1) or unmutes (0) a seated user and tells the room; false when the user is not seated. */
    synchronized boolean mute(String liveId, long uid, int mute) {
        if (!seated(liveId, uid)) {
            return false;
        }
        Map<Long, Integer> muted = mutes.computeIfAbsent(liveId, k -> new ConcurrentHashMap<>());
        if (mute == 1) {
            muted.put(uid, 1);
        } else {
            muted.remove(uid);
        }
        JSONObject m = new JSONObject();
        LongConnStandIn.put(m, "tp", "audio_mute_user");
        LongConnStandIn.put(m, "op_uid", uid);
        LongConnStandIn.put(m, "mute", muted.getOrDefault(uid, 0));
        server.pushRoomMessage(liveId, m);
        return true;
    }

    /** Sends a member's public chat line to the room; false when the room does not exist. */
    boolean chat(String liveId, long uid, JSONObject sent) {
        if (!rooms.containsKey(liveId)) {
            return false;
        }
        JSONObject from = new JSONObject();
        LongConnStandIn.put(from, "id", uid);
        LongConnStandIn.put(from, "nick", ((ProfileEndpoints) server.state.get("profile")).profile((int) uid).optString("nickname"));
        JSONObject m = new JSONObject();
        LongConnStandIn.put(m, "tp", "pub");
        LongConnStandIn.put(m, "from", from);
        LongConnStandIn.put(m, "c", sent.optString("c"));
        LongConnStandIn.put(m, "to", sent.optInt("to"));
        server.pushRoomMessage(liveId, m);
        return true;
    }

    /** Pushes the room's seat list, with a new version, to the room. */
    private void pushSeats(String liveId) {
        long version = seatVersions.merge(liveId, 1L, Long::sum);
        JSONObject m = new JSONObject();
        LongConnStandIn.put(m, "tp", "hl_users");
        LongConnStandIn.put(m, "version", version);
        JSONArray seatedUsers = seated(liveId, "u", "slt");
        for (int i = 0; i < seatedUsers.length(); i++) {
            JSONObject user = seatedUsers.optJSONObject(i).optJSONObject("u");
            JSONObject pushed = new JSONObject();
            LongConnStandIn.put(pushed, "id", user.optLong("id"));
            LongConnStandIn.put(pushed, "nic", user.optString("nick"));
            LongConnStandIn.put(pushed, "ptr", user.optString("portrait"));
            LongConnStandIn.put(seatedUsers.optJSONObject(i), "u", pushed);
        }
        LongConnStandIn.put(m, "link_users", seatedUsers);
        LongConnStandIn.put(m, "seat", new JSONArray());
        server.pushRoomMessage(liveId, m);
    }

    /** The seated users of a room, each as {userKey: user, slotKey: n, "dis_slt": n}. */
    private synchronized JSONArray seated(String liveId, String userKey, String slotKey) {
        JSONArray list = new JSONArray();
        JSONObject[] room = seats.getOrDefault(liveId, new JSONObject[SEATS]);
        for (int i = 0; i < SEATS; i++) {
            if (room[i] != null) {
                JSONObject one = new JSONObject();
                LongConnStandIn.put(one, userKey, room[i]);
                LongConnStandIn.put(one, slotKey, i + 1);
                LongConnStandIn.put(one, "dis_slt", i + 1);
                LongConnStandIn.put(one, "mute", mutes.getOrDefault(liveId, new ConcurrentHashMap<>()).getOrDefault(room[i].optLong("id"), 0));
                // where the seated user's voice is pushed to (the voice link stand-in sends nowhere)
                LongConnStandIn.put(one, "pladr", "rtmp://127.0.0.1/live/" + liveId + "-" + room[i].optLong("id"));
                list.put(one);
            }
        }
        return list;
    }

    JSONObject linkUsers(String liveId) {
        if (!rooms.containsKey(liveId)) {
            return HttpStandIn.error(404, "no such room");
        }
        return StandInServer.ok("mker", seated(liveId, "user", "slot"), "seats", new JSONArray());
    }

    JSONObject info(String liveId) {
        JSONObject live = rooms.get(liveId);
        if (live == null) {
            return HttpStandIn.error(404, "no such room");
        }
        return StandInServer.ok("live", live);
    }

    /**
     * A room manager kicks a user (a JSON user with "uid" and "nick") out of the room; the kick is
     * stamped with its time.
     */
    public void kick(String liveId, JSONObject user) {
        LongConnStandIn.put(user, "kick_time", String.valueOf(System.currentTimeMillis() / 1000));
        JSONArray list = kicked.computeIfAbsent(liveId, k -> new JSONArray());
        synchronized (list) {
            list.put(user);
        }
        JSONArray history = kickHistory.computeIfAbsent(liveId, k -> new JSONArray());
        synchronized (history) {
            history.put(user);
        }
    }

    /** Whether uid is on the room's black list of kicked users. */
    public boolean isKicked(String liveId, long uid) {
        JSONArray list = kicked.getOrDefault(liveId, new JSONArray());
        synchronized (list) {
            return kickedAt(list, uid) >= 0;
        }
    }

    /** Where uid stands in a room's black list (the caller holds its lock), or -1. */
    private static int kickedAt(JSONArray list, long uid) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i).optLong("uid") == uid) {
                return i;
            }
        }
        return -1;
    }

    /** Page `page` (from 0) of `num` entries of the room's history. */
    JSONObject historyPage(Map<String, JSONArray> lists, String liveId, int page, int num) {
        JSONArray all = lists.getOrDefault(liveId, new JSONArray());
        JSONArray one = new JSONArray();
        synchronized (all) {
            for (int i = page * num; i < all.length() && i < (page + 1) * num; i++) {
                one.put(all.opt(i));
            }
        }
        return blackList(Map.of(liveId, one), liveId);
    }

    JSONObject blackList(Map<String, JSONArray> lists, String liveId) {
        if (!rooms.containsKey(liveId)) {
            return HttpStandIn.error(404, "no such room");
        }
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "user_list", lists.getOrDefault(liveId, new JSONArray()));
        return StandInServer.ok("data", data);
    }

    /** Lets a kicked user back into the room: {"live_id", "uid": who lets them back, "tid": the kicked user}. */
    JSONObject revokeKick(JSONObject request) {
        JSONArray list = kicked.get(request.optString("live_id"));
        if (list != null) {
            synchronized (list) {
                int i = kickedAt(list, request.optLong("tid"));
                if (i >= 0) {
                    list.remove(i);
                    return StandInServer.ok();
                }
            }
        }
        return HttpStandIn.error(404, "not on the black list");
    }

    /** The room switches to another template (its "playmode"). */
    JSONObject switchMode(String liveId, String mode) {
        JSONObject live = rooms.get(liveId);
        if (live == null || mode == null || !mode.matches("\\d+")) {
            return HttpStandIn.error(404, "no such room or mode");
        }
        LongConnStandIn.put(live, "playmode", Integer.parseInt(mode));
        return StandInServer.ok();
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

    private static int num(String v) {
        return v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    /** Adds a room background (status 1 static, 2 animated) that rooms may choose; returns it. */
    public synchronized JSONObject addBackground(int id, String name, int status) {
        JSONObject bg = new JSONObject();
        LongConnStandIn.put(bg, "id", id);
        LongConnStandIn.put(bg, "name", name);
        LongConnStandIn.put(bg, "status", status);
        LongConnStandIn.put(bg, "bg_pic", "http://127.0.0.1/bg/" + id + ".png");
        LongConnStandIn.put(bg, "pre_pic", "http://127.0.0.1/bg/" + id + "-pre.png");
        backgrounds.put(bg);
        return bg;
    }

    /** The background the room has set, or null. */
    public JSONObject backgroundOf(String liveId) {
        JSONObject live = rooms.get(liveId);
        return live == null ? null : live.optJSONObject("bg");
    }

    synchronized JSONObject backgroundList(String liveId, int from, int count) {
        if (!rooms.containsKey(liveId)) {
            return HttpStandIn.error(404, "no such room");
        }
        JSONArray page = new JSONArray();
        for (int i = from; i < backgrounds.length() && i < from + count; i++) {
            page.put(backgrounds.optJSONObject(i));
        }
        return StandInServer.ok("count", page.length(), "bg", page, "last", from + count >= backgrounds.length());
    }

    JSONObject announcement(String liveId) {
        JSONObject live = rooms.get(liveId);
        if (live == null) {
            return HttpStandIn.error(404, "no such room");
        }
        return StandInServer.ok("title", live.optString("name"), "announcement", live.optString("announcement"),
                "bg", live.has("bg") ? live.optJSONObject("bg") : JSONObject.NULL);
    }

    synchronized JSONObject update(String liveId, int infoType, String name, String announcement, int bgId) {
        JSONObject live = rooms.get(liveId);
        JSONObject bg = null;
        for (int i = 0; i < backgrounds.length(); i++) {
            if (backgrounds.optJSONObject(i).optInt("id") == bgId) {
                bg = backgrounds.optJSONObject(i);
            }
        }
        if (live == null || (infoType & 4) != 0 && bg == null) {
            return HttpStandIn.error(404, "no such room or background");
        }
        if ((infoType & 1) != 0) {
            LongConnStandIn.put(live, "name", name);
        }
        if ((infoType & 2) != 0) {
            LongConnStandIn.put(live, "announcement", announcement);
        }
        if ((infoType & 4) != 0) {
            LongConnStandIn.put(live, "bg", bg);
        }
        return StandInServer.ok();
    }
}
