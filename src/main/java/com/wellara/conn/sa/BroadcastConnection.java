/*
 * Maintains the broadcast connection for one live room and slot. Its pipeline unzips bodies and
 * passes messages through a Unique that every connection on the same slot shares, and every
 * inbound message is published to SaMsgCenter. liveId and slot must be set with setLiveIdAndSlot
 * before connect, which rejects an empty liveId or a negative slot. subscribe sends the
 * subscription at once on an active channel or defers it to the next activation, and ReconnectSub
 * subscribes again after each channel break.
 */
package com.wellara.conn.sa;

import android.text.TextUtils;
import android.util.SparseArray;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.codec.UnzipBody;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.constant.Mark;
import com.wellara.conn.core.constant.Version;
import com.wellara.conn.core.handler.KeepChannelActive;
import com.wellara.conn.core.handler.heartbeat.Heartbeat;
import com.wellara.conn.core.handler.subscribe.Subscribe;
import com.wellara.conn.core.handler.subscribe.SubscribeResultEvent;
import com.wellara.conn.core.handler.uniq.Unique;
import com.wellara.conn.core.handler.uniq.UniqueInboundHandler;
import com.wellara.conn.core.handler.uniq.UniqueOutboundHandler;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;
import com.wellara.conn.core.util.ConnLog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跟Sa做交互的
 */
public class BroadcastConnection extends InkeConnection{

  /**
   * Includes the identity hash so log lines from different instances can be told apart.
   */
  private final String TAG = "BroadcastConnection@0x" + Integer.toHexString(System.identityHashCode(this));

  /**
   * Static, so a slot's Unique outlives any one connection. It is accessed only through the
   * synchronized getUnique(int).
   */
  private static SparseArray<Unique> uniqueMap = new SparseArray<>();

  private final Subscribe subscribe;


  private volatile String liveId;
  /**
   * Stays -1 until setLiveIdAndSlot, and connect refuses to start while it is negative.
   */
  private volatile int slot = -1;

  /**
   * Registered only while a subscribe waits for an active channel. It removes itself on the first
   * activation or deactivation, so the wait is dropped if the channel goes down first.
   */
  private final ConnStateObserver oneShotSubscribe = new ConnStateObserver() {
    @Override
    public void onChannelInActive() {
      unregisterConnStateObserver(this);
    }

    @Override
    public void onChannelActive() {
      ConnLog.i(TAG, "1. channel active, start subscribe");
      subscribe.subscribe(liveId);
      unregisterConnStateObserver(this);
    }
  };

  public BroadcastConnection(UInt32 inkeId) {
    super(inkeId, Version.V_2);

    subscribe = new Subscribe(this);

    registerConnStateObserver(new Heartbeat(this, ConnectionManager.getHeartbeatPeriodInSeconds(),
        Cmd.HEART_BEAT_BROADCAST_CONNECTION));
    registerConnStateObserver(subscribe);

    // Hands every decoded message to the broadcast message center.
    registerConnStateObserver(new ConnStateObserver() {

      @Override
      public void onChannelRead(InkeProtocol msg) {
        SaMsgCenter.getInstance().publishNewMsg(msg);
      }
    });
    registerConnStateObserver(new KeepChannelActive(this));
    registerConnStateObserver(new ReconnectSub());

  }

  public Unique getUnique() {
    return getUnique(slot);
  }

  public InkeProtocol getSubscribeMsg() {
    return subscribe.getSubscribeMsg(liveId);
  }

  @Override
  protected void onUserEvent(Object event) {
    super.onUserEvent(event);

    if (event instanceof SubscribeResultEvent) {
      SubscribeResultEvent typedEvent = (SubscribeResultEvent) event;

      boolean subscribeEvent = false;
      // Both a first subscribe and a subscribe again after reconnect count as ready for business.
      if (typedEvent.action == Subscribe.ACTION_SUBSCRIBE) {
        subscribeEvent = true;
      } else if (typedEvent.action == Subscribe.ACTION_RECONNECT) {
        subscribeEvent = true;
      }
      if (typedEvent.success && subscribeEvent) {
        ConnLog.i(TAG, "2. subscribe success, prepared for business. Oh Ye!");
      }
    }

  }

