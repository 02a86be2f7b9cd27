/*
 * Stand-in for the back end's daily sign-in task (the other version's main page pops it:
 * /api/busi/coin_task/is_open, sign_in_page, sign_in). Seven gifts in a row; a user takes the next
 * one once a day: state 1 taken, 2 today's to take, 3 still to come. Kept per uid in memory.
 * Entry point: SignInEndpoints.install(server).
 */
package com.ixvivo.starstar.standin;

import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvivo.starstar.standin.LoginEndpoints.data;
import static com.ixvivo.starstar.standin.LoginEndpoints.obj;

public final class SignInEndpoints {

    public static final int ALREADY_SIGNED = 3001;
    private static final String[] GIFTS = {"金币", "金币", "金币", "金币", "金币", "金币", "金币"};

    /** uid -> the days signed in so far. */
    private final Map<Integer, Integer> days = new ConcurrentHashMap<>();
    /** uid -> the last day it signed in. */
    private final Map<Integer, LocalDate> lastDay = new ConcurrentHashMap<>();

    private SignInEndpoints() {
    }

    /** Registers the routes; the state is kept in server.state["signIn"]. */
    public static SignInEndpoints install(StandInServer s) {
        SignInEndpoints e = new SignInEndpoints();
        s.state.put("signIn", e);
        s.route("/api/busi/coin_task/is_open", r -> data(obj("is", true, "jump_url", s.baseUrl() + "/web/task.html")));
        s.route("/api/busi/coin_task/sign_in_page", r -> e.page(uid(r)));
        s.route("/api/busi/coin_task/sign_in", r -> e.signIn(uid(r)));
        return e;
    }

    /** The days uid has signed in. */
    public int daysOf(int uid) {
        return days.getOrDefault(uid, 0);
    }

    private boolean signedToday(int uid) {
        return LocalDate.now().equals(lastDay.get(uid));
    }

    private Object page(int uid) {
        int taken = daysOf(uid);
        JSONArray cells = new JSONArray();
        for (int i = 0; i < GIFTS.length; i++) {
            int state = i < taken ? 1 : i == taken && !signedToday(uid) ? 2 : 3;
            cells.put(obj("state", state, "name", GIFTS[i], "count", (i + 1) * 10));
        }
        return data(obj("cell_list", cells, "is_received", signedToday(uid)));
    }

    private Object signIn(int uid) {
        if (signedToday(uid)) {
            return HttpStandIn.error(ALREADY_SIGNED, "今日已签到");
        }
        int day = daysOf(uid) % GIFTS.length;
        days.put(uid, daysOf(uid) + 1);
        lastDay.put(uid, LocalDate.now());
        return data(obj("text", GIFTS[day] + "x" + (day + 1) * 10));
    }

    private static int uid(HttpStandIn.Request r) {
        return r.param("uid").isEmpty() ? 0 : Integer.parseInt(r.param("uid"));
    }
}
