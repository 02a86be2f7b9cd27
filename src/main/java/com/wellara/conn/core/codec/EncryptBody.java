/*
 * Encrypts the outbound payload in place with the function given to the constructor, then passes
 * the message on unchanged otherwise. It only has an effect if it sees the message before Encoder
 * serialises it.
 */
package com.wellara.conn.core.codec;

import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.Function1;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

/**
 * Encrypts an outbound body (or its text, when the body is empty) with the handshake's key.
 */
public class EncryptBody extends ChannelOutboundHandlerAdapter implements InkeNettyHandler {

    private final InkeConnection conn;
    private final Function1<byte[], byte[]> encrypt;

    public EncryptBody(InkeConnection conn, Function1<byte[], byte[]> encrypt) {
        this.conn = conn;
        this.encrypt = encrypt;
    }

    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof InkeProtocol) {
            InkeProtocol protocol = (InkeProtocol) msg;
            // When body is empty the text's bytes are encrypted and stored in body, so Encoder
            // then sends the encrypted body and ignores text.
            byte[] plain = ConnUtils.isArrayEmpty(protocol.body) ? ConnUtils.str2Bytes(protocol.text) : protocol.body;
            // Nothing to encrypt leaves body as it was.
            if (!ConnUtils.isArrayEmpty(plain)) {
                protocol.body = encrypt.call(plain);
            }
        }
        ctx.write(msg, promise);
    }
}
