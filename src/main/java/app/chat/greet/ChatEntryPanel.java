package app.chat.greet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.imchat.activity.NewcomerListActivity;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.business.main.order.OrderRepository;
import com.quavatro.cyvozo.business.main.order.model.OrderNotificationSwitchModel;
import com.quavatro.cyvozo.business.main.order.ui.MyOrderCenterActivity;

import chat.event.ChatRefreshEvent;

/**
 * The entries above the chat list: the newcomer greeting entry with the number still to pick, and
 * the order entry with the pending order count.
 */
public class ChatEntryPanel {

    public Context context;
    public View view;
    public boolean hideGuide;
    public View newcomerEntry;
    public TextView newcomerCount;
    public View orderEntry;
    public TextView orderCount;

    public ChatEntryPanel(Context context, View view, boolean hideGuide) {
        this.context = context;
        this.view = view;
        this.hideGuide = hideGuide;
        newcomerEntry = view.findViewById(R.id.chat_entry_newcomer);
        newcomerCount = view.findViewById(R.id.chat_entry_newcomer_count);
        orderEntry = view.findViewById(R.id.chat_entry_order);
        orderCount = view.findViewById(R.id.chat_entry_order_count);
        newcomerEntry.setVisibility(View.GONE);
        orderEntry.setVisibility(View.GONE);
        newcomerEntry.setOnClickListener(v -> NewcomerListActivity.Companion.start(this.context, NewcomerManager.INSTANCE.getCanPickNum()));
        orderEntry.setOnClickListener(v -> MyOrderCenterActivity.Companion.startActivity(this.context, 0));
    }

    public View getView() {
        return view;
    }

    /**
     * The newcomer entry shows only while the feature is open (isOpen == 1).
     */
    public void updateNewcomerInfo(NewcomerInfoModel info) {
        newcomerEntry.setVisibility(info.isOpen() == 1 ? View.VISIBLE : View.GONE);
        showCount(newcomerCount, info.getCanPickNum());
    }

    /**
     * The order entry shows only when the server asks for it (is_show_entrance == 1).
     */
    public void setOrderVisibility(OrderNotificationSwitchModel model) {
        orderEntry.setVisibility(model.is_show_entrance() == 1 ? View.VISIBLE : View.GONE);
        showCount(orderCount, OrderRepository.INSTANCE.getPendingOrderCount());
    }

    /**
     * Re-reads both counts after they changed.
     */
    public void onRefreshEvent(ChatRefreshEvent event) {
        showCount(newcomerCount, NewcomerManager.INSTANCE.getCanPickNum());
        showCount(orderCount, OrderRepository.INSTANCE.getPendingOrderCount());
    }

    private void showCount(TextView countView, int count) {
        countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        countView.setText(String.valueOf(count));
    }
}
