/*
 * Buffers incoming gift messages and hands them one at a time to gift display views held by a
 * container, in one of three modes fixed by the tag given at construction. In the per-recipient
 * mode each registered uid has its own queue, and the single mode has one queue. The default mode
 * keeps high and normal messages apart and adds temporary queues, so an idle channel can borrow
 * messages from the busy one. Producers call offerContinueGiftMsg; each consumerContinueGiftMsg
 * call moves at most one message per queue into a view once an Rx resource lookup returns. For the
 * creator's own client a timer reports the default-mode backlog, and onPause or onDestroy cancel
 * it and clear every queue.
 */
package com.cyvozo.gift.continuegift;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.track.Trackers;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.util.PublicMessage;
import com.pelvonia.amino.base.utils.concurrent.timer.Timer;
import com.pelvonia.amino.base.utils.concurrent.timer.TimerTask;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftQueueBlock;
import com.pelvonia.amino.network.http.ThrowableSubscriber;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import rx.android.schedulers.AndroidSchedulers;

public class ContinueGiftPresenter implements ContinueGiftContract.Presenter {

    public static final String TAG = "ContinueGiftPresenter";

    public static String GIFT_LOOP_MULTI = "GIFT_LOOP_MULTI";

    public static String GIFT_LOOP_SINGLE = "GIFT_LOOP_SINGLE";

    public static String GIFT_DEFAULT_CHANNEL = "GIFT_DEFAULT_CHANNEL";

    /**
     * Internal tags used only to pick the high or normal view inside the default mode; init does
     * not accept them as modes.
     */
    private static String GIFT_HIGH_CHANNEL = "GIFT_HIGH_CHANNEL";

    private static String GIFT_NORMAL_CHANNEL = "GIFT_NORMAL_CHANNEL";


    /**
     * Backlog cap per queue, enforced by offerQueue.
     */
    private static final int MAX_SIZE = 300;

    private static final int TACKER_CHECK_FREQENCY = 20000;

    /**
     * Held weakly so the presenter does not keep the view container reachable; once it is
     * collected every view lookup yields null and showing is skipped.
     */
    private WeakReference<ContinueGiftViewContainer> mViewGroupWeakRef;

    private ConcurrentLinkedQueue<PublicMessage> highGiftMsgQueue;

    /**
     * Temp queues are filled only by diversion, and pollByTag drains each temp queue before the
     * main queue of the same channel.
     */
    private ConcurrentLinkedQueue<PublicMessage> highGiftMsgTempQueue;

    private ConcurrentLinkedQueue<PublicMessage> giftMsgQueue;

    private ConcurrentLinkedQueue<PublicMessage> giftMsgTempQueue;

    private ConcurrentLinkedQueue<PublicMessage> singleGiftMsgQueue;

    private UserModel mCreator;

    private String liveId;

    /**
     * Created only in GIFT_LOOP_MULTI mode; it maps an Integer uid from registerMic to that
     * recipient's queue, and offers look it up by the message's toUser id.
     */
    private HashMap giftChannelHashMap = null;

    private String tag;

    /**
     * Non-null only while the backlog report is scheduled.
     */
    private Timer tackerTimer;

    public ContinueGiftPresenter(String tag, ContinueGiftViewContainer viewGroup, UserModel userModel, String liveId) {
        this.tag = tag;
        this.mCreator = userModel;
        this.liveId = liveId;
        mViewGroupWeakRef = new WeakReference<ContinueGiftViewContainer>(viewGroup);
        // init creates only the queues for the chosen mode and leaves the rest null, which the
        // null checks elsewhere rely on; a null or unknown tag creates none.
        init(tag);
        // Schedules the report only when the creator is the logged-in user.
        startTackerTimer();
    }

