/*
 * Abstract base for a Netty TCP client whose subclasses supply the endpoint and the channel
 * pipeline. start() hands connectInternal to a single-thread executor. That method builds a
 * one-thread event loop group, connects with a 5-second timeout, blocks until the attempt ends and
 * reports cancel, failure or success to listeners. The inner state handler, when it is in the
 * pipeline, tracks channel activity in connected and context and relays channel events to the same
 * listeners. shutdown() removes handlers, closes the channel and cancels any pending connect
 * before stopping the event loop, and tryReconnect runs shutdown() then start() under the object's
 * lock, which guards every state change.
 */
package com.pelvonia.amino.connection.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.pelvonia.amino.base.utils.android.Networks;
import com.pelvonia.amino.base.utils.concurrent.AminoThreadFactory;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.GenericFutureListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AminoConnection {

    private static final String TAG = "AminoConnection";
    /**
     * A single thread, so connect attempts run one after another and never in parallel.
     */
    private final ExecutorService connectExecutor = Executors.newSingleThreadExecutor(new AminoThreadFactory("Socket-Connection-", 10, false));

    public final String name;
    public final UInt32 uid;
    /**
     * Public and overwritten at each connect attempt; it holds an empty host and port 0 until the
     * first attempt.
     */
    public Pair<String, Integer> endpoint = Pair.create("", 0);
    private int sequence = 0;
    private Future<?> connectFuture;
    private EventLoopGroup eventLoopGroup;
    /**
     * Set by the state handler on channelActive and cleared only by shutdown; volatile because it
     * is written on the event loop thread and read on others.
     */
    private volatile ChannelHandlerContext context;
    /**
     * True from channelActive until the next inactive, error or shutdown; a successful connect
     * future alone does not set it.
     */
    private volatile boolean connected = false;
    /**
     * Set by shutdown and cleared by start; connectInternal reads it in its finally block to
     * decide whether to keep its event loop group.
     */
    private volatile boolean shutdownRequested = false;
    private volatile String sessionId;
    /**
     * Called on the connect thread for every attempt, so it may return a different endpoint each
     * time.
     */
    protected abstract Pair<String, Integer> resolveEndpoint();
    /**
     * Called once per new channel from the ChannelInitializer in connectInternal.
     */
    protected abstract void initPipeline(ChannelPipeline pipeline);

    public AminoConnection(UInt32 uid, String name) {
        this.uid = uid;
        this.name = name;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * False when there is no context yet or shutdown has cleared it; true only while the channel's
     * executor is shutting down or already shut down.
     */
    public boolean isExecutorShutdown() {
        return context != null
                && context.executor() != null
                && (context.executor().isShuttingDown() || context.executor().isShutdown());
    }

    public boolean isShutdown2() {
        return shutdownRequested;
    }

    public String describe() {
        return "channelActive=" + connected + ", isShutdown=" + shutdownRequested;
    }

    @Nullable
    public ChannelHandlerContext getContext() {
        return context;
    }

    // increments the sequence, wrapping back to 0 after 65535
    public synchronized UInt16 nextSequence() {
        sequence++;
        if (sequence > 0xFFFF) {
            sequence = 0;
        }
        return UInt16.valueOf(sequence);
    }


    private void configureBootstrap(Bootstrap b) {
        b.option(ChannelOption.TCP_NODELAY, true);
        b.option(ChannelOption.SO_KEEPALIVE, true);
        // Connect attempts fail after 5000 ms, which bounds how long connectInternal blocks in
        // awaitUninterruptibly.
        b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 5000);
    }
    public void reconnect() {
        tryReconnect(false);
    }

    /**
     * Example: if the connection is connected and force is false, the call returns at once; if it
     * is connected and force is true, it shuts down and starts anew. Holding the lock means other
     * synchronized callers never see the gap between shutdown and start.
     */
    public synchronized void tryReconnect(boolean force) {
        if (isShutdown2()) {
            Logger.warn("reconnect: 已经shutdown 了，不需要重连了");
            return;
        }

        if (isConnected() && !force) {
            Logger.warn("链接畅通，不应该重新链接");
            return;
        }

        if (!Networks.isNetworkAvailable()) {
            Logger.warn("reconnect: 重连但是没有网络");
            return;
        }
        Logger.warn("重新链接");
        // An attempt that was submitted earlier and is still running blocks a new one, so the
        // retry timer and listener callbacks cannot start overlapping connects.
        boolean connecting = connectFuture != null && !connectFuture.isDone();
        if (connecting) {
            Logger.warn("isConnecting..., do not try");
            return;
        }
        // shutdown() sets shutdownRequested and fires onShutdown to every listener, and then
        // start() clears the flag again.
        shutdown();
        start();
    }

    public synchronized void start() {
        Logger.debug("start", new Object[0]);
        // When already connected it returns without clearing shutdownRequested.
        if (isConnected()) {
            Logger.warn("start: connection has been established!");
            return;
        }
        // Cleared before submitting, so the new attempt's finally block keeps its event loop group
        // unless shutdown runs in the meantime.
        shutdownRequested = false;
        connectFuture = connectExecutor.submit(new Runnable() {
            @Override
            public void run() {
                connectInternal();
            }
        });
    }

    private void connectInternal() {
        Logger.warn("start");
        // Each attempt gets its own one-thread group, and the finally block below decides whether
        // to keep it or shut it down.
        final EventLoopGroup eventLoopGroup = new NioEventLoopGroup(1);
        // 客户端使用的引导程序
        Bootstrap b = new Bootstrap();
        b.group(eventLoopGroup);
        configureBootstrap(b);
        b.channel(NioSocketChannel.class);
        b.handler(new ChannelInitializer<Channel>() {
            @Override
            protected void initChannel(Channel ch) throws Exception {
                initSocketChannel((SocketChannel) ch);
            }

            protected void initSocketChannel(SocketChannel socketChannel) throws Exception {
                ChannelPipeline pipeline = socketChannel.pipeline();
                initPipeline(pipeline);
            }
        });

        // Resolved outside the try and stored in the public endpoint field.
        Pair<String, Integer> endpoint = resolveEndpoint();
        this.endpoint = endpoint;
        Logger.debug("链接的ip: %s, port: %s", endpoint.first, endpoint.second);
        try {
            final ChannelFuture future = b.connect(endpoint.first, endpoint.second);

            future.addListener(new GenericFutureListener<io.netty.util.concurrent.Future<? super Void>>() {
                @Override
                public void operationComplete(io.netty.util.concurrent.Future<? super Void> f) throws Exception {
                    // Runs on the event loop when the attempt ends. notifyConnected does not set
                    // connected; that waits for channelActive in the state handler.
                    if (f.isCancelled()) {
                        notifyCancelled();
                    } else if (!f.isSuccess()) {
                        notifyConnectFailed(f.cause());
                    } else {
                        notifyConnected();
                    }
                }
            });
            // Blocks the connect thread until success, failure or the 5-second timeout, so
            // connectFuture stays not done for the whole attempt.
            future.awaitUninterruptibly();
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions thrown synchronously by connect are reported the same way as an
            // asynchronous failure.
            notifyConnectFailed(e);
        } finally {
            synchronized (this) {
                // A group stored by an earlier attempt is being replaced, so it is shut down here.
                if (this.eventLoopGroup != null && this.eventLoopGroup != eventLoopGroup) {
                    this.eventLoopGroup.shutdown();
                }
                // If shutdown ran during this attempt, it has already cleared the stored group, so
                // this group is shut down instead of kept.
                if (shutdownRequested) {
                    eventLoopGroup.shutdown();
                    this.eventLoopGroup = null;
                } else {
                    this.eventLoopGroup = eventLoopGroup;
                }
            }
        }
    }

    public synchronized void shutdown() {
        // Set first so that a connect still running sees it in its finally block and shuts down
        // its own group.
        shutdownRequested = true;
        Logger.warn("真正 shutdown");
        resetState();
        // Read once so that handler removal and close act on the same context.
        ChannelHandlerContext ctx = context;
        removeAminoHandlers(ctx);
        closeContext(ctx);
        // onShutdown fires on every shutdown, including the one inside tryReconnect just before
        // start().
        for (ConnectionStateChangeListener listener : listeners) {
            listener.onShutdown();
        }
        if (eventLoopGroup != null) {
            try {
                eventLoopGroup.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
            eventLoopGroup = null;
        }
        // Cleared last; until the next channelActive, getContext returns null and
        // isExecutorShutdown returns false.
        this.context = null;
    }

    private void removeAminoHandlers(ChannelHandlerContext ctx) {
        if (ctx == null || ctx.pipeline() == null) {
            return;
        }
        ChannelPipeline pipeline = ctx.pipeline();
        // The loop runs over a name list taken before any removal, so removing handlers does not
        // disturb it. A name whose handler is already gone yields null and is skipped.
        List<String> names = pipeline.names();
        Logger.warn("pipeline Handler Names: " + names);
        //遍历移除标记AminoHandler 注解的Handler
        for (String name : names) {
            ChannelHandler handler = pipeline.get(name);
            // isAnnotationPresent only sees annotations retained at run time, which AminoHandler's
            // RUNTIME retention provides.
            boolean isAminoHandler = handler != null && handler.getClass().isAnnotationPresent(AminoHandler.class);
            if (isAminoHandler) {
                try {
                    Logger.debug("remove handler: ", new Object[]{name, handler});
                    // If a removal fails, the error is printed and the loop moves on to the next
                    // name.
                    pipeline.remove(handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Runs after the loop even if some removals failed, because each failure is caught
            // inside the loop.
            pipeline.deregister();
            pipeline.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetState() {
        // The session id becomes an empty string, not null, after shutdown.
        setSessionId("");
        connected = false;
    }

    /**
     * Called from shutdown, which already holds the lock; Java monitors are reentrant, so this
     * does not block.
     */
    private synchronized void closeContext(ChannelHandlerContext ctx) {
        if (ctx != null) {
            ctx.disconnect();
            ctx.close();
        }
        if (connectFuture != null && !connectFuture.isDone()) {
            // After cancel, connectFuture reports done at once, so a following tryReconnect is no
            // longer held back by this attempt.
            connectFuture.cancel(true);
        }
    }

    /**
     * Copy-on-write, so each notification loop iterates a snapshot, and a listener may add or
     * remove listeners while it is being called. Adding the same listener twice keeps one entry.
     */
    private final Set<ConnectionStateChangeListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(ConnectionStateChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ConnectionStateChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * The three connect-result notifications iterate without taking the listeners lock; the
     * copy-on-write set still gives each loop a consistent snapshot.
     */
    private void notifyCancelled() {
        for (ConnectionStateChangeListener listener : listeners) {
            listener.onCancelled();
        }
    }

    private void notifyConnected() {
        for (ConnectionStateChangeListener listener : listeners) {
            listener.onConnected();
        }
    }

    private void notifyConnectFailed(Throwable t) {
        for (ConnectionStateChangeListener listener : listeners) {
            listener.onConnectFailed(t);
        }
    }

    /**
     * The handler class is private, so this factory is the only way to obtain one. Listeners hear
     * channel events only from a pipeline that contains it.
     */
    protected ConnectionStateAwareHandler createStateHandler() {
        return new ConnectionStateAwareHandler();
    }

    /**
     * Each override notifies first and then calls super, so the event still travels on to later
     * handlers in the pipeline.
     */
    private class ConnectionStateAwareHandler extends ChannelInboundHandlerAdapter {

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            notifyActive(ctx);
            super.channelActive(ctx);
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) throws Exception {
            notifyInactive();
            super.channelInactive(ctx);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
            notifyError(cause);
            super.exceptionCaught(ctx, cause);
        }

        @Override
        public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
            notifyUserEvent(evt);
            super.userEventTriggered(ctx, evt);
        }
    }

    private void notifyUserEvent(Object evt) {
        synchronized (listeners) {
            for (ConnectionStateChangeListener listener : listeners) {
                listener.onUserEvent(evt);
            }
        }
    }

    private void notifyError(Throwable cause) {
        // connected is cleared before listeners run, so a listener that calls tryReconnect sees
        // the connection as down and may go ahead.
        synchronized (this) {
            this.connected = false;
        }
        synchronized (listeners) {
            for (ConnectionStateChangeListener listener : listeners) {
                listener.onError(cause);
            }
        }
    }

    private void notifyInactive() {
        synchronized (this) {
            this.connected = false;
        }
        synchronized (listeners) {
            for (ConnectionStateChangeListener listener : listeners) {
                listener.onChannelInactive();
            }
        }
    }

    private void notifyActive(ChannelHandlerContext ctx) {
        // Both fields are set together under the lock, so a synchronized caller never sees one
        // updated without the other.
        synchronized (this) {
            this.connected = true;
            this.context = ctx;
        }
        synchronized (listeners) {
            for (ConnectionStateChangeListener listener : listeners) {
                listener.onChannelActive();
            }
        }
    }

    public static String buildBusMessage(UInt32 uid, Object busBuf) {
        JSONObject jo = new JSONObject();
        try {
            // uid is stored as a signed int, so a value of 4294967295 appears as -1 in the JSON.
            jo.put("uid", (int)uid.longValue());
            jo.put("bus_buf", busBuf);
            return jo.toString();
        } catch (JSONException e) {
            // Any JSONException is rethrown unchecked, so callers need no catch.
            throw new RuntimeException("impossible", e);
        }
    }


    public void logDebug(@NonNull String funcName, @NonNull String msg) {
    }


    public void logWarn(@NonNull String funcName, @NonNull String msg) {
        // The tag combines the runtime subclass name, this instance's identity hash and the
        // function name; for example, a subclass Sub logging from start gets a tag of the form
        // [Sub@hash->start].
        Log.w("[" + getClass().getSimpleName() + "@" + System.identityHashCode(this) + "->" + funcName + "]", msg);
    }
    public void logError(@NonNull String funcName, @NonNull String msg, @Nullable Throwable tr) {
        Log.e("[" + getClass().getSimpleName() + "@" + System.identityHashCode(this) + "->" + funcName + "]", msg, tr);
    }


}
