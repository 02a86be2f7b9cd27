/*
 * Displays a list of verification entries in a RecyclerView, inflating one row per entry and
 * handing the entry to UserVerifySelectHolder to bind. Row taps go to an optional listener, which
 * receives the holder's current adapter position. The caller must assign verifyInfos and inflater
 * before the adapter is attached, because getItemCount and onCreateViewHolder read them directly.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

public class UserVerifySelectAdapter extends RecyclerView.Adapter<UserVerifySelectHolder> {

    public ArrayList<UserModel.VerifyInfo> verifyInfos;
    public LayoutInflater inflater;
    public OnVerifyItemClickListener itemClickListener;

    public interface OnVerifyItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull UserVerifySelectHolder holder, int position) {
        holder.bind(verifyInfos.get(position));

    }

    @Override
    public int getItemCount() {
        return verifyInfos.size();
    }

    @NonNull
    @Override
    public UserVerifySelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final UserVerifySelectHolder holder = new UserVerifySelectHolder(
                inflater.inflate(R.layout.cs, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // The position is read when the tap happens, not when the holder is created,
                    // so it follows later moves. It can be RecyclerView.NO_POSITION (-1) if the
                    // row has just been removed.
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnVerifyItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id names the same entry only while the list is not reordered.
        return position;
    }
}
