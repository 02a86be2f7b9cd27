package com.wellara.conn.core.codec;

import com.wellara.conn.core.InkeConnection;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.util.ConnUtils;
import com.wellara.conn.core.util.Function1;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Decrypts an inbound body with the handshake's key and keeps the result as text. Before the key
 * is agreed the function returns the bytes unchanged.
 */
public class DecryptBody extends ChannelInboundHandlerAdapter implements InkeNettyHandler {

    private final InkeConnection conn;
    private final Function1<byte[], byte[]> decrypt;

    public DecryptBody(InkeConnection conn, Function1<byte[], byte[]> decrypt) {
        this.conn = conn;
        this.decrypt = decrypt;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof InkeProtocol) {
            InkeProtocol protocol = (InkeProtocol) msg;
            if (!ConnUtils.isArrayEmpty(protocol.body)) {
                protocol.body = decrypt.call(protocol.body);
                protocol.text = ConnUtils.bytes2Str(protocol.body);
            }
        }
        ctx.fireChannelRead(msg);
    }
}
