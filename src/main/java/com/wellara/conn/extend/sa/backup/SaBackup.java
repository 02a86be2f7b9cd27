/*
 * Runs an HTTP fallback for a broadcast connection while its long connection is down. It
 * repeatedly posts the connection's subscribe message to a backup server, then decodes the
 * replies, drops duplicates and publishes the rest to SaMsgCenter. Failed connects and
 * subscribe-start events schedule a start after 4 seconds. An active channel, a subscribe result,
 * an unsubscribe or a shutdown cancels the loop. Every round, including encoding and decoding,
 * runs on the single "SaBackup" executor thread, which ensureThread enforces, so the codec and
 * unique handlers are touched by one thread only.
 */
package com.wellara.conn.extend.sa.backup;

import android.text.TextUtils;

import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.codec.Decoder;
import com.wellara.conn.core.codec.Encoder;
import com.wellara.conn.core.codec.UnzipBody;
import com.wellara.conn.core.handler.subscribe.SubscribeResultEvent;
import com.wellara.conn.core.handler.uniq.Unique;
import com.wellara.conn.core.handler.uniq.UniqueInboundHandler;
import com.wellara.conn.core.handler.uniq.UniqueOutboundHandler;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.sa.BroadcastConnection;
import com.wellara.conn.sa.SaMsgCenter;
import com.wellara.conn.sa.StartSubscribeEvent;
import com.wellara.conn.sa.StartUnSubscribeEvent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.util.ReferenceCountUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import xin.banana.base.Consumer;

public class SaBackup implements ConnStateObserver {

    private static final String TAG = "SaBackup";
    /**
     * The thread name must stay equal to the string checked in ensureThread. Otherwise every round
     * throws.
     */
    private static final ScheduledExecutorService sExecutor = Executors.newSingleThreadScheduledExecutor(r -> new Thread(r, "SaBackup"));
    /**
     * Number of frames decoded from the latest response that decoded without error. Duplicates
     * that were skipped are included in this count.
     */
    public static volatile int sLastMsgCount = 0;

    // 延时启动备份订阅的任务
    private Future<?> delayCheckFuture;
    // 下一次备份订阅请求的任务
    private volatile Future<?> nextRequest = null;
    // 判断本地连接断开的时候，备份线程是否应该结束掉
    private volatile boolean isRunningBackup = false;

    private final BroadcastConnection conn;
    private final Decoder decoder;
    private final UnzipBody unzipBody;
    private final UniqueInboundHandler uniqueInbound;
    private final UniqueOutboundHandler uniqueOutbound;
    private final Encoder encoder;

    /**
     * Both unique handlers wrap the connection's own Unique instance. The backup requests and the
     * duplicate filtering therefore work on the same id state that the connection holds.
     */
    public SaBackup(BroadcastConnection conn) {
        this.conn = conn;
        Unique unique = conn.getUnique();
        this.decoder = new Decoder();
        this.unzipBody = new UnzipBody(conn);
        this.uniqueInbound = new UniqueInboundHandler(unique);
        this.uniqueOutbound = new UniqueOutboundHandler(unique);
        this.encoder = new Encoder();
    }

    /**
     * The suggested retry delay is ignored. Each failure only asks delaySubscribe to start a loop,
     * and its guard prevents a second loop.
     */
    @Override
    public void onConnectFailed(Throwable t, long nextTimeInMills) {
        delaySubscribe();
    }

    @Override
    public void onUserEvent(Object event) {
        if (event instanceof StartSubscribeEvent) {
            delaySubscribe();
        } else if (event instanceof SubscribeResultEvent) {
            cancel();
        } else if (event instanceof StartUnSubscribeEvent) {
            cancel();
        }
    }

