/*
 * Answers a server identity challenge on the connection. When a read protocol carries the server
 * crypto command, its JSON text is parsed into a request, a reply holding the connection's uid and
 * a signature from ConnectionManager is built, and the reply is sent back under the crypto
 * response command. Incoming crypto response messages are only logged. Any exception while
 * parsing, building or sending is logged and not passed on.
 */
package com.wellara.conn.core.handler.validate;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.ConnStateObserver;
import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.constant.Cmd;
import com.wellara.conn.core.util.ConnLog;
import com.wellara.conn.core.util.ConnUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidateIdentity implements ConnStateObserver {
    private static final String TAG = "Validate";
    private final InkeConnection conn;

    public ValidateIdentity(InkeConnection conn) {this.conn = conn;}

    @Override
    public void onChannelRead(InkeProtocol protocol) {
        // Constants sit on the left of equals, so a protocol with a null cmd matches neither
        // branch and is ignored.
        if (Cmd.SERVER_CRYPTO.equals(protocol.cmd)) {
            ConnLog.i(TAG, "服务端发起身份验证");
            responseValidate(protocol);
        } else if (Cmd.SERVER_CRYPTO_RESPONSE.equals(protocol.cmd)) {
            ConnLog.i(TAG, "接收到服务器身份验证结果: " + protocol);
        }
    }

    private void responseValidate(InkeProtocol protocol) {
        try {
            // A failed parse throws from checkState before anything is built, so the catch below
            // logs it and no reply is sent.
            JSONObject jsonBody = buildResponse(parseCryptoMessage(protocol));
            conn.send(Cmd.SERVER_CRYPTO_RESPONSE, jsonBody, new InkeConnection.Callback() {
                @Override
                public void onFail(int code, Throwable e) {ConnLog.e(TAG, "身份验证回执消息发送失败:" + code, e);}

                @Override
                public void onSuccess() {ConnLog.i(TAG, "身份验证回执消息发送成功");}
            });
        } catch (Exception e) {ConnLog.e(TAG, "responseValidate", e);}
    }


    private ValidateIdRequest parseCryptoMessage(InkeProtocol protocol) {
        final AtomicReference<ValidateIdRequest> ref = new AtomicReference<>(null);
        // parseJson may hand over several objects (an array or a bus_buf list); compareAndSet
        // keeps only the first non-null parse result and ignores the rest.
        ConnUtils.parseJson(protocol.text, json -> ref.compareAndSet(null, ValidateIdRequest.parse(json)));
        ValidateIdRequest request = ref.get();
        // Empty text never calls the handler, so ref stays null and this throws.
        ConnUtils.checkState(request != null, "解析crypto失败");
        return request;
    }

    private JSONObject buildResponse(ValidateIdRequest request) throws JSONException {
        final JSONObject json = new JSONObject();
        json.put("uid", conn.getUid().rawValue);
        json.put("sign", ConnectionManager.signValidateRequest(request));
        return json;
    }
}
