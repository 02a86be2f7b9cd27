package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat's message list: a RecyclerView that shows a MessagesListAdapter.
 */
public class MessagesListView extends RecyclerView {

    public MessagesListView(Context context) {
        super(context);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MessagesListView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the adapter; with reverseLayout the newest message sits at the top. A layout manager
     * set before is kept.
     */
    public void setAdapter(MessagesListAdapter<?> adapter, boolean reverseLayout) {
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout));
        } else if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).setReverseLayout(reverseLayout);
        }
        adapter.setLayoutManager(getLayoutManager());
        super.setAdapter(adapter);
    }
}
