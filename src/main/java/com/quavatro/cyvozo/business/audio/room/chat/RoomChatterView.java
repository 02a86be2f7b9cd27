/*
 * Shows one room's public chat as a vertical list whose height is capped, fed by messages passed
 * to onNewMessage or arriving as EventBus events. Ordinary messages wait in the thread-safe queue
 * mTempMsg. Each second a computation-thread timer posts a refresh to the UI handler, which drains
 * the queue into mMessages, trims it, notifies the adapter and scrolls down. While the user drags,
 * isCanRefresh holds messages back and a tip shows how many are waiting; five seconds after
 * scrolling stops, auto-scroll resumes. Messages of types 15 and 58 show as a timed footer and
 * then join the list.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.base.ui.utils.UiHandler;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.event.RoomPublicMessageTipEvent;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscription;

@SuppressWarnings("unused")
public class RoomChatterView extends FrameLayout {

    /**
     * Height cap in pixels (230 dp); onMeasure lets the view grow with its content up to this
     * value.
     */
    private int mMaxHeight = DisplayUtil.dip2px(GlobalContext.getAppContext(), 230);
    private ScrollSpeedLinearLayoutManger mLayoutManager;
    private RecyclerView mRecyclerView;
    private PublicMessageTipView mTip;
    private RoomChatterViewAdapter mAdapter;
    private RoomChatterFooterView mFooterView;
    /**
     * When false, refreshChatList(false) returns before draining the queue. Dragging or settling
     * sets it false; reaching the bottom or the idle delay sets it true again.
     */
    private boolean isCanRefresh = true;

    private String mLiveId;//当前直播间ID

    /**
     * The same list is given to the adapter, which is then only told what changed. Iterating it
     * needs a lock on the list itself, as the block-event handler does.
     */
    private final List<PublicMessage> mMessages = Collections.synchronizedList(new LinkedList<>());
    /**
     * Staging queue for incoming messages, drained on the main thread. doTimerTask checks whether
     * it is empty from the computation thread, so it has to be concurrent.
     */
    private final ConcurrentLinkedQueue<PublicMessage> mTempMsg = new ConcurrentLinkedQueue<>();
    /**
     * Limits the type-15 follow prompt to its first occurrence; clear() resets it.
     */
    private boolean isPromptedFollow;
    private boolean isDisallow = true;
    private Subscription mTimerSubscription;
    /**
     * The message now shown as footer. While set, refreshes use notifyDataSetChanged, and
     * removeFooter appends it to mMessages before clearing it.
     */
    private PublicMessage mDelayedPublicMessage;
    private boolean useNotifyDataSetChanged = false;
    private static final int CHECK_FREQUENCY = 1000;
    private static final int CHECK_DELAY = 1000;
    /**
     * limitCapital trims only once 6000 messages pile up, back to the newest 3000, so trimming
     * happens in batches and not on every message.
     */
    private static final int MSG_CAPITAL = 3000;

    /**
     * Single instances, so UiHandler.stopPost can cancel a pending post. Each holds the view only
     * weakly.
     */
    private final RefreshScrollStatRunnable mRefreshScrollState = new RefreshScrollStatRunnable(this);
    private final RemoveFooterRunnable mRemoveFooterRunnable = new RemoveFooterRunnable(this);
    private final TimerTaskRunnable mTimerTask = new TimerTaskRunnable(this);

    public RoomChatterView(Context context) {
        super(context);
        setup(context);
    }

    public RoomChatterView(Context context, AttributeSet attrs) {

        super(context, attrs);
        setup(context);
    }

    public RoomChatterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        checkDisallow(ev);
        getParent().requestDisallowInterceptTouchEvent(isDisallow);
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据touch区域，控制父 View 是否拦截 TouchEvent
     */
    private void checkDisallow(final MotionEvent ev) {

        if (mRecyclerView == null || null == ev) return;

        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        if (layoutParams == null) return;
        // Example: list width 600 px, touch at x = 650 gives isDisallow = false, so the parent may
        // take the gesture; x = 300 keeps it in the chat list.
        if (ev.getX() > layoutParams.width) {
            isDisallow = false;
        } else {
            isDisallow = true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the height the parent offers and always measures with AT_MOST mMaxHeight.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST));
    }

    private void setup(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_room_chatter, this);
        mTip = (PublicMessageTipView) findViewById(R.id.room_chatter_tip);
        mRecyclerView = (RecyclerView) findViewById(R.id.room_chatter_recycler_view);

        //设置RecyclerView的宽度为公屏限定的宽度
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        // checkDisallow compares touch x against this same width.
        layoutParams.width = ChatScalar.getRealWidth();
        mRecyclerView.setLayoutParams(layoutParams);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        //设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RoomChatterViewDecoration((int) AndroidUnit.DP.toPx(10)));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);

        mLayoutManager = new ScrollSpeedLinearLayoutManger(getContext(), RecyclerView.VERTICAL, false);
        mLayoutManager.setSmoothScrollbarEnabled(true);
        mLayoutManager.setAutoMeasureEnabled(true);
        mLayoutManager.setSpeedSlow();
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Starts from the messages ClubManagerInstance already holds, so a recreated view shows
        // existing history, trimmed before the adapter sees it.
        mMessages.clear();
        mMessages.addAll(ClubManagerInstance.getInstance().getMessages());

        limitCapital();

        mAdapter = new RoomChatterViewAdapter(context);
        mAdapter.setData(mMessages);
        mRecyclerView.setAdapter(mAdapter);

        // With two or fewer messages the list stays at its start.
        if (mMessages.size() > 2) { // 设置默认位置为最后一条
            scrollToBottom();
        }
    }

    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // At the bottom, auto-refresh is enabled again and queued messages are drained at
            // once, or counted in the tip if refresh is still blocked.
            if (!recyclerView.canScrollVertically(1)) { // 到底
                isCanRefresh = true;
                refreshChatList();
            }
            // Each idle state restarts the 5 s countdown, so only the last stop counts.
            // RefreshScrollStatRunnable then sets isCanRefresh and scrolls down.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 启动自动滑动消息
                UiHandler.stopPost(mRefreshScrollState);
                UiHandler.postDelayed(mRefreshScrollState, 5 * 1000);
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) { // 手动滑动取消自动滑动
                isCanRefresh = false;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * 定时拉取更新消息
     */
    private void startTimer() {
        // Repeated calls do nothing while a subscription exists. The first tick comes after 1 s,
        // then one every 1 s.
        if (mTimerSubscription == null) {
            mTimerSubscription = RxExecutors.Computation.schedulePeriodically(mTimerTask, CHECK_DELAY, CHECK_FREQUENCY, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止定时
     */
    private void stopTimer() {
        if (mTimerSubscription != null) {
            mTimerSubscription.unsubscribe();
            mTimerSubscription = null;
        }
    }

    /**
     * 换房间的时候外层调用
     *
     * @param changeRoom 是否换房间
     */
    public void changeRoom(boolean changeRoom) {
        // With true, clear() only resets the follow flag and isCanRefresh. The list, queue and
        // timer are left alone.
        clear(changeRoom);
    }

    public void setInnerFadingEdgeLength(int length) {
        if (mRecyclerView != null) {
            mRecyclerView.setFadingEdgeLength(length);
        }
    }

    public void updateLiveId(String liveId) {
        mLiveId = liveId;
        // Only an empty list is seeded from ClubManagerInstance. The drain still returns early if
        // isCanRefresh is false.
        if (mMessages.isEmpty()) {
            mTempMsg.addAll(ClubManagerInstance.getInstance().getMessages());
            refreshChatList(false);
        }
    }

    public void setInnerOnTouchListener(OnTouchListener listener) {
        if (mRecyclerView != null) {
            mRecyclerView.setOnTouchListener(listener);
        }
    }

    public void setRoomChatterItemClickListener(RoomChatterViewAdapter.MsgElementClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setMsgElementClickListener(listener);
        }
    }

    private void scrollToBottom() { // 滚动到最下面
        // Uses the adapter's item count, which can differ from mMessages.size(). It jumps first,
        // then smooth-scrolls to the same last position.
        int size = mAdapter.getItemCount() - 1;
        mRecyclerView.scrollToPosition(size);
        mLayoutManager.smoothScrollToPosition(mRecyclerView, null, size);
        if (mTip.getVisibility() == VISIBLE) {
            mTip.hideAnim();
        }
    }

    public void clear(boolean changeRoom) { // 清关
        // Refresh stays blocked during the reset and is set true again at the end in both
        // branches.
        isCanRefresh = false;
        isPromptedFollow = false;

        if (!changeRoom && null != mAdapter) {
            UiHandler.stopPost(mRefreshScrollState);

            // Runs before the lists are cleared, because removeFooter appends the delayed message
            // to mMessages. The clear below then drops it.
            removeFooter();
            stopTimer();
            // Incoming messages are matched against mLiveId, so they are dropped until
            // updateLiveId sets a new id.
            mLiveId = "";
            mTempMsg.clear();
            mMessages.clear();
            mAdapter.clear();
            mAdapter.clearBitmaps();
            mAdapter.notifyDataSetChanged();
            // The timer is stopped before the wipe and restarted after it, so no tick posts a
            // refresh in between.
            startTimer();
        }
        isCanRefresh = true;
    }

    /**
     * 添加关注悬浮view
     */
    private void addFooterView(PublicMessage msg) {
        if (msg == null || mAdapter == null || mLayoutManager == null) {
            return;
        }


        // A footer that is still showing is replaced: its timeout is cancelled and its message
        // moves into the list now.
        if (mDelayedPublicMessage != null) {
            UiHandler.stopPost(mRemoveFooterRunnable);
            removeFooter();
        }

        // The message's type is overwritten with 52 before it is shown as footer and later added
        // to the list.
        msg.type = 52;
        if (null == mFooterView) {
            mFooterView = new RoomChatterFooterView(getContext());
            mFooterView.setData(msg);
        } else {
            mFooterView.setData(msg);
        }

        mAdapter.addFootView(mFooterView);
        scrollToBottom();

        FollowHintModel model = msg.followHintModel;
        mDelayedPublicMessage = msg;

        // Footer lifetime in seconds comes from followHintModel.delayTime when positive, otherwise
        // 10. For example, delayTime 4 schedules removal after 4000 ms.
        if (model != null && model.delayTime > 0) {
            UiHandler.postDelayed(mRemoveFooterRunnable, TimeUnit.SECONDS.toMillis(model.delayTime));
        } else {
            UiHandler.postDelayed(mRemoveFooterRunnable, TimeUnit.SECONDS.toMillis(10));
        }
    }

    public void setMaxHeight(int height) {
        mMaxHeight = height;
    }

    /**
     * 刷新消息列表并更新新消息提示
     */
    private void refreshChatList() {
        // If the drain was blocked, the queue is still full and refreshTip shows its count. If it
        // ran, the queue is empty and refreshTip returns.
        refreshChatList(false);
        refreshTip();
    }

    /**
     * 检查是否有新纸条
     */
    private void refreshTip() {
        int size = mTempMsg.size();
        if (size <= 0) {
            return;
        }

        // Not at the bottom: show or update the count of waiting messages. Already at the bottom:
        // scroll, which also hides the tip.
        if (mRecyclerView.canScrollVertically(1)) { // 可以下滑
            mTip.changeNum(size);
            if (mTip.getVisibility() != View.VISIBLE) {
                mTip.startAnim();
            }
        } else {
            scrollToBottom();
        }
    }

    /**
     * 拉取消息，显示到 RecycleView
     */
    private void refreshChatList(boolean immediate) {
        // immediate = true would bypass the isCanRefresh check.
        if (!immediate && !isCanRefresh) return;
        if (CollectionUtils.isEmpty(mTempMsg)) return;

        // Index of the first newly added message, used for the range insert below.
        int position = mMessages.size();
        PublicMessage queued;
        while ((queued = mTempMsg.poll()) != null) {
            mMessages.add(queued);
        }

        limitCapital();

        if (useNotifyDataSetChanged) {
            mAdapter.notifyDataSetChanged();
        } else {
            // Fewer than 5 existing rows, or a footer present, gives a full refresh. Otherwise
            // running animations are ended and only the new range is inserted. Example: 10
            // existing and 3 queued gives notifyItemRangeInserted(10, 3).
            if (position < 5) {
                mAdapter.notifyDataSetChanged();
            } else {
                if (mDelayedPublicMessage != null) { // 存在延迟 TopView
                    mAdapter.notifyDataSetChanged();
                } else {
                    RecyclerView.ItemAnimator animator = mRecyclerView.getItemAnimator();
                    if (animator != null) {
                        animator.endAnimations();
                    }
                    mAdapter.notifyItemRangeInserted(position, mMessages.size() - position);
                }
            }
        }
        scrollToBottom();
    }

    /**
     * Example: 6000 messages removes indexes 0 to 2999 and leaves the newest 3000; 5999 messages
     * are left untouched.
     */
    private void limitCapital() {
        int size = mMessages.size();
        IKLog.i("limitCapital:size = " + size);
        if (size >= MSG_CAPITAL * 2) {
            mMessages.subList(0, size - MSG_CAPITAL).clear();
        }
    }

    private void removeFooter() {

        mAdapter.removeFootView();

        PublicMessage msg = mDelayedPublicMessage;

        // Without a delayed message, only the footer view is removed.
        if (msg == null) return;

        mMessages.add(msg);
        limitCapital();
        mAdapter.notifyItemInserted(mMessages.size() - 1);

        // Scrolls only when auto-refresh is allowed, so someone reading older messages is not
        // moved.
        if (isCanRefresh) {// 到底了
            scrollToBottom();
        }
        mDelayedPublicMessage = null;
    }

    /**
     * Runs on the computation thread and only checks the queue; the drain and adapter calls are
     * posted to the UI thread.
     */
    private void doTimerTask() {
        if (CollectionUtils.isEmpty(mTempMsg)) return;

        UiHandler.post(new RefreshDataRunnable(this));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomChatterMsgEvent event) {
        if (event == null) {
            return;
        }
        onNewMessage(event.msg);
    }

    public void onNewMessage(PublicMessage msg) {
        // Drops null messages, messages from another room, and messages ClubManagerInstance
        // reports as the user's own.
        if (msg == null || !msg.liveId.equals(mLiveId) || ClubManagerInstance.getInstance().isMyPublicMsg(msg)) {
            IKLog.i("RoomChatterView onNewMessage(PublicMessage) mLiveId=%s, msg.liveId=%s, not equal, return", mLiveId, msg == null ? null : msg.liveId);
            return;
        }

        // First type-15 message per room becomes a footer after 3 s; later ones are dropped until
        // clear() resets the flag.
        if (msg.type == 15) { // 只提示一次关注主播，延迟 3 秒显示
            if (isPromptedFollow) return;
            isPromptedFollow = true;
            UiHandler.postDelayed(new AddFooterRunnable(this, msg), TimeUnit.SECONDS.toMillis(3));
            return;
        }

        // Type 58 becomes a footer right away, each time it arrives.
        if (msg.type == 58) {
            UiHandler.post(new AddFooterRunnable(this, msg));
            return;
        }

        // Everything else waits for the next timer tick or scroll to the bottom.
        mTempMsg.offer(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomChatterRemoveMsgEvent e) {
        if (e == null) return;

        // Cancels the pending footer timeout, takes the footer off and removes the given message
        // through the adapter.
        if (e.publicMessage != null && mAdapter != null) {
            UiHandler.stopPost(mRemoveFooterRunnable);
            mAdapter.removeFootView();
            mAdapter.remove(e.publicMessage);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomChatterBlockEvent event) {
        if (event == null) return;
        if (mMessages == null || mMessages.size() <= 0) return;

        // Removes every message whose sender id equals the event's uid, holding the list lock
        // while iterating.
        synchronized (mMessages) {
            Iterator<PublicMessage> iterator = mMessages.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().fromUser.id == event.msg.uid) {
                    iterator.remove();
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoomPublicMessageTipEvent event) {
        // Drains the queue regardless of isCanRefresh, redraws everything and jumps to the bottom.
        if (CollectionUtils.isEmpty(mTempMsg)) return;
        PublicMessage queued;
        while ((queued = mTempMsg.poll()) != null) {
            mMessages.add(queued);
        }
        limitCapital();
        mAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // EventBus registration and the timer follow attachment: removed here, restored in
        // onAttachedToWindow. Handler posts already queued are not cancelled; they hold the view
        // only weakly.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopTimer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(RoomChatterView.this)) {
            EventBus.getDefault().register(this);
        }
        startTimer();
    }

    /**
     * Carries the message to addFooterView later. Does nothing if the view has been collected.
     */
    private static class AddFooterRunnable implements Runnable {
        private final WeakReference<RoomChatterView> chatterViewWeakReference;
        private final PublicMessage message;

        AddFooterRunnable(RoomChatterView chatterView, PublicMessage msg) {
            this.chatterViewWeakReference = new WeakReference<>(chatterView);
            message = msg;
        }

        @Override
        public void run() {
            RoomChatterView view = chatterViewWeakReference.get();
            if (null != view) view.addFooterView(message);
        }
    }

    /**
     * A new instance is posted on every timer tick that finds queued messages.
     */
    private static class RefreshDataRunnable implements Runnable {
        private final WeakReference<RoomChatterView> chatterViewWeakReference;

        RefreshDataRunnable(RoomChatterView view) {
            this.chatterViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = chatterViewWeakReference.get();
            if (null != view) view.refreshChatList();
        }
    }

    private static class TimerTaskRunnable implements Runnable {
        private final WeakReference<RoomChatterView> chatterViewWeakReference;

        TimerTaskRunnable(RoomChatterView view) {
            this.chatterViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = chatterViewWeakReference.get();
            if (null != view) view.doTimerTask();
        }
    }

    private static class RemoveFooterRunnable implements Runnable {
        private final WeakReference<RoomChatterView> chatterViewWeakReference;

        RemoveFooterRunnable(RoomChatterView view) {
            this.chatterViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = chatterViewWeakReference.get();
            if (null != view) view.removeFooter();
        }
    }

    /**
     * Re-enables refresh and scrolls down, but does not drain the queue; the next timer tick does
     * that.
     */
    private static class RefreshScrollStatRunnable implements Runnable {

        private final WeakReference<RoomChatterView> chatterViewWeakReference;

        RefreshScrollStatRunnable(RoomChatterView view) {
            this.chatterViewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void run() {
            RoomChatterView view = chatterViewWeakReference.get();

            if (null == view) return;
            view.isCanRefresh = true;
            view.scrollToBottom();
        }
    }
}
