/*
 * Sends an empty heartbeat through the connection's context every five seconds while the
 * connection is up. start replaces any running schedule. On each tick the task sends a heartbeat,
 * or cancels the schedule once the connection is shut down or no longer connected. stop cancels it
 * from outside. A stopped schedule stays off until start is called again.
 */
package com.pelvonia.amino.connection.core.handler.hearbeat;

import com.pelvonia.amino.base.utils.log.Logger;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;

import io.netty.channel.ChannelHandlerContext;

import java.util.concurrent.TimeUnit;

import rx.Subscription;

class FixHeartBeatStrategy {

    private static final String TAG = "FixHeartBeatStrategy";
    /**
     * toSeconds on a value already in seconds returns it unchanged, so the interval is 5.
     */
    private final long intervalSeconds = TimeUnit.SECONDS.toSeconds(5);
    private final UInt16 heartBeatCode;
    private final AminoConnection connection;
    private Subscription subscription;

    FixHeartBeatStrategy(AminoConnection connection, UInt16 heartBeatCode) {
        this.connection = connection;
        this.heartBeatCode = heartBeatCode;
    }

    void start() {
        schedule((int) intervalSeconds);
    }

    @Override
    public String toString() {
        return "固定频率心跳策略: {" +
                "interval = " + intervalSeconds +
                '}';
    }

    void stop() {
        if (null != subscription && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    /**
     * Cancelling first keeps repeated start calls from leaving two timers running; the first beat
     * comes one interval after scheduling.
     */
    private void schedule(int time) {
        stop();
        subscription = RxExecutors.Computation.schedulePeriodically(beatTask, time, time, TimeUnit.SECONDS);
    }

    private void sendHeartBeat() {
        final AminoConnection lConnection = connection;
        if (lConnection.isShutdown2()) return;
        final ChannelHandlerContext context = lConnection.getContext();
        if (context != null) {
            try {
                // Only exceptions thrown synchronously by the write are caught; failures of the
                // asynchronous write are reported on its returned future, which is not checked.
                context.writeAndFlush(buildHeartBeatMessage());
                Logger.debug("%s心跳发送完成", lConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private final Runnable beatTask = new Runnable() {
        @Override
        public void run() {
            if (canSendHeartBeat()) {
                sendHeartBeat();
            } else {
                stop();
            }
        }
    };

    private boolean canSendHeartBeat() {
        return !connection.isShutdown2() && connection.isConnected();
    }

    /**
     * Only the fields set here get values; the rest keep whatever AminoProtocolMessage gives them
     * by default. The encoder recomputes bodyLength from the empty body anyway.
     */
    private AminoProtocolMessage buildHeartBeatMessage() {
        AminoProtocolMessage protocolMessage = new AminoProtocolMessage();
        protocolMessage.basic = AminoProtocolConstants.Basic.basicOff;
        protocolMessage.cmd = heartBeatCode;
        protocolMessage.seq = connection.nextSequence();
        protocolMessage.uid = connection.uid;
        protocolMessage.rescode = AminoProtocolConstants.ResCode.resOk;
        protocolMessage.bodyLength = UInt16.valueOf(0);
        protocolMessage.body = AminoProtocolMessage.EMPTY_BYTES;
        return protocolMessage;
    }

}
