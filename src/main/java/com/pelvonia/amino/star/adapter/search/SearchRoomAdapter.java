/*
 * Binds live-room search results. Each row shows the room name, online count, display id and a
 * thumbnail taken from the room creator's portrait, with a divider above every row except the
 * first.
 */
package com.pelvonia.amino.star.adapter.search;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.star.model.searchModel.SearchRoomModel;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 搜索直播间
 */
public class SearchRoomAdapter extends BaseQuickAdapter<SearchRoomModel, BaseViewHolder> {

    public SearchRoomAdapter() {
        super(R.layout.item_search_room, null);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, SearchRoomModel roomModel) {
        View viewLine = baseViewHolder.getView(R.id.view_line);
        ImageView ivRoomThumb = baseViewHolder.getView(R.id.iv_room_thumb);
        TextView txtRoomId = baseViewHolder.getView(R.id.txt_room_id);
        TextView txtRoomName = baseViewHolder.getView(R.id.txt_room_name);
        TextView txtRoomOnlineCount = baseViewHolder.getView(R.id.txt_room_online_count);

        // A null room, or a room without a creator, returns before any view is set, so the row
        // keeps whatever an earlier bind left in it.
        if (roomModel == null) {
            return;
        }

        UserModel creatorModel = roomModel.creator;
        if (creatorModel == null) {
            return;
        }

        //获取position:
        int position = baseViewHolder.getAdapterPosition();
        // Adapter position 0 hides the divider; position 3, for example, shows it.
        int lineVisibility = position == 0 ? View.GONE : View.VISIBLE;
        viewLine.setVisibility(lineVisibility);
        // Reports the same visibility change to the GrowingIO VdsAgent, after setting it directly
        // on the view.
        VdsAgent.onSetViewVisibility(viewLine, lineVisibility);
        //直播间名称
        String roomName = roomModel.name;
        // A null or empty name leaves the name text unchanged.
        if (!TextUtils.isEmpty(roomName)) {
            txtRoomName.setText(roomName);
        }

        //在线人数
        txtRoomOnlineCount.setText(mContext.getString(R.string.search_room_online_count, roomModel.online_users));

        //房间id
        txtRoomId.setText(mContext.getString(R.string.search_room_id, roomModel.show_id));
        //封面
        ImageUtils.loadUserAvatar(ivRoomThumb, creatorModel.portrait, DisplayUtil.dip2px(mContext, 30),"");
    }
}
