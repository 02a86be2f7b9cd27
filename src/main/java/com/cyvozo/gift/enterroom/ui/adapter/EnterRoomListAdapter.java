/*
 * Displays room-entry effect rows in a RecyclerView; each row shows the user's nickname, coloured
 * by gender, followed by the effect name or a default entry string. Every position uses view type
 * 0, so onCreateItemViewHolder inflates one layout and onBindViewHolder passes each item to
 * EnterRoomViewHolder.bindData. bindData ends by calling the static applyItemToLayout, which
 * forwards to applyEffect to clear the row's icon container. The context is held weakly, and
 * applyEffect returns early once it is gone.
 */
package com.cyvozo.gift.enterroom.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvozo.gift.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.logger.IKLog;

import app.enterroom.model.EnterEffectInfo;
import app.gift.TextUtil;
import app.util2.DensityUtils;
import app.util2.StringUtils;
import app.load.more.ItemClickListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class EnterRoomListAdapter extends BaseRecyclerAdapter<EnterEffectInfo> {

    /**
     * Weak reference, so the adapter does not keep the Context reachable; applyEffect checks it
     * before use.
     */
    public WeakReference<Context> contextRef;

    public EnterRoomListAdapter(Context context) {
        super(context);
        this.contextRef = new WeakReference<>(context);
    }

    public class EnterRoomViewHolder extends BaseRecycleViewHolder<EnterEffectInfo> {
        public LinearLayout iconContainer;
        public TextView nickView;
        public TextView txtView;

        public EnterRoomViewHolder(View itemView) {
            super(itemView);
            iconContainer = (LinearLayout) findView(R.id.enter_room_iconcontainer);
            nickView = (TextView) findView(R.id.enter_room_nick);
            txtView = (TextView) findView(R.id.enter_room_txt);
        }

        @Override
        public void bindData(EnterEffectInfo bean, int pos) {
            String nick = "";
            // With no user, nick stays empty, so the ellipsis below is not added.
            if (bean.user != null) {
                nick = bean.user.nick;
                // Gender 0 takes the female colour; any other value takes the male colour.
                if (bean.user.gender == 0) {
                    nickView.setTextColor(getContext().getResources().getColor(R.color.anchor_room_nickname_female));
                } else {
                    nickView.setTextColor(getContext().getResources().getColor(R.color.anchor_room_nickname_male));
                }
                nickView.setText(nick);
            }

            // A nickname longer than five characters, such as "abcdefg", prefixes "..."; an empty
            // bean.name then falls back to the default entry string.
            String enterStr = !StringUtils.isEmpty(nick) && nick.length() > 5 ? "..." : "";
            enterStr += TextUtils.isEmpty(bean.name) ? getContext().getString(R.string.the_one_enter_room_new) : bean.name;

            // Colours the whole string, from 0 to its length.
            TextUtil.setColoredText(getContext(), txtView, enterStr, 0, enterStr.length(), getContext().getResources().getColor(R.color.inke_color_12), false, 16);

            applyItemToLayout(EnterRoomListAdapter.this, bean, iconContainer);
        }
    }

    @Override
    public int getItemCount() {
        List<EnterEffectInfo> enterEffectList = getDataList();
        // A null data list counts as zero rows.
        return enterEffectList != null ? enterEffectList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses type 0, so onCreateItemViewHolder always inflates the effect item layout.
        return 0;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_enter_room_effect_item, parent, false);
                break;
        }

        return new EnterRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                List<EnterEffectInfo> enterEffectList = getDataList();
                // A null or empty list binds nothing, and null entries are left unbound.
                if (enterEffectList != null && !enterEffectList.isEmpty()) {
                    EnterEffectInfo bean = enterEffectList.get(position);
                    if (bean != null) {
                        holder.bindData(bean, position);
                    }
                }
                break;
        }
    }

    /**
     * 清空图标容器.
     *
     * @param enterEffectInfo enterEffectInfo
     * @param iconContainer   iconContainer
     */
    public final void applyEffect(EnterEffectInfo enterEffectInfo, LinearLayout iconContainer) {
        // Without a live context the method returns before clearing the container.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        int size = DensityUtils.dp2px(contextRef.get(), 5f);
        int padding = DensityUtils.dp2px(contextRef.get(), 1f);
        int iconResId = enterEffectInfo.index;
        try {
            // Clears the icon container; an exception here is only logged with its message.
            iconContainer.removeAllViews();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
    }

    /**
     * 供 ViewHolder 调用 {@link #applyEffect}.
     *
     * @param enterEffectInfo enterEffectInfo
     * @param iconContainer   iconContainer
     */
    public static void applyItemToLayout(EnterRoomListAdapter enterRoomListAdapter, EnterEffectInfo enterEffectInfo, LinearLayout iconContainer) {
        // Static entry point that lets the inner ViewHolder reach the adapter's applyEffect
        // through the adapter passed in.
        enterRoomListAdapter.applyEffect(enterEffectInfo, iconContainer);
    }

    /**
     * 监听列表项点击
     */
    @Override
    public void setOnItemClick(ItemClickListener onItemClick) {
        super.setOnItemClick(onItemClick);
    }

}
