/*
 * Stand-in for the back end's endpoints of the own pages of part "profile/mine/settings" that
 * ProfileEndpoints and UserAccountEndpoints leave out: the user's album (/api/user/profile/get_pics,
 * add_pic, update_pic, del_pic; a new or replaced photo waits for review, state 0), and the lucky
 * point exchange (/api/bubble/luck_point, /api/bubble/exchange: points into hammers;
 * /api/point/exchange_resources, /api/point/point_exchange: points into a decoration).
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
