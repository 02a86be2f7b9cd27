/*
 * Plays queued room announcements one at a time as a banner that slides in from the right, scrolls
 * text that overflows, and slides out to the left. Events enter a priority queue through
 * addLiveNoticeEvents, and readyLoadNoticeData polls the head only while isPlay is false. loadData
 * then fills either the gift layout or the reward layout and measures it, and startAnimation
 * builds one sequential AnimatorSet. When the set ends, endAnimation clears isPlay and posts a
 * message that LiveNoticeHandle turns into the next readyLoadNoticeData call; events that cannot
 * be shown take the same path through skipAnim.
 */
package com.quavatro.cyvozo.business.audio.room.base.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.mainpage.MainPageActivity;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.route.RouterComponent;
import com.ixvivo.starstar.R;
import com.facebook.imagepipeline.request.ImageRequest;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.text.RichText;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.business.audio.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.audio.room.event.LiveNoticeEvent;
import com.quavatro.cyvozo.mechanism.image.ImageCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.PriorityQueue;

import rx.functions.Func1;

/**
 * 描述: 直播间 通告
 */

public class RoomNoticeView extends CustomBaseViewLinear {
    /**
     * These pixel offsets are converted from dp once, when the class loads, using the application
     * context. EDGE_GAP is the margin kept between banner and screen edges, and TITLE_MSG_DIF is
     * subtracted from the screen width to get the room a gift title has before it must scroll.
     */
    private static final int EDGE_GAP = DisplayUtil.dip2px(GlobalContext.getApplication(), 25); // 滚动间距右边间距
    private static final int TITLE_MSG_DIF = DisplayUtil.dip2px(GlobalContext.getApplication(), 68); // 滚动间距右边间距
    private static final int NOTICE_MSG_DIF =
            DisplayUtil.dip2px(GlobalContext.getApplication(), 92); // 滚动间距右边间距
    private static final int NOTICE_ARROW_WIDTH = DisplayUtil.dip2px(GlobalContext.getApplication(), 16); //图标宽度
    /**
     * Scroll speed in pixels per second: startAnimation turns a scroll distance into ceil(1000 ×
     * distance / 200) milliseconds, so 329 px takes 1645 ms.
     */
    private static final int ROLL_SPEED = 200;
    /**
     * Values of LiveNoticeEvent.type; loadData and startAnimation handle only TYPE_GIFT and
     * TYPE_REWARD, and loadData skips any other type.
     */
    private static final int TYPE_GIFT = 1;
    private static final int TYPE_REWARD = 2;
    private static final int TYPE_MATCH = 3;
    /**
     * Created on the thread that constructs the view, so queue advances posted through it run on
     * that thread's Looper.
     */
    private Handler mLiveNoticeHandle = new LiveNoticeHandle(this);
    /**
     * Created lazily on the first add and set back to null by releaseData; without a comparator,
     * the PriorityQueue orders events by LiveNoticeEvent's natural ordering.
     */
    private PriorityQueue<LiveNoticeEvent> events;   //优先级队列
    /**
     * Incremented on every add, so each queued event gets a distinct, rising eventID.
     */
    private int idStart; // 事件ID 标记 三个类型通告ID在一个队列中
    /**
     * True from the moment loadData accepts an event until endAnimation or skipAnim runs; while it
     * is true, new events only wait in the queue.
     */
    private boolean isPlay = false; //播放状态
    /**
     * Widths in pixels, refreshed by measureScreen just before each animation; gift notices read
     * the title and temp widths, reward notices the notice widths.
     */
    private int titleWidth;
    private int templlWidth;
    private int noticeWidth;
    private int noticellWidth;
    /**
     * Read once and then cached; 0 means the screen width has not been read yet.
     */
    private int mScreenWidth;
    private LinearLayout llTemp;
    private HorizontalScrollView hsTemp;
    private TextView tvTitle;
    private RelativeLayout llNotice;
    private SafetySimpleDraweeView backgroundNotice;
    private TextView tvNotice;
    private final String ellipse = "...";
    private boolean isCreateLargeFont = false;// 是否是调整系统字体大小创建的

