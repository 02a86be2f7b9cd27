/*
 * Uploads a local file as the raw body of an HTTP POST on an IO executor and reports back on the
 * main thread. dispatchUpload queues uploadInternal, which calls doUpload. doUpload streams the
 * file in 5 KB chunks and posts progress changes. It then reads the response body and posts
 * success for HTTP 200, or an error otherwise. Any exception closes the streams, disconnects and
 * posts onError with code 0.
 */
package app.network2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.io.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片上传者
 *
 */

public class FileUploader {

    public FileUploader() {

    }

    public static final FileUploader INSTANCE = new FileUploader();

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    /**
     * Main-looper handler; every listener and callback call is posted through it, so they all run
     * on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public void dispatchUpload(final ProgressListener listener,
                               final UploadCallback callback,
                               final String uploadUrl,
                               final String cacheFilePath) {

        IKLog.d("dispatch:cacheFilePath: %s, uploadUrl: %s", cacheFilePath, uploadUrl);

        Runnable task = new Runnable() {
            @Override
            public void run() {
                uploadInternal(FileUploader.this, uploadUrl, cacheFilePath, callback, listener);
            }
        };

        // Returns at once; the upload itself runs on the RxExecutors IO pool.
        RxExecutors.Io.execute(task);
    }

    public static void uploadInternal(FileUploader uploader, String uploadUrl, String cacheFilePath, UploadCallback callback, ProgressListener listener) {
        uploader.doUpload(uploadUrl, cacheFilePath, callback, listener);
    }

    public final void notifyFailure(final Exception e, final UploadCallback callback) {

        // Code 0 marks a local exception rather than an HTTP status; the message is the
        // exception's toString.
        handler.post(() -> callback.onError(0, e.toString(), e));
    }

    @WorkerThread
    public final void doUpload(final String uploadUrl, String cacheFilePath, UploadCallback callback, ProgressListener listener) {

        IKLog.d("uploadFile:cacheFilePath: %s, uploadUrl: %s", cacheFilePath, uploadUrl);

        HttpURLConnection conn = null;
        OutputStream os = null;
        FileInputStream fis = null;
        try {
            File cacheFile = new File(cacheFilePath);
            URL url = new URL(uploadUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10 * 1000);// 设置连接超时为10秒
            conn.setRequestMethod("POST");// 设置请求方式
            long fileLength = cacheFile.length();
            IKLog.d("uploadFile:fileLength: %s", fileLength);
            conn.setRequestProperty("Content-Length", String.valueOf(fileLength));
            conn.setDoOutput(true);
            conn.setDoInput(true);
            os = conn.getOutputStream();//获取上传输出流
            fis = new FileInputStream(cacheFile);//创建文件输入流
            byte[] b = new byte[5 * 1024];// 缓存
            int len = 0;
            long sum = 0;
            int oldProgress = 0;
            while ((len = fis.read(b)) != -1) {
                os.write(b, 0, len);
                sum += len;
                // Percent of bytes sent: for a 12,000-byte file, after the first 5,120-byte chunk,
                // 5120*100/12000 = 42.67, cast to 42. An empty file never enters the loop, so
                // there is no division by zero.
                final int progress = (int) (sum * 100.0f / fileLength);
                IKLog.d(uploadUrl + " progress:" + progress + " oldProgress:" + oldProgress);
                // Posts only when the integer percent changes, so there is at most one post per
                // distinct value.
                if (listener != null && progress != oldProgress) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(progress);
                        }
                    });
                    oldProgress = progress;
                }
            }

            InputStream is = conn.getInputStream();// 获取返回数据
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String result = "";
            String readLine = null;
            // Lines are joined without separators, so a multi-line body loses its line breaks.
            while ((readLine = br.readLine()) != null) {// 循环读取流
                result += readLine;
            }
            IKLog.d("result:" + result);

            is.close();// 关闭流
            fis.close();
            os.close();
            conn.disconnect();// 断开连接，释放资源
            final int responseCode = conn.getResponseCode();
            IKLog.d("responseCode:" + responseCode);
            final String body = result;
            handler.post(new Runnable() {
                @Override
                public void run() {

                    // Only exactly 200 counts as success; other statuses such as 201 go to onError
                    // with the body and no throwable. Statuses of 400 and above make
                    // getInputStream throw, so they reach the catch instead.
                    if (HttpURLConnection.HTTP_OK == responseCode) {
                        IKLog.d("图片上传成功");
                        callback.onSuccess(responseCode, body);
                    } else {
                        callback.onError(responseCode, body, null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            IoUtils.close(fis);
            IoUtils.close(os);
            if (conn != null) {
                conn.disconnect();
            }
            notifyFailure(e, callback);
        }
    }

    /**
     * Receives integer percents on the main thread; 0 is never posted because oldProgress starts
     * there.
     */
    public interface ProgressListener {
        void onProgress(int progress);
    }

    /**
     * One of these two methods is posted per upload, on the main thread.
     */
    public interface UploadCallback {
        void onSuccess(int code, String body);

        void onError(int code, String msg, Throwable throwable);
    }

}
