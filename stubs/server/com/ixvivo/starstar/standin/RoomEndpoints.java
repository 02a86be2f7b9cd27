/*
 * Stand-in for the room back end of part "audio room B", kept in memory: a room's gift rank
 * (App/api/room/rank_list, also under its key ROOM_RANK_LIST, paged by start and count, from the gifts recorded with addContribution; a gift sent
 * in the room, "c.g", adds its worth to the giver's today_love, week_love and all ranks and the receiver's today_charm and
 * week_charm; each change of today_love pushes its first three givers' portraits to the room as "audios_rank_top_three"
 * with score_info), the room VIP
 * privileges (App/api/room/vip/fetch_privilege), the accompaniment list
 * (Serviceik/api/live/get_music) with its audio files (/acco/<track id>.mp3) and its search
 * (App/api/accompany/search: names holding the keyword, paged by start and count), a room's audience
 * (App/api/live/users, paged by start and count; vip_type 1 lists those with a vip level; added with
 * addAudience), each user's welcome texts (App/api/welcome/list, add, update, del), the room bubble
 * game: open once openBubbleGame set its config (Serviceik/api/appconfig/get_raw key ms_bubble_config,
 * App/api/bubble/enter), each user's hammers (App/api/bubble/info), bought with gold at the configured
 * price (App/api/bubble/buy, the gold kept by GiftEndpoints) or earned (addHammers), spent by a beat
 * (App/api/bubble/beat, one configured reward gift a hammer; addBubbleGift, setBubbleRule), the gifts one won
 * (App/api/bubble/reward_list, newest first, paged by offset, count) and the day's winners by the points of their
 * gifts (App/api/bubble/rank_list, day 0 today, 1 yesterday), the game's switches (App/user/base/switch),
 * a room's admins (App/api/user/manager/list, add, del; addAdmin), the super admins
 * (App/api/super/check answers whether the asking user is one; addSuperAdmin), room creation
 * (App/api/live/create: the asking user's own room, opened by AudioEndpoints on the first ask), the
 * room PK: its choices and how it is played (App/api/room/pk/config, set by openPk, setPkDescription) and the host's setup ("c.spk" over the
 * long connection, command 21: a duration and punishment among the choices make the room's PK ready,
 * pushed to the room as "pk_ready"; startPk and openOvertime move it on as the server's clock does; more time bought
 * with gold within the package's limit, App/api/room/pk/add_duration, pushed as "pk_add_duration"; each team's
 * givers and receivers, App/api/room/pk/ranking, most first, from addPkContribution), reports: the reasons of each type (App/api/report/reason; type 2
 * in one's own room, 1 elsewhere; addReportReason) and the reports received (App/api/live/report),
 * progress gifts (App/api/progress_gift/gifts, state and activity; addProgressGift), ranked by their givers' counts
 * (with_rank: the first rank_count givers and the asking user's place; addProgressGiftGiver), their rewards
 * (addProgressGiftReward) that each user receives once (App/api/progress_gift/receive_reward, has_reward in the
 * activity until then) and the rewards one received (App/api/progress_gift/rewards, paged by offset, limit), the admins' duties
 * (App/api/room/role/pull_manager_tags, alter_manager_tags; addAdminTag), the room VIPs: the levels and
 * terms one can give (App/api/room/vip/fetch_config; addVipLevel, addVipTerm), their rules
 * (App/api/room/vip/fetch_rule; addVipRule) and each room's VIPs by
 * level (App/api/room/vip/fetch_users, set_user, remove_user), a room's open wish (/api/room/wish/get_status,
 * get_complete_setup; openWish), the host's wish setup (/api/room/wish/get_setup, setup: a gift of the gift list, a
 * count, seats and a reward; publish opens it and pushes "wish_status" to the room; close ends it and pushes it closed), the users the host or an admin forbade to speak (App/api/resident/forbid/list;
 * "c.cf" over the long connection, command 6, forbids, "c.dcf", command 21, lets one speak again); their kicks
 * ("c.lku", command 20: the users "ids" go to AudioEndpoints' black list of the room and its kick history).
 * Entry point: RoomEndpoints.install(server); of(server) gives the installed one.
 */
package com.ixvivo.starstar.standin;

