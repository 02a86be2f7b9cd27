/*
 * Tracks the cache download of one accompaniment, holding its status, percent progress and last
 * error text, and relays task events to up to two weakly held CacheStateListeners, listener and
 * secondListener. start creates an AccoDownloadTask that calls back onStart, onProgress, onError,
 * onFinish and onComplete. Status moves to 2 on start, 3 on completion and 4 on any error.
 * Progress and error notifications are posted through handler, while start and completion
 * notifications call listeners directly. On completion the temp file is renamed to its final name
 * and the downloader is registered with AccoTaskManager.
 */
package app.acco.download;

import android.accounts.NetworkErrorException;
import android.os.Handler;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import app.base.AppContext;
import app.base.debug.DebugFlags;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.accompany.cache.remote.data.AccoTaskManager;
import app.accompany.cache.listener.CacheStateListener;
import app.util2.FileUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 音乐缓存功能
 */
public class AccoDownloader {
    /**
     * Held weakly so the downloader never keeps a listener alive; every use checks get() for null.
     */
    public WeakReference<CacheStateListener> listener;
    public AccoModel acco;
    public AccoDownloadTask downloadTask;
    public int progress = 0;
    public int status = 0;
    public String errorMessage = "";
    /**
     * Built with no Looper argument, so it binds to the Looper of the thread that constructs this
     * object, and that thread must have one.
     */
    public Handler handler = new Handler();

    public AccoDownloader(AccoModel acco) {
        this.acco = acco;
    }


    public void cancel() {
        try {
            if (downloadTask != null) {
                // Passing true lets the running task be interrupted; any exception from cancelling
                // is printed and ignored.
                downloadTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTempFile() {
        // Nothing is deleted when TrackFileUtils.isValid rejects the model; the file removed is
        // the one at getFilePath.
        if (!TrackFileUtils.isValid(acco)) return;

        String downloadFilePath = TrackFileUtils.getFilePath(acco);
        File file = new File(downloadFilePath);
        file.delete();
    }

    public AccoModel getAcco() {
        return acco;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getProgress() {
        return progress;
    }

    public int getStatus() {
        return status;
    }

    public void onComplete() {
        status = 3; // complete
        String dir = TrackFileUtils.getRootDir();
        String oldName = TrackFileUtils.getTempFileName(acco);
        String newName = TrackFileUtils.getFileKey(acco);
        // Moves the finished download from its temp name to the file key name inside the root
        // directory.
        FileUtil.renameInDir(dir, oldName, newName, true);

        if (listener != null && listener.get() != null) {
            listener.get().onFinish(acco.track.id);
        }

        if (secondListener != null && secondListener.get() != null) {
            secondListener.get().onFinish(acco.track.id);
        }
        AccoTaskManager.getInstance().addTrack(this);
    }

    public void onStart() {
        status = 2; // started
        if (listener != null && listener.get() != null) {
            listener.get().onStart(acco.track.id);
        }
        if (secondListener != null && secondListener.get() != null) {
            secondListener.get().onStart(acco.track.id);
        }
    }

    /**
     * @param error 0 completed  其它是error
     */
    public void onFinish(int error) {
        // Status becomes 4 before the code is examined.
        status = 4; // error
        if (error == 0) {
            return;
        }

        errorMessage = "";
        // The codes are the ones AccoDownloadTask.doInBackground returns; 6 and 7 also show a
        // toast, and unknown codes leave the message empty.
        switch (error) {
            case -1:
                errorMessage = "下载出错-这种错误往往不用处理 只是知道出错了，应该会在其他地方处理";
                break;
            case 0:
                errorMessage = "下载正常完成";
                break;
            case 1:
                errorMessage = "下载内容为空";
                break;
            case 2:
                errorMessage = "在创建临时文件的时候失败";
                break;
            case 3:
                errorMessage = "在将临时文件转换成输出流的时候失败";
                break;
            case 4:
                errorMessage = "下载地址为空";
                break;
            case 6:
                errorMessage = "";
                ToastUtils.show(AppContext.getString(R.string.a4));
                break;
            case 7:
                errorMessage = "SD卡存储空间不足";
                ToastUtils.show(AppContext.getString(R.string.a3));
                break;
            case 5:
                errorMessage = "关闭输出流失败";
                break;
            default:
                errorMessage = "";
                break;
        }

        final int finalError = error;
        // The post delivers on handler's thread, and errorMessage and progress are read when the
        // Runnable runs, not when it is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener.get() != null) {
                    listener.get().onError2(acco.track.id, finalError, errorMessage, progress);
                }
                if (secondListener != null && secondListener.get() != null) {
                    secondListener.get().onError2(acco.track.id, finalError, errorMessage, progress);
                }
            }
        });
    }

    public void onError(Throwable throwable) {
        status = 4; // error
        if (throwable == null) {
            return;
        }

        errorMessage = "";
        if (throwable != null && throwable instanceof NetworkErrorException) {
            errorMessage = "";
        }
        if (throwable != null && throwable instanceof SocketTimeoutException) {
            errorMessage = "";
        }
        if (throwable != null && throwable instanceof ConnectTimeoutException) {
            errorMessage = "";
        }

        // Listeners get code -2 here. When the task throws, this post is followed by onPostExecute
        // passing -1 to onFinish, so each listener receives two onError2 calls for the same
        // failure.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && listener.get() != null) {
                    listener.get().onError2(acco.track.id, -2, errorMessage, progress);
                }
                if (secondListener != null && secondListener.get() != null) {
                    secondListener.get().onError2(acco.track.id, -2, errorMessage, progress);
                }
            }
        });
    }

    public void onProgress(long sofar, long total, long pNew) {
        // Only a higher percent is stored and announced, so the repeated values sent for each
        // chunk are dropped.
        if (pNew > progress) {
            progress = (int) pNew;
            handler.post(progressRunnable);
        }
    }

    /**
     * One shared Runnable reads progress when it runs, so several queued posts may all report the
     * latest value.
     */
    public Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null && listener.get() != null) {
                listener.get().onProgressChanged(acco.track.id, progress);
            }
            if (secondListener != null && secondListener.get() != null) {
                secondListener.get().onProgressChanged(acco.track.id, progress);
            }
        }
    };

    public void setStatus(int status) {
        this.status = status;
    }

    public void setListener(CacheStateListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public void start() {
        // Each call builds a fresh task and replaces downloadTask, so cancel only reaches the
        // newest one.
        downloadTask = new AccoDownloadTask(acco, this);
        // When DebugFlags.enabled is set the task runs on RxExecutors.Io; otherwise it uses the
        // default execute path.
        if (DebugFlags.enabled) {
            downloadTask.executeOnExecutor(RxExecutors.Io, new Void[0]);
        } else {
            downloadTask.execute(new Void[0]);
        }
    }

    /**
     * A second weakly held listener, notified right after listener in every callback; this class
     * has no setter for it, so it is assigned directly.
     */
    public WeakReference<CacheStateListener> secondListener;
}
