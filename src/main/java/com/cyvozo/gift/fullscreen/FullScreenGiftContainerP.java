/*
 * Sorts incoming gift and entrance-effect messages into five concurrent queues and plays them one
 * at a time as full-screen animations. offerFullScreenMsg and offerEnterMsg fill the queues;
 * consumeMsg polls the highest-priority non-empty queue, and playFullScreenGift turns that message
 * into an AnimationInfo for playAnimation. playAnimation synchronizes on mAnimationPlayingFlag,
 * which also serves as the busy bit: it either starts the entry or appends it to mAnimationQueue.
 * For resource types 1 and 6, playGift and playWithModel resolve the file path and post
 * SpineGiftEvent and BigGiftSenderNameEvent on EventBus; a missing file is downloaded first and
 * the entry is requeued. Completion arrives as SpineGiftEndEvent, an error or a download callback,
 * and onAnimationEnd then schedules playNextAnimation after gift_play_lag ms.
 */
package com.cyvozo.gift.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.fullscreen.event.GiftPlayLagModel;
import com.cyvozo.gift.resource.GiftResourceManager;
import com.cyvozo.gift.resource.GiftResourceModel;
import com.cyvozo.gift.spine.BigGiftSenderNameEvent;
import com.cyvozo.gift.spine.SpineGiftEvent;
import com.cyvozo.gift.spine.model.BaseGiftExtraModel;
import com.cyvozo.gift.spine.model.SVGAResourceModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.cyvozo.gift.spine.model.SpineResourcesModel;
import com.cyvozo.gift.spine.model.manager.GiftResourceDownloadManager;
import com.cyvozo.gift.spine.model.manager.SpineResourceDownloadManager;
import com.cyvozo.gift.spine.model.manager.callback.ISpineDownloadResouceCallBack;
import com.cyvozo.gift.spine.spine.SpineGiftEndEvent;
import com.cyvozo.gift.util.GiftFileUtils;
import com.cyvozo.gift.util.PublicMessage;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.pelvonia.amino.util.MD5UtilsCompat;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.util.StorageUtils;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The five message queues are ConcurrentLinkedQueue instances, so any thread may offer to them.
 * The animation state (current entry, busy flag and pending queue) is changed inside a lock on
 * mAnimationPlayingFlag when it goes through playAnimation or playNextAnimation.
 */
public class FullScreenGiftContainerP implements FullScreenGiftContract.Presenter {
    public static final String TAG = "FullScreenGiftContainerP";
    /**
     * Supplies the fallback receiver portrait in playWithModel when the playing entry has no
     * getter portrait.
     */
    public UserModel mCreator;
    /**
     * Per-unit gold strictly above this value routes a gift to the big queue. For example,
     * giftGlod 1000 with bundle 5 gives 200, which is above 100.
     */
    private static final int BIG_GIFT_LIMIT = 100;
    /**
     * Per-unit gold of at least this value routes a gift to the max queue. For example, 20000 / 2
     * = 10000 qualifies, and exactly 9999 also qualifies.
     */
    private static final int MAX_GIFT_LIMIT = 9999;
    private static final int MATCH_GIFT_LIMIT = 100;
    /**
     * Delay in milliseconds between onAnimationEnd and the run of playNextAnimation. It starts at
     * 3000 and is replaced by face * 1000 when a GiftPlayLagModel is accepted.
     */
    private int gift_play_lag = 3000;
    /**
     * Bound to the main looper, so playNextAnimation and lostSpineAnimationAddQueue run on the
     * main thread. release() removes every callback posted here, including a pending delayed
     * playNextAnimation.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A one-element array so that the reference stays final and can be locked on, while element 0
     * is flipped to mark an animation as in progress.
     */
    private final boolean[] mAnimationPlayingFlag = new boolean[]{false};
    /**
     * The entry set by playAnimation just before play(). playGift, playWithModel and the download
     * callbacks read it later and asynchronously, so they act on whichever entry is current when
     * they run.
     */
    private AnimationInfo mCurrentAnimationInfo = null;
    /**
     * Entries waiting while an animation is busy. New entries go to the tail, follow-up entries go
     * to the head through offerFirst, and downloaded entries go to the tail through
     * lostSpineAnimationAddQueue.
     */
    private LinkedList<AnimationInfo> mAnimationQueue = new LinkedList<>();
    /**
     * Entries whose resource finished downloading. They wait here until lostSpineAnimationAddQueue
     * moves them into mAnimationQueue on the main handler.
     */
    private ArrayList<AnimationInfo> mLostSpineAnimationInfo = new ArrayList<>();
    /**
     * Cached once by getAnimationImageFolder; an empty value means it is not yet resolved.
     */
    private String sAnimationImageFolder = "";
    /**
     * Stamped onto every entry that playAnimation accepts. Entries carrying a different non-zero
     * stamp are rejected.
     */
    private long mTaskId = System.currentTimeMillis();
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    /**
     * 全屏礼物播放队列
     */
    private ConcurrentLinkedQueue<PublicMessage> fullScreenGiftMsgs = new ConcurrentLinkedQueue<>();
    /**
     * Incremented on offer, decremented on consume or on removal in cleanListByUid, and reset to 0
     * by cleanListByUid's early exits.
     */
    private int fullScreenGiftMsgsNum = 0;
    /**
     * 特权播放队列
     */
    private ConcurrentLinkedQueue<PublicMessage> enterEffectMsgs = new ConcurrentLinkedQueue<>();
    private int enterEffectsMsgsNum = 0;
    /**
     * 礼物播放延迟配置的优先级
     */
    private int facePlayLagPriority = 0;

