/*
 * Stand-in for the newcomer back end (App/api/user/fresh/...): the user's daily pick quota (info),
 * a page of newcomers not yet picked by the user (fetch), a pick that sends one of the user's
 * greeting texts to the newcomer as a greeting message (ChatEndpoints), and the user's greeting
 * texts (pick_text_fetch/add/modify/del). State in memory; newcomer(...) lets a test register one.
 * Installed by ChatEndpoints.install.
 */
package com.ixvivo.starstar.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.ixvivo.starstar.standin.ChatEndpoints.num;
import static com.ixvivo.starstar.standin.ChatEndpoints.uid;

/**
 * Keeps in memory the newcomers registered through newcomer(...), a set of picked newcomer ids for
 * each owner, and each owner's greeting texts; install routes the fresh endpoints to the
 * synchronized methods. fetch lists up to count newcomers (FETCH_ONCE when count is 0 or less),
 * skipping the owner and any newcomer the owner already picked. pick needs one of the owner's
 * texts and refuses once DAILY_MAX picks are held or the newcomer was picked before; otherwise it
 * sends the text through chat.send as a text_content message. The picked sets are never cleared,
 * so the daily quota counts every pick since start, and text ids come from one counter shared by
 * all owners.
 */
public final class NewcomerEndpoints {

    static final int DAILY_MAX = 5;
    static final int FETCH_ONCE = 10;
    /** How long a fetched newcomer may be picked, in seconds. */
    static final int PICK_SECONDS = 300;

    private final ChatEndpoints chat;
    private final List<JSONObject> newcomers = new ArrayList<>();
    private final Map<Long, Set<Integer>> picked = new ConcurrentHashMap<>();
    private final Map<Long, List<JSONObject>> texts = new ConcurrentHashMap<>();
    private final AtomicInteger textIds = new AtomicInteger();

    private NewcomerEndpoints(ChatEndpoints chat) {
        this.chat = chat;
    }

    static NewcomerEndpoints install(StandInServer s, ChatEndpoints chat) {
        NewcomerEndpoints e = new NewcomerEndpoints(chat);
        s.state.put("newcomer", e);
        s.route("/api/user/fresh/info", r -> e.info(uid(r)));
        s.route("/api/user/fresh/fetch", r -> e.fetch(uid(r), (int) num(r, "count")));
        s.route("/api/user/fresh/pick", r -> e.pick(uid(r), (int) num(r, "tid"), (int) num(r, "text_id")));
        s.route("/api/user/fresh/pick_text_fetch", r -> StandInServer.ok("list", new JSONArray(e.texts(uid(r)))));
        s.route("/api/user/fresh/pick_text_add", r -> e.addText(uid(r), r.param("text")));
        s.route("/api/user/fresh/pick_text_modify", r -> e.modifyText(uid(r), (int) num(r, "id"), r.param("text")));
        s.route("/api/user/fresh/pick_text_del", r -> e.deleteText(uid(r), (int) num(r, "id")));
        return e;
    }

    /** The NewcomerEndpoints installed on s, or null. */
    public static NewcomerEndpoints of(StandInServer s) {
        return (NewcomerEndpoints) s.state.get("newcomer");
    }

    /** Registers a newly joined user that others may pick. */
    public synchronized void newcomer(int id, String nick, int gender) {
        JSONObject o = new JSONObject();
        LongConnStandIn.put(o, "id", id);
        LongConnStandIn.put(o, "nick", nick);
        LongConnStandIn.put(o, "gender", gender);
        LongConnStandIn.put(o, "level", 1);
        LongConnStandIn.put(o, "portrait", "");
        LongConnStandIn.put(o, "second_remain", PICK_SECONDS);
        newcomers.add(o);
    }

    private Set<Integer> picked(long owner) {
        return picked.computeIfAbsent(owner, k -> ConcurrentHashMap.newKeySet());
    }

    synchronized JSONObject info(long owner) {
        int used = picked(owner).size();
        return StandInServer.ok("daily_max_num", DAILY_MAX, "daily_use_num", used, "fetch_once_num", FETCH_ONCE,
                "is_open", 1, "can_pick_num", Math.max(0, DAILY_MAX - used), "h5_link", "");
    }

    synchronized JSONObject fetch(long owner, int count) {
        JSONArray list = new JSONArray();
        for (JSONObject n : newcomers) {
            int id = n.optInt("id");
            if (list.length() < (count > 0 ? count : FETCH_ONCE) && id != owner && !picked(owner).contains(id)) {
                list.put(n);
            }
        }
        return StandInServer.ok("list", list);
    }

    synchronized JSONObject pick(long owner, int tid, int textId) {
        JSONObject text = null;
        for (JSONObject t : texts(owner)) {
            if (t.optInt("id") == textId) {
                text = t;
            }
        }
        if (text == null) {
            return HttpStandIn.error(1, "no such text");
        }
        if (picked(owner).size() >= DAILY_MAX || !picked(owner).add(tid)) {
            return HttpStandIn.error(1, "cannot pick");
        }
        JSONObject textContent = new JSONObject();
        LongConnStandIn.put(textContent, "content", text.optString("content"));
        JSONObject content = new JSONObject();
        LongConnStandIn.put(content, "text_content", textContent);
        chat.send(owner, tid, 1, System.currentTimeMillis(), content, true);
        return StandInServer.ok();
    }

    private List<JSONObject> texts(long owner) {
        return texts.computeIfAbsent(owner, k -> new ArrayList<>());
    }

    synchronized JSONObject addText(long owner, String text) {
        JSONObject t = new JSONObject();
        LongConnStandIn.put(t, "id", textIds.incrementAndGet());
        LongConnStandIn.put(t, "content", text);
        texts(owner).add(t);
        return StandInServer.ok("id", t.optInt("id"), "content", text);
    }

    synchronized JSONObject modifyText(long owner, int id, String text) {
        for (JSONObject t : texts(owner)) {
            if (t.optInt("id") == id) {
                LongConnStandIn.put(t, "content", text);
                return StandInServer.ok();
            }
        }
        return HttpStandIn.error(1, "no such text");
    }

    synchronized JSONObject deleteText(long owner, int id) {
        return texts(owner).removeIf(t -> t.optInt("id") == id) ? StandInServer.ok() : HttpStandIn.error(1, "no such text");
    }
}
