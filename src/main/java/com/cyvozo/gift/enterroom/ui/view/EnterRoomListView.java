/*
 * Shows the queued room-entry effects in a height-capped vertical list and reports touches to a
 * CreaterEnterRoomPopUp. The constructor stores the EffectQueue and the pop-up, then hands the
 * queue's effects to the adapter. release() later redraws the list and scrolls to the newest
 * entry.
 */
package com.cyvozo.gift.enterroom.ui.view;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.enterroom.EffectCallback;
import app.enterroom.EffectQueue;

import com.cyvozo.gift.R;
import com.cyvozo.gift.enterroom.CreaterEnterRoomPopUp;
import com.cyvozo.gift.enterroom.ui.adapter.EnterRoomListAdapter;
import com.cyvozo.gift.enterroom.ui.widget.RecycleWithMaxHeight;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;

import app.util2.DensityUtils;

public class EnterRoomListView extends CustomBaseViewLinear implements EffectCallback {

    public RecycleWithMaxHeight listView;
    public EnterRoomListAdapter adapter;
    public EffectQueue roomList;
    public CreaterEnterRoomPopUp popUp;

    public EnterRoomListView(Context context, EffectQueue effectQueue, CreaterEnterRoomPopUp popUp) {
        super(context);
        this.roomList = effectQueue;
        this.popUp = popUp;
        // bindAdapter dereferences adapter, so afterInflate must already have created it by this
        // point.
        bindAdapter();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // A press calls cancelDismiss and a release or cancel calls scheduleDismiss, so the
        // pop-up's dismissal follows the finger lifting. The event still goes to super in every
        // case, so the list keeps scrolling.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (popUp != null) {
                popUp.scheduleDismiss();
            }

        } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (popUp != null) {
                popUp.cancelDismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_enterroom_list;
    }

    @Override
    public void afterInflate() {
        listView = findViewById(R.id.lv_enterrrom);

        adapter = new EnterRoomListAdapter(getContext());

        listView.setAdapter(adapter);
        // RecycleWithMaxHeight.fling scales vertical flings to 70 percent of their velocity.
        listView.setFlingSpeedY(0.7);
        listView.setHasFixedSize(true);
        // Replaces the widget's resource-based default cap, and adjustHeight clamps the list to
        // this many pixels.
        listView.setMaxHeight(DensityUtils.dpToPx(getContext(), 134.5f));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        layoutManager.setSmoothScrollbarEnabled(true);
        listView.setLayoutManager(layoutManager);


        // 禁用item 刷新动画
        listView.getItemAnimator().setChangeDuration(0);
    }

    public final void bindAdapter() {
        adapter.setDataList(roomList.getEffects());
    }

    @Override
    public void release() {

        if (adapter != null) {
            // Redraws from whatever roomList holds now, then jumps to the last index, e.g. a size
            // of 5 scrolls to position 4. The size check keeps an empty queue from asking for
            // position -1.
            adapter.notifyDataSetChanged();
            if (roomList != null) {
                int size = roomList.getSize();
                if (size > 0) {
                    listView.scrollToPosition(roomList.getSize() - 1);
                }
            }
        }

    }


}
