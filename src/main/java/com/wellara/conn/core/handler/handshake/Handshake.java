package com.wellara.conn.core.handler.handshake;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.crypto.RsaManager;
import com.wellara.conn.core.time.Timeout;
import com.wellara.conn.core.time.TimeoutEvent;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import conn.crypto.Rc4;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agrees a session key: the client sends a random key encrypted with the server's RSA key (header
 * {"key_version": ...}); on a successful answer both sides RC4 the bodies with that key. Until then,
 * and after the channel goes down, bodies pass unchanged.
 */
public class Handshake implements ConnStateObserver {

    /**
     * Sent on the connection's pipeline.
     */
    private static final String TAG = "Handshake";
    private final InkeConnection conn;
    private final UInt16 cmd;
    private final Timeout timeout = new Timeout(
            ConnectionManager.executorService(),
            ConnectionManager.getHandshakeTimeoutInMills(),
            TimeUnit.MILLISECONDS);
    /**
     * The key offered in the current request; it becomes key only when a successful answer
     * arrives. Both are volatile because the pipeline's threads read them while handshake and the
     * timeout run elsewhere.
     */
    private volatile String pendingKey;
    private volatile String key;
    private volatile long startTime;

    public Handshake(InkeConnection conn, UInt16 cmd) {
        this.conn = conn;
        this.cmd = cmd;
    }

    public void handshake() {
        // Clearing key first means the handshake request, whose body is already RSA-encrypted, and
        // anything sent before the answer pass through encrypt unchanged.
        key = null;
        pendingKey = ConnUtils.genRandomStr(16);
        startTime = ConnUtils.nowInMills();
        RsaManager rsa = ConnectionManager.getRsaManager();
        InkeProtocol protocol = conn.create(cmd);
        protocol.body = rsa.encrypt(ConnUtils.str2Bytes(pendingKey));
        try {
            protocol.headerInJson = new JSONObject().put("key_version", rsa.getKey().version).toString();
        } catch (JSONException e) {
            throw new RuntimeException("impossible", e);
        }
        conn.send(protocol, new InkeConnection.Callback() {
            @Override
            public void onSuccess() {
                ConnLog.i(TAG, "handshake send success");
            }

            @Override
            public void onFail(int code, Throwable err) {
                ConnLog.e(TAG, "handshake send failed", err);
            }
        });
        // If no answer with this cmd arrives in time, a TimeoutEvent of type 3 is fired. The send
        // callbacks above only log, so the timeout is what reports a lost request.
        timeout.startCheck(() -> conn.fireUserEvent(new TimeoutEvent(3, timeout.getTimeoutInMills())));
    }

    @Override
    public void onChannelRead(InkeProtocol protocol) {
        if (!cmd.equals(protocol.cmd)) {
            return;
        }
        timeout.cancel();
        // A failed answer leaves key null, so bodies stay plain, but the result event is still
        // fired.
        boolean success = ConnUtils.isSuccess(protocol);
        if (success) {
            key = pendingKey;
        }
        conn.fireUserEvent(new HandshakeResultEvent(success, protocol.rescode, ConnUtils.nowInMills() - startTime));
    }

    public byte[] encrypt(byte[] data) {
        // Read once into a local so a concurrent reset to null cannot change the value between the
        // check and its use.
        String k = key;
        return k == null ? data : Rc4.rc4Process(data, k);
    }

    public byte[] decrypt(byte[] data) {
        String k = key;
        return k == null ? data : Rc4.rc4Process(data, k);
    }

    @Override
    public void onChannelInActive() {
        // The next channel starts without a key and must handshake again. onShutdown only cancels
        // the timeout and keeps the key.
        key = null;
        timeout.cancel();
    }

    @Override
    public void onShutdown() {
        timeout.cancel();
    }
}