    /**
     * Read through isClearScreen(). It is set per message in playFullScreenGift, cleared by
     * endAnimPlayer and set back to true when an animation ends or the next one is started.
     */
    private boolean isClearScreen = true;

    /**
     * 大礼物播放队列
     */
    private ConcurrentLinkedQueue<PublicMessage> fullScreenGiftMsgsByBig = new ConcurrentLinkedQueue<>();
    private int fullScreenGiftMsgsNumByBig = 0;

    /**
     * 第一优先播放队列
     */
    private ConcurrentLinkedQueue<PublicMessage> fullScreenGiftMsgsByMax = new ConcurrentLinkedQueue<>();
    private int fullScreenGiftMsgsNumByMax = 0;

    /**
     * 匹配礼物播放队列（最高优先级）
     */
    private ConcurrentLinkedQueue<PublicMessage> fullScreenGiftMsgsByMatch = new ConcurrentLinkedQueue<>();
    private int fullScreenGiftMsgsNumByMatch = 0;

    /**
     * Stores the creator, ensures the image folder exists, then registers on EventBus so that
     * SpineGiftEndEvent and GiftPlayLagModel reach this presenter. The isRegistered guard avoids
     * the exception EventBus throws on a second registration.
     */
    public FullScreenGiftContainerP(UserModel creator) {
        this.mCreator = creator;
        checkImageDir();
        //订阅事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void offerFullScreenMsg(PublicMessage msg) {
        // A null message is logged and dropped without touching any queue or counter.
        if (msg == null) {
            IKLog.i("GiftMessage_" + TAG, "offerFullScreenMsg msg is null");
            return;
        }

        if (msg.isMatchGift) {
            IKLog.i("GiftMessage_" + TAG, "offerFullScreenMsg msg is match gift (进入最高优先级匹配动画播放队列)");
            fullScreenGiftMsgsByMatch.offer(msg);
            fullScreenGiftMsgsNumByMatch++;
        } else if (msg.giftGlod / msg.bundle >= MAX_GIFT_LIMIT && fullScreenGiftMsgsByMax != null) {
            IKLog.i("GiftMessage_" + TAG, "offerFullScreenMsg msg is max gift (进入第一优先播放队列)");
            fullScreenGiftMsgsByMax.offer(msg);
            fullScreenGiftMsgsNumByMax++;
        } else if (msg.giftGlod / msg.bundle > BIG_GIFT_LIMIT && fullScreenGiftMsgsByBig != null) {
            IKLog.i("GiftMessage_" + TAG, "offerFullScreenMsg msg is big gift (进入第二优先播放队列)");
            fullScreenGiftMsgsByBig.offer(msg);
            fullScreenGiftMsgsNumByBig++;
        } else {
            fullScreenGiftMsgs.offer(msg);
            fullScreenGiftMsgsNum++;
        }
    }

    @Override
    public void offerEnterMsg(PublicMessage msg) {
        enterEffectMsgs.offer(msg);
        enterEffectsMsgsNum++;
    }

    @Override
    public boolean isEmpty() {
        if (enterEffectMsgs != null && !enterEffectMsgs.isEmpty()) {
            return false;
        }

        if (fullScreenGiftMsgs != null && !fullScreenGiftMsgs.isEmpty()) {
            return false;
        }

        if (fullScreenGiftMsgsByBig != null && !fullScreenGiftMsgsByBig.isEmpty()) {
            return false;
        }

        if (fullScreenGiftMsgsByMax != null && !fullScreenGiftMsgsByMax.isEmpty()) {
            return false;
        }

        if (fullScreenGiftMsgsByMatch != null && !fullScreenGiftMsgsByMatch.isEmpty()) {
            return false;
        }
        return true;
    }