    private void delaySubscribe() {
        Future<?> f = delayCheckFuture;
        Future<?> next = nextRequest;
        // A new start is scheduled only when none is pending and no polling round is scheduled or
        // running, so repeated start events collapse into one loop.
        if ((f == null || f.isDone()) && (next == null || next.isDone())) {
            // The flag is set only here, on the executor thread, just before the first round of a
            // new loop.
            delayCheckFuture = sExecutor.schedule(() -> {
                isRunningBackup = true;
                subscribe();
            }, 4, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onChannelActive() {
        cancel();
    }

    @Override
    public void onShutdown() {
        cancel();
    }

    /**
     * Clearing the flag is what stops a round that reschedules itself after the futures were
     * cancelled. That next round sees false and returns.
     */
    private void cancel() {
        ConnLog.i(TAG, "cancel");
        isRunningBackup = false;
        cancelFuture(delayCheckFuture);
        cancelFuture(nextRequest);
    }

    private void cancelFuture(Future<?> future) {
        if (future != null && !future.isDone()) {
            future.cancel(true);
        }
    }

    /**
     * The checks run in order, and a failed check returns without rescheduling. After that, only a
     * new delaySubscribe call restarts the loop.
     */
    private void subscribe() {
        ensureThread();
        // 1 判断 conn 是否正常
        if (conn.isShutdown()) {
            ConnLog.d(TAG, "conn hasShutdown");
            return;
        }

        if (conn.isChannelActive()) {
            ConnLog.d(TAG, "channelActive, no need backup");
            return;
        }

        if (!ConnUtils.isNetworkConnected()) {
            ConnLog.d(TAG, "网络未连接，不发送请求");
            return;
        }

        if (!isRunningBackup) {
            ConnLog.d(TAG, "has canceled");
            return;
        }

        // 2 获取备份地址
        String server = SaBackupConfig.getConfig().getServer.apply(conn.getSlot());
        if (TextUtils.isEmpty(server)) {
            return;
        }

        // 2 构建 SUBSCRIBE 请求
        try {
            byte[] data = buildSubscribeMsg();
            // 3 发送这个请求
            ConnLog.i(TAG, "backupRequest, slot: " + conn.getSlot() + ", liveId: " + conn.getLiveId());
            // Each round gets a fresh channel from the factory and blocks this thread. With the
            // default read timeout, one round can last up to two minutes.
            byte[] rst = SaBackupConfig.getHttpChannel().send(server, data);
            // A null result skips decoding but still leads to the fast 200 ms reschedule.
            if (rst != null) {
                handleResult(rst);
            }
            // 立即再发过去
            nextRequest = sExecutor.schedule(this::subscribe, 200, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ConnLog.e(TAG, "http 备份失败", e);
            // Any failure, including a non-200 status or a network error, delays the next round to
            // 3 seconds.
            nextRequest = sExecutor.schedule(this::subscribe, 3, TimeUnit.SECONDS);
        }
    }

    private byte[] buildSubscribeMsg() {
        ensureThread();
        InkeProtocol subscribe = conn.getSubscribeMsg();
        // The subscribe message is fetched from the connection each round and passed through the
        // shared Unique state before it is encoded.
        uniqueOutbound.addLocalMaxId(subscribe);
        return encoder.encode(subscribe).array();
    }

    private void handleResult(byte[] data) {
        ensureThread();
        ConnLog.d(TAG, "success: " + data.length);
        try {
            // Decode errors are logged and swallowed so the loop continues. sLastMsgCount then
            // keeps its previous value.
            sLastMsgCount = decode(data, msg -> SaMsgCenter.getInstance().publishNewMsg(msg));
        } catch (Exception e) {
            ConnLog.e(TAG, "解析回执消息失败", e);
        }
    }

    private int decode(byte[] data, Consumer<InkeProtocol> out) throws Exception {
        ensureThread();
        ByteBuf buf = Unpooled.wrappedBuffer(data);
        int size = 0;
        try {
            InkeProtocol msg;
            // The decoder returns null once no complete frame remains. Frames are counted before
            // the duplicate check: 3 frames with 1 duplicate return 3 and publish 2.
            while ((msg = decoder.decode(null, buf)) != null) {
                size ++;
                unzipBody.decodeBody(msg);
                if (uniqueInbound.isDuplicate(msg)) {
                    continue;
                }
                ConnLog.d(TAG, "http 备份收到msg: " + msg);
                out.accept(msg);
            }
        } finally {
            // The wrapped buffer is released even when decoding throws.
            ReferenceCountUtil.release(buf);
        }
        return size;
    }

    private void ensureThread() {
        // Guards the single-thread rule for the codec and unique handlers.
        if (!Thread.currentThread().getName().equals("SaBackup")) {
            throw new RuntimeException("impossible-validate-thread-contract");
        }
    }
}
