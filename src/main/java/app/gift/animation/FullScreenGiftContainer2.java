/*
 * Sorts incoming gift banner messages into queues by sender and price, picks the next one by a
 * fixed priority order, and drives one full-screen animation at a time. offerFullScreenGift and
 * offerEnterEffect fill the queues, and consumeNextGift polls one message and passes it through
 * playFullScreenGift to playAnimation. playAnimation uses the animationPlaying array as both flag
 * and lock, and parks extra requests in pendingQueue. Playback looks up the gift resource, finds
 * its local file and posts SpineGiftEvent and SpineHintConfig on EventBus; a GiftFinishedEvent or
 * one of several failure paths calls onAnimationEnd2, which polls pendingQueue after
 * displayDuration. Gifts with missing files are downloaded and requeued through lostQueue, and
 * EventBus registration is made in the constructor and onResume and dropped in onPause and
 * onDestroy.
 */
package app.gift.animation;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cyvozo.gift.R;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.model.MP4ResourceModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.base.lifecycle.Lifecycle2;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.StringUtils;
import app.gift.GiftBannerModel;
import app.gift.FileUtils;
import app.stats.StatCounts;
import app.gift.repository.GiftRepository;
import app.login.UserSessionManager;
import app.spine.download.SpineResourceDownloadManager;
import app.spine.download.SpineResourceManager;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import spine.gift.SpineGiftEvent;
import spine.gift.SpineHintConfig;
import app.spine.gift.event.GiftFinishedEvent;
import spine.gift.extra.BaseGiftExtraModel;
import app.startup.ChannelManager;
import app.storage.AppDirs;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.creator.CreatorIdProvider;
import app.util2.CodecUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 礼物容器，负责管理礼物队列与礼物动画播放
 */

public class FullScreenGiftContainer2 implements Lifecycle2 {

    /**
     * Delay in milliseconds between an animation ending and endAnimationTask starting the next
     * one. It starts at 3000, lucky gifts use 0 instead, and a StatCounts event can set it to
     * skipped times 1000, so skipped 2 gives 2000.
     */
    public int displayDuration;//end anim to next delay
    /**
     * Bound to the main looper, so endAnimationTask and moveLostTask run on the main thread; reset
     * removes every pending callback on it.
     */
    public Handler handler;
    /**
     * One-element array holding the playing flag. The final array reference is also the monitor
     * for playAnimation and endAnimationTask, so the lock object stays the same while the flag
     * changes.
     */
    public final boolean[] animationPlaying;
    /**
     * Gift started last; it is set in playAnimation and read by the later steps of playWithModel,
     * the download callbacks and currentGiftName.
     */
    public GiftAnimationInfo currentAnimation;
    /**
     * Infos waiting while another plays, follow-up copies put at the head with offerFirst, and
     * downloaded gifts appended by moveLostTask; endAnimationTask polls the head.
     */
    public LinkedList<GiftAnimationInfo> pendingQueue;
    /**
     * Gifts whose files finished downloading; moveLostTask drains them to the tail of
     * pendingQueue.
     */
    public CopyOnWriteArrayList<GiftAnimationInfo> lostQueue;
    public String cacheDir;
    /**
     * Captured once when the container is built and stamped on each info in playAnimation; an info
     * carrying a different nonzero stamp is dropped there.
     */
    public long startTimeMillis = System.currentTimeMillis();
    public CompositeSubscription subscriptions;
    public UserModel hostUser;
    /**
     * Entry effects; consumeNextGift checks this queue right after consumePriorityGift and before
     * the other queues.
     */
    public ConcurrentLinkedQueue<GiftBannerModel> enterQueue;
    public ConcurrentLinkedQueue<GiftBannerModel> normalQueue;
    /**
     * Read by the StatCounts handler. The constructor and onDestroy set it to 0, and while it is 0
     * that handler's guard never skips the update.
     */
    public int priorityLevel;      //优先级
    //礼物动画顺序播放控制
    public boolean canPlayNext;
    //大礼物动画优先级队列(rating > 100)
    public ConcurrentLinkedQueue<GiftBannerModel> bigGiftQueue;
    /**
     * Gifts whose totalPrice to price ratio is 9999 or more.
     */
    public ConcurrentLinkedQueue<GiftBannerModel> maxGiftQueue;
    /**
     * Gifts flagged matchGift and not sent by the logged-in user. consumePriorityGift does not
     * look at this queue, so these play only through the ordered checks in consumeNextGift.
     */
    public ConcurrentLinkedQueue<GiftBannerModel> matchQueue;
    /**
     * Gifts sent by the logged-in user; consumePriorityGift checks this queue first.
     */
    public ConcurrentLinkedQueue<GiftBannerModel> selfQueue;

