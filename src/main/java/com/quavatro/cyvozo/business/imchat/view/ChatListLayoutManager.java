/*
 * A linear layout manager for the chat list. An IllegalArgumentException thrown while RecyclerView
 * collects adjacent prefetch positions is swallowed rather than allowed to crash the list.
 */
package com.quavatro.cyvozo.business.imchat.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import torviNor.widget.SafeLinearLayoutManager;

public class ChatListLayoutManager extends SafeLinearLayoutManager {
    public ChatListLayoutManager(Context context) {
        super(context);
    }


    public ChatListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void collectAdjacentPrefetchPositions (int dx, int dy, RecyclerView.State state, LayoutPrefetchRegistry layoutPrefetchRegistry) {
        try {
            // Prefetch only lays out nearby items ahead of time, so skipping one pass leaves
            // normal layout and scrolling in place.
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (IllegalArgumentException e) {
            //预取位置参数异常时忽略
            e.getMessage();
        }
    }
}
