/*
 * Stand-in for the private-message back end (App/api/v2/message/...): send, fetch (older and
 * newer pages), contact list, unread clean, read, delete, user_config and its switches. State in
 * memory: every message is kept once per side (is_sender 1 for the sender's copy), each side's
 * contact row carries the newest message and an unread count. A message sent to a user is pushed
 * to the user's long connection as {"type":"msg","peerid":sender,...}. A greeting (a newcomer pick,
 * NewcomerEndpoints) opens the receiver's conversation as a greeting contact (contact_type 1) until
 * the receiver writes in it.
 * Entry point: ChatEndpoints.install(server); deliver(...) lets a test play the other user.
 */
package com.ixvivo.starstar.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChatEndpoints {

    private static final int PAGE = 20;

    /** One user's copy of a message. */
    static final class Message {
        long owner, peer, msgid, seqId, versionId, createTime, updateTime;
        int type, status, isSender, hasRead, deleteFlag;
        JSONObject content;

        JSONObject toJson() {
            JSONObject o = new JSONObject();
            LongConnStandIn.put(o, "peer_id", peer);
            LongConnStandIn.put(o, "msgid", msgid);
            LongConnStandIn.put(o, "type", type);
            LongConnStandIn.put(o, "status", status);
            LongConnStandIn.put(o, "is_sender", isSender);
            LongConnStandIn.put(o, "create_time", createTime);
            LongConnStandIn.put(o, "update_time", updateTime);
            LongConnStandIn.put(o, "content", content);
            LongConnStandIn.put(o, "seq_id", seqId);
            LongConnStandIn.put(o, "version_id", versionId);
            LongConnStandIn.put(o, "has_read", hasRead);
            LongConnStandIn.put(o, "sort_key", versionId);
            LongConnStandIn.put(o, "delete_flag", deleteFlag);
            return o;
        }
    }

    /** One user's conversation with a peer. */
    static final class Contact {
        long peer, versionId, updateTime;
        int unread, top, deleted, type;
        Message last;
    }

    private final AtomicLong ids = new AtomicLong();
    private final List<Message> messages = new ArrayList<>();
    private final Map<Long, Map<Long, Contact>> contacts = new ConcurrentHashMap<>();
    private final Map<Long, JSONObject> configs = new ConcurrentHashMap<>();
    private final StandInServer server;

    private ChatEndpoints(StandInServer server) {
        this.server = server;
    }

    public static ChatEndpoints install(StandInServer s) {
        ChatEndpoints chat = new ChatEndpoints(s);
        s.state.put("chat", chat);
        s.route("/api/v2/message/send", r -> chat.send(uid(r), num(r, "peer_id"), (int) num(r, "type"),
                num(r, "seq_id"), new JSONObject(r.param("content").isEmpty() ? "{}" : r.param("content"))));
        s.route("/api/v2/message/fetch", r -> chat.fetch(uid(r), num(r, "peer_id"), num(r, "msgid"),
                num(r, "version_id"), r.param("type")));
        s.route("/api/v2/message/list", r -> chat.list(uid(r), num(r, "version_id")));
        s.route("/api/v2/message/unread/clean", r -> chat.cleanUnread(uid(r), num(r, "peer_id")));
        s.route("/api/v2/message/read", r -> chat.cleanUnread(uid(r), num(r, "send_id")));
        s.route("/api/v2/message/session/del", r -> chat.deleteContact(uid(r), num(r, "peer_id")));
        s.route("/api/v2/message/del", r -> chat.deleteMessage(uid(r), num(r, "msg_id")));
        s.route("/api/v2/message/set_top", r -> chat.setTop(uid(r), num(r, "peer_id"), (int) num(r, "is_top")));
        s.route("/api/v2/message/user_config", r -> StandInServer.ok("receive_range", chat.config(uid(r)).opt("receive_range"),
                "remind", chat.config(uid(r)).opt("remind")));
        s.route("/api/v2/message/receive_remind", r -> chat.setConfig(uid(r), "remind", (int) num(r, "remind_type")));
        s.route("/api/v2/message/receive_range", r -> chat.setConfig(uid(r), "receive_range", (int) num(r, "range_type")));
        s.route("/api/v2/message/unread/clean_list", r -> chat.cleanUnreadOfType(uid(r), (int) num(r, "contact_type")));
        NewcomerEndpoints.install(s, chat);
        return chat;
    }

    /** The ChatEndpoints installed on s, or null. */
    public static ChatEndpoints of(StandInServer s) {
        return (ChatEndpoints) s.state.get("chat");
    }

    /** A text message from one user to another, as the other side's client would send it. */
    public JSONObject deliverText(long from, long to, String text) {
        JSONObject textContent = new JSONObject();
        LongConnStandIn.put(textContent, "content", text);
        JSONObject content = new JSONObject();
        LongConnStandIn.put(content, "text_content", textContent);
        return send(from, to, 1, System.currentTimeMillis(), content);
    }

    /** A greeting text from one user to another, as a newcomer pick sends it. */
    public JSONObject deliverGreeting(long from, long to, String text) {
        JSONObject textContent = new JSONObject();
        LongConnStandIn.put(textContent, "content", text);
        JSONObject content = new JSONObject();
        LongConnStandIn.put(content, "text_content", textContent);
        return send(from, to, 1, System.currentTimeMillis(), content, true);
    }

    /** The messages of owner with peer, oldest first. */
    public synchronized List<JSONObject> conversation(long owner, long peer) {
        List<JSONObject> list = new ArrayList<>();
        for (Message m : messages) {
            if (m.owner == owner && m.peer == peer && m.deleteFlag == 0) {
                list.add(m.toJson());
            }
        }
        return list;
    }

    synchronized JSONObject send(long from, long to, int type, long seqId, JSONObject content) {
        return send(from, to, type, seqId, content, false);
    }

    synchronized JSONObject send(long from, long to, int type, long seqId, JSONObject content, boolean greeting) {
        if (from <= 0 || to <= 0) {
            return HttpStandIn.error(1, "no such user");
        }
        long now = System.currentTimeMillis();
        long msgid = ids.incrementAndGet();
        Message mine = copy(from, to, msgid, seqId, type, content, now, 1);
        Message theirs = copy(to, from, msgid, seqId, type, content, now, 0);
        touch(from, to, mine, false).type = 0;
        Contact receiver = touch(to, from, theirs, true);
        if (greeting && !wrote(to, from)) {
            receiver.type = 1;
        }
        JSONObject push = new JSONObject();
        LongConnStandIn.put(push, "type", "msg");
        LongConnStandIn.put(push, "peerid", from);
        LongConnStandIn.put(push, "sender", from);
        LongConnStandIn.put(push, "taskid", "msg-" + msgid + "-" + to);
        server.push(to, push);
        JSONObject msg = new JSONObject();
        LongConnStandIn.put(msg, "msgid", msgid);
        LongConnStandIn.put(msg, "update_time", now);
        LongConnStandIn.put(msg, "seq_id", seqId);
        LongConnStandIn.put(msg, "version_id", mine.versionId);
        return StandInServer.ok("msg", msg);
    }

    private Message copy(long owner, long peer, long msgid, long seqId, int type, JSONObject content, long now, int isSender) {
        Message m = new Message();
        m.owner = owner;
        m.peer = peer;
        m.msgid = msgid;
        m.seqId = seqId;
        m.type = type;
        m.content = content;
        m.createTime = now;
        m.updateTime = now;
        m.isSender = isSender;
        m.hasRead = isSender;
        m.versionId = ids.incrementAndGet();
        messages.add(m);
        return m;
    }

    /** Whether owner has sent a message to peer. */
    private boolean wrote(long owner, long peer) {
        for (Message m : messages) {
            if (m.owner == owner && m.peer == peer && m.isSender == 1) {
                return true;
            }
        }
        return false;
    }

    private Contact touch(long owner, long peer, Message last, boolean unread) {
        Contact c = contacts.computeIfAbsent(owner, k -> new ConcurrentHashMap<>()).computeIfAbsent(peer, k -> new Contact());
        c.peer = peer;
        c.last = last;
        c.deleted = 0;
        c.updateTime = last.updateTime;
        c.versionId = ids.incrementAndGet();
        if (unread) {
            c.unread++;
        }
        return c;
    }

    /** "forword": messages newer than version_id; otherwise a page older than msgid (0 = newest). */
    synchronized JSONObject fetch(long owner, long peer, long msgid, long versionId, String direction) {
        List<Message> page = new ArrayList<>();
        boolean forward = "forword".equals(direction);
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.owner != owner || m.peer != peer || m.deleteFlag != 0) {
                continue;
            }
            boolean wanted = forward ? m.versionId > versionId : (msgid <= 0 || m.msgid < msgid);
            if (wanted && page.size() < PAGE) {
                page.add(0, m);
            }
        }
        JSONArray msgs = new JSONArray();
        long next = 0;
        for (Message m : page) {
            msgs.put(m.toJson());
            next = next == 0 ? m.msgid : Math.min(next, m.msgid);
        }
        return StandInServer.ok("msgs", msgs, "next_msgid", next);
    }

    /** The owner's conversations changed since version_id, newest first. */
    synchronized JSONObject list(long owner, long versionId) {
        List<Contact> changed = new ArrayList<>();
        for (Contact c : contacts.getOrDefault(owner, new ConcurrentHashMap<>()).values()) {
            if (c.versionId > versionId) {
                changed.add(c);
            }
        }
        changed.sort((a, b) -> Long.compare(b.versionId, a.versionId));
        JSONArray list = new JSONArray();
        for (Contact c : changed) {
            JSONObject o = new JSONObject();
            LongConnStandIn.put(o, "peer_id", c.peer);
            LongConnStandIn.put(o, "last_msg_id", c.last != null ? c.last.msgid : 0);
            LongConnStandIn.put(o, "unread_count", c.unread);
            LongConnStandIn.put(o, "version_id", c.versionId);
            LongConnStandIn.put(o, "update_time", c.updateTime);
            LongConnStandIn.put(o, "contact_type", c.type);
            JSONObject last = c.last != null ? c.last.toJson() : null;
            if (last != null) {
                // the contact list's last_msg carries its create_time in seconds
                LongConnStandIn.put(last, "create_time", c.last.createTime / 1000);
            }
            LongConnStandIn.put(o, "last_msg", last);
            JSONObject user = new JSONObject();
            LongConnStandIn.put(user, "id", c.peer);
            LongConnStandIn.put(user, "nick", "user" + c.peer);
            LongConnStandIn.put(o, "contact_user", user);
            LongConnStandIn.put(o, "del_status", c.deleted);
            LongConnStandIn.put(o, "sort_key", c.versionId);
            LongConnStandIn.put(o, "top_weight", c.top);
            list.put(o);
        }
        return StandInServer.ok("contacts", list);
    }

    synchronized JSONObject cleanUnread(long owner, long peer) {
        Contact c = contact(owner, peer);
        if (c != null) {
            c.unread = 0;
            c.versionId = ids.incrementAndGet();
            for (Message m : messages) {
                if (m.owner == owner && m.peer == peer) {
                    m.hasRead = 1;
                }
            }
        }
        return StandInServer.ok();
    }

    /** Clears the unread counts of all the owner's conversations of one contact type. */
    synchronized JSONObject cleanUnreadOfType(long owner, int contactType) {
        for (Contact c : contacts.getOrDefault(owner, new ConcurrentHashMap<>()).values()) {
            if (c.type == contactType && c.unread > 0) {
                cleanUnread(owner, c.peer);
            }
        }
        return StandInServer.ok();
    }

    synchronized JSONObject deleteContact(long owner, long peer) {
        Contact c = contact(owner, peer);
        if (c != null) {
            c.deleted = 1;
            c.versionId = ids.incrementAndGet();
        }
        return StandInServer.ok();
    }

    synchronized JSONObject deleteMessage(long owner, long msgid) {
        for (Message m : messages) {
            if (m.owner == owner && m.msgid == msgid) {
                m.deleteFlag = 1;
            }
        }
        return StandInServer.ok();
    }

    synchronized JSONObject setTop(long owner, long peer, int top) {
        Contact c = contact(owner, peer);
        if (c != null) {
            c.top = top;
            c.versionId = ids.incrementAndGet();
        }
        return StandInServer.ok();
    }

    /** The owner's message settings: {"receive_range":{"greet":n},"remind":{"greet":n}}. */
    public JSONObject config(long owner) {
        return configs.computeIfAbsent(owner, k -> {
            JSONObject o = new JSONObject();
            LongConnStandIn.put(o, "receive_range", greet(0));
            LongConnStandIn.put(o, "remind", greet(1));
            return o;
        });
    }

    JSONObject setConfig(long owner, String part, int value) {
        LongConnStandIn.put(config(owner), part, greet(value));
        return StandInServer.ok();
    }

    private static JSONObject greet(int value) {
        JSONObject o = new JSONObject();
        LongConnStandIn.put(o, "greet", value);
        return o;
    }

    private Contact contact(long owner, long peer) {
        Map<Long, Contact> mine = contacts.get(owner);
        return mine == null ? null : mine.get(peer);
    }

    static long uid(HttpStandIn.Request r) {
        return num(r, "uid");
    }

    static long num(HttpStandIn.Request r, String name) {
        try {
            return Long.parseLong(r.param(name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
