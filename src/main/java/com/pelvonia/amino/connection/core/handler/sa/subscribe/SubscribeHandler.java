/*
 * Subscribes the client to a topic as soon as the channel becomes active, and reports a successful
 * subscription to the rest of the pipeline. Outgoing requests are built from SubscribeParams using
 * the current value of the domain supplier. Each is encoded as a binary body: a two-byte head
 * followed by four length-prefixed strings, where the head tells a subscribe request from a
 * refresh. Inbound sync replies with a success code are parsed into SubscribeResponse and
 * announced through a SubscribeSuccessEvent user event, and every inbound message is forwarded.
 */
package com.pelvonia.amino.connection.core.handler.sa.subscribe;

import androidx.annotation.NonNull;

import com.pelvonia.amino.base.utils.guava.Supplier;
import com.pelvonia.amino.connection.core.AminoConnection;
import com.pelvonia.amino.connection.core.AminoHandler;
import com.pelvonia.amino.connection.core.primitives.UInt16;
import com.pelvonia.amino.connection.core.primitives.UInt32;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolConstants;
import com.pelvonia.amino.connection.core.protocol.AminoProtocolMessage;
import com.pelvonia.amino.connection.core.utils.Strings;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

@AminoHandler
public class SubscribeHandler extends SimpleChannelInboundHandler<AminoProtocolMessage> {

    private static final String logTag = "SubscribeHandler";

    private final AminoConnection connection;
    private final UInt32 clientId;
    private final Supplier<String> domainSupplier;

    public SubscribeHandler(AminoConnection connection, UInt32 clientId, Supplier<String> domainSupplier) {
        super(AminoProtocolMessage.class);
        this.connection = connection;
        this.clientId = clientId;
        this.domainSupplier = domainSupplier;
    }

