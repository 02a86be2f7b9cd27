/*
 * Adds a fixed top gap, given in pixels when constructed, above every item in the list, the first
 * one included.
 */
package com.quavatro.cyvozo.business.audio.room.chat;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 公屏消息项之间的分隔
 */
@SuppressWarnings("WeakerAccess")
public class RoomChatterViewDecoration extends RecyclerView.ItemDecoration {

    private int mDividerHeight;

    public RoomChatterViewDecoration(int dividerHeight) {
        mDividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = mDividerHeight;
    }
}
