/*
 * Decodes a subscribe reply body from a byte array. It reads a UInt16 status, then domain, group,
 * topic and live id, each as a UInt16 length followed by that many bytes. After the leading field,
 * this is the same order in which Request writes its fields; Subscribe uses the result only for
 * logging.
 */
package com.wellara.conn.core.handler.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 订阅、反订阅 响应结构体。
 */
public final class Response {
    public UInt16 stat;
    private UInt16 domain_len;
    public String domain;
    private UInt16 group_len;
    public String group;
    private UInt16 topic_len;
    public String topic;
    private UInt16 liveid_len;
    public String liveid;

    @Override
    public String toString() {
        return "SubscribeResponse{" +
                "stat=" + stat +
                ", domain_len=" + domain_len +
                ", domain='" + domain + '\'' +
                ", group_len=" + group_len +
                ", group='" + group + '\'' +
                ", topic_len=" + topic_len +
                ", topic='" + topic + '\'' +
                ", liveid_len=" + liveid_len +
                ", liveid='" + liveid + '\'' +
                '}';
    }

    static Response parse(byte[] bytes) {
        Response response = new Response();

        // The input is copied into a fresh buffer so reads advance its own index; a body shorter
        // than the lengths it declares makes a read throw.
        ByteBuf buf = Unpooled.copiedBuffer(bytes);
        response.stat = UInt16.readFromByteBuf(buf);
        response.domain_len = UInt16.readFromByteBuf(buf);
        response.domain = readString(buf, response.domain_len);
        response.group_len = UInt16.readFromByteBuf(buf);
        response.group = readString(buf, response.group_len);
        response.topic_len = UInt16.readFromByteBuf(buf);
        response.topic = readString(buf, response.topic_len);
        response.liveid_len = UInt16.readFromByteBuf(buf);
        response.liveid = readString(buf, response.liveid_len);
        return response;
    }

    private static String readString(ByteBuf buf, UInt16 size) {
        ByteBuf tmpBuf = Unpooled.buffer(size.intValue());
        // readBytes fills tmpBuf until it has no writable room left, so exactly size bytes are
        // taken from buf; a size of zero gives an empty string.
        buf.readBytes(tmpBuf);
        byte[] array = tmpBuf.array();
        tmpBuf.release();
        return ConnUtils.bytes2Str(array);
    }
}