    /**
     * Posted by onAnimationEnd2 after the delay. Under the same lock as playAnimation, it clears
     * the flag first so that the polled info starts at once instead of being queued again. An
     * empty pendingQueue leaves the container idle until a new gift comes in through
     * playFullScreenGift.
     */
    public Runnable endAnimationTask = new Runnable() {
        @Override
        public void run() {
            synchronized (animationPlaying) {
                animationPlaying[0] = false;
                canPlayNext = true;
                // poll returns null on an empty queue, and the check below then skips playback.
                GiftAnimationInfo info = pendingQueue.poll();
                if (info != null) {
                    playAnimation(info);
                }
            }
        }
    };

    /**
     * Appends every non-null lost gift to the tail of pendingQueue, behind any follow-ups already
     * waiting. Clearing afterwards stops a later run of this task from adding the same items
     * again.
     */
    public Runnable moveLostTask = new Runnable() {
        @Override
        public void run() {
            if (lostQueue == null || lostQueue.size() == 0) {
                return;
            }
            for (GiftAnimationInfo item : lostQueue) {
                if (item != null) {
                    pendingQueue.addLast(item);
                }
            }
            lostQueue.clear();
        }
    };

    /**
     * Starts idle, with canPlayNext true and all queues empty. It makes sure the cache directory
     * exists and registers with EventBus so that the onEventMainThread handlers receive
     * GiftFinishedEvent and StatCounts.
     */
    public FullScreenGiftContainer2(UserModel mHostUser) {
        displayDuration = 3000;
        handler = new Handler(Looper.getMainLooper());
        animationPlaying = new boolean[1];
        animationPlaying[0] = false;
        currentAnimation = null;
        pendingQueue = new LinkedList<>();
        lostQueue = new CopyOnWriteArrayList<>();
        cacheDir = "";
        this.hostUser = mHostUser;
        subscriptions = new CompositeSubscription();
        enterQueue = new ConcurrentLinkedQueue<>();
        normalQueue = new ConcurrentLinkedQueue<>();
        priorityLevel = 0;
        canPlayNext = true;
        bigGiftQueue = new ConcurrentLinkedQueue<>();
        maxGiftQueue = new ConcurrentLinkedQueue<>();
        matchQueue = new ConcurrentLinkedQueue<>();
        selfQueue = new ConcurrentLinkedQueue<>();

        ensureCacheDir();
        // greenrobot EventBus throws if a subscriber registers twice, hence the isRegistered check
        // here and in onResume.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Returns the extra model for MP4 (type 7), Spine (type 1) and SVGA (type 6) resources by
     * casting to the matching subclass. A null model, a null extra or any other type gives null.
     * The inner null checks return the same value as the final return, so each case yields the
     * subclass result unchanged.
     */
    public static BaseGiftExtraModel getGiftExtraModel(GiftResourceModel giftResourceModel) {
        BaseGiftExtraModel extraModel = null;
        if (giftResourceModel == null || giftResourceModel.extra == null) {
            return extraModel;
        }
        int type = giftResourceModel.type();
        switch (type) {
            case 7:
                extraModel = ((MP4ResourceModel) giftResourceModel).getExtraModel();
                if (extraModel == null) {
                    return extraModel;
                }
                break;
            case 1:
                extraModel = ((SpineResourcesModel) giftResourceModel).getExtraModel();
                if (extraModel == null) {
                    return extraModel;
                }
                break;
            case 6:
                extraModel = ((SVGAResourceModel) giftResourceModel).getExtraModel();
                if (extraModel == null) {
                    return extraModel;
                }
                break;
            default:
                break;
        }
        return extraModel;
    }

    //------------动画播放队列判断-start----------------------------------
    public boolean canPlay() {
        // Reports canPlayNext. playFullScreenGift clears it for animType 1, endAnimation clears
        // it, and onAnimationEnd2 and endAnimationTask set it back.
        return canPlayNext;
    }

    public boolean isQueueEmpty() {
        // True only when all six message queues are null or empty. pendingQueue and lostQueue are
        // not checked, so a waiting follow-up or downloaded gift does not make this return false.
        boolean isEmpty;
        isEmpty = (enterQueue == null || enterQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        isEmpty = (normalQueue == null || normalQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        isEmpty = (bigGiftQueue == null || bigGiftQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        isEmpty = (maxGiftQueue == null || maxGiftQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        isEmpty = (matchQueue == null || matchQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        isEmpty = (selfQueue == null || selfQueue.isEmpty());
        if (!isEmpty) {
            return false;
        }
        return true;
    }

    public boolean isPlaying() {
        return animationPlaying[0];
    }

    //判断有否优先队列
    public final boolean consumePriorityGift() {
        //如果自己有发送礼物，直接发送
        if (selfQueue != null && selfQueue.peek() != null && selfQueue.peek().fullScreen) {
            // Only a queue whose head is a fullScreen gift jumps ahead, in the order self, max,
            // big, normal; matchQueue and enterQueue are not looked at. A head without fullScreen
            // blocks its queue here even if later items have the flag. Returns true once a gift is
            // handed to playFullScreenGift.
            GiftBannerModel giftBannerModel = selfQueue.poll();
            // The head was seen by peek, but another thread can poll it before this poll, so null
            // is still handled.
            if (giftBannerModel == null) {
                return false;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---自己赠送的礼物", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return true;
        }
        //连送最高等级特权礼物
        if (maxGiftQueue != null && maxGiftQueue.peek() != null && maxGiftQueue.peek().fullScreen) {
            GiftBannerModel giftBannerModel = maxGiftQueue.poll();
            if (giftBannerModel == null) {
                return false;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return true;
        }
        if (bigGiftQueue != null && bigGiftQueue.peek() != null && bigGiftQueue.peek().fullScreen) {
            GiftBannerModel giftBannerModel = bigGiftQueue.poll();
            if (giftBannerModel == null) {
                return false;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第二插队礼物)", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return true;
        }
        if (normalQueue != null && normalQueue.peek() != null && normalQueue.peek().fullScreen) {
            GiftBannerModel fullScreenModle01 = normalQueue.poll();
            if (fullScreenModle01 == null) {
                return false;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift-normal", new Object[0]);
            playFullScreenGift(fullScreenModle01, fullScreenModle01.name, fullScreenModle01.resId);
            return true;
        }
        return false;
    }
    //------------容器队列-end----------------------------------

    //------------动画播放队列-start----------------------------------
    //添加入场效果到队列
    public void offerEnterEffect(GiftBannerModel giftBannerModel) {
        // Entry effects skip the routing in offerFullScreenGift. ConcurrentLinkedQueue rejects
        // null with a NullPointerException, so callers must pass a model.
        enterQueue.offer(giftBannerModel);
    }

    //添加礼物到播放队列
    public void offerFullScreenGift(GiftBannerModel msg) {
        // A null message is logged and ignored, with nothing queued.
        if (msg == null) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "offerFullScreenMsg msg is null", new Object[0]);
            return;
        }
        IKLog.d("LuckyGiftTag", "FullScreenGiftContainerP.offerFullScreenMsg() isLuckyGift = " + msg.luckyGift + " resId = " + msg.resId);
        // Gifts from the logged-in user go to selfQueue before any other test, so a self-sent
        // match gift or large gift still lands there.
        if (msg.fromUser != null && msg.fromUser.id == UserSessionManager.getInstance().getUid()) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "offerFullScreenMsg msg send by self (自己赠送的礼物放到队列头部)", new Object[0]);
            selfQueue.offer(msg);
            return;
        }
        // Match gifts are taken before the price ratio is looked at.
        if (msg.matchGift) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "offerFullScreenMsg msg is match gift (进入最高优先级匹配动画播放队列)", new Object[0]);
            matchQueue.offer(msg);
            return;
        }
        //最高级礼物特权
        if (msg.totalPrice / msg.price >= 9999 && maxGiftQueue != null) {
            // Reached when totalPrice divided by price is 9999 or more; for example, totalPrice
            // 99990 with price 10 gives 9999.
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "offerFullScreenMsg msg is max gift (进入第一优先播放队列)", new Object[0]);
            maxGiftQueue.offer(msg);
            return;
        }
        // Ratios above 100 go to bigGiftQueue: totalPrice 1010 with price 10 gives 101 and lands
        // here, while 1000 with price 10 gives 100 and falls through.
        if ((msg.totalPrice / msg.price) > 100 && bigGiftQueue != null) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "offerFullScreenMsg msg is big gift (进入第二优先播放队列)", new Object[0]);
            bigGiftQueue.offer(msg);
            return;
        }
        // Every other message, including ratios of exactly 100, waits in the normal queue.
        normalQueue.offer(msg);
    }

