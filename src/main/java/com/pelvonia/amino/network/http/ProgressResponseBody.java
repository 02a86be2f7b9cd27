/*
 * Wraps a ResponseBody so that reading it reports progress. source() wraps the delegate's source
 * once, and each read through it adds to a running byte count. At most every 20 ms, or when the
 * count reaches contentLength, it posts bytes read, total, fraction and speed to the listener on
 * the main looper. lastUpdateTime and lastBytes carry the previous report from one read to the
 * next, and type and length come unchanged from the delegate.
 */
package com.pelvonia.amino.network.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;
    /**
     * Zero means no report yet, so the speed calculation measures from startTime instead.
     */
    long lastUpdateTime = 0;
    long lastBytes = 0;
    /**
     * The first report's speed counts from here, not from lastUpdateTime's 0.
     */
    private final long startTime = System.currentTimeMillis();

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls share one buffer and one byte counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(responseBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {

                long bytesReadDelta = super.read(sink, byteCount);
                // -1 marks end of stream and adds nothing to the count.
                bytesRead += bytesReadDelta != -1 ? bytesReadDelta : 0;
                // contentLength is -1 when unknown; then current never equals total, only the 20
                // ms rule triggers reports, and percent comes out negative.
                long total = responseBody.contentLength();
                long current = bytesRead;
                long currentTime = System.currentTimeMillis();
                // Report at most every 20 ms, or once the body is complete
                if (currentTime - lastUpdateTime >= 20 || current == total) {
                    // Milliseconds since the last report, floored at 1 to avoid dividing by zero.
                    // For example, 500000 bytes over 2500 ms gives speed 200000 bytes per second.
                    long time = currentTime - (lastUpdateTime == 0 ? startTime : lastUpdateTime);
                    if (time == 0) time += 1;
                    final long speed = (current - lastBytes) * 1000 / time;
                    // A new main-looper Handler for each report; the listener runs later with the
                    // current, total and speed values captured here.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(current, total,
                                    (current * 1.0f / total), speed);
                        }
                    });
                    // Taken from a fresh clock reading after posting, so the next interval starts
                    // from this point.
                    lastUpdateTime = System.currentTimeMillis();
                    lastBytes = current;
                }
                return bytesReadDelta;
            }
        };
    }

}
