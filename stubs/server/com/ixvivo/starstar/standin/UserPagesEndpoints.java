/*
 * Stand-in for the back end's endpoints of the own pages of part "profile/mine/settings" that
 * ProfileEndpoints and UserAccountEndpoints leave out: the user's album (/api/user/profile/get_pics,
 * add_pic, update_pic, del_pic; a new or replaced photo waits for review, state 0), and the lucky
 * point exchange (/api/bubble/luck_point, /api/bubble/exchange: points into hammers;
 * /api/point/exchange_resources, /api/point/point_exchange: points into a decoration), and the
 * private album (/api/user/private_photo/*: show, price, list, upload, update, delete; a new or
 * replaced photo waits for review, status 2, until a test sets 1; payment takes the price off the
 * payer's gold of GiftEndpoints or answers 5517, get_url hands the clear url to the owner and to
 * payers, the blurred one to others).
 * State in memory, per uid (the "uid" common parameter names the caller).
 * Entry point: UserPagesEndpoints.install(StandInServer.start()).
 */
package com.ixvivo.starstar.standin;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvivo.starstar.standin.RoomEndpoints.num;

public final class UserPagesEndpoints {

    /** Lucky points one hammer costs. */
    public static final int HAMMER_COST = 10;
    /** The decorations to exchange: id, gift name, decoration name, days, cost in lucky points. */
    private static final Object[][] DECORATES = {{701, "锤子", "金色头像框", 7, 50}, {702, "锤子", "彩虹座驾", 3, 200}};

    /** uid -> its album photos {pic, state}, in order. */
    private final Map<Integer, List<JSONObject>> albums = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> points = new ConcurrentHashMap<>();
    private final Map<Integer, AtomicInteger> hammers = new ConcurrentHashMap<>();
    /** The prices a private photo may ask, in gold. */
    public static final int[] PRIVATE_PRICES = {10, 30, 50};
    /** private photo id -> {id, url, url_vague, price, width, height, status, uid}. */
    private final Map<Integer, JSONObject> privatePhotos = new ConcurrentHashMap<>();
    /** uid -> the private photo ids it paid for. */
    private final Map<Integer, List<Integer>> paidPhotos = new ConcurrentHashMap<>();
    /** uids whose profile editor hides the private album (shown to everyone else). */
    public final java.util.Set<Integer> privateAlbumHidden = ConcurrentHashMap.newKeySet();
    private final AtomicInteger privatePhotoIds = new AtomicInteger(100);
    /** uid -> the decoration ids it exchanged. */
    private final Map<Integer, List<Integer>> decorates = new ConcurrentHashMap<>();

