/*
 * Builds the binary body of a subscribe, unsubscribe or resubscribe request. build() fills in the
 * live id and derives the topic from it. toBytes() writes the action code, then domain, group,
 * topic and live id, each as a UInt16 length followed by its bytes; domain and group keep their
 * fixed defaults.
 */
package com.wellara.conn.core.handler.subscribe;

import com.wellara.conn.core.uint.UInt16;
import com.wellara.conn.core.util.ConnUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

/**
 * 订阅、反订阅请求结构体。
 */
public final class Request {
    private String domain = "domain";
    private String group = "group";
    private String topic = "";
    private String liveid;

    public static Request build(String liveId) {
        Request request = new Request();
        request.liveid = liveId;
        // Example: live id "12345" gives topic "topic_45"; an id of two characters or fewer is
        // used whole, so "7" gives "topic_7".
        request.topic = "topic_" + getLast2Char(liveId);
        return request;
    }

    private static String getLast2Char(String str) {
        // A null live id fails here on length(), before any bytes are built.
        int len = str.length();
        return len > 2 ? str.substring(len - 2, len) : str;
    }

    static byte[] toBytes(UInt16 action, Request request) {
        byte[] domain = ConnUtils.str2Bytes(request.domain);
        UInt16 domainLen = UInt16.of(domain.length);

        byte[] group = ConnUtils.str2Bytes(request.group);
        UInt16 groupLen = UInt16.of(group.length);

        byte[] topic = ConnUtils.str2Bytes(request.topic);
        UInt16 topicLen = UInt16.of(topic.length);

        byte[] liveid = ConnUtils.str2Bytes(request.liveid);
        UInt16 liveLen = UInt16.of(liveid.length);

        // The capacity counts ten bytes for the action and the four length prefixes, plus the four
        // payloads; it is only the starting size of the buffer.
        int size = 8 + 2 + domainLen.intValue() + groupLen.intValue() + topicLen.intValue() + liveLen.intValue();
        ByteBuf buf = Unpooled.buffer(size);
        // Write order must match what Response.parse reads back after the status field: each
        // length comes immediately before its bytes.
        action.writeToByteBuf(buf);
        domainLen.writeToByteBuf(buf);
        buf.writeBytes(domain);
        groupLen.writeToByteBuf(buf);
        buf.writeBytes(group);
        topicLen.writeToByteBuf(buf);
        buf.writeBytes(topic);
        liveLen.writeToByteBuf(buf);
        buf.writeBytes(liveid);

        byte[] array = buf.array();
        buf.release();
        return array;
    }

    @Override
    public String toString() {
        return "SubscribeParams{" +
                "domain='" + domain + '\'' +
                ", group='" + group + '\'' +
                ", topic='" + topic + '\'' +
                ", liveid='" + liveid + '\'' +
                '}';
    }
}
