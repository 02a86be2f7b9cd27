/*
 * Stand-in for the back end of the main page and the orders (part "main shell/home/order"): the
 * start-up info, the unread notification count, and the order lists with their red-point count, the teenager lock,
 * the live notice switches and the discover detail page.
 * State lives in StandInServer.state: "main.upgrade" (a JSONObject upgrade offer, none unless a
 * test puts one), "main.notifyNum" (Integer), "main.orders" (a JSONArray of order objects) and
 * "main.orderSwitch.<uid>" (a JSONObject with is_open and is_skill_order_open, both 0 at first)
 * and "main.anchors" (a JSONArray of {"user":{id,nick,...},"order_num":n,"skill":{id,...}} that the discover
 * search and the discover detail page look in),
 * "main.kidLock.<uid>" (the teenager password set; absent or "" while the mode is off) and
 * "main.notifyFans" (a JSONArray of {"user":{id,nick,...},"link_notify_switch":0|1}, the followed users
 * whose live notice the notification screen switches).
 * The home's second pages: "main.radio" (a JSONArray of broadcasts, oldest first, each with a rising time_key),
 * "main.loveRadio" (the confessions), "main.radioRule" (the broadcast rule text), "main.noteTags" (a JSONArray of
 * {tag_id,tag_name}), "main.notes" (a JSONArray of notes, oldest first, each with a rising "id" and its "tag_id"),
 * "main.skillTags" (a JSONArray of {id,text}: the discover tabs; the anchors above are listed under their skill id)
 * and the open voice rooms of AudioEndpoints (the recommended rooms); "main.popups" (a JSONArray of {id,pic,jump_url}:
 * the main page's campaign banners), "main.roomBanners" (the same for the voice room's banner row);
 * "main.roomTags" (a JSONArray of {tagid,tag_name}: the home's tabs, which link/room_all gives with needtag 1),
 * "main.banners" (a JSONArray of {id,name,pic,jmp_url,type}: the banners that activity/banner_list gives by type).
 * An anchor takes an order (skill_order/boss/can_make_order) for a skill of theirs while their skill order switch is open.
 */