    public static UserPagesEndpoints install(StandInServer s) {
        UserPagesEndpoints e = new UserPagesEndpoints();
        s.state.put("userpages", e);
        s.route("/api/user/profile/get_pics", r -> StandInServer.ok("userid", num(r.param("userid")),
                "pics", new JSONArray(e.album(num(r.param("userid"))))));
        s.route("/api/user/profile/add_pic", r -> e.setPic(r, false));
        s.route("/api/user/profile/update_pic", r -> e.setPic(r, true));
        s.route("/api/user/profile/del_pic", r -> {
            List<JSONObject> album = e.album(num(r.param("uid")));
            int pos = num(r.param("pos"));
            if (pos < 0 || pos >= album.size()) {
                return HttpStandIn.error(1001, "照片不存在");
            }
            album.remove(pos);
            return StandInServer.ok();
        });
        s.route("/api/bubble/luck_point", r -> StandInServer.ok("data", e.luckPoint(num(r.param("uid")))));
        s.route("/api/bubble/exchange", e::exchangeHammers);
        s.route("/api/point/exchange_resources", r -> StandInServer.ok("data", e.resources()));
        s.route("/api/point/point_exchange", e::exchangeDecorate);
        s.route("/api/user/private_photo/show", r -> StandInServer.ok("data",
                new JSONObject().put("show", !e.privateAlbumHidden.contains(num(r.param("uid"))))));
        s.route("/api/user/private_photo/price", r -> StandInServer.ok("data",
                new JSONObject().put("list", new JSONArray(PRIVATE_PRICES))));
        // the list's repeated "status" arrives as its last value n (1, or 3 for 1,2,3): statuses 1..n
        s.route("/api/user/private_photo/list", r -> StandInServer.ok("data",
                new JSONObject().put("list", new JSONArray(e.privateAlbum(num(r.param("uid")), num(r.param("status")))))));
        s.route("/api/user/private_photo/upload", r -> {
            if (r.param("url").isEmpty() || r.param("url_vague").isEmpty()) {
                return HttpStandIn.error(1001, "照片上传失败");
            }
            JSONObject photo = new JSONObject().put("id", e.privatePhotoIds.incrementAndGet()).put("uid", num(r.param("uid")));
            e.privatePhotos.put(photo.getInt("id"), e.setPrivatePhoto(photo, r));
            return StandInServer.ok();
        });
        s.route("/api/user/private_photo/update", r -> {
            JSONObject photo = e.ownPrivatePhoto(r);
            if (photo == null) {
                return HttpStandIn.error(1001, "照片不存在");
            }
            e.setPrivatePhoto(photo, r);
            return StandInServer.ok();
        });
        s.route("/api/user/private_photo/delete", r -> e.privatePhotos.remove(num(r.param("private_photo_id")), e.ownPrivatePhoto(r))
                ? StandInServer.ok() : HttpStandIn.error(1001, "照片不存在"));
        s.route("/api/user/private_photo/payment", r -> e.payPrivatePhoto(s, r));
        s.route("/api/user/private_photo/get_url", r -> {
            JSONObject photo = e.privatePhotos.get(num(r.param("private_photo_id")));
            if (photo == null) {
                return HttpStandIn.error(1001, "照片不存在");
            }
            int uid = num(r.param("uid"));
            boolean show = photo.getInt("uid") == uid || e.paidPhotos(uid).contains(photo.getInt("id"));
            return StandInServer.ok("data", new JSONObject().put("show", show).put("private_photo_id", photo.getInt("id"))
                    .put("url", photo.getString(show ? "url" : "url_vague")));
        });
        return e;
    }

