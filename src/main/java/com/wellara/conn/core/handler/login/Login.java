/*
 * Drives the login exchange over an InkeConnection. login() sends the atom info under Cmd.LOGIN
 * and starts a timeout, and onChannelRead routes the LOGIN reply to onLoginResponse. That method
 * cancels the timeout, then either records success and the gid or schedules another login()
 * through the backoff, and fires a LoginResultEvent. refreshAtomInfo() resends the atom info under
 * the same command and sets a flag, so the next LOGIN reply is consumed without any of that; a
 * RE_HANDSHAKE rescode on any other command sets isReload so the next login() adds is_reload. The
 * volatile flags are read and written from callers, the read path and executor tasks.
 */
package com.wellara.conn.core.handler.login;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.constant.ResCode;
import com.wellara.conn.core.time.Backoff;
import com.wellara.conn.core.time.Timeout;
import com.wellara.conn.core.time.TimeoutEvent;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Login implements ConnStateObserver {

    private static final String TAG = "Login";
    private final InkeConnection conn;
    private final Backoff retry = new Backoff(400, 1.5F, 2000);//登录重连退避策略
    private final Timeout timeout = new Timeout(
            ConnectionManager.executorService(),
            ConnectionManager.getLoginTimeoutInMills(),
            TimeUnit.MILLISECONDS);
    private volatile boolean isLoginSuccess;
    /**
     * Start of the current attempt; login() overwrites it on every call, including backoff
     * retries, so the cost in LoginResultEvent covers only the latest attempt.
     */
    private volatile long loginStartTime = ConnUtils.nowInMills();

    /**
     * isReload = true时，login的atom-info中需要设置is_reload=true，启用reload流程。
     * 在碰到RE_HANDSHAKE时设置为true
     * 在登录请求中标记后设置为false
     */
    private volatile boolean isReload = false;
    private volatile boolean isRefreshAtomInfo = false;


    public Login(InkeConnection conn) {
        this.conn = conn;
    }

    /**
     * 发送登录请求
     */
    public void login() {
        // Clearing the refresh flag means this login's reply is the one handled in onLoginResponse
        // rather than being dropped as a refresh reply.
        isRefreshAtomInfo = false;
        loginStartTime = ConnUtils.nowInMills();
        JSONObject atomInfo = ConnectionManager.getAtomInfo();
        if (isReload) {
            markReload(atomInfo);
            isReload = false;
        }

        conn.send(Cmd.LOGIN, atomInfo, new InkeConnection.Callback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                ConnLog.e(TAG, "login send failed", cause);
            }

            @Override
            public void onSuccess() {
                ConnLog.i(TAG, "login send success");
            }
        });

        // 启动发送登录请求超时检测
        timeout.startCheck(() -> {
            // When the check fires, the timeout is only reported as a user event on the
            // connection; no retry is scheduled from here.
            TimeoutEvent timeoutEvent = new TimeoutEvent(1, timeout.getTimeoutInMills());
            conn.fireUserEvent(timeoutEvent);
        });
    }

    /**
     * 刷新AtomInfo
     * 注意：这种情况下，不需要reset 退避算法的计数
     */
    public void refreshAtomInfo() {
        // Set before sending because the reply arrives as Cmd.LOGIN like a real login reply, and
        // onLoginResponse drops it by this flag; no timeout is started and the backoff count is
        // left as it is.
        isRefreshAtomInfo = true;
        JSONObject atomInfo = ConnectionManager.getAtomInfo();
        conn.send(Cmd.LOGIN, atomInfo, new InkeConnection.Callback() {
            @Override
            public void onFail(int errorCode, Throwable cause) {
                // A failed send brings no reply, so the flag is cleared to keep the next genuine
                // login reply from being discarded.
                isRefreshAtomInfo = false;
                ConnLog.e(TAG, "refreshAtomInfo send failed", cause);
            }

            @Override
            public void onSuccess() {
                ConnLog.i(TAG, "refreshAtomInfo send success");
            }
        });
    }

    private void markReload(JSONObject atomInfo) {
        try {
            atomInfo.put("is_reload", true);
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked so login() needs no throws clause.
            throw new RuntimeException("impossible", e);
        }
    }

    @Override
    public void onChannelRead(InkeProtocol protocol) {
        if (Cmd.LOGIN.equals(protocol.cmd)) {
            onLoginResponse(protocol);
        } else {
            if (protocol.rescode.equals(ResCode.RE_HANDSHAKE)){
                isReload = true;
            }
        }
    }

    private void onLoginResponse(InkeProtocol protocol) {
        ConnLog.i(TAG, "login response: " + protocol);
        // A reply to refreshAtomInfo() leaves the timeout, login state and backoff untouched and
        // fires no event.
        if (isRefreshAtomInfo) {
            isRefreshAtomInfo = false;
            return;
        }

        // Only a success resets the backoff, so repeated failure replies wait longer each time.
        timeout.cancel();

        if (ConnUtils.isSuccess(protocol)) {
            retry.reset();
            isLoginSuccess = true;
            parseAndSaveGid(protocol);
        } else {
            ConnLog.w(TAG, "login failed, reLogin");
            reLogin();
        }

        long loginCost = ConnUtils.nowInMills() - loginStartTime;
        // Success in the event is the rescode compared with ResCode.SUCCESS, worked out separately
        // from the ConnUtils.isSuccess check above.
        conn.fireUserEvent(new LoginResultEvent(ResCode.SUCCESS.equals(protocol.rescode), protocol.rescode, loginCost));
    }

    private void reLogin() {
        //登录失败采取重连策略。
        retry.retry(ConnectionManager.executorService(), this::login);
    }

    private void parseAndSaveGid(InkeProtocol protocol) {
        ConnUtils.parseJson(protocol.text, jsonObject -> {
            String gid = jsonObject.optString("gid");
            ConnLog.i(TAG, "login result, gid: " + gid + ", retCode: " + jsonObject.optInt("retcode"));
            conn.setGid(gid);
        });
    }

    /**
     * 是否登录成功。
     *
     * @return true 登录成功
     */
    public boolean isLogin() {
        return isLoginSuccess;
    }

    @Override
    public void onChannelInActive() {
        // Only the flag is cleared here; a scheduled retry or a running timeout keeps going,
        // unlike in onShutdown.
        isLoginSuccess = false;
    }

    @Override
    public void onShutdown() {
        isLoginSuccess = false;
        retry.cancelRetry();
        timeout.cancel();
    }


}
