/*
 * Stand-in for the star community back end (StarApiService) for the part "star community/feeds":
 * startup config and info collection, decoration resource lists, the 扩列 card feed (list, like,
 * view, config, inactive report), the mine tab's profile and account, the relation lists with
 * follow and unfollow, search hot words, the room search (AudioEndpoints' open rooms), the user search and the all-kinds search's counts, the sensitive-word check of a post and a thread's likers;
 * the stars (detail, join, leave), their threads (feed, post, detail, like) and a thread's comments;
 * the viewer's stars, a star's members, who is online in a star (the star page says so each minute; online
 * for two minutes after), managers, channels and rankings, the star notice settings,
 * the viewer's favourite threads, the label catalogue and each user's favourite labels, the stars' ranking, the auto reply to new followers, and the
 * notices a comment or a like on a user's thread leaves them (the star's, the comments' and the likes' lists);
 * the live lobby lists AudioEndpoints' open rooms; the categories of a new star and the star's creation.
 * State lives in memory for the server's life. Entry point: StarEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import static com.ixvivo.starstar.standin.StandInServer.num;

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
    /** The uids the viewer follows (ProfileEndpoints' follow writes it; a thread's relation reads it). */
    public final Set<Integer> following = ConcurrentHashMap.newKeySet();
    /** Words a post may not contain; the check answers result 1 with the first one found. */
    public final List<String> sensitiveWords = new CopyOnWriteArrayList<>();
    /** The hot search words. */
    public final List<String> hotWords = new CopyOnWriteArrayList<>();
    /** The likers' uids by thread id. */
    public final Map<Integer, List<Integer>> threadLikers = new ConcurrentHashMap<>();
    /** Profiles by uid; a uid asked for first gets a default one. */
    public final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();

    /** Stars by id; a star asked for first gets a default one. */
    public final Map<Integer, JSONObject> stars = new ConcurrentHashMap<>();
    /** The members' uids by star id. */
    public final Map<Integer, Set<Integer>> starMembers = new ConcurrentHashMap<>();
    /** By star id: when each uid last said it is on the star's pages (ms). */
    private final Map<Integer, Map<Integer, Long>> online = new ConcurrentHashMap<>();
    /** The threads, newest first. */
    public final List<JSONObject> threads = new CopyOnWriteArrayList<>();
    /** The comments by thread id, oldest first. */
    public final Map<Integer, List<JSONObject>> comments = new ConcurrentHashMap<>();

    /** The channels (tags) of each star by star id: {"id", "name", "show", "star_id"}; tests may add their own. */
    public final Map<Integer, List<JSONObject>> starChannels = new ConcurrentHashMap<>();
    /** The notice settings switched off, as "uid/star/type". */
    public final Set<String> noticesOff = ConcurrentHashMap.newKeySet();
    /** The favourite thread ids by uid, newest first. */
    public final Map<Integer, List<Integer>> favorites = new ConcurrentHashMap<>();
    /** The label catalogue a new user picks favourites from: {"id", "labelName"}. */
    public final List<JSONObject> labels = new CopyOnWriteArrayList<>();
    /** The favourite label ids each uid picked. */
    public final Map<Integer, List<Integer>> favoriteLabels = new ConcurrentHashMap<>();
    /** The notices of each uid, newest first (is_like_type 1: a like, 0: a comment). */
    public final Map<Integer, List<JSONObject>> notices = new ConcurrentHashMap<>();
    /** The categories a new star can be filed under: {"id", "name"}; tests may add their own. */
    public final List<JSONObject> starCategories = new CopyOnWriteArrayList<>();
    /** The message each uid sends to a new follower. */
    public final Map<Integer, String> followMessages = new ConcurrentHashMap<>();

    private int inactiveReports;
    private int lastThreadId;
    private int lastCommentId;
    private int lastNoticeId;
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
        String[] names = {"游戏", "音乐", "电影", "旅行", "美食", "动漫"};
        for (int i = 0; i < names.length; i++) {
            JSONObject label = new JSONObject();
            LongConnStandIn.put(label, "id", i + 1);
            LongConnStandIn.put(label, "labelName", names[i]);
            e.labels.add(label);
        }
        String[] kinds = {"兴趣", "游戏", "音乐"};
        for (int i = 0; i < kinds.length; i++) {
            JSONObject category = new JSONObject();
            LongConnStandIn.put(category, "id", i + 1);
            LongConnStandIn.put(category, "name", kinds[i]);
            e.starCategories.add(category);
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

        s.route("/api/v1/search/hot_word", r -> {
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "list", new JSONArray(hotWords));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v2/room/search", r -> {
            String keyword = r.param("keyword").trim();
            JSONArray rooms = new JSONArray();
            for (JSONObject live : AudioEndpoints.of(s).rooms()) {
                if (!keyword.isEmpty() && (live.optString("name").contains(keyword) || keyword.equals(live.optString("room_id")))) {
                    rooms.put(live);
                }
            }
            return StandInServer.ok("data", rooms, "total", rooms.length());
        });
        s.route("/api/v1/search/profile", r -> StandInServer.ok("data", list(usersNamed(r.json().optString("name").trim()), false, 0)));
        s.route("/api/v1/search/all", r -> {
            String keyword = r.param("keyword").trim();
            JSONArray starsFound = new JSONArray();
            for (JSONObject star : stars.values()) {
                if (!keyword.isEmpty() && star.optString("name").contains(keyword)) {
                    starsFound.put(star);
                }
            }
            JSONArray threadsFound = new JSONArray();
            for (JSONObject t : threads) {
                if (!keyword.isEmpty() && t.optString("title").contains(keyword)) {
                    threadsFound.put(t);
                }
            }
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "star", counted(starsFound));
            LongConnStandIn.put(data, "user", counted(usersNamed(keyword)));
            LongConnStandIn.put(data, "thread", counted(threadsFound));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/threads/check_words", r -> {
            JSONObject sent = r.json();
            String text = sent.optString("title") + " " + sent.opt("content");
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "result", 0);
            for (String word : sensitiveWords) {
                if (text.contains(word)) {
                    LongConnStandIn.put(data, "result", 1);
                    LongConnStandIn.put(data, "word", word);
                    break;
                }
            }
            return StandInServer.ok("data", data);
        });
        starRoutes(s);
        starPageRoutes(s);
        s.route("/api/v1/threads/like/users", r -> {
            List<Integer> likers = threadLikers.getOrDefault(Integer.parseInt(r.param("thread_id")), new ArrayList<>());
            int count = r.param("count").isEmpty() ? likers.size() : Integer.parseInt(r.param("count"));
            JSONArray items = new JSONArray();
            for (int i = 0; i < Math.min(count, likers.size()); i++) {
                JSONObject p = profile(String.valueOf(likers.get(i)));
                JSONObject member = new JSONObject();
                LongConnStandIn.put(member, "avatar", p.optString("avatar"));
                LongConnStandIn.put(member, "role", 0);
                LongConnStandIn.put(member, "online", false);
                items.put(member);
            }
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "list", items);
            return StandInServer.ok("data", data);
        });
    }

    private void starRoutes(StandInServer s) {
        s.route("/api/v1/star/detailV2", r -> StandInServer.ok("data", starFor(num(r.param("star")), num(r.param("uid")))));
        Object login = s.state.get("login");
        s.route("/api/v1/star/join", r -> {
            if (login instanceof LoginEndpoints) {
                ((LoginEndpoints) login).joinStars(r); // a new user's picks stay with the login part's account too
            }
            JSONObject sent = r.json();
            JSONArray ids = sent.optJSONArray("star_ids");
            if (ids == null) {
                ids = new JSONArray().put(sent.optInt("star_id"));
            }
            for (int i = 0; i < ids.length(); i++) {
                membersOf(ids.optInt(i)).add(num(r.param("uid")));
            }
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/star/leave", r -> {
            membersOf(r.json().optInt("star_id")).remove(num(r.param("uid")));
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/threads/list/feed", r -> {
            int starId = num(r.param("star_id"));
            int channel = num(r.param("channel_id"));
            boolean highlight = "highlight".equals(r.param("tab_type"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject t : threads) {
                if (t.optInt("star_id") == starId && (!highlight || t.optInt("is_highlight") == 1)
                        && (!"channel".equals(r.param("tab_type")) || t.optInt("channel_id") == channel)) {
                    found.add(t);
                }
            }
            return threadPage(found, r);
        });
        s.route("/api/v1/threads/add", r -> {
            JSONObject sent = r.json();
            int uid = num(r.param("uid"));
            JSONObject star = starFor(sent.optInt("star_id"), uid);
            JSONObject p = profile(String.valueOf(uid));
            JSONObject t = new JSONObject();
            JSONArray content = sent.optJSONArray("content") == null ? new JSONArray() : sent.optJSONArray("content");
            JSONArray images = new JSONArray();
            int pictures = 0;
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < content.length(); i++) {
                JSONObject block = content.optJSONObject(i);
                if (block != null && "image".equals(block.optString("type"))) {
                    pictures++;
                    images.put(new JSONObject().put("url", block.optString("value"))
                            .put("width", block.optInt("width")).put("height", block.optInt("height")));
                } else if (block != null) {
                    text.append(block.optString("value"));
                }
            }
            synchronized (this) {
                LongConnStandIn.put(t, "thread_id", ++lastThreadId);
            }
            LongConnStandIn.put(t, "star_id", star.optInt("id"));
            LongConnStandIn.put(t, "star_name", star.optString("name"));
            LongConnStandIn.put(t, "star_logo", star.optString("logo"));
            LongConnStandIn.put(t, "color", star.optString("color"));
            LongConnStandIn.put(t, "type", sent.opt("video") instanceof JSONObject ? 1
                    : sent.opt("audio") instanceof JSONObject ? 2 : pictures == 0 ? 0 : 2 + Math.min(pictures, 3));
            LongConnStandIn.put(t, "title", sent.optString("title"));
            LongConnStandIn.put(t, "content", content);
            LongConnStandIn.put(t, "images", images);
            LongConnStandIn.put(t, "video", sent.opt("video"));
            LongConnStandIn.put(t, "audio", sent.opt("audio"));
            LongConnStandIn.put(t, "feed_content", text.toString());
            LongConnStandIn.put(t, "create_time", System.currentTimeMillis() / 1000);
            LongConnStandIn.put(t, "uid", uid);
            LongConnStandIn.put(t, "nickname", p.optString("nickname"));
            LongConnStandIn.put(t, "avatar", p.optString("avatar"));
            LongConnStandIn.put(t, "gender", p.optInt("gender"));
            LongConnStandIn.put(t, "is_original", sent.optInt("is_original"));
            LongConnStandIn.put(t, "channel_id", sent.optInt("channel_id"));
            LongConnStandIn.put(t, "channel", sent.optString("channel"));
            threads.add(0, t);
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "id", t.optInt("thread_id"));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/threads/detail", r -> {
            JSONObject t = thread(num(r.param("thread_id")));
            return t == null ? HttpStandIn.error(404, "帖子不存在") : StandInServer.ok("data", withViewer(t, num(r.param("uid"))));
        });
        s.route("/api/v1/threads/like", r -> {
            JSONObject sent = r.json();
            JSONObject t = thread(sent.optInt("id"));
            if (t == null) {
                return HttpStandIn.error(404, "帖子不存在");
            }
            List<Integer> likers = threadLikers.computeIfAbsent(sent.optInt("id"), id -> new CopyOnWriteArrayList<>());
            Integer uid = num(r.param("uid"));
            likers.remove(uid);
            if (sent.optInt("type") == 1) {
                likers.add(0, uid);
                notice(t, uid, 1, "", 0);
            }
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/threads/comment_list", r -> {
            List<JSONObject> list = comments.getOrDefault(num(r.param("thread_id")), new ArrayList<>());
            int after = num(r.param("after"));
            int count = r.param("count").isEmpty() ? 20 : num(r.param("count"));
            int end = Math.min(list.size(), after + count);
            JSONObject data = list(new JSONArray(list.subList(Math.min(after, end), end)), end < list.size(), end);
            // the detail page reads the next page's cursor from paging.before
            LongConnStandIn.put(data.optJSONObject("paging"), "before", end < list.size() ? end : 0);
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/threads/comment_add", r -> {
            JSONObject sent = r.json();
            int threadId = sent.optInt("thread_id");
            if (thread(threadId) == null) {
                return HttpStandIn.error(404, "帖子不存在");
            }
            int uid = num(r.param("uid"));
            JSONObject p = profile(String.valueOf(uid));
            JSONObject c = new JSONObject();
            synchronized (this) {
                LongConnStandIn.put(c, "comment_id", ++lastCommentId);
            }
            LongConnStandIn.put(c, "thread_id", threadId);
            LongConnStandIn.put(c, "uid", uid);
            LongConnStandIn.put(c, "nickname", p.optString("nickname"));
            LongConnStandIn.put(c, "avatar", p.optString("avatar"));
            LongConnStandIn.put(c, "gender", p.optInt("gender"));
            LongConnStandIn.put(c, "content", sent.optString("content"));
            LongConnStandIn.put(c, "images", sent.optJSONArray("images") == null ? new JSONArray() : sent.optJSONArray("images"));
            LongConnStandIn.put(c, "create_time", System.currentTimeMillis() / 1000);
            LongConnStandIn.put(c, "comment_class", 1);
            comments.computeIfAbsent(threadId, id -> new CopyOnWriteArrayList<>()).add(c);
            notice(thread(threadId), uid, 0, c.optString("content"), c.optInt("comment_id"));
            return StandInServer.ok("data", new JSONObject());
        });
    }

    private void starPageRoutes(StandInServer s) {
        s.route("/api/v1/star/categories", r -> {
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "list", new JSONArray(starCategories));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/star/create", r -> createStar(r.json(), num(r.param("uid"))));
        s.route("/api/v1/star/stars", r -> {
            int uid = num(r.param("uid"));
            List<JSONObject> mine = new ArrayList<>();
            for (Map.Entry<Integer, Set<Integer>> e : starMembers.entrySet()) {
                if (e.getValue().contains(uid)) {
                    JSONObject star = starFor(e.getKey(), uid);
                    LongConnStandIn.put(star, "cover", star.optString("logo"));
                    mine.add(star);
                }
            }
            mine.sort((a, b) -> a.optInt("id") - b.optInt("id"));
            return page(mine, r);
        });
        s.route("/api/v1/star/members", r -> {
            List<Integer> uids = new ArrayList<>(membersOf(num(r.param("star"))));
            java.util.Collections.sort(uids);
            List<JSONObject> rows = new ArrayList<>();
            for (int uid : uids) {
                JSONObject p = profile(String.valueOf(uid));
                JSONObject row = new JSONObject();
                for (String key : new String[]{"uid", "nickname", "avatar", "signature", "gender", "badges"}) {
                    LongConnStandIn.put(row, key, p.opt(key));
                }
                LongConnStandIn.put(row, "role", 0);
                LongConnStandIn.put(row, "online", false);
                rows.add(row);
            }
            return page(rows, r);
        });
        s.route("/api/v1/star/online", r -> {
            online.computeIfAbsent(num(r.param("star_id")), k -> new ConcurrentHashMap<>()).put(num(r.param("uid")), System.currentTimeMillis());
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/star/online_members", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Map.Entry<Integer, Long> seen : new java.util.TreeMap<>(online.getOrDefault(num(r.param("star")), Map.of())).entrySet()) {
                if (seen.getValue() > System.currentTimeMillis() - 2 * 60 * 1000) {
                    JSONObject p = profile(String.valueOf(seen.getKey()));
                    JSONObject row = new JSONObject();
                    for (String key : new String[]{"uid", "nickname", "avatar", "gender", "age", "signature", "bg_image"}) {
                        LongConnStandIn.put(row, key, p.opt(key));
                    }
                    LongConnStandIn.put(row, "online", true);
                    rows.add(row);
                }
            }
            JSONObject answer = page(rows, r);
            LongConnStandIn.put(answer.optJSONObject("data"), "count", rows.size());
            return answer;
        });
        // no member is made a manager here
        s.route("/api/v1/star/manage/list", r -> StandInServer.ok("data", list(new JSONArray(), false, 0)));
        s.route("/api/v1/star/channels/list", r -> StandInServer.ok("data",
                list(new JSONArray(starChannels.getOrDefault(num(r.param("star_id")), new ArrayList<>())), false, 0)));
        for (String rank : new String[]{"/api/v1/star/active_rank", "/api/v1/star/sign_rank", "/api/v1/star/level_rank"}) {
            s.route(rank, r -> StandInServer.ok("data", ranking(num(r.param("star")), num(r.param("uid")))));
        }
        String[] noticeNames = {"新帖通知", "评论通知", "点赞通知", "评论点赞通知"};
        s.route("/api/v1/star/config/notify/info", r -> {
            JSONArray items = new JSONArray();
            for (int type = 1; type <= noticeNames.length; type++) {
                JSONObject n = new JSONObject();
                LongConnStandIn.put(n, "name", noticeNames[type - 1]);
                LongConnStandIn.put(n, "type", type);
                LongConnStandIn.put(n, "status", noticesOff.contains(r.param("uid") + "/" + num(r.param("star_id")) + "/" + type) ? 0 : 1);
                items.put(n);
            }
            return StandInServer.ok("data", list(items, false, 0));
        });
        s.route("/api/v1/star/config/notify/set", r -> {
            JSONObject sent = r.json();
            String key = r.param("uid") + "/" + sent.optInt("star_id") + "/" + sent.optInt("type");
            if (sent.optInt("status") == 1) {
                noticesOff.remove(key);
            } else {
                noticesOff.add(key);
            }
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/threads/add_favorite", r -> {
            List<Integer> ids = favorites.computeIfAbsent(num(r.param("uid")), id -> new CopyOnWriteArrayList<>());
            Integer id = r.json().optInt("id");
            ids.remove(id);
            ids.add(0, id);
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/threads/remove_favorite", r -> {
            favorites.getOrDefault(num(r.param("uid")), new ArrayList<>()).remove(Integer.valueOf(r.json().optInt("id")));
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/threads/favorites", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (int id : favorites.getOrDefault(num(r.param("uid")), new ArrayList<>())) {
                if (thread(id) != null) {
                    found.add(thread(id));
                }
            }
            return threadPage(found, r);
        });
        s.route("/api/v1/notifications/starV2", r -> noticePage(r, n -> n.optInt("star_id") == num(r.param("star_id"))));
        s.route("/api/v1/notifications/gather/like_list", r -> noticePage(r, n -> n.optInt("is_like_type") == 1));
        s.route("/api/v1/notifications/gather/list", r -> {
            JSONObject answer = noticePage(r, n -> n.optInt("is_like_type") == 0);
            // the likes show as a block of likers' avatars above the first page
            JSONArray likers = new JSONArray();
            for (JSONObject n : notices.getOrDefault(num(r.param("uid")), new ArrayList<>())) {
                if (n.optInt("is_like_type") == 1) {
                    JSONObject liker = new JSONObject();
                    LongConnStandIn.put(liker, "uid", n.optInt("source_uid"));
                    LongConnStandIn.put(liker, "avatar", n.optString("img"));
                    likers.put(liker);
                }
            }
            if (num(r.param("after")) == 0 && likers.length() > 0) {
                JSONObject like = new JSONObject();
                LongConnStandIn.put(like, "num", likers.length());
                LongConnStandIn.put(like, "list", likers);
                LongConnStandIn.put(answer.optJSONObject("data"), "like", like);
            }
            return answer;
        });
        s.route("/api/v1/star/rank", r -> {
            // each thread posted in a star gives it one point of light; stars without any are not ranked
            List<JSONObject> ranked = new ArrayList<>();
            for (int starId : stars.keySet()) {
                JSONObject star = starFor(starId, 0);
                if (star.optInt("thread_count") > 0) {
                    JSONObject row = new JSONObject();
                    LongConnStandIn.put(row, "id", starId);
                    LongConnStandIn.put(row, "name", star.optString("name"));
                    LongConnStandIn.put(row, "cover", star.optString("logo"));
                    LongConnStandIn.put(row, "star_exp", star.optInt("thread_count"));
                    ranked.add(row);
                }
            }
            ranked.sort((a, b) -> b.optInt("star_exp") != a.optInt("star_exp") ? b.optInt("star_exp") - a.optInt("star_exp") : a.optInt("id") - b.optInt("id"));
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "list", new JSONArray(ranked));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v2/label/choose", r -> {
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "labelArray", new JSONArray(labels));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v2/label/favorite", r -> {
            JSONArray ids = r.json().optJSONArray("favorite_ids");
            List<Integer> picked = new CopyOnWriteArrayList<>();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                picked.add(ids.optInt(i));
            }
            favoriteLabels.put(num(r.param("uid")), picked);
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/users/follow_msg", r -> {
            JSONObject data = new JSONObject();
            LongConnStandIn.put(data, "follow_msg", followMessages.getOrDefault(num(r.param("uid")), ""));
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/users/follow_msg/set", r -> {
            followMessages.put(num(r.param("uid")), r.json().optString("follow_msg"));
            return StandInServer.ok("data", new JSONObject());
        });
        s.route("/api/v1/liveroom/lobby", r -> {
            JSONArray rooms = new JSONArray();
            for (JSONObject live : AudioEndpoints.of(s).rooms()) {
                JSONObject creator = live.optJSONObject("creator");
                JSONObject room = new JSONObject();
                LongConnStandIn.put(room, "live_id", live.optString("id"));
                LongConnStandIn.put(room, "title", live.optString("name"));
                LongConnStandIn.put(room, "creator_id", creator == null ? 0 : creator.optLong("id"));
                LongConnStandIn.put(room, "nickname", creator == null ? "" : creator.optString("nick"));
                LongConnStandIn.put(room, "status", live.optInt("status"));
                LongConnStandIn.put(room, "audience_count", live.optInt("online_users"));
                LongConnStandIn.put(room, "room_id", live.optInt("room_id"));
                rooms.put(room);
            }
            JSONObject data = list(rooms, false, 0);
            LongConnStandIn.put(data, "banner", new JSONArray());
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/notifications/star_read", r -> StandInServer.ok("data", new JSONObject()));
    }

    /** A star's members ranked by the threads each posted in it, with the viewer's own row. */
    private JSONObject ranking(int starId, int viewer) {
        List<JSONObject> rows = new ArrayList<>();
        for (int uid : membersOf(starId)) {
            JSONObject p = profile(String.valueOf(uid));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"uid", "nickname", "avatar", "gender", "badges"}) {
                LongConnStandIn.put(row, key, p.opt(key));
            }
            int posts = 0;
            for (JSONObject t : threads) {
                posts += t.optInt("star_id") == starId && t.optInt("uid") == uid ? 1 : 0;
            }
            LongConnStandIn.put(row, "exp", posts);
            LongConnStandIn.put(row, "role", 0);
            LongConnStandIn.put(row, "online", false);
            rows.add(row);
        }
        rows.sort((a, b) -> b.optInt("exp") != a.optInt("exp") ? b.optInt("exp") - a.optInt("exp") : a.optInt("uid") - b.optInt("uid"));
        JSONObject mine = LongConnStandIn.json(profile(String.valueOf(viewer)).toString());
        LongConnStandIn.put(mine, "exp", 0);
        LongConnStandIn.put(mine, "ranking", "-");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).optInt("uid") == viewer) {
                mine = LongConnStandIn.json(rows.get(i).toString());
                LongConnStandIn.put(mine, "ranking", String.valueOf(i + 1));
            }
        }
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "list", new JSONArray(rows));
        LongConnStandIn.put(data, "user_info", mine);
        return data;
    }

    private static JSONObject page(List<JSONObject> all, HttpStandIn.Request r) {
        int after = num(r.param("after"));
        int count = r.param("count").isEmpty() ? 20 : num(r.param("count"));
        int end = Math.min(all.size(), after + count);
        return StandInServer.ok("data", list(new JSONArray(all.subList(Math.min(after, end), end)), end < all.size(), end));
    }

    /** A new star of the sender's, who joins it; a name in use answers 2014, a sensitive word 2015. */
    private synchronized JSONObject createStar(JSONObject sent, int uidParam) {
        String name = sent.optString("name");
        String intro = sent.optString("intro");
        int uid = sent.has("uid") ? sent.optInt("uid") : uidParam;
        int id = 1;
        for (Map.Entry<Integer, JSONObject> e : stars.entrySet()) {
            if (name.equals(e.getValue().optString("name"))) {
                return refusal(2014, "name in use");
            }
            id = Math.max(id, e.getKey() + 1);
        }
        for (String word : sensitiveWords) {
            if (name.contains(word) || intro.contains(word)) {
                return refusal(2015, "sensitive word");
            }
        }
        starFor(id, uid);
        JSONObject star = stars.get(id);
        LongConnStandIn.put(star, "name", name);
        LongConnStandIn.put(star, "intro", intro);
        LongConnStandIn.put(star, "category", sent.optInt("category"));
        LongConnStandIn.put(star, "creator_id", uid);
        membersOf(id).add(uid);
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "id", id);
        LongConnStandIn.put(data, "creator_id", uid);
        return StandInServer.ok("data", data);
    }

    private static JSONObject refusal(int code, String message) {
        JSONObject o = StandInServer.ok();
        LongConnStandIn.put(o, "dm_error", code);
        LongConnStandIn.put(o, "error_msg", message);
        return o;
    }

    private Set<Integer> membersOf(int starId) {
        return starMembers.computeIfAbsent(starId, id -> ConcurrentHashMap.newKeySet());
    }

    /** The star as the viewer sees it (joined, member and thread counts). */
    private JSONObject starFor(int starId, int viewer) {
        JSONObject star = LongConnStandIn.json(stars.computeIfAbsent(starId, id -> {
            JSONObject st = new JSONObject();
            LongConnStandIn.put(st, "id", id);
            LongConnStandIn.put(st, "name", "星球" + id);
            LongConnStandIn.put(st, "intro", "");
            LongConnStandIn.put(st, "logo", "");
            LongConnStandIn.put(st, "color", "#FF6159");
            JSONObject all = new JSONObject();
            LongConnStandIn.put(all, "id", 0);
            LongConnStandIn.put(all, "name", "全部");
            LongConnStandIn.put(all, "type", "index");
            LongConnStandIn.put(all, "selected", 1);
            LongConnStandIn.put(st, "tabs", new JSONArray().put(all));
            JSONObject level = new JSONObject();
            LongConnStandIn.put(level, "level", 1);
            LongConnStandIn.put(level, "title", "");
            LongConnStandIn.put(level, "exp", 0);
            LongConnStandIn.put(level, "min", 0);
            LongConnStandIn.put(level, "max", 100);
            LongConnStandIn.put(st, "level_info", level);
            return st;
        }).toString());
        int count = 0;
        for (JSONObject t : threads) {
            count += t.optInt("star_id") == starId ? 1 : 0;
        }
        LongConnStandIn.put(star, "joined", membersOf(starId).contains(viewer));
        LongConnStandIn.put(star, "member_count", membersOf(starId).size());
        LongConnStandIn.put(star, "thread_count", count);
        return star;
    }

    private JSONObject thread(int threadId) {
        for (JSONObject t : threads) {
            if (t.optInt("thread_id") == threadId) {
                return t;
            }
        }
        return null;
    }

    /** A copy of the thread with its like and comment counts and whether the viewer liked it. */
    private JSONObject withViewer(JSONObject thread, int viewer) {
        JSONObject t = LongConnStandIn.json(thread.toString());
        List<Integer> likers = threadLikers.getOrDefault(t.optInt("thread_id"), new ArrayList<>());
        LongConnStandIn.put(t, "like_count", likers.size());
        LongConnStandIn.put(t, "has_like", likers.contains(viewer));
        LongConnStandIn.put(t, "comment_count", comments.getOrDefault(t.optInt("thread_id"), new ArrayList<>()).size());
        // 1: the viewer follows the author (the set ProfileEndpoints' follow writes), 0: not
        LongConnStandIn.put(t, "relation", following.contains(t.optInt("uid")) ? 1 : 0);
        return t;
    }

    /** Leaves the thread's author a notice of sender's like (1) or comment (0); none for one's own thread. */
    private void notice(JSONObject thread, int sender, int isLike, String text, int commentId) {
        if (thread == null || thread.optInt("uid") == sender) {
            return;
        }
        JSONObject p = profile(String.valueOf(sender));
        JSONObject source = new JSONObject();
        LongConnStandIn.put(source, "type", "text");
        LongConnStandIn.put(source, "text", text);
        LongConnStandIn.put(source, "thread_id", thread.optInt("thread_id"));
        LongConnStandIn.put(source, "comment_id", commentId);
        LongConnStandIn.put(source, "star_id", thread.optInt("star_id"));
        JSONObject target = new JSONObject();
        LongConnStandIn.put(target, "type", "text");
        LongConnStandIn.put(target, "text", thread.optString("title"));
        JSONObject n = new JSONObject();
        synchronized (this) {
            LongConnStandIn.put(n, "msg_id", ++lastNoticeId);
        }
        LongConnStandIn.put(n, "create_time", System.currentTimeMillis() / 1000);
        LongConnStandIn.put(n, "title", p.optString("nickname"));
        LongConnStandIn.put(n, "img", p.optString("avatar"));
        LongConnStandIn.put(n, "is_like_type", isLike);
        LongConnStandIn.put(n, "source_uid", sender);
        LongConnStandIn.put(n, "uid", sender);
        LongConnStandIn.put(n, "star_id", thread.optInt("star_id"));
        LongConnStandIn.put(n, "star_name", thread.optString("star_name"));
        LongConnStandIn.put(n, "source_content", source);
        LongConnStandIn.put(n, "target_content", target);
        notices.computeIfAbsent(thread.optInt("uid"), id -> new CopyOnWriteArrayList<>()).add(0, n);
    }

    /** One page (after, count) of the asking uid's notices that pass the filter. */
    private JSONObject noticePage(HttpStandIn.Request r, java.util.function.Predicate<JSONObject> filter) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject n : notices.getOrDefault(num(r.param("uid")), new ArrayList<>())) {
            if (filter.test(n)) {
                found.add(n);
            }
        }
        int after = num(r.param("after"));
        int count = r.param("count").isEmpty() ? 20 : num(r.param("count"));
        int end = Math.min(found.size(), after + count);
        return StandInServer.ok("data", list(new JSONArray(found.subList(Math.min(after, end), end)), end < found.size(), end));
    }

    private JSONObject threadPage(List<JSONObject> found, HttpStandIn.Request r) {
        int after = num(r.param("after"));
        int count = r.param("count").isEmpty() ? 20 : num(r.param("count"));
        int end = Math.min(found.size(), after + count);
        JSONArray items = new JSONArray();
        for (int i = after; i < end; i++) {
            items.put(withViewer(found.get(i), num(r.param("uid"))));
        }
        return StandInServer.ok("data", list(items, end < found.size(), end));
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

    /** The known users whose nickname holds the name, or whose uid it is, with the viewer's relation to each. */
    private JSONArray usersNamed(String name) {
        JSONArray users = new JSONArray();
        for (JSONObject p : profiles.values()) {
            if (!name.isEmpty() && (p.optString("nickname").contains(name) || name.equals(p.optString("uid")))) {
                JSONObject user = LongConnStandIn.json(p.toString());
                LongConnStandIn.put(user, "relation", following.contains(p.optInt("uid")) ? 1 : 0);
                users.put(user);
            }
        }
        return users;
    }

    /** A search section: {"list": [...], "paging": {"total"}}. */
    private static JSONObject counted(JSONArray items) {
        JSONObject paging = new JSONObject();
        LongConnStandIn.put(paging, "total", items.length());
        JSONObject section = new JSONObject();
        LongConnStandIn.put(section, "list", items);
        LongConnStandIn.put(section, "paging", paging);
        return section;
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
