/*
 * Stand-in for the gift, package (bag), balance and charge back end (part "gift/pay/commercial"):
 * the gift wall, the gift resources and labels, the user's gold balance, the charge levels, order
 * creation, the payment status notice and a gift sent in a private chat (its price taken off the gold). State lives in StandInServer.state: "gift.list" (a
 * JSONArray of gifts: id, name, gold, image, type), "gift.gold" (uid -> gold), "gift.bag" (uid ->
 * JSONArray of {gift, count}) and "gift.orders" (order id -> JSONObject). An order is created
 * unpaid and stays so: no charge adds gold unless a test calls credit(), which also marks the user as
 * one who paid ("gift.paid"), so first_pay/check no longer offers the first charge.
 * A gift sent in a voice room ("c.g" over the long connection, command 8): its price comes off the
 * sender's gold, or with "gt" 4 (from the package) one of it comes out of the package ("gift.bag",
 * err 20003 when the package holds too few); the reply carries the balance left ("gd") and the gift, and the room gets the gift
 * as a public message {"b":{"ev":"s.m"},"ms":[{"tp":"pub","from":..,"g_to":..,"gift":..}]}; without the gold
 * the reply is err -8. The gift's worth goes into the room's ranks (RoomEndpoints.addRoomGift). The gift's "seq" is its place in its combo (sends with one "combo_code",
 * "gift.combos"); /api/resource/gift lists a combo banner resource (aid 5) for each gift's res_id,
 * and the spine packages in "gift.spine" (a JSONArray of {id, aid, necessary, extra: {type, zip_url}}, none by default).
 * Nobility: App/api/user/vip/config lists the levels (price, days, reward); vip/info answers the
 * user's level ("gift.vip", uid -> level, 0 none); vip/buy takes a level's price off the gold and
 * gives the level, or answers 1001 when the gold is short.
 * The balance page (RechargeActivity): api/v1/finance/account/balance answers the gold as its
 * diamond count, api/v1/finance/list/price the charge levels.
 * Privileges (UserPrivilegeActivity): App/api/user/info/verify_list_new lists the badge groups.
 * The wall's tips over exclusive gifts: App/api/gift/exclusive/special_gifts lists "gift.tips" (empty unless a test adds one).
 * Emojis of a voice room: /api/social/expression/list lists "gift.emojis"; one sent ("c.bq" over the
 * long connection, command 21) goes to the room as a "bq" public message to its "to_uid".
 */