    @Override
    public void consumeMsg() {
        if (enterEffectMsgs != null && !enterEffectMsgs.isEmpty()) {
            PublicMessage tmp = enterEffectMsgs.poll();
            // poll() can still return null if another thread drained the queue after the isEmpty
            // check. In that case the method returns before the counter is decremented.
            if (tmp == null) {
                return;
            }
            enterEffectsMsgsNum--;
            IKLog.i("GiftMessage_" + TAG, "consumeMsg_playFullScreenGift_enterEffect");
            playFullScreenGift(tmp, tmp.giftName, tmp.resId);
        } else if (fullScreenGiftMsgsByMatch != null && !fullScreenGiftMsgsByMatch.isEmpty()) {
            PublicMessage tmp = fullScreenGiftMsgsByMatch.poll();
            if (tmp == null) {
                return;
            }
            fullScreenGiftMsgsNumByMatch--;
            IKLog.i("GiftMessage_" + TAG, "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)");
            playFullScreenGift(tmp, tmp.giftName, tmp.resId);
        } else if (fullScreenGiftMsgsByMax != null && !fullScreenGiftMsgsByMax.isEmpty()) {
            PublicMessage tmp = fullScreenGiftMsgsByMax.poll();
            if (tmp == null) {
                return;
            }
            fullScreenGiftMsgsNumByMax--;
            IKLog.i("GiftMessage_" + TAG, "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第一插队礼物)");
            playFullScreenGift(tmp, tmp.giftName, tmp.resId);
        } else if (fullScreenGiftMsgsByBig != null && !fullScreenGiftMsgsByBig.isEmpty()) {
            PublicMessage tmp = fullScreenGiftMsgsByBig.poll();
            if (tmp == null) {
                return;
            }
            fullScreenGiftMsgsNumByBig--;
            IKLog.i("GiftMessage_" + TAG, "consumeMsg_playFullScreenGift_FullScreenGift---big gift (第二插队礼物)");
            playFullScreenGift(tmp, tmp.giftName, tmp.resId);
        } else if (fullScreenGiftMsgs != null && !fullScreenGiftMsgs.isEmpty()) {
            PublicMessage tmp = fullScreenGiftMsgs.poll();
            if (tmp == null) {
                return;
            }
            fullScreenGiftMsgsNum--;
            IKLog.i("GiftMessage_" + TAG, "consumeMsg_playFullScreenGift_FullScreenGift-normal");
            playFullScreenGift(tmp, tmp.giftName, tmp.resId);
        }
    }