import java.util.ArrayList;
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
    /** Hammers by uid for the bubble game; switch values by uid, then switch id. */
    private final Map<Long, Integer> hammers = new ConcurrentHashMap<>();
    private final Map<Long, Map<Integer, Integer>> switches = new ConcurrentHashMap<>();
    /** The reward gifts won by beats, by uid: gift_id, point and optime (seconds), newest first. */
    private final Map<Long, List<JSONObject>> bubbleRewards = new ConcurrentHashMap<>();
    /** Admins by live id. */
    private final Map<String, List<JSONObject>> admins = new ConcurrentHashMap<>();
    private static final int ADMIN_LIMIT = 20;
    private final java.util.Set<Long> superAdmins = ConcurrentHashMap.newKeySet();
    private final java.util.concurrent.atomic.AtomicInteger beatBills = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, JSONObject> progressGifts = new ConcurrentHashMap<>();
    /** Givers of each progress gift by uid: the user with its counter. */
    private final Map<String, Map<Long, JSONObject>> progressGivers = new ConcurrentHashMap<>();
    /** Rewards received by "gift id/uid". */
    private final Map<String, List<JSONObject>> rewardsReceived = new ConcurrentHashMap<>();
    private final Map<String, List<String>> reportReasons = new ConcurrentHashMap<>();
    private final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    private final List<Integer> pkDurations = new CopyOnWriteArrayList<>();
    private final List<String> pkPunishments = new CopyOnWriteArrayList<>();
    private volatile String pkDescription = "";
    /** The room PK by live id once its host set it up: state, duration, punishment and the overtime package. */
    private final Map<String, JSONObject> pks = new ConcurrentHashMap<>();
    /** PK counters by "live id/team/action" (action send or receive), then uid: the user with its counter. */
    private final Map<String, Map<Long, JSONObject>> pkRanks = new ConcurrentHashMap<>();
    private final List<JSONObject> adminTags = new CopyOnWriteArrayList<>();
    private final List<JSONObject> vipLevels = new CopyOnWriteArrayList<>();
    private final List<JSONObject> vipTerms = new CopyOnWriteArrayList<>();
    private final List<JSONObject> vipRules = new CopyOnWriteArrayList<>();
    /** VIPs by live id, then uid: id, vip_lv and vip_time. */
    private final Map<String, Map<Integer, JSONObject>> vips = new ConcurrentHashMap<>();
    /** Open wishes by live id: gift_num, total_gold, slot_list, tip_text, gift_model. */
    private final Map<String, JSONObject> wishes = new ConcurrentHashMap<>();
    /** The hosts' wish setups by live id: wish_status 3 once saved, 4 once published. */
    private final Map<String, JSONObject> wishSetups = new ConcurrentHashMap<>();
    /** Uids forbidden to speak by live id. */
    private final Map<String, java.util.Set<Integer>> speechBans = new ConcurrentHashMap<>();
    private StandInServer server;

    private RoomEndpoints() {
    }

    public static RoomEndpoints install(StandInServer s) {
        RoomEndpoints e = new RoomEndpoints();
        e.server = s;
        s.state.put("room", e);
        s.route("/api/room/rank_list", r -> e.rankList(r.param("liveid"), r.param("type"), num(r.param("start")), num(r.param("count"))));
        s.route("/ROOM_RANK_LIST", r -> e.rankList(r.param("liveid"), r.param("type"), num(r.param("start")), num(r.param("count"))));
        s.route("/api/room/vip/fetch_privilege", r -> StandInServer.ok("privilege", new JSONArray(e.privileges)));
        s.route("/api/live/get_music", r -> StandInServer.ok("tracks", new JSONArray(e.accompaniments)));
        s.route("/api/accompany/search", r -> e.searchAccompaniments(r.param("keyword"), num(r.param("start")), num(r.param("count"))));
        s.route("/api/live/users", r -> e.audience(r.param("id"), num(r.param("start")), num(r.param("count")),
                num(r.param("vip_type"))));
        s.route("/api/welcome/list", r -> StandInServer.ok("list", new JSONArray(e.welcomeTexts(r))));
        s.route("/api/welcome/add", r -> e.addWelcome(r, r.param("content")));
        s.route("/api/welcome/update", r -> e.updateWelcome(r, num(r.param("id")), r.param("content")));
        s.route("/api/welcome/del", r -> e.updateWelcome(r, num(r.param("id")), null));
        s.route("/api/appconfig/get_raw", r -> e.rawConfig(r.param("key")));
        s.route("/api/bubble/enter", r -> e.rawConfigs().containsKey(BUBBLE_CONFIG) ? StandInServer.ok()
                : HttpStandIn.error(1, "game closed"));
        s.route("/api/bubble/info", r -> StandInServer.ok("hammers", e.hammers.getOrDefault((long) num(r.param("uid")), 0)));
        s.route("/api/bubble/buy", r -> e.buyHammers(num(r.param("uid")), num(r.param("count")), num(r.param("cost"))));
        s.route("/api/bubble/beat", r -> e.beat(num(r.param("uid")), num(r.param("count"))));
        s.route("/api/bubble/reward_list", r -> {
            List<JSONObject> won = e.bubbleRewards.getOrDefault((long) num(r.param("uid")), List.of());
            return StandInServer.ok("reward_list", page(won, num(r.param("offset")), num(r.param("count"))));
        });
        s.route("/api/bubble/rank_list", r -> e.bubbleRank(num(r.param("day"))));
        s.route("/user/base/switch", r -> e.bubbleSwitch(num(r.param("uid")), r.param("id"), num(r.param("value"))));
        s.route("/api/user/manager/list", r -> StandInServer.ok("limit_count", String.valueOf(ADMIN_LIMIT),
                "manager", new JSONArray(e.admins.getOrDefault(r.param("live_id"), List.of()))));
        s.route("/api/user/manager/add", r -> e.addAdmin(r.param("live_id"), num(r.param("id")), num(r.param("tag_id"))));
        s.route("/api/user/manager/del", r -> e.admins.getOrDefault(r.param("live_id"), new CopyOnWriteArrayList<>())
                .removeIf(a -> a.optInt("id") == num(r.param("id"))) ? StandInServer.ok() : HttpStandIn.error(404, "not an admin"));
        s.route("/api/super/check", r -> StandInServer.ok("super", e.superAdmins.contains((long) num(r.param("uid"))) ? 1 : 0,
                "log_flag", 0));
        s.route("/api/report/reason", r -> StandInServer.ok("reasons",
                new JSONArray(e.reportReasons.getOrDefault(r.param("type"), List.of()))));
        s.route("/api/live/report", r -> e.report(r.param("id"), r.param("uid"), r.param("reason"), r.param("type")));
        s.route("/api/progress_gift/state", r -> {
            JSONArray gifts = new JSONArray();
            for (String id : String.valueOf(r.param("gift_ids")).split(",")) {
                if (e.progressGifts.containsKey(id.trim())) {
                    JSONObject state = LongConnStandIn.json(e.progressGifts.get(id.trim()).optJSONObject("state").toString());
                    if (num(r.param("with_rank")) == 1) {
                        e.rankProgressGift(state, id.trim(), num(r.param("rank_count")), ChatEndpoints.uid(r));
                    }
                    gifts.put(state);
                }
            }
            return StandInServer.ok("data", new JSONObject().put("gifts", gifts));
        });
        s.route("/api/progress_gift/gifts", r -> {
            JSONArray gifts = new JSONArray();
            for (String id : e.progressGifts.keySet()) {
                gifts.put(new JSONObject().put("id", num(id)));
            }
            return StandInServer.ok("data", new JSONObject().put("gifts", gifts));
        });
        s.route("/api/progress_gift/activity", r -> e.progressGifts.containsKey(r.param("gift_id"))
                ? StandInServer.ok("data", LongConnStandIn.json(e.progressGifts.get(r.param("gift_id")).optJSONObject("activity")
                        .toString()).put("has_reward", e.rewardDue(r.param("gift_id"), ChatEndpoints.uid(r))))
                : HttpStandIn.error(404, "no such gift"));
        s.route("/api/progress_gift/receive_reward", r -> e.receiveReward(String.valueOf(r.json().optInt("gift_id")), ChatEndpoints.uid(r)));
        s.route("/api/progress_gift/rewards", r -> {
            List<JSONObject> got = e.rewardsReceived.getOrDefault(r.param("gift_id") + "/" + ChatEndpoints.uid(r), List.of());
            return StandInServer.ok("data", new JSONObject().put("rewards", page(got, num(r.param("offset")), num(r.param("limit")))));
        });
        s.route("/api/room/role/pull_manager_tags", r -> StandInServer.ok("tag_list", new JSONArray(e.adminTags)));
        // the client posts this one's values as a JSON body sent as plain text
        s.route("/api/room/role/alter_manager_tags", r -> e.alterAdminTag(r.json().optString("live_id"), r.json().optInt("tid"),
                r.json().optInt("tag_id")));
        s.route("/api/room/vip/fetch_config", r -> StandInServer.ok("vip_lv_list", new JSONArray(e.vipLevels),
                "vip_time_list", new JSONArray(e.vipTerms)));
        s.route("/api/room/vip/fetch_rule", r -> StandInServer.ok("rule", new JSONArray(e.vipRules)));
        s.route("/api/room/vip/fetch_users", r -> e.vipUsers(r.param("live_id")));
        s.route("/api/room/vip/set_user", r -> e.setVip(r.param("live_id"), num(r.param("vip_uid")),
                num(r.param("vip_lv")), num(r.param("vip_time"))));
        s.route("/api/room/vip/remove_user", r -> e.vips.getOrDefault(r.param("live_id"), Map.of())
                .remove(num(r.param("vip_uid"))) != null ? StandInServer.ok() : HttpStandIn.error(404, "not a vip"));
        s.route("/api/room/wish/get_status", r -> StandInServer.ok("data", new JSONObject()
                .put("is_open", e.wishes.containsKey(r.param("live_id")) ? 1 : 0).put("is_complete", 0)));
        s.route("/api/room/wish/get_complete_setup", r -> e.wishes.containsKey(r.param("live_id"))
                ? StandInServer.ok("data", e.wishes.get(r.param("live_id"))) : HttpStandIn.error(1, "no wish"));
        s.route("/api/room/wish/get_setup", r -> StandInServer.ok("data", e.wishSetups.getOrDefault(r.param("live_id"), new JSONObject())));
        s.route("/api/room/wish/setup", r -> e.setUpWish(r.json()));
        s.route("/api/room/wish/publish", r -> e.publishWish(r.param("live_id")));
        s.route("/api/room/wish/close", r -> e.closeWish(r.json().optString("live_id")));
        s.route("/api/live/create", r -> e.createRoom(ChatEndpoints.uid(r)));
        s.route("/api/room/pk/config", r -> StandInServer.ok("is_open", !e.pkDurations.isEmpty(),
                "duration", new JSONArray(e.pkDurations), "punishment", new JSONArray(e.pkPunishments), "description", e.pkDescription));
        s.route("/api/room/pk/add_duration", r -> e.addPkDuration(r.param("live_id"), ChatEndpoints.uid(r), num(r.param("count"))));
        s.route("/api/room/pk/ranking", r -> StandInServer.ok("rank", new JSONArray(e.pkRanks.getOrDefault(r.param("live_id") + "/"
                + r.param("team") + "/" + r.param("action"), Map.of()).values().stream()
                .sorted((a, b) -> b.optInt("counter") - a.optInt("counter")).collect(java.util.stream.Collectors.toList()))));
        s.conn.onMessage(21, (frame, data) -> {
            JSONObject b = data.optJSONObject("b");
            if (b == null || !"c.spk".equals(b.optString("ev"))) {
                return null;
            }
            JSONObject reply = LongConnStandIn.json(data.toString());
            boolean done = e.setUpPk(data.optString("liveid"), data.optInt("duration"), data.optString("punishment"));
            LongConnStandIn.put(reply.optJSONObject("b"), "err", done ? 0 : 1);
            return reply;
        });
        s.route("/api/resident/forbid/list", r -> StandInServer.ok("forbid_uids",
                new JSONArray(e.speechBans.getOrDefault(r.param("id"), java.util.Set.of()))));
        s.conn.onMessage(6, (frame, data) -> e.banSpeech(frame.uid, data, "c.cf"));
        s.conn.onMessage(21, (frame, data) -> e.banSpeech(frame.uid, data, "c.dcf"));
        s.conn.onMessage(20, (frame, data) -> e.kick(frame.uid, data));
        return e;
    }

    /** A host's or admin's kick ("c.lku") of the users "ids" out of its room, into its black list; null for other messages. */
    JSONObject kick(long uid, JSONObject data) {
        JSONObject b = data.optJSONObject("b");
        if (b == null || !"c.lku".equals(b.optString("ev"))) {
            return null;
        }
        String liveId = data.optString("liveid");
        boolean done = manages(liveId, uid);
        JSONArray ids = data.optJSONArray("ids");
        ProfileEndpoints profiles = (ProfileEndpoints) server.state.get("profile");
        for (int i = 0; done && ids != null && i < ids.length(); i++) {
            JSONObject profile = profiles.profile(ids.optInt(i));
            JSONObject kicked = new JSONObject();
            LongConnStandIn.put(kicked, "uid", ids.optInt(i));
            LongConnStandIn.put(kicked, "nick", profile.optString("nickname"));
            LongConnStandIn.put(kicked, "portrait", profile.optString("avatar"));
            LongConnStandIn.put(kicked, "op_id", uid);
            LongConnStandIn.put(kicked, "op_nick", profiles.profile((int) uid).optString("nickname"));
            AudioEndpoints.of(server).kick(liveId, kicked);
        }
        JSONObject reply = LongConnStandIn.json(data.toString());
        LongConnStandIn.put(reply.optJSONObject("b"), "err", done ? 0 : -7); // -7: no permission, as the room reads it
        return reply;
    }

    /** Whether uid is the room's host or one of its admins. */
    private boolean manages(String liveId, long uid) {
        return AudioEndpoints.of(server).rooms().stream().anyMatch(live -> liveId.equals(live.optString("id"))
                && live.optJSONObject("creator").optLong("id") == uid)
                || admins.getOrDefault(liveId, List.of()).stream().anyMatch(admin -> admin.optLong("id") == uid);
    }

    /** A host's or admin's "c.cf" (forbid) or "c.dcf" (lift) of user "to" in its room; null for other messages. */
    JSONObject banSpeech(long uid, JSONObject data, String ev) {
        JSONObject b = data.optJSONObject("b");
        if (b == null || !ev.equals(b.optString("ev"))) {
            return null;
        }
        String liveId = data.optString("liveid");
        boolean done = manages(liveId, uid);
        if (done) {
            java.util.Set<Integer> bans = speechBans.computeIfAbsent(liveId, k -> ConcurrentHashMap.newKeySet());
            if ("c.cf".equals(ev)) {
                bans.add(data.optInt("to"));
            } else {
                bans.remove(data.optInt("to"));
            }
        }
        JSONObject reply = LongConnStandIn.json(data.toString());
        LongConnStandIn.put(reply.optJSONObject("b"), "err", done ? 0 : 1);
        return reply;
    }

    /** Whether uid may not speak in the room. */
    public boolean isForbidden(String liveId, int uid) {
        return speechBans.getOrDefault(liveId, java.util.Set.of()).contains(uid);
    }

    private static final String BUBBLE_CONFIG = "ms_bubble_config";
    /** The givers' rank whose first three the room's seats show ("audios_rank_top_three"). */
    private static final String TOP_THREE_RANK = "today_love";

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
        if (TOP_THREE_RANK.equals(rankType)) {
            JSONArray first = rankList(liveId, rankType).optJSONArray("rank_list");
            JSONArray top = new JSONArray();
            for (int i = 0; i < Math.min(3, first.length()); i++) {
                JSONObject one = new JSONObject();
                LongConnStandIn.put(one, "portrait", first.optJSONObject(i).optJSONObject("user").optString("portrait"));
                top.put(one);
            }
            JSONObject message = new JSONObject();
            LongConnStandIn.put(message, "tp", "audios_rank_top_three");
            LongConnStandIn.put(message, "score_info", top);
            server.pushRoomMessage(liveId, message);
        }
    }

    /** A gift worth amount sent in a room: its giver goes up the room's love ranks, its receiver the charm ranks. */
    public void addRoomGift(String liveId, long giver, long receiver, int amount) {
        ProfileEndpoints profiles = (ProfileEndpoints) server.state.get("profile");
        JSONObject giverUser = profiles.userModel((int) giver, (int) giver);
        JSONObject receiverUser = profiles.userModel((int) receiver, (int) giver);
        for (String rankType : new String[] {"week_love", "all", TOP_THREE_RANK}) {
            addContribution(liveId, rankType, giverUser, amount);
        }
        for (String rankType : new String[] {"today_charm", "week_charm"}) {
            addContribution(liveId, rankType, receiverUser, amount);
        }
    }

    /** A progress gift whose counter stands at counter of max, shown to all users, with its activity's title. */
    public void addProgressGift(int giftId, String title, String desc, int counter, int max) {
        JSONObject state = new JSONObject();
        LongConnStandIn.put(state, "id", giftId);
        LongConnStandIn.put(state, "desc", desc);
        LongConnStandIn.put(state, "counter", counter);
        LongConnStandIn.put(state, "max", max);
        LongConnStandIn.put(state, "progress_type", 1);
        LongConnStandIn.put(state, "unit", 1);
        LongConnStandIn.put(state, "rank", new JSONArray());
        JSONObject activity = new JSONObject();
        LongConnStandIn.put(activity, "title", title);
        LongConnStandIn.put(activity, "desc", desc);
        LongConnStandIn.put(activity, "rule_text", "");
        LongConnStandIn.put(activity, "has_reward", false);
        LongConnStandIn.put(activity, "reward_description", "");
        LongConnStandIn.put(activity, "rewards", new JSONArray());
        JSONObject gift = new JSONObject();
        LongConnStandIn.put(gift, "state", state);
        LongConnStandIn.put(gift, "activity", activity);
        progressGifts.put(String.valueOf(giftId), gift);
    }

    /** Records count more of a progress gift given by user (a JSON user with "uid" and "nick"). */
    public void addProgressGiftGiver(int giftId, JSONObject user, int count) {
        Map<Long, JSONObject> givers = progressGivers.computeIfAbsent(String.valueOf(giftId), k -> new ConcurrentHashMap<>());
        JSONObject giver = givers.computeIfAbsent(user.optLong("uid"), k -> user);
        LongConnStandIn.put(giver, "counter", giver.optInt("counter") + count);
    }

    /** Puts the first count givers, most first, and the asking user's place (0 for none) into a gift's state. */
    void rankProgressGift(JSONObject state, String giftId, int count, long uid) {
        List<JSONObject> givers = new java.util.ArrayList<>(progressGivers.getOrDefault(giftId, Map.of()).values());
        givers.sort((a, b) -> b.optInt("counter") - a.optInt("counter"));
        JSONArray rank = new JSONArray();
        for (int i = 0; i < givers.size(); i++) {
            JSONObject one = LongConnStandIn.json(givers.get(i).toString());
            LongConnStandIn.put(one, "ranking", i + 1);
            if (i < count) {
                rank.put(one);
            }
            if (one.optLong("uid") == uid) {
                LongConnStandIn.put(state, "self_ranking", i + 1);
            }
        }
        LongConnStandIn.put(state, "rank", rank);
    }

    /** Drops all of uid's welcome texts. */
    public void clearWelcomeTexts(long uid) {
        welcomeTexts.remove(uid);
    }

    /** Sets the rule text of a progress gift's activity. */
    public void setProgressGiftRule(int giftId, String rule) {
        LongConnStandIn.put(progressGifts.get(String.valueOf(giftId)).optJSONObject("activity"), "rule_text", rule);
    }

    /** Adds a reward that each user receives once from a progress gift. */
    public void addProgressGiftReward(int giftId, String name, int gold) {
        JSONObject reward = new JSONObject();
        LongConnStandIn.put(reward, "image", "");
        LongConnStandIn.put(reward, "name", name);
        LongConnStandIn.put(reward, "gold", gold);
        progressGifts.get(String.valueOf(giftId)).optJSONObject("activity").optJSONArray("rewards").put(reward);
    }

    boolean rewardDue(String giftId, long uid) {
        return progressGifts.containsKey(giftId) && progressGifts.get(giftId).optJSONObject("activity").optJSONArray("rewards").length() > 0
                && !rewardsReceived.containsKey(giftId + "/" + uid);
    }

    synchronized JSONObject receiveReward(String giftId, long uid) {
        if (!rewardDue(giftId, uid)) {
            return HttpStandIn.error(1, "no reward to receive");
        }
        List<JSONObject> got = new CopyOnWriteArrayList<>();
        JSONArray rewards = progressGifts.get(giftId).optJSONObject("activity").optJSONArray("rewards");
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject one = LongConnStandIn.json(rewards.optJSONObject(i).toString());
            LongConnStandIn.put(one, "create_time", String.valueOf(System.currentTimeMillis() / 1000));
            got.add(one);
        }
        rewardsReceived.put(giftId + "/" + uid, got);
        return StandInServer.ok();
    }

    /** Adds a reason that a report of reportType ("1" or "2") can give. */
    public void addReportReason(String reportType, String reason) {
        reportReasons.computeIfAbsent(reportType, k -> new CopyOnWriteArrayList<>()).add(reason);
    }

    /** The reports received, oldest first: id (the room), uid (whom), reason, type. */
    public List<JSONObject> reports() {
        return reports;
    }

    JSONObject report(String id, String uid, String reason, String type) {
        if (reason == null || !reportReasons.getOrDefault(type, List.of()).contains(reason)) {
            return HttpStandIn.error(1, "no such reason");
        }
        JSONObject one = new JSONObject();
        LongConnStandIn.put(one, "id", id);
        LongConnStandIn.put(one, "uid", uid);
        LongConnStandIn.put(one, "reason", reason);
        LongConnStandIn.put(one, "type", type);
        reports.add(one);
        return StandInServer.ok();
    }

    /** Opens the room PK with the durations (seconds) and punishments that a host chooses among. */
    public void openPk(List<Integer> durations, List<String> punishments) {
        durations.stream().filter(d -> !pkDurations.contains(d)).forEach(pkDurations::add);
        punishments.stream().filter(p -> !pkPunishments.contains(p)).forEach(pkPunishments::add);
    }

    public void setPkDescription(String description) {
        pkDescription = description;
    }

    /** A host's PK setup: the room's PK is ready with the chosen duration and punishment. */
    public boolean setUpPk(String liveId, int duration, String punishment) {
        if (!pkDurations.contains(duration) || !pkPunishments.contains(punishment)) {
            return false;
        }
        JSONObject ready = new JSONObject();
        LongConnStandIn.put(ready, "state", "ready");
        LongConnStandIn.put(ready, "round", 1);
        LongConnStandIn.put(ready, "duration", duration);
        LongConnStandIn.put(ready, "punishment", punishment);
        pks.put(liveId, ready);
        pushPk(liveId, "pk_ready");
        return true;
    }

    /** The room's PK state sent to the room as a message of type tp. */
    private void pushPk(String liveId, String tp) {
        JSONObject message = LongConnStandIn.json(pks.get(liveId).toString());
        LongConnStandIn.put(message, "tp", tp);
        server.pushRoomMessage(liveId, message);
    }

    /** The ready PK's round starts. */
    public void startPk(String liveId) {
        LongConnStandIn.put(pks.get(liveId), "state", "start");
        pushPk(liveId, "pk_start");
    }

    /** The PK's overtime package opens: limit packages of pkgDuration seconds at price gold each. */
    public void openOvertime(String liveId, int price, int limit, int pkgDuration) {
        JSONObject pk = pks.get(liveId);
        LongConnStandIn.put(pk, "sub_state", "open_overtime");
        LongConnStandIn.put(pk, "price", price);
        LongConnStandIn.put(pk, "limit", limit);
        LongConnStandIn.put(pk, "used", 0);
        LongConnStandIn.put(pk, "pkg_duration", pkgDuration);
        pushPk(liveId, "pk_pkg_open");
    }

    synchronized JSONObject addPkDuration(String liveId, long uid, int count) {
        JSONObject pk = pks.get(liveId);
        if (pk == null || !"open_overtime".equals(pk.optString("sub_state")) || count <= 0
                || pk.optInt("used") + count > pk.optInt("limit")) {
            return HttpStandIn.error(1, "no overtime to buy");
        }
        int cost = count * pk.optInt("price");
        if (GiftEndpoints.gold(server, uid) < cost) {
            return HttpStandIn.error(6602, "not enough gold");
        }
        GiftEndpoints.credit(server, uid, -cost);
        LongConnStandIn.put(pk, "used", pk.optInt("used") + count);
        LongConnStandIn.put(pk, "duration", pk.optInt("duration") + count * pk.optInt("pkg_duration"));
        pushPk(liveId, "pk_add_duration");
        return StandInServer.ok();
    }

    /** Adds counter to user's place among a PK team's givers (action send) or receivers (receive). */
    public void addPkContribution(String liveId, int team, String action, JSONObject user, int counter) {
        JSONObject one = pkRanks.computeIfAbsent(liveId + "/" + team + "/" + action, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(user.optLong("uid"), k -> LongConnStandIn.json(user.toString()));
        LongConnStandIn.put(one, "counter", one.optInt("counter") + counter);
    }


    /** The user's own room, as App/api/live/create answers it: first_create only when it is opened now. */
    JSONObject createRoom(long uid) {
        if (uid <= 0) {
            return HttpStandIn.error(401, "not logged in");
        }
        AudioEndpoints audio = AudioEndpoints.of(server);
        JSONObject live = null;
        for (JSONObject room : audio.rooms()) {
            JSONObject creator = room.optJSONObject("creator");
            if (creator != null && creator.optLong("id") == uid) {
                live = room;
            }
        }
        boolean first = live == null;
        if (first) {
            live = audio.openRoom(String.valueOf(900000 + uid), uid, "", "");
        }
        LongConnStandIn.put(live, "first_create", first);
        JSONObject answer = StandInServer.ok();
        for (java.util.Iterator<String> keys = live.keys(); keys.hasNext(); ) {
            String key = keys.next();
            LongConnStandIn.put(answer, key, live.opt(key));
        }
        return answer;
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
        return addAccompaniment(trackId, name, "", audio);
    }

    /** The same with its singer's name (a track always names its singer, "" when unknown). */
    public JSONObject addAccompaniment(int trackId, String name, String singerName, byte[] audio) {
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
        JSONObject singer = new JSONObject();
        LongConnStandIn.put(singer, "name", singerName);
        LongConnStandIn.put(track, "singer", singer);
        accompaniments.add(track);
        return track;
    }

    /** The accompaniments whose name holds the keyword (any case), count of them from start, with their total. */
    JSONObject searchAccompaniments(String keyword, int start, int count) {
        String word = keyword == null ? "" : keyword.toLowerCase(java.util.Locale.ROOT);
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject track : accompaniments) {
            if (track.optString("name").toLowerCase(java.util.Locale.ROOT).contains(word)) {
                JSONObject result = new JSONObject();
                LongConnStandIn.put(result, "track", track);
                found.add(result);
            }
        }
        return StandInServer.ok("results", page(found, Math.max(start, 0), Math.max(count, 0)), "total", found.size());
    }

    /** count items of all from offset (fewer at its end). */
    private static JSONArray page(List<JSONObject> all, int offset, int count) {
        int from = Math.min(offset, all.size());
        return new JSONArray(all.subList(from, Math.min(all.size(), from + count)));
    }

    JSONObject rankList(String liveId, String type) {
        JSONArray list = new JSONArray();
        ranks.getOrDefault(liveId, Map.of()).getOrDefault(type, Map.of()).values().stream()
                .sorted((a, b) -> Integer.compare(b.optInt("contribution"), a.optInt("contribution")))
                .forEach(list::put);
        return StandInServer.ok("rank_list", list, "count", list.length(), "start", 0);
    }

    /** The count entries of a room's rank from start (all from start for no count). */
    JSONObject rankList(String liveId, String type, int start, int count) {
        JSONArray all = rankList(liveId, type).optJSONArray("rank_list");
        JSONArray page = new JSONArray();
        for (int i = Math.max(start, 0); i < all.length() && (count <= 0 || i < start + count); i++) {
            page.put(all.opt(i));
        }
        return StandInServer.ok("rank_list", page, "count", page.length(), "start", start);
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

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Opens the room bubble game: its prop, the gold price of one hammer and the counts sold. */
    public void openBubbleGame(int propId, int hammerPrice, int... soldHammers) {
        JSONObject config = new JSONObject();
        LongConnStandIn.put(config, "prop_id", propId);
        LongConnStandIn.put(config, "hammer_price", hammerPrice);
        JSONArray counts = new JSONArray();
        for (int count : soldHammers) {
            counts.put(count);
        }
        LongConnStandIn.put(config, "sold_hammers", counts);
        LongConnStandIn.put(config, "beat_hammers", counts);
        LongConnStandIn.put(config, "gift_infos", new JSONArray());
        LongConnStandIn.put(config, "rule_desc", "");
        rawConfigs().put(BUBBLE_CONFIG, config);
    }

    /** The raw app configs by key, shared with other endpoints that serve one. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> rawConfigs() {
        return (Map<String, Object>) server.state.computeIfAbsent("appconfig.raw", k -> new ConcurrentHashMap<String, Object>());
    }

    JSONObject rawConfig(String key) {
        Object config = rawConfigs().get(key);
        return config == null ? HttpStandIn.error(404, "no such config") : StandInServer.ok("data", config);
    }

    synchronized JSONObject buyHammers(long uid, int count, int cost) {
        JSONObject config = (JSONObject) rawConfigs().get(BUBBLE_CONFIG);
        if (config == null || count <= 0 || cost != count * config.optInt("hammer_price")) {
            return HttpStandIn.error(400, "bad order");
        }
        if (GiftEndpoints.gold(server, uid) < cost) {
            return HttpStandIn.error(1100, "not enough gold");
        }
        GiftEndpoints.credit(server, uid, -cost);
        return StandInServer.ok("hammers", hammers.merge(uid, count, Integer::sum));
    }

    /** Gives uid hammers, as a sent confession earns them. */
    public void addHammers(long uid, int count) {
        hammers.merge(uid, count, Integer::sum);
    }

    /** The hammers uid holds. */
    public int hammers(long uid) {
        return hammers.getOrDefault(uid, 0);
    }

    /** Spends count hammers; each digs up the next of the configured reward gifts. */
    synchronized JSONObject beat(long uid, int count) {
        JSONObject config = (JSONObject) rawConfigs().get(BUBBLE_CONFIG);
        if (config == null || count <= 0) {
            return HttpStandIn.error(400, "bad beat");
        }
        if (hammers(uid) < count) {
            return HttpStandIn.error(1101, "not enough hammers");
        }
        JSONArray gifts = config.optJSONArray("gift_infos");
        JSONArray rewards = new JSONArray();
        for (int i = 0; gifts != null && gifts.length() > 0 && i < count; i++) {
            rewards.put(gifts.optJSONObject(i % gifts.length()).optInt("id"));
        }
        List<JSONObject> won = bubbleRewards.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
        for (int i = 0; i < rewards.length(); i++) {
            JSONObject reward = new JSONObject();
            LongConnStandIn.put(reward, "gift_id", rewards.optInt(i));
            LongConnStandIn.put(reward, "point", gifts.optJSONObject(i % gifts.length()).optInt("point"));
            LongConnStandIn.put(reward, "optime", System.currentTimeMillis() / 1000);
            won.add(0, reward);
        }
        return StandInServer.ok("hammers", hammers.merge(uid, -count, Integer::sum), "used", count,
                "reward_gifts", rewards, "bill_id", "b" + beatBills.incrementAndGet());
    }

    /** Adds a gift that beats dig up, worth point in the rank. */
    public void addBubbleGift(int id, String name, int point) {
        JSONObject gift = new JSONObject();
        LongConnStandIn.put(gift, "id", id);
        LongConnStandIn.put(gift, "name", name);
        LongConnStandIn.put(gift, "point", point);
        ((JSONObject) rawConfigs().get(BUBBLE_CONFIG)).optJSONArray("gift_infos").put(gift);
    }

    public void setBubbleRule(String rule) {
        LongConnStandIn.put((JSONObject) rawConfigs().get(BUBBLE_CONFIG), "rule_desc", rule);
    }

    /** The users who won gifts on the day (0 today, 1 yesterday, UTC), most points first. */
    JSONObject bubbleRank(int day) {
        long date = System.currentTimeMillis() / 1000 / 86400 - day;
        List<JSONObject> users = new ArrayList<>();
        bubbleRewards.forEach((uid, won) -> {
            int points = won.stream().filter(w -> w.optLong("optime") / 86400 == date).mapToInt(w -> w.optInt("point")).sum();
            if (points > 0) {
                JSONObject user = new JSONObject();
                LongConnStandIn.put(user, "id", uid);
                LongConnStandIn.put(user, "point", points);
                users.add(user);
            }
        });
        users.sort((a, b) -> b.optInt("point") - a.optInt("point"));
        JSONArray list = new JSONArray();
        for (JSONObject user : users) {
            JSONObject rank = new JSONObject();
            LongConnStandIn.put(rank, "rank", list.length() + 1);
            LongConnStandIn.put(rank, "user", user);
            list.put(rank);
        }
        return StandInServer.ok("rank_list", list);
    }

    /** Makes uid a super admin, whom App/api/super/check answers as one. */
    public void addSuperAdmin(long uid) {
        superAdmins.add(uid);
    }

    /** Sets switch id to value when an id is sent; answers the user's switches. */
    JSONObject bubbleSwitch(long uid, String id, int value) {
        Map<Integer, Integer> mine = switches.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        if (!id.isEmpty()) {
            mine.put(num(id), value);
        }
        JSONArray data = new JSONArray();
        mine.forEach((k, v) -> {
            JSONObject one = new JSONObject();
            LongConnStandIn.put(one, "id", k);
            LongConnStandIn.put(one, "value", v);
            LongConnStandIn.put(one, "business", "bubble");
            data.put(one);
        });
        return StandInServer.ok("data", data);
    }

    /** Makes user (a JSON user with "id" and "nick") an admin of the room. */
    public void addAdmin(String liveId, JSONObject user) {
        admins.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>()).add(user);
    }

    synchronized JSONObject addAdmin(String liveId, int uid, int tagId) {
        List<JSONObject> list = admins.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>());
        if (list.stream().anyMatch(a -> a.optInt("id") == uid)) {
            return HttpStandIn.error(1, "already an admin");
        }
        if (list.size() >= ADMIN_LIMIT) {
            return HttpStandIn.error(2, "too many admins");
        }
        JSONObject admin = new JSONObject();
        LongConnStandIn.put(admin, "id", uid);
        JSONObject tag = new JSONObject();
        LongConnStandIn.put(tag, "id", tagId);
        LongConnStandIn.put(admin, "manager_tag", tag);
        list.add(admin);
        return StandInServer.ok();
    }

    /** An admin duty one can give (pull_manager_tags). */
    public void addAdminTag(int id, String text) {
        JSONObject tag = new JSONObject();
        LongConnStandIn.put(tag, "id", id);
        LongConnStandIn.put(tag, "text", text);
        adminTags.add(tag);
    }

    /** The admin's duty tag id, -1 when uid is no admin of the room. */
    public int adminTagOf(String liveId, int uid) {
        return admins.getOrDefault(liveId, List.of()).stream().filter(a -> a.optInt("id") == uid)
                .mapToInt(a -> a.optJSONObject("manager_tag") == null ? 0 : a.optJSONObject("manager_tag").optInt("id"))
                .findFirst().orElse(-1);
    }

    JSONObject alterAdminTag(String liveId, int uid, int tagId) {
        JSONObject admin = admins.getOrDefault(liveId, List.of()).stream().filter(a -> a.optInt("id") == uid).findFirst().orElse(null);
        if (admin == null || adminTags.stream().noneMatch(t -> t.optInt("id") == tagId)) {
            return HttpStandIn.error(1, "no such admin or duty");
        }
        JSONObject tag = new JSONObject();
        LongConnStandIn.put(tag, "id", tagId);
        LongConnStandIn.put(admin, "manager_tag", tag);
        return StandInServer.ok();
    }

    /** A VIP level the room's owner can give. */
    public void addVipLevel(int level, String text) {
        JSONObject one = new JSONObject();
        LongConnStandIn.put(one, "vip_lv", level);
        LongConnStandIn.put(one, "vip_lv_text", text);
        vipLevels.add(one);
    }

    /** One rule of the room VIPs: its title and text. */
    public void addVipRule(String title, String text) {
        JSONObject one = new JSONObject();
        LongConnStandIn.put(one, "title", title);
        LongConnStandIn.put(one, "text", text);
        vipRules.add(one);
    }

    /** A VIP term (vip_time) the room's owner can give. */
    public void addVipTerm(int time, String text) {
        JSONObject one = new JSONObject();
        LongConnStandIn.put(one, "vip_time", time);
        LongConnStandIn.put(one, "vip_time_text", text);
        vipTerms.add(one);
    }

    /** The room's VIP with uid (id, vip_lv, vip_time), null when none. */
    public JSONObject vipOf(String liveId, int uid) {
        return vips.getOrDefault(liveId, Map.of()).get(uid);
    }

    JSONObject setVip(String liveId, int uid, int level, int time) {
        if (vipLevels.stream().noneMatch(l -> l.optInt("vip_lv") == level)
                || vipTerms.stream().noneMatch(t -> t.optInt("vip_time") == time)) {
            return HttpStandIn.error(1, "no such level or term");
        }
        JSONObject vip = new JSONObject();
        LongConnStandIn.put(vip, "id", uid);
        LongConnStandIn.put(vip, "vip_lv", level);
        LongConnStandIn.put(vip, "vip_time", time);
        vips.computeIfAbsent(liveId, k -> new ConcurrentHashMap<>()).put(uid, vip);
        return StandInServer.ok();
    }

    /** One page a level, each with the room's VIPs of that level. */
    JSONObject vipUsers(String liveId) {
        JSONArray list = new JSONArray();
        for (JSONObject level : vipLevels) {
            JSONArray users = new JSONArray();
            vips.getOrDefault(liveId, Map.of()).values().stream()
                    .filter(v -> v.optInt("vip_lv") == level.optInt("vip_lv")).forEach(users::put);
            JSONObject page = LongConnStandIn.json(level.toString());
            LongConnStandIn.put(page, "vip_users", users);
            list.put(page);
        }
        return StandInServer.ok("list", list);
    }

    JSONObject setUpWish(JSONObject setup) throws org.json.JSONException {
        JSONObject gift = GiftEndpoints.findGift(server, setup.optInt("gift_id"));
        JSONArray seats = setup.optJSONArray("slot_list");
        if (gift == null || setup.optInt("gift_num") <= 0 || seats == null || seats.length() == 0) {
            return HttpStandIn.error(1, "the wish is not complete");
        }
        setup.put("gift_name", gift.optString("name")).put("gift_price", gift.optInt("gold")).put("wish_status", 3);
        wishSetups.put(setup.optString("live_id"), setup);
        return StandInServer.ok();
    }

    JSONObject publishWish(String liveId) throws org.json.JSONException {
        JSONObject setup = wishSetups.get(liveId);
        if (setup == null || setup.optInt("wish_status") != 3) {
            return HttpStandIn.error(1, "no wish to publish");
        }
        setup.put("wish_status", 4);
        List<Integer> seats = new java.util.ArrayList<>();
        for (int i = 0; i < setup.getJSONArray("slot_list").length(); i++) {
            seats.add(setup.getJSONArray("slot_list").getInt(i));
        }
        openWish(liveId, setup.optString("reward_text"), setup.optInt("gift_id"), setup.optString("gift_name"),
                setup.optInt("gift_price"), setup.optInt("gift_num"), seats);
        server.pushRoomMessage(liveId, new JSONObject().put("tp", "wish_status").put("is_open", 1));
        return StandInServer.ok();
    }

    /** Ends the room's open wish (its host's setup goes with it) and tells the room it is closed. */
    JSONObject closeWish(String liveId) throws org.json.JSONException {
        if (wishes.remove(liveId) == null) {
            return HttpStandIn.error(1, "no wish open");
        }
        wishSetups.remove(liveId);
        server.pushRoomMessage(liveId, new JSONObject().put("tp", "wish_status").put("is_open", 0));
        return StandInServer.ok();
    }

    /** Opens the room's wish (kept as its host's published setup): giftNum of the gift (id, name, gold a piece) on each of the seats. */
    public void openWish(String liveId, String tipText, int giftId, String giftName, int gold, int giftNum, List<Integer> seats) {
        JSONObject gift = new JSONObject();
        LongConnStandIn.put(gift, "id", giftId);
        LongConnStandIn.put(gift, "name", giftName);
        LongConnStandIn.put(gift, "gold", gold);
        JSONObject wish = new JSONObject();
        LongConnStandIn.put(wish, "gift_num", giftNum);
        LongConnStandIn.put(wish, "total_gold", gold * giftNum * seats.size());
        LongConnStandIn.put(wish, "slot_list", new JSONArray(seats));
        LongConnStandIn.put(wish, "tip_text", tipText);
        LongConnStandIn.put(wish, "gift_model", gift);
        wishes.put(liveId, wish);
        JSONObject setup = new JSONObject();
        LongConnStandIn.put(setup, "live_id", liveId);
        LongConnStandIn.put(setup, "gift_id", giftId);
        LongConnStandIn.put(setup, "gift_name", giftName);
        LongConnStandIn.put(setup, "gift_price", gold);
        LongConnStandIn.put(setup, "gift_num", giftNum);
        LongConnStandIn.put(setup, "slot_list", new JSONArray(seats));
        LongConnStandIn.put(setup, "reward_text", tipText);
        LongConnStandIn.put(setup, "wish_status", 4);
        wishSetups.putIfAbsent(liveId, setup);
    }
}