    private void init(String tag) {
        if (tag == null) {
            return;
        }
        if (tag.equals(GIFT_LOOP_MULTI)) {
            giftChannelHashMap = new HashMap<Integer, ConcurrentLinkedQueue<PublicMessage>>();
        } else if (tag.equals(GIFT_LOOP_SINGLE)) {
            singleGiftMsgQueue = new ConcurrentLinkedQueue<PublicMessage>();
        } else if (tag.equals(GIFT_DEFAULT_CHANNEL)) {
            highGiftMsgQueue = new ConcurrentLinkedQueue<PublicMessage>();
            highGiftMsgTempQueue = new ConcurrentLinkedQueue<PublicMessage>();
            giftMsgQueue = new ConcurrentLinkedQueue<PublicMessage>();
            giftMsgTempQueue = new ConcurrentLinkedQueue<PublicMessage>();
        }
    }

    public void offerContinueGiftMsg(PublicMessage publicMessage) {
        offerByTag(publicMessage, tag);
    }

    /**
     * Uses the tag passed in rather than the stored one; any tag other than the two loop modes
     * runs the default-channel path, which needs the queues init created for GIFT_DEFAULT_CHANNEL.
     */
    public void consumerContinueGiftMsg(String tag) {
        pollByTag(tag);
    }

    /**
     * Runs from both onPause and onDestroy; the view lookup uses the stored tag, so in default
     * mode the fallback in findGiftViewByTag resets only the normal channel view.
     */
    private void release() {
        releaseTimer();
        releaseAllQueue();
        IGiftView giftView = findGiftViewByTag(tag);
        if (giftView != null) {
            giftView.resetGiftView();
            giftView.release();
        }
    }