    //------------动画播放队列-end----------------------------------

    //------------动画播放相关-start----------------------------------

    public void onAnimationEnd2() {
        // Marks the queue free and schedules endAnimationTask, which clears the playing flag and
        // starts the head of pendingQueue. Lucky gifts chain with no pause, and others wait
        // displayDuration, 3000 ms by default.
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "onAnimationEnd giftName = " + currentGiftName(), new Object[0]);
        canPlayNext = true;
        int delay;
        if (currentAnimation != null && currentAnimation.luckyGift) {
            delay = 0;
        } else {
            delay = displayDuration;
        }
        handler.postDelayed(endAnimationTask, delay);
    }

    /**
     * Starts playback only for info types 101, 103, 106 and 107, setting the flag and calling
     * playGift; any other type returns false and nothing plays. playAnimation assigns
     * currentAnimation just before calling, so the null check passes on that path.
     */
    public final boolean startAnimation(GiftAnimationInfo animInfo) {
        boolean animPlaying = false;
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation_play", new Object[0]);
        int type = animInfo.type;
        if (currentAnimation != null) {
            ensureCacheDir();
            if (type == 101 || type == 103 || type == 106 || type == 107) {
                animPlaying = true;
                animationPlaying[0] = true;
                playGift();
            }
        }
        return animPlaying;
    }

    /**
     * Entry point for every info, including those polled by endAnimationTask. All the work runs
     * under the animationPlaying lock, so two callers cannot both see the flag false and start at
     * once.
     */
    public void playAnimation(GiftAnimationInfo _animInfo) {
        if (_animInfo == null) {
            return;
        }
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation", new Object[0]);
        GiftAnimationInfo animInfo = _animInfo;
        synchronized (animationPlaying) {
            // startTime 0 marks a fresh info from playFullScreenGift. A nonzero stamp must equal
            // this container's startTimeMillis, so an info stamped by a container built at another
            // moment is dropped.
            if (animInfo.startTime != 0 && animInfo.startTime != startTimeMillis) {
                IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation taskID is Illegal", new Object[0]);
                return;
            }
            animInfo.startTime = startTimeMillis;
            if (!animationPlaying[0]) {
                currentAnimation = animInfo;
                // Assigning the result keeps the flag false for types that startAnimation does not
                // play.
                animationPlaying[0] = startAnimation(currentAnimation);
                if (animationPlaying[0]) {
                    // After a successful start, info type 7 queues a type 8 copy and type 10 a
                    // type 5 copy at the head of pendingQueue. The copy plays right after this
                    // one, ahead of other waiting infos, and keeps the same startTime so it passes
                    // the stamp check.
                    if (animInfo.type == 7 || animInfo.type == 10) {
                        GiftAnimationInfo giftAnimationInfo = new GiftAnimationInfo();
                        giftAnimationInfo.type = animInfo.type == 7 ? 8 : 5;
                        giftAnimationInfo.senderNick = animInfo.senderNick;
                        giftAnimationInfo.giftName = animInfo.giftName;
                        giftAnimationInfo.giftId = animInfo.giftId;
                        giftAnimationInfo.link = animInfo.link;
                        giftAnimationInfo.pic = animInfo.pic;
                        giftAnimationInfo.extra = animInfo.extra;
                        giftAnimationInfo.startTime = animInfo.startTime;
                        giftAnimationInfo.senderUser = animInfo.senderUser;
                        giftAnimationInfo.receiverUser = animInfo.receiverUser;
                        pendingQueue.offerFirst(giftAnimationInfo);
                    }
                }
            } else {
                // Busy: the info waits at the tail of pendingQueue until endAnimationTask polls
                // it.
                IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation mAnimationPlayingFlag is true ", new Object[0]);
                pendingQueue.offer(animInfo);
            }
        }
    }

    /**
     * Turns a banner message into a GiftAnimationInfo. User fields come from the sender and
     * receiver, and type, link, pic, extra and modelId come from the gift resource found by resId.
     * If the repository has no resource for resId, the message is dropped: nothing is queued and
     * no end callback runs.
     */
    public final void playFullScreenGift(GiftBannerModel msg, String giftName, int resId) {
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playFullScreenGift  giftName = " + giftName, new Object[0]);
        GiftResourceModel giftResourceModel = GiftRepository.getInstance().getGiftResource(resId);
        if (giftResourceModel == null) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playFullScreenGift  get giftResourceModel = null", new Object[0]);
            return;
        }
        GiftAnimationInfo info = new GiftAnimationInfo();
        String description = msg.description;
        // The sender and the receiver are both optional.
        if (msg.fromUser != null) {
            info.senderPortrait = msg.fromUser.getPortrait();
            info.senderNick = msg.fromUser.nick;
            info.senderId = msg.fromUser.id;
        }
        if (msg.toUser != null) {
            info.receiverPortrait = msg.toUser.getPortrait();
            String receiverNick = msg.toUser.nick;
            info.receiverId = msg.toUser.id;
        }
        info.senderTitle = msg.senderTitle;
        info.showLevel = msg.showLevel;
        info.giftName = giftName;
        // info.type comes from the resource's aid field, which startAnimation checks against its
        // allowed values. playWithModel uses the resource's type() separately to choose the file
        // format.
        info.type = giftResourceModel.aid;
        info.giftId = resId;
        info.link = giftResourceModel.link;
        info.pic = giftResourceModel.pic;
        info.extra = giftResourceModel.extra;
        info.modelId = giftResourceModel.id;
        // Zero lets playAnimation stamp the info with startTimeMillis.
        info.startTime = 0;
        int comboCount = msg.comboCount;
        int comboIndex = msg.comboIndex;
        info.comboIndex = comboIndex;
        int hostId = msg.hostId;
        info.hostId = hostId;
        info.hintModel = msg.spineHintModel;
        info.senderUser = msg.fromUser;
        info.receiverUser = msg.toUser;
        info.matchGift = msg.matchGift;
        info.luckyGift = msg.luckyGift;

        // animType 1 keeps canPlayNext false until onAnimationEnd2 or endAnimationTask sets it to
        // true again.
        if (msg.animType == 1) {
            canPlayNext = false;
        } else {
            canPlayNext = true;
        }
        // The current room creator id is stored so that the Spine download callback can tell
        // whether the room changed during the download.
        info.roomCreatorId = ServiceLocator.get(CreatorIdProvider.class).getCurrentCreatorId();
        playAnimation(info);
    }

    /**
     * Reads the resource again by modelId and handles the result on the main thread. A null
     * currentAnimation or a null resource ends the turn at once through onAnimationEnd2, so the
     * queue keeps moving.
     */
    public final void playGift() {
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation_play_playGift", new Object[0]);
        if (currentAnimation == null) {
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation_play_playGift mCurrentAnimationInfo = null", new Object[0]);
            onAnimationEnd2();
            return;
        }
        GiftRepository.getInstance().observeGiftResource(currentAnimation.modelId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<GiftResourceModel>() {//获取礼物模型
                    @Override
                    public void call(GiftResourceModel giftResourceModel) {
                        if (giftResourceModel == null) {
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playAnimation_play_playGift giftResourceModel = null", new Object[0]);
                            onAnimationEnd2();
                            return;
                        }
                        playWithModel(giftResourceModel);
                    }
                })
                .subscribe(new DefaultSubscriber<GiftResourceModel>(""));
    }

    /**
     * The map step resolves the local file path. Then, on a computation thread, the first doOnNext
     * posts a SpineGiftEvent with that path and the second posts the sender hint. Any exception in
     * these steps reaches onErrorReturn, which ends the turn.
     */
    public final void playWithModel(GiftResourceModel giftResourceModel) {
        final BaseGiftExtraModel extraModel = getGiftExtraModel(giftResourceModel);
        final int type = giftResourceModel.type();
        final int id = giftResourceModel.id;
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel", new Object[0]);
        Observable.just(giftResourceModel)
                .map(new Func1<GiftResourceModel, String>() {//获取Spine资源
                    @Override
                    public String call(GiftResourceModel giftResourceModel) {
                        if (giftResourceModel == null || giftResourceModel.extra == null) {
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel  giftResourceModel = null || giftResourceModel.extra = null", new Object[0]);
                            onAnimationEnd2();
                            return null;
                        }
                        // Files live in the format's gift directory, in a folder named by
                        // CodecUtils.encode of the extra's zipUrl.
                        String zipPath = SpineResourceDownloadManager.getGiftDirectory(type);
                        String encodeUrl = CodecUtils.encode(extraModel.zipUrl);
                        zipPath += File.separator + encodeUrl;
                        // A folder with no files means the resource is not on disk yet.
                        // addLostGift fetches it and its callbacks decide what happens next;
                        // returning null tells the later steps to do nothing.
                        if (!FileUtils.hasFiles(zipPath)) {
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel svgaFile not Exists", new Object[0]);
                            addLostGift(currentAnimation, extraModel);
                            return null;
                        }
                        return resolvePath(zipPath, type);
                    }
                })
                .observeOn(Schedulers.computation())
                .doOnNext(new Action1<String>() {
                    @Override
                    public void call(String mGiftZipPath) {
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel GiftZipPath = " + mGiftZipPath, new Object[0]);
                        IKLog.d("LuckyGiftTag", "FullScreenGiftContainerP.playWithModel(), isLuckyPreGift = " + currentAnimation.luckyGift + " resId = " + currentAnimation.giftId);
                        // A null path means the map step has already ended the animation or
                        // handed the gift to addLostGift, whose callbacks end it.
                        if (mGiftZipPath == null) {
                            return;
                        }
                        // An empty path means resolvePath found no file of the expected kind, so
                        // the turn ends instead of posting an event.
                        if (currentAnimation == null || StringUtils.isEmpty(mGiftZipPath)) {
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel GiftZipPath is empty,do after onAnimationEnd()", new Object[0]);
                            onAnimationEnd2();
                            return;
                        }
                        // Falls back to the host user's portrait when the info has no receiver
                        // portrait.
                        String portrait = StringUtils.isEmpty(currentAnimation.receiverPortrait) ? hostUser.getPortrait() : currentAnimation.receiverPortrait;
                        SpineGiftEvent event = new SpineGiftEvent("start_play", //
                                mGiftZipPath, //
                                currentAnimation.senderPortrait, //
                                portrait, //
                                currentAnimation.comboIndex //
                        );
                        event.setHostId(currentAnimation.hostId);
                        event.setType(type);
                        event.setResId(id);
                        event.setReceiverId(currentAnimation.receiverId);
                        event.setSenderId(currentAnimation.senderId);
                        event.setReceiverId(currentAnimation.receiverId);
                        event.setComboIndex(currentAnimation.comboIndex);
                        // spineIndex carries the room creator id captured in playFullScreenGift.
                        event.spineIndex = currentAnimation.roomCreatorId;
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel send SpineGiftEvent to Play", new Object[0]);
                        // Posted from the computation thread selected by observeOn above.
                        EventBus.getDefault().post(event);
                    }
                })
                .doOnNext(new Action1<String>() {//播放Spine的 哈利话
                    @Override
                    public void call(String s) {
                        // Lucky gifts and null or empty paths get no hint. Match gifts are posted
                        // with replay false, and all others with true.
                        if (!StringUtils.isEmpty(s) && !currentAnimation.luckyGift) {
                            boolean replay = !currentAnimation.matchGift; //是否需要重播
                            //播放的话术
                            String senderTitle;
                            // Without a senderTitle, the hint text is senderNick, then the
                            // localized gift_send string, then giftName, joined with no separators
                            // added.
                            if (StringUtils.isEmpty(currentAnimation.senderTitle)) {
                                String giftPrefix = AppContext.getContext().getString(R.string.gift_send);
                                senderTitle = currentAnimation.giftName;
                                senderTitle = giftPrefix + senderTitle;
                            } else {
                                senderTitle = currentAnimation.senderTitle;
                            }
                            SpineHintConfig spineHint = new SpineHintConfig(currentAnimation.senderNick + senderTitle, replay,
                                    currentAnimation.showLevel);
                            //新送礼话术播放控制
                            SpineHintModel hintModel = currentAnimation.hintModel;
                            if (hintModel != null) {
                                IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel hintModel != null", new Object[0]);
                                // info.hintModel is the same object as msg.spineHintModel, so setting
                                // senderUser here also changes the banner's hint model.
                                hintModel.senderUser = currentAnimation.senderUser;
                                spineHint.setHintModel(hintModel);
                            }
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel send BigGiftSenderNameEvent to Play", new Object[0]);
                            EventBus.getDefault().post(spineHint);
                        }
                    }
                })
                .onErrorReturn(new Func1<Throwable, String>() {//错误处理
                    @Override
                    public String call(Throwable throwable) {
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "playWithModel onErrorReturn", new Object[0]);
                        onAnimationEnd2();
                        return null;
                    }
                })
                .subscribe(new DefaultSubscriber<String>(FullScreenGiftContainer2.class.getSimpleName() + "playSpineGift()"));
    }

    public final String resolvePath(String mGiftZipPath, int type) {
        // Spine (1), SVGA (6) and MP4 (7) each search the folder for their file kind. Any other
        // type returns the folder path itself, which playWithModel then posts unchanged.
        String findFileName = mGiftZipPath;
        switch (type) {
            case 1://Spine
                findFileName = findSpineBundle(mGiftZipPath);
                break;
            case 6://SVGA
                findFileName = findSvgaFile(mGiftZipPath);
                break;
            case 7://MP4
                findFileName = findMp4File(mGiftZipPath);
                break;
        }
        return findFileName;
    }


    public void reset() {
        // Clears playback state for onPause: pendingQueue, lostQueue and every pending handler
        // callback, including a scheduled endAnimationTask, are dropped, and EventBus is
        // unregistered. The six message queues, currentAnimation and canPlayNext are kept, so
        // queued messages survive the pause.
        animationPlaying[0] = false;
        subscriptions.clear();
        lostQueue.clear();
        handler.removeCallbacksAndMessages(null);
        pendingQueue.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This runs when a gift's resource directory had no files. It downloads by extra type: type 6
     * through the SVGA downloader, types 0, 1 and 7 through the Spine manager, and any other type
     * ends at once. On success the gift goes into lostQueue, the queue advances, and moveLostTask
     * requeues the gift at the tail of pendingQueue.
     */
    public final void addLostGift(final GiftAnimationInfo info, BaseGiftExtraModel extraModel) {
        // Chooses the downloader by the extra's own type, not by the resource's type().
        switch (extraModel.type) {
            case 6://SVGA
                IKLog.d("GiftMessage_FullScreenGiftContainerP", "addSpineLostGiftToQueue svga downloadSpineZipResource：" + currentGiftName() + " zip_url:" + extraModel.zipUrl);
                SpineResourceDownloadManager.newInstance().downloadIfNeeded(extraModel, new ISpineDownloadResouceCallBack() {
                    @Override
                    public void onResult() {
                        // The SVGA branch requeues without the room creator check that the Spine
                        // branch makes.
                        lostQueue.add(info);
                        // onAnimationEnd2 schedules endAnimationTask after the delay, while
                        // moveLostTask is posted with none. With a nonzero delay the gift is
                        // therefore in pendingQueue before the next poll.
                        onAnimationEnd2();
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "addSpineLostGiftToQueue SVGA_RESOURCE add mCurrentAnimationInfo then post lostSpineAnimationAddQueue", new Object[0]);
                        handler.post(moveLostTask);
                    }

                    @Override
                    public void onDownFail() {
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "onDownFail：" + currentGiftName() + " zip_url:" + extraModel.zipUrl);
                        // endAnimation clears the flag and sets canPlayNext false without posting
                        // endAnimationTask, so pendingQueue is not polled on this path.
                        endAnimation();
                    }
                });
                break;
            case 0:
            case 1:
            case 7:
                IKLog.d("GiftMessage_FullScreenGiftContainerP", "addSpineLostGiftToQueue spine downloadSpineZipResource：" + currentGiftName() + " zip_url:" + extraModel.zipUrl);
                SpineResourceManager.getInstance().downloadSpineReouce(extraModel, new ISpineDownloadResouceCallBack() {

                    @Override
                    public void onResult() {
                        if (info != null) {
                            int mCurrentCreatorId = ServiceLocator.get(CreatorIdProvider.class).getCurrentCreatorId();
                            // The gift is requeued only if the room creator still matches the one
                            // captured when it was built. Otherwise the gift is dropped, but the
                            // turn still ends so the queue advances.
                            if (mCurrentCreatorId == info.roomCreatorId) {
                                lostQueue.add(info);
                                onAnimationEnd2();
                                handler.post(moveLostTask);
                            } else {
                                onAnimationEnd2();
                                IKLog.i("GiftMessage_FullScreenGiftContainerP", "addSpineLostGiftToQueue_downloadSpineZipResource_oResult curCreatorId =" + mCurrentCreatorId +
                                        " != mCurrentAnimationInfo.roomCreatorUid" + currentAnimation.roomCreatorId);
                            }
                        } else {
                            // A null info cannot be requeued, so only the turn ends.
                            onAnimationEnd2();
                            IKLog.i("GiftMessage_FullScreenGiftContainerP", "addSpineLostGiftToQueue_downloadSpineZipResource_oResult mCurrentAnimationInfo = null");
                        }
                    }

                    @Override
                    public void onDownFail() {
                        IKLog.i("GiftMessage_FullScreenGiftContainerP", "onDownFail：" + currentGiftName() + " zip_url:" + extraModel.zipUrl);
                        endAnimation();
                    }
                });
                break;
            default:
                // Types other than 0, 1, 6 and 7 have no downloader here, so the turn ends without
                // requeueing.
                onAnimationEnd2();
                break;
        }
    }

    public final boolean ensureCacheDir() {
        // Returns true when the directory exists or mkdirs creates it; the callers here ignore the
        // result.
        File file = new File(getCacheDir());
        if (file.exists() && file.isDirectory())
            return true;
        return file.mkdirs();
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {
        // Only unregisters and resets priorityLevel; handler callbacks and queues are left as they
        // are.
        EventBus.getDefault().unregister(this);
        priorityLevel = 0;
    }

    /**
     * GiftFinishedEvent signals that an animation has finished; it reaches onAnimationEnd2 through
     * onEndTask.
     */
    public void onEventMainThread(GiftFinishedEvent event) {
        onEndTask();
    }

    @Override
    public void onPause() {
        // Leaving the screen drops the waiting animations and the EventBus registration; onResume
        // registers again.
        reset();
    }

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void removeUserMessages(int uid) {
        // Drops queued messages sent by uid from five queues, leaving enterQueue alone.
        // ConcurrentLinkedQueue iterators are weakly consistent, so removing while iterating
        // throws no ConcurrentModificationException.
        if (isQueueEmpty()) {
            return;
        }
        for (GiftBannerModel item : selfQueue) {
            if (item.fromUser != null && item.fromUser.id == uid) {
                selfQueue.remove(item);
            }
        }
        for (GiftBannerModel item : matchQueue) {
            if (item.fromUser != null && item.fromUser.id == uid) {
                matchQueue.remove(item);
            }
        }
        for (GiftBannerModel item : maxGiftQueue) {
            if (item.fromUser != null && item.fromUser.id == uid) {
                maxGiftQueue.remove(item);
            }
        }
        for (GiftBannerModel item : bigGiftQueue) {
            if (item.fromUser != null && item.fromUser.id == uid) {
                bigGiftQueue.remove(item);
            }
        }
        for (GiftBannerModel item : normalQueue) {
            if (item.fromUser != null && item.fromUser.id == uid) {
                normalQueue.remove(item);
            }
        }
    }
    //------------动画播放相关-end----------------------------------

    /**
     * 播放下个礼物
     */
    public void consumeNextGift() {
        // Starts at most one message per call: first a fullScreen head through
        // consumePriorityGift, then the head of the first non-empty queue in the order enter,
        // self, match, max, big, normal. Unlike consumePriorityGift, these checks take the head
        // whether or not it is fullScreen.
        if (consumePriorityGift()) {
            IKLog.d("LuckyGiftTag", "FullScreenGiftContainerP.consumeMsg(), consumeLuckyPostGift = true");
            return;
        }
        if (enterQueue != null && !enterQueue.isEmpty()) {
            GiftBannerModel giftBannerModel = enterQueue.poll();
            if (giftBannerModel == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_enterEffect", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return;
        }
        if (selfQueue != null && !selfQueue.isEmpty()) {
            GiftBannerModel giftBannerModel = selfQueue.poll();
            if (giftBannerModel == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---自己赠送的礼物", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return;
        }
        if (matchQueue != null && !matchQueue.isEmpty()) {
            GiftBannerModel giftBannerModel = matchQueue.poll();
            if (giftBannerModel == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return;
        }
        if (maxGiftQueue != null && !maxGiftQueue.isEmpty()) {
            GiftBannerModel giftBannerModel = maxGiftQueue.poll();
            if (giftBannerModel == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return;
        }
        if (bigGiftQueue != null && !bigGiftQueue.isEmpty()) {
            GiftBannerModel giftBannerModel = bigGiftQueue.poll();
            if (giftBannerModel == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第二插队礼物)", new Object[0]);
            playFullScreenGift(giftBannerModel, giftBannerModel.name, giftBannerModel.resId);
            return;
        }
        //播放普通礼物
        if (normalQueue != null && !normalQueue.isEmpty()) {
            GiftBannerModel normalGiftBanner = normalQueue.poll();
            if (normalGiftBanner == null) {
                return;
            }
            IKLog.i("GiftMessage_FullScreenGiftContainerP", "consumeMsg_playFullScreenGift_FullScreenGift-normal", new Object[0]);
            playFullScreenGift(normalGiftBanner, normalGiftBanner.name, normalGiftBanner.resId);
        }
    }

    public void endAnimation() {
        // Stops the turn without scheduling the next gift: nothing polls pendingQueue, and
        // canPlayNext stays false until onAnimationEnd2 or endAnimationTask runs again.
        IKLog.i("GiftMessage_FullScreenGiftContainerP", "endAnimPlayer giftName = " + currentGiftName(), new Object[0]);
        canPlayNext = false;
        animationPlaying[0] = false;
    }

    public final void onEndTask() {
        onAnimationEnd2();
    }

    public final String getCacheDir() {
        // The constructor sets cacheDir to an empty string, so the first call fills it from
        // AppDirs and later calls reuse that value.
        if (TextUtils.isEmpty(cacheDir)) {
            cacheDir = AppDirs.getImageDir();
        }
        return cacheDir;
    }

    /**
     * 当前礼物名字
     */
    public final String currentGiftName() {
        // Returns an empty string when nothing has started, so log lines can concatenate it
        // without a null check.
        if (this.currentAnimation == null) {
            return "";
        }
        return this.currentAnimation.giftName;
    }

    //--------------SVGA动画-----------------------
    public static String findSvgaFile(String dirname) {
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // folder both give an empty string. The first match in listFiles order wins, and that
        // order is not defined.
        File file = new File(dirname);
        File[] files = file.listFiles();
        if (files == null || files.length == 0) {
            return "";
        }
        for (File file1 : files) {
            if (file1.getName().endsWith(".svga")) {
                return file1.getAbsolutePath();
            }
        }
        return "";
    }

    //-----------Spine动画------------------------
    public static String findSpineBundle(String zipPath) {
        File file = new File(zipPath);
        File[] files = file.listFiles();
        String fileName = "";
        // Matches names ending in bundle with no dot required, taking the first in listFiles
        // order. A miss shows a toast only in the test environment and returns an empty string.
        for (File f : files) {
            if (f.getName().endsWith("bundle")) {
                fileName = f.getAbsolutePath();
                break;
            }
        }
        if (ChannelManager.isTestEnvironment() && TextUtils.isEmpty(fileName)) {
            ToastUtils.showToast("没找到资源 文件名不存在 bundle 结尾");
        }
        return fileName;
    }

    //-----------MP4动画------------------------
    public static String findMp4File(String dirname) {
        File file = new File(dirname);
        File[] files = file.listFiles();
        String fileName = "";
        // Takes the first name ending in .mp4 in listFiles order; a miss behaves as in
        // findSpineBundle.
        for (File f : files) {
            if (f.getName().endsWith(".mp4")) {
                fileName = f.getAbsolutePath();
                break;
            }
        }
        if (ChannelManager.isTestEnvironment() && TextUtils.isEmpty(fileName)) {
            ToastUtils.showToast("没找到资源 文件名不存在 mp4 结尾");
        }
        return fileName;
    }

    //------------定制礼物显示-----------
    public void onEventMainThread(StatCounts event) {
        // Only events with both shown and skipped above 0 change displayDuration. A nonzero
        // priorityLevel below event.total keeps the current value.
        if (event == null) {
            return;
        }
        int shown = event.shown;
        int skipped = event.skipped;
        if (shown > 0 && skipped > 0) {
            if (priorityLevel != 0 && priorityLevel < event.total) {
                return;
            }
            // The delay becomes skipped seconds in milliseconds, so skipped 3 sets 3000.
            displayDuration = skipped * 1000;
        }
    }
}
