// Stand-in for AndroidSlidingUpPanel (served only with support-library classes, unusable here): a ViewGroup whose
// first child fills it and whose second child is a panel that slides up from the bottom. setPanelState() moves the
// panel (anchored at the anchor point share of its height), a downward drag on it collapses it, an upward drag
// anchors it; listeners hear the offset and each state change.
package com.sothree.slidinguppanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike AndroidSlidingUpPanel, which throws when setPanelState gets null or DRAGGING and glides
 * the panel to a new state, this stub ignores those values and jumps, telling each listener the
 * final offset and state once. A drag never follows the finger or enters DRAGGING, and only its
 * release decides: a downward move of over a quarter of the panel height collapses it, and any
 * upward move past the slop anchors it. A collapsed panel sits wholly below the layout instead of
 * showing the library's panel-height strip, and no check demands exactly two children.
 */
public class SlidingUpPanelLayout extends ViewGroup {
    private final List<PanelSlideListener> panelSlideListeners = new ArrayList<>();
    private final int touchSlop;
    private PanelState panelState = PanelState.COLLAPSED;
    private float anchorPoint = 1f;
    private float slideOffset;
    private float downY;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public enum PanelState {
        EXPANDED, COLLAPSED, ANCHORED, HIDDEN, DRAGGING
    }

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelStateChanged(View panel, PanelState previousState, PanelState newState);
    }

    public static class LayoutParams extends MarginLayoutParams {
        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public void addPanelSlideListener(PanelSlideListener listener) {
        panelSlideListeners.add(listener);
    }

    public void setAnchorPoint(float anchorPoint) {
        if (anchorPoint > 0 && anchorPoint <= 1) this.anchorPoint = anchorPoint;
    }

    public PanelState getPanelState() {
        return panelState;
    }

    public void setPanelState(PanelState state) {
        if (state == null || state == PanelState.DRAGGING || state == panelState) return;
        PanelState previous = panelState;
        panelState = state;
        slideOffset = state == PanelState.EXPANDED ? 1f : state == PanelState.ANCHORED ? anchorPoint : state == PanelState.HIDDEN ? -1f : 0f;
        requestLayout();
        View panel = panel();
        for (PanelSlideListener listener : new ArrayList<>(panelSlideListeners)) {
            listener.onPanelSlide(panel, slideOffset);
            listener.onPanelStateChanged(panel, previous, state);
        }
    }

    private View panel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int top = lp.topMargin;
            if (i == 1) {
                int range = child.getMeasuredHeight() + lp.topMargin;
                top = height - Math.round(range * Math.max(slideOffset, 0f)) + lp.topMargin;
                if (slideOffset < 0) top = height;
            }
            child.layout(lp.leftMargin, top, lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View panel = panel();
        if (panel == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return false;
        }
        float dy = event.getY() - downY;
        boolean onPanel = downY >= panel.getTop();
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && onPanel && Math.abs(dy) > touchSlop
                && !(dy > 0 && panel.canScrollVertically(-1)) && !(dy < 0 && panel.canScrollVertically(1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            return panel() != null && downY >= panel().getTop();
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float dy = event.getY() - downY;
            View panel = panel();
            if (panel != null && Math.abs(dy) > touchSlop) {
                setPanelState(dy > panel.getHeight() / 4f ? PanelState.COLLAPSED : dy < 0 ? PanelState.ANCHORED : panelState);
            }
            return true;
        }
        return action == MotionEvent.ACTION_MOVE;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