    /**
     * Looks up the resource by resId. Without a resource, the message is logged and dropped, and
     * no animation state changes.
     */
    private void playFullScreenGift(PublicMessage obj, String giftName, int resId) {
        IKLog.i("GiftMessage_" + TAG, "playFullScreenGift  giftName = " + giftName);
        GiftResourceModel giftResourceModel = GiftResourceManager.getInstance().getGiftResourceModel(resId);
        if (giftResourceModel != null) {
            AnimationInfo info = new AnimationInfo();
            info.giftSendTip = obj.content;
            info.senderPortrait = obj.fromUser.getPortrait();
            info.sendPerson = obj.fromUser.nick;
            info.senderId = obj.fromUser.id;
            // toUser is optional. When it is absent, the receiver fields stay unset and
            // playWithModel falls back to mCreator's portrait.
            if (obj.toUser != null) {
                info.getterPortrait = obj.toUser.getPortrait();
                info.getterPerson = obj.toUser.nick;
                info.receiverId = obj.toUser.id;
            }
            info.ec = obj.ec;
            info.seq = obj.seq;
            info.giftName = giftName;
            // animationId comes from the resource's aid and selects the branch in play(). id is
            // the resource model id that playGift later fetches again.
            info.animationId = giftResourceModel.aid;
            info.resourceId = resId;
            info.roomMessageImage = giftResourceModel.link;
            info.privateMessageImage = giftResourceModel.pic;
            info.extraInfo = giftResourceModel.extra;
            info.id = giftResourceModel.id;
            // A stamp of 0 means "not yet stamped"; playAnimation accepts it and stamps it with
            // mTaskId.
            info.taskId = 0;
            info.gesture_switch = obj.gesture_switch;
            info.gesture_resource = obj.gesture_resource;
            info.giftId = obj.giftId;
            info.spineHintModel = obj.spineHintModel;
            info.fromUser = obj.fromUser;
            info.toUser = obj.toUser;
            info.isMatchGift = obj.isMatchGift;
            // 不影响现状默认清屏
            if (obj.no_clr_sc == 1) {
                isClearScreen = false;
            } else {
                isClearScreen = true;
            }
            // Records the room at conversion time. The spine download callback compares it with
            // the current room, so a result that arrives after a room change is not requeued.
            info.roomCreatorUid = RoomManager.ins().getCurrentCreatorId();
            playAnimation(info);
        } else {
            IKLog.i("GiftMessage_" + TAG, "playFullScreenGift  get giftResourceModel = null");
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onPause() {
        release();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        facePlayLagPriority = 0;
    }

    /**
     * Clears the busy flag, then drains mAnimationQueue until one entry actually starts. An entry
     * that play() rejects leaves the flag false, so the loop moves past it without requeueing it.
     * The nested lock taken in playAnimation is reentrant on the same thread.
     */
    private Runnable playNextAnimation = new Runnable() {
        @Override
        public void run() {
            synchronized (mAnimationPlayingFlag) {
                mAnimationPlayingFlag[0] = false;
                isClearScreen = true;
                AnimationInfo info = mAnimationQueue.poll();
                while (info != null) {
                    playAnimation(info);
                    // Stops polling as soon as an entry has made the animation busy, leaving the
                    // rest queued.
                    info = mAnimationPlayingFlag[0] ? null : mAnimationQueue.poll();
                }
            }
        }
    };

    /**
     * Either starts the entry immediately when idle or appends it to mAnimationQueue when busy.
     * Both paths run under the lock.
     */
    public void playAnimation(final AnimationInfo info) {

        if (info == null) {
            return;
        }
        IKLog.i("GiftMessage_" + TAG, "playAnimation");
        synchronized (mAnimationPlayingFlag) {

            // Entries stamped by a different presenter instance are dropped without playing or
            // queueing.
            if (info.taskId != 0 && info.taskId != mTaskId) {
                //taskId is Illegal
                IKLog.i("GiftMessage_" + TAG, "playAnimation taskID is Illegal");
                return;
            }

            info.taskId = mTaskId;

            // Idle path: the entry becomes current before play() runs, because play() and playGift
            // read mCurrentAnimationInfo rather than the argument.
            if (!mAnimationPlayingFlag[0]) {
                mCurrentAnimationInfo = info;
                //play animation
                mAnimationPlayingFlag[0] = play(info);

                // if mAnimationPlaying is true , add to quit box animation to queue
                if (mAnimationPlayingFlag[0] && (info.animationId == 7 || info.animationId == 10)) {
                    AnimationInfo exAnimationInfo = new AnimationInfo();
                    exAnimationInfo.animationId = info.animationId == 7 ? 8 : 5;
                    exAnimationInfo.sendPerson = info.sendPerson;
                    exAnimationInfo.giftName = info.giftName;
                    exAnimationInfo.resourceId = info.resourceId;
                    exAnimationInfo.roomMessageImage = info.roomMessageImage;
                    exAnimationInfo.privateMessageImage = info.privateMessageImage;
                    exAnimationInfo.extraInfo = info.extraInfo;
                    exAnimationInfo.taskId = info.taskId;
                    exAnimationInfo.fromUser = info.fromUser;
                    exAnimationInfo.toUser = info.toUser;
                    mAnimationQueue.offerFirst(exAnimationInfo);
                }
            } else {
                IKLog.i("GiftMessage_" + TAG, "playAnimation mAnimationPlayingFlag is true ");
                //add to queue
                mAnimationQueue.offer(info);
            }
        }
    }

    /**
     * Dispatches on animationId. 101, 103 and 106 go through playGift, and 26 to 28 are posted as
     * the AnimationInfo itself on EventBus. Any other id returns false, which playAnimation stores
     * as "not playing".
     */
    private boolean play(AnimationInfo info) {

        IKLog.i("GiftMessage_" + TAG, "playAnimation_play");
        int resId = info.animationId;

        // With no current entry nothing can be played, so the caller records the animation as not
        // busy.
        if (mCurrentAnimationInfo == null) {
            return false;
        }

        // Recreates the image folder if it was removed since construction.
        checkImageDir();

        switch (resId) {
            case 101: {
                mAnimationPlayingFlag[0] = true;
                playGift();
            }
            break;

            case 103: {
                mAnimationPlayingFlag[0] = true;
                playGift();
            }
            break;
            case 106: {
                mAnimationPlayingFlag[0] = true;
                playGift();
            }
            break;

            case 26:
            case 27:
            case 28:
                mAnimationPlayingFlag[0] = true;
                EventBus.getDefault().post(info);
                break;

            default:
                return false;
        }

        return true;
    }

    /**
     * Leaves the busy flag set; playNextAnimation clears it after gift_play_lag ms. With the
     * default 3000 ms, entries that arrive in that gap are queued rather than started.
     */
    protected void onAnimationEnd() {
        IKLog.i("GiftMessage_" + TAG, "onAnimationEnd giftName = " + getCurrentGiftName());
        isClearScreen = true;
        mHandler.postDelayed(playNextAnimation, gift_play_lag);
    }

    /**
     * Clears the busy flag at once, with no delay, and marks the screen as not cleared. The
     * download failure paths call this and then post playNextAnimation immediately, which sets the
     * flag back to true.
     */
    protected void endAnimPlayer() {
        IKLog.i("GiftMessage_" + TAG, "endAnimPlayer giftName = " + getCurrentGiftName());
        isClearScreen = false;
        mAnimationPlayingFlag[0] = false;
    }

    /**
     * Returns an empty string when nothing is current, so the log lines never read a null entry.
     */
    private String getCurrentGiftName() {
        if (mCurrentAnimationInfo == null) {
            return "";
        }
        return mCurrentAnimationInfo.giftName;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpineGiftEndEvent event) {
        endSpineGift();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPlayLagModel lag) {
        if (lag == null) {
            return;
        }

        // The update applies only when both spine and face are positive, and only face is used.
        // For example, face 5 gives a 5000 ms gap. facePlayLagPriority keeps the priority of the
        // last applied config, and the priority test passes whenever it is 0.
        if (lag.spine > 0 && lag.face > 0) {

            // A lower or equal priority number replaces the applied one. For example, with
            // priority 2 applied, an update with priority 3 is ignored and one with priority 1 is
            // applied.
            if (facePlayLagPriority == 0 || facePlayLagPriority >= lag.priority) {
                facePlayLagPriority = lag.priority;
                gift_play_lag = lag.face * 1000; // time = S * 1000 = MS
            }
        }
    }

    /**
     * Fetches the resource model by mCurrentAnimationInfo.id asynchronously and handles it on the
     * main thread. A null model ends the animation, so the queue still advances after the lag.
     */
    private void playGift() {
        IKLog.i("GiftMessage_" + TAG, "playAnimation_play_playGift");
        if (mCurrentAnimationInfo == null) {
            IKLog.i("GiftMessage_" + TAG, "playAnimation_play_playGift mCurrentAnimationInfo = null");
            onAnimationEnd();
            return;
        }
        GiftResourceManager.getInstance().getGiftResourceModelObs(mCurrentAnimationInfo.id).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<GiftResourceModel>() {
            @Override
            public void call(GiftResourceModel giftResourceModel) {
                if (giftResourceModel == null) {
                    IKLog.i("GiftMessage_" + TAG, "playAnimation_play_playGift giftResourceModel = null");
                    onAnimationEnd();
                    return;
                }
                playWithModel(giftResourceModel);
            }
        }).subscribe(new DefaultSubscriber(""));

    }

    /**
     * Reads the extra model, type and id before the chain starts, so that the later steps use this
     * resource's values even if mCurrentAnimationInfo changes.
     */
    private void playWithModel(GiftResourceModel giftResourceModel) {
        final BaseGiftExtraModel extraModel = getExtraModel(giftResourceModel);
        final int nowPlayGiftType = giftResourceModel.type();
        final int nowPlayGiftAid = giftResourceModel.id;

        IKLog.i("GiftMessage_" + TAG, "playWithModel");

        Observable.just(giftResourceModel).map(new Func1<GiftResourceModel, String>() {
            @Override
            public String call(GiftResourceModel model) {

                // A model without extra data ends the animation and yields null instead of a path.
                if (model == null || model.extra == null) {
                    IKLog.i("GiftMessage_" + TAG, "playWithModel  giftResourceModel = null || giftResourceModel.extra = null");
                    onAnimationEnd();
                    return null;
                }

                // The cache location is the type's download folder plus the MD5 of the zip URL.
                // This has to match the naming the download managers use, or present files would
                // be downloaded again.
                String folderPath = GiftResourceDownloadManager.getTotalPath(nowPlayGiftType);
                String spineFileName = MD5UtilsCompat.encode(extraModel.zip_url);
                String zipPath = folderPath + File.separator + spineFileName;
                // check file exists
                if (!GiftFileUtils.isGiftExist(zipPath)) {
                    IKLog.i("GiftMessage_" + TAG, "playWithModel svgaFile not Exists");
                    addSpineLostGiftToQueue(extraModel);
                    return null;
                } else {
                    // Replaces the folder path with the playable file inside it: the bundle file
                    // for type 1 and the .svga file for type 6.
                    zipPath = getGiftPath(zipPath, nowPlayGiftType);
                }
                return zipPath;
            }
        })
                .observeOn(Schedulers.computation()).doOnNext(new Action1<String>() {
                    @Override
                    public void call(String GiftZipPath) {

                        IKLog.i("GiftMessage_" + TAG, "playWithModel GiftZipPath = " + GiftZipPath);
                        if (mCurrentAnimationInfo == null || StringUtils.isEmpty(GiftZipPath)) {
                            return;
                        }
                        // 没有接收者头像时使用房主头像
                        String receiverPortrait = "";
                        // No receiver portrait, such as a message without toUser, falls back to
                        // the room creator's portrait.
                        if (StringUtils.isEmpty(mCurrentAnimationInfo.getterPortrait)) {
                            receiverPortrait = mCreator.getPortrait();
                        } else {
                            receiverPortrait = mCurrentAnimationInfo.getterPortrait;
                        }
                        SpineGiftEvent event = new SpineGiftEvent("start_play",
                                GiftZipPath, mCurrentAnimationInfo.senderPortrait, receiverPortrait,
                                mCurrentAnimationInfo.gesture_resource);
                        event.setGiftId(mCurrentAnimationInfo.giftId).setGiftType(nowPlayGiftType).setResId(nowPlayGiftAid)
                                .setReceiverId(mCurrentAnimationInfo.receiverId).setSenderId(mCurrentAnimationInfo.senderId).setReceiverId(mCurrentAnimationInfo.receiverId).setSpineGestureId(mCurrentAnimationInfo.gesture_resource);
                        event.roomCreatorUid = mCurrentAnimationInfo.roomCreatorUid;//当前房间创建者uid
                        IKLog.i("GiftMessage_" + TAG, "playWithModel send SpineGiftEvent to Play");
                        EventBus.getDefault().post(event);
                    }
                }).doOnNext(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (StringUtils.isEmpty(s)) {
                            return;
                        }
                        // Any gift that is not a match gift is flagged as big in the name event.
                        boolean isBigGift = !mCurrentAnimationInfo.isMatchGift;
                        String message = "";
                        // A non-empty ec replaces the default text, which is the gift_send string
                        // plus the gift name. The event text is the sender nick followed by that
                        // message.
                        if (StringUtils.isEmpty(mCurrentAnimationInfo.ec)) {
                            message = GlobalContext.getAppContext().getString(R.string.gift_send) + mCurrentAnimationInfo.giftName;
                        } else {
                            message = mCurrentAnimationInfo.ec;
                        }
                        BigGiftSenderNameEvent ev = new BigGiftSenderNameEvent(mCurrentAnimationInfo.sendPerson + message, isBigGift, mCurrentAnimationInfo.seq);
                        SpineHintModel hintModel = mCurrentAnimationInfo.spineHintModel;
                        if (hintModel != null) {
                            IKLog.i("GiftMessage_" + TAG, "playWithModel hintModel != null");
                            // The hint is given the full sender object before it is attached, so
                            // that the hint shows the sender.
                            hintModel.senderUser = mCurrentAnimationInfo.fromUser;
                            ev.setSpineHintModel(hintModel);
                        }
                        IKLog.i("GiftMessage_" + TAG, "playWithModel send BigGiftSenderNameEvent to Play");
                        EventBus.getDefault().post(ev);
                    }
                }).onErrorReturn(new Func1<Throwable, String>() {
                    @Override
                    public String call(Throwable throwable) {
                        IKLog.i("GiftMessage_" + TAG, "playWithModel onErrorReturn");
                        onAnimationEnd();
                        return null;
                    }
                }).subscribe(new DefaultSubscriber(FullScreenGiftContainerP.class.getSimpleName() + "playSpineGift()"));
    }

    /**
     * Only resource types 1 and 6 are cast to their concrete models. Any other type, a null model
     * or missing extra data gives null.
     */
    private BaseGiftExtraModel getExtraModel(GiftResourceModel newResModel) {
        if (newResModel != null && newResModel.extra != null) {
            int nowPlayGiftType = newResModel.type();
            BaseGiftExtraModel model;
            switch (nowPlayGiftType) {
                case 1:
                    SpineResourcesModel spineResModel = (SpineResourcesModel) newResModel;
                    model = spineResModel.getExtraModel();
                    if (model != null) return model;
                    break;
                case 6:
                    SVGAResourceModel svgaResModel = (SVGAResourceModel) newResModel;
                    model = svgaResModel.getExtraModel();
                    if (model != null) return model;
                    break;
            }
        }
        return null;
    }

    /**
     * Types other than 1 and 6 keep the folder path unchanged.
     */
    private String getGiftPath(String zipPath, final int nowPlayGiftType) {
        switch (nowPlayGiftType) {
            case 1:
                zipPath = getSpineBundleFileName(zipPath);
                break;
            case 6:
                zipPath = getSVGAFilePath(zipPath);
                break;
        }
        return zipPath;
    }

    /**
     * Downloads the missing resource: types 0 and 1 use the spine manager and type 6 uses the
     * generic manager. On success the current entry is sent back through the queue; on failure
     * the busy flag is cleared and the next queued entry is started.
     */
    private void addSpineLostGiftToQueue(BaseGiftExtraModel extraModel) {
        // Switches on the extra model's own type, which can differ from the resource's type. Type
        // 0 shares the spine download path with type 1.
        switch (extraModel.type) {
            case 0:
            case 1: {
                IKLog.d("GiftMessage_" + TAG, "addSpineLostGiftToQueue spine downloadSpineZipResource：" + getCurrentGiftName() + " zip_url:" + extraModel.zip_url);
                SpineResourceDownloadManager.getInstance().downloadSpineZipResource(extraModel, new ISpineDownloadResouceCallBack() {
                    @Override
                    public void onResult() {
                        // Both branches call onAnimationEnd. The entry is requeued only when it is
                        // still current and the room has not changed.
                        if (mCurrentAnimationInfo != null) {
                            int curCreatorId = RoomManager.ins().getCurrentCreatorId();// 当前房间的uid
                            if (curCreatorId == mCurrentAnimationInfo.roomCreatorUid) {
                                //add to queue
                                mLostSpineAnimationInfo.add(mCurrentAnimationInfo);
                                onAnimationEnd();
                                //清空队列处理线程添加队列
                                mHandler.post(lostSpineAnimationAddQueue);
                            } else {
                                onAnimationEnd();
                                IKLog.i("GiftMessage_" + TAG, "addSpineLostGiftToQueue_downloadSpineZipResource_oResult curCreatorId =" + curCreatorId + " != mCurrentAnimationInfo.roomCreatorUid" + mCurrentAnimationInfo.roomCreatorUid);
                            }
                        } else {
                            onAnimationEnd();
                            IKLog.i("GiftMessage_" + TAG, "addSpineLostGiftToQueue_downloadSpineZipResource_oResult mCurrentAnimationInfo = null");
                        }
                    }

                    @Override
                    public void onDownFail() {
                        IKLog.i("GiftMessage_" + TAG, "onDownFail：" + getCurrentGiftName() + " zip_url:" + extraModel.zip_url);
                        // A failed download skips the lag: the busy flag is cleared and the next
                        // queued entry is started right away.
                        endAnimPlayer();
                        mHandler.post(playNextAnimation);
                    }
                });

            }
            break;
            case 6: {
                IKLog.d("GiftMessage_" + TAG, "addSpineLostGiftToQueue svga downloadSpineZipResource：" + getCurrentGiftName() + " zip_url:" + extraModel.zip_url);
                GiftResourceDownloadManager.getInstance().downloadSpineZipResource(extraModel, new ISpineDownloadResouceCallBack() {
                    @Override
                    public void onResult() {

                        //add to queue
                        mLostSpineAnimationInfo.add(mCurrentAnimationInfo);
                        onAnimationEnd();
                        //清空队列处理线程添加队列
                        IKLog.i("GiftMessage_" + TAG, "addSpineLostGiftToQueue SVGA_RESOURCE add mCurrentAnimationInfo then post lostSpineAnimationAddQueue");
                        mHandler.post(lostSpineAnimationAddQueue);
                    }

                    @Override
                    public void onDownFail() {
                        IKLog.i("GiftMessage_" + TAG, "onDownFail：" + getCurrentGiftName() + " zip_url:" + extraModel.zip_url);
                        endAnimPlayer();
                        mHandler.post(playNextAnimation);
                    }
                });
            }
            break;
        }
    }

    /**
     * Ends the current animation through the common path, so the lag and queue advance apply.
     */
    private void endSpineGift() {
        onAnimationEnd();
    }

    /**
     * Runs on the main thread. It appends the downloaded entries to the tail in arrival order,
     * skipping nulls, then empties the pending list so that no entry is moved twice.
     */
    private Runnable lostSpineAnimationAddQueue = new Runnable() {
        @Override
        public void run() {
            if (mLostSpineAnimationInfo != null && mLostSpineAnimationInfo.size() != 0) {
                for (AnimationInfo info : mLostSpineAnimationInfo) {
                    if (info != null) {
                        mAnimationQueue.addLast(info);
                    }
                }
                mLostSpineAnimationInfo.clear();
            }
        }
    };

    /**
     * Resolves the storage path once and reuses it on later calls.
     */
    private String getAnimationImageFolder() {
        if (TextUtils.isEmpty(sAnimationImageFolder)) {
            sAnimationImageFolder = StorageUtils.getNewImagePath();
        }
        return sAnimationImageFolder;
    }

    /**
     * Returns true when the folder already exists or mkdirs() created it.
     */
    private boolean checkImageDir() {
        File dir = new File(getAnimationImageFolder());
        if (!dir.exists() || !dir.isDirectory()) {
            return dir.mkdirs();
        }
        return true;
    }

    /**
     * 检查当前gift是否在播放状态
     */
    public boolean isPlaying() {
        return mAnimationPlayingFlag[0];
    }


    public boolean isClearScreen() {
        return isClearScreen;
    }

    /**
     * 遍历各播放队列，移除发送者 uid == creatorId 的消息
     *
     * @param creatorId 发送者 uid
     */
    public void cleanListByUid(int creatorId) {
        if (fullScreenGiftMsgs == null) {
            fullScreenGiftMsgsNum = 0;
            return;
        }
        // When all four gift queues are empty, the normal counter is reset and nothing else is
        // scanned.
        if (fullScreenGiftMsgs.isEmpty() && fullScreenGiftMsgsByMatch.isEmpty()
                && fullScreenGiftMsgsByMax.isEmpty() && fullScreenGiftMsgsByBig.isEmpty()) {
            fullScreenGiftMsgsNum = 0;
            return;
        }
        Iterator<PublicMessage> iterator = fullScreenGiftMsgsByMatch.iterator();
        PublicMessage tmp;
        while (iterator.hasNext()) {
            tmp = iterator.next();
            // Messages with no sender are kept, since they cannot match the uid.
            if (tmp.fromUser != null && tmp.fromUser.id == creatorId) {
                fullScreenGiftMsgsByMatch.remove(tmp);
                fullScreenGiftMsgsNumByMatch--;
            }
        }

        iterator = fullScreenGiftMsgsByMax.iterator();
        while (iterator.hasNext()) {
            tmp = iterator.next();
            if (tmp.fromUser != null && tmp.fromUser.id == creatorId) {
                fullScreenGiftMsgsByMax.remove(tmp);
                fullScreenGiftMsgsNumByMax--;
            }
        }

        iterator = fullScreenGiftMsgsByBig.iterator();
        while (iterator.hasNext()) {
            tmp = iterator.next();
            if (tmp.fromUser != null && tmp.fromUser.id == creatorId) {
                fullScreenGiftMsgsByBig.remove(tmp);
                fullScreenGiftMsgsNumByBig--;
            }
        }

        iterator = fullScreenGiftMsgs.iterator();
        while (iterator.hasNext()) {
            tmp = iterator.next();
            if (tmp.fromUser != null && tmp.fromUser.id == creatorId) {
                fullScreenGiftMsgs.remove(tmp);
                fullScreenGiftMsgsNum--;
            }
        }
    }

    /**
     * 服务退出等代码的清除函数
     */
    public void release() {
        mAnimationPlayingFlag[0] = false;
        compositeSubscription.clear();
        mLostSpineAnimationInfo.clear();
        mHandler.removeCallbacksAndMessages(null);
        mAnimationQueue.clear();
        EventBus.getDefault().unregister(this);
    }

    /*
    * 重置动画播放标识位为 false
    * */
    public void resetAnimationPlayingFlag() {
        mAnimationPlayingFlag[0] = false;
    }

    /**
     * 获取spine动画包的路径
     *
     * @param zipPath
     * @return
     */
    private static String getSpineBundleFileName(String zipPath) {

        String out = "";
        File dir = new File(zipPath);
        File[] fileList = dir.listFiles();
        File file = null;
        for (File f : fileList) {
            if (f.getName().endsWith("bundle")) {
                file = f;
                out = file.getAbsolutePath();
                break;
            }
        }
        return out;
    }

    /**
     * 获取SVGA动画包的路径
     *
     * @param filesDir
     * @return
     */
    private static String getSVGAFilePath(String filesDir) {
        String out = "";
        File dir = new File(filesDir);
        File[] fileList = dir.listFiles();
        if (fileList == null || fileList.length == 0) return out;
        File file = null;
        for (File f : fileList) {
            if (f.getName().endsWith(".svga")) {
                file = f;
                out = file.getAbsolutePath();
                break;
            }
        }
        return out;
    }

}