    /**
     * In default mode only the two main queues are checked, so messages still waiting in temp
     * queues do not make this return false; an unknown tag returns true.
     */
    public boolean isEmpty() {
        if (tag.equals(GIFT_LOOP_MULTI)) {
            if (giftChannelHashMap == null) {
                return true;
            }
            Iterator iterator = giftChannelHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ConcurrentLinkedQueue<PublicMessage> queue = (ConcurrentLinkedQueue<PublicMessage>) entry.getValue();
                if (queue != null && !queue.isEmpty()) {
                    return false;
                }
            }
        } else if (tag.equals(GIFT_LOOP_SINGLE)) {
            if (singleGiftMsgQueue != null && !singleGiftMsgQueue.isEmpty()) {
                return false;
            }
        } else if (tag.equals(GIFT_DEFAULT_CHANNEL)) {
            if (highGiftMsgQueue != null && !highGiftMsgQueue.isEmpty()) {
                return false;
            }
            if (giftMsgQueue != null && !giftMsgQueue.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes that sender's pending messages from the normal and high main queues only, leaving
     * temp queues and messages without a sender in place; the ConcurrentLinkedQueue iterator is
     * weakly consistent, so removing while iterating does not throw.
     */
    public void cleanGiftMsgByUid(int fromUserId) {
        if (giftMsgQueue != null && !giftMsgQueue.isEmpty()) {
            Iterator<PublicMessage> it = giftMsgQueue.iterator();
            while (it.hasNext()) {
                PublicMessage message = it.next();
                if (message.fromUser == null) {
                    continue;
                }
                if (message.fromUser.id == fromUserId) {
                    giftMsgQueue.remove(message);
                }
            }
        }
            if (highGiftMsgQueue != null && !highGiftMsgQueue.isEmpty()) {
                Iterator<PublicMessage> it2 = highGiftMsgQueue.iterator();
                while (it2.hasNext()) {
                    PublicMessage message = it2.next();
                    if (message.fromUser == null) {
                        continue;
                    }
                    if (message.fromUser.id == fromUserId) {
                        highGiftMsgQueue.remove(message);
                    }
                }
            }
    }

    /**
     * Has effect only in GIFT_LOOP_MULTI mode; registering a uid again replaces its queue with an
     * empty one, which discards any pending messages.
     */
    public void registerMic(int uid) {
        if (giftChannelHashMap != null) {
            ConcurrentLinkedQueue<PublicMessage> publicMessages = new ConcurrentLinkedQueue<>();
            giftChannelHashMap.put(uid, publicMessages);
        }
    }

    /**
     * Clears the queue before dropping the entry; an unknown uid yields a null queue, which
     * releaseQueue ignores.
     */
    public void unRegisterMic(int uid) {
        if (giftChannelHashMap != null) {
            ConcurrentLinkedQueue<PublicMessage> publicMessages = (ConcurrentLinkedQueue<PublicMessage>) giftChannelHashMap.get(uid);
            releaseQueue(publicMessages);
            giftChannelHashMap.remove(uid);
        }
    }

    private void releaseAllQueue() {
        releaseQueue(giftMsgTempQueue);
        releaseQueue(giftMsgQueue);
        releaseQueue(singleGiftMsgQueue);
        releaseQueue(highGiftMsgQueue);
        releaseQueue(highGiftMsgTempQueue);
        if (giftChannelHashMap != null) {
            Iterator iterator = giftChannelHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ConcurrentLinkedQueue<PublicMessage> queue = (ConcurrentLinkedQueue<PublicMessage>) entry.getValue();
                releaseQueue(queue);
            }
        }
    }

    private void releaseQueue(ConcurrentLinkedQueue<PublicMessage> queue) {

        if (queue != null) {
            queue.clear();
        }
    }

    /**
     * In multi mode a message with no recipient, or whose recipient has no registered queue, is
     * dropped without notice.
     */
    private void offerByTag(PublicMessage publicMessage, String tag) {
        if (tag == null) {
            return;
        }
        if (tag.equals(GIFT_LOOP_MULTI)) {
            if (publicMessage.toUser == null) {
                return;
            }
            // The int recipient id is boxed to Integer, which matches the keys registerMic stores.
            ConcurrentLinkedQueue<PublicMessage> queue = (ConcurrentLinkedQueue<PublicMessage>) giftChannelHashMap.get(publicMessage.toUser.id);
            if (queue == null) {
                return;
            }
            offerQueue(queue, publicMessage);
        } else if (tag.equals(GIFT_LOOP_SINGLE)) {
            offerQueue(singleGiftMsgQueue, publicMessage);
        } else if (tag.equals(GIFT_DEFAULT_CHANNEL)) {
            if (publicMessage.channel > 0) {//如果是高层礼物
                offerQueue(highGiftMsgQueue, publicMessage);
            } else {
                offerQueue(giftMsgQueue, publicMessage);
            }
        }
    }

    private void offerQueue(ConcurrentLinkedQueue<PublicMessage> queue, PublicMessage publicMessage) {
        // A queue holding 300 still passes this check, so it can grow to 301 before offers are
        // dropped; size() walks the whole queue on each call.
        if (queue.size() > MAX_SIZE) {
            return;
        }
        queue.offer(publicMessage);
    }

    private void pollByTag(String tag) {
        if (tag.equals(GIFT_LOOP_MULTI)) {
            if (giftChannelHashMap == null) {
                return;
            }
            Iterator iterator = giftChannelHashMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ConcurrentLinkedQueue<PublicMessage> queue = (ConcurrentLinkedQueue<PublicMessage>) entry.getValue();
                // Every registered recipient queue gets one chance per call, and all of them
                // target the same multi-live view.
                pollMessage(queue, GIFT_LOOP_MULTI);
            }
        } else if (tag.equals(GIFT_LOOP_SINGLE)) {
            pollMessage(singleGiftMsgQueue, GIFT_LOOP_SINGLE);
        } else {
            // The high side goes first, with its temp queue served ahead of its own queue.
            if (!highGiftMsgTempQueue.isEmpty()) {
                pollMessage(highGiftMsgTempQueue, GIFT_HIGH_CHANNEL);
            } else if (!highGiftMsgQueue.isEmpty()) {
                pollMessage(highGiftMsgQueue, GIFT_HIGH_CHANNEL);
            }
            if (mViewGroupWeakRef != null) {
                if (mViewGroupWeakRef.get() != null) {
                    ContinueGiftView highChannel = mViewGroupWeakRef.get().getHighGiftChannel();
                    ContinueGiftView multiChannel = mViewGroupWeakRef.get().getGiftChannel();
                    // If the high channel has both of its queues empty, one normal message may
                    // move into a temp queue so the high view can show it.
                    diversion(highGiftMsgQueue, highGiftMsgTempQueue, highChannel,
                            giftMsgQueue, giftMsgTempQueue, multiChannel);

                    // The normal temp queue, when non-empty, is served ahead of the normal queue.
                    if (!giftMsgTempQueue.isEmpty()) {
                        pollMessage(giftMsgTempQueue, GIFT_NORMAL_CHANNEL);
                    } else {
                        pollMessage(giftMsgQueue, GIFT_NORMAL_CHANNEL);
                    }
                    // In the mirror step an idle normal channel may take one message from the high
                    // queue.
                    diversion(giftMsgQueue, giftMsgTempQueue, multiChannel,
                            highGiftMsgQueue, highGiftMsgTempQueue, highChannel);

                    IKLog.i("GiftMessage_ContinueGiftPresenter", "giftMsgQueue:" + giftMsgQueue.size() + ";giftMsgTempQueue:"
                            + giftMsgTempQueue.size() + ";highGiftMsgQueue:" + highGiftMsgQueue.size()
                            + ";highGiftMsgTempQueue:" + highGiftMsgTempQueue.size());
                }
            }
        }
    }