package com.ixvivo.starstar.standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GiftEndpoints {

    private GiftEndpoints() {
    }

    public static void install(StandInServer s) {
        s.state.computeIfAbsent("gift.list", k -> defaultGifts());
        s.route("/api/base_prinolia/gift_wall", r -> StandInServer.ok("gifts", gifts(s), "dft_select", 0));
        // the user's own wall in a room: the same gifts (the app takes this list before the type-2 one)
        s.route("/api/resource/user_gifts", r -> StandInServer.ok("gifts", gifts(s), "dft_select", 0));
        s.route("/api/resource/gift", r -> StandInServer.ok("version", 1, "resources", resources(s),
                "spine_resource", s.state.getOrDefault("gift.spine", new JSONArray()), "svga_resource", new JSONArray(), "threed_resource", new JSONArray()));
        s.route("/api/resource/gift_icon", r -> StandInServer.ok("version", "1", "icon_info", new JSONArray()));
        // the balance: top level for the older readers, "account" for BalanceManager (the nobility coin is the gold here)
        s.route("/api/statistic/info", r -> StandInServer.ok("gold", gold(s, uid(r)), "point", 0, "starCoin", 0,
                "account", new JSONObject().put("gold", gold(s, uid(r))).put("vip_silver", gold(s, uid(r))).put("point", 0)));
        s.route("/api/bubble/bag", r -> StandInServer.ok("item_list", bag(s, uid(r))));
        // the wall's tips over exclusive gifts ("gift.tips": {gift_id, id, info, is_deliverable}), none by default
        s.state.computeIfAbsent("gift.tips", k -> new JSONArray());
        s.route("/api/gift/exclusive/special_gifts", r -> StandInServer.ok("data",
                new JSONObject().put("special_gifts", s.state.get("gift.tips"))));
        s.route("/api/charge_support/gift_wall_charge_page/show", r -> chargePage(s, uid(r)));
        // first charge: offered to a user who never paid (credit() is the only payment here)
        s.route("/api/user/first_pay/check", r -> StandInServer.ok("first_pay", !paid(s).contains(uid(r))));
        s.route("/api/user/first_pay/reward", r -> StandInServer.ok("list", new JSONArray()
                .put(new JSONObject().put("price", 6).put("origin_price", 12).put("reward", new JSONArray()
                        .put(new JSONObject().put("name", "Crown").put("icon", "").put("num", "1"))))));
        s.route("/api/user/first_pay/rule", r -> StandInServer.ok("rule", "One first charge per account"));
        s.route("/api/payment/create", r -> createOrder(s, uid(r), r.param("manner"), r.param("charge_id")));
        s.state.computeIfAbsent("gift.emojis", k -> new JSONArray()
                .put(LongConnStandIn.json("{\"id\":1,\"type\":1,\"name\":\"Wave\",\"pic\":\"\"}"))
                .put(LongConnStandIn.json("{\"id\":2,\"type\":1,\"name\":\"Dice\",\"pic\":\"\"}")));
        s.route("/api/social/expression/list", r -> StandInServer.ok("data", s.state.get("gift.emojis")));
        s.conn.onMessage(21, (frame, data) -> sendEmoji(s, frame.uid, data));
        s.route("/api/payment/statusNotify", r -> reportStatus(s, r.param("order"), r.param("status")));
        // the same report from the account page's Alipay result, under its URL key (params posted as JSON text)
        s.route("/PAYMENT_STATUS_NOTIFY", r -> reportStatus(s, r.json().optString("order"), r.json().optString("status")));
        // the account page (financial ChargeActivity): levels and an unpaid order
        s.route("/api/v2/payment/info", r -> chargePage(s, uid(r)));
        s.route("/api/v2/payment/create", r -> createOrder(s, uid(r), r.param("manner"), r.param("charge_id")));
        // a gift sent in a private chat: its price comes off the sender's gold
        s.route("/api/message/send_gift", r -> sendChatGift(s, uid(r), r));
        // identity certification for income (UploadAuthActivity): status 0 none, 3 in review after a save
        s.route("/TAXES_CERT_USER_INFO_DETAIL", r -> StandInServer.ok("data", certificate(s, uid(r))));
        s.route("/TAXES_CERT_USER_INFO_SAVE", r -> saveCertificate(s, uid(r), r));
        s.route("/api/v1/finance/account/balance", r -> StandInServer.ok("data",
                new JSONObject().put("diamond", new JSONObject().put("num", gold(s, uid(r))).put("history_num", 0))));
        s.route("/api/v1/finance/list/price", r -> StandInServer.ok("data", new JSONObject().put("list", new JSONArray()
                .put(new JSONObject().put("id", 1).put("money", 6).put("diamond", 60).put("money_display", "6"))
                .put(new JSONObject().put("id", 2).put("money", 30).put("diamond", 300).put("money_display", "30")))
                .put("min_allowed_recharge_money", 1).put("max_allowed_recharge_money", 5000).put("had_payment", false)));
        s.route("/api/user/info/verify_list_new", r -> StandInServer.ok("verify_group", new JSONArray().put(new JSONObject()
                .put("type", 1).put("name", "Talent").put("list", new JSONArray().put(new JSONObject()
                        .put("id", 11).put("conf_id", 11).put("name", "Singer").put("url", "").put("pos", 0))))));
        s.conn.onMessage(8, (frame, data) -> sendRoomGift(s, frame.uid, data));
        s.route("/api/user/vip/config", r -> StandInServer.ok("list", VIP_LEVELS));
        s.route("/api/user/vip/info", r -> StandInServer.ok("vip_lv", vipLevels(s).getOrDefault(uid(r), 0),
                "near_vip_lv", 0, "vip_score", 0, "vip_expire_date", "", "is_expire", 0));
        s.route("/api/user/vip/buy_info", r -> vipPrice(r.param("vip_lv")));
        s.route("/api/user/vip/buy", r -> buyVip(s, uid(r), (int) num(r.param("vip_lv").isEmpty() ? r.json().optString("vip_lv") : r.param("vip_lv"))));
    }

    private static final JSONArray VIP_LEVELS = new JSONArray();

    static {
        Object[][] rows = {{1, "骑士", 100, "Knight reward"}, {2, "伯爵", 500, "Earl reward"}};
        try {
            for (Object[] row : rows) {
                VIP_LEVELS.put(new JSONObject().put("vip_lv", row[0]).put("vip_name", row[1]).put("cost_coin", row[2])
                        .put("valid_day", 30).put("reward_string", row[3]).put("open_lv", 0).put("privilege_pic", new JSONArray()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject vipPrice(String level) throws JSONException {
        for (int i = 0; i < VIP_LEVELS.length(); i++) {
            JSONObject one = VIP_LEVELS.getJSONObject(i);
            if (String.valueOf(one.getInt("vip_lv")).equals(level)) {
                return StandInServer.ok("price", one.getInt("cost_coin"), "days", one.getInt("valid_day"),
                        "score_deduct", 0, "expire_date", "", "tip_msg", "");
            }
        }
        return HttpStandIn.error(1002, "no such level");
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Integer> vipLevels(StandInServer s) {
        return (Map<Long, Integer>) s.state.computeIfAbsent("gift.vip", k -> new ConcurrentHashMap<Long, Integer>());
    }

    private static synchronized JSONObject buyVip(StandInServer s, long uid, int level) throws JSONException {
        for (int i = 0; i < VIP_LEVELS.length(); i++) {
            JSONObject one = VIP_LEVELS.getJSONObject(i);
            if (one.getInt("vip_lv") == level) {
                long left = gold(s, uid) - one.getLong("cost_coin");
                if (left < 0) {
                    return HttpStandIn.error(1001, "余额不足");
                }
                golds(s).put(uid, left);
                vipLevels(s).put(uid, level);
                return StandInServer.ok();
            }
        }
        return HttpStandIn.error(1002, "no such level");
    }

    private static JSONObject sendRoomGift(StandInServer s, long uid, JSONObject data) {
        JSONObject reply = LongConnStandIn.json(data.toString());
        JSONObject b = reply.optJSONObject("b");
        if (b == null || !"c.g".equals(b.optString("ev"))) {
            return null;
        }
        try {
            int giftId = data.optInt("id");
            int count = Math.max(1, data.optInt("repeat")) * Math.max(1, data.optInt("bundle"));
            boolean fromBag = data.optInt("gt") == 4;
            long left = fromBag ? takeFromBag(s, uid, giftId, count) : spend(s, uid, giftId, count);
            if (left < 0) {
                b.put("err", fromBag ? 20003 : -8).put("c", fromBag ? "背包数量不足" : "余额不足");
                return reply;
            }
            if (fromBag) {
                reply.put("gt", 4);
                left = gold(s, uid);
            }
            JSONObject gift = new JSONObject(findGift(s, giftId).toString()).put("count", count)
                    .put("seq", comboSeq(s, data.optString("combo_code"), data.optInt("seq")));
            b.put("err", 0);
            reply.put("gd", left).put("gift", gift);
            JSONObject pub = new JSONObject().put("tp", "pub").put("from", new JSONObject().put("id", uid))
                    .put("c", "送了 " + gift.optString("name")).put("gift", gift).put("rcv", data.optLong("rcv"))
                    .put("g_to", new JSONObject().put("id", data.optLong("rcv")));
            s.pushRoomMessage(data.optString("liveid"), pub);
            RoomEndpoints.of(s).addRoomGift(data.optString("liveid"), uid, data.optLong("rcv"), (int) (gift.optLong("gold") * count));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /**
     * An emoji sent in a voice room ("c.bq", command 21): one of the room's emojis ("gift.emojis")
     * goes to the room as {"tp":"bq","to_uid":..,"from":..,"desc":..,"res":..}; another id answers err 1.
     */
    private static JSONObject sendEmoji(StandInServer s, long uid, JSONObject data) {
        JSONObject reply = LongConnStandIn.json(data.toString());
        JSONObject b = reply.optJSONObject("b");
        if (b == null || !"c.bq".equals(b.optString("ev"))) {
            return null;
        }
        try {
            JSONArray emojis = (JSONArray) s.state.get("gift.emojis");
            for (int i = 0; i < emojis.length(); i++) {
                JSONObject emoji = emojis.getJSONObject(i);
                if (emoji.optInt("id") == data.optInt("id")) {
                    b.put("err", 0);
                    s.pushRoomMessage(data.optString("liveid"), new JSONObject().put("tp", "bq")
                            .put("to_uid", data.optLong("to_uid")).put("from", new JSONObject().put("id", uid))
                            .put("desc", new JSONObject().put("content", emoji.optString("name")).put("img", emoji.optString("pic")))
                            .put("res", new JSONObject().put("animation", new JSONArray())
                                    .put("result", new JSONObject().put("url", emoji.optString("pic")).put("duration", 3))));
                    return reply;
                }
            }
            b.put("err", 1).put("c", "no such emoji");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    /**
     * A gift's place in its combo: the sends that carried the same combo code so far (1 for the
     * first); a send without a code keeps the seq it carried.
     */
    @SuppressWarnings("unchecked")
    private static int comboSeq(StandInServer s, String comboCode, int seq) {
        if (comboCode.isEmpty()) {
            return seq;
        }
        Map<String, Integer> combos = (Map<String, Integer>) s.state.computeIfAbsent("gift.combos", k -> new ConcurrentHashMap<String, Integer>());
        return combos.merge(comboCode, 1, Integer::sum);
    }

    /** The gifts' display resources: a combo banner (aid 5) for each gift that names a res_id. */
    private static JSONArray resources(StandInServer s) throws JSONException {
        JSONArray resources = new JSONArray();
        JSONArray gifts = gifts(s);
        for (int i = 0; i < gifts.length(); i++) {
            int resId = gifts.getJSONObject(i).optInt("res_id");
            if (resId > 0) {
                resources.put(new JSONObject().put("id", resId).put("aid", 5).put("pic", ""));
            }
        }
        return resources;
    }

    /**
     * Sends count of one gift: checks the sender's gold against the gift's price and takes it off.
     * Returns the balance left, or -1 when the gift is unknown or the gold is not enough.
     */
    public static synchronized long spend(StandInServer s, long uid, int giftId, int count) throws JSONException {
        JSONObject gift = findGift(s, giftId);
        if (gift == null || count <= 0) {
            return -1;
        }
        long cost = gift.optLong("gold") * count;
        long left = gold(s, uid) - cost;
        if (left < 0) {
            return -1;
        }
        golds(s).put(uid, left);
        return left;
    }

    /** Puts count of a gift into a user's package (what a reward would do; only tests call it). */
    public static synchronized void giveToBag(StandInServer s, long uid, int giftId, int count) throws JSONException {
        JSONArray bag = bag(s, uid);
        for (int i = 0; i < bag.length(); i++) {
            JSONObject item = bag.getJSONObject(i);
            if (item.getJSONObject("gift").optInt("id") == giftId) {
                item.put("count", item.optInt("count") + count);
                return;
            }
        }
        bag.put(new JSONObject().put("gift", new JSONObject(findGift(s, giftId).toString())).put("count", count));
    }

    /** The count of a gift left in a user's package. */
    public static int bagCount(StandInServer s, long uid, int giftId) {
        JSONArray bag = bag(s, uid);
        for (int i = 0; i < bag.length(); i++) {
            if (bag.optJSONObject(i).optJSONObject("gift").optInt("id") == giftId) {
                return bag.optJSONObject(i).optInt("count");
            }
        }
        return 0;
    }

    /** Sends count of a gift out of the package; -1 when the package holds fewer, else what is left. */
    private static synchronized long takeFromBag(StandInServer s, long uid, int giftId, int count) throws JSONException {
        JSONArray bag = bag(s, uid);
        for (int i = 0; i < bag.length(); i++) {
            JSONObject item = bag.getJSONObject(i);
            if (item.getJSONObject("gift").optInt("id") == giftId && item.optInt("count") >= count) {
                int left = item.optInt("count") - count;
                if (left == 0) {
                    bag.remove(i);
                } else {
                    item.put("count", left);
                }
                return left;
            }
        }
        return -1;
    }

    private static JSONObject sendChatGift(StandInServer s, long uid, HttpStandIn.Request r) throws JSONException {
        int giftId = (int) num(r.param("gift_id"));
        int repeat = Math.max(1, (int) num(r.param("repeat")));
        long left = spend(s, uid, giftId, repeat);
        if (left < 0) {
            return HttpStandIn.error(701, "余额不足");
        }
        return StandInServer.ok("gold", left, "gift_id", giftId);
    }

    @SuppressWarnings("unchecked")
    private static JSONObject certificate(StandInServer s, long uid) throws JSONException {
        Map<Long, JSONObject> certs = (Map<Long, JSONObject>) s.state.computeIfAbsent("gift.certs", k -> new ConcurrentHashMap<Long, JSONObject>());
        JSONObject cert = certs.get(uid);
        if (cert == null) {
            cert = new JSONObject().put("uid", uid).put("card_platform", "").put("card_img_url_f", "")
                    .put("card_img_url_b", "").put("status", 0).put("reason", "").put("example_card_img", "")
                    .put("allow_album_upload", true);
            certs.put(uid, cert);
        }
        return cert;
    }

    private static JSONObject saveCertificate(StandInServer s, long uid, HttpStandIn.Request r) throws JSONException {
        // the app posts its params as JSON text (text/plain)
        JSONObject body = r.json();
        String front = r.param("card_img_url_f").isEmpty() ? body.optString("card_img_url_f") : r.param("card_img_url_f");
        String back = r.param("card_img_url_b").isEmpty() ? body.optString("card_img_url_b") : r.param("card_img_url_b");
        if (front.isEmpty() || back.isEmpty()) {
            return HttpStandIn.error(1001, "missing card image");
        }
        certificate(s, uid).put("card_img_url_f", front).put("card_img_url_b", back).put("status", 3);
        return StandInServer.ok();
    }

    /** Adds gold to a user's balance (what a paid order would do; only tests call it). */
    public static synchronized long credit(StandInServer s, long uid, long gold) {
        paid(s).add(uid);
        long now = gold(s, uid) + gold;
        golds(s).put(uid, now);
        return now;
    }

    public static long gold(StandInServer s, long uid) {
        Long gold = golds(s).get(uid);
        return gold != null ? gold : 0;
    }

    @SuppressWarnings("unchecked")
    private static java.util.Set<Long> paid(StandInServer s) {
        return (java.util.Set<Long>) s.state.computeIfAbsent("gift.paid", k -> ConcurrentHashMap.newKeySet());
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, Long> golds(StandInServer s) {
        return (Map<Long, Long>) s.state.computeIfAbsent("gift.gold", k -> new ConcurrentHashMap<Long, Long>());
    }

    @SuppressWarnings("unchecked")
    private static JSONArray bag(StandInServer s, long uid) {
        Map<Long, JSONArray> bags = (Map<Long, JSONArray>) s.state.computeIfAbsent("gift.bag", k -> new ConcurrentHashMap<Long, JSONArray>());
        return bags.computeIfAbsent(uid, k -> new JSONArray());
    }

    private static JSONArray gifts(StandInServer s) {
        return (JSONArray) s.state.get("gift.list");
    }

    static JSONObject findGift(StandInServer s, int giftId) throws JSONException {
        JSONArray gifts = gifts(s);
        for (int i = 0; i < gifts.length(); i++) {
            if (gifts.getJSONObject(i).optInt("id") == giftId) {
                return gifts.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject chargePage(StandInServer s, long uid) throws JSONException {
        JSONArray payments = new JSONArray();
        int[][] levels = {{1, 60, 600}, {2, 300, 3000}, {3, 980, 9800}};
        for (int[] level : levels) {
            payments.put(new JSONObject().put("id", level[0]).put("gold", level[1]).put("pay_money", level[2])
                    .put("num", 0).put("desc", "").put("pid", "standin." + level[0]));
        }
        return StandInServer.ok("payments", payments, "defalut_id", 1, "defalut_channel", 0,
                "balance", new JSONObject().put("gold", gold(s, uid)));
    }

    /** A new unpaid order; a weixin order carries the fields of the pay request, an alipay one its order string in sign_date (AES, as AesDecrypter reads it). */
    @SuppressWarnings("unchecked")
    private static JSONObject createOrder(StandInServer s, long uid, String manner, String chargeId) throws Exception {
        Map<String, JSONObject> orders = (Map<String, JSONObject>) s.state.computeIfAbsent("gift.orders", k -> new ConcurrentHashMap<String, JSONObject>());
        String order = "standin-" + uid + "-" + (orders.size() + 1);
        orders.put(order, new JSONObject().put("uid", uid).put("manner", manner).put("charge_id", chargeId).put("status", "unpaid"));
        if ("weixin".equals(manner)) {
            return StandInServer.ok("order", order, "partnerid", "standin", "prepayid", "prepay-" + order,
                    "noncestr", "standin", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "standin");
        }
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec("examplekey000000".getBytes("ASCII"), "AES"),
                new javax.crypto.spec.IvParameterSpec("exampleiv0000000".getBytes("ASCII")));
        String signDate = java.util.Base64.getEncoder().encodeToString(cipher.doFinal(("out_trade_no=" + order).getBytes("UTF-8")));
        return StandInServer.ok("order", order, "data", "", "sign_date", signDate, "manner", new JSONObject().put("name", manner));
    }

    /** The app's report of a pay result is kept on its order; only the pay channel, never this report, pays an order. */
    @SuppressWarnings("unchecked")
    private static JSONObject reportStatus(StandInServer s, String order, String status) throws JSONException {
        Map<String, JSONObject> orders = (Map<String, JSONObject>) s.state.get("gift.orders");
        if (orders != null && orders.containsKey(order)) {
            orders.get(order).put("reported", status);
        }
        return StandInServer.ok();
    }

    private static long uid(HttpStandIn.Request r) {
        return num(r.param("uid"));
    }

    private static long num(String value) {
        try {
            return (long) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray defaultGifts() {
        JSONArray gifts = new JSONArray();
        Object[][] rows = {{1, "Rose", 1}, {2, "Heart", 10}, {3, "Crown", 100}};
        try {
            for (Object[] row : rows) {
                gifts.put(new JSONObject().put("id", row[0]).put("name", row[1]).put("gold", row[2])
                        .put("image", "").put("icon", "").put("type", 1).put("gold_type", 1).put("res_id", 100 + (int) row[0]));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return gifts;
    }
}
