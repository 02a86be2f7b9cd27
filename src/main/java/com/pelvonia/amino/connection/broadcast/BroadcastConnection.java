/*
 * A broadcast connection that keeps the live id to subscribe for, builds its Netty pipeline, and
 * passes each received message string to the callback given at construction. The constructor
 * attaches a retry policy, a listener that asks the room manager to sync once the channel is
 * active, and a file logger. Endpoints come from SaHostStore, one per resolve. resetState and
 * notifyCancelled share one pattern. Each reconnects when the connection is neither shut down nor
 * connected. Otherwise it sends a subscribe or refresh on the IO executor through the
 * SubscribeHandler that initPipeline stores.
 */
package com.pelvonia.amino.connection.broadcast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import android.util.Pair;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.broadcast.host.SaHostStore;
import com.pelvonia.amino.connection.broadcast.retry.RetryPolicy;
import com.pelvonia.amino.connection.broadcast.tracker.SaFileLogger;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.ConnectionStateChangeListener;
import com.pelvonia.amino.connection.core.handler.AminoProtocolDecoder;
import com.pelvonia.amino.connection.core.handler.AminoProtocolEncoder;
import com.pelvonia.amino.connection.core.handler.UnGzipHandler;
import com.pelvonia.amino.connection.core.handler.deadlink.DeadLinkCheck;
import com.pelvonia.amino.connection.core.handler.hearbeat.HeartBeatHandler;
import com.pelvonia.amino.connection.core.handler.sa.BroadcastHandler;
import com.pelvonia.amino.connection.core.handler.sa.subscribe.SubscribeHandler;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.room.RoomConnectionManager;
import com.pelvonia.amino.connection.util.Actions;
import com.pelvonia.amino.connection.util.StackRandomSampling;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.util.Collections;

import rx.functions.Action1;

/**
 * 广播链接
 */
public class BroadcastConnection extends AminoConnection {

    /**
     * Starts as "" and is read lazily by the subscribe supplier, so a setLiveId before resetState
     * decides what the next subscribe carries.
     */
    private volatile String liveId = "";

    private final Action1<String> messageCallback;

    private volatile SubscribeHandler subscribeHandler;

    public BroadcastConnection(UInt32 uid, String aminoKey, @NonNull Action1<String> callback) {
        super(uid, aminoKey);
        messageCallback = callback;
        addListener(new RetryPolicy(this));
        addListener(new ConnectionStateChangeListener.Adapter() {

            @Override
            public void onChannelActive() {
                super.onChannelActive();

                // 链接建立后调用
                RoomConnectionManager roomManager = RoomConnectionManager.getInstance();
                // getInstance can return null here; in that case the sync is skipped and the
                // channel still comes up.
                if (roomManager != null) {
                    roomManager.syncRoom();
                }

            }
        });
        addListener(new SaFileLogger(this));
    }

    public synchronized void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Returns the current live id. The SubscribeHandler supplier and SaManager.unsubscribe both
     * read it through this method.
     */
    public String connectInternal() {
        return liveId;
    }

    @Override
    public void reconnect() {

        Logger.log(true, "sa reconnect", new Object[]{Thread.currentThread().getName(), new StackRandomSampling(0.1f)});

        super.reconnect();
    }

    @Override
    protected Pair<String, Integer> resolveEndpoint() {
        // Each call advances the store's shared round-robin index, so successive reconnects try
        // successive hosts.
        return SaHostStore.nextHost();
    }

    @Override
    @CallSuper
    protected void initPipeline(ChannelPipeline pipeline) {
        // Inbound data flows through the handlers in addLast order: decode first, then decompress
        // only the cmdSyncReply frames named in the singleton set. The subscribe and heartbeat
        // handlers sit after the encoder, so anything they write through their own context passes
        // through the encoder on its way out.
        pipeline.addLast("decoder", new AminoProtocolDecoder(this))
                .addLast("unzip", new UnGzipHandler(this, Collections.singleton(
                        AminoProtocolConstants.Cmd.cmdSyncReply)))
                .addLast("encoder", new AminoProtocolEncoder(this))
                .addLast("subscribe-handler", notifyConnected())
                .addLast("heartbeat", new HeartBeatHandler(this, AminoProtocolConstants.Cmd.cmdSyncRequest))
                .addLast("broadcast-receiver", new BroadcastHandler(this, Actions.safe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onMessage(s);
                    }

                    public void onMessage(String data) {
                        // A message that arrives after shutdown, or after the executor has
                        // stopped, shuts the connection down and never reaches the callback.
                        if (isShutdown2() || isShutdown2() || isExecutorShutdown()) {
                            shutdown();
                            return;
                        }
                        messageCallback.call(data);
                    }
                })))
                .addLast("dead-link-check", new DeadLinkCheck(this)) // 处理死链接问题
                .addLast("connection-state-change-aware", createStateHandler());
    }

    @Override
    public String toString() {
        return "BroadcastConnection{" +
                ", liveId=" + liveId +
                ", ip=" + endpoint.first +
                ", port=" + endpoint.second +
                ", " + describe() +
                '}';
    }

    @NonNull
    private SubscribeHandler notifyConnected() {
        // Each pipeline build replaces the stored handler, so subscribeHandler always belongs to
        // the newest channel. The supplier reads the live id at send time, not at build time.
        return subscribeHandler = new SubscribeHandler(this, uid, new Supplier<String>() {
            @Override
            public String get() {
                return currentLiveId();
            }

            public String currentLiveId() {
                return connectInternal();
            }
        });
    }

    public synchronized void resetState() {
        // The context is captured under the lock, and the IO task runs later with that captured
        // value.
        final ChannelHandlerContext context = getContext();
        // Only a live but disconnected connection reconnects. A shut-down one falls through, and
        // the task then sends nothing if the handler or captured context is null.
        if (!isShutdown2() && !isConnected()) {
            reconnect();
            return;
        }

        // 在 IO 线程中发送订阅
        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                if (subscribeHandler != null && context != null) {
                    subscribeHandler.sendSubscribe(context);
                }
            }
        });
    }


    /**
     * Follows the same reconnect-or-schedule decision as resetState, but sends a refresh instead
     * of a subscribe.
     */
    public synchronized void notifyCancelled() {
        final ChannelHandlerContext context = getContext();
        if (!isShutdown2() && !isConnected()) {
            reconnect();
            return;
        }

        RxExecutors.Io.execute(new Runnable() {
            @Override
            public void run() {
                if (subscribeHandler != null && context != null) {
                    subscribeHandler.sendRefresh(context);
                }
            }
        });
    }

}