    /**
     * Any other tag, including GIFT_DEFAULT_CHANNEL, falls back to the normal gift channel; null
     * means no container is available.
     */
    private IGiftView findGiftViewByTag(String tag) {
        if (mViewGroupWeakRef == null) {
            return null;
        }
        if (mViewGroupWeakRef.get() == null) {
            return null;
        }
        if (tag.equals(GIFT_LOOP_MULTI)) {
            return mViewGroupWeakRef.get().getMultiLiveGiftView();
        } else if (tag.equals(GIFT_LOOP_SINGLE)) {
            return mViewGroupWeakRef.get().getSingleGiftChannel();
        } else if (tag.equals(GIFT_NORMAL_CHANNEL)) {
            return mViewGroupWeakRef.get().getGiftChannel();
        } else if (tag.equals(GIFT_HIGH_CHANNEL)) {
            return mViewGroupWeakRef.get().getHighGiftChannel();
        }
        return mViewGroupWeakRef.get().getGiftChannel();
    }

    /**
     * At most one message leaves the queue per call, and only after a view is found for the tag.
     */
    private void pollMessage(ConcurrentLinkedQueue<PublicMessage> queue, final String tag) {
        if (queue == null) {
            return;
        }
        if (queue.isEmpty()) {
            return;
        }
        if (queue.peek() == null) {
            return;
        }
        IKLog.i("GiftMessage_ContinueGiftPresenter", "pollMessage  tag = " + tag);
        IGiftView giftView = findGiftViewByTag(tag);
        if (giftView == null) {
            return;
        }
        // A visible view accepts the head message only if isSelf matches it to the pair being
        // shown; otherwise the message waits for a later call, and everything behind it waits too.
        if (giftView.isVisible()) {
            if (!giftView.isSelf(queue.peek().fromUser, queue.peek().toUser)) {
                return;
            }
        }
        // The message leaves the queue before its resource loads; handleError ignores errors, so a
        // failed lookup drops it.
        final PublicMessage msg = queue.poll();
        if (msg == null) {
            return;
        }

        IKLog.i("GiftMessage_ContinueGiftPresenter", "pollMessage  tag = " + tag + " 1");
        // The lookup is subscribed on the Android main thread, and only resId is used for it;
        // onNext copies the other fields into a new GiftModel and calls showGift with the
        // poll-time tag, so the view is looked up again when the resource arrives.
        GiftResourceManager.getInstance().getGiftResourceModelObs(msg.resId)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThrowableSubscriber<GiftResourceModel>() {
                    @Override
                    protected void handleError() {
                    }

                    @Override
                    public void onNext(GiftResourceModel giftResourceModel) {
                        final GiftModel giftModel = new GiftModel();
                        giftModel.id = msg.giftId;
                        giftModel.name = msg.giftName;
                        giftModel.bundle = msg.bundle;
                        giftModel.channel = msg.channel;
                        giftModel.bundle_effect_id = msg.bundle_effect_id;
                        giftModel.ec = msg.ec;
                        IKLog.i("GiftMessage_ContinueGiftPresenter", "pollMessage  showGift:giftName = " + giftModel.name);
                        showGift(giftModel, giftResourceModel, msg.fromUser, msg.toUser, msg.seq, tag);
                    }
                });

    }

    /**
     * Returns without showing anything when the model or sender is null or no view matches the
     * tag.
     */
    public void showGift(GiftModel model, GiftResourceModel resModel, UserModel fromUser, UserModel toUser, int seq, String tag) {
        if (model == null || fromUser == null) {
            return;
        }
        IGiftView giftView = findGiftViewByTag(tag);
        if (giftView == null) {
            return;
        }
        // A message matching the pair already on screen extends that display through onceMore
        // instead of starting a new one; a seq of 0 is passed as 1.
        if (giftView.isSelf(fromUser, toUser)) {
            if (seq == 0) {
                seq = 1;
            }
            IKLog.i("GiftMessage_ContinueGiftPresenter", "petergift onceMore = " + model.name + " ec" + model.ec +
                    " fromUser:" + fromUser.nick + " toUser:" + toUser.nick);
            giftView.onceMore(model, resModel, seq);
        } else {
            // 没有资源信息时按普通礼物(aid 8)处理
            int aid = 8;
            if (resModel != null) {
                aid = resModel.aid;
            }
            // aid 5 and 201 call start with seq (0 becomes 1), 8 calls showForOnce, 255 is
            // skipped, and any other aid shows nothing.
            switch (aid) {
                case 5:
                case 201:
                    if (seq == 0) {
                        seq = 1;
                    }
                    IKLog.i("GiftMessage_ContinueGiftPresenter", "petergift start = " + model.name + " ec" + model.ec +
                            " fromUser:" + fromUser.nick + " toUser:" + (toUser == null ? null : toUser.nick));
                    giftView.start(model, resModel, fromUser, toUser, seq);
                    break;
                case 8:
                    IKLog.i("GiftMessage_ContinueGiftPresenter", "showGift AID_COMMON giftView showForOnce");
                    giftView.showForOnce(model, resModel, fromUser, toUser);
                    break;
                case 255:
                    IKLog.i("GiftMessage_ContinueGiftPresenter", "showGift AID_PUBLIC_CHAT Do Not Need Show");
                    break;
            }
        }
    }

    /**
     * Moves at most one message from the cache queue, only when this channel's two queues are
     * empty and the cache view is visible. The message goes to cacheTempQueue if its sender
     * matches the cache view's current sender, the next cached message, or cacheTempQueue's head;
     * otherwise it goes to tempQueue. Example: high side idle, normal queue holding A then B,
     * normal view showing C: A is polled, neither C nor B matches, normal temp is empty, so A
     * lands in the high temp queue.
     */
    private synchronized void diversion(ConcurrentLinkedQueue<PublicMessage> queue,
                                        ConcurrentLinkedQueue<PublicMessage> tempQueue,
                                        IGiftView giftView,
                                        ConcurrentLinkedQueue<PublicMessage> cacheQueue,
                                        ConcurrentLinkedQueue<PublicMessage> cacheTempQueue,
                                        IGiftView cacheGiftView) {//当临时消息队列为空，并且消息队列为空，从缓存消息队列取一条消息分流到某个临时队列
        if (queue == null || tempQueue == null) {
            return;
        }
        if (!tempQueue.isEmpty()) {
            return;
        }
        if (!queue.isEmpty()) {
            return;
        }
        if (cacheQueue.isEmpty()) {
            return;
        }
        if (cacheGiftView == null) {
            return;
        }
        if (!cacheGiftView.isVisible()) {
            return;
        }
        PublicMessage message = cacheQueue.poll();
        if (message == null) {
            return;
        }
        // A message without a sender cannot be matched to either view, so it goes straight to this
        // channel's temp queue.
        if (message.fromUser == null) {
            tempQueue.offer(message);
            return;
        }
        if (cacheGiftView.isCurrentSender(message.fromUser)) {//如果是当前展示礼物的用户就放入缓存临时队列
            if (cacheTempQueue == null) {
                return;
            }
            cacheGiftView.setCurrentSenderId(message.fromUser.id);
            cacheTempQueue.offer(message);
        } else {//如果不是当前展示礼物用户，根据缓存队列的下一条消息决定放入哪个临时队列
            giftView.setCurrentSenderId(message.fromUser.id);
            if (!cacheQueue.isEmpty()) {
                PublicMessage cacheMessage = cacheQueue.peek();
                if (cacheMessage == null) {
                    tempQueue.offer(message);
                    giftView.setCurrentSenderId(message.fromUser.id);
                    return;
                }
                if (message.fromUser == null) {
                    return;
                }
                if (cacheMessage.fromUser == null) {
                    tempQueue.offer(message);
                    return;
                }
                // If the next cached message has the same sender, this one stays on the cache
                // channel, so consecutive gifts from one sender remain on one view.
                if (message.fromUser.id != cacheMessage.fromUser.id) {
                    if (!cacheTempQueue.isEmpty()) {
                        PublicMessage firstMessage = cacheTempQueue.peek();
                        if (firstMessage == null) {
                            tempQueue.offer(message);
                            giftView.setCurrentSenderId(message.fromUser.id);
                            return;
                        }
                        // If cacheTempQueue's head has the same sender, this message joins it so
                        // that sender's run stays together.
                        if (firstMessage.fromUser == null || message.fromUser.id != firstMessage.fromUser.id) {
                            tempQueue.offer(message);
                            giftView.setCurrentSenderId(message.fromUser.id);
                        } else {
                            cacheTempQueue.offer(message);
                            cacheGiftView.setCurrentSenderId(message.fromUser.id);
                        }
                    } else {
                        tempQueue.offer(message);
                        giftView.setCurrentSenderId(message.fromUser.id);
                    }
                } else {
                    cacheTempQueue.offer(message);
                    cacheGiftView.setCurrentSenderId(message.fromUser.id);
                }
            } else {
                tempQueue.offer(message);
                giftView.setCurrentSenderId(message.fromUser.id);
            }
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {

    }

    /**
     * onPause releases exactly as onDestroy does, and onResume does nothing, so after a pause the
     * timer stays cancelled and previously queued messages are gone.
     */
    @Override
    public void onPause() {
        release();
    }

    @Override
    public void onDestroy() {
        release();
    }

    /**
     * Reports only in default mode (both main queues exist), with a non-empty live id and a
     * creator, and leaves temp queues out of the count. Example: 3 normal plus 2 high messages are
     * sent as count "5" with the creator's id as live_uid.
     */
    private class TackerTimer extends TimerTask {
        @Override
        public void run() {
            if (giftMsgQueue == null) {
                return;
            }
            if (highGiftMsgQueue == null) {
                return;
            }
            if (liveId == null) {
                return;
            }
            if (liveId.isEmpty()) {
                return;
            }
            if (mCreator == null) {
                return;
            }
            int count = giftMsgQueue.size() + highGiftMsgQueue.size();
            if (count <= 0) {
                return;
            }
            TrackGiftQueueBlock block = new TrackGiftQueueBlock();
            block.live_id = liveId;
            block.live_uid = "" + mCreator.id;
            block.count = count + "";
            Trackers.getTracker().sendTrackData(block);
        }
    }

    /**
     * The null check keeps a second timer from being scheduled; both timing arguments are
     * TACKER_CHECK_FREQENCY (20000).
     */
    private void startTackerTimer() {
        if (isCreator()) {
            if (tackerTimer == null) {
                tackerTimer = new Timer();
                tackerTimer.schedule(new TackerTimer(), TACKER_CHECK_FREQENCY, TACKER_CHECK_FREQENCY);
            }
        }
    }

    /**
     * True only when the creator's id equals the uid of the logged-in user from UserManager.
     */
    private boolean isCreator() {
        if (mCreator == null) {
            return false;
        }
        return mCreator.id == UserManager.ins().getUid();
    }

    /**
     * Nulling the field after cancel lets startTackerTimer's null check schedule a fresh timer.
     */
    private void releaseTimer() {
        if (tackerTimer != null) {
            tackerTimer.cancel();
            tackerTimer = null;
        }

    }

    public String getTag() {
        return tag;
    }
}
