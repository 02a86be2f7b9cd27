/*
 * Lists room users as portrait rows in a RecyclerView and opens a user info dialog when a row is
 * tapped. The adapter itself is the click listener for every row: onBindViewHolder stores the
 * UserModel in the row's tag, and onClick reads it back. Its public fields are set from outside,
 * and clicks do nothing until clickEnabled is true and activity is set. Binding and view creation
 * are wrapped in trace sections.
 */
package com.quavatro.cyvozo.business.room.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.audio.club.link.DialogUtils;
import app.room.model.MessageDispatcher;
import app.fresco.util.PicLoadUtils;

import java.util.ArrayList;

public class RoomUserAdapter extends RecyclerView.Adapter<RoomUserAdapter.UserViewHolder> implements View.OnClickListener {
    public ArrayList<UserModel> users;
    public boolean isSelf;
    public LiveModel liveModel;
    public Activity activity;
    public RoomUserInfoBaseDialog.UserActionListener dialogListener;
    public boolean clickEnabled;

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // The section is ended in the finally block, so the early return for empty slots still
        // closes it.
        TraceCompat.beginSection("RoomUserAdapter.onBind");
        try {
            UserModel user = users.get(position);
            // A null entry or an id below 1 counts as an empty slot. The portrait is hidden but
            // keeps its space, and the listener is cleared so a recycled row cannot open a dialog
            // for a user bound earlier.
            if (user == null || user.id < 1) {
                holder.portrait.setVisibility(View.INVISIBLE);
                holder.container.setTag(user);
                holder.container.setOnClickListener(null);
                return;
            } else
                holder.portrait.setVisibility(View.VISIBLE);
            // Only valid users get a portrait load and the shared click listener.
            PicLoadUtils.loadPicDp(user.getPortrait(), holder.portrait, R.drawable.a18, 33, 33);
            holder.container.setTag(user);
            holder.container.setOnClickListener(this);
        } finally {
            TraceCompat.endSection();
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TraceCompat.beginSection("RooUserAdapter.onCreateViewHolder");
        try {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.su, parent, false);
            UserViewHolder userViewHolder = new UserViewHolder(v);
            return userViewHolder;
        } finally {
            TraceCompat.endSection();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return users == null ? 0 : users.size();
    }

    @Override
    public long getItemId(int position) {
        UserModel user = users.get(position);
        // Empty slots report id 0.
        return user == null ? 0 : user.id;
    }

    @Override
    public void onClick(View v) {
        // The tag holds the user bound in onBindViewHolder; only rows with a valid user carry this
        // listener.
        UserModel user = (UserModel) v.getTag();
        if (!clickEnabled) return;
        if (activity == null) return;
        // Without a live model, the dialog gets an empty live type.
        String live_type = liveModel != null ? liveModel.live_type : "";
        RoomUserInfoBaseDialog dialog;
        // isSelf only picks the dialog class; both dialogs are bound with the same arguments and
        // listener.
        if (isSelf) {
            dialog = new MyRoomUserInfoDialog(activity);
            dialog.bindUser(user, true, null, live_type);
            dialog.setActionListener(dialogListener);
        } else {
            dialog = new RoomUserInfoDialog(activity);
            dialog.bindUser(user, true, null, live_type);
            dialog.setActionListener(dialogListener);
        }

        // Shown, then handed to the dispatcher as the payload of message 3036, which closes the
        // other open cards.
        DialogUtils.show(dialog);
        MessageDispatcher.getInstance().post(3036, 0, 0, dialog);
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView portrait;
        public View container;

        /**
         * The whole row view is the click target, and the portrait view is looked up once here
         * rather than on every bind.
         */
        public UserViewHolder(View container) {
            super(container);
            this.container = container;
            portrait = (SimpleDraweeView) container.findViewById(R.id.user_portrait);

        }
    }
}
