/*
 * Specializes the base connection for the user channel. Endpoints come from UaHostStore's
 * rotation, and the Netty pipeline decodes, unzips, encodes, checks for dead links, logs in,
 * sends, sends heartbeats and forwards single pushes. Listeners for the retry policy, quality
 * tracking, file logging and RenterRoom are registered at construction. Outgoing JSON gets the
 * session id as gid and is wrapped by buildBusMessage before MessageSender writes it.
 */
package com.pelvonia.amino.connection.userconn;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Pair;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.SendListener;
import com.pelvonia.amino.connection.core.handler.AminoProtocolDecoder;
import com.pelvonia.amino.connection.core.handler.AminoProtocolEncoder;
import com.pelvonia.amino.connection.core.handler.UnGzipHandler;
import com.pelvonia.amino.connection.core.handler.deadlink.DeadLinkCheck;
import com.pelvonia.amino.connection.core.handler.hearbeat.HeartBeatHandler;
import com.pelvonia.amino.connection.core.handler.ua.LoginHandler;
import com.pelvonia.amino.connection.core.handler.ua.MessageSender;
import com.pelvonia.amino.connection.core.handler.ua.SinglePushHandler;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.utils.Strings;
import com.pelvonia.amino.connection.userconn.host.UaHostStore;
import com.pelvonia.amino.connection.userconn.retry.RenterRoom;
import com.pelvonia.amino.connection.userconn.retry.UaRetryPolicy;
import com.pelvonia.amino.connection.userconn.singlepush.SinglePushMessageReceiver;
import com.pelvonia.amino.connection.userconn.tracker.UaFileLogger;
import com.pelvonia.amino.connection.userconn.tracker.UaQualityTracker;
import com.pelvonia.amino.connection.util.Actions;
import com.pelvonia.amino.connection.util.XJsons;

import io.netty.channel.ChannelPipeline;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import rx.functions.Action1;

public class UserConnection extends AminoConnection {
    private static final String logTag = "UserConnection";
    /**
     * Created together with this connection and registered as a listener in the constructor;
     * getRetryCount reads its count.
     */
    private final UaRetryPolicy retryPolicy = new UaRetryPolicy(this);
    /**
     * Created once per connection and inserted into each pipeline that initPipeline builds, so
     * sendJson and sendMessage always write through this object.
     */
    private final MessageSender messageSender;

    /**
     * Package-private, so connections are built by UaManager.connect, which calls start only after
     * every listener here has been registered.
     */
    UserConnection(UInt32 uid, String userAtom) {
        super(uid, userAtom);
        addListener(retryPolicy);
        addListener(new UaQualityTracker(this));
        addListener(new UaFileLogger());
        messageSender = new MessageSender(this, uid);
        addListener(new RenterRoom());
    }

    @Override
    protected Pair<String, Integer> resolveEndpoint() {
        // Each call takes the next host in UaHostStore's rotation, so repeated resolutions cycle
        // through the stored hosts.
        return UaHostStore.nextHost();
    }

    @Override
    protected void initPipeline(ChannelPipeline pipeline) {
        // Netty passes inbound events through these handlers in the order they are added and
        // outbound writes in reverse order. Writes from message-sender therefore pass through the
        // encoder, while replies pass the decoder and unzip before reaching login, message-sender
        // and the push handler.
        pipeline.addLast("decoder", new AminoProtocolDecoder(this))
                .addLast("unzip", new UnGzipHandler(this, Collections.emptySet()))
                .addLast("encoder", new AminoProtocolEncoder(this))
                .addLast("dead-link-check", new DeadLinkCheck(this))
                .addLast("login", new LoginHandler(this, name, uid))
                .addLast("message-sender", messageSender)
                .addLast("heartbeat", new HeartBeatHandler(this, AminoProtocolConstants.Cmd.cmdPing))
                .addLast("single-push-handler", new SinglePushHandler(this, Actions.safe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        onMessage(s);
                    }

                    public void onMessage(String s) {
                        // A push that arrives after shutdown is logged and shutdown is called
                        // again instead of delivering it; otherwise the bus buffer is extracted
                        // from the raw string and handed to SinglePushMessageReceiver.
                        if (isShutdown()) {
                            logWarn(logTag, "UA shutdown了依然收到消息 = [" + s + "]");
                            shutdown();
                        } else
                            SinglePushMessageReceiver.receive(XJsons.extractBusBuf(s));
                    }
                })))
                .addLast("connection-state-change-aware", createStateHandler());
    }

    @Override
    public void reconnect() {
        Logger.log(true, "ua reconnect");
        super.reconnect();
    }

    /**
     * Used by UaManager and routed to MessageSender.sendSafely, whereas sendMessage below uses
     * MessageSender.send; when injectGid yields null, nothing is sent and the listener is never
     * called.
     */
    void sendJson(@NonNull UInt16 cmd, @NonNull String json, @Nullable SendListener listener) {
        String result = injectGid(json);
        if (result != null)
            messageSender.sendSafely(cmd, Strings.toBytes(result), listener);
    }

    public void sendMessage(@NonNull UInt16 cmd, @NonNull String json, @Nullable SendListener listener) {
        String result = injectGid(json);
        if (result != null)
            messageSender.send(cmd, Strings.toBytes(result), listener);
    }

    /**
     * Adds the session id as gid and wraps the object with buildBusMessage for this uid. On
     * JSONException it tries again without gid. The same string is parsed again, so input that
     * cannot be parsed fails twice and null is returned.
     */
    private String injectGid(String json) {
        String result = null;
        try {
            JSONObject content = new JSONObject(json);
            content.put("gid", getSessionId());
            result = buildBusMessage(uid, content);
        } catch (JSONException e) {
            try {
                result = buildBusMessage(uid, new JSONObject(json));
            } catch (JSONException ignored) {
            }
        }
        return result;
    }

    public int getRetryCount() {
        return retryPolicy.getRetryCount();
    }

    @Override
    public String toString() {
        return "UserConnection{" +
                "uid=" + uid +
                ", userAtom='" + name + '\'' +
                ", host=" + endpoint.first +
                ", port=" + endpoint.second +
                ", " + describe() +
                '}';
    }
}
