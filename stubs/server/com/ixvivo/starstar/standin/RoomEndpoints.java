/*
 * Stand-in for the room back end of part "audio room B", kept in memory: a room's gift rank
 * (App/api/room/rank_list, from the gifts recorded with addContribution), the room VIP
 * privileges (App/api/room/vip/fetch_privilege), the accompaniment list
 * (Serviceik/api/live/get_music) with its audio files (/acco/<track id>.mp3), a room's audience
 * (App/api/live/users, paged by start and count; vip_type 1 lists those with a vip level; added with
 * addAudience), each user's welcome texts (App/api/welcome/list, add, update, del).
 * Entry point: RoomEndpoints.install(server); of(server) gives the installed one.
 */
package com.ixvivo.starstar.standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RoomEndpoints {

    /** Contributions by live id, then rank type ("today_love", ...), then uid: user and amount. */
    private final Map<String, Map<String, Map<Long, JSONObject>>> ranks = new ConcurrentHashMap<>();
    private final List<JSONObject> privileges = new CopyOnWriteArrayList<>();
    private final List<JSONObject> accompaniments = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> accoFiles = new ConcurrentHashMap<>();
    /** Audience by live id, in the order they came in. */
    private final Map<String, List<JSONObject>> audiences = new ConcurrentHashMap<>();
    /** Welcome texts by uid: id and content, newest first. */
    private final Map<Long, List<JSONObject>> welcomeTexts = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger welcomeIds = new java.util.concurrent.atomic.AtomicInteger();
    private StandInServer server;

    private RoomEndpoints() {
    }

    public static RoomEndpoints install(StandInServer s) {
        RoomEndpoints e = new RoomEndpoints();
        e.server = s;
        s.state.put("room", e);
        s.route("/api/room/rank_list", r -> e.rankList(r.param("liveid"), r.param("type")));
        s.route("/api/room/vip/fetch_privilege", r -> StandInServer.ok("privilege", new JSONArray(e.privileges)));
        s.route("/api/live/get_music", r -> StandInServer.ok("tracks", new JSONArray(e.accompaniments)));
        s.route("/api/live/users", r -> e.audience(r.param("id"), num(r.param("start")), num(r.param("count")),
                num(r.param("vip_type"))));
        s.route("/api/welcome/list", r -> StandInServer.ok("list", new JSONArray(e.welcomeTexts(r))));
        s.route("/api/welcome/add", r -> e.addWelcome(r, r.param("content")));
        s.route("/api/welcome/update", r -> e.updateWelcome(r, num(r.param("id")), r.param("content")));
        s.route("/api/welcome/del", r -> e.updateWelcome(r, num(r.param("id")), null));
        return e;
    }

    /** The RoomEndpoints installed on s, or null. */
    public static RoomEndpoints of(StandInServer s) {
        return (RoomEndpoints) s.state.get("room");
    }

    /** Records gifts worth amount from user (a JSON user with "id") in a room's rank of rankType. */
    public void addContribution(String liveId, String rankType, JSONObject user, int amount) {
        Map<Long, JSONObject> rank = ranks.computeIfAbsent(liveId, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(rankType, k -> new ConcurrentHashMap<>());
        JSONObject entry = rank.computeIfAbsent(user.optLong("id"), k -> {
            JSONObject one = new JSONObject();
            LongConnStandIn.put(one, "user", user);
            LongConnStandIn.put(one, "contribution", 0);
            return one;
        });
        synchronized (entry) {
            LongConnStandIn.put(entry, "contribution", entry.optInt("contribution") + amount);
        }
    }

    /** Adds one room VIP privilege (title, text, image) to the list that the privilege page shows. */
    public void addPrivilege(String title, String text, String image) {
        JSONObject item = new JSONObject();
        LongConnStandIn.put(item, "title", title);
        LongConnStandIn.put(item, "text", text);
        LongConnStandIn.put(item, "image", image);
        privileges.add(item);
    }

    /** Adds an accompaniment with its audio file (served at /acco/<id>.mp3) and returns the track. */
    public JSONObject addAccompaniment(int trackId, String name, byte[] audio) {
        String path = "/acco/" + trackId + ".mp3";
        accoFiles.put(path, audio);
        server.route(path, r -> accoFiles.get(path));
        JSONObject file = new JSONObject();
        LongConnStandIn.put(file, "url", server.baseUrl() + path);
        LongConnStandIn.put(file, "has_full_url", true);
        JSONObject track = new JSONObject();
        LongConnStandIn.put(track, "id", trackId);
        LongConnStandIn.put(track, "name", name);
        LongConnStandIn.put(track, "audio", file);
        accompaniments.add(track);
        return track;
    }

    JSONObject rankList(String liveId, String type) {
        JSONArray list = new JSONArray();
        ranks.getOrDefault(liveId, Map.of()).getOrDefault(type, Map.of()).values().stream()
                .sorted((a, b) -> Integer.compare(b.optInt("contribution"), a.optInt("contribution")))
                .forEach(list::put);
        return StandInServer.ok("rank_list", list, "count", list.length(), "start", 0);
    }

    /** Puts user (a JSON user with "id", "nick" and, for a noble, "vip_lv") in a room's audience. */
    public void addAudience(String liveId, JSONObject user) {
        audiences.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>()).add(user);
    }

    JSONObject audience(String liveId, int start, int count, int vipType) {
        List<JSONObject> all = audiences.getOrDefault(liveId, List.of()).stream()
                .filter(u -> vipType != 1 || u.optInt("vip_lv") > 0).collect(java.util.stream.Collectors.toList());
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < all.size() && i < start + count; i++) {
            page.put(all.get(i));
        }
        return StandInServer.ok("total", all.size(), "users", page);
    }

    /** Adds a welcome text for uid, as App/api/welcome/add does for the user who sends it. */
    public JSONObject addWelcomeText(long uid, String content) {
        JSONObject text = new JSONObject();
        LongConnStandIn.put(text, "id", welcomeIds.incrementAndGet());
        LongConnStandIn.put(text, "content", content);
        welcomeTexts.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>()).add(0, text);
        return text;
    }

    private List<JSONObject> welcomeTexts(HttpStandIn.Request r) {
        return welcomeTexts.computeIfAbsent((long) num(r.param("uid")), k -> new CopyOnWriteArrayList<>());
    }

    JSONObject addWelcome(HttpStandIn.Request r, String content) {
        if (content.isEmpty()) {
            return HttpStandIn.error(400, "empty text");
        }
        JSONObject text = addWelcomeText(num(r.param("uid")), content);
        return StandInServer.ok("id", text.optInt("id"), "content", content);
    }

    /** Sets the text's content, or removes the text when content is null. */
    JSONObject updateWelcome(HttpStandIn.Request r, int id, String content) {
        List<JSONObject> texts = welcomeTexts(r);
        for (JSONObject text : texts) {
            if (text.optInt("id") == id) {
                if (content == null) {
                    texts.remove(text);
                } else {
                    LongConnStandIn.put(text, "content", content);
                }
                return StandInServer.ok();
            }
        }
        return HttpStandIn.error(404, "no such text");
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
