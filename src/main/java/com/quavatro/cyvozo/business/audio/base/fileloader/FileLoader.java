/*
 * Returns a cached file's path at once when it exists, and otherwise queues the URL for one
 * background thread that downloads it and reports the path to the listener. Requests live on a
 * shared stack that is also the lock: queueGift drops earlier requests for the same URL, pushes
 * the new one and wakes the thread, which pops the newest request first. Each download is written
 * to the cache's temporary file and then renamed to the final name. fileCache must be set before
 * loadFile is called.
 */
package com.quavatro.cyvozo.business.audio.base.fileloader;

import android.content.Context;

import com.pelvonia.amino.base.utils.io.FileBaseUtils;
import com.quavatro.cyvozo.base.utils.io.Files;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Stack;

/**
 * 文件不存在时候下载
 **/
public abstract class FileLoader {
    private final static String TAG = "FileLoader";

    protected GifsLoader gifLoaderThread = new GifsLoader();
    GifsQueue giftsQueue = new GifsQueue();

    protected FileCache fileCache;


    public void loadFile(String url, FileLoadListener listener) {

        // A file that already exists is reported synchronously on the caller's thread, while a
        // downloaded one is reported later on the loader thread.
        File f = fileCache.getFile(url);
        if (f != null && f.exists()) {
            IKLog.d("loadGif:gifFile:文件已经存在" + f.getAbsolutePath());
            if (listener != null) {
                listener.onFileLoadComplete(f.getAbsolutePath());
            }
            return;
        }
        queueGift(url, listener);
    }

    // queue
    private void queueGift(String url, FileLoadListener listener) {
        try {
            synchronized (giftsQueue.gifsToLoad) {
                // Removing older requests for the same URL means only the newest listener is
                // called for that URL, and earlier listeners get no callback.
                giftsQueue.clean(url);
            }

            GifToLoad p = new GifToLoad(url, listener);
            synchronized (giftsQueue.gifsToLoad) {
                giftsQueue.gifsToLoad.push(p);
                // notifyAll wakes the loader thread if it is waiting on an empty stack.
                giftsQueue.gifsToLoad.notifyAll();
            }

            // A Thread can be started only once, so start is called only while the state is NEW.
            if (gifLoaderThread.getState() == Thread.State.NEW) {
                gifLoaderThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class GifToLoad {
        public String url = "";
        public FileLoadListener gifLoadListener;

        public GifToLoad(String url, FileLoadListener listener) {
            this.url = url;
            this.gifLoadListener = listener;
        }
    }

    // GIF queue
    private class GifsQueue {
        private Stack<GifToLoad> gifsToLoad = new Stack<GifToLoad>();

        public void clean(String url) {
            if (gifsToLoad.size() <= 0) {
                return;
            }

            // 清除 url 一样的请求
            for (int j = 0; j < gifsToLoad.size(); ) {
                if (gifsToLoad.get(j) == null) {
                    continue;
                }
                if (gifsToLoad.get(j).url.equals(url)) {
                    gifsToLoad.remove(j);
                } else {
                    ++j;
                }
            }
        }
    }

    // thread
    public class GifsLoader extends Thread {
        protected GifsLoader() {
        }

        @Override
        public void run() {
            try {
                while (true) {
                    synchronized (giftsQueue.gifsToLoad) {
                        if (giftsQueue.gifsToLoad.size() == 0) {
                            // wait releases the lock until queueGift calls notifyAll, or throws
                            // InterruptedException on interrupt, which ends run through the catch
                            // below.
                            giftsQueue.gifsToLoad.wait();
                        }
                    }
                    if (giftsQueue.gifsToLoad.size() != 0) {
                        GifToLoad p = null;
                        synchronized (giftsQueue.gifsToLoad) {
                            p = giftsQueue.gifsToLoad.pop();
                        }

                        // A failed download yields an empty path, and the listener is still called
                        // with it.
                        String gifPath = loadGif(p.url);
                        if (p.gifLoadListener != null) {
                            p.gifLoadListener.onFileLoadComplete(gifPath);
                        }
                    }
                    // Thread.interrupted also clears the flag; an interrupt that arrives during a
                    // download is seen here only after the listener call.
                    if (Thread.interrupted()) {
                        break;
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void stopThread() {
        // A waiting thread leaves run through InterruptedException; a busy thread stops after
        // finishing its current request.
        gifLoaderThread.interrupt();
    }

    // 下载到临时文件，完成后重命名为缓存文件
    private String loadGif(String url) {
        File tmpF = fileCache.getTmpFile(url);
        HttpURLConnection conn = null;
        InputStream is = null;
        OutputStream os = null;

        try {
            URL imageUrl = new URL(url);
            conn = (HttpURLConnection) imageUrl.openConnection();
            // Thirty seconds each for connecting and for every read; a timeout throws, and the
            // method then returns an empty path.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            is = conn.getInputStream();
            os = new FileOutputStream(tmpF);
            copyStream(is, os);
            // The stream is closed before the rename so that every byte is flushed to the
            // temporary file; the second close in finally swallows any error.
            os.close();
            // Only the temporary file receives the partial download, so an interrupted copy never
            // leaves data under the final name.
            FileBaseUtils.renameFile(fileCache.getCacheRoot(), fileCache.getTmpFileName(url), fileCache.getFileName(url), true);
            // The path is built from the same root and hashed name that getFile uses, so later
            // calls to loadFile find this file.
            return new File(fileCache.getCacheRoot() + File.separator + fileCache.getFileName(url)).getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            closeQuietly(is);
            closeQuietly(os);
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "";
    }

    /**
     * Close errors are swallowed so that cleanup of the remaining resources still runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }

    public void clearCache() {
        fileCache.clear();
    }

    /**
     * Copy errors are logged and rethrown to the caller as unchecked exceptions.
     */
    private static void copyStream(InputStream input, OutputStream output) {
        try {
            Files.copyStream(input, output);
        } catch (Exception e) {
            IKLog.e(e, "copyStream 发生异常");
            throw new RuntimeException(e);
        }
    }

    protected abstract FileCache getFileCache(Context context);

    public interface FileLoadListener {
        void onFileLoadComplete(String filePath);
    }
}
