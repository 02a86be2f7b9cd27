package com.quavatro.cyvozo.business.imchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.ralmevia.chatdata.entity.IChatContact;

import java.util.List;

/**
 * Rows of the greeting list: the peer's name, the last message's text and the unread count.
 */
public class IMGreetListAdapter extends RecyclerView.Adapter<IMGreetListAdapter.GreetHolder> {

    private final Context context;
    private final ItemEventListener listener;
    private List<IChatContact> items;

    public IMGreetListAdapter(Context context, ItemEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<IChatContact> getItems() {
        return items;
    }

    public void setItems(List<IChatContact> contacts) {
        items = contacts;
        notifyDataSetChanged();
    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Position of the row with the contact's peer, or -1.
     */
    public int findPosition(IChatContact contact) {
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i).getPeer_id() == contact.getPeer_id()) {
                return i;
            }
        }
        return -1;
    }

    public void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public GreetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GreetHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GreetHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public class GreetHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView lastMsg;
        private final TextView unread;
        private IChatContact contact;

        GreetHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvChatName);
            lastMsg = itemView.findViewById(R.id.tvChatLastMsg);
            unread = itemView.findViewById(R.id.tvChatUnread);
            itemView.setOnClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, contact, getAdapterPosition(), getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(v -> {
                if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onItemLongClick(v, contact, getAdapterPosition(), getAdapterPosition());
                }
                return true;
            });
        }

        void bind(IChatContact item) {
            contact = item;
            IMChatListAdapter.bindContact(item, name, lastMsg, unread);
        }
    }

    public interface ItemEventListener {
        void onItemClick(View view, IChatContact contact, int indexContact, int indexRoom);

        void onItemLongClick(View view, IChatContact contact, int indexContact, int indexRoom);
    }
}
