/*
 * Fetches home-page broadcasts and hands them to a listener one at a time. reloadAll clears the
 * queue, cancels the timers and loads the latest full list. On success it passes that list to
 * onLoaded, seeds firstTimeKey, and then starts polling and draining. Every 5 seconds, polling
 * fetches the items after firstTimeKey, waiting first for the server's last delayTime, and offers
 * new ones to a shared priority queue. Draining takes one item per second for onItemReady. pause
 * stops the timers but keeps the queue and cursor, while release ends the instance.
 */
package app.home.broadcast;

import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 首页广播仓库（Repository）：负责广播数据的拉取与分发。
 * <p>
 * - 全量拉取后回调 UI；每 5 秒拉取增量（按 delayTime 延迟）并入队；每秒出队一条投放 UI。
 * - 内部以多个 Subscription 管理，便于统一取消与资源释放。
 */
public class HomeBroadcastRepository {
    /**
     * Buffer between incremental fetching and the once-per-second drain. Items leave in the
     * natural order of the item type rather than in arrival order, because PriorityBlockingQueue
     * without a comparator orders by comparison. reloadAll and clear empty it.
     */
    public PriorityBlockingQueue<HomeBroadcastContentModel.HomeBroadcastItemData> queue
            = new PriorityBlockingQueue<>();
    public HomeBroadcastListener listener;
    public Subscription queueSubscription;
    public Subscription incrementalSubscription;
    public Subscription pollingSubscription;
    /**
     * Seconds to wait before the next incremental request is sent. It starts at 0, so the first
     * fetch goes out at once, and each response with data replaces it with data.delayTime.
     */
    public int delaySeconds = 0;
    /**
     * Cursor sent to fetchBroadcastAround. After a full load it holds the first item's key, and
     * after an accepted incremental batch it holds the last item's key. It stays 0 until either
     * succeeds.
     */
    public long firstTimeKey = 0L;
    public Subscription fullLoadSubscription;

    public HomeBroadcastRepository(HomeBroadcastListener listener) {
        this.listener = listener;
    }

    /**
     * 校验网络响应是否成功，失败则抛出异常由 onError 处理。
     */
    public static HomeBroadcastContentModel checkSuccess(HomeBroadcastContentModel receive) {
        // Also runs inside an Rx map through HomeBroadcastMapper, where the thrown exception ends
        // the chain and reaches onError with error_msg as its message.
        if (!receive.isSuccess()) {
            throw new RuntimeException(receive.error_msg); //抛出异常到rx的onError
        }
        return receive;
    }

    /**
     * 从队列出队一条广播数据。
     */
    private Observable<HomeBroadcastContentModel.HomeBroadcastItemData> pollQueue(Long tick) {
        HomeBroadcastContentModel.HomeBroadcastItemData itemData = null;
        try {
            itemData = queue.poll();
        } catch (Exception e) {
            e.getMessage();
        }
        // poll returns null on an empty queue and just(null) still emits, so the drain subscriber
        // has to skip null items.
        return Observable.just(itemData);
    }

    /**
     * 轮询回调：拉取一次增量数据。
     */
    private void onPollTick(Long tick) {
        // Runs once per polling tick. Ticks keep arriving every 5 seconds however long the delayed
        // request takes.
        startIncrementalFetch();
    }

