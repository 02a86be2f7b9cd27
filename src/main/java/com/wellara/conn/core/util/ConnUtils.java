/*
 * Static helpers for the connection layer: precondition checks, JSON dispatch, sequence numbers,
 * random strings and client ids, MD5 hashing, Netty channel teardown, charset conversion and
 * network status. Two pieces of state are shared, the seq counter and the client id cache; the
 * methods that touch them are synchronized static methods, so both are guarded by the class lock.
 * Strict mode from ConnectionManager changes parseJson from logging malformed input to throwing.
 */
package com.wellara.conn.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.wellara.conn.ConnectionManager;
import com.wellara.conn.core.InkeProtocol;
import com.wellara.conn.core.codec.InkeNettyHandler;
import com.wellara.conn.core.constant.ResCode;
import com.wellara.conn.core.uint.UInt16;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.io.Closeable;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xin.banana.base.Consumer;

@SuppressWarnings("WeakerAccess")
public class ConnUtils {
    private static final Random RANDOM = new Random();
    private static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz";

    private ConnUtils() {}

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkState(boolean v) {
        if (!v) throw new IllegalStateException();
    }

    /**
     * 校验表达式，当表达式结果为false时抛出异常
     *
     * @param v     表达式结果
     * @param error 错误信息
     */
    public static void checkState(boolean v, String error) {
        if (!v) throw new IllegalStateException(error);
    }

    /**
     * 判断一个Channel是否可用
     *
     * @return true for channel is valid, otherwise false
     */
    public static boolean isChannelActive(ChannelHandlerContext ctx) {
        return ctx != null && ctx.channel().isActive();
    }

    /**
     * 集合迭代器
     *
     * @param iterable the original collection
     * @param consumer consumer
     * @param <T>      类型
     */
    public static <T> void foreach(Iterable<? extends T> iterable, Consumer<T> consumer) {
        for (T t : iterable)
            consumer.accept(t);
    }

    /**
     * 解析JSON
     *
     * @param dataStr 原始数据
     * @param handler 接收解析后的结果
     */
    public static void parseJson(String dataStr, Consumer<JSONObject> handler) {
        // Null or empty text returns without calling the handler at all.
        if (TextUtils.isEmpty(dataStr)) return;
        if (ConnectionManager.isStrictMode()) {
            // Text not starting with [ or { throws IllegalStateException here in strict mode;
            // otherwise it reaches the JSONObject branch, fails there and is only logged.
            checkState(dataStr.startsWith("[") || dataStr.startsWith("{"));
        }
        try {
            // A top-level array is split, so "[{..},{..}]" calls the handler twice, once per
            // element.
            if (dataStr.startsWith("[")) {
                dispatchArray(handler, new JSONArray(dataStr));
            } else {
                JSONObject json = new JSONObject(dataStr);
                // An object carrying a bus_buf array is unwrapped: each element is delivered and
                // the wrapper itself is not. Without bus_buf the whole object is delivered once.
                JSONArray ary = json.optJSONArray("bus_buf");
                if (ary != null) {
                    dispatchArray(handler, ary);
                } else {
                    handler.accept(json);
                }
            }

        } catch (JSONException e) {
            ConnLog.e("MsgCenter", "parseJson", e);
            // If an array element is not an object, the elements before it have already been
            // delivered when this runs.
            if (ConnectionManager.isStrictMode()) throw new RuntimeException("impossible", e);
        }
    }

    private static void dispatchArray(Consumer<JSONObject> handler, JSONArray ary) throws JSONException {
        for (int i = 0, size = ary.length(); i < size; i++) {
            // getJSONObject throws JSONException for a non-object element, which ends the loop.
            handler.accept(ary.getJSONObject(i));
        }
    }


    /*IMPORTANT: 这里需要保证seq >= 0 */
    @SuppressWarnings("SynchronizeOnNonFinalField")
    static int seq;

    /**
     * 获取连接的序号
     *
     * @return the seq of connection
     */
    public static synchronized UInt16 genSeq() {
        // seq++ past Integer.MAX_VALUE wraps negative and is reset to 0. The modulo keeps results
        // in 0..65534, so 65535 itself never appears; seq 65535 yields 0. The first call returns
        // 1.
        seq++;
        if (seq < 0) {seq = 0;}
        return UInt16.of(seq % 65535);
    }