    public RoomNoticeView(Context context) {
        this(context, null);
    }

    public RoomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_notice;
    }

    @Override
    protected void initView() {
        llTemp = (LinearLayout) findViewById(R.id.ll_temp);
        hsTemp = (HorizontalScrollView) findViewById(R.id.hs_temp);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        llNotice = (RelativeLayout) findViewById(R.id.layout_notice);
        backgroundNotice = (SafetySimpleDraweeView) findViewById(R.id.background_notice);
        tvNotice = (TextView) findViewById(R.id.txt_notice_content);

        // 通告文本禁止HorizontalScrollView滚动
        hsTemp.setOnTouchListener(new View.OnTouchListener() {
            // Returning true consumes every touch, so the title moves only under the animator and
            // never by a user drag.
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Entry point for LiveNoticeHandle's NEXT_ANIM message; it just retries the queue.
     */
    private void nextAnim() {
        readyLoadNoticeData();
    }

    /**
     * 增加通告，只接受打赏类型且未被黑名单屏蔽的通告
     *
     * @param liveNoticeEvent
     */

    public void addLiveNoticeEvents(LiveNoticeEvent liveNoticeEvent, String roomId, int ownerId) {
        if (liveNoticeEvent == null) {
            return;
        }
        // Only type 2 (TYPE_REWARD) passes this overload; gift events can only enter through the
        // single-argument overload.
        if (liveNoticeEvent.type != 2) {
            return;
        }
        RoomLiveNotice roomLiveNotice = liveNoticeEvent.roomLiveNotice;
        if (roomLiveNotice == null) {
            return;
        }
        // The notice is dropped when the owner appears in its blacklist; the contains check runs
        // only when CollectionUtils reports the list non-empty.
        if (!CollectionUtils.isEmpty(roomLiveNotice.blackList)
                && roomLiveNotice.blackList.contains(ownerId)) {
            return;
        }
        addLiveNoticeEvents(liveNoticeEvent);

    }

    /**
     * Queues an event without filtering and tries to start playback at once; if a notice is
     * already playing, the event waits until the current animation ends.
     */
    public void addLiveNoticeEvents(LiveNoticeEvent liveNoticeEvent) {
        if (liveNoticeEvent == null) {
            return;
        }
        if (events == null) {
            events = new PriorityQueue<>();
        }
        // The ID is assigned here, overwriting any value the caller set.
        liveNoticeEvent.eventID = idStart++;
        events.add(liveNoticeEvent);
        readyLoadNoticeData();
    }

    /**
     * Polls at most one event per call. The chain continues because each finished or skipped
     * notice posts NEXT_ANIM, which leads back here.
     */
    private void readyLoadNoticeData() {

        if (isPlay) {//如果正在播放 那么结束播放后 进来一次循环后 自然播放下一条
            return;
        } else if (events != null && !events.isEmpty()) {
            LiveNoticeEvent liveNoticeEvent = events.poll(); //poll()移除并返问队列头部的元素
            if (liveNoticeEvent == null) {
                mLiveNoticeHandle.removeMessages(1);
                mLiveNoticeHandle.sendEmptyMessage(1);
                return;
            }
            loadData(liveNoticeEvent);
        }
    }

    /**
     * Builds and starts one sequential AnimatorSet for the event already loaded into the views,
     * relying on measureScreen having filled the width fields first. Both branches start the
     * banner at screen width minus EDGE_GAP, just inside the right edge.
     */
    private void startAnimation(final LiveNoticeEvent liveNoticeEvent) {

        // endAnimation hides this view, so each notice has to show it again here.
        setVisibility(VISIBLE);

        AnimatorSet animatorSet = new AnimatorSet();
        int fromXValue = mScreenWidth - EDGE_GAP; // 进入动画起始位置

        switch (liveNoticeEvent.type) {
        //连赠系统通知
            case TYPE_GIFT:
                // translationX persists on the view, so the title scroll left over from the
                // previous gift notice is reset first.
                tvTitle.setTranslationX(0);

                ArrayList<Animator> animators = new ArrayList<>();

                ObjectAnimator inAnimator = ObjectAnimator.ofFloat(llTemp, "translationX", fromXValue,
                        0);
                inAnimator.setDuration(2000);
                inAnimator.setInterpolator(new DecelerateInterpolator(2));

                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(llTemp, "alpha", 0.0f, 1.0f);
                alphaAnimator.setDuration(2000);
                alphaAnimator.setInterpolator(new DecelerateInterpolator(2));

                final AnimatorSet enterSet = new AnimatorSet();
                enterSet.playTogether(inAnimator, alphaAnimator);
                animators.add(enterSet);

                // Without title scrolling, the banner rests 4000 ms before leaving; with
                // scrolling, the scroll fills that time and the rest drops to 1000 ms.
                int startDelay = 4000;
                // Overflow of the title beyond screen width minus TITLE_MSG_DIF. Example: a 1080
                // px screen at density 3 leaves 1080 − 204 = 876 px, so a 1200 px title overflows
                // by 324, scrolls 329 with the extra 5, and takes ceil(1000 × 329 / 200) = 1645
                // ms.
                int scrollWith = (titleWidth - (mScreenWidth - TITLE_MSG_DIF));//多滚动5像素
                if (scrollWith > 0) {
                    scrollWith = scrollWith + 5;
                    ObjectAnimator tempAniamtor =
                            ObjectAnimator.ofFloat(tvTitle, "translationX", 0, -scrollWith);
                    //线性动画
                    int mAnimDuration = (int) Math.ceil(1000.0 * scrollWith / ROLL_SPEED);
                    // Short scrolls still last at least one second.
                    mAnimDuration = Math.max(1000, mAnimDuration);
                    tempAniamtor.setDuration(mAnimDuration);
                    //动画开始延迟0.5秒执行
                    tempAniamtor.setStartDelay(500);
                    tempAniamtor.setInterpolator(new LinearInterpolator());
                    animators.add(tempAniamtor);
                    //滚动后的延迟
                    startDelay = 1000;
                }

                // Exit distance is the banner width capped at screen width minus two gaps, plus
                // one gap, so the banner moves just past the left edge. Example: templlWidth 600,
                // screen 1080, gap 75 gives min(930, 600) + 75 = 675 px.
                int outWith =
                        Math.min(mScreenWidth - EDGE_GAP * 2, templlWidth) + EDGE_GAP * 1;

                ObjectAnimator outAnimator =
                        ObjectAnimator.ofFloat(llTemp, "translationX", 0, -outWith);
                outAnimator.setDuration(1000);
                outAnimator.setStartDelay(startDelay);
                outAnimator.setInterpolator(new AccelerateInterpolator(2));
                animators.add(outAnimator);

                // Enter, optional title scroll, then exit run one after another; the listener
                // added below fires once the whole sequence ends.
                animatorSet.playSequentially(animators);
                break;
            case TYPE_REWARD:

                // Same reset as for the gift title, applied to the reward text.
                tvNotice.setTranslationX(0);

                ObjectAnimator outINAnimator =
                        ObjectAnimator.ofFloat(llNotice, "translationX", fromXValue, 0);
                outINAnimator.setDuration(1000);
                outINAnimator.setInterpolator(new DecelerateInterpolator(2));

                // Width the reward text may take before it has to scroll, fixed at 285 dp whatever
                // the screen width.
                final int mWith = DisplayUtil.dip2px(mContext, 285);
                int scrollNotice = Math.max(noticeWidth - mWith + 5, 0); // 加个5 小额通知有滚动
                // When the text fits, scrollNotice is 0 and this animator runs from 0 to 0 as a
                // plain pause. Because it is linear and lasts stayTime (or 3000 ms when stayTime
                // is missing or not positive), stayTime sets how long the notice stays on screen,
                // and longer text just moves faster.
                ObjectAnimator tempAniamtor =
                        ObjectAnimator.ofFloat(tvNotice, "translationX", 0, -scrollNotice);
                //滚动动画
                tempAniamtor.setDuration(
                        liveNoticeEvent.roomLiveNotice != null && liveNoticeEvent.roomLiveNotice.stayTime > 0
                                ? liveNoticeEvent.roomLiveNotice.stayTime : 3000);
                tempAniamtor.setInterpolator(new LinearInterpolator());      //线性插补器 声明在 android.animation 包 用于随时间的线性变化
                // 通知ObjectAnimator该怎样计算属性值  start →end 随时间线性变化

                int outMove =
                        Math.min(mScreenWidth - EDGE_GAP * 2, noticellWidth) + EDGE_GAP * 1;

                // The exit distance follows the same capped-width rule as the gift branch, using
                // the notice layout's width.
                ObjectAnimator outOutAnimator =
                        ObjectAnimator.ofFloat(llNotice, "translationX", 0, -outMove);
                outOutAnimator.setDuration(1000);
                outOutAnimator.setInterpolator(new AccelerateInterpolator(2));    //加速插补器 声明在 android.animation 包 用于随时间的指数变化
                // Reward notices have no rest delay: 1000 ms to enter, the stay time for the
                // scroll, 1000 ms to exit.
                animatorSet.playSequentially(outINAnimator, tempAniamtor, outOutAnimator);
                break;
        }

        // The listener holds this view weakly; when the set ends it calls endAnimation, which
        // advances the queue.
        animatorSet.addListener(new MyAnimatorListener(this));
        animatorSet.start();
    }

    /**
     * Fills the views for one event and starts its animation, or skips the event when there is
     * nothing to show. isPlay is set before validation, so every early return goes through
     * skipAnim to clear it again.
     */
    private void loadData(LiveNoticeEvent liveNoticeEvent) {

        if (isPlay) {
            return;
        }
        isPlay = true;
        switch (liveNoticeEvent.type) {
            case TYPE_GIFT:// 大额通告
                if (TextUtils.isEmpty(liveNoticeEvent.content)) {
                    skipAnim();
                    return;
                }
                String tempText = liveNoticeEvent.content;
                // A non-empty title is prefixed directly to the content, with no separator.
                if (!TextUtils.isEmpty(liveNoticeEvent.title)) {
                    tempText = liveNoticeEvent.title + tempText;
                }
                // Only one of the two layouts is visible at a time; gift notices use the temp
                // layout.
                llNotice.setVisibility(View.GONE);
                llTemp.setVisibility(View.VISIBLE);
                tvTitle.setText(tempText);
                tvTitle.setClickable(false);
                // Measured after setText so the widths used for scrolling reflect this event's
                // text.
                measureScreen();
                startAnimation(liveNoticeEvent);
                break;
            case TYPE_REWARD:// 打赏活动
                // 小额系统通告
                final RoomLiveNotice roomLiveNotice = liveNoticeEvent.roomLiveNotice;
                if (roomLiveNotice == null || CollectionUtils
                        .isEmpty(roomLiveNotice.contentAndColor)) {
                    skipAnim();
                    return;
                }

                // A background URL is loaded through ImageCache; otherwise the bundled default
                // background is set, so no image from the previous notice remains.
                if (!TextUtils.isEmpty(roomLiveNotice.bgUrl)) {
                    ImageCache.updateImageFromNetwork(backgroundNotice, roomLiveNotice.bgUrl,
                            ImageRequest.CacheChoice.DEFAULT);
                } else {
                    backgroundNotice.setImageResource(R.drawable.bg_notice_default);
                }

                // Each ConColor becomes a span of its text c in colour cl, and the spans are
                // joined in list order.
                CharSequence content = RichText
                        .compose(CollectionUtils.map(roomLiveNotice.contentAndColor,
                                new Func1<RoomLiveNotice.ConColor, SpannableString>() {
                                    @Override
                                    public SpannableString call(RoomLiveNotice.ConColor conColor) {
                                        SpannableString spannableString;
                                        // A null entry, or a colour string that Color.parseColor
                                        // rejects with an exception, yields an empty span, which
                                        // drops that segment rather than the whole notice.
                                        try {
                                            if (conColor != null) {
                                                spannableString =
                                                        RichText.decorate(conColor.c).color(Color.parseColor(conColor.cl))
                                                                .asSpannableString();
                                            } else {
                                                spannableString = new SpannableString("");
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            spannableString = new SpannableString("");
                                        }
                                        return spannableString;
                                    }
                                }));
                // If every segment came out empty, the notice is skipped.
                if (TextUtils.isEmpty(content)) {
                    skipAnim();
                    return;
                }
                llTemp.setVisibility(View.GONE);
                llNotice.setVisibility(View.VISIBLE);

                tvNotice.setText(content);

                // The listener is replaced for each reward notice, so a click acts on the href of
                // the notice currently shown.
                tvNotice.setOnClickListener(v -> {
                    VdsAgent.lambdaOnClick(v);
                    // Repeated fast clicks, as judged by ClickUtils, are ignored.
                    if (ClickUtils.isFastDoubleClick(v)) {
                        return;
                    }
                    textClick(roomLiveNotice);
                });
                measureScreen();
                startAnimation(liveNoticeEvent);
                break;
            default:
                skipAnim();
                break;
        }
    }

    /**
     * Gives up the current event. It clears isPlay and posts NEXT_ANIM instead of calling
     * readyLoadNoticeData directly, so the next event is handled in a later message rather than
     * deeper in this call stack. Removing pending NEXT_ANIM messages first keeps at most one
     * queued.
     */
    private void skipAnim() {
        isPlay = false;
        mLiveNoticeHandle.removeMessages(1);
        mLiveNoticeHandle.sendEmptyMessage(1);
    }

    /**
     * Links whose scheme is not starstar open MainPageActivity, and starstar links without a pname
     * parameter do nothing. A pname other than audioroom goes to RouterComponent. An audioroom
     * link to the current room does nothing; a link to another room asks for confirmation first.
     */
    private void textClick(final RoomLiveNotice roomLiveNotice) {
        if (null == roomLiveNotice) {
            return;
        }
        final String uri = roomLiveNotice.href;
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        final Uri uriPrase = Uri.parse(uri);
        final String schem = "starstar";
        if (!TextUtils.equals(schem, uriPrase.getScheme())) {
            MainPageActivity.start(getContext(), 1);
            return;
        }

        final String PNAME = "pname";
        final String paramer = uriPrase.getQueryParameter(PNAME);
        if (TextUtils.isEmpty(paramer)) {
            return;
        }

        if (!TextUtils.equals(paramer, "audioroom")) {
            RouterComponent.parseLinkToDestination(getContext(), uri, "");
        } else {
            final String audiolive_id = "audioliveid";

            final String audioliveId = uriPrase.getQueryParameter(audiolive_id);
            String audioRoomID = ClubManagerInstance.getInstance().getCurrentRoomId();
            //相同房间号直接返回
            if (audioRoomID.equals(audioliveId)) {
                return;
            }
            //不同房间 弹窗确认后跳转
            DialogUtil.showAlertDialogNoCloseButtonWithColor(getContext(), "",
                    getContext().getString(R.string.confirm_to_other_room),
                    getContext().getString(R.string.cancel),
                    getContext().getString(R.string.confirm_to_other_room_ok), Color.WHITE,
                    getResources().getColor(R.color.inke_color_1),
                    new InkeAlertDialog.OnDialogBtnClickListener() {
                        @Override
                        public void onLeftBtnClicked(final InkeAlertDialog dialog) {
                            dialog.dismiss();
                        }

                        // Only this right button leaves the room, routing the link the notice
                        // carried; the left button just closes the dialog.
                        @Override
                        public void onRightBtnClicked(final InkeAlertDialog dialog) {
                            dialog.dismiss();
                            RouterComponent.parseLinkToDestination(getContext(), uri, "");

                        }
                    });
        }
    }

    /**
     * 释放资源
     */

    public void releaseData() {
        // Hides the view, discards all queued events and removes every pending handler message, so
        // no further notice starts until a new event is added, which recreates the queue.
        clearAnimation();
        tvTitle.clearAnimation();
        llTemp.clearAnimation();
        tvNotice.clearAnimation();
        llNotice.clearAnimation();
        setVisibility(GONE);
        if (events != null) {
            events.clear();
            events = null;
        }
        Handler mLiveNoticeHandle = this.mLiveNoticeHandle;
        if (mLiveNoticeHandle != null) {
            mLiveNoticeHandle.removeCallbacksAndMessages(null);
        }
    }

    /**
     * measure(0, 0) passes the UNSPECIFIED spec, encoded as 0, for both axes, so children report
     * their full wanted width even past the screen edge; startAnimation needs that to know how far
     * text overflows.
     */
    private void measureScreen() {
        if (mScreenWidth == 0) {
            mScreenWidth = DisplayUtil.getScreenWidth(GlobalContext.getApplication());
        }
        measure(0, 0);
        titleWidth = tvTitle.getMeasuredWidth();
        templlWidth = llTemp.getMeasuredWidth();

        noticeWidth = tvNotice.getMeasuredWidth();
        noticellWidth = llNotice.getMeasuredWidth();
    }

    /**
     * Runs when the whole AnimatorSet ends. It hides the banner, clears isPlay and posts NEXT_ANIM
     * so the next queued event plays, mirroring skipAnim with the view reset added.
     */
    private void endAnimation() {
        clearAnimation();
        tvTitle.clearAnimation();
        llTemp.clearAnimation();
        tvNotice.clearAnimation();
        llNotice.clearAnimation();
        setVisibility(GONE);
        isPlay = false;
        mLiveNoticeHandle.removeMessages(1);
        mLiveNoticeHandle.sendEmptyMessage(1);
    }

    /**
     * Holds the view weakly so a pending message does not keep a detached view alive; a message
     * that arrives after the view is collected is dropped.
     */
    private static class LiveNoticeHandle extends Handler {
        private static final int NEXT_ANIM = 1;
        private WeakReference<RoomNoticeView> wRoomNoticeView; //弱引用 防止内存泄漏

        LiveNoticeHandle(final RoomNoticeView view) {
            wRoomNoticeView = new WeakReference<RoomNoticeView>(view);
        }

        @Override
        public void handleMessage(final Message msg) {
            final RoomNoticeView view = wRoomNoticeView.get();
            if (view == null) {
                return;
            }
            // Only NEXT_ANIM is acted on.
            if (msg.what == NEXT_ANIM) {
                view.nextAnim();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Only onAnimationEnd acts. Android animators also report end after a cancel, so a cancelled
     * set still advances the queue.
     */
    private static class MyAnimatorListener implements Animator.AnimatorListener {
        private WeakReference<RoomNoticeView> wLiveNoticeView;

        MyAnimatorListener(final RoomNoticeView liveNoticeView) {
            this.wLiveNoticeView = new WeakReference<RoomNoticeView>(liveNoticeView);
        }

        @Override
        public void onAnimationStart(final Animator animation) {
        }

        @Override
        public void onAnimationEnd(final Animator animation) {
            // Skips the queue advance if the view has already been collected.
            RoomNoticeView live = wLiveNoticeView.get();
            if (live == null) {
                return;
            }
            live.endAnimation();
        }

        @Override
        public void onAnimationCancel(final Animator animation) {
        }

        @Override
        public void onAnimationRepeat(final Animator animation) {
        }
    }
}
