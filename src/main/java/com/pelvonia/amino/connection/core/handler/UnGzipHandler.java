/*
 * Inbound stage that gunzips message bodies, skipping empty bodies and commands listed in
 * noGzipCodes, and always passes the message on to the next handler.
 */
package com.pelvonia.amino.connection.core.handler;

import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.base.utils.zip.GZipUtils;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;
import com.pelvonia.amino.connection.core.utils.Strings;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.IOException;
import java.util.Set;

/**
 * 解压包体, noGzipCodes 中的命令不解压
 */
public class UnGzipHandler extends SimpleChannelInboundHandler {
    private final Set<UInt16> noGzipCodes;
    private final AminoConnection connection;

    public UnGzipHandler(AminoConnection connection, Set<UInt16> noGzipCodes) {
        this.noGzipCodes = noGzipCodes;
        this.connection = connection;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
        decompressMessage(ctx, (AminoProtocolMessage) msg);
    }

    protected void decompressMessage(final ChannelHandlerContext ctx, final AminoProtocolMessage message) throws Exception {
        //需要解压
        if (message != null && message.body != null && message.body.length != 0 && !noGzipCodes.contains(message.cmd)) {
            try {
                message.extra = GZipUtils.decompress(message.body);
                message.text = Strings.fromBytes(message.extra);
            } catch (IOException e) {
                e.printStackTrace();
                Logger.debug(true, "Gzip解压失败 ", e.getMessage(), message);
            }
        }
        // Forwarding happens for every message, decompressed or not, so later handlers see all
        // traffic.
        ctx.fireChannelRead(message);
    }
}
