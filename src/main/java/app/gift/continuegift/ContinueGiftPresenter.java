/*
 * Buffers incoming gift banner messages and releases them one at a time to gift channel views held
 * by a weakly referenced container. The loop type passed to the constructor decides which queues
 * exist: a per-receiver map for multi mode, one queue for single mode, or normal and high queues,
 * each with a temp queue, for the default channel. Callers feed messages through addMessage or
 * enqueueMessage and call flush repeatedly; each flush polls at most one message per channel
 * queue, loads its gift resource asynchronously and then hands it to showGift, while
 * scheduleQueues lets an idle channel take work from the other one. On the host's own client a
 * repeating timer reports the pending backlog, and onPause or onDestroy stop it and empty every
 * queue.
 */
package app.gift.continuegift;

import com.cyvozo.gift.continuegift.ContinueGiftView;
import com.cyvozo.gift.continuegift.ContinueGiftViewContainer;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftQueueBlock;
import com.quavatro.cyvozo.tracker.Trackers;

import app.base.lifecycle.Lifecycle2;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import app.base.timer.RepeatingTimer;
import app.base.timer.ScheduledTask;
import app.gift.GiftBannerModel;
import app.gift.repository.GiftRepository;
import app.login.UserSessionManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ContinueGiftPresenter implements Lifecycle2 {

    /**
     * Tags are compared with equals everywhere: the two LOOP tags and DEFAULT_CHANNEL_TAG select a
     * queue layout, while NORMAL and HIGH name the two views inside the default layout.
     */
    public static String LOOP_SINGLE_TAG = "GIFT_LOOP_SINGLE";
    public static String LOOP_MULTI_TAG = "GIFT_LOOP_MULTI";
    public static String DEFAULT_CHANNEL_TAG = "GIFT_DEFAULT_CHANNEL";
    public static String NORMAL_CHANNEL_TAG = "GIFT_NORMAL_CHANNEL";
    public static String HIGH_CHANNEL_TAG = "GIFT_HIGH_CHANNEL";

    /**
     * Fixed at construction and used by addMessage, isQueuesEmpty and release; initQueues builds
     * only the queues for this value, so the other layouts' queues stay null.
     */
    public String loopType;
    /**
     * Raw map from receiver uid (boxed Integer) to that receiver's queue; created only in multi
     * mode and filled by addMultiQueue.
     */
    public HashMap multiQueueMap = null;
    /**
     * Weak, so the presenter does not keep the container alive; once it is collected every view
     * lookup returns null, and polling, showing and release skip the view.
     */
    public WeakReference<ContinueGiftViewContainer> containerRef;
    public ConcurrentLinkedQueue<GiftBannerModel> singleLoopQueue;

    public UserModel host;
    public String liveId;

    public ConcurrentLinkedQueue<GiftBannerModel> giftQueue;           //高频礼物队列
    /**
     * Temp queues hold what a channel should show next: dispatchQueues drains a temp queue before
     * its main queue, and scheduleQueues fills them when moving work between channels.
     */
    public ConcurrentLinkedQueue<GiftBannerModel> giftTempQueue;           //礼物缓冲队列
    public ConcurrentLinkedQueue<GiftBannerModel> highGiftQueue;       //大型礼物队列
    public ConcurrentLinkedQueue<GiftBannerModel> highGiftTempQueue;       //大型礼物缓冲队列

    public ContinueGiftPresenter(String loopType, ContinueGiftViewContainer container, UserModel host, String liveId) {
        this.loopType = loopType;
        this.host = host;
        this.liveId = liveId;
        this.containerRef = new WeakReference<>(container);
        initQueues(loopType);
        startTimer();
    }

    /**
     * Non-null only while tracking runs; startTimer and stopTimer use null as the not-running
     * mark, so repeated starts do not stack timers.
     */
    public RepeatingTimer timer;

    public final void startTimer() {
        // Only the host's own client tracks, since isHost compares the host id with the logged-in
        // uid. The first report comes 20 s after start, then one every 20 s.
        if (isHost() && timer == null) {
            timer = new RepeatingTimer();
            timer.schedule(new QueueTrackTask(), 20 * 1000L, 20 * 1000L);
        }
    }

    /**
     * The int uid is boxed to Integer, matching the keys addMultiQueue puts. The queue is emptied
     * before the entry is dropped; an unknown uid gives a null queue, which clearQueue ignores.
     */
    public void removeMultiQueue(int uid) {
        if (multiQueueMap != null) {
            ConcurrentLinkedQueue giftMessageQueue = (ConcurrentLinkedQueue) multiQueueMap.get(uid);
            clearQueue(giftMessageQueue);
            multiQueueMap.remove(uid);
        }
    }

    /**
     * Drops pending gifts sent by uid from the main normal and high queues only; the temp queues
     * are left as they are. Removing while iterating does not throw, because ConcurrentLinkedQueue
     * iterators are weakly consistent.
     */
    public void removeUserMessages(int uid) {
        if (giftQueue != null && !giftQueue.isEmpty()) {
            for (GiftBannerModel presentChatMessage : giftQueue) {
                if (presentChatMessage.fromUser != null) {
                    UserModel user = presentChatMessage.fromUser;
                    if (user.id == uid) {
                        giftQueue.remove(presentChatMessage);
                    }
                }
            }
        }

        if (highGiftQueue != null && !highGiftQueue.isEmpty()) {
            for (GiftBannerModel presentChatMessage : highGiftQueue) {
                if (presentChatMessage.fromUser != null) {
                    UserModel user = presentChatMessage.fromUser;
                    if (user.id == uid) {
                        highGiftQueue.remove(presentChatMessage);
                    }
                }
            }
        }
    }

    /**
     * Reports only the default-channel backlog: for example, 3 normal plus 2 high pending messages
     * are sent as count 5. Nothing is sent when both queues are empty or the live id or host is
     * missing.
     */
    public class QueueTrackTask extends ScheduledTask {
        @Override
        public void run() {
            if (giftQueue != null && highGiftQueue != null && liveId != null && !liveId.isEmpty() && host != null) {            //如果是主播端
                int queueSize = giftQueue.size() + highGiftQueue.size();
                if (queueSize <= 0) {
                    return;
                }
                //发送统计
                TrackGiftQueueBlock block = new TrackGiftQueueBlock();
                block.live_id = liveId;
                block.live_uid = "" + host.id;
                block.count = "" + queueSize;
                Trackers.getInstance().sendTrackData(block);
            }
        }
    }

    /**
     * Entry point for the caller's refresh loop; each call advances every channel by at most one
     * message.
     */
    public void flush(String loopType) {
        dispatchQueues(loopType);
    }

    private static final String TAG = "GiftMessage_ContinueGiftPresenter";

    /**
     * Acts only when this channel and its temp queue are both empty and the other channel's view
     * is visible with work queued. It then takes one message from the other main queue and places
     * it in one of two spots. It goes into this temp queue so this channel shows it, or into the
     * other temp queue so a sender's run stays on the view already showing it. Outside that state
     * it returns at once. The method is synchronized, so two calls cannot interleave the poll and
     * the offers.
     */
    public final synchronized void scheduleQueues(ConcurrentLinkedQueue<GiftBannerModel> queue, ConcurrentLinkedQueue<GiftBannerModel> tempQueue, GiftChannelView giftView, ConcurrentLinkedQueue<GiftBannerModel> otherSenderQueue, ConcurrentLinkedQueue<GiftBannerModel> otherSenderTempQueue, GiftChannelView otherGiftView) {
        if (queue == null) {        //如果队列不存在，则不调度
            return;
        }

        if (tempQueue == null) { //如果调度队列不存在 则不调度
            return;
        }

        // Only an idle channel borrows work: its temp queue and main queue must both be empty.
        if (tempQueue.isEmpty()) {
            if (!queue.isEmpty()) { //如果当前队列还有消息，则不调度
                return;
            }

            if (otherSenderQueue.isEmpty()) { //如果另一个队列为空，则不调度
                return;
            }

            if (otherGiftView == null) {
                return;
            }

            // If the other view is hidden, its pollMessage accepts any head message, so nothing is
            // moved.
            if (otherGiftView.isVisible()) {
                GiftBannerModel otherGiftMsg = otherSenderQueue.poll();
                if (otherGiftMsg == null) {
                    return;
                }
                // A message without a sender cannot belong to a sender run, so this channel takes
                // it.
                if (otherGiftMsg.fromUser == null) {
                    tempQueue.offer(otherGiftMsg);
                    return;
                }

                // The other view is already showing this sender, so the message stays with that
                // view through the other temp queue, which dispatchQueues drains first.
                if (otherGiftView.isCurrentSender(otherGiftMsg.fromUser)) {
                    if (otherSenderTempQueue == null) {
                        return;
                    }
                    otherGiftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                    otherSenderTempQueue.offer(otherGiftMsg);
                } else {            //如果消息来自于不同人
                    // This view is marked with the sender up front. The branches below may still
                    // hand the message to the other view and mark that one as well.
                    giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                    if (!otherSenderQueue.isEmpty()) {
                        GiftBannerModel otherTemp = otherSenderQueue.peek();
                        if (otherTemp == null) {
                            tempQueue.offer(otherGiftMsg);
                            giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                            return;
                        }

                        if (otherGiftMsg.fromUser == null || otherTemp.fromUser == null) {
                            tempQueue.offer(otherGiftMsg);
                            return;
                        }

                        //当前要调度的送的人的Id
                        int curSenderId = otherGiftMsg.fromUser.id;
                        //另一个队列将要调度的人的Id
                        int nextSenderId = otherTemp.fromUser.id;
                        // Example: the polled message is from sender 7 and the next one in the
                        // other queue is from 9. If the other temp queue is empty or headed by
                        // someone other than 7, this channel takes 7's message. If its head is
                        // also 7, the message joins that run in the other temp queue.
                        if (curSenderId != nextSenderId) {   //与另一个队列下一条的发送者不同
                            if (otherSenderTempQueue.isEmpty()) {   //如果另一个缓冲队列为空，则放入本队列缓冲
                                tempQueue.offer(otherGiftMsg);
                                giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                                return;
                            }

                            GiftBannerModel otherTempQueueTop = otherSenderTempQueue.peek();
                            if (otherTempQueueTop == null) {
                                tempQueue.offer(otherGiftMsg);
                                giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                                return;//将消息放入本队列缓冲
                            }
                            UserModel otherTempQueueSender = otherTempQueueTop.fromUser;
                            //如果缓冲池里的发送者要等同于当前调度的发送者才调度进去
                            if (otherTempQueueSender == null || otherTempQueueSender.id != otherGiftMsg.fromUser.id) {
                                tempQueue.offer(otherGiftMsg);
                                giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                                return; //将消息放入本队列缓冲
                            }
                            otherSenderTempQueue.offer(otherGiftMsg);
                            otherGiftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                            return;
                        } else {  //同一个用户，则放入另一个队列的缓冲池
                            // The next message is from the same sender, so this one stays on the
                            // other view with the rest of that sender's gifts.
                            otherSenderTempQueue.offer(otherGiftMsg);
                            otherGiftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                            return;
                        }
                    } else {
                        // The other main queue is empty after the poll, so this channel takes the
                        // message.
                        tempQueue.offer(otherGiftMsg);
                        giftView.setCurrentSenderId(otherGiftMsg.fromUser.id);
                        return;
                    }
                }
            }
        }
    }

    //根据配置频道获取控制器
    public final GiftChannelView getGiftView(String tag) {
        // Maps a tag to a container view. Any tag other than the four named ones, including
        // DEFAULT_CHANNEL_TAG, gets the normal gift channel. Returns null once the container has
        // been collected.
        if (containerRef != null && containerRef.get() != null) {
            if (tag.equals(LOOP_MULTI_TAG)) {
                return containerRef.get().getMultiLiveGiftView();
            } else if (tag.equals(LOOP_SINGLE_TAG)) {
                return containerRef.get().getSingleGiftChannel();
            } else if (tag.equals(NORMAL_CHANNEL_TAG)) {
                return containerRef.get().getGiftChannel();
            } else if (tag.equals(HIGH_CHANNEL_TAG)) {
                return containerRef.get().getHighGiftChannel();
            } else {
                return containerRef.get().getGiftChannel();
            }
        }
        return null;
    }

    public String getLoopType() {
        return loopType;
    }

    /**
     * A null or unknown type creates no queues. Multi mode starts with an empty map, so a receiver
     * needs addMultiQueue before its messages are kept.
     */
    public final void initQueues(String loopType) {
        if (loopType == null) {
            return;
        }
        if (loopType.equals(LOOP_MULTI_TAG)) {
            multiQueueMap = new HashMap();
        } else if (loopType.equals(LOOP_SINGLE_TAG)) {
            singleLoopQueue = new ConcurrentLinkedQueue<>();
        } else if (loopType.equals(DEFAULT_CHANNEL_TAG)) {
            highGiftQueue = new ConcurrentLinkedQueue();
            highGiftTempQueue = new ConcurrentLinkedQueue();
            giftQueue = new ConcurrentLinkedQueue();
            giftTempQueue = new ConcurrentLinkedQueue();
        }
    }


    /**
     * False when no host is set; otherwise true only if the host id equals the logged-in uid.
     */
    public final boolean isHost() {
        if (host == null) {
            return false;
        }
        return host.id == UserSessionManager.getInstance().getUid();
    }

    /**
     * 礼物队列是否为空
     */
    public boolean isQueuesEmpty() {
        // Checks only the main queues of the current loop type, so a message waiting only in a
        // temp queue does not make this false. In multi mode, any non-empty receiver queue makes
        // it false.
        if (loopType.equals(LOOP_MULTI_TAG)) {
            if (multiQueueMap == null) {
                return true;
            }
            Iterator<Map.Entry<Integer, ConcurrentLinkedQueue>> it = multiQueueMap.entrySet()
                    .iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ConcurrentLinkedQueue> entry = it.next();
                ConcurrentLinkedQueue queue = entry.getValue();
                if (queue != null && !queue.isEmpty()) {
                    return false;
                }
            }
        } else if (loopType.equals(LOOP_SINGLE_TAG)) {
            if (singleLoopQueue != null && !singleLoopQueue.isEmpty()) {
                return false;
            }
        } else if (loopType.equals(DEFAULT_CHANNEL_TAG)) {
            if (highGiftQueue != null && !highGiftQueue.isEmpty()) {
                return false;
            }
            if (giftQueue != null && !giftQueue.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // Pausing releases fully: queued gifts are discarded and the timer stays stopped, since
        // onResume does not restart it.
        release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    /**
     * Routes by loop type. Multi mode files the message under its receiver's id and drops it when
     * there is no receiver or no queue for that id. The default channel sends channel > 0 to the
     * high queue and 0 or below to the normal queue.
     */
    public final void enqueueMessage(GiftBannerModel event, String loopType) {
        if (loopType == null) {
            return;
        }
        if (loopType.equals(LOOP_MULTI_TAG)) {
            if (event.toUser == null) {
                return;
            }
            ConcurrentLinkedQueue multiQueue = (ConcurrentLinkedQueue) multiQueueMap.get(event.toUser.id);
            if (multiQueue == null) {
                return;
            }
            offerLimited(multiQueue, event);
        } else if (loopType.equals(LOOP_SINGLE_TAG)) {
            offerLimited(singleLoopQueue, event);
        } else if (loopType.equals(DEFAULT_CHANNEL_TAG)) {
            if (event.channel > 0) {
                offerLimited(highGiftQueue, event);
            } else {
                offerLimited(giftQueue, event);
            }
        }
    }

    /**
     * Uses the loop type fixed at construction.
     */
    public void addMessage(GiftBannerModel chatMessage) {
        enqueueMessage(chatMessage, loopType);
    }

    /**
     * 消息队列提供，限制消息，并且丢弃策略为：后进丢弃
     *
     * @param queue 队列
     * @param msg   新消息
     */
    public final void offerLimited(ConcurrentLinkedQueue<GiftBannerModel> queue, GiftBannerModel msg) {
        // The check runs before the offer, so a queue can reach 301 entries: at size 300 the
        // message is still added, at 301 it is dropped. ConcurrentLinkedQueue.size walks the whole
        // queue, so this costs time linear in the backlog.
        if (queue.size() > 300) {
            return;
        }
        queue.offer(msg);
    }

    //出队列逻辑
    public final void dispatchQueues(String loopType) {
        // Multi mode gives each receiver queue one poll per call, in map iteration order.
        if (loopType.equals(LOOP_MULTI_TAG)) {                  //调度多个频道
            if (multiQueueMap == null) {
                return;
            }
            Iterator<Map.Entry<Integer, ConcurrentLinkedQueue>> it = multiQueueMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ConcurrentLinkedQueue> entry = it.next();
                ConcurrentLinkedQueue queue = entry.getValue();
                pollMessage(queue, LOOP_MULTI_TAG);
            }
        } else if (loopType.equals(LOOP_SINGLE_TAG)) {          //调度单个频道
            pollMessage(singleLoopQueue, LOOP_SINGLE_TAG);
        } else {
            //调度大型礼物缓冲队列
            if (!highGiftTempQueue.isEmpty()) {
                pollMessage(highGiftTempQueue, HIGH_CHANNEL_TAG);
            } else if (!highGiftQueue.isEmpty()) {
                pollMessage(highGiftQueue, HIGH_CHANNEL_TAG);
            }
            // Cross-channel moves and the normal channel need the container; without it the rest
            // of this step is skipped.
            if (containerRef != null && containerRef.get() != null) {

                ContinueGiftView highGiftChannel = containerRef.get().getHighGiftChannel();
                ContinueGiftView giftChannel = containerRef.get().getGiftChannel();

                //调度大型礼物
                scheduleQueues(highGiftQueue, highGiftTempQueue, highGiftChannel, giftQueue, giftTempQueue, giftChannel);

                //调度高频礼物缓冲队列
                if (!giftTempQueue.isEmpty()) {
                    pollMessage(giftTempQueue, NORMAL_CHANNEL_TAG);
                } else {
                    pollMessage(giftQueue, NORMAL_CHANNEL_TAG);
                }

                //调度高频礼物
                scheduleQueues(giftQueue, giftTempQueue, giftChannel, highGiftQueue, highGiftTempQueue, highGiftChannel);

                // Logs the four queue sizes after every default-channel step.
                IKLog.i(TAG, "giftMsgQueue:" + giftQueue.size() + ";" + "giftMsgTempQueue:" + giftTempQueue.size() +
                        ";highGiftMsgQueue:" + highGiftQueue.size() + ";highGiftMsgTempQueue:" + highGiftTempQueue.size());
            }
        }
    }

    /**
     * 出队列逻辑
     */
    public final void pollMessage(ConcurrentLinkedQueue<GiftBannerModel> queue, String tag) {
        // Polls at most one message. The head stays queued when a visible view says it cannot show
        // that sender and receiver pair now.
        if (queue == null || queue.isEmpty()) {
            return;
        }
        if (queue.peek() == null) {
            return;
        }

        IKLog.i(TAG, "pollMessage  tag = " + tag);

        GiftChannelView giftView = getGiftView(tag);
        if (giftView == null) {
            return;
        }

        if (giftView.isVisible()) {
            // A view that is not visible accepts any head; a visible one takes only what
            // canShowGift allows.
            if (!giftView.canShowGift(queue.peek().fromUser, queue.peek().toUser)) {
                return;
            }
        }

        GiftBannerModel event = queue.poll();
        if (event == null) {
            return;
        }
        IKLog.i(TAG, "pollMessage  tag = " + tag + " 1");
        // The message is already removed; if the resource lookup never delivers, nothing is shown
        // for it. Inside the subscriber, "tag" would be DefaultSubscriber's own field.
        final String channelTag = tag;
        // Display waits for the gift resource. onNext copies the event's gift fields into a
        // GiftModel and passes event.seq as the count.
        GiftRepository.getInstance().observeGiftResource(event.resId).subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new DefaultSubscriber<GiftResourceModel>(TAG) {
            @Override
            public void onNext(GiftResourceModel resource) {
                GiftModel giftModel = new GiftModel();
                giftModel.id = event.giftId;
                giftModel.name = event.name;
                giftModel.bundle = event.bundle;
                giftModel.channel = event.channel;
                giftModel.bundle_effect_id = event.bundleEffectId;
                giftModel.ec = event.extraContent;

                IKLog.i(TAG, "pollMessage  showGift:giftName = " + giftModel.name);
                showGift(giftModel, resource, event.fromUser, event.toUser, event.seq, channelTag);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The resource arrives asynchronously after pollMessage's check, so canShowGift is asked
     * again; true continues the current display through showGiftRepeat.
     */
    public void showGift(GiftModel giftModel, GiftResourceModel resource, UserModel senderUser, UserModel receiverUser, int count, String tag) {
        if (giftModel == null || senderUser == null) {
            return;
        }
        GiftChannelView giftView = getGiftView(tag);
        if (giftView == null) {
            return;
        }

        boolean onceMore = giftView.canShowGift(senderUser, receiverUser);
        if (onceMore) {
            // A zero count is shown as 1; other counts pass through unchanged.
            if (count == 0) {
                count = 1;
            }
            IKLog.i(TAG, "jordangift onceMore = " + giftModel.name + " ec" + giftModel.ec + " fromUser:" + senderUser.nick + " toUser:" + receiverUser.nick);
            giftView.showGiftRepeat(giftModel, resource, count);
            return;
        }

        // A null resource is treated as value 8 and shown once. Values 5 and 201 go to
        // showGiftQueued with the count, while 255 and any other value show nothing.
        int involvedAid = 8;
        if (resource != null) {
            involvedAid = resource.aid;
        }

        switch (involvedAid) {
            case 8:
                IKLog.i(TAG, "showGift AID_COMMON giftView showForOnce");
                giftView.showGiftOnce(giftModel, resource, senderUser, receiverUser);
                break;
            case 5:
            case 201:
                if (count == 0) {
                    count = 1;
                }
                IKLog.i(TAG, "jordangift start = " + giftModel.name + " ec" + giftModel.ec + " fromUser:" + senderUser.nick + " toUser:" + receiverUser.nick);
                giftView.showGiftQueued(giftModel, resource, senderUser, receiverUser, count);
                break;
            case 255:
                IKLog.i(TAG, "showGift AID_PUBLIC_CHAT Do Not Need Show");
                break;
            default:
                break;
        }
    }

    /**
     * Works only in multi mode. A uid that is already present gets a fresh empty queue, and its
     * pending messages go away with the old queue.
     */
    public void addMultiQueue(int uid) {
        if (multiQueueMap != null) {
            ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
            multiQueueMap.put(uid, queue);
        }
    }

    /**
     * 停止计时、清空队列并释放礼物视图
     */
    public final void release() {
        stopTimer();
        clearQueues();
        GiftChannelView giftView = getGiftView(loopType);
        if (giftView != null) {
            giftView.hide();
            giftView.release();
        }
    }

    /**
     * Clears every queue field whether or not this loop type created it, since clearQueue skips
     * nulls. Map entries are emptied but kept.
     */
    public final void clearQueues() {
        clearQueue(giftTempQueue);
        clearQueue(giftQueue);
        clearQueue(singleLoopQueue);
        clearQueue(highGiftQueue);
        clearQueue(highGiftTempQueue);
        if (multiQueueMap != null) {
            Iterator<Map.Entry<Integer, ConcurrentLinkedQueue>> it = multiQueueMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Integer, ConcurrentLinkedQueue> entry = it.next();
                ConcurrentLinkedQueue queue = entry.getValue();
                clearQueue(queue);
            }
        }
    }

    public final void clearQueue(ConcurrentLinkedQueue queue) {
        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * Nulling the field lets a later startTimer create a new timer.
     */
    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
