/*
 * Holds one download's fixed target and its changing lengths and state. DownloadManager writes
 * them from OkHttp's callback thread, and callers read them on other threads.
 */
package com.quavatro.cyvozo.network.download;

import java.io.File;

/**
 * The state of one download: where it goes, how far it is, and how it ended.
 */
public class RspDownloadInfo {

    /**
     * State codes, with NONE as the initial state. DownloadManager sets WAITING, DOWNLOADING,
     * FINISH and ERROR.
     */
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    private final String url;
    private final String taskKey;
    private final String fileName;
    private final String targetFolder;
    /**
     * volatile so that a reader on another thread sees the latest lengths and state without
     * locking.
     */
    volatile long totalLength;
    volatile long downloadLength;
    volatile int state = NONE;

    public RspDownloadInfo(String url, String taskKey, String targetFolder, String fileName) {
        this.url = url;
        this.taskKey = taskKey;
        this.targetFolder = targetFolder;
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public String getTargetPath() {
        // Joins folder and file name, e.g. folder /cache/download and name a.apk give
        // /cache/download/a.apk.
        return new File(targetFolder, fileName).getAbsolutePath();
    }

    public String getFilePath() {
        return getTargetPath();
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    /** 0 to 1; 0 while the length is unknown. */
    public float getProgress() {
        if (state == FINISH) {
            return 1f;
        }
        // For example, 2048 of 8192 bytes gives 0.25, and a total length of -1 or 0 gives 0.
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    public int getState() {
        return state;
    }

    public boolean isSuccess() {
        return state == FINISH;
    }
}
