package com.quavatro.cyvozo.common.widget.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import core.framework.app.widget.wheel.support.WheelChangingListener;
import core.framework.app.widget.wheel.support.adapter.WheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows the adapter's item views around the current item (which sits in the
 * middle), moves the current item as the finger drags, and tells the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelTextAdapter viewAdapter;
    private int currentItem = 0;
    private final List<WheelChangingListener> changingListeners = new ArrayList<>();
    private float lastTouchY;
    private int scrollingOffset;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    /**
     * Replaces the items; the current item stays, pulled back to the last item when the new
     * adapter has fewer.
     */
    public void setViewAdapter(WheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = viewAdapter == null ? 0 : viewAdapter.getItemCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        rebuildItems();
    }

    public void addChangingListener(WheelChangingListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        changeCurrentItem(index, false);
    }

    /**
     * An index outside the adapter's items, or the current one, changes nothing; otherwise the
     * listeners hear the old and new index. Animated slides the items from the old position.
     */
    public void changeCurrentItem(int index, boolean animated) {
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemCount() || index == currentItem) {
            return;
        }
        int oldValue = currentItem;
        currentItem = index;
        rebuildItems();
        if (animated && getChildCount() > 0) {
            ValueAnimator animator = ValueAnimator.ofInt((oldValue - index) * getChildAt(0).getHeight(), 0);
            animator.addUpdateListener(animation -> scrollTo(0, (Integer) animation.getAnimatedValue()));
            animator.start();
        }
        for (WheelChangingListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanging(this, oldValue, index);
        }
    }

    private void rebuildItems() {
        List<View> cachedViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            cachedViews.add(getChildAt(i));
        }
        removeAllViews();
        if (viewAdapter == null || viewAdapter.getItemCount() == 0) {
            return;
        }
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            // Slots before the first or after the last item hold an invisible copy of the current one.
            boolean inRange = i >= 0 && i < viewAdapter.getItemCount();
            View cachedView = cachedViews.isEmpty() ? null : cachedViews.remove(0);
            View item = viewAdapter.getItemView(inRange ? i : currentItem, cachedView, this);
            item.setVisibility(inRange ? VISIBLE : INVISIBLE);
            item.setAlpha(i == currentItem ? 1f : 0.5f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || getChildCount() == 0) {
            return super.onTouchEvent(event);
        }
        int itemHeight = getChildAt(0).getHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging up by one item height moves to the next item.
                scrollingOffset += (int) (lastTouchY - event.getY());
                lastTouchY = event.getY();
                if (itemHeight > 0) {
                    int target = Math.max(0, Math.min(viewAdapter.getItemCount() - 1,
                            currentItem + Math.round((float) scrollingOffset / itemHeight)));
                    scrollingOffset -= (target - currentItem) * itemHeight;
                    scrollingOffset = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, scrollingOffset));
                    changeCurrentItem(target, false);
                }
                scrollTo(0, scrollingOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollingOffset = 0;
                scrollTo(0, 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
