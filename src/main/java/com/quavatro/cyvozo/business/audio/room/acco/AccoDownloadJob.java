/*
 * Tracks one accompaniment download and relays its lifecycle to two weakly held listeners.
 * startTask builds an AccoDownloadTask, which calls onDownloadStarted, onProgressUpdated and
 * onException on this job, then onError or onDownloadFinish with its result code. Status moves
 * from 0 to 2 on start, then to 3 on finish or 4 on any error, and is kept with progress and error
 * text for the getters. On success the temp file is renamed to its final name and the job is
 * handed to AccoDownloadMananger.
 */
package com.quavatro.cyvozo.business.audio.room.acco;

import android.accounts.NetworkErrorException;
import android.os.Handler;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.io.FileBaseUtils;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidVersion;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.audio.room.acco.callback.TaskStatusListener;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.acco.model.manager.AccoDownloadMananger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class AccoDownloadJob {
    /**
     * Result codes returned by AccoDownloadTask; only DOWNLOAD_FINISH means success.
     */
    public static final int DOWNLOAD_FINISH = 0;
    public static final int DOWNLOAD_ERROR = -1;
    public static final int ERROR_CONTENT_EMPTY = 1;
    public static final int ERROR_CREATE_TMPFILE = 2;
    public static final int ERROR_TMPFILE_TO_OUTPUTSTREAM = 3;
    public static final int ERROR_URL_EMPTY = 4;
    public static final int ERROR_OUTPUTSTREAM_CLOSE_FAIL = 5;
    public static final int ERROR_SDCARD_UNAVAILABLE = 6;
    public static final int ERROR_NO_MEMORY = 7;

    /**
     * Percentage last reported; it never decreases, since onProgressUpdated ignores lower or equal
     * values.
     */
    private int mProgress = 0;

    private int mStatus = 0;

    private String mErrMsg = "";

    private AccoModel mAccoModel;
    /**
     * The no-argument Handler posts to the Looper of the thread that builds the job, so that
     * thread needs a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Weak references keep the job from holding listeners alive; each callback is skipped once a
     * reference is unset or cleared.
     */
    private WeakReference<TaskStatusListener> mTaskStatusListener;
    private WeakReference<TaskStatusListener> mDownloadedStatusListener;

    private AccoDownloadTask mTask;

    /**
     * Reused for every progress post; it reads mProgress when it runs, so a late run reports the
     * newest value.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mTaskStatusListener != null && mTaskStatusListener.get() != null) {
                mTaskStatusListener.get().onProgressUpdated(mAccoModel.track.id, mProgress);
            }

            if (mDownloadedStatusListener != null && mDownloadedStatusListener.get() != null) {
                mDownloadedStatusListener.get().onProgressUpdated(mAccoModel.track.id, mProgress);
            }
        }
    };

    public AccoDownloadJob(AccoModel model) {
        mAccoModel = model;
    }

    public void setTaskStatusListener(TaskStatusListener l) {
        this.mTaskStatusListener = new WeakReference<>(l);
    }

    public void setDownloadedTaskStatusListener(TaskStatusListener l) {
        this.mDownloadedStatusListener = new WeakReference<>(l);
    }

    public AccoModel getAccoModel() {
        return mAccoModel;
    }

    /**
     * Reached from the task's doInBackground when the download throws. Status becomes 4 even for a
     * null throwable, but only a non-null one gets a message chosen by exception type and a posted
     * onTaskError with code -2.
     */
    public void onException(Throwable t) {
        mStatus = ERROR_URL_EMPTY;

        if (t == null) {
            return;
        }

        mErrMsg = "下载出错";

        if (t != null && t instanceof NetworkErrorException) {
            mErrMsg = "网络异常";
        }

        if (t != null && t instanceof SocketTimeoutException) {
            mErrMsg = "Socket连接超时";
        }

        if (t != null && t instanceof ConnectTimeoutException) {
            mErrMsg = "Connect连接超时";
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTaskStatusListener != null && mTaskStatusListener.get() != null) {
                    mTaskStatusListener.get().onTaskError(mAccoModel.track.id, -2, mErrMsg, mProgress);
                }

                if (mDownloadedStatusListener != null && mDownloadedStatusListener.get() != null) {
                    mDownloadedStatusListener.get().onTaskError(mAccoModel.track.id, -2, mErrMsg, mProgress);
                }
            }
        });
    }

    /**
     * Called from the task's onPreExecute; unlike error and progress callbacks, listeners are
     * called directly here.
     */
    public void onDownloadStarted() {
        mStatus = 2;
        if (mTaskStatusListener != null && mTaskStatusListener.get() != null) {
            mTaskStatusListener.get().onTaskStarted(mAccoModel.track.id);
        }

        if (mDownloadedStatusListener != null && mDownloadedStatusListener.get() != null) {
            mDownloadedStatusListener.get().onTaskStarted(mAccoModel.track.id);
        }
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getProgress() {
        return mProgress;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    /**
     * Each call builds a fresh task and overwrites mTask, so cancelTask reaches only the latest
     * one.
     */
    public void startTask() {
        mTask = new AccoDownloadTask(mAccoModel, this);
        if (AndroidVersion.AT_LEASET_11) {
            mTask.executeOnExecutor(RxExecutors.Io, new Void[]{});
        } else {
            mTask.execute();
        }
    }

    public void cancelTask() {
        try {
            if (mTask != null) {
                mTask.cancel(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gets the task's failure code. DOWNLOAD_FINISH returns right after status is set, with no
     * callback; codes 6 and 7 also show a toast, and codes outside -1..7 get the unknown text.
     * Listeners receive the code unchanged through mHandler.
     */
    public void onError(final int error) {
        mStatus = ERROR_URL_EMPTY;

        if (error == DOWNLOAD_FINISH) {
            return;
        }

        mErrMsg = "未知错误";

        switch (error) {
            case DOWNLOAD_ERROR:
                mErrMsg = "下载出错-这种错误往往不用处理 只是知道出错了，应该会在其他地方处理";
                break;
            case DOWNLOAD_FINISH:
                mErrMsg = "下载正常完成";
                break;
            case ERROR_CONTENT_EMPTY:
                mErrMsg = "下载内容为空";
                break;
            case ERROR_CREATE_TMPFILE:
                mErrMsg = "在创建临时文件的时候失败";
                break;
            case ERROR_TMPFILE_TO_OUTPUTSTREAM:
                mErrMsg = "在将临时文件转换成输出流的时候失败";
                break;
            case ERROR_URL_EMPTY:
                mErrMsg = "下载地址为空";
                break;
            case ERROR_OUTPUTSTREAM_CLOSE_FAIL:
                mErrMsg = "关闭输出流失败";
                break;
            case ERROR_SDCARD_UNAVAILABLE:
                mErrMsg = "SD卡不可用";
                HqToastUtils.showToast(GlobalContext.getString(R.string.acco_download_sdcard_unavailable));
                break;
            case ERROR_NO_MEMORY:
                mErrMsg = "SD卡存储空间不足";
                HqToastUtils.showToast(GlobalContext.getString(R.string.acco_download_no_memory));
                break;
            default:
                mErrMsg = "未知错误";
                break;
        }

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTaskStatusListener != null && mTaskStatusListener.get() != null) {
                    mTaskStatusListener.get().onTaskError(mAccoModel.track.id, error, mErrMsg, mProgress);
                }

                if (mDownloadedStatusListener != null && mDownloadedStatusListener.get() != null) {
                    mDownloadedStatusListener.get().onTaskError(mAccoModel.track.id, error, mErrMsg, mProgress);
                }
            }
        });
    }

    /**
     * Only p, the percentage, is used. A post happens only when p exceeds the stored value, so
     * reports of 25, 25, 26 produce two posts.
     */
    public void onProgressUpdated(long progress, long total, long p) {
        if (p > mProgress) {
            mProgress = (int) p;
            mHandler.post(progressTask);
        }
    }

    /**
     * The rename runs before onTaskFinish so listeners find the file under its final name, which
     * isAccoHasAudioData checks.
     */
    public void onDownloadFinish() {
        mStatus = 3;
        FileBaseUtils.renameFile(AccoDownloadUtil.getDownloadRoot(), AccoDownloadUtil.getAudioDownloadTmpFileName(mAccoModel), AccoDownloadUtil.getAudioDownloadFileName(mAccoModel), true);

        if (mTaskStatusListener != null && mTaskStatusListener.get() != null) {
            mTaskStatusListener.get().onTaskFinish(mAccoModel.track.id);
        }

        if (mDownloadedStatusListener != null && mDownloadedStatusListener.get() != null) {
            mDownloadedStatusListener.get().onTaskFinish(mAccoModel.track.id);
        }

        AccoDownloadMananger.ins().addDownloadedAccompany(this);
    }

    /**
     * Deletes only the final file, not a .tmp left by an unfinished download; an incomplete model
     * does nothing.
     */
    public void deleteFile() {
        if (!AccoDownloadUtil.isAccoAvailable(mAccoModel)) {
            return;
        }

        String p = AccoDownloadUtil.getAudioDownloadPath(mAccoModel);
        File f = new File(p);
        f.delete();
    }
}
