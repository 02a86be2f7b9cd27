/*
 * Lays out a RecyclerView as header views, then contact rows, then footer views, all in one
 * position space, so the contact at data index i sits at adapter position i plus the header count.
 * Callers supply header and footer views ready-made, and each bind moves them into a fresh
 * FrameLayout. Contacts use item_chat_list rows filled by bindContact. Clicks and long clicks
 * reach the listener with both the adapter position and the contact index. Any change to the
 * headers or footers refreshes the whole list.
 */
package com.quavatro.cyvozo.business.imchat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContentLastMsg;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.ralmevia.chatdata.entity.IChatContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversation rows of the message tab, below the header views (guide, entry panel, follow list)
 * and above the footer views (the empty view).
 */
public class IMChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CONTACT = 0;
    /**
     * Header and footer types are offsets from these bases, so each slot gets a type of its own.
     */
    private static final int TYPE_HEADER = 1000;
    private static final int TYPE_FOOTER = 2000;

    private final Context context;
    private final OnItemClickListener listener;
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * The adapter's own list: setData replaces its contents and clear empties it, each followed by
     * a full refresh.
     */
    private final List<IChatContact> data = new ArrayList<>();

    public IMChatListAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<IChatContact> getData() {
        return data;
    }

    public void setData(List<IChatContact> contacts) {
        // The caller's contacts are copied in, so later changes to that list reach the adapter
        // only through another setData.
        data.clear();
        data.addAll(contacts);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Adapter position of the row with the contact's peer, or -1.
     */
    public int indexOfContact(IChatContact contact) {
        for (int i = 0; i < data.size(); i++) {
            // Matches by peer id only, so a different contact object for the same peer is still
            // found.
            if (data.get(i).getPeer_id() == contact.getPeer_id()) {
                return i + headers.size();
            }
        }
        return -1;
    }

    /**
     * position is an adapter position, as indexOfContact gives it.
     */
    public void removeItem(int position) {
        // With 2 headers, position 2 removes data index 0, and only that row is announced as
        // removed; the position must fall on a contact row.
        data.remove(position - headers.size());
        notifyItemRemoved(position);
    }

    public void appendHeader(View view) {
        headers.add(view);
        notifyDataSetChanged();
    }

    public void insertHeader(View view, int index) {
        // The index counts headers only, from 0 to the header count; every contact and footer
        // position after it shifts by one.
        headers.add(index, view);
        notifyDataSetChanged();
    }

    public void removeHeader(View view) {
        if (headers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean isHeaderView(View view) {
        return headers.contains(view);
    }

    public void appendFooter(View view) {
        footers.add(view);
        notifyDataSetChanged();
    }

    public void insertFooter(View view, int index) {
        footers.add(index, view);
        notifyDataSetChanged();
    }

    public void removeFooter(View view) {
        if (footers.remove(view)) {
            notifyDataSetChanged();
        }
    }

    public boolean isFooterView(View view) {
        return footers.contains(view);
    }

    public int getHeaderCount() {
        return headers.size();
    }

    public int getFooterCount() {
        return footers.size();
    }

    @Override
    public int getItemCount() {
        return headers.size() + data.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 headers, 3 contacts and 1 footer, positions 0 and 1 give 1000 and 1001, positions
        // 2 to 4 give 0, and position 5 gives 2000.
        if (position < headers.size()) {
            return TYPE_HEADER + position;
        }
        if (position >= headers.size() + data.size()) {
            return TYPE_FOOTER + position - headers.size() - data.size();
        }
        return TYPE_CONTACT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CONTACT) {
            return new ContactHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
        }
        // Header and footer views are wrapped, since a view type only names the slot, and the
        // view in a slot may change.
        FrameLayout frame = new FrameLayout(parent.getContext());
        // Matches the list's width, so a wrapped view can span the row.
        frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ContactHolder) {
            ((ContactHolder) holder).bind(data.get(position - headers.size()));
            return;
        }
        // A holder that is not a ContactHolder sits on a header or footer slot; footers are
        // indexed from the end of the contacts.
        View view = position < headers.size() ? headers.get(position) : footers.get(position - headers.size() - data.size());
        FrameLayout frame = (FrameLayout) holder.itemView;
        // Emptied first, since a recycled frame may still hold the view of another slot.
        frame.removeAllViews();
        // A view can have only one parent, so a view still held by an earlier frame is taken out
        // of it before being added here.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        frame.addView(view);
    }

    /**
     * Inner rather than static, so its click handlers can reach the listener and the header count.
     */
    public class ContactHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView lastMsg;
        private final TextView unread;
        private IChatContact contact;

        ContactHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvChatName);
            lastMsg = itemView.findViewById(R.id.tvChatLastMsg);
            unread = itemView.findViewById(R.id.tvChatUnread);
            itemView.setOnClickListener(v -> {
                // NO_POSITION means the row is being removed or is not yet laid out, so such
                // clicks are dropped; actionPosition subtracts the headers to give the contact
                // index.
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, contact, getAdapterPosition(), getAdapterPosition() - headers.size());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(v, contact, getAdapterPosition(), getAdapterPosition() - headers.size());
                }
                // Always true: the long press is consumed even when there is no listener, so no
                // click follows it.
                return true;
            });
        }

        void bind(IChatContact item) {
            // Kept so the click handlers report the contact this holder last bound.
            contact = item;
            bindContact(item, name, lastMsg, unread);
        }
    }

    /**
     * Fills a contact row: the peer's nick (or id), the last text message and the unread count.
     */
    static void bindContact(IChatContact item, TextView name, TextView lastMsg, TextView unread) {
        UserModel user = IMChatContactEntity.getContact_user_bean(item);
        name.setText(user != null ? user.nick : String.valueOf(item.getPeer_id()));
        IMChatContentLastMsg last = IMChatContactEntity.getLast_msg_bean(item);
        String text = last != null && last.content != null ? last.content.getText_content().content : null;
        // Empty when no last text can be read, so a recycled row never shows an earlier contact's
        // message.
        lastMsg.setText(TextUtils.isEmpty(text) ? "" : text);
        unread.setText(String.valueOf(item.getUnread_count()));
        // The count is hidden when it is zero or below.
        unread.setVisibility(item.getUnread_count() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * position is the row's adapter position; actionPosition its index among the contacts.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, IChatContact item, int position, int actionPosition);

        void onItemLongClick(View view, IChatContact item, int position, int actionPosition);
    }
}
