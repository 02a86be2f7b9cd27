/*
 * A ListView that draws a pinned section header over its rows. setTitle stores the header view and
 * requests layout. onMeasure then measures the header with the list's own specs, and onLayout puts
 * it back at the top. onLayout then calls updateTitle with the first visible position, and
 * updateTitle asks the adapter for that item's type. The type decides whether the header is shown,
 * what text it gets, and whether it is pushed up. dispatchDraw draws the header after the rows
 * whenever mShouldPin is set.
 */
package com.quavatro.cyvozo.common.widget.alphabetlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.ui.alphabet.AlphabetAdapter;

public class AlphabetListView extends ListView {
    public View mCurrentHeaderView;
    public int mCurrentHeaderViewHeight;
    public int mCurrentHeaderViewWidth;
    /**
     * Set only by setAdapter, and only when the adapter is an AlphabetAdapter.
     */
    public AlphabetAdapter<Object> mListAdapter;
    /**
     * Written by updateTitle and read by dispatchDraw; while false the header is not drawn.
     */
    public boolean mShouldPin = false;

    public AlphabetListView(Context context) {
        super(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other adapter type is ignored: super.setAdapter is not called, so the list keeps
        // whatever adapter it had.
        if (adapter instanceof AlphabetAdapter) {
            this.mListAdapter = (AlphabetAdapter) adapter;
            super.setAdapter(adapter);
        }
    }

    // Places the pinned section title according to the item type at the given position.
    public void updateTitle(int position) {
        if (this.mCurrentHeaderView != null && this.mListAdapter != null && (this.mListAdapter instanceof AlphabetAdapter)) {
            // The type picks the case: 0 hides the header, 1 pins it at the top, and 2 lets the
            // first row's bottom push it up. Any other value leaves mShouldPin as it was.
            int section = this.mListAdapter.itemType(position);
            int top;
            switch (section) {
                case 0:
                    this.mShouldPin = false;
                    return;
                case 1:
                    // A case 2 offset may have left the header shifted, so it is moved back to 0.
                    // The layout call is skipped when the header is already there.
                    if (this.mCurrentHeaderView.getTop() != 0) {
                        this.mCurrentHeaderView.layout(0, 0, this.mCurrentHeaderViewWidth, this.mCurrentHeaderViewHeight);
                    }
                    this.mListAdapter.bindSectionText(this.mCurrentHeaderView, position);
                    this.mShouldPin = true;
                    return;
                case 2:
                    View firstView = getChildAt(0);
                    if (firstView != null) {
                        int bottom = firstView.getBottom();
                        top = this.mCurrentHeaderView.getHeight();
                        // Example: the header is 40 high and the first row ends at 25, so
                        // headerViewY is 25 - 40 = -15. The header is then drawn 15 px above the
                        // top and appears pushed out by the row. A row ending at 60 gives 0.
                        int headerViewY = bottom < top ? bottom - top : 0;
                        this.mListAdapter.bindSectionText(this.mCurrentHeaderView, position);
                        if (this.mCurrentHeaderView.getTop() != headerViewY) {
                            this.mCurrentHeaderView.layout(0, headerViewY, this.mCurrentHeaderViewWidth, this.mCurrentHeaderViewHeight + headerViewY);
                        }
                        this.mShouldPin = true;
                        return;
                    }
                    // With no visible child the header keeps its previous pinned state and
                    // position.
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.mShouldPin) {
            // Drawn after super.dispatchDraw so it sits on top of the rows, at the bounds last
            // given by onLayout or updateTitle.
            drawChild(canvas, this.mCurrentHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.mCurrentHeaderView != null) {
            // Resets any offset before updateTitle recomputes it for the first visible position.
            this.mCurrentHeaderView.layout(0, 0, this.mCurrentHeaderViewWidth, this.mCurrentHeaderViewHeight);
            updateTitle(getFirstVisiblePosition());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.mCurrentHeaderView != null) {
            measureChild(this.mCurrentHeaderView, widthMeasureSpec, heightMeasureSpec);
            // These cached sizes are used by every layout call on the header in this class.
            this.mCurrentHeaderViewWidth = this.mCurrentHeaderView.getMeasuredWidth();
            this.mCurrentHeaderViewHeight = this.mCurrentHeaderView.getMeasuredHeight();
        }
    }

    public void setTitle(View titleView) {
        this.mCurrentHeaderView = titleView;
        if (titleView != null) {
            // Fading edges are turned off whenever a header is set; passing null leaves the
            // current length unchanged.
            setFadingEdgeLength(0);
        }
        // Triggers onMeasure and onLayout, which measure and place the new header.
        requestLayout();
    }
}
