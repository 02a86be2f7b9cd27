/*
 * Shows room notices one at a time as a banner that slides in from the right, may scroll long
 * text, and slides out to the left. Notices enter pendingQueue through enqueueNotice, and
 * showNextFromQueue takes the head only while busy is false. showNotice sets busy and builds
 * either a rich notice (priority 2: styled spans, round images, and a static or SVGA background)
 * or a plain text notice (priority 1). When the AnimatorSet ends, SlideEndListener calls
 * resetNotice, which clears busy and posts message 1 to NoticeHandler; handling that message calls
 * showNextFromQueue. finishCurrent takes the same message path when a notice has nothing to show.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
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

import com.ixvivo.starstar.R;
import com.facebook.imagepipeline.request.ImageRequest;
import com.pelvonia.amino.base.ui.view.CustomBaseViewLinear;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.business.audio.base.widget.SafetySimpleDraweeView;
import com.quavatro.cyvozo.logger.IKLog;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.room.model.SortableNotice;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.image2.BitmapUtils;
import app.util2.DensityUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.lib.core.base.common.text.TextSpanBuilder;
import app.audio.club.link.ClubRoomManager;
import app.deeplink.DeepLinkHandler;
import app.util2.ProfileViewHelper;
import app.util2.ThreadUtil2;
import ui.display.CenteredImageSpan;
import app.ui.dialog.DialogHelper;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.PriorityQueue;

public class RoomNoticeView extends CustomBaseViewLinear {
    /**
     * Horizontal inset in pixels, used by startAnimation for the enter start point and the exit
     * distance; 25dp is 75 px at density 3.
     */
    public static final int MARGIN = DensityUtils.dpToPx(AppContext.getContext(), 25);
    /**
     * Space kept beside the plain title: title text wider than screenWidth minus this value is
     * scrolled.
     */
    public static final int ICON_WIDTH = DensityUtils.dpToPx(AppContext.getContext(), 68);

    static {
        DensityUtils.dpToPx(AppContext.getContext(), 92);
        DensityUtils.dpToPx(AppContext.getContext(), 16);
    }

    public LinearLayout tempLayout;
    public HorizontalScrollView tempScroll;
    public TextView titleView;
    public RelativeLayout noticeLayout;
    public SafetySimpleDraweeView backgroundNotice;
    public SVGAImageView backgroundSvga;
    public SVGAParser svgaParser;
    public TextView contentView;

    /**
     * Read once by measureViews and reused afterwards; zero means it has not been read yet.
     */
    public int screenWidth;

    /**
     * Natural widths from the last measureViews call. startAnimation sizes its scroll and exit
     * distances from them, so measureViews must run after the text is set and before animating.
     */
    public int titleWidth;
    public int tempWidth;
    public int contentWidth;
    public int noticeWidth;

    /**
     * Created on the first enqueue and set to null again by releaseNotice.
     */
    public PriorityQueue<SortableNotice> pendingQueue;
    /**
     * Increasing counter; each enqueued notice gets the next value as its tieBreaker.
     */
    public int sequence;

    /**
     * The rich notice on screen. The click handler, the SVGA callback and the image fetch
     * callbacks read it to tell whether their result still belongs to it. resetNotice clears it.
     */
    public RoomLiveNotice currentNotice;
    public Handler handler = new NoticeHandler(this);
    /**
     * True from showNotice until resetNotice or finishCurrent; while it is set, new notices wait
     * in the queue.
     */
    public boolean busy = false;

    public RoomNoticeView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.om;
    }

    @Override
    public void initView() {
        tempLayout = (LinearLayout) findViewById(R.id.ll_temp);
        tempScroll = (HorizontalScrollView) findViewById(R.id.hs_temp);
        titleView = (TextView) findViewById(R.id.tv_title);
        noticeLayout = (RelativeLayout) findViewById(R.id.layout_notice);
        backgroundNotice = (SafetySimpleDraweeView) findViewById(R.id.background_notice);
        backgroundSvga = (SVGAImageView) findViewById(R.id.background_svga);
        contentView = (TextView) findViewById(R.id.txt_notice_content);
        // Consuming every touch stops the user from scrolling the plain notice by hand, so it
        // moves only through translation animations.
        tempScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    public RoomNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enqueueNotice(SortableNotice notice) {
        if (notice == null) {
            return;
        }
        if (pendingQueue == null) {
            pendingQueue = new PriorityQueue<>();
        }
        // Assigned before the add, so the queue's comparison already sees it when it places the
        // notice.
        notice.tieBreaker = sequence++;
        pendingQueue.add(notice);
        // Shows the notice at once if the view is idle; otherwise it waits until the current
        // notice frees busy.
        showNextFromQueue();
    }

    /**
     * 根据room entrance blackList 在显示前把用户id过滤掉
     *
     * @param notice 房间通知
     * @param from   来源
     * @param uid    用户id
     */
    public void enqueueIfNotBlacklisted(SortableNotice notice, String from, int uid) {
        if (notice == null) {
            return;
        }
        // Only priority 2 notices pass this path; a notice of any other priority is dropped
        // without being queued.
        if (notice.priority != 2) {
            return;
        }
        RoomLiveNotice n = notice.notice;
        if (n == null) {
            return;
        }
        ArrayList<Integer> blackList = n.blackList;
        // contains autoboxes uid to an Integer and matches by value; a null or empty blacklist
        // lets the notice through.
        if (ListUtils.isEmpty(blackList) || !blackList.contains(uid)) {
            enqueueNotice(notice);
        }
    }

    public final void showNextFromQueue() {
        if (busy) {
            return;
        }
        if (pendingQueue == null || pendingQueue.isEmpty()) {
            return;
        }
        SortableNotice notice = pendingQueue.poll();
        if (notice == null) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            return;
        }
        showNotice(notice);
    }

    public final void showNotice(SortableNotice notice) {
        if (busy) {
            return;
        }
        // Set before the content checks, so a notice rejected below still goes through
        // finishCurrent, which clears the flag and posts the queue check.
        busy = true;
        switch (notice.priority) {
            case 2:
                currentNotice = notice.notice;
                if (currentNotice == null || ListUtils.isEmpty(currentNotice.configStrings)) {
                    finishCurrent();
                    return;
                }
                backgroundNotice.setVisibility(View.VISIBLE);
                backgroundSvga.setVisibility(View.GONE);
                // Background order: the dynamic SVGA URL comes first, with a static placeholder
                // shown until the animation arrives, then the static image URL, then a bundled
                // default.
                if (TextUtils.isEmpty(currentNotice.dyBgUrl) == false) {
                    FrescoLoader.setResourceImage(backgroundNotice, R.drawable.aff);
                    loadSvgaBackground(currentNotice.dyBgUrl);
                } else if (TextUtils.isEmpty(currentNotice.bgUrl) == false) {
                    FrescoLoader.loadWithoutResize(backgroundNotice, currentNotice.bgUrl,
                            ImageRequest.CacheChoice.DEFAULT);
                } else {
                    FrescoLoader.setResourceImage(backgroundNotice, R.drawable.yr);
                }
                // buildConfigContent calls back once at once with done false, which lays out the
                // notice and starts the animation. It calls again with done true for each image
                // that loads later.
                buildConfigContent(currentNotice.configStrings, (spans, done) -> onSpannableReady(notice, spans, done));
                break;
            case 1:
                if (TextUtils.isEmpty(notice.content)) {
                    finishCurrent();
                    return;
                }

                String content = notice.content;
                if (!TextUtils.isEmpty(notice.title)) {
                    // The title goes in front of the body with no separator, so "Tip: " and
                    // "hello" give "Tip: hello".
                    content = notice.title + content;
                }

                noticeLayout.setVisibility(View.GONE);
                tempLayout.setVisibility(View.VISIBLE);

                titleView.setText(content);
                // Plain notices carry no link, unlike the rich content view.
                titleView.setClickable(false);

                measureViews();
                startAnimation(notice);
                break;
            default:
                break;
        }
    }

    /**
     * Joins the spans into one text, and an empty result ends the notice. A done call only swaps
     * in text that holds a newly loaded image, because the first call already set up the layout
     * and started the animation; running startAnimation again would start a second animation set.
     */
    private void onSpannableReady(SortableNotice notice, Collection<SpannableString> spans, Boolean done) {
        CharSequence content = TextSpanBuilder.join(spans);
        if (TextUtils.isEmpty(content)) {
            finishCurrent();
            return;
        }
        if (done) {
            contentView.setText(content);
            return;
        }
        tempLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.VISIBLE);
        contentView.setText(content);
        contentView.setOnClickListener(this::onNoticeClick);
        measureViews();
        startAnimation(notice);
    }

    private void onNoticeClick(View v) {
        // Taps repeated within ClickUtils' interval are ignored, so one tap opens one link or
        // dialog.
        if (ClickUtils.isFastClick(v)) {
            return;
        }
        openNoticeLink(currentNotice);
    }

    /**
     * Reached through NoticeHandler message 1, which is posted after each notice ends or is
     * skipped.
     */
    public final void onNoticeTimeout() {
        showNextFromQueue();
    }

    public final void loadSvgaBackground(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The parse is handed to ThreadUtil2's executor. svgaCallback posts its result back
        // through backgroundSvga.post, so the views change on the UI thread.
        ThreadUtil2.instance.execute(() -> {
            loadSvga(url);
        });
    }

    private void loadSvga(String url) {
        try {
            if (this.getContext() == null) {
                return;
            }
            if (svgaParser == null) {
                svgaParser = new SVGAParser(this.getContext());
            }
            // A malformed URL is only logged, and the static placeholder stays in place.
            URL svgaURL = new URL(url);
            svgaParser.parse(svgaURL, svgaCallback);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * One callback is shared by every load. Results are posted to the view and checked against
     * currentNotice there.
     */
    public SVGAParser.ParseCompletion svgaCallback = new SVGAParser.ParseCompletion() {
        @Override
        public void onComplete(SVGAVideoEntity entity) {
            if (backgroundSvga != null) {
                backgroundSvga.post(() -> showVideo(entity));
            }
        }

        @Override
        public void onError() {
            if (backgroundSvga != null) {
                backgroundSvga.post(() -> showFallbackImage());
                IKLog.e("RoomNoticeView, 加载播放svga动画失败！");
            }
        }

        private void showVideo(SVGAVideoEntity entity) {
            // A result that arrives after its notice ended is dropped when the notice now showing
            // has no dynamic background.
            if (currentNotice == null || TextUtils.isEmpty(currentNotice.dyBgUrl)) {
                return;
            }
            if (backgroundSvga != null) {
                backgroundSvga.setVideoItem(entity);
                backgroundSvga.startAnimation();

                backgroundSvga.setVisibility(View.VISIBLE);
                backgroundNotice.setVisibility(GONE);
            }
        }

        // svga 加载失败时退回静态背景
        private void showFallbackImage() {
            backgroundSvga.setVisibility(View.GONE);
            backgroundNotice.setVisibility(View.VISIBLE);
            backgroundNotice.setImageResource(R.drawable.aff);
        }
    };

    public final void openNoticeLink(RoomLiveNotice notice) {
        if (notice == null) {
            return;
        }
        final String href = notice.href;
        if (TextUtils.isEmpty(href)) {
            return;
        }
        Uri uri = DeepLinkHandler.parseLinkUri(href);
        // A link whose pname query parameter is not "audioroom" opens directly. A room link goes
        // through a confirm dialog, unless it points at the room already open.
        String prefix = uri.getQueryParameter("pname");
        if ("audioroom".equals(prefix) == false) {
            ProfileViewHelper.openLink(getContext(), href, "");
            return;
        }
        String audioLiveId = uri.getQueryParameter("audioliveid");
        // Matching the current room id skips the offer to move into the room the user is already
        // in.
        if (ClubRoomManager.getInstance().getRoomId().equals(audioLiveId)) {
            return;
        }
        DialogHelper.showColoredAlert(getContext(), "",
                getContext().getString(R.string.hx),
                getContext().getString(R.string.oc),
                getContext().getString(R.string.hy),
                Color.WHITE,
                getResources().getColor(R.color.h_),
                new InkeAlertDialog.OnAlertButtonClickListener() {
                    @Override
                    public void onRightClick(InkeAlertDialog alertDialog) {
                        // Right button confirms: the dialog closes and then the link opens.
                        alertDialog.dismiss();
                        ProfileViewHelper.openLink(getContext(), href, "");
                    }

                    @Override
                    public void onLeftClick(InkeAlertDialog alertDialog) {
                        alertDialog.dismiss();
                    }
                });
    }

    public final void measureViews() {
        if (screenWidth == 0) {
            screenWidth = DensityUtils.getScreenWidth(AppContext.getContext());
        }
        // measure(0, 0) passes UNSPECIFIED specs, so children report their full text width even
        // past the screen edge, which the scroll distances need.
        this.measure(0, 0);
        titleWidth = titleView.getMeasuredWidth();
        tempWidth = tempLayout.getMeasuredWidth();
        contentWidth = contentView.getMeasuredWidth();
        noticeWidth = noticeLayout.getMeasuredWidth();
    }

    public final void startAnimation(SortableNotice notice) {
        setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();

        int margin = MARGIN;
        // The banner starts just inside the right edge: with screenWidth 1080 and MARGIN 75,
        // translationX begins at 1005.
        int enter = screenWidth - margin;
        switch (notice.priority) {
            case 2:
                // Reset because the previous rich notice left the content scrolled to the left.
                contentView.setTranslationX(0);
                ObjectAnimator enterAnim = ObjectAnimator.ofFloat(noticeLayout, "translationX",
                        new float[]{enter, 0f});
                enterAnim.setDuration(1000);
                enterAnim.setInterpolator(new DecelerateInterpolator(2.0f));

                int maxEntranceVisibleWidth = DensityUtils.dpToPx(this.getContext(), 285);
                // Content wider than 285dp scrolls left by the excess plus 5 px. At density 3 the
                // limit is 855 px, so 900 px of content scrolls 900 - 855 + 5 = 50 px. A 600 px
                // content gives a negative diff, which is clamped to 0, so it stays still.
                int diff = contentWidth - maxEntranceVisibleWidth + 5;
                int overflowWidth = Math.max(diff, 0);
                ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationX",
                        new float[]{0f, -overflowWidth});
                // Hold and scroll time in milliseconds; the notice's own stayTime replaces the
                // 3000 ms default only when it is positive.
                long stayTime = 3000;
                RoomLiveNotice liveNotice = notice.notice;
                if (liveNotice != null) {
                    int t = liveNotice.stayTime;
                    if (t > 0) {
                        stayTime = t;
                    }
                }
                animator.setDuration(stayTime);
                animator.setInterpolator(new LinearInterpolator());

                // The exit distance is the layout width, capped at the screen minus both margins,
                // plus one margin. With screen 1080, margin 75 and noticeWidth 2000, the banner
                // moves min(930, 2000) + 75 = 1005 px.
                int exitWidth = Math.min(screenWidth - margin * 2, noticeWidth) + margin;
                ObjectAnimator exitEnim = ObjectAnimator.ofFloat(noticeLayout, "translationX",
                        new float[]{0f, -exitWidth});
                exitEnim.setDuration(1000);
                exitEnim.setInterpolator(new AccelerateInterpolator(2.0f));

                // Enter, hold-and-scroll and exit run back to back; the set ends after all three,
                // and that fires SlideEndListener.
                set.playSequentially(enterAnim, animator, exitEnim);
                break;
            case 1:
                // Undoes the scroll left by the previous plain notice.
                titleView.setTranslationX(0);

                ArrayList<Animator> animatorList = new ArrayList<>();
                ObjectAnimator enterAnimator = ObjectAnimator.ofFloat(tempLayout, "translationX",
                        new float[]{enter, 0f});
                enterAnimator.setDuration(2000);
                enterAnimator.setInterpolator(new DecelerateInterpolator(2.0f));

                ObjectAnimator enterAnimator3 = ObjectAnimator.ofFloat(tempLayout, "alpha",
                        new float[]{0f, 1f});
                enterAnimator3.setDuration(2000);
                enterAnimator3.setInterpolator(new DecelerateInterpolator(2.0f));
                AnimatorSet playSet = new AnimatorSet();
                // Slide and fade-in run together over 2 s and count as the first step of the
                // sequence.
                playSet.playTogether(enterAnimator, enterAnimator3);
                animatorList.add(playSet);

                int exitDelay = 4000;

                // 文字过长需移出view 显示后面文字
                int isOverLongUserName = titleWidth - (screenWidth - ICON_WIDTH);
                if (isOverLongUserName > 0) {
                    int other = isOverLongUserName + 5;
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(titleView, "translationX",
                            new float[]{0f, -other});
                    // The title scrolls at 200 px per second with a 1 s minimum. 324 + 5 = 329 px
                    // gives ceil(1645) = 1645 ms, while a 50 px scroll gets 1000 ms.
                    int duration = Math.max((int) Math.ceil(other * 1000.0 / 200.0), 1000);
                    animator2.setDuration(duration);
                    // In a sequential set, the start delay counts from the end of the previous
                    // step, so there is a 500 ms pause before the scroll.
                    animator2.setStartDelay(500);
                    animator2.setInterpolator(new LinearInterpolator());
                    animatorList.add(animator2);
                    // The scroll already gave the reading time, so the hold before the exit drops
                    // from 4 s to 1 s.
                    exitDelay = 1000;
                }

                // Same exit rule as the rich notice, but using tempWidth.
                int exitNormalWidth = Math.min(screenWidth - margin * 2, tempWidth) + margin;
                ObjectAnimator exitNormalAnimator = ObjectAnimator.ofFloat(tempLayout, "translationX",
                        new float[]{0f, -exitNormalWidth});
                exitNormalAnimator.setDuration(1000);
                exitNormalAnimator.setStartDelay(exitDelay);
                exitNormalAnimator.setInterpolator(new AccelerateInterpolator(2.0f));
                animatorList.add(exitNormalAnimator);

                set.playSequentially(animatorList);
                break;
            default:
                break;
        }

        // Each set gets a new listener, which holds the view weakly.
        set.addListener(new SlideEndListener(this));
        set.start();
    }


    /**
     * Called when a notice's animation set ends. It hides the view, clears busy and currentNotice,
     * and posts message 1, so the queue is checked in a later message rather than inside the
     * animation callback. Removing pending messages first keeps at most one of them waiting.
     */
    public final void resetNotice() {
        clearAnimation();
        titleView.clearAnimation();
        tempLayout.clearAnimation();
        contentView.clearAnimation();
        noticeLayout.clearAnimation();
        backgroundSvga.stopAnimation(false);
        setVisibility(GONE);
        busy = false;

        currentNotice = null;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Full teardown. It also clears the SVGA resources, drops every queued notice and removes all
     * pending handler messages, so no next notice is shown afterwards.
     */
    public void releaseNotice() {
        clearAnimation();
        titleView.clearAnimation();
        tempLayout.clearAnimation();
        contentView.clearAnimation();
        noticeLayout.clearAnimation();
        backgroundSvga.stopAnimation();
        backgroundSvga.clear();
        setVisibility(GONE);
        if (pendingQueue != null) {
            pendingQueue.clear();
            pendingQueue = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ends a notice that never started animating. It takes the same queue path as resetNotice but
     * leaves the view's visibility and currentNotice as they are.
     */
    public final void finishCurrent() {
        busy = false;
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * Holds the view weakly so pending messages do not keep it alive; a message for a collected
     * view is dropped.
     */
    public static class NoticeHandler extends Handler {
        public WeakReference<RoomNoticeView> viewRef;

        public NoticeHandler(RoomNoticeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            RoomNoticeView view = viewRef.get();
            if (view == null) {
                return;
            }
            if (msg.what == 1) {
                view.onNoticeTimeout();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Makes two passes over configStrings and keeps one span per item at the same index. Pass one
     * gives text items their colour (white when cl is empty), image items a nine-space placeholder
     * and any other item an empty span; the list is sent at once with done false. Pass two fetches
     * each image at 65dp square, crops it round, puts it in the same list slot and calls back with
     * done true.
     */
    public final void buildConfigContent(final List<RoomLiveNotice.ConfigString> configStrings, SpannableCallback callback) {
        int i;

        final List<SpannableString> list = new ArrayList<>();
        for (int index = 0; index < configStrings.size(); index++) {
            RoomLiveNotice.ConfigString configString = configStrings.get(index);
            if (TextUtils.isEmpty(configString.t) || configString.t.equals("text")) {
                if (TextUtils.isEmpty(configString.cl)) {
                    configString.cl = "#FFFFFF";
                }
                TextSpanBuilder textSpanBuilder = TextSpanBuilder.of(configString.c);
                // cl must be a colour string that Color.parseColor accepts, such as "#FFFFFF";
                // otherwise parseColor throws IllegalArgumentException and no content is built.
                textSpanBuilder.setColor(Color.parseColor(configString.cl));
                list.add(textSpanBuilder.build());
            } else if (configString.t.equals("url") && !TextUtils.isEmpty(configString.c)) {
                // The blank span reserves the image's width, so the first layout and measurement
                // already include it.
                list.add(new SpannableString("         "));
            } else {
                // An empty span keeps list indices aligned with config indices.
                list.add(new SpannableString(""));
            }
        }

        callback.onResult(list, false);

        for (i = 0; i < configStrings.size(); i++) {
            final RoomLiveNotice.ConfigString configString2 = configStrings.get(i);
            if ("url".equals(configString2.t) && !TextUtils.isEmpty(configString2.c)) {
                String sizedUrl = ImageUrlUtils.buildSizedUrl(configString2.c,
                        DensityUtils.dpToPx(getContext(), 65),
                        DensityUtils.dpToPx(getContext(), 65));
                final String originUrl = configString2.c;
                final int finalI = i;
                BitmapUtils.fetchBitmap(sizedUrl, new BitmapUtils.BitmapCallback() {
                    @Override
                    public void onResult(Bitmap bitmap, String url) {
                        if (BitmapUtils.isBitmapValid(bitmap)) {
                            Bitmap circleBitmap = BitmapUtils.toCircleBitmap(bitmap);
                            SpannableString spannableImage = new SpannableString("         ");
                            // The image covers characters 1 to 8 of the nine spaces, leaving one
                            // space of padding on each side.
                            spannableImage.setSpan(new CenteredImageSpan(circleBitmap), 1, 8,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // The slot is replaced only while the notice on screen still has the
                            // same URL at this index, so a late image from an earlier notice never
                            // lands in the current one. An invalid bitmap leaves the placeholder.
                            if (currentNotice != null && finalI < currentNotice.configStrings.size()
                                    && currentNotice.configStrings.get(finalI).c.contentEquals(originUrl)
                                    && finalI < list.size()) {
                                list.set(finalI, spannableImage);
                                // Passes the whole shared list again; onSpannableReady joins every
                                // span anew, so images that loaded earlier stay in place.
                                callback.onResult(list, true);
                            } else if (currentNotice == null) {
                                IKLog.d("roomNoticeView", "roomLiveNotice = null", new Object[0]);
                            } else {
                                IKLog.d("roomNoticeView",
                                        "finalI = " + finalI + " originUrl = " + originUrl + " roomLiveNotice.configStrings = " + currentNotice.configStrings.toString(), new Object[0]);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the spans in config order. done is false for the first full build and true for each
     * later image update.
     */
    public interface SpannableCallback {
        void onResult(Collection<SpannableString> spans, Boolean done);
    }

    public static class SlideEndListener implements Animator.AnimatorListener {
        public WeakReference<RoomNoticeView> viewRef;

        public SlideEndListener(RoomNoticeView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        /**
         * Runs once the whole sequence finishes and starts the cleanup that frees the view for the
         * next notice.
         */
        @Override
        public void onAnimationEnd(Animator animation) {
            RoomNoticeView view = viewRef.get();
            if (view == null) {
                return;
            }
            view.resetNotice();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }
}
