/*
 * The adapter owns the message list and maps list index i to adapter position headerCount() + i,
 * so every insert, change and removal notification adds that offset. View types come from
 * MessageHolders except for the header, and each bind re-attaches the long-click and per-view
 * click listeners so they capture the message now in the row. Messages are found by seq id with a
 * linear scan.
 */
package com.quavatro.cyvozo.business.imchat.ui.messages;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.quavatro.cyvozo.business.imchat.ui.commons.ImageLoader;

import app.imchat.emoticon.ui.message.view.base.contract.ChatMessageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat's messages, oldest first, under an optional header view. Rows are made and bound by
 * MessageHolders; a message is "outgoing" when its user id is the current user's id.
 */
public class MessagesListAdapter<MESSAGE extends ChatMessageItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 lies outside MessageHolders' types 1 to 3, so header rows never reach holders.create or
     * bind.
     */
    private static final int VIEW_TYPE_HEADER = -1;

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    private final List<MESSAGE> items = new ArrayList<>();
    /**
     * Keyed by view id; registering the same id twice keeps only the later listener.
     */
    private final SparseArray<OnMessageViewClickListener<MESSAGE>> viewClickListeners = new SparseArray<>();
    private View header;
    private RecyclerView.LayoutManager layoutManager;
    private OnMessageLongClickListener<MESSAGE> longClickListener;
    private List<GiftModel> giftModels;

    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> listener) {
        this.longClickListener = listener;
    }

    /**
     * Clicks on the view with this id inside any row go to the listener with the row's message.
     */
    public void registerViewClickListener(int viewId, OnMessageViewClickListener<MESSAGE> listener) {
        viewClickListeners.put(viewId, listener);
    }

    public void addHeader(View header) {
        this.header = header;
        // Adding a header shifts every message position by one, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    /**
     * The gifts gift messages are shown with.
     */
    public void setGitModles(List<GiftModel> gifts) {
        this.giftModels = gifts;
        notifyDataSetChanged();
    }

    public List<MESSAGE> getList() {
        return items;
    }

    /**
     * Older messages go above the ones shown.
     */
    public void addToStart(List<MESSAGE> messages, boolean scroll) {
        items.addAll(0, messages);
        notifyDataSetChanged();
        if (scroll) {
            // Scrolls to the first message, which sits right below the header when there is one
            // (position 1) or at position 0 otherwise.
            scrollToPosition(headerCount());
        }
    }

    /**
     * A new message goes below the ones shown.
     */
    public void addToEnd(MESSAGE message, boolean scroll) {
        items.add(message);
        // With a header and three messages already shown, the new fourth message is at position 1
        // + 4 - 1 = 4.
        notifyItemInserted(headerCount() + items.size() - 1);
        if (scroll) {
            scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Replaces every message.
     */
    public void refreshAllMessage(List<MESSAGE> messages, boolean scroll) {
        // messages may be the list getList() handed out, so it is copied before clearing.
        List<MESSAGE> copy = new ArrayList<>(messages);
        items.clear();
        items.addAll(copy);
        notifyDataSetChanged();
        if (scroll) {
            scrollToPosition(getItemCount() - 1);
        }
    }

    /**
     * Returns null when no message has this seq id; with duplicate seq ids only the first match is
     * used.
     */
    public MESSAGE getMessageBySeqId(long seqId) {
        int index = indexBySeqId(seqId);
        return index >= 0 ? items.get(index) : null;
    }

    /**
     * An unknown seq id leaves the list unchanged and sends no notification.
     */
    public void updateBySeqId(long seqId, MESSAGE message) {
        int index = indexBySeqId(seqId);
        if (index >= 0) {
            items.set(index, message);
            notifyItemChanged(headerCount() + index);
        }
    }

    public void deleteBySeqId(long seqId) {
        int index = indexBySeqId(seqId);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(headerCount() + index);
        }
    }

    /**
     * Finds the message through equals via indexOf, so it removes the first equal item.
     */
    public void delete(MESSAGE message) {
        int index = items.indexOf(message);
        if (index >= 0) {
            items.remove(index);
            notifyItemRemoved(headerCount() + index);
        }
    }

    /**
     * Only messages are removed; the header stays.
     */
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return headerCount() + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return VIEW_TYPE_HEADER;
        }
        return holders.getViewType(items.get(position - headerCount()), senderId);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // A view can have only one parent, so the header is detached from where it was before
            // being wrapped in a new holder.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return holders.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < headerCount()) {
            return;
        }
        // Non-header rows are always MessageViewHolder instances because create supplied them for
        // every non-header type.
        final MESSAGE message = items.get(position - headerCount());
        ((MessageHolders.MessageViewHolder) holder).bind(message, imageLoader);
        // The listener is replaced on every bind so a reused row reports its current message;
        // returning false when no listener is set lets the long press go unhandled.
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener == null) {
                return false;
            }
            longClickListener.onMessageLongClick(message);
            return true;
        });
        // Ids missing from this row's layout are skipped, so one registration can cover views
        // present in only some row types.
        for (int i = 0; i < viewClickListeners.size(); i++) {
            final OnMessageViewClickListener<MESSAGE> listener = viewClickListeners.valueAt(i);
            View view = holder.itemView.findViewById(viewClickListeners.keyAt(i));
            if (view != null) {
                view.setOnClickListener(v -> listener.onMessageViewClick(v, message));
            }
        }
    }

    private int headerCount() {
        return header != null ? 1 : 0;
    }

    /**
     * A linear scan from the oldest message; returns -1 when none matches.
     */
    private int indexBySeqId(long seqId) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMsgUiSeqId() == seqId) {
                return i;
            }
        }
        return -1;
    }

    private void scrollToPosition(int position) {
        // Without a layout manager nothing scrolls; an empty list with no header gives
        // getItemCount() - 1 = -1, which is skipped here.
        if (layoutManager != null && position >= 0) {
            layoutManager.scrollToPosition(position);
        }
    }

    public interface OnMessageLongClickListener<MESSAGE> {
        void onMessageLongClick(MESSAGE message);
    }

    public interface OnMessageViewClickListener<MESSAGE> {
        void onMessageViewClick(View view, MESSAGE message);
    }
}
