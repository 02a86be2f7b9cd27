package com.pelvonia.amino.network.upload;

import com.pelvonia.amino.network.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a RequestBody and reports progress and speed on the writing thread while bytes are
 * written, so the reports come before the answer that follows them.
 */
public class ProgressRequestBody extends RequestBody {

  private static final java.lang.String TAG = "ProgressRequestBody";

  //实际的待包装请求体

  private final RequestBody body;
  //进度回调接口
  final ProgressListener listener;

  //包装完成的BufferedSink
  private BufferedSink sink;

  //构造函数
  public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
    this.body = requestBody;
    this.listener = progressListener;
  }

  //重写调用实际的请求体的contentType
  @Override public MediaType contentType() {
    return body.contentType();
  }

  //重写调用实际的请求体的contentLength
  @Override public long contentLength() throws IOException {
    return body.contentLength();
  }

  //重写进行写入
  @Override public void writeTo(BufferedSink sink) throws IOException {
    // The wrapping sink is rebuilt from the current writeTo argument on every call.
    //包装完成的BufferedSink
    this.sink = Okio.buffer(wrapSink(sink));
    //写入
    body.writeTo(this.sink);
    //刷新
    this.sink.flush();
  }

  private Sink wrapSink(Sink sink) {
    return new ForwardingSink(sink) {
      //当前写入字节数
      long bytesWritten = 0L;
      //总字节长度，避免多次调用contentLength()方法
      long contentLength = 0L;

      long lastUpdateTime = System.currentTimeMillis();
      long lastBytesWritten = 0L;
      @Override public void write(Buffer source, long byteCount) throws IOException {
        super.write(source, byteCount);

        // 0 means "not fetched yet". A body whose length really is 0 queries contentLength() again
        // on every write.
        if (contentLength == 0) {
          //获得contentLength的值，后续不再调用
          contentLength = contentLength();
        }
        //增加当前写入的字节数
        bytesWritten += byteCount;

        final long curWriten = bytesWritten;
        long current = System.currentTimeMillis();
        // Reports at most once every 20 ms. The write that reaches contentLength always reports,
        // so the final 100% is never throttled.
        if (current - lastUpdateTime < 20 && curWriten != contentLength) {
          return;
        }
        // Speed is bytes since the last report (or since the sink was wrapped) per second,
        // computed from the elapsed milliseconds with a minimum of 1 ms.
        long duration = current - lastUpdateTime;
        if (duration <= 0) {
          duration = 1;
        }
        final long speed = (curWriten - lastBytesWritten) * 1000 / duration;

        //回调上传接口
        listener.onProgress(curWriten, contentLength, curWriten * 1.0f / contentLength,speed);
        lastUpdateTime = System.currentTimeMillis();
        lastBytesWritten = curWriten;
      }
    };
  }
}
