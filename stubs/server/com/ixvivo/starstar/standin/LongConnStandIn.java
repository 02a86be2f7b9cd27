/*
 * Stand-in for the app's long-connection servers (UA: user connection with login, heartbeat, pushes;
 * SA: broadcast connection with room subscribe and room messages). It speaks the framing of
 * Frame, keeps its state in memory and answers from what it was sent.
 */
package com.ixvivo.starstar.standin;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiFunction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LongConnStandIn {

    /** Protocol commands, as the client's com.wellara.conn.core.constant.Cmd names them. */
    public static final int HAND_SHAKE = 16387;
    public static final int LOGIN = 16389;
    public static final int HEART_BEAT_USER = 16386;
    public static final int HEART_BEAT_BROADCAST = 16391;
    public static final int SUBSCRIBE_ROOM_BROADCAST = 16401;
    public static final int SYNC = 16416;
    public static final int PUSH = 45057;
    public static final int ROOM_MESSAGE = 45058;
    public static final int SYNC_PUSH = 19460;
    public static final int RESPONSE_PUSH = 16388;
    public static final int SERVER_CRYPTO = 20483;
    public static final int SERVER_CRYPTO_RESPONSE = 20484;
    /** basic value of a push that asks for an ack. */
    public static final int SINGLE_PUSH_RESPONSE = 1;

    private static final int ACTION_UN_SUBSCRIBE = 0x0200;
    private static final AttributeKey<Long> UID = AttributeKey.valueOf("standin.uid");
    private static final AttributeKey<String> LIVE_ID = AttributeKey.valueOf("standin.liveid");

    private final EventLoopGroup boss = new NioEventLoopGroup(1);
    private final EventLoopGroup workers = new NioEventLoopGroup(1);
    private Channel server;

    private final Map<Long, Channel> users = new ConcurrentHashMap<>();
    private final Map<String, Set<Channel>> rooms = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> roomHistory = new ConcurrentHashMap<>();
    /** The ids of each room's kept messages, in the same order; ids run across all rooms, as the client keeps one set of seen ids. */
    private final Map<String, List<Long>> roomHistoryIds = new ConcurrentHashMap<>();
    private final AtomicLong roomMsgIds = new AtomicLong();
    private final Map<Integer, BiFunction<Frame, JSONObject, Object>> messageHandlers = new ConcurrentHashMap<>();
    private final List<Frame> received = new CopyOnWriteArrayList<>();
    private final List<String> ackedTaskIds = new CopyOnWriteArrayList<>();
    private final AtomicInteger gidCounter = new AtomicInteger();
    private final AtomicInteger pushSeq = new AtomicInteger();

    int start(int port) throws InterruptedException {
        ServerBootstrap b = new ServerBootstrap();
        b.group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(1048576, 18, 2, 0, 0));
                        ch.pipeline().addLast(new SimpleChannelInboundHandler<ByteBuf>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ByteBuf msg) {
                                onFrame(ctx.channel(), Frame.decode(msg));
                            }

                            @Override
                            public void channelInactive(ChannelHandlerContext ctx) {
                                forget(ctx.channel());
                            }
                        });
                    }
                });
        server = b.bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    void stop() {
        if (server != null) {
            server.close().syncUninterruptibly();
        }
        boss.shutdownGracefully();
        workers.shutdownGracefully();
    }

    /**
     * Answers business messages of one command (e.g. 2, join room): the function gets the frame
     * and its JSON ("bus_buf" of the client's message) and returns the reply JSON, or null for no
     * reply. Several handlers of one command are asked in the order they were added until one replies.
     */
    public void onMessage(int cmd, BiFunction<Frame, JSONObject, Object> handler) {
        messageHandlers.merge(cmd, handler, (earlier, added) -> (frame, data) -> {
            Object answer = earlier.apply(frame, data);
            return answer != null ? answer : added.apply(frame, data);
        });
    }

    /** Every frame the clients sent, in order. */
    public List<Frame> received() {
        return received;
    }

    public List<String> ackedTaskIds() {
        return ackedTaskIds;
    }

    public boolean isLoggedIn(long uid) {
        Channel ch = users.get(uid);
        return ch != null && ch.isActive();
    }

    public boolean isSubscribed(String liveId) {
        Set<Channel> set = rooms.get(liveId);
        return set != null && !set.isEmpty();
    }

    /** Closes the user connection of uid, as a lost network would. */
    public boolean drop(long uid) {
        Channel ch = users.remove(uid);
        if (ch == null) {
            return false;
        }
        ch.close();
        return true;
    }

    /** Pushes one message (a JSON object or {"bus_buf":[...]}) to the user connection of uid. */
    public boolean push(long uid, JSONObject message) {
        Channel ch = users.get(uid);
        if (ch == null || !ch.isActive()) {
            return false;
        }
        Frame f = new Frame();
        f.mark = Frame.MARK_WITH_HEADER;
        f.cmd = PUSH;
        f.uid = uid;
        f.seq = pushSeq.incrementAndGet() & 0xFFFF;
        f.basic = message.optBoolean("needack") ? SINGLE_PUSH_RESPONSE : 0;
        f.text(message.toString());
        ch.writeAndFlush(f.encode());
        return true;
    }

    /**
     * Sends a room message (with "liveid" set to liveId when it has none) to every broadcast
     * connection subscribed to liveId, and keeps it for SYNC and the HTTP backup channel.
     */
    public int pushToRoom(String liveId, JSONObject message) {
        try {
            if (!message.has("liveid")) {
                message.put("liveid", liveId);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        List<JSONObject> history = roomHistory.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>());
        long msgId;
        List<Long> ids = roomHistoryIds.computeIfAbsent(liveId, k -> new CopyOnWriteArrayList<>());
        synchronized (history) {
            history.add(message);
            msgId = roomMsgIds.incrementAndGet();
            ids.add(msgId);
        }
        Set<Channel> set = rooms.get(liveId);
        if (set == null) {
            return 0;
        }
        int n = 0;
        for (Channel ch : set) {
            if (ch.isActive()) {
                ch.writeAndFlush(roomFrame(ch.attr(UID).get(), msgId, message).encode());
                n++;
            }
        }
        return n;
    }

    /** The messages a room keeps (what SYNC and the HTTP backup answer), oldest first. */
    public List<JSONObject> history(String liveId) {
        return roomHistory.getOrDefault(liveId, new ArrayList<>());
    }

    /**
     * Frames of the room messages the SA HTTP backup asks for: the body is an encoded subscribe
     * frame; the answer holds the messages of its liveid newer than its header's "maxid".
     */
    byte[] backupAnswer(byte[] subscribeFrame) {
        Frame request = Frame.decode(Unpooled.wrappedBuffer(subscribeFrame));
        if (request.cmd != SUBSCRIBE_ROOM_BROADCAST) {
            return new byte[0];
        }
        String liveId = parseSubscribe(request.body)[4];
        long maxId = json(request.header).optLong("maxid");
        List<JSONObject> history = roomHistory.getOrDefault(liveId, new ArrayList<>());
        List<Long> ids = roomHistoryIds.getOrDefault(liveId, new ArrayList<>());
        ByteBuf out = Unpooled.buffer();
        for (int i = 0; i < history.size() && i < ids.size(); i++) {
            if (ids.get(i) <= maxId) {
                continue;
            }
            ByteBuf one = roomFrame(request.uid, ids.get(i), history.get(i)).encode();
            out.writeBytes(one);
            one.release();
        }
        byte[] bytes = new byte[out.readableBytes()];
        out.readBytes(bytes);
        return bytes;
    }

    /** A room message frame; its header's "msgid" (unique across rooms) lets the client drop repeats. */
    private Frame roomFrame(Long uid, long msgId, JSONObject message) {
        Frame f = new Frame();
        f.header = "{\"msgid\":" + msgId + "}";
        f.mark = Frame.MARK_WITH_HEADER;
        f.cmd = ROOM_MESSAGE;
        f.uid = uid == null ? 0 : uid;
        f.seq = pushSeq.incrementAndGet() & 0xFFFF;
        f.text(message.toString());
        return f;
    }

    private void onFrame(Channel ch, Frame f) {
        received.add(f);
        switch (f.cmd) {
            case HAND_SHAKE:
            case HEART_BEAT_USER:
            case HEART_BEAT_BROADCAST:
                ch.writeAndFlush(f.reply().encode());
                break;
            case LOGIN:
                users.put(f.uid, ch);
                ch.attr(UID).set(f.uid);
                JSONObject login = new JSONObject();
                put(login, "gid", "g" + f.uid + "-" + gidCounter.incrementAndGet());
                put(login, "retcode", 0);
                ch.writeAndFlush(f.reply().text(login.toString()).encode());
                break;
            case SUBSCRIBE_ROOM_BROADCAST:
                onSubscribe(ch, f);
                break;
            case SYNC:
                String liveId = json(f.header).optString("liveid");
                JSONObject history = new JSONObject();
                put(history, "bus_buf", new JSONArray(roomHistory.getOrDefault(liveId, new ArrayList<>())));
                ch.writeAndFlush(f.reply().text(history.toString()).encode());
                break;
            case SYNC_PUSH:
            case SERVER_CRYPTO_RESPONSE:
                break;
            case RESPONSE_PUSH:
                JSONObject acks = json(f.text());
                JSONArray list = acks.optJSONArray("bus_buf");
                for (int i = 0; list != null && i < list.length(); i++) {
                    ackedTaskIds.add(list.optJSONObject(i).optString("taskid"));
                }
                break;
            default:
                onBusinessMessage(ch, f);
        }
    }

    private void onSubscribe(Channel ch, Frame f) {
        String[] req = parseSubscribe(f.body);
        int action = Integer.parseInt(req[0]);
        String liveId = req[4];
        String old = ch.attr(LIVE_ID).get();
        if (old != null) {
            rooms.getOrDefault(old, ConcurrentHashMap.newKeySet()).remove(ch);
        }
        if (action == ACTION_UN_SUBSCRIBE) {
            ch.attr(LIVE_ID).set(null);
        } else {
            ch.attr(LIVE_ID).set(liveId);
            ch.attr(UID).set(f.uid);
            rooms.computeIfAbsent(liveId, k -> ConcurrentHashMap.newKeySet()).add(ch);
        }
        // The reply body: stat u16 (0), then domain, group, topic, liveid as sent.
        ByteBuf body = Unpooled.buffer();
        body.writeShort(0);
        for (int i = 1; i <= 4; i++) {
            byte[] s = req[i].getBytes(StandardCharsets.UTF_8);
            body.writeShort(s.length);
            body.writeBytes(s);
        }
        Frame reply = f.reply();
        reply.body = new byte[body.readableBytes()];
        body.readBytes(reply.body);
        ch.writeAndFlush(reply.encode());
    }

    /** action, domain, group, topic, liveid of a subscribe request body. */
    private static String[] parseSubscribe(byte[] body) {
        ByteBuf buf = Unpooled.wrappedBuffer(body);
        String[] out = new String[5];
        out[0] = String.valueOf(buf.readUnsignedShort());
        for (int i = 1; i <= 4; i++) {
            byte[] s = new byte[buf.readUnsignedShort()];
            buf.readBytes(s);
            out[i] = new String(s, StandardCharsets.UTF_8);
        }
        return out;
    }

    /**
     * A business message: {"uid":..,"bus_buf":{...}}. A registered handler answers it; else, when
     * it carries a msgid, the reply echoes the message with "b.err" 0 so the sender's callback
     * completes.
     */
    private void onBusinessMessage(Channel ch, Frame f) {
        JSONObject outer = json(f.text());
        JSONObject data = outer.optJSONObject("bus_buf");
        if (data == null) {
            data = new JSONObject();
        }
        Object answer;
        BiFunction<Frame, JSONObject, Object> handler = messageHandlers.get(f.cmd);
        if (handler != null) {
            answer = handler.apply(f, data);
        } else if (data.has("msgid")) {
            JSONObject echo = json(data.toString());
            JSONObject b = echo.optJSONObject("b");
            if (b == null) {
                b = new JSONObject();
                put(echo, "b", b);
            }
            put(b, "err", 0);
            answer = echo;
        } else {
            answer = null;
        }
        if (answer != null) {
            ch.writeAndFlush(f.reply().text(answer.toString()).encode());
        }
    }

    private void forget(Channel ch) {
        users.values().remove(ch);
        for (Set<Channel> set : rooms.values()) {
            set.remove(ch);
        }
    }

    static JSONObject json(String text) {
        try {
            return text == null || text.isEmpty() ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
