/*
 * Abstract user long connection built on InkeConnection that adds login, push acknowledgement,
 * heartbeat, identity validation and delivery of inbound packets to UaMsgCenter, all registered as
 * connection state observers in the constructor. The static create picks the handshake or the
 * no-handshake subclass, which decides how login starts and how bodies are decoded. Each inbound
 * packet is published together with isGidValid as the gid check. Connect addresses, connect
 * timeout and heartbeat period come from ConnectionManager, and every protocol created here is
 * marked as carrying a header.
 */
package com.wellara.conn.ua;

import android.text.TextUtils;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.addr.ConnSocketAddress;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.constant.Mark;
import com.wellara.conn.core.handler.KeepChannelActive;
import com.wellara.conn.core.handler.heartbeat.Heartbeat;
import com.wellara.conn.core.handler.login.Login;
import com.wellara.conn.core.handler.push.Push;
import com.wellara.conn.core.handler.uniq.Unique;
import com.wellara.conn.core.handler.validate.ValidateIdentity;
import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.uint.UInt32;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelOption;

import org.json.JSONObject;

/**
 * 用户长连接。<p>
 * 在 {@link InkeConnection} 的基础上要求 gid 验证<br/>
 * 和平台约定心跳协议
 * </p>
 */

public abstract class UserConnection extends InkeConnection {

    /**
     * Protected so subclasses can register it and start it at the point their own setup allows.
     */
    protected final Login login = new Login(this);

    /**
     * One instance, handed out by getUnique, is shared by the inbound and outbound unique handlers
     * that the subclasses add.
     */
    private final Unique unique = new Unique(2000);

    /**
     * Kept as a field because reportPush needs the same Push object that is registered as an
     * observer.
     */
    private final Push push = new Push(this);

    protected UserConnection(UInt32 uid, UInt16 version) {
        super(uid, version);

        registerConnStateObserver(new Heartbeat(this,
                ConnectionManager.getHeartbeatPeriodInSeconds(),
                Cmd.HEART_BEAT_USER_CONNECTION));
        registerConnStateObserver(new ValidateIdentity(this));
        registerConnStateObserver(push);
        registerConnStateObserver(new ConnStateObserver() {
            @Override
            public void onChannelRead(InkeProtocol protocol) {
                // Passes isGidValid with the packet, so the message center receives the gid rule
                // along with the message.
                UaMsgCenter.getInstance()
                        .publishNewMsg(protocol, UserConnection.this::isGidValid);
            }
        });
        registerConnStateObserver(new KeepChannelActive(this));

    }

    public static UserConnection create(UInt32 uid, boolean withHandshake) {

        // true gives UaWithHandshake on V_1, false gives UaWithoutHandshake on V_2.
        return withHandshake ? new UaWithHandshake(uid) : new UaWithoutHandshake(uid);

    }


    public Unique getUnique() {
        return unique;
    }

    public boolean isGidValid(JSONObject jo) {

        // optString returns an empty string when gid is absent, so a message without a gid is
        // accepted.
        String gid = jo.optString("gid");
        String currGid = getGid();

        // For example, message gid "g1" is rejected only when the current gid is set and differs,
        // such as "g2"; an empty value on either side passes.
        return TextUtils.isEmpty(gid)
                || TextUtils.isEmpty(currGid) // 尚未设置当前 gid
                || TextUtils.equals(gid, currGid);
    }

    /**
     * 推送已收到回报
     */
    public void reportPush(String pid, Iterable<String> ids) {
        push.responsePush(pid, ids);
    }

    @Override
    protected void prepareBootstrapOptions(Bootstrap b) {
        super.prepareBootstrapOptions(b);
        // The timeout is read from ConnectionManager each time the bootstrap is prepared, so a
        // changed value applies to the next connect.
        b.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, ConnectionManager.getUaConnectTimeoutInMills());
    }

    /**
     * 从 ConnectionManager 取下一个用户连接地址
     */
    @Override
    public ConnSocketAddress getNextConnectAddr() {
        return ConnectionManager.getNextUaIp();
    }

    @Override
    public InkeProtocol create(UInt16 cmd) {
        InkeProtocol ret = super.create(cmd);
        // Overrides whatever mark the base create set, so every protocol built through a user
        // connection goes out with MARK_WITH_HEADER.
        ret.mark = Mark.MARK_WITH_HEADER;
        return ret;
    }

    /**
     * 返回当前用户的登陆状态
     */
    public boolean getLoginStatus() {
        return login.isLogin();
    }

    /**
     * 刷新用户连接上的 atom 信息
     */
    public void refreshAtomInfo() {
        login.refreshAtomInfo();
    }
}
