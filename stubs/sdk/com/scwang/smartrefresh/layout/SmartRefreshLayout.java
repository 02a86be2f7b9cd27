// Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout that holds its content and a RefreshHeader child;
// a downward pull past the trigger rate, or autoRefresh(), starts a refresh and calls the listener; finishRefresh() ends it.
// An upward pull at the end of the content asks the load-more listener; finishLoadMore() ends that.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Unlike the library, which drags the content down with the header and animates it back, this stub
 * never moves the content or the header; it only shows the first RefreshHeader child while pulled
 * or refreshing and hides it again. It skips the RefreshReleased state, ends a refresh at once
 * without waiting for the delay that onFinish returns, and has no footer, so finishLoadMore only
 * resets the state. The auto-load-more flag is stored but never read: a load starts as soon as an
 * upward move passes the touch slop and the content cannot scroll further.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final int mHeaderHeight = DensityUtil.dp2px(60);
    private final int mTouchSlop;
    private RefreshHeader mRefreshHeader;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private float mHeaderTriggerRate = 1f;
    private boolean mEnableLoadMore = true;
    private boolean mEnableAutoLoadMore = true;
    private float mTouchStartY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) getChildAt(i);
                mRefreshHeader.getView().setVisibility(GONE);
                RefreshKernel kernel = () -> this;
                mRefreshHeader.onInitialized(kernel, mHeaderHeight, mHeaderHeight * 2);
            }
        }
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshState getState() {
        return mState;
    }

    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None) return false;
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0);
    }

    public RefreshLayout finishRefresh(int delayed) {
        if (delayed > 0) postDelayed(this::endRefresh, delayed);
        else endRefresh();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == RefreshState.Loading) setState(RefreshState.None);
        return this;
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        mLoadMoreListener.onLoadMore(this);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        if (mRefreshHeader != null) {
            mRefreshHeader.getView().setVisibility(VISIBLE);
            mRefreshHeader.onReleased(this, mHeaderHeight, mHeaderHeight * 2);
            mRefreshHeader.onStartAnimator(this, mHeaderHeight, mHeaderHeight * 2);
        }
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void endRefresh() {
        if (mState != RefreshState.Refreshing) return;
        if (mRefreshHeader != null) mRefreshHeader.onFinish(this, true);
        setState(RefreshState.RefreshFinish);
        if (mRefreshHeader != null) mRefreshHeader.getView().setVisibility(GONE);
        setState(RefreshState.None);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
    }

    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != (mRefreshHeader == null ? null : mRefreshHeader.getView()) && child.canScrollVertically(direction)) return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchStartY = event.getY();
            return false;
        }
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE || !isEnabled() || mState != RefreshState.None) return false;
        float offset = event.getY() - mTouchStartY;
        if (offset < -mTouchSlop && mEnableLoadMore && mLoadMoreListener != null && !contentCanScroll(1)) {
            startLoadMore();
            return false;
        }
        return offset > mTouchSlop && !contentCanScroll(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float offset = event.getY() - mTouchStartY;
        float percent = offset / mHeaderHeight;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState != RefreshState.None && mState != RefreshState.PullDownToRefresh && mState != RefreshState.ReleaseToRefresh) break;
                setState(percent >= mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                if (mRefreshHeader != null) {
                    mRefreshHeader.getView().setVisibility(VISIBLE);
                    mRefreshHeader.onMoving(true, percent, (int) offset, mHeaderHeight, mHeaderHeight * 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.PullDownToRefresh) {
                    if (mRefreshHeader != null) mRefreshHeader.getView().setVisibility(GONE);
                    setState(RefreshState.None);
                }
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
