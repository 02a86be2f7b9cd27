/*
 * Recycler adapter for a verification list that mixes subject headers and verify entries, with an
 * edit mode in which at most one entry is checked. setEditMode stores the given selection, looks
 * up its key in verifyInfos as selectedPosition and starts checkedPosition there. bindVerifyItem
 * draws each entry and disables those blocked by new_type. A click toggles checkedPosition,
 * refreshes the previously checked row and tells the SaveButtonStatusListener whether saving
 * should be enabled. The click handler calls that listener without a null check, so
 * setSaveButtonStatusListener must come before any edit-mode click.
 */
package com.quavatro.cyvozo.user.privilege.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import app.user.profile.avatar.AvatarFrameLoader;
import app.load.more.ListItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UserVerifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public ArrayList<ListItem> items;

    /**
     * Adapter position of the single checked row, or -1 when none is checked.
     */
    public int checkedPosition = -1;
    public boolean editMode;
    public UserModel.VerifyInfo selectedInfo;
    /**
     * Its keys are treated as adapter positions: setEditMode copies a matching key into
     * selectedPosition, which is later compared with click positions.
     */
    public HashMap<Integer, UserModel.VerifyInfo> verifyInfos;
    public SaveButtonStatusListener saveButtonListener;

    /**
     * selectedPosition holds the key of the selection passed to setEditMode, or -1 when none was
     * passed or no id matched. noneSelected is true only when null was passed.
     */
    public int selectedPosition = -1;
    public boolean noneSelected = false;

    public UserVerifyAdapter(Context context, ArrayList<ListItem> items, HashMap<Integer, UserModel.VerifyInfo> verifyInfos) {
        this.context = context;
        this.items = items;
        this.verifyInfos = verifyInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // The type stored in each ListItem chooses the layout in onCreateViewHolder: 0 gives a
        // subject row and 1 a verify row.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof SubjectViewHolder) {
            // The casts rely on subject items carrying a String and verify items carrying a
            // VerifyInfo.
            String subject = (String) items.get(position).getData();
            ((SubjectViewHolder) holder).bindSubject(subject);
        } else if (holder instanceof VerifyViewHolder) {
            UserModel.VerifyInfo verifyInfo = (UserModel.VerifyInfo) items.get(position).getData();
            bindVerifyItem((VerifyViewHolder) holder, verifyInfo, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.rx, parent, false);
                return new SubjectViewHolder(view);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.ry, parent, false);
                return new VerifyViewHolder(view);
            default:
                return null;
        }
    }

    public final void bindVerifyItem(final VerifyViewHolder holder, UserModel.VerifyInfo verifyInfo, final int position) {

        // The position is stored as the tag so the click handler reads the row from the view it
        // was given.
        holder.itemLayout.setTag(position);
        // Cleared first because holders are reused; it is checked again below only when this row
        // is checkedPosition.
        holder.checkBox.setChecked(false);

        holder.expireText.setText(verifyInfo.expire_at_str);

        AvatarFrameLoader.loadAvatarFrame(holder.verifyIcon, verifyInfo.url, 19);

        if (verifyInfo.is_selected) {
            holder.selectedText.setVisibility(View.VISIBLE);
        } else {
            holder.selectedText.setVisibility(View.GONE);
        }

        if (editMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        if (checkedPosition == position) {
            holder.checkBox.setChecked(true);
        }

        // An entry is enabled if its new_type equals the selected info's new_type. Otherwise it is
        // disabled when any verifyInfos value shares its new_type. Example: selected new_type 2
        // and an entry with new_type 3, while verifyInfos holds a type 3 value, gives
        // currentStatus false and statusSwitch false.
        boolean currentStatus = selectedInfo != null && (selectedInfo.new_type == verifyInfo.new_type);
        boolean statusSwitch = true;
        for (Integer id : verifyInfos.keySet()) {
            if (verifyInfo.new_type == verifyInfos.get(id).new_type && !currentStatus) {
                statusSwitch = false;
            }
        }

        holder.checkBox.setEnabled(statusSwitch);
        holder.itemLayout.setEnabled(statusSwitch);

        holder.itemLayout.setOnClickListener(v -> {
            // Clicks outside edit mode do nothing, even on enabled rows.
            if (!editMode) return;

            int pos = (int) v.getTag();
            // Clicking the checked row unchecks it and resets checkedPosition to -1.
            if (checkedPosition == pos) {

                String message = "当前列表处于编辑模式，取消选中: " + pos;

                checkedPosition = -1;
                holder.checkBox.setChecked(false);

                // With noneSelected, unchecking reports enabled true; otherwise both branches
                // report false. Either way the position passed is -1.
                if (noneSelected) {
                    saveButtonListener.onStatusChanged(true, checkedPosition);
                } else {
                    if (pos == selectedPosition) {
                        saveButtonListener.onStatusChanged(false, checkedPosition);
                    } else {
                        saveButtonListener.onStatusChanged(false, checkedPosition);
                    }
                }

            } else {

                String message = "当前列表处于编辑模式，选中: " + pos;

                holder.checkBox.setChecked(true);

                // Rebinding the previously checked row clears its checkbox through the reset in
                // bindVerifyItem. For example, with row 3 checked, a click on row 5 refreshes row
                // 3 before checkedPosition becomes 5.
                if (checkedPosition >= 0) {
                    notifyItemChanged(checkedPosition);
                }

                checkedPosition = pos;

                // With noneSelected, checking reports false. Otherwise it reports true only for
                // the row equal to selectedPosition: with selectedPosition 4, a click on row 4
                // reports true and a click on row 6 reports false.
                if (noneSelected) {
                    saveButtonListener.onStatusChanged(false, pos);
                } else {
                    if (pos == selectedPosition) {
                        saveButtonListener.onStatusChanged(true, pos);
                    } else {
                        saveButtonListener.onStatusChanged(false, pos);
                    }
                }
            }
        });
    }

    /**
     * Matches verifyInfo to a verifyInfos value by id and records that key. If several values
     * share the id, the last one in HashMap iteration order wins. A selection whose id is not
     * found leaves selectedPosition at -1 with noneSelected false. checkedPosition then starts at
     * selectedPosition, and every row is rebound.
     */
    public void setEditMode(boolean editMode, UserModel.VerifyInfo verifyInfo) {
        this.editMode = editMode;
        this.selectedInfo = verifyInfo;

        selectedPosition = -1;
        if (verifyInfo != null) {
            noneSelected = false;
            for (Integer id : verifyInfos.keySet()) {
                if (verifyInfo.id == verifyInfos.get(id).id) {
                    selectedPosition = id;
                }
            }
        } else {
            noneSelected = true;
        }

        checkedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setSaveButtonStatusListener(SaveButtonStatusListener listener) {
        this.saveButtonListener = listener;
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {

        public TextView subjectText;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            subjectText = (TextView) itemView.findViewById(R.id.item_subject_text);
        }

        public void bindSubject(String subject) {
            subjectText.setText(subject);
        }
    }

    public class VerifyViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public CheckBox checkBox;
        public SimpleDraweeView verifyIcon;
        public TextView expireText;
        public TextView selectedText;

        public VerifyViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_verify_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.check_box);
            verifyIcon = (SimpleDraweeView) itemView.findViewById(R.id.verify_icon);
            expireText = (TextView) itemView.findViewById(R.id.txt_expire_at);
            selectedText = (TextView) itemView.findViewById(R.id.txt_selected);
        }
    }

    /**
     * Called on every edit-mode click with whether saving should be enabled and the checked
     * position, which is -1 after an uncheck.
     */
    public interface SaveButtonStatusListener {
        void onStatusChanged(boolean enabled, int position);
    }
}