    public static long nowInMills() {
        // Time since boot, unaffected by wall-clock changes, so it suits measuring intervals.
        return SystemClock.elapsedRealtime();
    }

    /**
     * 产生指定长度的随机字符串
     *
     * @param len 长度
     * @return 产生的随机字符串
     */
    public static String genRandomStr(int len) {
        StringBuilder s = new StringBuilder(len);
        // Only lowercase a to z; len 0 gives an empty string, and a negative len makes the
        // StringBuilder constructor throw.
        for (int i = 0; i < len; i++) {
            s.append(ALPHABET.charAt(RANDOM.nextInt(ALPHABET.length())));
        }
        return s.toString();
    }

    public static String md5(String s) {
        // getBytes uses the platform default charset, not InkeProtocol.ENCODING.
        return Hex.encodeHexString(getMd5Digest().digest(s.getBytes()));
    }

    private static MessageDigest getMd5Digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void cancelFuture(Future<?> future) {
        // A null or already finished future is ignored; cancel(true) may interrupt a running task.
        if (future == null || future.isDone()) {
            return;
        }
        future.cancel(true);
    }

    public static void closeChannel(ChannelFuture future, String tag) {
        Channel channel = future.channel();
        if (channel == null) {
            return;
        }
        // The InkeNettyHandler instances are removed before disconnect and close, so they are no
        // longer in the pipeline when those calls run. Both results are only logged,
        // asynchronously, by listeners.
        clearPipeline(channel.pipeline());

        try {
            channel.disconnect().addListener(f -> ConnLog.d(tag, "disconnect future finish: " + f));
            channel.close().addListener(f -> ConnLog.d(tag, "close future finish:" + f));

        } catch (Exception e) {
            e.printStackTrace();
            ConnLog.e(tag, "closeChannel", e);
        }

    }

    public static void clearPipeline(ChannelPipeline pipeline) {
        if (pipeline == null) {
            return;
        }
        // Only handlers of type InkeNettyHandler are removed; others stay in the pipeline.
        for (String name : pipeline.names()) {
            if (pipeline.get(name) instanceof InkeNettyHandler) {
                pipeline.remove(name);
            }
        }
    }

    /**
     * 产生随机数
     *
     * @param min min (inclusive)
     * @param max max (exclusive)
     * @return result between [min, max)
     */
    public static int randInt(int min, int max) {
        checkArgument(min >= 0);
        checkArgument(max > 0);
        checkArgument(max > min);
        // randInt(3, 7) returns 3 + nextInt(4), one of 3, 4, 5 or 6.
        return min + new Random().nextInt(max - min);
    }

    @SuppressWarnings("CharsetObjectCanBeUsed")
    public static byte[] str2Bytes(String s) {
        return s.getBytes(InkeProtocol.ENCODING);
    }

    public static String bytes2Str(byte[] bs) {
        return new String(bs, InkeProtocol.ENCODING);
    }

    public static boolean isArrayEmpty(byte[] bs) {
        return bs == null || bs.length <= 0;
    }

    /**
     * 判断是否为成功响应
     *
     * @param protocol 响应
     * @return true 表示成功， false表示失败
     */
    public static boolean isSuccess(InkeProtocol protocol) {
        return protocol.rescode.equals(ResCode.SUCCESS);
    }

    /**
     * Cache of one client id per source, read and filled only under the class lock.
     */
    private static final SparseArray<String> sClientIdMap = new SparseArray<>();

    public static synchronized String getClientId(int source) {
        String id = sClientIdMap.get(source);
        // The same source gets the same id for the life of the process.
        if (id != null) return id;
        StringBuilder sb = new StringBuilder();
        // The id joins wall time, time since boot, the source and a random int, for example
        // "<millis>#<elapsed>@2$<random>" for source 2.
        sb.append(System.currentTimeMillis())
                .append("#").append(SystemClock.elapsedRealtime())
                .append("@").append(source)
                .append("$").append(new Random().nextInt());

        String clientId = sb.toString();
        sClientIdMap.put(source, clientId);
        return clientId;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) ConnectionManager.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        if (manager == null) {
            return false;
        }

        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // No active network, or one not connected, gives false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            // ignored
        }
    }
}
