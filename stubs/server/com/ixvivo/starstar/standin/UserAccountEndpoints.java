/*
 * Stand-in for the back end's endpoints that the second version's own-account pages use (part
 * "profile/mine/settings", business/user): the profile edit (/api/user/update_profile) over the
 * profiles that ProfileEndpoints keeps; follow/unfollow and the followings, fans and mutual lists
 * (/api/user/relation/*) over its follow sets; who of a list is live (/api/user/living: nobody here,
 * no room is live unless a test's own call opens one). State in memory, per uid (the "uid" common parameter).
 * Entry point: UserAccountEndpoints.install(StandInServer.start()) (after ProfileEndpoints).
 */
package com.ixvivo.starstar.standin;

import static com.ixvivo.starstar.standin.StandInServer.num;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UserAccountEndpoints {

    private final ProfileEndpoints profiles;

    private UserAccountEndpoints(ProfileEndpoints profiles) {
        this.profiles = profiles;
    }

    public static UserAccountEndpoints install(StandInServer s) {
        UserAccountEndpoints e = new UserAccountEndpoints((ProfileEndpoints) s.state.get("profile"));
        s.state.put("useraccount", e);
        s.route("/api/user/update_profile", e::updateProfile);
        s.route("/api/user/relation/follow", r -> e.follow(r, true));
        s.route("/api/user/relation/unfollow", r -> e.follow(r, false));
        s.route("/api/user/relation/followings", r -> e.relationPage(r, e.profiles.followingOf(num(r.param("id")))));
        s.route("/api/user/relation/fans", r -> e.relationPage(r, e.profiles.fansOf(num(r.param("id")))));
        s.route("/api/user/relation/mutual", r -> {
            Set<Integer> mutual = new TreeSet<>(e.profiles.followingOf(num(r.param("id"))));
            mutual.retainAll(e.profiles.fansOf(num(r.param("id"))));
            return e.relationPage(r, mutual);
        });
        s.route("/api/user/living", r -> StandInServer.ok("lives", new JSONArray()));
        return e;
    }

    private Object follow(HttpStandIn.Request r, boolean follow) {
        int uid = num(r.param("uid"));
        int target = num(r.param("id"));
        if (uid == 0 || target == 0) {
            return HttpStandIn.error(1104, "未登录");
        }
        if (uid == target) {
            return HttpStandIn.error(1501, "不能关注自己");
        }
        if (follow) {
            profiles.followingOf(uid).add(target);
        } else {
            profiles.followingOf(uid).remove(target);
        }
        return StandInServer.ok("relation", profiles.userModel(target, uid).optString("relation"));
    }

    /** One page (start, count) of a relation list: {total, users: [{user, relation}]}, relation as the caller sees it. */
    private Object relationPage(HttpStandIn.Request r, Set<Integer> uids) {
        List<Integer> all = new ArrayList<>(new TreeSet<>(uids));
        int start = Math.min(all.size(), num(r.param("start")));
        int end = Math.min(all.size(), start + (r.param("count").isEmpty() ? 20 : num(r.param("count"))));
        JSONArray users = new JSONArray();
        for (int id : all.subList(start, end)) {
            JSONObject user = profiles.userModel(id, num(r.param("uid")));
            JSONObject row = new JSONObject();
            LongConnStandIn.put(row, "user", user);
            LongConnStandIn.put(row, "relation", user.optString("relation"));
            users.put(row);
        }
        return StandInServer.ok("total", all.size(), "users", users);
    }

    /** Sets the fields sent (a description with optype "del" is cleared) and answers the user as stored. */
    private Object updateProfile(HttpStandIn.Request r) {
        int uid = num(r.param("uid"));
        if (uid == 0) {
            return HttpStandIn.error(1102, "未登录");
        }
        JSONObject p = profiles.profile(uid);
        if (!r.param("nick").isEmpty()) {
            String nick = r.param("nick").trim();
            if (nick.isEmpty() || nick.length() > 16) {
                return HttpStandIn.error(403, "昵称不合法");
            }
            LongConnStandIn.put(p, "nickname", nick);
        }
        if (r.params.containsKey("description")) {
            LongConnStandIn.put(p, "signature", "del".equals(r.param("optype")) ? "" : r.param("description"));
        }
        if (!r.param("gender").isEmpty()) {
            LongConnStandIn.put(p, "gender", num(r.param("gender")));
        }
        String[][] keys = {{"portrait", "avatar"}, {"location", "city"}, {"birth", "birthday"},
                {"hometown", "hometown"}, {"profession", "profession"}, {"emotion", "emotion"}};
        for (String[] key : keys) {
            if (!r.param(key[0]).isEmpty()) {
                LongConnStandIn.put(p, key[1], r.param(key[0]));
            }
        }
        return StandInServer.ok("user", profiles.userModel(uid, uid));
    }

}
