/*
 * Buffers tracking records in a locked list and uploads them in batches. A timer on a background
 * Handler fires every uploadSpanInMills, and an upload also runs at once for real-time records or
 * while the startup window is open. A successful batch is recycled through the registered
 * callbacks and the factory pool; a failed batch goes back to the head of the queue. The queue is
 * trimmed to MAX_COUNT_RETAIN_IN_QUEUE, dropping the oldest records.
 */
package com.quavatro.inke.base.track;

import android.content.Context;
import android.os.Handler;

import com.google.gson.internal.$Gson$Preconditions;
import com.pelvonia.amino.base.utils.concurrent.ThreadPools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class Tracker {

    public static Context getContext() {
        return sContext;
    }

    public static void setContext(Context sContext) {
        Tracker.sContext = sContext;
    }

    private static Context sContext;

    // 启动后指定时间内所有埋点实时上传
    public static volatile long REAL_TIME_SEND_SPAN_AFTER_START_IN_MILLS = TimeUnit.SECONDS.toMillis(15);
    public static volatile int MAX_COUNT_RETAIN_IN_QUEUE = 5000;

    /**
     * Guards trackDataList for adds, requeues and the copy-and-clear in stealTrackData.
     */
    private final Object lock = new Object();

    private final long uploadSpanInMills;
    private final DataUploader dataUploader;
    private final TrackDataFactory trackDataFactory;
    private final List<TrackData> trackDataList = new ArrayList<>(200);
    private final long startTimestamp;
    private final Handler uploadHandler;

    private final Runnable uploadAction =  new Runnable() {
        @Override
        public void run() {
            upload();
        }
    };

    public Tracker(long uploadSpanInMills,
                   DataUploader dataUploader,
                   TrackDataFactory trackDataFactory) {
        this.uploadSpanInMills = uploadSpanInMills;
        this.dataUploader = dataUploader;
        this.trackDataFactory = trackDataFactory;
        this.startTimestamp = System.currentTimeMillis();
        // The timer runs on the shared light background thread; the first upload fires one span
        // after construction.
        this.uploadHandler = new Handler(ThreadPools.LIGHT_WORK_BG_THREAD.get().getLooper());
        uploadHandler.postDelayed(uploadAction, uploadSpanInMills);
    }

    /**
     * Cancels the pending timer and reposts it at the end, so at most one timer is queued and an
     * immediate upload pushes the next periodic one a full span later. When called from
     * sendTrackData this runs on the sender's thread.
     */
    private void upload() {
        uploadHandler.removeCallbacks(uploadAction);
        final List<TrackData> trackDataList = stealTrackData();
        if (!trackDataList.isEmpty()) {
            // The first callback recycles the batch and the second requeues it.
            dataUploader.upload(trackDataList, new Runnable() {
                @Override
                public void run() {
                    recycleTrackData(trackDataList);
                }
            }, new Runnable() {
                @Override
                public void run() {
                    resendAsNonRealTime(trackDataList);
                }
            });
        }
        uploadHandler.postDelayed(uploadAction, uploadSpanInMills);
    }

    private void recycleTrackData(List<TrackData> trackDataList) {
        for (TrackData data : trackDataList) {
            recycleCustomTrackData(data.info);
            trackDataFactory.recycleTrackData(data);
        }
    }

    private void recycleCustomTrackData(Object data) {
        if (null == data) {
            return;
        }
        final List<RecycleCallback> callbacks;
        // A synchronized set must be locked while iterated, so a copy is taken under its monitor
        // and the callbacks run outside it, free to register or remove callbacks meanwhile.
        synchronized (recycleCallbacks) {
            callbacks = new ArrayList<>(recycleCallbacks);
        }
        for (RecycleCallback recycleCallback : callbacks) {
            recycleCallback.onRecycle(data);
        }
    }

    public void sendTrackData(Object data) {
        $Gson$Preconditions.checkNotNull(data);
        sendTrackData(trackDataFactory.createTrackData(data), needRealTimeSend(data));
    }

    public void sendTrackData(TrackData trackData, boolean isNeedRealTimeSend) {
        $Gson$Preconditions.checkNotNull(trackData);
        synchronized (lock) {
            trackDataList.add(trackData);
            checkOverflow(trackDataList);
        }
        // With the default 15 second window, every record sent within 15 seconds of construction
        // triggers an upload; after that only real-time records do.
        if (isNeedRealTimeSend || isInStartRealTimeProtectedPeriod()) {
            upload();
        }
    }

    private boolean needRealTimeSend(Object data) {
        return Util.isNeedRealTimeSend(data);
    }

    private boolean isInStartRealTimeProtectedPeriod() {
        return System.currentTimeMillis() - startTimestamp <= REAL_TIME_SEND_SPAN_AFTER_START_IN_MILLS;
    }

    private void resendAsNonRealTime(Collection<TrackData> uploadFailed) {
        synchronized (lock) {
            // Inserted at index 0 so the older failed batch stays ahead of records queued
            // meanwhile; the overflow check may then drop part of it, e.g. 4990 queued plus 20
            // failed under a cap of 5000 drops the first 10 failed.
            this.trackDataList.addAll(0, $Gson$Preconditions.checkNotNull(uploadFailed));
            checkOverflow(trackDataList);
        }
    }

    private void checkOverflow(List<TrackData> trackDataList) {
        while (trackDataList.size() > MAX_COUNT_RETAIN_IN_QUEUE) {
            TrackData first = trackDataList.remove(0);
        }
    }

    /**
     * Takes the whole queue and clears it under the lock, so new records go to an empty queue
     * while the batch uploads; an empty queue yields an immutable empty list, which upload skips.
     */
    private List<TrackData> stealTrackData() {
        synchronized (lock) {
            if (trackDataList.isEmpty()) {
                return Collections.emptyList();
            }
            final List<TrackData> dataList = new ArrayList<>(trackDataList);
            trackDataList.clear();
            return dataList;
        }
    }

    public boolean registerRecycleCallback(RecycleCallback recycleCallback) {
        return recycleCallbacks.add(recycleCallback);
    }

    public void removeRecycleCallback(RecycleCallback recycleCallback) {
        recycleCallbacks.remove(recycleCallback);
    }

    /**
     * Static, so callbacks are shared by all Tracker instances; the linked set keeps registration
     * order and ignores a duplicate, for which registerRecycleCallback returns false.
     */
    private static final Set<RecycleCallback> recycleCallbacks = Collections.synchronizedSet(new LinkedHashSet<RecycleCallback>());

    public interface RecycleCallback {

        void onRecycle(Object trackData);

    }
}
