/*
 * Drives a notes feed in two stages. refresh() pulls a full page and hands it to the callback. An
 * increment loop then fetches small batches into a queue, while a timer passes queued items to the
 * callback one at a time. The loop is event driven: each value posted to mEventSubject starts one
 * incremental fetch, and each fetch posts event 2 when done, so fetches chain until unsubscribed.
 * The sync keys and no_new_time from each response are sent back on the next request; pause() and
 * refresh() stop loop and timer, and release() also ends the event subscription.
 */
package com.pelvonia.amino.star.notes;

import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class HomeNotesRepository {
    /**
     * Seconds. An incremental result waits this long before it is queued (except after event 1),
     * and the next fetch is triggered only after a second wait of this length.
     */
    private static final int FETCH_DURATION = 5;

    /**
     * Batch size for incremental requests; full refreshes use the TOTAL_COUNT values instead.
     */
    private static final int FETCH_COUNT = 5;

    /**
     * Seconds between queue polls, so at most one item reaches the callback every 2 seconds.
     */
    private static final long EMIT_DURATION = 2;

    private static final int TOTAL_COUNT_HOME = 100;

    private static final int TOTAL_COUNT_SECOND = 100;

    private int tagId;
    /**
     * The constructor appends tagId to this, or replaces it, so instances can be told apart in
     * logs.
     */
    private String TAG = "HomeNotesRepository";

    /**
     * Paging state echoed to the server. It is reset to 0 by refresh() and release() and
     * overwritten by every non-null response.
     */
    private long sync_key_pull = 0;
    private long sync_key_poll = 0;
    private int no_new_time = 0;

    private boolean isFromHome;
    private GetNotesCallback mUiCallback;
    private Subscription mRefresher;

    /**
     * Items fetched but not yet shown. Incremental fetches fill it on the main thread and the
     * emitter timer drains one per tick; it is a blocking queue, so offer and poll may run on
     * different threads.
     */
    private LinkedBlockingQueue<HomeNotesContentModel.HomeNotesItemData> mReadyGifts = new LinkedBlockingQueue<>();

    /**
     * Loop events: 1 starts a fetch with no result delay, and 2, posted when a fetch finishes,
     * starts one with the FETCH_DURATION delay.
     */
    private PublishSubject<Integer> mEventSubject;
    private Subscription mInterval;
    private Subscription mIncrementFetcher;
    private Subscription mEmitTimer;
    private Observer<Integer> mIncrementNotesObserver = new NotesObserver<Integer>("FetchIncrementNotes") {
        @Override
        void accept(Integer event) {
            getIncrementNotes(event != 1);
        }
    };

    /**
     * Only builds the log tag and subscribes the event observer; nothing is requested until
     * refresh() or resume().
     */
    public HomeNotesRepository(GetNotesCallback uiCallback, boolean isFromHome,int tagId)
    {
        if(isFromHome)
        {
            TAG += tagId;
        }
        else
        {
            TAG = "Second" + "NotesRepository"+tagId ;
        }
        this.tagId = tagId ;
        this.isFromHome = isFromHome ;
        this.mUiCallback = uiCallback;
        initIntervalComposite();
    }

    public void pause()
    {
        Log.d(TAG,"stopEmitterAndFetcher()");
        stopEmitterAndFetcher();
    }

    public void resume()
    {
        Log.d(TAG,"startEmitterAndFetcher()");
        startEmitterAndFetcher();
    }

    /**
     * Final teardown. The queue becomes null and the event subscription ends, so this must be the
     * last call on the instance.
     */
    public void release()
    {
        Log.d(TAG,"destroy()");
        sync_key_pull = 0;
        sync_key_poll = 0;
        no_new_time = 0;
        mReadyGifts.clear();
        mReadyGifts = null ;
        cleatIntervalComposite();
        stopEmitterAndFetcher();
        if (mRefresher != null) {
            mRefresher.unsubscribe();
            mRefresher = null;
        }
        mUiCallback = null ;
    }

    /**
     * Restarts paging from zero: it clears the queue, stops the loop, the timer and any earlier
     * full request, then requests a full page with the zeroed keys. On success it stores the
     * returned keys, passes the list to onRefresh and, if startAutoFetch is true, starts the loop
     * and the emitter.
     */
    public void refresh(final boolean startAutoFetch) {
        sync_key_pull = 0;
        sync_key_poll = 0;
        no_new_time = 0;
        mReadyGifts.clear();
        stopEmitterAndFetcher();
        if (mRefresher != null) {
            mRefresher.unsubscribe();
            mRefresher = null;
        }
        Log.d(TAG,"拉取全量数据，清空所有Subscription，清空队列 ："+ mReadyGifts);
        mRefresher = requestNotesContent(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> {
                    return Observable.just(null);
                })
                .subscribe(model -> {
                    if (model == null) {
                        mUiCallback.onError(null);
                        return;
                    }

                    // Keys are saved before the loop starts, because every incremental request
                    // sends them back.
                    sync_key_pull = model.sync_key_pull;
                    sync_key_poll = model.sync_key_poll;
                    no_new_time = model.no_new_time;
                    Log.d(TAG,"onTotal Start -- sync_key_pull = " + sync_key_pull + " sync_key_poll = " + sync_key_poll + " no_new_time = " + no_new_time);
                    if (model.list != null) {
                        ArrayList<HomeNotesContentModel.HomeNotesItemData> list = model.list;
                        if (mUiCallback != null) {
                            mUiCallback.onRefresh(list);
                        }
                    }

                    if (startAutoFetch) {
                        startEmitterAndFetcher();
                    }
                }, err -> {
                    Log.e(TAG, "mRefresher Error : " + err.getMessage());
                    mUiCallback.onError(err);
                });
    }

    /**
     * Stopping first keeps repeated resumes from stacking loops or timers. Event 1 then triggers
     * an immediate incremental fetch through the subject.
     */
    private void startEmitterAndFetcher() {
        stopEmitterAndFetcher();

        mEventSubject.onNext(1);
        //发射Timer
        scheduleEmitter();
    }


    /**
     * One step of the loop. It requests FETCH_COUNT items, delays the result unless isDelay is
     * false, stores the new keys and queues the items, waits FETCH_DURATION again and then posts
     * event 2. A failed request becomes a null model that skips straight to the wait, so the loop
     * survives errors.
     */
    private void getIncrementNotes(boolean isDelay) {
        mIncrementFetcher = requestNotesContent(false)
                .delay(isDelay ? FETCH_DURATION : 0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(error -> Observable.just(null))
                .map(model -> {
                    if (model == null) {
                        return 0;
                    }

                    sync_key_pull = model.sync_key_pull;
                    sync_key_poll = model.sync_key_poll;
                    no_new_time = model.no_new_time;
                    Log.d(TAG,"onIncrement Start -- sync_key_pull = " + sync_key_pull + " sync_key_poll = " + sync_key_poll + " no_new_time = " + no_new_time);
                    if (model.list != null) {
                        for (HomeNotesContentModel.HomeNotesItemData data : model.list) {
                            mReadyGifts.offer(data);
                        }
                    }
                    // Downstream ignores this value; only the completion of the step matters.
                    return sync_key_pull;
                })
                .delay(FETCH_DURATION, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> {
                    mEventSubject.onNext(2);
                }, err -> {
                    Log.e(TAG, "mIncrementFetcher Error : " + err.getMessage());
                    mEventSubject.onNext(2);
                });
    }

    /**
     * Every EMIT_DURATION seconds, starting after the first interval, the timer takes the queue
     * head. An empty queue yields null, which is dropped on the main thread.
     */
    private void scheduleEmitter() {
        mEmitTimer = Observable.interval(EMIT_DURATION, EMIT_DURATION, TimeUnit.SECONDS)
                .map(tick -> {
                    return mReadyGifts.poll();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    if (data != null) {
                        Log.d(TAG,"onEmitter  Queue.size = "+mReadyGifts.size());
                        mUiCallback.onEmitter(data);
                    }
                }, err -> {
                    Log.e(TAG, "Emit gift error : " + err.getMessage());
                });
    }

    /**
     * b chooses the full-page count (100 for either source) or FETCH_COUNT, and view_id is 1 for
     * home and 2 otherwise. Example: isFromHome true and b false give count 5 and view 1.
     */
    private Observable<HomeNotesContentModel> requestNotesContent(boolean b) {
        return HomeContentNetManager.requestNotesContent(sync_key_pull, sync_key_poll, no_new_time,  b ? isFromHome ? TOTAL_COUNT_HOME : TOTAL_COUNT_SECOND : FETCH_COUNT,tagId,isFromHome ? 1 : 2);
    }

    /**
     * Unsubscribing mIncrementFetcher also cancels its pending event 2, which is what ends the
     * loop.
     */
    private void stopEmitterAndFetcher() {
        if (mIncrementFetcher != null) {
            mIncrementFetcher.unsubscribe();
            mIncrementFetcher = null;
        }
        if (mEmitTimer != null) {
            mEmitTimer.unsubscribe();
            mEmitTimer = null;
        }
    }

    /**
     * Ends the event subscription made in initIntervalComposite; only release() calls it.
     */
    private void cleatIntervalComposite() {
        if(mInterval != null)
        {
            mInterval.unsubscribe();
        }

    }


    private void initIntervalComposite() {
        mEventSubject = PublishSubject.create();
        mInterval = mEventSubject.subscribe(mIncrementNotesObserver); ;
    }

    /**
     * Forwards each value to accept, ignores completion and logs errors under the given name.
     */
    private static abstract class NotesObserver<T> implements Observer<T> {
        private final String observerName;

        NotesObserver(String name) {
            observerName = name;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            Log.e("NotesObserver", "Error for " + observerName + ", cause by : " + e.getMessage());
        }

        @Override
        public void onNext(T data) {
            accept(data);
        }

        abstract void accept(T data);
    }

    /**
     * The presenter implements this. onRefresh gets the full page and onEmitter gets one queued
     * item at a time, both on the main thread.
     */
    public interface GetNotesCallback
    {
        void onError(Throwable error);
        void onEmitter(HomeNotesContentModel.HomeNotesItemData data);
        void onRefresh(ArrayList<HomeNotesContentModel.HomeNotesItemData> list);
    }
}
