/*
 * ListView adapter that shows each room admin's avatar and name with a revoke button. Tapping the
 * button opens a DeleteDataConfirmDialog for that user. Confirming calls AdminManager.delAdmin for
 * the current live, and its success refresh posts RoomAdminChangeEvent. setData only swaps the
 * list reference; BaseAdapter redraws only after notifyDataSetChanged, which callers must call
 * themselves.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.business.audio.user.manager.ui.dialog.DeleteDataConfirmDialog;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 * 管理员列表的adapter
 */
public class AdminListAdapter extends BaseAdapter {
    /**
     * May be null: getCount then reports 0, so the ListView asks for no rows.
     */
    public ArrayList<UserModel> adminList;
    Context context;
    LayoutInflater inflater;

    public AdminListAdapter(ArrayList<UserModel> admin, Context context) {
        adminList = admin;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<UserModel> list) {
        this.adminList = list;
    }

    @Override
    public int getCount() {
        return (adminList == null) ? 0 : adminList.size();
    }

    @Override
    public Object getItem(int pos) {
        return adminList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are just positions, so the same user gets a different id once rows before it are
        // removed.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row view is inflated only when the ListView has none to recycle. The holder is
        // cached in the view's tag, so findViewById runs once per row view, not once per bind.
        if (v == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.layout_adminlist, null);
            holder.head = v.findViewById(R.id.iv_head);
            holder.username = v.findViewById(R.id.tv_name);
            holder.repeal = v.findViewById(R.id.btn_repeal);
            v.setTag(holder);
        }

        holder = (ViewHolder) v.getTag();
        final UserModel model = adminList.get(pos);
        if (model != null) {
            // The avatar is sized at 38dp converted to pixels, e.g. 114 px on a density-3 screen.
            ImageUtils.loadUserAvatar(holder.head, model.portrait, DisplayUtil.dip2px(context, 38.0F), "");
            holder.username.setText(InKeUtil.getNickName(model.nick, model.id));

            // The click listener is set again on every bind, so a recycled row's button always
            // acts on the model now shown in that row.
            holder.repeal.setOnClickListener(lambdaView -> {
                // Reports the click to the GrowingIO tracking agent before handling it.
                VdsAgent.lambdaOnClick(lambdaView);
                DeleteDataConfirmDialog deleteDataConfirmDialog = new DeleteDataConfirmDialog(context, model);
                deleteDataConfirmDialog.setOnDeleteConfirmListener((confirmDialog, data) -> {
                    // The dialog hands back its data as Object, so it is cast back to UserModel; a
                    // null result ends the handler without removing anyone.
                    UserModel userModel = (UserModel) data;
                    if (userModel == null) {
                        return;
                    }
                    // The live id is read from RoomManager when the user confirms, not when the
                    // row was bound. The dialog closes as soon as the request is posted, before
                    // the server answers.
                    CyvozoFactory.getAdminManager().delAdmin(userModel.id, RoomManager.ins().currentLive.id);
                    confirmDialog.dismiss();
                });
                deleteDataConfirmDialog.show();
                // Tells the GrowingIO agent that the dialog was shown.
                VdsAgent.showDialog((Dialog) deleteDataConfirmDialog);
            });
        }


        return v;
    }

    /**
     * Caches one row's views so rebinding a recycled row avoids repeated lookups.
     */
    class ViewHolder {
        ImageView head;
        TextView username;
        TextView repeal;
    }
}
