/*
 * Stand-in for the back end's endpoints of the own pages that ProfileEndpoints leaves out: the
 * recharge (diamond) order list, and the cp relation (friends with their intimacy, the cp gifts,
 * the name check, the invitation, its answer, the cp list, renaming and dropping a cp), and the
 * skill cards (the official skills, a user's cards, applying with an edited card).
 * State in memory, per uid (the "uid" common parameter names the caller).
 * Entry point: MineEndpoints.install(StandInServer.start()) (after ProfileEndpoints, whose follows
 * make two users friends, and GiftEndpoints, whose balance pays the cp gift).
 */
package com.ixvivo.starstar.standin;

import static com.ixvivo.starstar.standin.StandInServer.num;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MineEndpoints {

    /** The intimacy a friend needs before a cp invitation (pattern_value). */
    public static final int CP_MIN_INTIMACY = 100;
    /** Words the name check refuses. */
    private static final String[] RUBBISH_WORDS = {"垃圾", "傻"};
    /** The cp gifts: id, name, cost. */
    private static final Object[][] CP_GIFTS = {{9001, "戒指", 520}, {9002, "玫瑰", 52}};

    private final StandInServer server;
    /** uid -> its recharge orders, newest first. */
    private final Map<Integer, List<JSONObject>> orders = new ConcurrentHashMap<>();
    /** "a:b" (a < b) -> intimacy of the pair. */
    private final Map<String, Integer> intimacy = new ConcurrentHashMap<>();
    /** invite id -> {id, from, to, nick, gift_id}, while unanswered. */
    private final Map<Integer, JSONObject> invites = new ConcurrentHashMap<>();
    /** uid -> its cps: {uid, nick}, in the order made. */
    private final Map<Integer, List<JSONObject>> cps = new ConcurrentHashMap<>();
    private final AtomicInteger nextInvite = new AtomicInteger(1);
    /** uid -> its skill cards (UserSkillCardModel), in the order applied. */
    private final Map<Integer, List<JSONObject>> skillCards = new ConcurrentHashMap<>();
    /** The official skill: id, name, one attribute with two tags. */
    private static final JSONObject SKILL = obj("id", 501, "name", "王者荣耀", "eg_explain", "例：带你上分", "eg_image", "",
            "is_voice", false, "point", "上传游戏截图", "attributes", new JSONArray().put(obj("title", "段位", "second_id", 1,
                    "tags", new JSONArray().put(obj("content", "王者", "id", 11)).put(obj("content", "星耀", "id", 12)))));

    private MineEndpoints(StandInServer server) {
        this.server = server;
    }

    public static MineEndpoints install(StandInServer s) {
        MineEndpoints e = new MineEndpoints(s);
        s.state.put("mine", e);
        s.route("/api/v1/finance/list/diamond/order", e::orderPage);
        s.route("/api/pattern/list", e::friends);
        s.route("/api/pattern/gift_list", r -> StandInServer.ok("title", "选择cp礼物", "desc", "对方同意后礼物生效", "gifts", gifts()));
        s.route("/api/pattern/check_rubbish_word", r -> e.checkName(r.param("content")));
        s.route("/api/pattern/invite", e::invite);
        s.route("/api/pattern/decide", r -> e.decide(uid(r), num(r.param("invite_id")), num(r.param("status"))));
        s.route("/api/pattern/all_list", e::cpPage);
        s.route("/api/pattern/invite_nick", e::rename);
        s.route("/api/pattern/cancel", r -> e.drop(uid(r), num(r.param("tid"))));
        s.route("/api/user/skill_card/get_official", r -> StandInServer.ok("data", num(r.param("id")) == 0
                || num(r.param("id")) == SKILL.optInt("id") ? new JSONArray().put(SKILL) : new JSONArray()));
        s.route("/api/user/skill_card/get_info", r -> StandInServer.ok("data", new JSONArray(e.skillCardsOf(num(r.param("tid"))))));
        s.route("/api/user/skill_card/apply", e::applySkill);
        return e;
    }

    /** uid's skill cards (status 1 in review, 2 passed, 3 refused). */
    public List<JSONObject> skillCardsOf(int uid) {
        return skillCards.computeIfAbsent(uid, id -> new CopyOnWriteArrayList<>());
    }

    /** Saves the caller's card of an official skill (explain 10 to 30 long, one image at least); it goes to review. */
    private Object applySkill(HttpStandIn.Request r) throws Exception {
        // The app posts the card as JSON text.
        String explain = r.param("explain").isEmpty() ? r.json().optString("explain") : r.param("explain");
        JSONArray images = list(r, "images");
        if ((r.param("id").isEmpty() ? r.json().optInt("id") : num(r.param("id"))) != SKILL.optInt("id")) {
            return HttpStandIn.error(1006, "技能不存在");
        }
        if (explain.length() < 10 || explain.length() > 30 || images.length() == 0) {
            return HttpStandIn.error(1007, "技能信息不完整");
        }
        StringBuilder tagIds = new StringBuilder(",");
        for (int i = 0; i < list(r, "tag_ids").length(); i++) {
            tagIds.append(list(r, "tag_ids").optString(i)).append(",");
        }
        JSONArray attributes = new JSONArray();
        JSONObject attribute = SKILL.optJSONArray("attributes").optJSONObject(0);
        for (int i = 0; i < attribute.optJSONArray("tags").length(); i++) {
            JSONObject tag = attribute.optJSONArray("tags").optJSONObject(i);
            if (tagIds.toString().contains("," + tag.optInt("id") + ",")) {
                attributes.put(obj("title", attribute.optString("title"), "tags", new JSONArray().put(tag)));
            }
        }
        List<JSONObject> cards = skillCardsOf(uid(r));
        cards.removeIf(card -> card.optInt("id") == SKILL.optInt("id"));
        cards.add(obj("id", SKILL.optInt("id"), "name", SKILL.optString("name"), "explain", explain, "images", images,
                "attributes", attributes, "status", 1, "voice", r.json().optString("voice", r.param("voice")), "voice_time", r.json().optInt("voice_time")));
        return StandInServer.ok();
    }

    /** A list parameter: a JSON array (body or text) or comma-separated values. */
    private static JSONArray list(HttpStandIn.Request r, String name) throws Exception {
        JSONArray inBody = r.json().optJSONArray(name);
        String text = r.param(name).trim();
        if (inBody != null || text.isEmpty()) {
            return inBody != null ? inBody : new JSONArray();
        }
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONArray values = new JSONArray();
        for (String value : text.split(",")) {
            values.put(value.trim());
        }
        return values;
    }

    /** A paid recharge: the order is listed first and its diamonds are credited (only tests call it). */
    public void paid(int uid, String desc, int diamonds) {
        orders.computeIfAbsent(uid, id -> new CopyOnWriteArrayList<>()).add(0, obj("create_time", System.currentTimeMillis() / 1000,
                "desc", desc, "num", diamonds, "order_id", "o" + System.nanoTime(), "uid", uid));
        GiftEndpoints.credit(server, uid, diamonds);
    }

    /** Sets the intimacy of a and b (what their gifts to each other would build; only tests call it). */
    public void setIntimacy(int a, int b, int value) {
        intimacy.put(pair(a, b), value);
    }

    /** The cps of uid: {uid, nick}. */
    public List<JSONObject> cpsOf(int uid) {
        return cps.computeIfAbsent(uid, id -> new CopyOnWriteArrayList<>());
    }

    /** The unanswered invitations sent to uid. */
    public List<JSONObject> invitesTo(int uid) {
        List<JSONObject> to = new ArrayList<>();
        for (JSONObject invite : invites.values()) {
            if (invite.optInt("to") == uid) {
                to.add(invite);
            }
        }
        return to;
    }

    /** One page of uid's orders: after = where the page starts, count its size. */
    private Object orderPage(HttpStandIn.Request r) {
        List<JSONObject> all = orders.getOrDefault(uid(r), new ArrayList<>());
        int after = Math.min(all.size(), num(r.param("after")));
        int end = Math.min(all.size(), after + (r.param("count").isEmpty() ? 30 : num(r.param("count"))));
        return StandInServer.ok("data", StarEndpoints.list(new JSONArray(all.subList(after, end)), end < all.size(), end));
    }

    /** The friends (both follow each other) that have an intimacy with the caller, from start on. */
    private Object friends(HttpStandIn.Request r) {
        int uid = uid(r);
        ProfileEndpoints profile = (ProfileEndpoints) server.state.get("profile");
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : new java.util.TreeMap<>(intimacy).entrySet()) {
            int friend = other(entry.getKey(), uid);
            if (friend != 0 && profile.follows(uid, friend) && profile.follows(friend, uid)) {
                JSONObject p = profile.profile(friend);
                all.add(obj("id", friend, "name", p.optString("nickname"), "portrait", p.optString("avatar"), "value", entry.getValue()));
            }
        }
        int start = Math.min(all.size(), num(r.param("start")));
        int end = Math.min(all.size(), start + (r.param("count").isEmpty() ? 200 : num(r.param("count"))));
        return StandInServer.ok("pattern_value", CP_MIN_INTIMACY, "start", end, "friends", new JSONArray(all.subList(start, end)));
    }

    private static JSONArray gifts() {
        JSONArray gifts = new JSONArray();
        for (Object[] g : CP_GIFTS) {
            gifts.put(obj("id", g[0], "name", g[1], "cost", g[2], "url", "", "desc", g[2] + "钻", "love_text", "真爱"));
        }
        return gifts;
    }

    private static Object checkName(String name) {
        for (String word : RUBBISH_WORDS) {
            if (name.contains(word)) {
                return HttpStandIn.error(1001, "名称含有敏感词");
            }
        }
        return name.trim().isEmpty() ? HttpStandIn.error(1001, "名称不能为空") : StandInServer.ok();
    }

    /** The caller invites tid with a cp gift, paid from its balance (701: not enough). */
    private Object invite(HttpStandIn.Request r) {
        int uid = uid(r);
        int tid = num(r.param("tid"));
        Integer value = intimacy.get(pair(uid, tid));
        if (uid == 0 || value == null || value < CP_MIN_INTIMACY) {
            return HttpStandIn.error(1002, "亲密度不足");
        }
        int cost = -1;
        for (Object[] g : CP_GIFTS) {
            cost = g[0].equals(num(r.param("gift_id"))) ? (Integer) g[2] : cost;
        }
        if (cost < 0) {
            return HttpStandIn.error(1003, "礼物不存在");
        }
        if (GiftEndpoints.gold(server, uid) < cost) {
            return HttpStandIn.error(701, "余额不足");
        }
        GiftEndpoints.credit(server, uid, -cost);
        int id = nextInvite.getAndIncrement();
        invites.put(id, obj("id", id, "from", uid, "to", tid, "nick", r.param("tid_nick"), "gift_id", num(r.param("gift_id"))));
        return StandInServer.ok("invite_id", id);
    }

    /** The invitee answers an invitation: status 1 accepts (both get the cp), any other refuses. */
    public Object decide(int uid, int inviteId, int status) {
        JSONObject invite = invites.get(inviteId);
        if (invite == null || invite.optInt("to") != uid) {
            return HttpStandIn.error(1004, "邀请已失效");
        }
        invites.remove(inviteId);
        if (status == 1) {
            int from = invite.optInt("from");
            cpsOf(from).add(obj("uid", uid, "nick", invite.optString("nick")));
            cpsOf(uid).add(obj("uid", from, "nick", invite.optString("nick")));
        }
        return StandInServer.ok("data", obj("jump", false));
    }

    /** One page (page, count) of tid's cps as CpUserInfo: the cp's user, the cp name and the intimacy. */
    private Object cpPage(HttpStandIn.Request r) {
        int tid = num(r.param("tid"));
        ProfileEndpoints profile = (ProfileEndpoints) server.state.get("profile");
        List<JSONObject> all = cpsOf(tid);
        int count = r.param("count").isEmpty() ? 30 : num(r.param("count"));
        int start = Math.min(all.size(), num(r.param("page")) * count);
        int end = Math.min(all.size(), start + count);
        JSONArray list = new JSONArray();
        for (JSONObject cp : all.subList(start, end)) {
            JSONObject p = profile.profile(cp.optInt("uid"));
            list.put(obj("pattern_nick", cp.optString("nick"), "icon", "", "value", intimacy.getOrDefault(pair(tid, cp.optInt("uid")), 0),
                    "user", obj("id", cp.optInt("uid"), "nick", p.optString("nickname"), "portrait", p.optString("avatar"))));
        }
        return StandInServer.ok("has_more", end < all.size() ? 1 : 0, "list", list, "total_num", all.size());
    }

    /** Renames the cp of the caller and tid, for both. */
    private Object rename(HttpStandIn.Request r) {
        int uid = uid(r);
        int tid = num(r.param("tid"));
        Object check = checkName(r.param("nick"));
        JSONObject mine = find(uid, tid);
        if (mine == null) {
            return HttpStandIn.error(1005, "cp关系不存在");
        }
        if (((JSONObject) check).optInt("dm_error") != 0) {
            return check;
        }
        LongConnStandIn.put(mine, "nick", r.param("nick"));
        LongConnStandIn.put(find(tid, uid), "nick", r.param("nick"));
        return StandInServer.ok();
    }

    private Object drop(int uid, int tid) {
        JSONObject mine = find(uid, tid);
        if (mine == null) {
            return HttpStandIn.error(1005, "cp关系不存在");
        }
        cpsOf(uid).remove(mine);
        cpsOf(tid).remove(find(tid, uid));
        return StandInServer.ok();
    }

    private JSONObject find(int uid, int cp) {
        for (JSONObject c : cpsOf(uid)) {
            if (c.optInt("uid") == cp) {
                return c;
            }
        }
        return null;
    }

    private static String pair(int a, int b) {
        return Math.min(a, b) + ":" + Math.max(a, b);
    }

    /** The other uid of a pair key holding uid, else 0. */
    private static int other(String pair, int uid) {
        String[] ids = pair.split(":");
        return ids[0].equals(String.valueOf(uid)) ? num(ids[1]) : ids[1].equals(String.valueOf(uid)) ? num(ids[0]) : 0;
    }

    private static int uid(HttpStandIn.Request r) {
        return num(r.param("uid"));
    }


    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            LongConnStandIn.put(o, String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return o;
    }
}