    /**
     * Calls super first so the active event reaches later handlers, then writes the subscribe
     * request on the newly active channel.
     */
    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        super.channelActive(context);
        sendSubscribe(context);
    }

    @Override
    protected void channelRead0(final ChannelHandlerContext context, final AminoProtocolMessage message) throws Exception {
        // Only a cmdSyncReply carrying resSuccess counts as a subscription answer; other messages
        // are just forwarded.
        if (message.cmd.equals(AminoProtocolConstants.Cmd.cmdSyncReply)) {
            if (message.resCode.equals(AminoProtocolConstants.ResCode.resSuccess)) {
                // A body shorter than its length prefixes declare makes Netty's readBytes throw
                // IndexOutOfBoundsException, and then no success event fires.
                SubscribeResponse.parse(message.body);
                context.fireUserEventTriggered(new SubscribeSuccessEvent());
            }
        }
        context.fireChannelRead(message);
    }

    public void sendSubscribe(ChannelHandlerContext context) {
        SubscribeParams params = SubscribeParams.create(domainSupplier.get());
        context.writeAndFlush(buildMessage(subscribeHead));
    }

    /**
     * The supplier is queried again here, so the body reflects the domain at build time, and each
     * call takes a fresh sequence number from the connection.
     */
    @NonNull
    private AminoProtocolMessage buildMessage(UInt16 head) {
        AminoProtocolMessage message = new AminoProtocolMessage();
        message.basic = AminoProtocolConstants.Basic.basicOff;
        message.cmd = AminoProtocolConstants.Cmd.cmdSyncReply;
        message.resCode = AminoProtocolConstants.ResCode.resOk;
        message.uid = clientId;
        message.seq = connection.nextSequence();
        message.body = encodeParams(head, SubscribeParams.create(domainSupplier.get()));
        return message;
    }

    public void sendRefresh(ChannelHandlerContext context) {
        SubscribeParams params = SubscribeParams.create(domainSupplier.get());
        context.writeAndFlush(buildMessage(refreshHead));
    }


    private static final UInt16 subscribeHead = UInt16.valueOf(0x100);
    private static final UInt16 refreshHead = UInt16.valueOf(0x200);

    /**
     * After the head, fields are written in the fixed order domain key, group key, topic, source
     * domain, each as a UInt16 byte count followed by the bytes. The capacity reserves two bytes
     * for the head and for each prefix: with byte lengths 6, 5, 8 and 5 it is 2 + 4×2 + 24 = 34.
     */
    private static byte[] encodeParams(UInt16 head, SubscribeParams params) {
        final byte[] domainKeyBytes = Strings.toBytes(params.domainKey);
        final UInt16 domainKeyLen = UInt16.valueOf(domainKeyBytes.length);

        final byte[] groupKeyBytes = Strings.toBytes(params.groupKey);
        final UInt16 groupKeyLen = UInt16.valueOf(groupKeyBytes.length);

        final byte[] topicBytes = Strings.toBytes(params.topic);
        final UInt16 topicLen = UInt16.valueOf(topicBytes.length);

        final byte[] sourceDomainBytes = Strings.toBytes(params.sourceDomain);
        final UInt16 sourceDomainLen = UInt16.valueOf(sourceDomainBytes.length);

        final ByteBuf buffer =
                Unpooled.buffer(2 + 2 + domainKeyLen.intValue() + 2 + groupKeyLen.intValue() + 2 + topicLen.intValue() + 2 + sourceDomainLen.intValue());

        head.write(buffer);

        domainKeyLen.write(buffer);
        buffer.writeBytes(domainKeyBytes);

        groupKeyLen.write(buffer);
        buffer.writeBytes(groupKeyBytes);

        topicLen.write(buffer);
        buffer.writeBytes(topicBytes);

        sourceDomainLen.write(buffer);
        buffer.writeBytes(sourceDomainBytes);

        // buffer.array() returns the heap buffer's backing array, whose size is the capacity
        // computed above.
        final byte[] bytes = buffer.array();
        buffer.release();
        return bytes;
    }

    /**
     * Holds a decoded sync reply: a status word followed by four length-prefixed strings, each
     * length kept next to its text.
     */
    static final class SubscribeResponse {
        UInt16 stat;
        UInt16 domainLen;
        String domain;
        UInt16 groupLen;
        String group;
        UInt16 topicLen;
        String topic;
        UInt16 liveIdLen; //liveid
        String liveId;

        @Override
        public String toString() {
            return "SubscribeResponse{" +
                    "stat=" + stat +
                    ", domain_len=" + domainLen +
                    ", domain='" + domain + '\'' +
                    ", group_len=" + groupLen +
                    ", group='" + group + '\'' +
                    ", topic_len=" + topicLen +
                    ", topic='" + topic + '\'' +
                    ", liveid_len=" + liveIdLen +
                    ", liveid='" + liveId + '\'' +
                    '}';
        }

        /**
         * Fields are read in the order the layout defines, and reading works on a copy, so the
         * message body array is left untouched.
         */
        static SubscribeResponse parse(byte[] bytes) {
            final SubscribeResponse response = new SubscribeResponse();
            final ByteBuf msgBuf = Unpooled.copiedBuffer(bytes);

            // 读取stat
            response.stat = UInt16.read(msgBuf);

            // 读取domain
            response.domainLen = UInt16.read(msgBuf);
            response.domain = readString(msgBuf, response.domainLen);

            // 读取group
            response.groupLen = UInt16.read(msgBuf);
            response.group = readString(msgBuf, response.groupLen);

            // 读取topic
            response.topicLen = UInt16.read(msgBuf);
            response.topic = readString(msgBuf, response.topicLen);

            // 读取liveid
            response.liveIdLen = UInt16.read(msgBuf);
            response.liveId = readString(msgBuf, response.liveIdLen);
            return response;
        }

        /**
         * Reads exactly length bytes. readBytes into a buffer copies as many bytes as that buffer
         * can still take, which here is its full capacity. A length of zero gives an empty byte
         * array.
         */
        private static String readString(ByteBuf msgBuf, UInt16 length) {
            final ByteBuf buf = Unpooled.buffer(length.intValue());
            msgBuf.readBytes(buf);
            final byte[] bytes = buf.array();
            buf.release();
            return Strings.fromBytes(bytes);
        }
    }
}
