/*
 * Decorates another RequestBody. The content type and length come from the wrapped body. writeTo
 * routes the wrapped body's bytes through a counting ForwardingSink, which calls the listener
 * after each chunk reaches the real sink. The sink reads the listener field on every write, so a
 * listener set before writing starts gets every report.
 */
package com.pelvonia.amino.star.utils.upload;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps an upload's body and reports, as it is written, the bytes written so far, the total length
 * and the speed in bytes per second since the write began.
 */
public class ProgressRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength, long networkSpeed);
    }

    private final RequestBody requestBody;
    private Listener listener;

    public ProgressRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Read once for each write; a body that reports -1 for an unknown length passes -1 on as
        // the total.
        final long contentLength = contentLength();
        final long startTime = System.currentTimeMillis();
        // A new sink, and so a new count, is made for each writeTo call, so a body written again
        // starts from zero.
        Sink counting = new ForwardingSink(sink) {
            private long bytesWritten;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                bytesWritten += byteCount;
                if (listener != null) {
                    // Elapsed time is at least 1 ms, so the speed never divides by zero; for
                    // example, 50000 bytes after 200 ms gives 50000 * 1000 / 200 = 250000 bytes
                    // per second.
                    long elapsed = Math.max(1, System.currentTimeMillis() - startTime);
                    listener.onRequestProgress(bytesWritten, contentLength, bytesWritten * 1000 / elapsed);
                }
            }
        };
        // The wrapped body writes into this buffer, and flush pushes the last buffered bytes
        // through the counting sink, so the final report carries the full count.
        BufferedSink bufferedSink = Okio.buffer(counting);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }
}