  public int getSlot() {
    return slot;
  }

  public String getLiveId() {
    return liveId;
  }

  public void setLiveIdAndSlot(String liveId, int slot) {
    this.liveId = liveId;
    this.slot = slot;
  }

  @Override
  public void connect(String reason) {
    // The pipeline looks up its Unique by slot and the address is chosen by slot, so both values
    // must be in place first.
    if (TextUtils.isEmpty(liveId) || slot < 0) {
      throw new IllegalStateException("还没有设置liveId 和 slot");
    }

    super.connect(reason);
  }

  public void subscribe() {
    // The start event fires whether the subscribe is sent now or deferred.
    fireUserEvent(StartSubscribeEvent.getInstance());
    if (isChannelActive()) {
      ConnLog.i(TAG, "1. channel active, start subscribe");
      subscribe.subscribe(liveId);
    } else {
      registerConnStateObserver(oneShotSubscribe);
    }
  }


  public void unsubscribe() {
    fireUserEvent(StartUnSubscribeEvent.getInstance());
    // Drops a deferred subscribe that is still waiting. On an inactive channel nothing is sent.
    unregisterConnStateObserver(oneShotSubscribe);
    if (!isChannelActive()) {
      return;
    }
    subscribe.unsubscribe(liveId);
  }

  public void syncHistoryMsg(InkeConnection.Callback callback) {
    InkeProtocol protocol = create(Cmd.SYNC);

    JSONObject headerInJson = new JSONObject();
    try {
      headerInJson.put("liveid", liveId);
    } catch (JSONException e) {
      throw new RuntimeException("impossible", e);
    }
    protocol.headerInJson = headerInJson.toString();
    send(protocol, callback);
  }

  @Override
  public ConnSocketAddress getNextConnectAddr() {
    return ConnectionManager.getNextSaIp(slot);
  }

  @Override
  protected void prepareBootstrapOptions(Bootstrap bootstrap) {
    super.prepareBootstrapOptions(bootstrap);
    bootstrap.option(ChannelOption.CONNECT_TIMEOUT_MILLIS,
        ConnectionManager.getSaConnectTimeoutInMills());
  }

  @Override
  protected void assembleInBondPipeline(ChannelPipeline pipeline) {
    super.assembleInBondPipeline(pipeline);
    pipeline.addLast("inke-decode-body", new UnzipBody(this));
    pipeline.addLast("unique-msg", new UniqueInboundHandler(getUnique()));
  }

  @Override
  protected void assembleOutboundPipeline(ChannelPipeline pipeline) {
    super.assembleOutboundPipeline(pipeline);
    pipeline.addLast("reliable-support", new UniqueOutboundHandler(getUnique()));
  }

  @Override
  public InkeProtocol create(UInt16 cmd) {
    InkeProtocol result = super.create(cmd);
    // Every protocol this connection creates carries a header, such as the liveid JSON set by
    // syncHistoryMsg.
    result.mark = Mark.MARK_WITH_HEADER;
    return result;
  }

  public synchronized static Unique getUnique(int slot) {
    Unique result = uniqueMap.get(slot);
    if (result == null) {
      // Created lazily once per slot, and later connections on that slot reuse it.
      result = new Unique(2000);
      uniqueMap.put(slot, result);
    }

    return result;
  }

  class ReconnectSub implements ConnStateObserver {

    /**
     * False at first, so the first activation does not subscribe again. subscribe() covers that
     * case.
     */
    private volatile boolean fromConnBreak = false;

    @Override
    public synchronized void onChannelInActive() {
      fromConnBreak = true;
    }

    @Override
    public synchronized void onChannelActive() {
      if (fromConnBreak) {
        ConnLog.i(TAG, "reconnect success, need send Subscribe");
        subscribe.reconnectSub(liveId);
      }
      // Cleared on each activation so one break causes one subscribe again.
      fromConnBreak = false;
    }
  }

}
