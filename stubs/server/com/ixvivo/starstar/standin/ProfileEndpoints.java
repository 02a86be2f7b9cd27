/*
 * Stand-in for the back end's profile, settings and relation endpoints that the part
 * "profile/mine/settings" uses: a user's profile and its edit, labels, the expand card, the city
 * list, follow/unfollow, the blacklist, the image upload (a posted picture kept and read back by its url), the second version's user info and user search, the own invitation code (share source "invitation"), account info and the wechat binding, the auto-exchange switch, the teen mode, filling in an invitation code, logout and account closing, friend recall (the followed users one may recall, the sends), the reward video and the
 * balance. State in memory, per uid (the "uid" common parameter names the caller).
 * Entry point: ProfileEndpoints.install(StandInServer.start()) (after LoginEndpoints and
 * StarEndpoints: it answers /api/v1/users/profile and /api/v1/users/set_profile for all of them, and
 * follow/unfollow, the following/fans/friends lists and their counts per uid; a follow is passed on to StarEndpoints'
 * own set as well).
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

public final class ProfileEndpoints {

    /** The code the cancel-account SMS carries (what the user would read). */
    public static final String CLOSE_ACCOUNT_CODE = "1234";

    private final Map<Integer, JSONObject> profiles = new ConcurrentHashMap<>();
    private final Map<Integer, JSONArray> labels = new ConcurrentHashMap<>();
    private final Map<Integer, JSONObject> cards = new ConcurrentHashMap<>();
    /** uid -> the uids it follows. */
    private final Map<Integer, Set<Integer>> following = new ConcurrentHashMap<>();
    /** uid -> the uids it blacklisted, in the order added. */
    private final Map<Integer, Set<Integer>> blacklist = new ConcurrentHashMap<>();
    /** uid -> its auto-exchange switch (1 on, 2 off). */
    private final Map<Integer, Integer> autoExchange = new ConcurrentHashMap<>();
    /** uid -> the recalls it sent (id, nick, reward_diamond, status_str). */
    private final Map<Integer, List<JSONObject>> recalls = new ConcurrentHashMap<>();
    /** The diamonds a recalled user's return is worth. */
    private static final int RECALL_REWARD = 10;
    /** uid -> its mode (0 never set, 1 normal, 2 teen). */
    private final Map<Integer, Integer> teenMode = new ConcurrentHashMap<>();
    /** uid -> the uid whose invitation code it filled in. */
    private final Map<Integer, Integer> invitedBy = new ConcurrentHashMap<>();
    /** uids that closed their account. */
    private final Set<Integer> closed = ConcurrentHashMap.newKeySet();

    private ProfileEndpoints() {
    }

    public static ProfileEndpoints install(StandInServer s) {
        ProfileEndpoints e = new ProfileEndpoints();
        s.state.put("profile", e);
        // puid 0 (the data editor's load) asks for the caller's own profile.
        s.route("/api/v1/users/profile", r -> data(e.profileFor(num(r.param("puid")) == 0 ? uid(r) : num(r.param("puid")), uid(r))));
        Object login = s.state.get("login");
        s.route("/api/v1/users/set_profile", r -> {
            // The registration state stays with the login part's account.
            int uid = uid(r);
            if (login instanceof LoginEndpoints) {
                Object answer = ((LoginEndpoints) login).setProfile(r);
                JSONObject data = answer instanceof JSONObject ? ((JSONObject) answer).optJSONObject("data") : null;
                if (uid == 0 && data != null) {
                    uid = data.optInt("uid");
                }
            }
            return e.setProfile(uid, r);
        });
        s.route("/api/v2/label/get", r -> StandInServer.ok("data", e.labelsOf(num(r.param("tid")))));
        s.route("/api/v2/label/recommend", r -> StandInServer.ok("data",
                new JSONArray().put("游戏").put("音乐").put("电影").put("旅行").put("美食")));
        s.route("/api/v2/label/save", e::saveLabels);
        s.route("/api/v2/card/get", r -> data(e.cardOf(num(r.param("tid")))));
        s.route("/api/v2/card/save", e::saveCard);
        s.route("/api/v1/config/city", r -> StandInServer.ok("data", new JSONArray()
                .put(obj("北京", new JSONArray().put("北京")))
                .put(obj("广东", new JSONArray().put("广州").put("深圳")))));
        Object star = s.state.get(StarEndpoints.class.getName());
        s.route("/api/v1/relations/follow", r -> e.follow(uid(r), target(r), true, star));
        s.route("/api/v1/relations/unfollow", r -> e.follow(uid(r), target(r), false, star));
        s.route("/api/v1/relations/following", r -> e.relationPage(e.followingOf(num(r.param("target_uid"))), r));
        s.route("/api/v1/relations/fans", r -> e.relationPage(e.fansOf(num(r.param("target_uid"))), r));
        s.route("/api/user/relation/numrelations", r -> StandInServer.ok("num_followings", e.followingOf(num(r.param("id"))).size(),
                "num_followers", e.fansOf(num(r.param("id"))).size()));
        s.route("/api/v1/relations/friends", r -> {
            int target = num(r.param("target_uid"));
            Set<Integer> friends = new java.util.TreeSet<>(e.followingOf(target));
            friends.retainAll(e.fansOf(target));
            return e.relationPage(friends, r);
        });
        s.route("/api/v1/threads/user_threads", r -> data(obj("list", new JSONArray(),
                "paging", obj("has_more", false, "before", 0, "after", 0))));
        s.route("/api/v1/account/info", r -> data(e.accountInfo(uid(r))));
        s.route("/api/v1/account/bind_wechat", e::bindWechat);
        s.route("/api/v1/account/unbind_wechat", r -> {
            e.profile(uid(r)).remove("wechat");
            return data(obj());
        });
        s.route("/api/v1/gold/config/get", r -> data(obj("enable", e.autoExchange(uid(r)))));
        s.route("/api/v1/gold/config/auto_exchange", r -> {
            e.autoExchange.put(uid(r), r.json().optInt("enable"));
            return data(obj());
        });
        // The blacklist (second version's user pages): ids in the JSON body, pages by start/count.
        s.route("/api/user/black", r -> e.black(r, true));
        s.route("/api/user/delblack", r -> e.black(r, false));
        s.route("/api/user/blacklist", e::blackPage);
        s.route("/api/v1/config/share", r -> "invitation".equals(r.param("source"))
                ? data(obj("code", invitationCode(uid(r)), "title", "StarStar", "content", "我的邀请码 " + invitationCode(uid(r)),
                        "url", s.baseUrl() + "/invite?code=" + invitationCode(uid(r)), "icon", ""))
                : HttpStandIn.error(1, "未知的分享"));
        s.route("/api/user/info", r -> StandInServer.ok("user", e.userModel(num(r.param("id")) == 0 ? uid(r) : num(r.param("id")), uid(r))));
        s.route("/api/user/search", e::searchUsers);
        s.route("/api/v1/account/logout", r -> StandInServer.ok());
        s.route("/api/v1/account/send_auth_captcha", r -> e.sendAuthCaptcha(uid(r)));
        s.route("/api/v1/account/close_account", e::closeAccount);
        s.route("/api/v1/activity/incentive_video/allow", r -> data(obj("status", 0, "msg", "今日次数已用完")));
        s.route("/api/v1/activity/incentive_video/finish", r -> data(obj("msg", "")));
        s.route("/api/v2/loosecoin/balance", r -> StandInServer.ok("gold", GiftEndpoints.gold(s, uid(r)), "star_gold", 0, "point", 0));
        s.route("/api/v1/config/mode", r -> data(obj("open", 0, "actual_mode", 0, "user_mode", e.teenMode(uid(r)))));
        s.route("/api/v1/config/setmode", r -> {
            e.teenMode.put(uid(r), r.json().optInt("mode"));
            return data(obj());
        });
        s.route("/api/v1/invitation/code", e::fillInvitationCode);
        s.route("/api/v1/config/mode_alter", r -> data(obj("alter", 0)));
        s.route("/api/v1/config/black_user_one", r -> StandInServer.ok());
        s.route("/api/user/recall/get_rule", r -> data(obj("rule", "召回一位好友，好友回归后双方各得钻石")));
        s.route("/api/user/recall/fetch_away_users", e::awayUsers);
        s.route("/api/user/recall/fetch_send_recall_history", r -> data(obj("list", new JSONArray(e.recallsOf(uid(r))))));
        s.route("/api/user/recall/send", e::sendRecall);
        return e;
    }

    /** The stored profile of uid (made on first use). */
    public JSONObject profile(int uid) {
        return profiles.computeIfAbsent(uid, id -> obj("uid", id, "nickname", "用户" + id, "avatar", "",
                "bg_image", "", "gender", 1, "age", 20, "birthday", "", "signature", "", "city", "",
                "badges", new JSONArray(), "stars", new JSONArray(), "alter", 0));
    }

    /** The recalls uid sent, in the order sent. */
    public List<JSONObject> recallsOf(int uid) {
        return recalls.computeIfAbsent(uid, id -> new CopyOnWriteArrayList<>());
    }

    /** The users uid can recall (those it follows and hasn't recalled yet), five a page from the cursor. */
    private Object awayUsers(HttpStandIn.Request r) {
        int uid = uid(r);
        List<Integer> away = new ArrayList<>(new java.util.TreeSet<>(followingOf(uid)));
        for (JSONObject sent : recallsOf(uid)) {
            away.remove((Integer) sent.optInt("id"));
        }
        int cursor = num(r.param("cursor"));
        if (cursor >= away.size()) {
            cursor = 0;
        }
        int end = Math.min(away.size(), cursor + 5);
        JSONArray list = new JSONArray();
        for (int id : away.subList(cursor, end)) {
            JSONObject user = userModel(id, uid);
            LongConnStandIn.put(user, "reward_diamond", RECALL_REWARD);
            list.put(user);
        }
        return data(obj("list", list, "cursor", end < away.size() ? end : 0, "is_show_change_btn", away.size() > 5));
    }

    private Object sendRecall(HttpStandIn.Request r) {
        int uid = uid(r);
        int tid = r.param("tid").isEmpty() ? r.json().optInt("tid") : num(r.param("tid"));
        if (!followingOf(uid).contains(tid)) {
            return HttpStandIn.error(1404, "该用户不可召回");
        }
        for (JSONObject sent : recallsOf(uid)) {
            if (sent.optInt("id") == tid) {
                return HttpStandIn.error(1409, "已召回过该用户");
            }
        }
        recallsOf(uid).add(obj("id", tid, "nick", profile(tid).optString("nickname"), "reward_diamond", RECALL_REWARD,
                "status_str", "待回归"));
        return StandInServer.ok();
    }

    /** uid's auto-exchange switch (1 on, 2 off). */
    public int autoExchange(int uid) {
        return autoExchange.getOrDefault(uid, 2);
    }

    /** The invitation code of uid (a user's own code, as the share page shows it). */
    public static String invitationCode(int uid) {
        return "SS" + Integer.toString(uid, 36).toUpperCase();
    }

    /** uid's mode (0 never set, 1 normal, 2 teen). */
    public int teenMode(int uid) {
        return teenMode.getOrDefault(uid, 0);
    }

    /** The uid whose invitation code uid filled in (0 if none). */
    public int inviterOf(int uid) {
        return invitedBy.getOrDefault(uid, 0);
    }

    /** A code is taken once per user, from a bound phone, with a captcha token, and must be another known user's. */
    private Object fillInvitationCode(HttpStandIn.Request r) {
        int uid = uid(r);
        String code = r.json().optString("code").toUpperCase();
        if (phoneOf(uid).isEmpty()) {
            return HttpStandIn.error(205201, "请先绑定手机号");
        }
        if (r.json().optString("validate_token").isEmpty()) {
            return HttpStandIn.error(1101, "请完成验证");
        }
        if (invitedBy.containsKey(uid)) {
            return HttpStandIn.error(1409, "已填写过邀请码");
        }
        int inviter = 0;
        for (int id : profiles.keySet()) {
            inviter = invitationCode(id).equals(code) ? id : inviter;
        }
        if (inviter == 0 || inviter == uid) {
            return HttpStandIn.error(1404, "邀请码无效");
        }
        invitedBy.put(uid, inviter);
        return data(obj("is_add_life_card", 0, "life_card_href", ""));
    }

    /** uid's profile as the second version's UserModel, relation as the viewer sees it, with the head frames the profile holds. */
    JSONObject userModel(int uid, int viewer) {
        JSONObject p = profileFor(uid, viewer);
        String[] relations = {"null", "following", "befollow", "mutual"};
        int relation = p.optInt("relation");
        return obj("id", uid, "nick", p.optString("nickname"), "portrait", p.optString("avatar"),
                "gender", p.optInt("gender"), "description", p.optString("signature"), "location", p.optString("city"),
                "birth", p.optString("birthday"), "hometown", p.optString("hometown"),
                "relation", uid == viewer ? "self" : relations[relation], "isFollowing", relation == 1 || relation == 3,
                "head_frame_url", p.opt("head_frame_url"), "dy_head_frame_url", p.opt("dy_head_frame_url"));
    }

    /** Users whose nickname holds the keyword, or whose uid it is. */
    private Object searchUsers(HttpStandIn.Request r) {
        String keyword = r.param("keyword").trim();
        JSONArray users = new JSONArray();
        if (!keyword.isEmpty()) {
            for (int id : new java.util.TreeSet<>(profiles.keySet())) {
                if (profile(id).optString("nickname").contains(keyword) || keyword.equals(String.valueOf(id))) {
                    JSONObject user = userModel(id, uid(r));
                    users.put(obj("user", user, "relation", user.optString("relation")));
                }
            }
        }
        return StandInServer.ok("users", users, "star_data", new JSONArray());
    }

    /** The uids that uid blacklisted. */
    public Set<Integer> blacklist(int uid) {
        return blacklist.computeIfAbsent(uid, id -> java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>()));
    }

    private Object black(HttpStandIn.Request r, boolean add) throws Exception {
        String raw = r.param("id");
        JSONArray ids = new JSONArray(raw.startsWith("[") ? raw : "[" + raw + "]");
        if (uid(r) == 0 || ids.length() == 0) {
            return HttpStandIn.error(1, "参数错误");
        }
        for (int i = 0; i < ids.length(); i++) {
            if (add) {
                blacklist(uid(r)).add(ids.optInt(i));
            } else {
                blacklist(uid(r)).remove(ids.optInt(i));
            }
        }
        return StandInServer.ok();
    }

    private Object blackPage(HttpStandIn.Request r) {
        java.util.List<Integer> all = new java.util.ArrayList<>(blacklist(uid(r)));
        int start = Math.min(all.size(), num(r.param("start")));
        int end = Math.min(all.size(), start + (r.param("count").isEmpty() ? 20 : num(r.param("count"))));
        JSONArray users = new JSONArray();
        for (int id : all.subList(start, end)) {
            JSONObject p = profile(id);
            users.put(obj("id", id, "nick", p.optString("nickname"), "portrait", p.optString("avatar"),
                    "gender", p.optInt("gender"), "description", p.optString("signature")));
        }
        return StandInServer.ok("user", users);
    }

    /** uid's saved labels. */
    public JSONArray labels(int uid) {
        return labelsOf(uid);
    }

    /** uid's expand card. */
    public JSONObject card(int uid) {
        return cardOf(uid);
    }

    /** Whether uid follows target. */
    public boolean follows(int uid, int target) {
        return followingOf(uid).contains(target);
    }

    /** uid follows target (as if uid had tapped follow). */
    public void addFollow(int uid, int target) {
        followingOf(uid).add(target);
    }

    private JSONObject profileFor(int puid, int viewer) {
        JSONObject p = LongConnStandIn.json(profile(puid).toString());
        int following = followingOf(puid).size();
        int fans = 0;
        for (Set<Integer> set : this.following.values()) {
            fans += set.contains(puid) ? 1 : 0;
        }
        LongConnStandIn.put(p, "following_count", following);
        LongConnStandIn.put(p, "fans_count", fans);
        boolean iFollow = followingOf(viewer).contains(puid);
        boolean followsMe = followingOf(puid).contains(viewer);
        LongConnStandIn.put(p, "relation", iFollow && followsMe ? 3 : iFollow ? 1 : followsMe ? 2 : 0);
        return p;
    }

    private Object setProfile(int uid, HttpStandIn.Request r) {
        if (uid == 0) {
            return HttpStandIn.error(1102, "未登录");
        }
        JSONObject p = profile(uid);
        String nickname = r.param("nickname").trim();
        if (nickname.isEmpty()) {
            return HttpStandIn.error(1201, "昵称不能为空");
        }
        LongConnStandIn.put(p, "nickname", nickname);
        for (String key : new String[]{"avatar", "bg_image", "birthday", "signature", "city"}) {
            String value = r.param(key);
            LongConnStandIn.put(p, key, "null".equals(value) ? "" : value);
        }
        if (!r.param("gender").isEmpty()) {
            LongConnStandIn.put(p, "gender", num(r.param("gender")));
        }
        LongConnStandIn.put(p, "register_state", 1);
        return data(profileFor(uid, uid));
    }

    private JSONArray labelsOf(int uid) {
        return labels.getOrDefault(uid, new JSONArray());
    }

    private Object saveLabels(HttpStandIn.Request r) {
        JSONArray list = r.json().optJSONArray("labels");
        labels.put(uid(r), list == null ? new JSONArray() : list);
        return StandInServer.ok();
    }

    private JSONObject cardOf(int uid) {
        return cards.computeIfAbsent(uid, id -> obj("id", id, "declaration", "", "audio_url", "",
                "audio_duration", 0, "check", 0, "like", false));
    }

    private Object saveCard(HttpStandIn.Request r) {
        JSONObject card = cardOf(uid(r));
        LongConnStandIn.put(card, "declaration", r.param("declaration"));
        LongConnStandIn.put(card, "audio_url", r.param("audio_url"));
        LongConnStandIn.put(card, "audio_duration", num(r.param("audio_duration")));
        // Review passes at once here.
        LongConnStandIn.put(card, "check", 2);
        return StandInServer.ok();
    }

    Set<Integer> followingOf(int uid) {
        return following.computeIfAbsent(uid, id -> ConcurrentHashMap.newKeySet());
    }

    /** The uids that follow uid. */
    Set<Integer> fansOf(int uid) {
        Set<Integer> fans = new java.util.TreeSet<>();
        following.forEach((fan, set) -> {
            if (set.contains(uid)) {
                fans.add(fan);
            }
        });
        return fans;
    }

    /** One page of a relation list (after: where the page starts, count: its size), relation as seen by the caller. */
    private Object relationPage(Set<Integer> uids, HttpStandIn.Request r) {
        java.util.List<Integer> all = new java.util.ArrayList<>(new java.util.TreeSet<>(uids));
        int after = num(r.param("after"));
        int count = r.param("count").isEmpty() ? 20 : num(r.param("count"));
        int end = Math.min(all.size(), after + count);
        JSONArray items = new JSONArray();
        for (int i = after; i < end; i++) {
            JSONObject p = profileFor(all.get(i), uid(r));
            JSONObject row = new JSONObject();
            for (String key : new String[]{"uid", "nickname", "avatar", "signature", "gender", "age", "badges", "relation"}) {
                LongConnStandIn.put(row, key, p.opt(key));
            }
            items.put(row);
        }
        return StandInServer.ok("data", StarEndpoints.list(items, end < all.size(), end));
    }

    private static int target(HttpStandIn.Request r) {
        // The app posts the target as a JSON body.
        return r.param("target_uid").isEmpty() ? r.json().optInt("target_uid") : num(r.param("target_uid"));
    }

    private Object follow(int uid, int target, boolean follow, Object star) {
        if (uid == 0 || target == 0) {
            return HttpStandIn.error(1102, "未登录");
        }
        if (uid == target) {
            return HttpStandIn.error(1301, "不能关注自己");
        }
        if (follow) {
            followingOf(uid).add(target);
        } else {
            followingOf(uid).remove(target);
        }
        if (star instanceof StarEndpoints) {
            if (follow) {
                ((StarEndpoints) star).following.add(target);
            } else {
                ((StarEndpoints) star).following.remove(target);
            }
        }
        // The app's callback counts a reply without data as failed.
        return StandInServer.ok("data", obj());
    }

    /** Which accounts uid has bound: phone and wechat 1 when bound, the number masked for display. */
    private JSONObject accountInfo(int uid) {
        String phone = phoneOf(uid);
        String display = phone.length() < 7 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
        return obj("phone", phone.isEmpty() ? 0 : 1, "phone_display", display,
                "wechat", profile(uid).optString("wechat", "").isEmpty() ? 0 : 1);
    }

    private String phoneOf(int uid) {
        return profile(uid).optString("phone", "");
    }

    private Object bindWechat(HttpStandIn.Request r) {
        if (r.param("code").isEmpty()) {
            return HttpStandIn.error(1101, "授权失败");
        }
        LongConnStandIn.put(profile(uid(r)), "wechat", r.param("code"));
        return data(profileFor(uid(r), uid(r)));
    }

    private Object sendAuthCaptcha(int uid) {
        if (phoneOf(uid).isEmpty()) {
            return HttpStandIn.error(2053, "未绑定手机号");
        }
        return data(obj("phone", phoneOf(uid)));
    }

    private Object closeAccount(HttpStandIn.Request r) {
        int uid = uid(r);
        boolean hasPhone = !phoneOf(uid).isEmpty();
        // Without a bound phone the app sends 0 and no code is asked.
        if (hasPhone && !CLOSE_ACCOUNT_CODE.equals(r.param("captcha"))) {
            return HttpStandIn.error(1101, "验证码错误");
        }
        closed.add(uid);
        // The app's callback counts a reply without data as failed.
        return data(obj());
    }

    public boolean isClosed(int uid) {
        return closed.contains(uid);
    }

    private static int uid(HttpStandIn.Request r) {
        return num(r.param("uid"));
    }


    private static JSONObject data(Object data) {
        return StandInServer.ok("data", data);
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            LongConnStandIn.put(o, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }
}
