/*
 * A height-capped chat list for a live room that receives messages over EventBus, filters them by
 * room and delivers them along two paths. Most messages wait in pendingQueue and are moved into
 * messages by a once-per-second periodic check, but only while autoScroll is on; when the user has
 * scrolled up they stay queued and a tip view shows how many are waiting. Types 15 and 58 go
 * through showMessage instead, which shows the message as a footer for a limited time before
 * appendCurrentMessage moves it into the list. Delayed and periodic work runs in static tasks
 * holding a weak reference to the view, and the periodic check and EventBus registration follow
 * attach and detach.
 */
package com.quavatro.cyvozo.mechanism.chatter;

import com.quavatro.cyvozo.business.audio.room.chat.ScrollSpeedLinearLayoutManger;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.ui.view.PublicMessageTipView;
import com.quavatro.cyvozo.logger.IKLog;

import modules.base.common.kit.app.utils.ListUtils;
import app.context.delay.DelayedExecutor;
import app.audio.club.link.ClubRoomManager;
import app.room.model2.Stub;
import app.layout.PublicMessageBox;
import app.layout.PublicMessageCarrier;
import app.layout.PublicMessageEntry;
import app.layout.ScreenSizing;
import de.greenrobot.event.EventBus;
import rx.Subscription;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

public class RoomChatterView extends FrameLayout {
    public ScrollSpeedLinearLayoutManger layoutManager;

    /**
     * Posted 5 s after scrolling goes idle; it turns autoScroll back on and jumps to the bottom,
     * so a user who scrolled up resumes following new messages.
     */
    public final ScrollTask autoScrollRunnable = new ScrollTask(this);

    public RoomChatterViewAdapter adapter;

    /**
     * While false, drainQueue(false) leaves queued messages in pendingQueue and
     * appendCurrentMessage does not scroll.
     */
    public boolean autoScroll = true;

    public static class ScrollTask implements Runnable {
        public final WeakReference<RoomChatterView> viewRef;

        public ScrollTask(RoomChatterView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = viewRef.get();
            if (view != null) {
                setAutoScroll(view, true);
                scrollToBottomTask(view);
            }
        }
    }

    public RecyclerView recyclerView;
    /**
     * The message currently shown in the footer, waiting for pendingMessageRunnable to append it;
     * null when no footer message is held.
     */
    public PublicMessage pendingMessage;
    public RoomChatterFooterView footerView;

    /**
     * Filled from setup, queue drains and footer appends, and the same reference is given to the
     * adapter as its data list.
     */
    public final List<PublicMessage> messages = Collections.synchronizedList(new LinkedList<PublicMessage>());

    /**
     * onEvent can run on the posting thread, so incoming messages only go through this concurrent
     * queue until a drain polls them.
     */
    public final ConcurrentLinkedQueue<PublicMessage> pendingQueue = new ConcurrentLinkedQueue<PublicMessage>();

    public PublicMessageTipView tipView;

    /**
     * True means the parent is asked not to intercept touches; updateInterceptFlag sets it false
     * for touches beyond the list's width.
     */
    public boolean interceptAllowed = true;

    public int maxHeight = getResources().getDimensionPixelOffset(R.dimen.gu);

    public Subscription subscription;

    public boolean needFullRefresh = false;

    /**
     * Set when a type-15 message is scheduled; while set, further type-15 messages are dropped,
     * and only resetMessages clears it.
     */
    public boolean delayPending;

    /**
     * onNewMessage2 accepts only messages whose liveId equals this value.
     */
    public String liveId;

    public RoomChatterView(@NonNull Context context) {
        super(context);
        setup(context);
    }

