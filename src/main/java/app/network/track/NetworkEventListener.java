/*
 * Times each phase of one OkHttp call and fills a NetworkLogModel with request details,
 * millisecond costs, byte counts, status or error code. OkHttp builds one listener per call
 * through FACTORY, then invokes the overridden callbacks in phase order: call, DNS, connect, TLS,
 * request, response, end. Each callback stamps System.nanoTime() into a field. Later callbacks
 * subtract earlier stamps, so a phase that never fired leaves its stamp at 0. callEnd or
 * callFailed computes the overall cost and queues the model in the NetworkLogCache singleton,
 * except for requests whose path is "/log/upload".
 */
package app.network.track;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.network.track.cache.NetworkLogCache;
import app.network.track.exid.ExidGenerator;

import com.quavatro.cyvozo.network.quality.track.NetworkLogModel;
import com.quavatro.cyvozo.tracker.TrackerConfig;
import com.quavatro.cyvozo.tracker.Trackers;

import java.io.IOException;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class NetworkEventListener extends EventListener {

    /**
     * The shared AtomicLong hands out ids 1, 2, 3 and so on, with no duplicates even when calls
     * are created on several threads at once.
     */
    public final static EventListener.Factory FACTORY = new EventListener.Factory() {
        public final AtomicLong nextCallId = new AtomicLong(1L);

        @Override
        public EventListener create(Call call) {
            long callId = nextCallId.getAndIncrement();
            return new NetworkEventListener(callId, call.request().url(), System.nanoTime());
        }
    };

    public Uri uri;

    public long createdNanos; //请求创建的时间

    //各关键时间点
    public long callStartNanos;
    public long callEndNanos;
    public long callFailedNanos;

    public long connectStartNanos;
    public long connectEndNanos;
    public long connectFailedNanos;

    public long dnsStartNanos;
    public long dnsEndNanos;

    public long secureConnectStartNanos;
    public long secureConnectEndNanos;

    public long requestHeadersStartNanos;
    public long requestBodyEndNanos;

    public long responseHeadersStartNanos;
    public long responseBodyEndNanos;

    /**
     * Set only in connectStart. It tells the cost and block calculations that the connect stamps
     * are real rather than 0, which is the case when a pooled connection is reused.
     */
    public boolean connectAttempted;

    /**
     * Each listener owns its own model, and the final callback hands that object to the cache.
     */
    public NetworkLogModel logModel;

    /**
     * createdNanos comes from the factory at creation, so the request info, including fetchStart,
     * is filled in before any callback runs.
     */
    public NetworkEventListener(long callId, HttpUrl httpUrl, long createdNanos) {
        super();
        this.createdNanos = createdNanos;
        logModel = new NetworkLogModel();
        uri = Uri.parse(httpUrl.toString());
        fillRequestInfo();
    }

    /**
     * 错误码定义
     * 1001:请求取消 1002:socket异常 1003:连接超时 1004:主机名未解析 1005:协议错误 1006:端口不可达 1007:路由不可达 1008:URL格式无效 1009:重试错误
     * 1010:连接异常 1011:端口绑定异常 1012:无效响应 1013:权限拒绝
     */
    public final void recordErrorCode(IOException e) {
        // ConnectException, PortUnreachableException, NoRouteToHostException and BindException all
        // extend SocketException. They must be tested before the SocketException branch, or they
        // would all be recorded as 1002.
        if (e instanceof ConnectException) {
            logModel.respCode = String.valueOf(1010);
        } else if (e instanceof SocketTimeoutException) {
            logModel.respCode = String.valueOf(1003);
        } else if (e instanceof UnknownHostException) {
            logModel.respCode = String.valueOf(1004);
        } else if (e instanceof ProtocolException) {
            logModel.respCode = String.valueOf(1005);
        } else if (e instanceof PortUnreachableException) {
            logModel.respCode = String.valueOf(1006);
        } else if (e instanceof NoRouteToHostException) {
            logModel.respCode = String.valueOf(1007);
        } else if (e instanceof MalformedURLException) {
            logModel.respCode = String.valueOf(1008);
        } else if (e instanceof HttpRetryException) {
            logModel.respCode = String.valueOf(1009);
        } else if (e instanceof BindException) {
            logModel.respCode = String.valueOf(1011);
        } else if (e instanceof SocketException) {
            logModel.respCode = String.valueOf(1002);
        } else if (e != null) {
            String msg = e.getMessage();
            if (!TextUtils.isEmpty(msg) && msg.contains("Canceled"))
                logModel.respCode = String.valueOf(1001);
            else if (!TextUtils.isEmpty(msg) && msg.contains("Invalid Response")) { // 无效响应
                logModel.respCode = String.valueOf(1012);
            } else if (!TextUtils.isEmpty(msg) && msg.contains("Permission Denied Response")) {
                logModel.respCode = String.valueOf(1013);
            }

        }
    }

    /**
     * fetchStart holds a nanoTime reading, which only has meaning relative to other stamps of the
     * same call, not as a wall-clock time.
     */
    public final void fillRequestInfo() {
        logModel.fetchStart = String.valueOf(createdNanos);
        logModel.reqHost = uri.getHost();
        logModel.reqPath = uri.getPath();
        logModel.reqScheme = uri.getScheme();
    }

    /**
     * 调试事件
     */
    public final void logDebugEvent(String tag) {
        // Only the two final events pass this filter, compared without case, and only when a
        // debuggable tracker config exists. tag must not be null.
        if (tag.equalsIgnoreCase("callEnd") || tag.equalsIgnoreCase("callFailed")) {
            TrackerConfig config = Trackers.getInstance().getTrackerConfig();
            if (config != null && config.isDebuggable()) {
                String log = "Network info: " + logModel.toString();
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // 需要上报的事件
        callEndNanos = System.nanoTime();
        // The cost start depends on the path the call took. With a new connection and a DNS lookup
        // it starts at dnsStart; with a new connection and no lookup it starts at connectStart;
        // with a reused connection it starts at the request headers. Example: dnsStart at
        // 5,000,000 ns and callEnd at 125,500,000 ns gives cost "120.5".
        if (connectAttempted) {
            if (!TextUtils.isEmpty(logModel.dns)) {
                logModel.cost = String.valueOf(((callEndNanos - dnsStartNanos) / 1000000.0));
            } else {
                logModel.cost = String.valueOf(((callEndNanos - connectStartNanos) / 1000000.0));
            }
        } else {
            logModel.cost = String.valueOf(((callEndNanos - requestHeadersStartNanos) / 1000000.0));
        }
        logModel.ucost = logModel.cost;
        logModel.total = String.valueOf(((callEndNanos - callStartNanos) / 1000000.0));
        // Models for "/log/upload" requests are not queued after this point, so the cache's own
        // upload traffic is not logged back into the cache.
        logDebugEvent("callEnd");
        // 上报数据
        if (!TextUtils.equals(logModel.reqPath, "/log/upload"))
            NetworkLogCache.getInstance().addLog(logModel);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordErrorCode(ioe);
        // 需要上报的事件 request 失败时会回调
        callFailedNanos = System.nanoTime();
        // Uses the same cost rules as callEnd. The exception is first mapped to respCode by
        // recordErrorCode.
        if (connectAttempted) {
            if (!TextUtils.isEmpty(logModel.dns)) {
                logModel.cost = String.valueOf(((callFailedNanos - dnsStartNanos) / 1000000.0));
            } else {
                logModel.cost = String.valueOf(((callFailedNanos - connectStartNanos) / 1000000.0));
            }
        } else {
            // If the call fails before any headers are written, requestHeadersStartNanos is still
            // 0. Falling back to callStartNanos keeps the cost from becoming a raw clock reading.
            long costStartNanos = requestHeadersStartNanos != 0 ? requestHeadersStartNanos : callStartNanos;
            logModel.cost = String.valueOf(((callFailedNanos - costStartNanos) / 1000000.0));
        }
        logModel.ucost = logModel.cost;
        logModel.total = String.valueOf(((callFailedNanos - callStartNanos) / 1000000.0));
        logDebugEvent("callFailed");
        // 上报数据
        if (!TextUtils.equals(logModel.reqPath, "/log/upload"))
            NetworkLogCache.getInstance().addLog(logModel);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        callStartNanos = System.nanoTime();
        // callStartNanos is stamped here first, because task, total and the fallback cost all
        // subtract it.
        logModel.reqMethod = call.request().method();
        logDebugEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        connectEndNanos = System.nanoTime();
        // Covers TCP plus any TLS time, since secureConnect events fall between connectStart and
        // connectEnd.
        logModel.connect = formatCost((connectEndNanos - connectStartNanos));
        logDebugEvent("connectEnd");
    }

    public final String formatCost(long nanos) {
        try {
            // Three decimals of milliseconds, for example 1,234,567 ns gives "1.235". Locale.CHINA
            // keeps a dot as the decimal separator. Any formatting exception yields "0".
            return String.format(Locale.CHINA, "%.3f", nanos / 1000000.0);
        } catch (Exception e) {
        }
        return "0";
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordErrorCode(ioe);
        connectFailedNanos = System.nanoTime();
        // On a failed attempt, connect holds the time until failure. A later attempt on the same
        // call overwrites it.
        logModel.connect = formatCost((connectFailedNanos - connectStartNanos));
        logDebugEvent("connectFailed");
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        connectStartNanos = System.nanoTime();
        // dnsStart has already set task when a lookup happened, so this fills it only when the
        // connect began without DNS.
        if (TextUtils.isEmpty(logModel.task)) {
            logModel.task = formatCost((connectStartNanos - callStartNanos));
        }
        connectAttempted = true;
        // Marks that a fresh connection is being opened for this call.
        logModel.conReused = "0";
        logDebugEvent("connectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        long requestStart = System.nanoTime();

        try {
            // The cast and lookup can throw, for example when the socket has no InetSocketAddress.
            // That leaves ip unset without failing the call.
            logModel.ip = ((InetSocketAddress) connection.socket().getRemoteSocketAddress()).getAddress().getHostAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logDebugEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        long requestStart = System.nanoTime();
        logDebugEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        dnsEndNanos = System.nanoTime();
        // dnsStartNanos is set in dnsStart, which OkHttp fires before this, so the difference is
        // the lookup time.
        logModel.dns = formatCost(dnsEndNanos - dnsStartNanos);
        logDebugEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        dnsStartNanos = System.nanoTime();
        // Overwritten without a check, so task always reflects the wait before the lookup when one
        // occurs.
        logModel.task = formatCost(dnsStartNanos - callStartNanos);
        logDebugEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        requestBodyEndNanos = System.nanoTime();
        // Measured from the start of the request headers, so this covers writing both the headers
        // and the body.
        logModel.reqCost = formatCost(requestBodyEndNanos - requestHeadersStartNanos);
        logModel.totalBytesSent = String.valueOf(byteCount);
        logDebugEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        long requestStart = System.nanoTime();
        logDebugEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        long requestStart = System.nanoTime();
        logDebugEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        requestHeadersStartNanos = System.nanoTime();
        // 计算阻塞
        if (connectAttempted) {
            // Gap between the connection being ready and the request starting. It is skipped for
            // reused connections, where connectEndNanos would still be 0.
            logModel.block = formatCost(requestHeadersStartNanos - connectEndNanos);
        }
        // Last fallback for task, used when there was neither DNS nor a connect, as with a pooled
        // connection.
        if (TextUtils.isEmpty(logModel.task)) {
            logModel.task = formatCost(requestHeadersStartNanos - callStartNanos);
        }
        // A nanoTime reading, comparable to fetchStart for the same call.
        logModel.reqStart = String.valueOf(requestHeadersStartNanos);
        logDebugEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        responseBodyEndNanos = System.nanoTime();
        // resCost spans reading the response, from the start of the response headers. req spans
        // the whole exchange, from the start of the request headers to the end of the body.
        logModel.resCost = formatCost(responseBodyEndNanos - responseHeadersStartNanos);
        logModel.req = formatCost(responseBodyEndNanos - requestHeadersStartNanos);
        logModel.totalBytesReceived = String.valueOf(byteCount);
        logDebugEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        long requestStart = System.nanoTime();
        logDebugEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        long requestStart = System.nanoTime();
        // These are wall-clock milliseconds recorded by OkHttp, unlike the nanoTime stamps kept
        // elsewhere.
        long reqTimeMills = response.sentRequestAtMillis();
        long respTimeMills = response.receivedResponseAtMillis();

        logModel.reqTime = String.valueOf(reqTimeMills);
        logModel.respTime = String.valueOf(respTimeMills);
        // A response that arrives overwrites any error code set earlier by connectFailed.
        logModel.respCode = String.valueOf(response.code());

        Headers headers = response.headers();
        if (headers != null) {
            // Headers.get returns null when Content-Length is absent, as with chunked responses,
            // so respSize can end up null.
            logModel.respSize = headers.get("Content-Length");
        } else {
            logModel.respSize = "";
        }
        try {
            String userID = "";
            TrackerConfig config = Trackers.getInstance().getTrackerConfig();
            if (config != null) {
                userID = config.getUid();
            }
            // The xid query parameter may be absent and the uid stays "" without a config. Any
            // exception from the generator leaves exid unset.
            String rand = uri.getQueryParameter("xid");
            logModel.exid = ExidGenerator.generate(uri.getPath(), userID, rand, String.valueOf(reqTimeMills));
        } catch (Exception e) {
            e.printStackTrace();
        }

        logDebugEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        responseHeadersStartNanos = System.nanoTime();
        logDebugEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        secureConnectEndNanos = System.nanoTime();
        // Only fires for TLS connections, so plain HTTP calls leave secureConnect unset.
        logModel.secureConnect = formatCost(secureConnectEndNanos - secureConnectStartNanos);
        logDebugEvent("secureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        secureConnectStartNanos = System.nanoTime();
        logDebugEvent("secureConnectStart");
    }
}
