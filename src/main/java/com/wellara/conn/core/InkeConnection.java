/*
 * Abstract Netty-based client connection. connect() builds a Bootstrap on one shared event loop
 * and installs the pipeline from preparePipeline. It then hands the Bootstrap to the
 * ConnectStrategy, which performs the connect and holds the resulting channel. The pipeline's
 * state-watching handler turns channel events into calls on the registered ConnStateObservers.
 * Failed connects go to the ReconnectStrategy. send() writes InkeProtocol frames built by create()
 * to the strategy's channel and reports the write result to a Callback. After shutdown() the flag
 * stays set: connect() throws, while reconnect() and the channel-event callbacks return early.
 */
package com.wellara.conn.core;

import android.text.TextUtils;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.codec.Decoder;
import com.wellara.conn.core.codec.Encoder;
import com.wellara.conn.core.connect.ConnectStrategy;
import com.wellara.conn.core.connect.SimpleConnectStrategy;
import com.wellara.conn.core.constant.Basic;
import com.wellara.conn.core.constant.Mark;
import com.wellara.conn.core.constant.ResCode;
import com.wellara.conn.core.reconnect.BackoffReconnect;
import com.wellara.conn.core.reconnect.ReconnectStrategy;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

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
import io.netty.util.concurrent.GenericFutureListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础的Conn实现，其中包含了各种状态事件的抽象，同时提供了基础能力，比如负责连接的build、重连机制等
 * 子类负责选择具体的连接机制，比如初始化地址，或者动态更新地址
 */
public abstract class InkeConnection {

    private static final String TAG = "InkeConnection";

    /**
     * A single NIO thread shared by every instance, created once in the static block, so the
     * pipeline handlers of all connections run on that one thread.
     */
    private static final EventLoopGroup sEventLoop;

    private final UInt32 uid;
    private final UInt16 protocolVersion;

    /**
     * Volatile so that a strategy swapped by setConnectStrategy is seen both by caller threads and
     * by the event-loop thread.
     */
    private volatile ConnectStrategy connectStrategy = new SimpleConnectStrategy();
    private volatile ReconnectStrategy reconnectStrategy;
    private volatile ConnSocketAddress connectedAddr;
    /**
     * An empty string means there is no gid: wrapAsOutBoundMsg adds gid and clientId only when
     * this is non-empty, and onChannelInActive resets it to empty.
     */
    private volatile String gid = "";
    /**
     * Read and written only under this object's monitor, and nothing sets it back to false.
     */
    private boolean isShutdown = false;
    /**
     * Copy-on-write, so observers can be added or removed while a foreach over the list is running
     * on the event loop.
     */
    private final List<ConnStateObserver> mObservers = new CopyOnWriteArrayList<>();

    static {
        sEventLoop = new NioEventLoopGroup(1);
    }

    public InkeConnection(UInt32 uid, UInt16 protocolVersion) {
        this.uid = uid;
        this.protocolVersion = protocolVersion;

        // setReconnectStrategy calls init(this), so the default strategy gets this connection
        // before any subclass constructor body has run.
        setReconnectStrategy(getDefaultReconnectStrategy());
    }

    private BackoffReconnect getDefaultReconnectStrategy() {
        return new BackoffReconnect(400, 1.5f, 2000);
    }

    public void setConnectStrategy(ConnectStrategy strategy) {
        this.connectStrategy = strategy;
    }

