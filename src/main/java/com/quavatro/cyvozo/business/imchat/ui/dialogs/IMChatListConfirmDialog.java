/*
 * Builds a bottom-anchored, cancelable menu dialog with one clickable row per non-null
 * ConfirmItem, plus a cancel button. Each row carries its ConfirmItem as the view tag and the
 * item's id as the view id. A click on a row is handed to that item's listener together with the
 * dialog, while the cancel button just dismisses it.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.ui.view.IMChatListItemView;

public class IMChatListConfirmDialog extends Dialog implements View.OnClickListener {
    /**
     * Counter shared by all dialogs: each new ConfirmItem takes the current value and then
     * increments it, so ids start at 1 and differ between items; three items built one after
     * another get 1, 2 and 3.
     */
    public static int nextItemId = 1;


    public IMChatListConfirmDialog(Context context, ConfirmItem... items) {
        super(context, R.style.ez);
        setContentView(R.layout.eo);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable());
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        ((TextView)findViewById(R.id.txt_cancel)).setOnClickListener(this);
        LinearLayout rootLayout = (LinearLayout)findViewById(R.id.ll_root);
        for (ConfirmItem item : items) {
            // A null item (ChatListFragment's "mark read" for a conversation with nothing unread)
            // gets no row.
            if (item == null) {
                continue;
            }
            IMChatListItemView itemView = new IMChatListItemView(context);
            itemView.setTag(item);
            itemView.setmStr(item.text);
            itemView.setId(item.itemId);
            itemView.setOnClickListener(this);
            rootLayout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Rows are recognised by their ConfirmItem tag, not by their id. A row click does not
        // dismiss the dialog, so the listener must call dismiss on the dialog it receives if it
        // wants the dialog closed.
        if (v.getTag() != null && (v.getTag() instanceof ConfirmItem)) {
            ConfirmItem item = (ConfirmItem) v.getTag();
            item.listener.onItemChosen(this, item);
        } else {
            if (v.getId() == R.id.txt_cancel) {
                this.dismiss();
            }
        }
    }

    public static class ConfirmItem {
        public int itemId;
        public String text;
        public ItemChosenListener listener;
        public ConfirmItem() {
            itemId = nextItemId ++;
        }
    }

    public interface ItemChosenListener {
        void onItemChosen(Dialog dialog, Object obj);
    }
}
