/*
 * Stand-in for the back end of the main page and the orders (part "main shell/home/order"): the
 * start-up info, the unread notification count, and the order lists with their red-point count.
 * State lives in StandInServer.state: "main.upgrade" (a JSONObject upgrade offer, none unless a
 * test puts one), "main.notifyNum" (Integer) and "main.orders" (a JSONArray of order objects).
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

    private static JSONArray orders(StandInServer s) {
        Object value = s.state.computeIfAbsent("main.orders", k -> new JSONArray());
        return (JSONArray) value;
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