    public RoomChatterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public RoomChatterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }

    private void setup(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vu, this);
        tipView = (PublicMessageTipView) findViewById(R.id.room_chatter_tip);

        // The forced list width also decides, in updateInterceptFlag, which touches the parent is
        // asked not to intercept.
        final int w = ScreenSizing.getScaledSize();

        recyclerView = (RecyclerView) findViewById(R.id.room_chatter_recycler_view);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.width = w;
        recyclerView.setLayoutParams(layoutParams);

        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RoomChatterViewDecoration((int) AndroidUnit.DP.toPx(10)));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new ScrollSpeedLinearLayoutManger(getContext(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        layoutManager.setSpeedSlow();
        recyclerView.setLayoutManager(layoutManager);

        messages.clear();
        // Seeds the list with the messages the room manager already holds, trimmed to the size
        // limit, before the adapter is bound to it.
        messages.addAll(ClubRoomManager.getInstance().getMessages());
        trimMessages();


        adapter = new RoomChatterViewAdapter(context);
        adapter.setDataList(messages);
        recyclerView.setAdapter(adapter);

        if (messages.size() > 2) {
            scrollToBottom();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        updateInterceptFlag(ev);
        // Runs for each touch event before the children see it, so the request always reflects the
        // latest pointer position.
        getParent().requestDisallowInterceptTouchEvent(interceptAllowed);
        return super.dispatchTouchEvent(ev);
    }


    public void clearMessages(boolean keep) {
        resetMessages(keep);
    }

    /**
     * Once the list reaches 6000 entries, the oldest are cut so that 3000 remain: at 6001 entries,
     * indices 0 to 3000 are removed.
     */
    public final void trimMessages() {
        int size = messages.size();
        IKLog.i("limitCapital:size = " + size);
        if (size >= 6000) {
            messages.subList(0, size - 1000 * 3).clear();
        }
    }


    public void onNewMessage2(PublicMessage message) {
        // Drops null messages, messages of another room and messages the room manager identifies
        // as the user's own.
        if (message == null || !message.liveId.equals(this.liveId)
                || ClubRoomManager.getInstance().isOwnMessage(message)) {
            IKLog.i("RoomChatterView onNewMessage(PublicMessage) mLiveId=%s, msg.liveId=%s, not equal, return", liveId,
                    message != null ? message.liveId : null);
            return;
        }
        // Type 15 is shown as a footer after 3 s, with at most one scheduled; type 58 is shown as
        // a footer at once; every other type waits in pendingQueue for the periodic flush.
        switch (message.type) {
            case 15:
                //节流
                if (delayPending) {
                    return;
                }
                delayPending = true;
                DelayedExecutor.postDelayed(new MessageDelayTask(this, message), TimeUnit.SECONDS.toMillis(3));
                break;
            case 58:
                //交给主线程处理
                DelayedExecutor.post(new MessageDelayTask(this, message));
                break;
            default:
                pendingQueue.offer(message);
        }
    }

    /**
     * greenrobot EventBus calls onEvent on the posting thread, so this path may run off the main
     * thread.
     */
    public void onEvent(PublicMessageCarrier carrier) {
        if (carrier == null) {
            return;
        }
        onNewMessage2(carrier.message);
    }

    public void onEventMainThread(RoomLifeCycleEvent event) {
        if (event == null) {
            return;
        }
        if (recyclerView != null) {
            // Item animations are removed while the room is paused, and a fresh animator is
            // installed on resume.
            if (!event.resume) {
                recyclerView.setItemAnimator(null);
            } else {
                RecyclerView.ItemAnimator animator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(animator);
            }
        }
    }

    public void onEventMainThread(Stub stub) {
        // Unlike drainQueue, this moves in every queued message regardless of autoScroll and
        // always refreshes the whole list.
        if (ListUtils.isEmpty(pendingQueue)) {
            return;
        }
        PublicMessage queued;
        while ((queued = pendingQueue.poll()) != null) {
            messages.add(queued);
        }
        trimMessages();
        adapter.notifyDataSetChanged();
        scrollToBottom();
    }

    public void onEventMainThread(PublicMessageEntry entry) {
        if (entry == null) {
            return;
        }
        if (entry.message != null && adapter != null) {
            // Reached from a footer click; the footer timer is cancelled before the footer is
            // cleared, so it does not fire for a footer that is gone.
            DelayedExecutor.removeCallbacks(pendingMessageRunnable);
            adapter.clearFooter();
            adapter.removeMessage(entry.message);
        }
    }

    public void onEventMainThread(PublicMessageBox box) {
        if (box != null && messages != null && messages.size() > 0) {
            Iterator<PublicMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                PublicMessage messag = iterator.next();
                // Removes every message sent by the user id carried in the box, then refreshes the
                // whole list because the removed positions are scattered.
                if (messag.fromUser.id == box.message.uid) {
                    iterator.remove();
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // canScrollVertically(1) is false at the bottom, so reaching the end re-enables
            // autoScroll and flushes the queue at once.
            if (!recyclerView.canScrollVertically(1)) {
                autoScroll = true;
                flushQueueTask(RoomChatterView.this);
            }
            // Each idle state restarts the 5 s countdown, so auto-follow resumes 5 s after the
            // last scroll ends.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                DelayedExecutor.removeCallbacks(autoScrollRunnable);
                DelayedExecutor.postDelayed(autoScrollRunnable, 5000L);
            }
            // Checked last, so dragging or settling turns autoScroll off even when the bottom
            // check above has just turned it on.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                autoScroll = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    public final void updateInterceptFlag(MotionEvent ev) {
        if (recyclerView == null || ev == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        if (layoutParams == null) {
            return;
        }
        if (ev.getX() > layoutParams.width) {
            interceptAllowed = false;
        } else {
            interceptAllowed = true;
        }
    }

    public void resetMessages(boolean keepLast) {
        autoScroll = false;
        delayPending = false;
        // With keepLast, or before the adapter exists, only the flags are reset; autoScroll is off
        // during the reset and back on at the end.
        if (keepLast || adapter == null) {
        } else {
            DelayedExecutor.removeCallbacks(autoScrollRunnable);
            // Moves a held footer message into the list before everything is cleared, which also
            // removes the footer.
            appendCurrentMessage();
            // The periodic flush is stopped while queue and lists are cleared, then restarted;
            // liveId is blanked so messages of the previous room fail the check in onNewMessage2
            // until setLiveId runs.
            stopPeriodicTask();
            liveId = "";
            pendingQueue.clear();
            messages.clear();
            adapter.getDataList().clear();
            adapter.clearCache();
            adapter.notifyDataSetChanged();
            startPeriodicTask();
        }
        autoScroll = true;
    }


    /**
     * Like the other task classes, it keeps only a weak reference, so a posted task does not keep
     * the view alive and does nothing once the view has been collected.
     */
    public static class MessageDelayTask implements Runnable {
        public final WeakReference<RoomChatterView> viewRef;
        public final PublicMessage message;

        public MessageDelayTask(RoomChatterView view, PublicMessage message) {
            viewRef = new WeakReference<>(view);
            this.message = message;
        }

        @Override
        public void run() {
            RoomChatterView view = viewRef.get();
            if (view != null) {
                showMessageTask(view, message);
            }
        }
    }

    /**
     * Runs every second on the computation scheduler and posts a FlushQueueTask only when the
     * queue is non-empty, so the drain itself runs through DelayedExecutor.
     */
    public final PostQueueFlushTask periodicCheckRunnable = new PostQueueFlushTask(this);

    public static class PostQueueFlushTask implements Runnable {
        public final WeakReference<RoomChatterView> viewRef;

        public PostQueueFlushTask(RoomChatterView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = viewRef.get();
            if (view != null) {
                postQueueFlushTask(view);
            }
        }
    }

    public final AppendMessageTask pendingMessageRunnable = new AppendMessageTask(this);

    public static class AppendMessageTask implements Runnable {
        public final WeakReference<RoomChatterView> viewRef;

        public AppendMessageTask(RoomChatterView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = viewRef.get();
            if (view != null) {
                appendMessageTask(view);
            }
        }
    }

    /**
     * 新插入一条已经进行排队之后到消息
     */
    public final void showMessage(PublicMessage message) {
        if (message == null || adapter == null || layoutManager == null) {
            return;
        }

        //清除无用的任务
        if (pendingMessage != null) {
            // The earlier footer's timer is cancelled and its message is appended now.
            DelayedExecutor.removeCallbacks(pendingMessageRunnable);
            appendCurrentMessage();
        }

        message.type = 52;
        // One footer view is created and reused for every later footer message.
        if (footerView == null) {
            footerView = new RoomChatterFooterView(getContext());
            footerView.setData(message);
        } else {
            footerView.setData(message);
        }
        adapter.setFooterView(footerView);
        //直接滚动到底部
        scrollToBottom();

        FollowHintModel hintData = message.followHintModel;

        // Set after any earlier footer message was appended, so at most one message is held in the
        // footer at a time.
        pendingMessage = message;

        // The footer stays for the hint's delayTime in seconds, e.g. 4 gives 4000 ms; without a
        // positive delay it stays 10 s before appendCurrentMessage moves it into the list.
        if (hintData != null && hintData.delayTime > 0) {
            DelayedExecutor.postDelayed(pendingMessageRunnable, TimeUnit.SECONDS.toMillis(hintData.delayTime));
        } else {
            //没有delay时使用默认超时
            DelayedExecutor.postDelayed(pendingMessageRunnable, TimeUnit.SECONDS.toMillis(10));
        }
    }

    /**
     * 用于显示一定的排队消息，之后移除到达footer位置，并计入总数据队列
     */
    public final void appendCurrentMessage() {
        // The footer is cleared even when nothing is pending, so this also hides a footer whose
        // message was taken away.
        adapter.clearFooter();
        if (pendingMessage == null) {
            return;
        }
        messages.add(pendingMessage);
        trimMessages();
        // Inserted at the last index; the list scrolls only while autoScroll is on, leaving a
        // scrolled-up user in place.
        adapter.notifyItemInserted(messages.size() - 1);
        if (autoScroll) {
            scrollToBottom();
        }
        pendingMessage = null;

    }

    /**
     * 释放队列数据
     */
    public final void postQueueFlush() {
        if (ListUtils.isEmpty(pendingQueue)) {
            return;
        }
        DelayedExecutor.post(new FlushQueueTask(this));
    }

    public final void flushQueue() {
        drainQueue(false);
        // After a drain that ran, the queue is normally empty, so the tip mainly appears when
        // drainQueue returned early with autoScroll off.
        updateTipView();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // startPeriodicTask checks for an existing subscription, so repeated attaches do not
        // schedule a second periodic check.
        startPeriodicTask();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopPeriodicTask();
    }

    /**
     * 排空队列数据
     */
    public final void drainQueue(boolean anyway) {
        // Passing true skips the autoScroll check; with false, a scrolled-up list keeps new
        // messages in pendingQueue.
        if (!anyway) {
            if (!autoScroll) {
                return;
            }
        }
        //首先看看是否需要更新数据
        if (ListUtils.isEmpty(pendingQueue)) {
            return;
        }
        int oldSize = messages.size();
        //把队列数据拷贝到总数据中
        //清空队列数据
        PublicMessage queued;
        while ((queued = pendingQueue.poll()) != null) {
            messages.add(queued);
        }

        trimMessages();

        // The whole list is refreshed when needFullRefresh is set, when it held fewer than 5 items
        // before the drain, or when a footer message is pending; otherwise only the new range is
        // announced.
        if (needFullRefresh) {
            adapter.notifyDataSetChanged();
        } else
            //在没有占满列表之前，全局更新
            if (oldSize < 5) {
                adapter.notifyDataSetChanged();
            } else {
                //没有footer才可以更新
                if (pendingMessage != null) {
                    //如果这时候是有pendingMessage存在，则直接强制更新
                    adapter.notifyDataSetChanged();
                } else {
                    // Running animations are finished first so the range insert starts from
                    // settled item positions.
                    RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
                    if (animator != null) {
                        animator.endAnimations();
                    }
                    // For example, oldSize 10 with 3 drained messages announces 3 items inserted
                    // from position 10.
                    adapter.notifyItemRangeInserted(oldSize, messages.size() - oldSize);
                }
            }
        scrollToBottom();
    }

    public final void updateTipView() {
        int count = pendingQueue.size();
        if (count <= 0) {
            return;
        }
        // Away from the bottom the user sees a waiting-message count instead of being moved; at
        // the bottom the list scrolls down, which also fades the tip out.
        boolean hasMore = recyclerView.canScrollVertically(1);
        if (hasMore) {
            tipView.setMessageCount(count);
            if (tipView.getVisibility() != View.VISIBLE) {
                tipView.fadeIn();
            }
        } else {
            scrollToBottom();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, so the view is at most maxHeight tall whatever the
        // parent allows; setMaxHeight takes effect at the next measure.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static class FlushQueueTask implements Runnable {
        public final WeakReference<RoomChatterView> viewRef;

        public FlushQueueTask(RoomChatterView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = viewRef.get();
            if (view != null) {
                flushQueueTask(view);
            }
        }
    }

    /**
     * 滚动到底部
     */
    public final void scrollToBottom() {
        // Targets the adapter's last position: the jump places the list near it and the smooth
        // scroll then settles on that item.
        int index = adapter.getItemCount() - 1;
        recyclerView.scrollToPosition(index);
        layoutManager.smoothScrollToPosition(recyclerView, null, index);
        if (tipView.getVisibility() == View.VISIBLE) {
            tipView.fadeOut();
        }
    }

    public void setInnerFadingEdgeLength(int value) {
        if (recyclerView != null) {
            recyclerView.setFadingEdgeLength(value);
        }
    }

    public void setInnerOnTouchListener(OnTouchListener onTouchListener) {
        if (recyclerView != null) {
            recyclerView.setOnTouchListener(onTouchListener);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setRoomChatterItemClickListener(RoomChatterViewAdapter.MessageActionListener listener) {
        if (adapter != null) {
            adapter.setMessageActionListener(listener);
        }
    }

    public final void startPeriodicTask() {
        if (subscription == null) {
            // First runs after 1000 ms, then every 1000 ms until stopPeriodicTask unsubscribes and
            // clears the field.
            subscription = RxExecutors.Computation.schedulePeriodically(periodicCheckRunnable, 1000, 1000, TimeUnit.MILLISECONDS);
        }
    }

    public final void stopPeriodicTask() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
        // Only an empty list is seeded from the room manager, and the drain still honours
        // autoScroll.
        if (messages.isEmpty()) {
            pendingQueue.addAll(ClubRoomManager.getInstance().getMessages());
            drainQueue(false);
        }
    }

    /**
     * These static helpers let the static task classes call into the view.
     */
    private static void showMessageTask(RoomChatterView view, PublicMessage message) {
        view.showMessage(message);
    }

    private static void setAutoScroll(RoomChatterView view, boolean value) {
        view.autoScroll = value;
    }

    private static void scrollToBottomTask(RoomChatterView view) {
        view.scrollToBottom();
    }

    private static void appendMessageTask(RoomChatterView view) {
        view.appendCurrentMessage();
    }

    private static void postQueueFlushTask(RoomChatterView view) {
        view.postQueueFlush();
    }

    private static void flushQueueTask(RoomChatterView view) {
        view.flushQueue();
    }
}
