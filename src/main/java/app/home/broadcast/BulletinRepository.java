/*
 * Runs two polling loops for home broadcasts and delivers their results to listeners. A first
 * fetch shows the newest item at once and queues the other unseen ones. An incremental loop then
 * queues further items, and a timer drains the queue one item every 2080 ms, persisting each shown
 * key. A separate airborne loop fetches privilege broadcasts after a stored key and hands the
 * first one to AirborneListener. Both loops chain through eventSubject: each fetch ends, 5 s
 * later, by pushing an event with the next key, which a subscriber routes back into the matching
 * fetch. stop cancels the loops, and destroy also drops the subject until start rebuilds it.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel.HomeBroadcastItemData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.quavatro.cyvozo.base.utils.io.PreferenceStore;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class BulletinRepository {

   
    public PreferenceStore.LongStore bulletinKeyStore;

    /**
     * Persisted key the airborne loop resumes from; handleAirborneKey writes the newest privilege
     * key here and airborneSubscriber reads it back before each fetch.
     */
    private PreferenceStore.LongStore airborneKeyStore;

    /**
     * Key of the last shown bulletin, loaded at construction; items of the first load with a
     * larger key count as unseen.
     */
    private long bulletinKey = 0L;

    private long airborneKey = 0L;

    /**
     * Key of the last element of the first load, which refreshBulletinState starts the incremental
     * loop from. The loop carries later keys in its events, so this value stays unchanged until
     * the next first load.
     */
    private long latestBulletinKey = 0L;

    /**
     * Routes loop events to their subscribers; null after destroy, and then every emit is skipped
     * and no new fetch starts.
     */
    private PublishSubject<BulletinEvent> eventSubject;

    private CompositeSubscription subscriptions;

    /**
     * Pending incremental fetch; unsubscribing it drops the delayed event and so stops that loop.
     */
    private Subscription incrementSubscription;

    private Subscription pollSubscription;

    private Subscription airborneSubscription;
    
    private Subscription bulletinSubscription;

    private BulletinListener listener;
    
    private AirborneListener airborneListener;

    /**
     * Ignores the emitted key and rereads the store, so the loop resumes from the last persisted
     * airborne key.
     */
    private Observer<Long> airborneSubscriber = new NamedSubscriber<Long>("FetchAirborneBulletin") {
        @Override
        public void handleValue(Long value) {
            airborneKey = airborneKeyStore.get();
            fetchAirborne(airborneKey);
        }
    };

    private Observer<Long> incrementSubscriber = new NamedSubscriber<Long>("FetchIncrementBulletin") {
        @Override
        public void handleValue(Long key) {
            fetchIncrement(key);
        }
    };


    /**
     * Bulletins waiting to be shown, filled by the first load and the incremental loop and drained
     * by startPolling.
     */
    private LinkedBlockingQueue<HomeBroadcastItemData> bulletinQueue = new LinkedBlockingQueue<>();

    public BulletinRepository() {
        bulletinKeyStore = PreferenceStore.ofLong("home.last.bulletin.time_key", 0L);
        bulletinKey = bulletinKeyStore.get();
        airborneKeyStore = PreferenceStore.ofLong("home.last.airborne.time_key", 0L);
        airborneKey = airborneKeyStore.get();
        // Subscribes the event routes now; start calls this again, but its guard prevents a second
        // pair of subscribers.
        initSubscriptions();
    }

    public void setListener(BulletinListener listener) {
        this.listener = listener;
    }

    public void setAirborneListener(AirborneListener airborneListener) {
        this.airborneListener = airborneListener;
    }

    public void start() {
        initSubscriptions();
        fetchBulletin();
        refreshAirborne();
    }

    /**
     * Cancels both loops and the drain timer but keeps the subject, queue and keys, so a later
     * refresh or start continues from the same state.
     */
    public void stop() {
        cancelFetches();
    }

    /**
     * Restarts the incremental loop from latestBulletinKey and the airborne loop, without a new
     * first load.
     */
    public void refresh() {
        refreshAll();
    }

    public void destroy() {
        stop();
        releaseSubjects();
        try {
            bulletinQueue.clear();
        } catch (Exception ignored) {
        }
        if (bulletinSubscription != null) {
            bulletinSubscription.unsubscribe();
        }
    }

    private void refreshAirborne() {
        // Cancelling first keeps a single airborne loop alive, since the emitted event immediately
        // starts a new fetch through airborneSubscriber.
        cancelAirborneFetch();
        if (eventSubject != null) {
            eventSubject.onNext(new BulletinEvent(BulletinEvent.AIRBORNE, airborneKey));
        }
    }

    private void refreshBulletinState() {
        // The old loop and timer are cancelled first, then the event starts fetchIncrement at once
        // and startPolling creates a fresh timer, so repeated calls do not stack timers.
        cancelIncrementFetches();
        if (eventSubject != null) {
            eventSubject.onNext(BulletinEvent.increment(latestBulletinKey));
        }
        startPolling();
    }

    private void refreshAll() {
        refreshBulletinState();
        refreshAirborne();
    }


    private void cancelFetches() {
        cancelIncrementFetches();
        cancelAirborneFetch();
    }

    private void cancelAirborneFetch() {
        if (airborneSubscription != null) {
            airborneSubscription.unsubscribe();
            airborneSubscription = null;
        }
    }

    private void cancelIncrementFetches() {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
        if (incrementSubscription != null) {
            incrementSubscription.unsubscribe();
            incrementSubscription = null;
        }
    }

    // region 定时拉取历史数据，拉取新数据，加入队列，定时轮询队列，显示新数据
    private <T> void subscribeEvent(int type, final Class<T> clazz, Observer<T> observer) {
        // Keeps only events of the given type whose payload is an instance of clazz, then unwraps
        // the payload; PublishSubject calls the observer on the emitting thread, so each emit runs
        // the next fetch synchronously.
        Subscription sub = eventSubject.filter(bulletinEvent -> type == bulletinEvent.type && clazz.isInstance(bulletinEvent.payload)).
                map(bulletinEvent -> bulletinEvent.payload)
                .cast(clazz)
                .subscribe(observer);
        // Collected so releaseSubjects ends every route at once and initSubscriptions can tell
        // that routes already exist.
        subscriptions.add(sub);
    }

    // each result key is re-emitted as an increment event, which starts the next fetch
    private void fetchIncrement(long timeKey) {
        String message = "------ getIncrementBulletin, timeKey = " + timeKey;
        // Errors resume with the same key, so a failed request retries from where it was; delay
        // runs on RxJava's computation scheduler, hence the second observeOn back to the main
        // thread.
        incrementSubscription = HomeContentNetManager.fetchBroadcastBefore(timeKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(genre -> handleIncrementResponse(timeKey, genre))
                .onErrorResumeNext(throwable -> Observable.just(timeKey))
                .delay(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitBulletinEvent);
    }


    private Long handleIncrementResponse(long timeKey, HomeBroadcastContentModel genre) {
        // Queues every ordinary broadcast and returns the larger of the request key and the
        // biggest item key. For example, key 100 with items 120 and 90 queues both and returns
        // 120, while an empty response returns 100, so the next request repeats the key.
        long maxTimeKey = 0L;
        if (genre != null && genre.data != null && genre.data.ordinaryBroadcasts != null) {
            for (HomeBroadcastItemData data : genre.data.ordinaryBroadcasts) {
                bulletinQueue.offer(data);
                maxTimeKey = Math.max(maxTimeKey, data.time_key);
                String message = "------ getIncrementBulletin, enqueue : " + data.time_key;
            }
        }
        return Math.max(timeKey, maxTimeKey);
    }

    /**
     * Called on each timer tick; the tick value is unused, and an empty queue yields null, which
     * emitBulletin skips.
     */
    private HomeBroadcastItemData pollBulletin(Long aLong) {
        HomeBroadcastItemData result = null;
        try {
            result = bulletinQueue.poll();
        } catch (Exception ignored) {
        }
        return result;
    }


    private void fetchBulletin() {
        if (bulletinSubscription != null) {
            bulletinSubscription.unsubscribe();
        }
        // Stops the incremental loop; it restarts only after this response is handled.
        cancelIncrementFetches();
        // Key 0 requests the initial list; any error becomes a null response, so
        // handleBulletinResponse still runs and the loops start even after a failed load.
        bulletinSubscription = HomeContentNetManager.fetchBroadcastBefore(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> Observable.just(null))
                .subscribe(this::handleBulletinResponse,
                        throwable -> {
                        });
    }

    
    private void handleBulletinResponse(HomeBroadcastContentModel genre) {
        if (genre != null && genre.data != null) {
            List<HomeBroadcastItemData> incomeData = genre.data.ordinaryBroadcasts;
            if (incomeData != null) {
                String sizeMessage = "------ getBulletin, size : " + incomeData.size();
                List<HomeBroadcastItemData> result;
                // With zero or one item, everything goes to onBulletinsLoaded and nothing is
                // queued.
                if (incomeData.size() <= 1) {
                    result = new ArrayList<>(incomeData);
                } else {
                    int needShown = 0;

                    for (HomeBroadcastItemData data : incomeData) {
                        if (data.time_key > bulletinKey) {
                            needShown++;
                        }
                        String showMessage = "------ getBulletin, show key = " + data.time_key;
                    }
                    // Takes the last max(needShown, 1) items, treating the tail as the unseen
                    // part. For example, bulletinKey 50 and keys 10, 40, 60, 70 give needShown 2
                    // and startIndex 2, so 60 is shown now and 70 is queued; with nothing unseen,
                    // only the last item is shown.
                    int startIndex = incomeData.size() - Math.max(needShown, 1);
                    List<HomeBroadcastItemData> wantDatas = incomeData.subList(startIndex, incomeData.size());
                    result = new ArrayList<>();
                    int index = 0;
                    for (HomeBroadcastItemData data : wantDatas) {
                        if (index < 1) {
                            result.add(data);
                            index++;
                        } else {
                            String enqueueMessage = "----- getBulletin, enqueue time key = " + data.time_key;
                            bulletinQueue.offer(data);
                        }
                        String giftMessage = "----- getBulletin, enqueue gift name key = " + data.gift_name;
                    }
                }

                if (!incomeData.isEmpty()) {
                    // Seeds the incremental loop with the last element's key, whatever the list
                    // order.
                    latestBulletinKey = incomeData.get(incomeData.size() - 1).time_key;
                }

                if (listener != null) {
                    listener.onBulletinsLoaded(result);
                }
            }
        }
        // Runs for null or empty responses too, so the incremental loop and drain timer start
        // after every first load.
        refreshBulletinState();
    }

    private void emitBulletin(HomeBroadcastItemData bulletin) {
        // Items polled while no listener is set are dropped without advancing bulletinKey.
        if (bulletin != null && listener != null) {
            bulletinKey = bulletin.time_key;
            listener.onBulletinEmitted(bulletin);
            String message = "------ emitBulletin, key = " + bulletinKey;
            // Persisted after each shown item, so a new instance counts only later items as
            // unseen.
            bulletinKeyStore.set(bulletinKey);
        }
    }

    private void emitBulletinEvent(Long key) {
        if (eventSubject != null) {
            eventSubject.onNext(BulletinEvent.increment(key));
        }
    }
    // endregion

    // region 定时拉取飞行领主，显示新的飞行领主

    private void fetchAirborne(long key) {
        String message = "------ getAirborneBulletin, key = " + key;
        // doOnNext hands the first privilege broadcast to the listener before map picks the next
        // key. Errors keep the same key, and the 5 s delay runs on the computation scheduler, so
        // observeOn returns to the main thread before emitting.
        airborneSubscription = HomeContentNetManager.fetchBroadcastAfter(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::handleAirborneResponse)
                .map(genre -> handleAirborneKey(key, genre))
                .onErrorResumeNext(throwable -> Observable.just(key))
                .delay(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitAirborneEvent,
                        throwable -> {
                            String errorMessage = "------ getAirborneBulletin, error = " + throwable.getMessage();
                        });
    }

    private void handleAirborneResponse(HomeBroadcastContentModel genre) {
        if (genre != null && genre.data != null && genre.data.privilegeBroadcasts != null) {
            if (genre.data.privilegeBroadcasts.size() != 0) {
                String message = "------ getAirborneBulletin, receive : " + genre.data.privilegeBroadcasts.get(0).time_key;
                if (airborneListener != null) {
                    airborneListener.onAirborneBulletin(genre.data.privilegeBroadcasts.get(0));
                }
            }
        }
    }

    private Long handleAirborneKey(long key, HomeBroadcastContentModel genre) {
        if (genre != null && genre.data != null
                && genre.data.privilegeBroadcasts != null
                && genre.data.privilegeBroadcasts.size() != 0) {
            // Only the first privilege broadcast is used. For example, key 200 with a first item
            // of 230 stores and returns 230, while an empty or null list returns 200 and leaves
            // the store untouched.
            HomeBroadcastItemData best = genre.data.privilegeBroadcasts.get(0);
            airborneKeyStore.set(best.time_key);
            return best.time_key;
        } else {
            return key;
        }
    }

    private void emitAirborneEvent(Long key) {
        if (eventSubject != null) {
            eventSubject.onNext(BulletinEvent.airborne(key));
        }
    }

    // endregion

    private void initSubscriptions() {
        // Recreates the subject and composite after releaseSubjects nulled them.
        if (eventSubject == null) {
            eventSubject = PublishSubject.create();
        }
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        // Existing routes mean the constructor or a previous start already subscribed; subscribing
        // again would run two fetches per event.
        if (subscriptions.hasSubscriptions()) {
            return;
        }
        subscribeEvent(BulletinEvent.INCREMENT, Long.class, incrementSubscriber);
        subscribeEvent(BulletinEvent.AIRBORNE, Long.class, airborneSubscriber);
    }

    private void startPolling() {
        // Drains one queued bulletin every 2080 ms, starting 2080 ms after the call, reading the
        // queue off the main thread and delivering on it.
        pollSubscription = Observable.interval(2080L, 2080L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .map(this::pollBulletin)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::emitBulletin, throwable -> {
                    String message = "------ emitBulletin, error  = " + throwable.getMessage();
                });
    }

    private void releaseSubjects() {
        if (eventSubject != null) {
            // With the subject gone, every emit method is a no-op until initSubscriptions creates
            // a new one.
            eventSubject = null;
        }
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
    
    /**
     * Type picks the loop, and payload carries the Long key that loop continues from.
     */
    public static class BulletinEvent {
        static final int AIRBORNE = 1;
        static final int INCREMENT = 0;

        public int type;
        public Object payload;

        BulletinEvent(int type, Object payload) {
            this.type = type;
            this.payload = payload;
        }

        public static BulletinEvent increment(Long incrementTimeKey) {
            return new BulletinEvent(INCREMENT, incrementTimeKey);
        }

        public static BulletinEvent airborne(Long airborneTimeKey) {
            return new BulletinEvent(AIRBORNE, airborneTimeKey);
        }
    }



    public interface AirborneListener {
        void onAirborneBulletin(HomeBroadcastItemData bulletinData);
    }

    /**
     * onBulletinsLoaded gets the shown part of the first load, at most one item; onBulletinEmitted
     * gets each item drained from the queue.
     */
    public interface BulletinListener {
        void onBulletinsLoaded(List<HomeBroadcastItemData> bulletins);

        void onBulletinEmitted(HomeBroadcastItemData bulletinData);
    }

    /**
     * Forwards each value to handleValue; onError only builds a message and does not rethrow.
     */
    private abstract static class NamedSubscriber<T> implements Observer<T> {

        private final String name;

        NamedSubscriber(String name) {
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

}
