/*
 * Stand-in for the star community back end (StarApiService) for the part "star community/feeds":
 * startup config and info collection, decoration resource lists, the 扩列 card feed (list, like,
 * view, config, inactive report) and the mine tab's profile and account. State lives in memory
 * for the server's life. Entry point: StarEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class StarEndpoints {

    /** The card feed's page size (ExpandColumnFragment's PAGE_SIZE). */
    static final int PAGE_SIZE = 20;

    /** Cards of the feed, in order; tests may add their own. */
    public final List<JSONObject> cards = new CopyOnWriteArrayList<>();
    /** Ids of the cards the viewer liked. */
    public final Set<Integer> likedCards = ConcurrentHashMap.newKeySet();
    /** Ids of the cards reported as seen. */
    public final Set<Integer> viewedCards = ConcurrentHashMap.newKeySet();
    /** The push flag each collect call sent, by uid ("" when no uid was sent). */
    public final Map<String, String> collectedPush = new ConcurrentHashMap<>();
    /** Profiles by uid; a uid asked for first gets a default one. */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();

    private int inactiveReports;
    /** Where the next non-refresh page of the feed starts. */
    private int feedOffset;

    private StarEndpoints() {
    }

    /** Registers the star routes on the server (once; later calls return the installed set). */
    public static synchronized StarEndpoints install(StandInServer server) {
        Object installed = server.state.get(StarEndpoints.class.getName());
        if (installed != null) {
            return (StarEndpoints) installed;
        }
        StarEndpoints e = new StarEndpoints();
        for (int i = 1; i <= 3; i++) {
            e.cards.add(card(i, "用户" + i, i % 2, 18 + i, "你好，我是用户" + i));
        }
        e.routes(server);
        server.state.put(StarEndpoints.class.getName(), e);
        return e;
    }

    public static JSONObject card(int id, String nickname, int gender, int age, String declaration) {
        JSONObject user = new JSONObject();
        LongConnStandIn.put(user, "uid", 1000 + id);
        LongConnStandIn.put(user, "nickname", nickname);
        LongConnStandIn.put(user, "avatar", "");
        LongConnStandIn.put(user, "gender", gender);
        LongConnStandIn.put(user, "age", age);
        LongConnStandIn.put(user, "online", 1);
        JSONObject card = new JSONObject();
        LongConnStandIn.put(card, "id", id);
        LongConnStandIn.put(card, "declaration", declaration);
        LongConnStandIn.put(card, "audio_url", "");
        LongConnStandIn.put(card, "audio_duration", 0);
        LongConnStandIn.put(card, "user", user);
        return card;
    }

    public synchronized int inactiveReports() {
        return inactiveReports;
    }

    private void routes(StandInServer s) {
        s.route("/api/v1/config/startup", r -> StandInServer.ok("data", new JSONObject()));
        s.route("/api/v1/config/collect", r -> {
            collectedPush.put(r.param("uid"), r.param("push"));
            return StandInServer.ok("data", new JSONObject());
        });
        for (String path : new String[]{"/api/v1/config/photo_frame", "/api/v1/config/level_icon", "/api/v1/config/badge"}) {
            s.route(path, r -> StandInServer.ok("data", list(new JSONArray(), false, 0)));
        }

        s.route("/api/v2/card/recommend", r -> cardPage("1".equals(r.param("refresh"))));
        s.route("/api/v2/card/like", r -> {
            int id = Integer.parseInt(r.param("id"));
            likedCards.add(id);
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "id", id);
            LongConnStandIn.put(data, "gift_url", "");
            LongConnStandIn.put(data, "need_tip", false);
            return StandInServer.ok("data", data);
        });
        s.route("/api/v2/card/view", r -> {
            JSONArray ids = r.json().optJSONArray("id");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                viewedCards.add(ids.optInt(i));
            }
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v2/card/config", r -> {
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "inactive_time_define", 30);
            return StandInServer.ok("data", data);
        });
        s.route("/api/v2/card/inactive", r -> {
            synchronized (this) {
                inactiveReports++;
            }
            return StandInServer.ok("data", new JSONObject());
        });

        s.route("/api/v1/users/profile", r -> StandInServer.ok("data", profile(r.param("puid"))));
    }

    private synchronized JSONObject cardPage(boolean refresh) {
        if (refresh) {
            feedOffset = 0;
        }
        JSONArray page = new JSONArray();
        List<JSONObject> all = new ArrayList<>(cards);
        int end = Math.min(all.size(), feedOffset + PAGE_SIZE);
        for (int i = feedOffset; i < end; i++) {
            JSONObject card = LongConnStandIn.json(all.get(i).toString());
            LongConnStandIn.put(card, "has_like", likedCards.contains(card.optInt("id")));
            page.put(card);
        }
        feedOffset = end;
        return StandInServer.ok("data", list(page, end < all.size(), end));
    }

    private JSONObject profile(String uid) {
        return profiles.computeIfAbsent(uid, id -> {
            JSONObject p = new JSONObject();
            LongConnStandIn.put(p, "uid", id.isEmpty() ? 0 : Integer.parseInt(id));
            LongConnStandIn.put(p, "nickname", "用户" + id);
            LongConnStandIn.put(p, "avatar", "");
            LongConnStandIn.put(p, "gender", 1);
            LongConnStandIn.put(p, "age", 20);
            LongConnStandIn.put(p, "signature", "");
            LongConnStandIn.put(p, "city", "");
            LongConnStandIn.put(p, "bg_image", "");
            LongConnStandIn.put(p, "badges", new JSONArray());
            return p;
        });
    }

    /** A list answer's data: {"list": [...], "paging": {"has_more", "before", "after"}}. */
    static JSONObject list(JSONArray items, boolean hasMore, int after) {
        JSONObject paging = new JSONObject();
        LongConnStandIn.put(paging, "has_more", hasMore);
        LongConnStandIn.put(paging, "before", after);
        LongConnStandIn.put(paging, "after", after);
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "list", items);
        LongConnStandIn.put(data, "paging", paging);
        return data;
    }
}