    public void setReconnectStrategy(ReconnectStrategy strategy) {
        this.reconnectStrategy = strategy;
        // The field is assigned before init, so a strategy whose init calls back into this
        // connection already sees itself installed.
        strategy.init(this);
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGid() {
        return gid;
    }

    public synchronized boolean isShutdown() {
        return isShutdown;
    }

    /**
     * The flag is set and the pending connect is cancelled under the same lock, so isShutdown() is
     * already true when the cancellation happens.
     */
    public void shutdown() {
        synchronized (this) {
            isShutdown = true;
            connectStrategy.cancelConnect();
        }
        // Called outside the lock so that observer callbacks do not run while this monitor is
        // held.
        onShutdown();
    }

    public final void reconnect(String reason) {
        ConnLog.d(TAG, "reconnect, reason: " + reason);
        if (isShutdown()) {
            return;
        }

        // 取消正在发起的connect，重连策略完全接管
        connectStrategy.cancelConnect();

        reconnectStrategy.reconnect();
    }

    public boolean isConnecting() {
        return connectStrategy.isConnecting();
    }

    public void connect(String reason) {
        // Unlike reconnect, this throws through checkState after shutdown instead of returning
        // quietly.
        ConnUtils.checkState(!isShutdown(), "has shutdown, should not connect");
        ConnLog.d(TAG, "connect, reason: " + reason);
        // A repeated call while the strategy reports a channel or a pending attempt builds nothing
        // new.
        if (isChannelActive() || isConnecting()) {
            ConnLog.w(TAG, getClass().getSimpleName() + " channel Active or isConnecting, no need to build new connection");
            return;
        }

        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(sEventLoop);
        prepareBootstrapOptions(bootstrap);
        bootstrap.channel(NioSocketChannel.class);
        // initChannel runs for each channel made from this bootstrap, so every attempt gets new
        // handler instances.
        bootstrap.handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ChannelPipeline pipeline = ch.pipeline();
                preparePipeline(pipeline);
            }
        });

        this.connectStrategy.connect(bootstrap, this);
    }

    protected void prepareBootstrapOptions(Bootstrap bootstrap) {
        bootstrap.option(ChannelOption.SO_KEEPALIVE, true);
        bootstrap.option(ChannelOption.TCP_NODELAY, true);
        // A 5000 ms connect timeout; a subclass that overrides this method loses all three options
        // unless it calls super.
        bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
    }

    /**
     * Netty runs outbound handlers from tail to head, so a write passes through the subclass
     * outbound handlers, then Encoder, then the write timeout. Inbound bytes pass through Decoder,
     * then the subclass inbound handlers, then the watcher, which therefore receives decoded
     * InkeProtocol objects.
     */
    protected final void preparePipeline(ChannelPipeline pipeline) {
        pipeline.addLast("inke-write-timeout", new WriteTimeoutHandler(5, TimeUnit.SECONDS));

        pipeline.addLast("inke-Encoder", new Encoder());
        assembleOutboundPipeline(pipeline);

        pipeline.addLast("inke-Decoder", new Decoder());
        assembleInBondPipeline(pipeline);

        pipeline.addLast("inke-watch-conn-state", watchChannelState());

        // Placed after the watcher, so it only counts the reads that channelRead0 passes on with
        // fireChannelRead.
        pipeline.addLast("inke-read-timeout", new ReadTimeoutHandler(
                ConnectionManager.getDeadLinkTimeInSec(), TimeUnit.SECONDS));
    }

    protected void assembleOutboundPipeline(ChannelPipeline pipeline) {
    }

    protected void assembleInBondPipeline(ChannelPipeline pipeline) {
    }

    public void registerConnStateObserver(ConnStateObserver listener) {
        mObservers.add(listener);
    }

    public void unregisterConnStateObserver(ConnStateObserver listener) {
        mObservers.remove(listener);
    }

    /**
     * checkState asserts that shutdown() has already set the flag. Observers get onShutdown, then
     * the list is cleared so that later events reach no one.
     */
    protected void onShutdown() {
        synchronized (this) {
            ConnUtils.checkState(isShutdown);
        }
        ConnUtils.foreach(mObservers, ConnStateObserver::onShutdown);
        mObservers.clear();
    }

    public void onConnectStart() {
        ConnUtils.foreach(mObservers, ConnStateObserver::onConnectStart);
    }

    public void onConnectSuccess(ConnSocketAddress addr, long costMs) {
        connectedAddr = addr;
        ConnUtils.foreach(mObservers, listener -> listener.onConnectSuccess(addr, costMs));
    }

    public void onConnectCanceled(ConnSocketAddress addr, long startTs) {
        ConnUtils.foreach(mObservers, listener -> listener.onConnectCanceled(addr, startTs));
    }

    public void onConnectFailed(Throwable err, long costMs) {
        ConnUtils.foreach(mObservers, listener -> listener.onConnectFailed(err, costMs));
        // Observers are notified first, then reconnect hands control to the reconnect strategy;
        // after shutdown this step does nothing.
        reconnect("connect failed");
    }

    protected void onChannelActive(ChannelHandlerContext ctx) {
        if (isShutdown()) {
            return;
        }
        // safe wraps each observer call, so one throwing listener does not stop the rest; its
        // exception goes to onExceptionCaught.
        ConnUtils.foreach(mObservers, listener -> safe(listener::onChannelActive));
    }

    protected void onChannelInActive() {
        if (isShutdown()) {
            return;
        }
        synchronized (this) {
            // With gid cleared, messages sent after the drop carry no gid or clientId until setGid
            // is called again.
            setGid("");
        }
        ConnUtils.foreach(mObservers, listener -> safe(listener::onChannelInActive));
    }

    protected void onExceptionCaught(Throwable cause) {
        if (isShutdown()) {
            return;
        }
        // Observer calls here are not wrapped in safe, since safe itself reports into this method.
        ConnUtils.foreach(mObservers, listener -> listener.onExceptionCaught(cause));
    }

    /**
     * Lets code outside the pipeline push an event along the same observer path as Netty user
     * events.
     */
    public void fireUserEvent(Object event) {
        onUserEvent(event);
    }

    protected void onUserEvent(Object event) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.foreach(mObservers, listener -> {
            safe(() -> listener.onUserEvent(event));
        });
    }

    protected void onChannelRead(InkeProtocol protocol) {
        if (isShutdown()) {
            return;
        }
        ConnUtils.foreach(mObservers, listener -> safe(() -> {
            listener.onChannelRead(protocol);
        }));
    }

    /**
     * Catches Exception but not Error, logs it, and reports it to observers through
     * onExceptionCaught.
     */
    private void safe(Runnable runnable) {
        try {
            runnable.run();
        } catch (Exception e) {
            ConnLog.e(TAG, "exception caught", e);
            onExceptionCaught(e);
        }
    }

    private ChannelInboundHandlerAdapter watchChannelState() {
        return new SimpleChannelInboundHandler<InkeProtocol>() {

            @Override
            public void channelActive(ChannelHandlerContext ctx) throws Exception {
                // Each super call passes the event on down the pipeline before the observers are
                // told about it.
                super.channelActive(ctx);
                InkeConnection.this.onChannelActive(ctx);
            }

            @Override
            public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                super.channelInactive(ctx);
                InkeConnection.this.onChannelInActive();
            }

            @Override
            public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
                super.userEventTriggered(ctx, evt);
                InkeConnection.this.onUserEvent(evt);
            }

            @Override
            public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
                super.exceptionCaught(ctx, cause);
                InkeConnection.this.onExceptionCaught(cause);
            }

            @Override
            protected void channelRead0(ChannelHandlerContext ctx, InkeProtocol msg) {
                InkeConnection.this.onChannelRead(msg);
                // Passing the frame on lets the read-timeout handler after this one record the
                // read.
                ctx.fireChannelRead(msg);
            }
        };
    }

    public boolean isChannelActive() {
        // "Active" here means the strategy holds a channel, not Netty's Channel.isActive().
        return connectStrategy.getActiveChannel() != null;
    }

    public UInt32 getUid() {
        return uid;
    }

    public ConnSocketAddress getConnectedAddr() {
        return connectedAddr;
    }

    /**
     * Each call takes a fresh seq from ConnUtils.genSeq and the current session. The body starts
     * as EMPTY_BODY, and the caller fills in the content.
     */
    public InkeProtocol create(UInt16 cmd) {
        InkeProtocol protocol = new InkeProtocol();
        protocol.mark = Mark.NORMAL;
        protocol.basic = Basic.NORMAL;
        protocol.version = protocolVersion;
        protocol.cmd = cmd;
        protocol.session = ConnectionManager.getApkSession();
        protocol.seq = ConnUtils.genSeq();
        protocol.uid = uid;
        protocol.rescode = ResCode.REQUEST_RESPONSE;
        protocol.body = InkeProtocol.EMPTY_BODY;
        return protocol;
    }

    public void send(UInt16 cmd, JSONObject json, Callback callback) {
        String text = wrapAsOutBoundMsg(json);
        InkeProtocol protocol = create(cmd);
        protocol.text = text;

        send(protocol, callback);
    }

    /**
     * With no channel, the callback fails at once with CODE_NO_CONNECTION on the caller's thread.
     * Otherwise the result comes from the write future's listener. A synchronous exception from
     * writeAndFlush is also reported as CODE_INTERNAL_ERROR.
     */
    public void send(InkeProtocol protocol, Callback callback) {
        Channel channel = connectStrategy.getActiveChannel();
        if (channel == null) {
            callback.onFail(Callback.CODE_NO_CONNECTION, new InkeConnException("connect is not alive"));
            return;
        }

        try {
            channel.writeAndFlush(protocol).addListener(new GenericFutureListener<Future<Void>>() {
                @Override
                public void operationComplete(Future<Void> future) throws Exception {
                    if (future.isSuccess()) {
                        callback.onSuccess();
                    } else {
                        callback.onFail(Callback.CODE_INTERNAL_ERROR, future.cause());
                    }
                }
            });
        } catch (Exception e) {
            callback.onFail(Callback.CODE_INTERNAL_ERROR, e);
        }
    }

    /**
     * Adds gid and clientId into the caller's own json when a gid is set. Example: uid 1001, gid
     * "g1", json {"a":1} gives {"uid":1001,"bus_buf":{"a":1,"gid":"g1","clientId":…}}. A null json
     * makes org.json drop the key, giving {"uid":1001}.
     */
    public String wrapAsOutBoundMsg(JSONObject json) {
        try {
            if (json != null && !TextUtils.isEmpty(gid)) {
                json.put("gid", gid);
                json.put("clientId", ConnUtils.getClientId(uid.rawValue));
            }

            JSONObject msg = new JSONObject();
            msg.put("uid", uid.rawValue);
            msg.put("bus_buf", json);
            return msg.toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked here.
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Unlike the object variant, this never adds gid or clientId.
     */
    public String wrapAsOutBoundMsg(JSONArray list) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("uid", uid.rawValue);
            msg.put("bus_buf", list);
            return msg.toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
    }

    /**
     * Subclasses choose the address for each attempt.
     */
    public abstract ConnSocketAddress getNextConnectAddr();

    public interface Callback {
        /**
         * Negative codes mark failures on the local side, as opposed to server results.
         */
        int CODE_NO_CONNECTION = -1;
        int CODE_INTERNAL_ERROR = -2;

        void onSuccess();

        void onFail(int code, Throwable err);
    }
}
