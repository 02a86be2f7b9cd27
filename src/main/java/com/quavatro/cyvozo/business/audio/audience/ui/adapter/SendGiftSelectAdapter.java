/*
 * Backs a RecyclerView of seated users from which recipients are picked, keeping each row's
 * isSelect flag in step with the selectedModels map keyed by getKey. The constructor and
 * updateData run the same steps. removeSelfAndHost drops the current user and the owner from the
 * incoming list, and an owner row with slot -1 goes first unless the list already had a slot -1
 * entry. addSortedModels then appends and sorts by dis_slt, and rebuildSelection refills the map
 * from the flags before the listener is told. Clicks reach toggleItemSelection through onClick.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import app.login.UserSessionManager;
import app.base.AppContext;
import modules.base.common.kit.app.utils.ListUtils;
import app.audio.club.link.ClubRoomManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SendGiftSelectAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Display rows; bindPositionLabel labels whatever sits at index 0 as the owner.
     */
    public List<LiveLinkModel> liveLinkModels = new ArrayList();
    /**
     * Selected rows keyed by getKey, so two rows with the same key count once.
     */
    public SparseArray<LiveLinkModel> selectedModels = new SparseArray<>();
    public SelectionListener listener;

    public Context context;
    public RecyclerView recyclerView;
    /**
     * Last row touched by toggleItemSelection or selectAll, starting at 0; it only feeds the
     * bounds check in toggleItemSelection.
     */
    public int lastPosition;
    public LiveModel liveModel;

    public SendGiftSelectAdapter(Context context, LiveModel liveModel, List<LiveLinkModel> liveLinkList,
                                 SelectionListener listener) {
        this.context = context;
        this.liveLinkModels.clear();
        this.liveModel = liveModel;

        // With no link seats, every flag is cleared further down so nothing starts selected. With
        // link seats, the owner row starts selected only if ClubRoomManager reports a seat for it.
        boolean hasLinkSeat = ClubRoomManager.getInstance().hasLinkSeats();
        // Mutates the caller's list; the returned flag reflects the list before removal.
        boolean hasDefaultLinks = removeSelfAndHost(liveLinkList, liveModel);

        if (liveModel != null && !hasDefaultLinks) {
            LiveLinkModel hostLinkModel = createHostLinkModel(liveModel);
            if (hasLinkSeat) {
                if (ClubRoomManager.getInstance().hasLinkSeat(hostLinkModel)) {
                    hostLinkModel.isSelect = true;
                }
            }
            liveLinkModels.add(0, hostLinkModel);
        }

        // The owner row is already inserted, so it is sorted with the rest; its dis_slt of -1
        // keeps it ahead of any row with a non-negative dis_slt.
        addSortedModels(liveLinkList);

        if (!hasLinkSeat) {
            clearSelectedFlags(liveLinkModels);
        }

        // The listener is stored only after the selection is rebuilt, and it is told once about
        // the starting selection.
        rebuildSelection();
        this.listener = listener;

        if (listener != null) {
            this.listener.onSelectionChanged(selectedModels);
        }
    }

    /**
     * An empty list returns early, so no sort runs and the owner row keeps index 0. Sorts
     * ascending by dis_slt: rows at 3, 1 and 2 after an owner row at -1 come out as -1, 1, 2, 3,
     * and rows with equal dis_slt keep their order.
     */
    public final void addSortedModels(List<LiveLinkModel> liveLinkList) {
        if (ListUtils.isEmpty(liveLinkList)) {
            return;
        }

        liveLinkModels.addAll(liveLinkList);
        Collections.sort(liveLinkModels, new Comparator<LiveLinkModel>() {
            public int compare(LiveLinkModel model1, LiveLinkModel model2) {
                return Integer.compare(model1.dis_slt, model2.dis_slt);
            }
        });
    }

    public final void addHostItem(LiveModel liveModel, boolean hasHost) {
        if (liveModel == null || hasHost) {
            return;
        }

        // The owner row is a fresh object, so its selection carries over from the map left by the
        // previous data rather than from a flag.
        LiveLinkModel linkModel = createHostLinkModel(liveModel);
        if (selectedModels.indexOfKey(linkModel.getKey()) >= 0) {
            linkModel.isSelect = true;
        }
        liveLinkModels.add(0, linkModel);
    }

    public int getItemCount() {
        return liveLinkModels.size();
    }

    public final void selectModel(LiveLinkModel liveLinkModel) {
        // Rows without a user never enter the map, even when their flag is set.
        if (liveLinkModel == null || liveLinkModel.user == null) {
            return;
        }
        selectedModels.put(liveLinkModel.getKey(), liveLinkModel);
    }

    // Removes the current user and the room owner from the list; returns whether a host entry (slot -1) was present.
    public final boolean removeSelfAndHost(List<LiveLinkModel> liveLinkList, LiveModel liveModel) {
        boolean hasHostLink = false;
        int currentUserId = UserSessionManager.getInstance().getUid();
        int ownerUserId = 0;
        int selfIndex = -1;
        int ownerIndex = -1;

        if (liveModel != null && liveModel.creator != null) {
            ownerUserId = liveModel.creator.id;
        }

        // Every entry needs a user, since its id is read unconditionally. Only the last index for
        // the current user and the last for the owner are recorded. When the owner is the current
        // user, only the self branch matches.
        for (int i = 0; i < liveLinkList.size(); i++) {
            LiveLinkModel model = liveLinkList.get(i);
            if (model.slot == -1) {
                hasHostLink = true;
            }

            int remoteUserId = model.user.id;
            if (remoteUserId == currentUserId) {
                selfIndex = i;
            } else if (remoteUserId == ownerUserId) {
                ownerIndex = i;
            }
        }

        ArrayList<LiveLinkModel> removeList = new ArrayList();
        if (selfIndex > -1) {
            removeList.add(liveLinkList.get(selfIndex));
        }

        if (ownerIndex > -1) {
            removeList.add(liveLinkList.get(ownerIndex));
        }

        if (!removeList.isEmpty()) {
            liveLinkList.removeAll(removeList);
        }

        return hasHostLink;
    }

    public final void deselectModel(LiveLinkModel linkModel) {
        if (linkModel == null || linkModel.user == null) {
            return;
        }
        selectedModels.delete(linkModel.getKey());
    }

    /**
     * Needs a non-null liveModel. The slot of -1 is what removeSelfAndHost counts as an existing
     * owner row, and the dis_slt of -1 sorts it first.
     */
    public final LiveLinkModel createHostLinkModel(LiveModel liveModel) {
        LiveLinkModel liveLinkModel = new LiveLinkModel();
        liveLinkModel.user = liveModel.creator;
        liveLinkModel.slot = -1;
        liveLinkModel.dis_slt = -1;
        liveLinkModel.link_id = "-1";
        return liveLinkModel;
    }

    public final void clearSelectedFlags(List<LiveLinkModel> liveLinkList) {
        for (int i = 0; i < liveLinkList.size(); i++) {
            LiveLinkModel model = liveLinkList.get(i);
            if (model.isSelect) {
                model.isSelect = false;
            }
        }
    }

    public final boolean isCohostPosition(int dis_slt, int position) {
        // Callers pass dis_slt - 1, so this holds only in mode 2, for the row at adapter position
        // 1 whose dis_slt is 2.
        return liveModel != null && liveModel.mode == 2 && position == 1 && dis_slt == 1;
    }

    public void updateData(LiveModel liveModel, List<LiveLinkModel> liveLinkList) {
        // A null list leaves everything unchanged. Unlike the constructor, this skips the
        // link-seat check and clearSelectedFlags, so selection comes from flags on the new rows
        // plus the carried-over owner selection.
        if (liveLinkList == null) {
            return;
        }

        this.liveModel = liveModel;
        liveLinkModels.clear();
        boolean hasHostLink = removeSelfAndHost(liveLinkList, liveModel);
        addHostItem(liveModel, hasHostLink);
        addSortedModels(liveLinkList);
        rebuildSelection();

        if (this.listener != null) {
            this.listener.onSelectionChanged(selectedModels);
        }

        notifyDataSetChanged();
    }

    public final void toggleItemSelection(int position) {
        if (lastPosition < -1 || position < 0 || lastPosition > liveLinkModels.size() || position > liveLinkModels.size()) {
            return;
        }

        LiveLinkModel liveLinkModel = liveLinkModels.get(position);
        // The user's own row is refused with a toast and nothing changes.
        if (liveLinkModel.isMy()) {
            ToastUtils.show("不能给自己送礼！");
            return;
        }

        // Membership in the map, not the flag, decides which way the row flips.
        if (selectedModels.indexOfKey(liveLinkModel.getKey()) >= 0) {
            liveLinkModel.isSelect = false;
            deselectModel(liveLinkModel);
        } else {
            liveLinkModel.isSelect = true;
            selectModel(liveLinkModel);
        }

        // The listener must be set here; onClick checks that before calling.
        listener.onSelectionChanged(selectedModels);
        notifyItemChanged(position);
        lastPosition = position;
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            LiveLinkModel liveLinkModel = liveLinkModels.get(holder.getAdapterPosition());
            ViewHolder viewHolder = (ViewHolder) holder;
            RelativeLayout.LayoutParams positionParams = (RelativeLayout.LayoutParams)
                    viewHolder.positionText.getLayoutParams();

            // bindPositionLabel sets the text and edits positionParams in place, and the params
            // are assigned back afterwards so the new width is applied.
            bindPositionLabel(position, viewHolder, positionParams, liveLinkModel);
            viewHolder.positionText.setLayoutParams(positionParams);

            if (liveLinkModel.isSelect) {
                viewHolder.checkCircle.setVisibility(View.VISIBLE);
                viewHolder.positionText.setBackgroundResource(R.drawable.kb);
            } else {
                viewHolder.checkCircle.setVisibility(View.GONE);
                viewHolder.positionText.setBackgroundResource(R.drawable.kc);
            }

            String avatarUrl = ImageUrlUtils.buildSizedUrl(liveLinkModel.user.getPortrait(), 50, 50);
            FrescoLoader.loadWithoutResize(viewHolder.avatar, avatarUrl, ImageRequest.CacheChoice.DEFAULT);
        }
    }

    public void onClick(View v) {
        if (listener != null) {
            // recyclerView comes from onAttachedToRecyclerView. A row being removed reports
            // NO_POSITION (-1), which the range check ignores.
            int position = recyclerView.getChildAdapterPosition(v);
            if (position >= 0 && position < liveLinkModels.size()) {
                toggleItemSelection(position);
            }
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.qi, parent, false);
        // The adapter handles clicks for every row and works out the row from the clicked view in
        // onClick.
        itemView.setOnClickListener(this);

        ViewHolder viewHolder = new ViewHolder(itemView);
        viewHolder.checkCircle = itemView.findViewById(R.id.circle);
        viewHolder.avatar = (SimpleDraweeView) itemView.findViewById(R.id.img_avatar);
        viewHolder.positionText = (TextView) itemView.findViewById(R.id.tv_position);
        return viewHolder;
    }

    /**
     * Skips the user's own row and sets the flag and the map together. It reports through
     * onAllSelectionChanged instead of onSelectionChanged, and lastPosition ends at the last row
     * not the user's own.
     */
    public void selectAll(boolean selected) {
        int size = liveLinkModels.size();
        for (int i = 0; i < size; i++) {
            LiveLinkModel liveLinkModel = liveLinkModels.get(i);
            if (!liveLinkModel.isMy()) {
                liveLinkModel.isSelect = selected;
                if (selected) {
                    selectModel(liveLinkModel);
                } else {
                    deselectModel(liveLinkModel);
                }
                lastPosition = i;
            }
        }

        notifyDataSetChanged();
        if (listener != null) {
            listener.onAllSelectionChanged(selectedModels);
        }
    }

    /**
     * After any load the flags decide the selection: the map is emptied and refilled from them.
     */
    public final void rebuildSelection() {
        selectedModels.clear();
        int size = liveLinkModels.size();
        for (int i = 0; i < size; i++) {
            LiveLinkModel linkModel = liveLinkModels.get(i);
            if (linkModel.isSelect) {
                selectModel(linkModel);
            }
        }
    }

    // Item 0 is the room owner; in mode 2 the first seat after it is labelled as the host.
    public final void bindPositionLabel(int adapterPosition, ViewHolder viewHolder,
                                        RelativeLayout.LayoutParams positionParams, LiveLinkModel liveLinkModel) {
        // With no liveModel, a recycled row keeps its previous label and width.
        if (liveModel == null) {
            return;
        }

        // Outside mode 2, seats show dis_slt - 1 (dis_slt 3 shows 2). In mode 2 they show dis_slt
        // - 2 (dis_slt 4 shows 2), because the row at position 1 with dis_slt 2 is labelled as
        // host instead. Owner and host labels get 24 dp, numbers 12 dp.
        if (liveModel.mode != 2) {
            if (adapterPosition == 0) {
                viewHolder.positionText.setText("房主");
                positionParams.width = DensityUtils.dipToPx(AppContext.getContext(), 24.0F);
            } else {
                viewHolder.positionText.setText(String.valueOf(liveLinkModel.dis_slt - 1));
                positionParams.width = DensityUtils.dipToPx(AppContext.getContext(), 12.0F);
            }
            return;
        }

        if (adapterPosition == 0) {
            viewHolder.positionText.setText("房主");
            positionParams.width = DensityUtils.dipToPx(AppContext.getContext(), 24.0F);
        } else if (isCohostPosition(liveLinkModel.dis_slt - 1, adapterPosition)) {
            viewHolder.positionText.setText("主持");
            positionParams.width = DensityUtils.dipToPx(AppContext.getContext(), 24.0F);
        } else {
            viewHolder.positionText.setText(String.valueOf(liveLinkModel.dis_slt - 2));
            positionParams.width = DensityUtils.dipToPx(AppContext.getContext(), 12.0F);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View checkCircle;
        public SimpleDraweeView avatar;
        public TextView positionText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * onSelectionChanged follows construction, updateData and single toggles;
     * onAllSelectionChanged follows selectAll. Both receive the adapter's own map object.
     */
    public interface SelectionListener {
        void onAllSelectionChanged(SparseArray<LiveLinkModel> selectedModels);

        void onSelectionChanged(SparseArray<LiveLinkModel> selectedModels);
    }
}
