/*
 * Manages one client long connection over a Netty NIO socket. connect builds a Bootstrap whose
 * pipeline (initPipeline) encodes and decodes packets and feeds every channel event into the on…2
 * methods, which fan each event out to the registered listeners. The constructor registers
 * listeners for heartbeat, connection state, event forwarding and group-filtered dispatch of
 * received packets; subclasses add codec stages through addEncodeHandlers/addDecodeHandlers and
 * register more listeners. Outgoing messages are built by newMessage and buildPayload and written
 * by writePacket to the channel held by the connect strategy. A failed connect leads to reconnect
 * through the retry policy, and shutdown sets a flag that stops channel-event dispatch and new
 * connects, then notifies and clears the listeners.
 */
package app.connection;

import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.core.InkeConnException;
import com.wellara.conn.core.uint.UInt16;

import app.ConnConfig;
import app.conn.ChannelEvents;
import app.conn.ConnectionListener;
import app.conn.Packet;
import app.conn.codec.PacketDecoder;
import app.conn.codec.PacketEncoder;
import app.conn.config.ConnectConfig;
import app.conn.dispatch.MessageDispatcher;
import app.conn.handler.ConnectionEventHandler;
import app.conn.handler.heartbeat.HeartbeatHandler;
import app.conn.handler.login.LoginHandler;
import app.conn.handler.reliable.MessageCache;
import app.conn.handler.state.ConnectionStateHandler;
import app.conn.model.UserInfo;
import app.conn.model.ValueFactory;
import conn.protocol.CommandCodes;
import conn.protocol.FrameFlags;
import conn.protocol.MessageTypes;
import conn.protocol.ResultCodes;
import app.conn.retry.BackoffRetryPolicy;
import app.conn.retry.RetryPolicy;
import conn.strategy.ConnectStrategy;
import conn.strategy.SimpleConnectStrategy;
import app.conn.util.ConnLog;
import app.conn.util.ConnUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.ReadTimeoutHandler;
import io.netty.handler.timeout.WriteTimeoutHandler;
import io.netty.util.concurrent.Future;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Connection2 {

    /**
     * 上下文线程池
     */
    public static final EventLoopGroup workerGroup = new NioEventLoopGroup(1);

    /**
     * Its uid is written into every payload built here and into the extra JSON of each packet from
     * newMessage.
     */
    public final UserInfo userInfo;
    /**
     * Copied into the appId header of every packet built by newMessage.
     */
    public final UInt16 appId;

    /**
     * Constructed with 2000 and returned by getCache; HandshakeConnection hands it to its
     * reliable-support and duplicate-filter pipeline stages.
     */
    public final MessageCache cache = new MessageCache(2000);

    /**
     * Created here but registered as a listener only by subclasses; HandshakeConnection starts
     * login through it once the handshake succeeds.
     */
    public final LoginHandler loginHandler = new LoginHandler(this);

    /**
     * Set through setRetryPolicy so that the policy is attached to this connection; reconnect
     * passes its reason to it.
     */
    @GuardedBy("this")
    public volatile RetryPolicy retryPolicy;

    @GuardedBy("this")
    public volatile ConnectConfig connectInfo;

    /**
     * Empty means no group: matchesGroup then accepts every packet and buildPayload adds no gid.
     * It is reset to empty whenever the channel goes inactive.
     */
    @GuardedBy("this")
    public volatile String groupId = "";

    /**
     * Read and written only under the monitor of this. Only shutdown sets it, always to true, and
     * nothing here resets it, so a shut-down connection cannot connect again.
     */
    @GuardedBy("this")
    public boolean shutdown = false;

    /**
     * Owns the connect attempt and the active channel; connect, cancel, isConnecting and
     * getActiveChannel all go through whichever strategy is current.
     */
    @GuardedBy("this")
    public volatile ConnectStrategy channelHolder = new SimpleConnectStrategy();

    /**
     * Copy-on-write, so adding or removing a listener during a fan-out does not disturb the
     * iteration in progress.
     */
    public final List<ConnectionListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Registers the built-in listeners before any subclass constructor body runs, so listeners a
     * subclass adds come later in the list; then attaches a BackoffRetryPolicy to this connection.
     */
    public Connection2(UserInfo userInfo, UInt16 appId) {
        this.userInfo = userInfo;
        this.appId = appId;
        addListener2(new HeartbeatHandler(this, ConnConfig.getHeartbeatConfig(), MessageTypes.THIRD_TYPE));
        addListener2(new ConnectionStateHandler(this));
        addListener2(new ConnectionListener() {
            // 收到的消息按群组过滤后分发
            @Override
            public void onChannelRead(Packet pack) {
                // Passes matchesGroup as the filter so the dispatcher can skip packets addressed
                // to a group other than the current one.
                MessageDispatcher.getInstance().dispatch(pack, Connection2.this::matchesGroup);
            }

            @Override
            public void onChannelActive() {
                // This and the callbacks below forward to the static ChannelEvents helpers,
                // passing this anonymous listener.
                ChannelEvents.onChannelActive(this);
            }

            @Override
            public void onChannelInActive() {
                ChannelEvents.onChannelInActive(this);
            }

            @Override
            public void onConnectCanceled(ConnectConfig info, long attemptNum) {
                ChannelEvents.onConnectCanceled(this, info, attemptNum);
            }

            @Override
            public void onConnectFailed(Throwable cause, long attemptNum) {
                ChannelEvents.onConnectFailed(this, cause, attemptNum);
            }

            @Override
            public void onConnectStart() {
                ChannelEvents.onConnectStart(this);
            }

            @Override
            public void onConnectSuccess(ConnectConfig info, long attemptNum) {
                ChannelEvents.onConnectSuccess(this, info, attemptNum);
            }

            @Override
            public void onExceptionCaught(Throwable cause) {
                ChannelEvents.onExceptionCaught(this, cause);
            }

            @Override
            public void onShutdown() {
                ChannelEvents.onShutdown(this);
            }

            @Override
            public void onUserEvent(Object evt) {
                ChannelEvents.onUserEvent(this, evt);
            }
        });
        addListener2(new ConnectionEventHandler(this));
        setRetryPolicy(new BackoffRetryPolicy(400, 1.5F, 2000));
    }

    /**
     * These helpers wrap each listener call in safeRun, so one listener throwing does not stop the
     * fan-out to the rest and the error is reported as an exception event.
     */
    private void dispatchUserEvent(Object evt, ConnectionListener listener) {
        safeRun(() -> listener.onUserEvent(evt));
    }

    private void dispatchChannelActive(ConnectionListener listener) {
        safeRun(listener::onChannelActive);
    }

    private void dispatchChannelInactive(ConnectionListener listener) {
        safeRun(listener::onChannelInActive);
    }

    private void dispatchChannelRead(Packet pack, ConnectionListener listener) {
        safeRun(() -> listener.onChannelRead(pack));
    }

    /**
     * Empty hooks for subclasses. initPipeline calls this one right after adding PacketEncoder and
     * addDecodeHandlers right after PacketDecoder, so stages added here sit just behind those in
     * the pipeline.
     */
    public void addEncodeHandlers(ChannelPipeline pipeline) {
    }

    public void addDecodeHandlers(ChannelPipeline pipeline) {
    }

    /**
     * Catches Exception only, not Error; logs it and passes it to onExceptionCaught2, which
     * notifies nobody once the connection is shut down.
     */
    public final void safeRun(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            ConnLog.error("Connection", "exception caught", e);
            onExceptionCaught2(e);
        }
    }

    /**
     * The channel-event methods ignore events that arrive after shutdown; overriding subclasses
     * must call super, or the listeners never hear the event.
     */
    @CallSuper
    public void onChannelActive2(ChannelHandlerContext ctx) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.forEach(listeners, this::dispatchChannelActive);
    }

    @CallSuper
    public void onChannelInactive() {
        if (isShutdown()) {
            return;
        }
        // Clears the group under the monitor so a dropped channel leaves no stale group filter;
        // the group must be set again for the next session.
        synchronized (this) {
            setGroupId("");
        }
        ConnUtils.forEach(listeners, this::dispatchChannelInactive);
    }

    @CallSuper
    public void onChannelRead2(Packet pack) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.forEach(listeners, l -> dispatchChannelRead(pack, l));
    }

    @CallSuper
    public void onConnectCanceled2(ConnectConfig info, long attemptNum) {
        // Connect-lifecycle callbacks are invoked on each listener directly rather than through
        // safeRun, and they are not gated by the shutdown flag.
        ConnUtils.forEach(listeners, l -> l.onConnectCanceled(info, attemptNum));
    }

    @CallSuper
    public void onConnectFailed2(Throwable cause, long attemptNum) {
        ConnUtils.forEach(listeners, l -> l.onConnectFailed(cause, attemptNum));
        // Listeners are told first; reconnect then returns early if shut down or a connect is
        // still in progress.
        reconnect("connect failed");
    }

    @CallSuper
    public void onConnectStart2() {
        ConnUtils.forEach(listeners, ConnectionListener::onConnectStart);
    }

    @CallSuper
    public void onConnectSuccess2(ConnectConfig info, long attemptNum) {
        // Stored before notifying, so listeners already see the new config through getConnectInfo.
        connectInfo = info;
        ConnUtils.forEach(listeners, l -> l.onConnectSuccess(info, attemptNum));
    }

    @CallSuper
    public void onExceptionCaught2(Throwable cause) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.forEach(listeners, l -> l.onExceptionCaught(cause));
    }

    @CallSuper
    public void onShutdown2() {
        synchronized (this) {
            ConnUtils.checkState(shutdown);
        }
        // Reached from shutdown after the flag is set. Listeners are notified once and the list is
        // then cleared, so later fan-outs reach nobody.
        ConnUtils.forEach(listeners, ConnectionListener::onShutdown);
        listeners.clear();
    }

    @CallSuper
    public void onUserEvent2(Object evt) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.forEach(listeners, l -> dispatchUserEvent(evt, l));
    }

    /**
     * Pipeline order: write timeout, PacketEncoder, subclass encode stages, PacketDecoder,
     * subclass decode stages, state handler, read timeout. Netty runs outbound handlers from tail
     * to head, so on a write the subclass encode stages run before PacketEncoder; inbound bytes
     * pass PacketDecoder, then the subclass decode stages, and reach the state handler as Packet
     * objects.
     */
    @CallSuper
    public final void initPipeline(ChannelPipeline pipeline) {
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5L, TimeUnit.SECONDS));

        // Encode
        pipeline.addLast("inke-Encoder", new PacketEncoder());
        addEncodeHandlers(pipeline);

        // Decode
        pipeline.addLast("inke-Decoder", new PacketDecoder());
        addDecodeHandlers(pipeline);

        // Channel State
        pipeline.addLast("inke-watch-conn-state", createStateHandler());
        // Last in the pipeline, so it only sees reads the state handler forwards. When no read
        // arrives within the configured seconds, Netty closes the channel, which reaches the state
        // handler as channelInactive.
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(ConnConfig.getReadTimeoutSeconds(), TimeUnit.SECONDS));
    }

    /**
     * Ignored when shut down or while a connect is in progress, so repeated failures do not stack
     * attempts; otherwise the current strategy is cancelled and the reason handed to the retry
     * policy.
     */
    public final void reconnect(String reason) {
        if (isShutdown() || isConnecting()) {
            return;
        }
        ConnLog.info("Connection", "reconnect, reason: " + reason);

        channelHolder.cancel();
        retryPolicy.retry(reason);
    }

    public void addListener2(ConnectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ConnectionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Failure codes passed to the callback: -1 no active channel, -3 channel not writable (Netty
     * reports this when the outbound buffer is over its high-water mark), -2 the write failed or
     * threw. Returns the write future only when the write was started and null otherwise; a
     * cancelled write calls neither callback method.
     */
    public Future<Void> writePacket(@NonNull final Packet pack,
                                    @NonNull final SendCallback callback) {
        final Channel channel = channelHolder.getActiveChannel();
        if (channel == null) {
            callback.onFailure(-1, new InkeConnException("connect is not alive"));
            return null;
        }

        if (!channel.isWritable()) {
            callback.onFailure(-3, new InkeConnException("connection is not isWritable"));
            return null;
        }

        try {
            return channel.writeAndFlush(pack).addListener(f -> {
                if (f.isCancelled()) {
                    return;
                }
                if (f.isSuccess()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(-2, f.cause());
                }
            });
        } catch (Exception e) {
            callback.onFailure(-2, e);
        }
        return null;
    }

    /**
     * Each override calls super first so the event keeps moving down the pipeline, then hands it
     * to the matching on…2 method of this connection.
     */
    public final ChannelInboundHandlerAdapter createStateHandler() {
        return new SimpleChannelInboundHandler<Packet>() {

            @Override
            public void channelRead0(ChannelHandlerContext ctx, Packet pack) {
                onChannelRead2(pack);
                // Forwarded so that the read timeout handler behind this one sees the read and
                // restarts its timer.
                ctx.fireChannelRead(pack);
            }

            @Override
            public void channelActive(ChannelHandlerContext ctx) throws Exception {
                super.channelActive(ctx);
                onChannelActive2(ctx);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                super.channelInactive(ctx);
                onChannelInactive();
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)
                    throws Exception {
                super.exceptionCaught(ctx, cause);
                onExceptionCaught2(cause);
            }

            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt)
                    throws Exception {
                super.userEventTriggered(ctx, evt);
                onUserEvent2(evt);
            }
        };
    }

    /**
     * Produces {"uid":…,"bus_buf":[…]}. Unlike buildPayload it never adds group fields; any
     * JSONException is rethrown unchecked.
     */
    public String buildArrayPayload(JSONArray bus_buf) {
        try {
            JSONObject data = new JSONObject();
            data.put("uid", userInfo.uid);
            data.put("bus_buf", bus_buf);
            return data.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Mutates the caller's object: when a group is set, gid and clientId are added before
     * wrapping. Example: groupId "g1" and {"a":1} give
     * {"uid":…,"bus_buf":{"a":1,"gid":"g1","clientId":…}}. With a null bus_buf, org.json drops the
     * key, leaving only uid.
     */
    public String buildPayload(JSONObject bus_buf) {
        try {
            if (bus_buf != null && !TextUtils.isEmpty(groupId)) {
                bus_buf.put("gid", groupId);
                bus_buf.put("clientId", ConnUtils.buildClientId(userInfo.uid));
            }
            JSONObject data = new JSONObject();
            data.put("uid", userInfo.uid);
            data.put("bus_buf", bus_buf);
            return data.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * The flag and the cancel are done under the monitor, and listeners are notified after the
     * lock is released.
     */
    public void shutdown() {
        synchronized (this) {
            shutdown = true;
            channelHolder.cancel();
        }
        onShutdown2();
    }

    public boolean isChannelActive() {
        return channelHolder.getActiveChannel() != null;
    }

    public boolean isConnecting() {
        return channelHolder.isConnecting();
    }

    /**
     * Rejects only when both sides have a group and they differ. Packet gid "a" with local ""
     * passes, "a" against "b" is rejected, and a missing gid (optString returns "") passes.
     */
    public boolean matchesGroup(JSONObject data) {
        String gid = data.optString("gid");
        String loacalGid = getGroupId();
        return TextUtils.isEmpty(gid) || TextUtils.isEmpty(loacalGid) || TextUtils
                .equals(gid, loacalGid);
    }

    @Nullable
    public ConnectConfig getConnectInfo() {
        return connectInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public ConnectConfig getGlobalConfig() {
        return ConnConfig.getConnectConfig();
    }

    @NonNull
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public MessageCache getCache() {
        return cache;
    }

    public boolean isShutdown() {
        synchronized (this) {
            return shutdown;
        }
    }

    /**
     * Adds liveid to the extra JSON that newMessage stored. If parsing or put fails, it only logs
     * and sends the packet without liveid; the write future is discarded.
     */
    public void sendLiveIdMessage(String liveId, SendCallback callback) {
        Packet pack = newMessage(MessageTypes.SEVENTH_TYPE);
        try {
            String content = pack.extra;
            JSONObject jsonObject = TextUtils.isEmpty(content) ? new JSONObject()
                    : new JSONObject(content);

            jsonObject.put("liveid", liveId);
            pack.extra = jsonObject.toString();
        } catch (Exception e) {
            ConnLog.error("Connection", "添加liveid发生异常", e);
        }

        writePacket(pack, callback);
    }

    /**
     * buildPayload may add gid and clientId into data itself before it is serialized.
     */
    public Future<Void> sendMessage(final UInt16 messageType, @NonNull final JSONObject data,
                                    @NonNull final SendCallback callback) {
        final Packet pack = newMessage(messageType);
        pack.payload = buildPayload(data);
        return writePacket(pack, callback);
    }

    /**
     * Sends an application object down the same path as pipeline user events, so listeners and
     * subclass overrides of onUserEvent2 react to it too.
     */
    public void dispatchEvent(Object msg) {
        onUserEvent2(msg);
    }

    /**
     * Every header field gets a fixed value except the message type, appId, device id and a fresh
     * sequence from ConnUtils. The payload is left for the caller, and extra holds a JSON object
     * with the uid under long-uid.
     */
    public Packet newMessage(UInt16 messageType) {

        Packet pack = new Packet();
        pack.protocolVersion = ResultCodes.PRIMARY;
        pack.appId = appId;
        pack.messageType = messageType;
        pack.deviceId = ConnConfig.getDeviceId();
        pack.sequence = ConnUtils.nextSequence();
        pack.resultLength = ValueFactory.fromLong(0L);
        pack.commandCode = CommandCodes.COMMAND_NONE;
        pack.timestamp = Packet.DEFAULT_TIMESTAMP;
        pack.publicBit = FrameFlags.FLAG_VALUE;

        // msg
        JSONObject obj = new JSONObject();
        try {
            obj.put("long-uid", userInfo.uid);
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }

        pack.extra = obj.toString();
        return pack;
    }

    /**
     * connect, reconnect, shutdown and writePacket all use whichever strategy is current after
     * this call.
     */
    public void setState(ConnectStrategy state) {
        channelHolder = state;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * attach links the policy to this connection, which is what lets reconnect drive it.
     */
    public void setRetryPolicy(@NonNull RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        retryPolicy.attach(this);
    }

    /**
     * Does nothing after shutdown or while a channel is active or connecting. Otherwise it builds
     * a bootstrap on the shared event loop with keep-alive, TCP_NODELAY and the configured connect
     * timeout; each new channel gets initPipeline, and the strategy performs the connect.
     */
    public void connect(String reason) {
        if (isShutdown()) {
            ConnLog.warn("Connection", "has shutdown, should not connect");
            return;
        }
        boolean alive = isChannelActive() || isConnecting();
        if (alive) {
            ConnLog.warn("Connection", getClass().getSimpleName()
                    + " channel Active or isConnecting, no need to build new connection");
            return;
        }

        ConnLog.debug("Connection", "connect, reason: " + reason);

        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(workerGroup);
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        bootstrap
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnConfig.getConnectTimeoutMillis());
        bootstrap.channel(NioSocketChannel.class);
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {

            @Override
            public void initChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                initPipeline(pipeline);
            }
        });

        channelHolder.connect(bootstrap, this);
    }

    /**
     * writePacket calls onFailure with code -1, -2 or -3; for a started write, onSuccess or
     * onFailure runs when the write future completes.
     */
    public interface SendCallback {

        void onSuccess();

        void onFailure(int failure_code, @Nullable Throwable ex);
    }

}