    public List<JSONObject> album(int uid) {
        return albums.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    public AtomicInteger points(int uid) {
        return points.computeIfAbsent(uid, k -> new AtomicInteger());
    }

    public int hammers(int uid) {
        return hammers.computeIfAbsent(uid, k -> new AtomicInteger()).get();
    }

    /** A user's private photos with status 1..maxStatus, in upload order. */
    public List<JSONObject> privateAlbum(int uid, int maxStatus) {
        List<JSONObject> list = new java.util.ArrayList<>();
        for (JSONObject photo : new java.util.TreeMap<>(privatePhotos).values()) {
            if (photo.optInt("uid") == uid && photo.optInt("status") >= 1 && photo.optInt("status") <= maxStatus) {
                list.add(photo);
            }
        }
        return list;
    }

    /** A reviewed (status 1) private photo of uid, as if uploaded and passed earlier. */
    public JSONObject addPrivatePhoto(int uid, String url, int price) {
        JSONObject photo = new JSONObject();
        for (Object[] kv : new Object[][]{{"id", privatePhotoIds.incrementAndGet()}, {"uid", uid}, {"url", url},
                {"url_vague", url}, {"price", price}, {"width", 1}, {"height", 1}, {"status", 1}}) {
            LongConnStandIn.put(photo, (String) kv[0], kv[1]);
        }
        privatePhotos.put(photo.optInt("id"), photo);
        return photo;
    }

    public List<Integer> paidPhotos(int uid) {
        return paidPhotos.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    private JSONObject ownPrivatePhoto(HttpStandIn.Request r) {
        JSONObject photo = privatePhotos.get(num(r.param("private_photo_id")));
        return photo != null && photo.optInt("uid") == num(r.param("uid")) ? photo : null;
    }

    /** Takes the posted fields; a changed picture goes back to review. */
    private JSONObject setPrivatePhoto(JSONObject photo, HttpStandIn.Request r) {
        if (!r.param("url").equals(photo.optString("url"))) {
            LongConnStandIn.put(photo, "status", 2);
        }
        LongConnStandIn.put(photo, "url", r.param("url"));
        LongConnStandIn.put(photo, "url_vague", r.param("url_vague"));
        for (String k : new String[]{"price", "width", "height"}) {
            LongConnStandIn.put(photo, k, num(r.param(k)));
        }
        return photo;
    }

    @SuppressWarnings("unchecked")
    private synchronized Object payPrivatePhoto(StandInServer s, HttpStandIn.Request r) {
        JSONObject photo = privatePhotos.get(num(r.param("private_photo_id")));
        int uid = num(r.param("uid"));
        if (photo == null) {
            return HttpStandIn.error(1001, "照片不存在");
        }
        if (!paidPhotos(uid).contains(photo.optInt("id"))) {
            long left = GiftEndpoints.gold(s, uid) - photo.optInt("price");
            if (left < 0) {
                return HttpStandIn.error(5517, "余额不足");
            }
            ((Map<Long, Long>) s.state.get("gift.gold")).put((long) uid, left);
            paidPhotos(uid).add(photo.optInt("id"));
        }
        return StandInServer.ok();
    }

    public List<Integer> decorates(int uid) {
        return decorates.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    private Object setPic(HttpStandIn.Request r, boolean replace) {
        List<JSONObject> album = album(num(r.param("uid")));
        int pos = num(r.param("pos"));
        if (r.param("pic").isEmpty() || pos < 0 || pos > album.size() || (replace && pos == album.size())) {
            return HttpStandIn.error(1001, "照片不存在");
        }
        JSONObject photo = new JSONObject();
        LongConnStandIn.put(photo, "pic", r.param("pic"));
        LongConnStandIn.put(photo, "state", 0);
        if (replace) {
            album.set(pos, photo);
        } else {
            album.add(pos, photo);
        }
        return StandInServer.ok("state", 0);
    }

    private JSONObject luckPoint(int uid) {
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "luck_point", points(uid).get());
        LongConnStandIn.put(data, "exchange_hammer", points(uid).get() / HAMMER_COST);
        LongConnStandIn.put(data, "description", HAMMER_COST + "幸运点可兑换1个锤子，已有锤子" + hammers(uid) + "个");
        return data;
    }

    /** Turns as many whole hammers as the points buy; answers the points left. */
    private Object exchangeHammers(HttpStandIn.Request r) {
        int uid = num(r.param("uid"));
        int count = points(uid).get() / HAMMER_COST;
        if (count == 0) {
            return HttpStandIn.error(2001, "幸运点不足");
        }
        points(uid).addAndGet(-count * HAMMER_COST);
        hammers.computeIfAbsent(uid, k -> new AtomicInteger()).addAndGet(count);
        return StandInServer.ok("data", luckPoint(uid));
    }

    private JSONObject resources() {
        JSONArray list = new JSONArray();
        for (Object[] d : DECORATES) {
            JSONObject o = new JSONObject();
            LongConnStandIn.put(o, "id", d[0]);
            LongConnStandIn.put(o, "gift_name", d[1]);
            LongConnStandIn.put(o, "decorate_name", d[2]);
            LongConnStandIn.put(o, "url", "");
            LongConnStandIn.put(o, "duration", d[3]);
            LongConnStandIn.put(o, "cost", d[4]);
            list.put(o);
        }
        JSONObject data = new JSONObject();
        LongConnStandIn.put(data, "decorate_info", list);
        return data;
    }

    private Object exchangeDecorate(HttpStandIn.Request r) {
        int uid = num(r.param("uid"));
        for (Object[] d : DECORATES) {
            if ((int) d[0] == num(r.param("decorate_id"))) {
                int cost = (int) d[4];
                if (points(uid).get() < cost) {
                    return HttpStandIn.error(2001, "幸运点不足");
                }
                points(uid).addAndGet(-cost);
                decorates(uid).add((int) d[0]);
                JSONObject data = new JSONObject();
                LongConnStandIn.put(data, "point", points(uid).get());
                JSONObject o = StandInServer.ok("data", data);
                LongConnStandIn.put(o, "error_msg", "兑换成功");
                return o;
            }
        }
        return HttpStandIn.error(1001, "装扮不存在");
    }
}