package com.ixvivo.starstar.standin;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MainPageEndpoints {

    private MainPageEndpoints() {
    }

    public static void install(StandInServer s) {
        // Star API answers: {"dm_error":0,"error_msg":"","data":{...}}.
        s.route("/api/v1/config/startup", request -> {
            JSONObject data = new JSONObject();
            String uid = request.param("uid");
            data.put("vid", uid.isEmpty() || "0".equals(uid) ? "visitor" : "vid" + uid);
            data.put("entry_live_list_status", 1);
            data.put("newbie_gift_gag_entrance", "");
            data.put("enable_newbie_star_recommend", 0);
            data.put("log_id", "standin");
            data.put("experiment", new JSONObject());
            Object upgrade = s.state.get("main.upgrade");
            if (upgrade != null) {
                data.put("upgrade", upgrade);
            }
            return StandInServer.ok("data", data);
        });
        s.route("/api/v1/notifications/gather/num", request ->
                StandInServer.ok("data", new JSONObject().put("num", count(s, "main.notifyNum"))));

        // Order API answers: the same envelope with the page in "data".
        s.route("/api/user/send_order/fetch_my_order", request -> page(orders(s), intParam(request, "page"), intParam(request, "num")));
        s.route("/api/user/send_order/fetch_center_order", request -> page(orders(s), 0, 0));
        // The record list: tab 1 the orders the user placed, tab 2 the ones the user took.
        s.route("/api/user/send_order/fetch_room_history_order", request -> {
            String side = intParam(request, "tab") == 2 ? "receiver" : "customer";
            int uid = intParam(request, "uid");
            String liveId = request.param("live_id");
            JSONArray mine = new JSONArray();
            JSONArray orders = orders(s);
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                JSONObject user = order.optJSONObject(side);
                if (user != null && user.optInt("id") == uid && (liveId.isEmpty() || liveId.equals(order.optString("live_id")))) {
                    mine.put(order);
                }
            }
            return page(mine, intParam(request, "page"), intParam(request, "num"));
        });
        s.route("/api/user/send_order/get_switch", request ->
                StandInServer.ok("data", orderSwitch(s, request)));
        s.route("/api/user/send_order/set_switch", request -> {
            orderSwitch(s, request).put("is_open", intParam(request, "is_open"));
            return StandInServer.ok();
        });
        s.route("/api/user/skill_order/streamer/open_state", request -> {
            orderSwitch(s, request).put("is_skill_order_open", intParam(request, "is_open"));
            return StandInServer.ok();
        });
        // The discover search: anchors whose nick holds the word.
        s.route("/api/hall/discover/search", request -> {
            JSONArray found = new JSONArray();
            JSONArray anchors = anchors(s);
            String word = request.param("word");
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject user = anchors.getJSONObject(i).optJSONObject("user");
                if (!word.isEmpty() && user != null && user.optString("nick").contains(word)) {
                    found.put(anchors.get(i));
                }
            }
            return StandInServer.ok("data", new JSONObject().put("list", found));
        });
        // The teenager mode: set with a password turns it on, with "" turns it off; check compares.
        s.route("/api/user/kid_lock/set", request -> {
            s.state.put("main.kidLock." + request.param("uid"), request.param("passwd"));
            return StandInServer.ok();
        });
        // The main page's check: an account with a password set is locked (lock 1) to the teenager screen.
        s.route("/api/user/kid_lock/verify", request -> {
            Object set = s.state.get("main.kidLock." + request.param("uid"));
            return StandInServer.ok("lock", set != null && !"".equals(set) ? 1 : 0, "verify", 1, "we_chat", "");
        });
        s.route("/api/user/kid_lock/check", request -> {
            Object set = s.state.get("main.kidLock." + request.param("uid"));
            boolean equal = set != null && !"".equals(set) && set.equals(request.param("passwd"));
            return StandInServer.ok("equal", equal ? 1 : 0);
        });
        // The live notice switches: a page by start/count, and one user's switch set.
        s.route("/api/user/relation/link_notify_list", request -> {
            JSONArray fans = notifyFans(s);
            int start = intParam(request, "start");
            int count = intParam(request, "count");
            JSONArray users = new JSONArray();
            for (int i = start; i < fans.length() && (count <= 0 || i < start + count); i++) {
                users.put(fans.get(i));
            }
            return StandInServer.ok("users", users, "total", fans.length());
        });
        s.route("/api/user/relation/link_notify_switch", request -> {
            JSONArray fans = notifyFans(s);
            JSONObject sent = request.json(); // the app posts it as JSON text
            for (int i = 0; i < fans.length(); i++) {
                JSONObject fan = fans.getJSONObject(i);
                JSONObject user = fan.optJSONObject("user");
                if (user != null && user.optInt("id") == sent.optInt("target_uid")) {
                    fan.put("link_notify_switch", sent.optInt("switch"));
                    return StandInServer.ok();
                }
            }
            JSONObject refused = StandInServer.ok();
            refused.put("dm_error", 1);
            refused.put("error_msg", "not followed");
            return refused;
        });
        // The discover detail page: the anchor asked for (with the skill asked for), then the others.
        s.route("/api/hall/discover/get_user_info", request -> {
            JSONArray anchors = anchors(s);
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject anchor = anchors.getJSONObject(i);
                JSONObject user = anchor.optJSONObject("user");
                JSONObject skill = anchor.optJSONObject("skill");
                if (user != null && user.optInt("id") == intParam(request, "tid")
                        && (skill == null || skill.optInt("id") == intParam(request, "skill_id"))) {
                    return StandInServer.ok("data", anchor);
                }
            }
            JSONObject missing = StandInServer.ok();
            missing.put("dm_error", 1);
            missing.put("error_msg", "no such anchor");
            return missing;
        });
        s.route("/api/hall/discover/get_follow_recommend_list", request -> {
            JSONArray others = new JSONArray();
            JSONArray anchors = anchors(s);
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject user = anchors.getJSONObject(i).optJSONObject("user");
                if (user == null || user.optInt("id") != intParam(request, "tid")) {
                    others.put(anchors.get(i));
                }
            }
            return StandInServer.ok("data", new JSONObject().put("list", others).put("has_more", 0));
        });
        // The broadcast wall: 3 latest / 4 first give all (newest first), 0 the ones before time_key (newest
        // first), 1 after / 2 around the ones after it (oldest first); love_radio holds the confessions.
        s.route("/api/hall/radio", request -> {
            JSONArray all = list(s, "main.radio");
            long key = Long.parseLong("0" + request.param("time_key").replaceAll("\\D", ""));
            int action = intParam(request, "action");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(all.length() - 1 - i);
                if (action >= 3 || (action == 0 && item.optLong("time_key") < key)) {
                    found.put(item);
                }
                JSONObject later = all.getJSONObject(i);
                if ((action == 1 || action == 2) && later.optLong("time_key") > key) {
                    found.put(later);
                }
            }
            return StandInServer.ok("data", new JSONObject().put("list_radio", found)
                    .put("love_radio", list(s, "main.loveRadio")).put("action_delay_time", 0));
        });
        s.route("/api/hall/radio_rule", request -> StandInServer.ok("data", String.valueOf(s.state.getOrDefault("main.radioRule", ""))));
        // The main page's campaign banners: "main.popups", a JSONArray of {id,pic,jump_url}.
        s.route("/api/hall/homepage/get_popup_list", request -> StandInServer.ok("data", new JSONObject().put("list", list(s, "main.popups"))));
        // The voice room's campaign banners (the host key ACTIVITY_BANNER_LIST): "main.roomBanners", a JSONArray of
        // {id,pic,jmp_url,is_start,...}.
        s.route("/ACTIVITY_BANNER_LIST", request -> StandInServer.ok("banner_list", list(s, "main.roomBanners")));
        // The banners of a type ("main.banners"): the discover page's (7), the home tabs' (2), ...
        s.route("/api/activity/banner_list", request -> {
            JSONArray all = list(s, "main.banners");
            JSONArray found = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optInt("type") == intParam(request, "type")) {
                    found.put(all.get(i));
                }
            }
            return StandInServer.ok("banner_list", found);
        });
        s.route("/api/homepage/get_letter_tag_list", request -> StandInServer.ok("data", list(s, "main.noteTags")));
        // The notes of one tag after sync_key_pull (the last "id" the client has); a first pull (0) gives the last count.
        // The star part's notes ask the same under their host key GET_HOME_NOTES_LIST.
        HttpStandIn.Endpoint letterList = request -> {
            JSONArray notes = list(s, "main.notes");
            long after = Long.parseLong("0" + request.param("sync_key_pull").replaceAll("\\D", ""));
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            long last = after;
            for (int i = 0; i < notes.length(); i++) {
                JSONObject note = notes.getJSONObject(i);
                if (note.optInt("tag_id") == intParam(request, "tag_id") && note.optLong("id") > after) {
                    found.add(note);
                    last = Math.max(last, note.optLong("id"));
                }
            }
            if (after == 0 && intParam(request, "count") > 0 && found.size() > intParam(request, "count")) {
                found = found.subList(found.size() - intParam(request, "count"), found.size());
            }
            return StandInServer.ok("list", new JSONArray(found), "sync_key_pull", last, "sync_key_poll", last, "no_new_time", 0);
        };
        s.route("/api/homepage/get_letter_list", letterList);
        s.route("/GET_HOME_NOTES_LIST", letterList);
        // The discover tabs and one tab's anchors (skill id 0: all), by page and num.
        s.route("/api/hall/discover/get_skill_tag_list", request ->
                StandInServer.ok("data", new JSONObject().put("list", list(s, "main.skillTags"))));
        s.route("/api/hall/discover/get_recommend_list", request -> {
            JSONArray found = new JSONArray();
            JSONArray anchors = anchors(s);
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject skill = anchors.getJSONObject(i).optJSONObject("skill");
                if (intParam(request, "skill_id") == 0 || (skill != null && skill.optInt("id") == intParam(request, "skill_id"))) {
                    found.put(anchors.get(i));
                }
            }
            return page(found, intParam(request, "page"), intParam(request, "num"));
        });
        // The recommended rooms: the open voice rooms, page 1 first, count a page.
        s.route("/api/link/room_all", request -> {
            JSONArray rooms = new JSONArray(AudioEndpoints.of(s).rooms());
            JSONObject page = page(rooms, Math.max(0, intParam(request, "page") - 1), intParam(request, "count")).getJSONObject("data");
            return StandInServer.ok("lives", page.get("list"), "has_more", page.get("has_more"),
                    "tags", intParam(request, "needtag") == 1 ? list(s, "main.roomTags") : new JSONArray());
        });
        // Whether the boss may order the skill (class_id) of the anchor (receiver_uid): an anchor of that skill
        // whose skill order switch is open.
        s.route("/api/user/skill_order/boss/can_make_order", request -> {
            Object receiverSwitch = s.state.get("main.orderSwitch." + intParam(request, "receiver_uid"));
            boolean open = receiverSwitch instanceof JSONObject && ((JSONObject) receiverSwitch).optInt("is_skill_order_open") == 1;
            boolean offered = false;
            JSONArray anchors = anchors(s);
            for (int i = 0; i < anchors.length(); i++) {
                JSONObject user = anchors.getJSONObject(i).optJSONObject("user");
                JSONObject skill = anchors.getJSONObject(i).optJSONObject("skill");
                offered |= user != null && skill != null && user.optInt("id") == intParam(request, "receiver_uid")
                        && skill.optInt("id") == intParam(request, "class_id");
            }
            return StandInServer.ok("data", new JSONObject().put("is_can_make", open && offered ? 1 : 0));
        });
        s.route("/api/user/send_order/fetch_redpoint_num", request -> {
            int waiting = 0;
            JSONArray orders = orders(s);
            for (int i = 0; i < orders.length(); i++) {
                if (orders.getJSONObject(i).optInt("status") == 1) {
                    waiting++;
                }
            }
            return StandInServer.ok("data", new JSONObject().put("num", waiting));
        });
    }

    private static int count(StandInServer s, String key) {
        Object value = s.state.get(key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    private static JSONArray anchors(StandInServer s) {
        Object value = s.state.get("main.anchors");
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    private static JSONArray list(StandInServer s, String key) {
        Object value = s.state.get(key);
        return value instanceof JSONArray ? (JSONArray) value : new JSONArray();
    }

    private static JSONArray notifyFans(StandInServer s) {
        return (JSONArray) s.state.computeIfAbsent("main.notifyFans", k -> new JSONArray());
    }

    private static JSONArray orders(StandInServer s) {
        Object value = s.state.computeIfAbsent("main.orders", k -> new JSONArray());
        return (JSONArray) value;
    }

    /** The user's order notification switches. */
    private static JSONObject orderSwitch(StandInServer s, HttpStandIn.Request request) throws org.json.JSONException {
        return (JSONObject) s.state.computeIfAbsent("main.orderSwitch." + request.param("uid"), k -> {
            JSONObject o = new JSONObject();
            LongConnStandIn.put(o, "is_open", 0);
            LongConnStandIn.put(o, "is_show_entrance", 1);
            LongConnStandIn.put(o, "is_show_setup", 1);
            LongConnStandIn.put(o, "is_skill_order_open", 0);
            return o;
        });
    }

    private static int intParam(HttpStandIn.Request request, String name) {
        try {
            return Integer.parseInt(request.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One page of the list; num 0 means all of it. has_more is 1 while more rows follow. */
    private static JSONObject page(JSONArray all, int page, int num) throws org.json.JSONException {
        int from = num > 0 ? page * num : 0;
        int to = num > 0 ? Math.min(all.length(), from + num) : all.length();
        JSONArray list = new JSONArray();
        for (int i = from; i < to; i++) {
            list.put(all.get(i));
        }
        JSONObject data = new JSONObject().put("list", list).put("has_more", to < all.length() ? 1 : 0);
        return StandInServer.ok("data", data);
    }
}