    /**
     * 按 delay 拉取增量数据并投放到队列。
     */
    public final void startIncrementalFetch() {
        // delaySeconds is read when this chain is built, so a delayTime from one response only
        // affects the request of a later tick. The request runs on io, and onNext runs on the main
        // thread, which is where firstTimeKey, delaySeconds and the queue are updated.
        incrementalSubscription = getIncrementalSource()
                .delay(delaySeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBroadcastContentModel>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        IKLog.e("GiftRepository", "Error while fetch gift, " + e.getMessage());
                    }

                    @Override
                    public void onNext(HomeBroadcastContentModel data) {
                        if (null != data && data.isSuccess()) {
                            HomeBroadcastContentModel.HomeBroadcastContentData contentData = data.data;
                            if (null != contentData) {
                                ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> list = contentData.ordinaryBroadcasts;

                                // A batch is enqueued only when its first key is newer than the
                                // cursor, and the cursor then ends at the last item's key.
                                // Example: with a cursor of 100, keys 101, 102 and 103 are all
                                // offered and the cursor becomes 103; a later batch starting at
                                // 103 is dropped entirely.
                                if (null != list && list.size() > 0 && firstTimeKey < list.get(0).time_key) {
                                    for (HomeBroadcastContentModel.HomeBroadcastItemData itemData : list) {
                                        queue.offer(itemData);
                                        firstTimeKey = itemData.time_key;
                                    }
                                    String tagInfo = "拉取增量 onNext  data.size : " + list.size() + " firstTimeKey = " + firstTimeKey;
                                }

                                // Updated whenever data is present, even when the batch was empty
                                // or skipped by the key check.
                                delaySeconds = data.data.delayTime;
                            }
                        } else {
                            IKLog.e("GiftRepository", "获取增量数据失败，服务器返回：", new Object[0]);
                        }
                    }
                });
    }

    /**
     * 增量请求源（根据 firstTimeKey 拉取后续数据）。
     */
    public final Observable<HomeBroadcastContentModel> getIncrementalSource() {
        return HomeContentNetManager.fetchBroadcastAround(firstTimeKey);
    }

    /**
     * 全量请求源。
     */
    public final Observable<HomeBroadcastContentModel> getFullSource() {
        return HomeContentNetManager.fetchBroadcastLatest();
    }

    /**
     * 暂停：取消轮询、增量与出队订阅，不清理队列。
     */
    public void pause() {
        // Keeps the queued items, firstTimeKey and any in-flight full load, so start resumes from
        // that state.
        unsubscribeAll();
    }

    /**
     * 重拉全量数据：清空队列与所有订阅，触发新一轮全量拉取并重启轮询/消费。
     */
    public void reloadAll() {
        // Buffered items are dropped and polling and draining are stopped before the full load.
        // They restart only after it succeeds.
        queue.clear();
        unsubscribeAll();
        //如果已存在请求全量的subscription，则释放
        if (fullLoadSubscription != null) {
            fullLoadSubscription.unsubscribe();
            fullLoadSubscription = null;
        }
        IKLog.e("GiftRepository", "拉取全量数据，清空所有Subscription，清空队列 ：" + queue, new Object[0]);
        // Because the mapper turns a failed response into an exception, listener.onError receives
        // both transport and server failures. After an error, polling and draining stay stopped
        // until another reloadAll or start.
        fullLoadSubscription = getFullSource()
                .map(HomeBroadcastMapper.INSTANCE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBroadcastContentModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //如果请求出错，通知更新ui
                        listener.onError(e);
                    }

                    @Override
                    public void onNext(HomeBroadcastContentModel receive) {
                        // Reports null as the throwable when the body or its data is missing, so
                        // listeners have to accept a null argument.
                        if (null == receive || null == receive.data) {
                            listener.onError(null);
                            return;
                        }
                        HomeBroadcastContentModel.HomeBroadcastContentData data = receive.data;
                        ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> ordinaryBroadcasts =
                                data.ordinaryBroadcasts != null ? data.ordinaryBroadcasts : new ArrayList<>();
                        // Seeds firstTimeKey from the first item, so the first incremental fetch
                        // continues from the full list; an empty list keeps the key it has.
                        if (!ordinaryBroadcasts.isEmpty()) {
                            firstTimeKey = ordinaryBroadcasts.get(0).time_key;
                        }
                        String tagInfo = "拉取全量 totalData.size = " + ordinaryBroadcasts.size() + " firstTimeKey = " + firstTimeKey;

                        listener.onLoaded(ordinaryBroadcasts);

                        //开启轮询
                        startPolling();
                        //开启消费队列
                        startQueueDrain();
                    }
                });
    }

    /**
     * 释放仓库与监听引用。
     */
    public void release() {
        // All subscriptions are cancelled inside clear before the listener reference is dropped.
        clear();
        listener = null;
    }

    /**
     * 启动轮询与队列消费。
     */
    public void start() {
        // Unlike reloadAll, this does not fetch the full list. It resumes incremental polling from
        // the current firstTimeKey and keeps draining the existing queue.
        restartAll();
    }

    /**
     * 启动队列消费：每秒出队并回调 UI。
     */
    public final void startQueueDrain() {
        // The first item is taken one second after subscription and then one per second. Each tick
        // takes at most one item, so a batch of N items needs N seconds to reach the listener.
        queueSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .flatMap(this::pollQueue)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomeBroadcastContentModel.HomeBroadcastItemData>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        IKLog.e("GiftRepository", "Emit gift error : " + e.getMessage(), new Object[0]);
                    }

                    @Override
                    public void onNext(HomeBroadcastContentModel.HomeBroadcastItemData itemData) {

                        // Skips ticks where the queue was empty and pollQueue emitted null.
                        if (null != itemData) {
                            IKLog.e("GiftRepository", "onEmitter  Queue.size = " + queue.size(), new Object[0]);
                            String tagInfo = "onEmitter  Queue.size = " + queue.size();

                            listener.onItemReady(itemData);
                        }

                    }
                });
    }

    /**
     * 启动轮询：每 5 秒尝试拉取一次增量列表。
     */
    public final void startPolling() {
        // An initial delay of 0 makes the first incremental fetch start as soon as polling starts,
        // which is right after a full load. Ticks are delivered on the main thread.
        pollingSubscription = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPollTick);
    }

    /**
     * 重置订阅并重新启动轮询与队列消费。
     */
    public final void restartAll() {
        // Cancels first, so calling this more than once does not leave two timers running.
        unsubscribeAll();
        startPolling();
        startQueueDrain();
    }

    /**
     * 清理资源：清空并释放队列，解除所有订阅。
     */
    public void clear() {
        queue.clear();
        // The queue field is null afterwards, so clear and release have to be the last calls on
        // this instance; reloadAll, start and the fetch and drain chains all use the queue.
        queue = null;
        unsubscribeAll();
        if (fullLoadSubscription != null) {
            fullLoadSubscription.unsubscribe();
            fullLoadSubscription = null;
        }
    }

    /**
     * Cancels polling, draining and the current incremental request, but not fullLoadSubscription,
     * which reloadAll and clear cancel themselves. The null checks make repeated calls harmless.
     */
    public final void unsubscribeAll() {
        if (queueSubscription != null) {
            queueSubscription.unsubscribe();
            queueSubscription = null;
        }
        if (incrementalSubscription != null) {
            incrementalSubscription.unsubscribe();
            incrementalSubscription = null;
        }
        if (pollingSubscription != null) {
            pollingSubscription.unsubscribe();
            pollingSubscription = null;
        }
    }

    /**
     * 仓库到 UI 的回调接口：加载完成/单条可消费/错误。
     */
    public interface HomeBroadcastListener {
        /**
         * 全量拉取完成时回调。
         */
        void onLoaded(ArrayList<HomeBroadcastContentModel.HomeBroadcastItemData> items);

        /**
         * 出队消费到单条数据时回调。
         */
        void onItemReady(HomeBroadcastContentModel.HomeBroadcastItemData item);

        /**
         * 拉取失败回调。
         */
        void onError(Throwable throwable);
    }
}
