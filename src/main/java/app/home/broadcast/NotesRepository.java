/*
 * Keeps a notes feed current through a full load and an incremental loop that share three sync
 * values. fetchTotal zeroes those values, clears the queue and requests a full list, then stores
 * the returned values and hands the list to onTotal; when manual, it also calls resumeFetching.
 * That sends signal 1 through signalSubject, which fetches with the current values. Each response
 * replaces the values and queues its notes, and 5 s later emits signal 2 to fetch again. A 2 s
 * timer drains one queued note per tick to onNote.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeNotesContentModel.HomeNotesItemData;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;

public class NotesRepository {

    private Subscription fetchSubscription;

    private Subscription pollSubscription;

    private Subscription refreshSubscription;

    /**
     * Selects the feed: home sends 1 as the last request argument and otherwise 2, and non-home
     * full loads ask for 100 items.
     */
    private boolean isHome;

    private Subscription subjectSubscription;

    private PublishSubject<Integer> signalSubject;

    private NotesListener listener;

    public int sourceType;

    private String cacheKey = "note";

    /**
     * Sync values sent with every request and replaced by each successful response; zeroed for a
     * full load.
     */
    private long syncKeyPull = 0L;

    private long syncKeyPoll = 0L;

    private int noNewTime = 0;

    private LinkedBlockingQueue<HomeNotesItemData> notesQueue = new LinkedBlockingQueue<>();

    private NotesSubscriber<Integer> incrementSubscriber = new NotesSubscriber<Integer>("FetchIncrementNotes") {
        @Override
        public void handleValue(Integer signal) {

            // Signal 1 comes from resumeFetching and adds a 5 s wait; signal 2 comes from
            // emitSignal after each response.
            fetchIncremental(signal == 1);
        }
    };

    public NotesRepository() {
        isHome = true;
        cacheKey = "HomeNotesRepository" + sourceType;
        initSubject();
    }

    public NotesRepository(NotesListener listener, boolean isHome, int sourceType) {
        cacheKey = (isHome ? "HomeNotesRepository" : "SecondNotesRepository") + sourceType;
        this.sourceType = sourceType;
        this.isHome = isHome;
        this.listener = listener;
        initSubject();
    }

    public void setListener(NotesListener listener) {
        this.listener = listener;
    }

    public void refresh() {

        fetchTotal(true);
    }

    // 取消当前拉取，再开启定时轮询队列
    public void resume() {

        resumeFetching();
    }

    /**
     * Also drops the listener, so setListener must be called again before results can be
     * delivered; the ended subject route is restored by resumeFetching.
     */
    public void reset() {
        syncKeyPull = 0L;
        syncKeyPoll = 0L;
        noNewTime = 0;
        notesQueue.clear();
        cancelSubjectSubscription();
        cancelFetches();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        this.listener = null;
    }

    public void pause() {
        cancelFetches();
    }

    private void resumeFetching() {
        cancelFetches();
        // Resubscribes when reset ended the route; cancelling first keeps a single loop and a
        // single timer running.
        if (!signalSubject.hasObservers()) {
            subjectSubscription = signalSubject.subscribe(incrementSubscriber);
        }
        // Triggers fetchIncremental(true) synchronously on this thread.
        signalSubject.onNext(1);
        startPolling();

    }

    private void cancelFetches() {

        if (fetchSubscription != null) {
            fetchSubscription.unsubscribe();
            fetchSubscription = null;
        }

        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    public void fetchTotal(boolean manual) {
        // Starts from zero values and an empty queue; pending fetches and any earlier full load
        // are cancelled so their results cannot overwrite the new state.
        syncKeyPull = 0L;
        syncKeyPoll = 0L;
        noNewTime = 0;
        notesQueue.clear();
        cancelFetches();
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
            refreshSubscription = null;
        }
        String message = "拉取全量数据，清空所有Subscription，清空队列 ：" + notesQueue;
        // Errors become a null response, which handleTotalResponse reports as onError(null)
        // without resuming the loop.
        refreshSubscription = buildRequest(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> Observable.just(null))
                .subscribe(genre -> handleTotalResponse(manual, genre),
                        this::handleRefreshError);
    }

    private void cancelSubjectSubscription() {
        if (subjectSubscription != null) {
            subjectSubscription.unsubscribe();
        }
    }

    private void fetchIncremental(boolean waiting) {
        // buildRequest runs now, so the request carries the sync values current at this call. The
        // first delay holds the response back 5 s when waiting. Errors become null, which keeps
        // the values and still schedules the next round, and the second delay spaces rounds by 5 s
        // on the main thread.
        fetchSubscription = buildRequest(false).
                delay(waiting ? 5 : 0, TimeUnit.SECONDS).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                onErrorResumeNext(throwable -> Observable.just(null)).
                map(this::handleIncrementResponse).
                delay(5, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).
                subscribeOn(AndroidSchedulers.mainThread()).
                subscribe(this::emitSignal);

    }

    private Observable<HomeNotesContentModel> buildRequest(boolean waitResult) {
        // A manual refresh on a non-home feed asks for 100 items; every incremental request and
        // any home request asks for 2.
        int count = (waitResult && !isHome) ? 100 : 2;
        return HomeContentNetManager.getNotesContent(syncKeyPull,
                syncKeyPoll,
                noNewTime,
                count,
                sourceType,
                isHome ? 1 : 2);
    }

    private void startPolling() {
        // One note per 2 s tick, so a burst of queued notes is shown at that pace.
        pollSubscription = Observable.interval(2L, 2L, TimeUnit.SECONDS)
                .map(this::pollNote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitNote, this::handleEmitError);
    }

    private HomeNotesItemData pollNote(Long aLong) {
        return notesQueue.poll();
    }

    private void initSubject() {
        signalSubject = PublishSubject.create();
        subjectSubscription = signalSubject.subscribe(incrementSubscriber);
    }

    private void emitNote(HomeNotesItemData data) {
        String message = "onEmitter  Queue.size = " + notesQueue.size();
        if (data != null && listener != null) {
            listener.onNote(data);
        }
    }

    private void handleTotalResponse(boolean manual, HomeNotesContentModel genre) {
        // A failed full load reports onError(null) and leaves the zeroed sync values in place.
        if (genre == null) {
            if (listener != null) {
                listener.onError(null);
            }
            return;
        }
        syncKeyPull = genre.sync_key_pull;
        syncKeyPoll = genre.sync_key_poll;
        noNewTime = genre.no_new_time;
        String startMessage = "onTotal Start -- sync_key_pull = " + syncKeyPull + " sync_key_poll = " + syncKeyPoll + " no_new_time = " + noNewTime;
        String sizeMessage = "拉取全量 totalData.size = " + (genre.list == null ? 0 : genre.list.size());
        if (genre.list != null && listener != null) {
            listener.onTotal(genre.list);
        }
        // Automatic loads only deliver the list; the incremental loop then starts only through
        // resume.
        if (manual) {
            resumeFetching();
        }
    }

    private void handleRefreshError(Throwable throwable) {
        String message = "mRefresher Error : " + throwable.getMessage();
        if (listener != null) {
            listener.onError(throwable);
        }
    }

    private Number handleIncrementResponse(HomeNotesContentModel data) {
        // Null means the request failed; returning 0 keeps the sync values and still lets
        // emitSignal schedule the next round.
        if (data == null) {
            return 0;
        }
        syncKeyPull = data.sync_key_pull;
        syncKeyPoll = data.sync_key_poll;
        noNewTime = data.no_new_time;
        String message = "onIncrement Start -- sync_key_pull = " + syncKeyPull + " sync_key_poll = " + syncKeyPoll + " no_new_time = " + noNewTime;
        ArrayList<HomeNotesItemData> result = data.list;
        if (result != null) {
            for (HomeNotesItemData model : result) {
                notesQueue.offer(model);
                String enqueueMessage = "onIncrement, enqueue :  content: " + model.content;
            }
        }
        return syncKeyPull;
    }

    private void emitSignal(Number result) {
        // The result is ignored; signal 2 fetches again without the initial wait.
        signalSubject.onNext(2);
    }

    private void handleEmitError(Throwable throwable) {
        String message = "Emit gift error : " + throwable.getMessage();
    }

    
    private static abstract class NotesSubscriber<T> implements Observer<T> {

        private final String name;

        NotesSubscriber(String name) {
            this.name = name;
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            String message = "Error for " + name + ", cause by : " + e.getMessage();
        }

        @Override
        public void onNext(T t) {
            handleValue(t);
        }

        abstract void handleValue(T value);

    }

  
    /**
     * onError receives null when a full load fails and the actual throwable otherwise.
     */
    public interface NotesListener {

        void onTotal(ArrayList<HomeNotesItemData> tdData);

        void onNote(HomeNotesItemData iData);

        void onError(Throwable throwable);
    }

}
