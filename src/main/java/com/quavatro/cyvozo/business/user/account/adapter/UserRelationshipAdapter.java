/*
 * A RecyclerView adapter that lists the users of one relationship list: friends, fans or follows,
 * chosen by relationType. Each row shows the avatar with head frames, nickname, gender badge,
 * level and friend tags, display id, follow button, live entry and accompany value. The rows live
 * in the base class's dataList. setUsers replaces it, and addUser, appendUsers and clear edit it
 * in place with matching change notifications. The view holder handles clicks: follow marks the
 * entry mutual and reports it to the OnItemClickListener, the row opens the user's home page, and
 * the live badge enters the user's room. Attach, detach and recycle events are forwarded to the
 * avatar view so it resumes, pauses or releases.
 */
package com.quavatro.cyvozo.business.user.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import app.util2.DensityUtils;
import app.base.AppContext;
import app.util2.ProfileViewHelper;
import app.fresco.util.FrescoLoader;

import java.util.List;

public class UserRelationshipAdapter extends BaseRecyclerAdapter<UserRelationshipEntity.User> {

    public Context context;
    /**
     * Holds "friend_type", "fans_type" or "follow_type". It must not be null, because bindData
     * switches on it and onClick calls equals on it.
     */
    public String relationType;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        void onItemClick(UserRelationshipEntity.User user, int position);
    }

    public UserRelationshipAdapter(Context ctx, String relationType){
        super(ctx);
        this.context = ctx;
        this.relationType = relationType;

    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ui, parent, false);
        return new UserRelationshipViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecycleViewHolder baseHolder, int position) {
        List<UserRelationshipEntity.User> data = getDataList();
        // Skips positions outside the list. With 3 entries, position 3 returns here.
        if(data == null || data.size() == 0 || position > data.size() - 1) return;

        UserRelationshipEntity.User user = data.get(position);
        // Null entries are skipped, so a reused holder keeps whatever it showed before.
        if(user == null) return;
        baseHolder.bindData(user, position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setUsers(List<UserRelationshipEntity.User> users){
        // Replaces the whole list and redraws everything.
        setDataList(users);
        notifyDataSetChanged();
    }

    public List<UserRelationshipEntity.User> getUsers(){
        return getDataList();
    }

    public void addUser(UserRelationshipEntity.User user, int index){
        // The index must be from 0 to the current size, as List.add requires. Only that single row
        // is announced.
        dataList.add(index, user);
        notifyItemInserted(index);
    }

    public void appendUsers(List<UserRelationshipEntity.User> users){
        // Reads the size before adding, so the notified range covers just the new rows: 10
        // existing plus 5 new gives positions 10 to 14.
        int start = dataList.size();
        dataList.addAll(users);
        notifyItemRangeInserted(start, users.size());
    }

    public void clear(){
        dataList.clear();
        notifyDataSetChanged();
    }

    public class UserRelationshipViewHolder extends BaseRecycleViewHolder<UserRelationshipEntity.User> implements View.OnClickListener {
        /**
         * The position given at bind time. onClick reads getAdapterPosition instead.
         */
        public int position;
        public UserHeadView headView;
        public SimpleDraweeView liveEntryView;
        public FlowLayout tagLayout;
        public RelativeLayout rootLayout;
        public TextView nickView;
        public ImageView genderView;
        public TextView tipView;
        public Button followButton;
        public LinearLayout accompanyLayout;
        public TextView accompanyValueView;
        public UserRelationshipEntity.User item;

        public UserRelationshipViewHolder(View view){
            super(view);
            headView = (UserHeadView) findView(R.id.user_portrait);
            nickView = (TextView) view.findViewById(R.id.tv_username);
            genderView = (ImageView) view.findViewById(R.id.img_gender);
            tipView = (TextView) findView(R.id.txt_tip);

            followButton = (Button) findView(R.id.btn_follow);
            followButton.setOnClickListener(this);

            liveEntryView = (SimpleDraweeView) findView(R.id.user_relationship_item_live);
            liveEntryView.setOnClickListener(this);

            rootLayout = (RelativeLayout) findView(R.id.root);
            rootLayout.setOnClickListener(this);

            tagLayout = (FlowLayout) findView(R.id.flowlayout);
            tagLayout.setHorizontalSpacing(DensityUtils.dpToPx(getContext(), 5));
            // Keeps the tag row to a single line.
            tagLayout.setLineLimit(1, null);
            accompanyLayout = (LinearLayout) findView(R.id.layout_accompany);

            accompanyValueView = (TextView) findView(R.id.txt_accompany_value);
        }

        public final boolean isMutualNotFriend(){
            // Decides whether bindData adds the friend tag for a mutual relation outside the
            // friend list.
            return "mutual".equals(item.relation) && UserRelationshipAdapter.this.relationType != "friend_type";
        }

        @Override
        public void bindData(UserRelationshipEntity.User user, int position) {
            // Both the entry and its nested user are needed, because every field below is read
            // from item.user.
            if(user == null || user.user == null) return;
            item = user;
            this.position = position;

            // With an empty portrait the head view is not set again and keeps its previous
            // content.
            if(!TextUtils.isEmpty(item.user.getPortrait())) {
                // The animated frame is left out when the switch config hides SVGA effects.
                String dynamicUrl = SwitchConfigManager.INSTANCE.isSvgaHideNotice() ? null : item.user.head_frame_dy_url;
                headView.setData(item.user.getPortrait(), item.user.head_frame_url,dynamicUrl
                ,item.user.headFramePluginUrl);
            }
            if(!TextUtils.isEmpty(item.user.nick)) {
                nickView.setText(item.user.nick);
                // Users with a VIP level above zero get a different nickname colour.
                nickView.setTextColor(ContextCompat.getColor(UserRelationshipAdapter.this.context,
                        item.user.vip_lv > 0 ? R.color.y_ : R.color.bm));
            }

            ProfileViewHelper.setGenderBadge(genderView, item.user.gender);

            // Clears the tags left from the holder's previous row before adding this row's tags. A
            // failure here is only logged.
            try {
                tagLayout.removeAllViews();
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }

            ProfileViewHelper.addRankIcon(tagLayout, item.user.level, item.user.gender);
            if (isMutualNotFriend()) {
                tagLayout.addView(ProfileViewHelper.createFriendTag(getContext()));
            }

            // Shows good_id when one is present. Otherwise the numeric id is turned into text by
            // string concatenation.
            String id = "";
            if (TextUtils.isEmpty(item.user.good_id)) {
                id += item.user.id;
            } else {
                id = item.user.good_id;
            }
            tipView.setText(AppContext.getString(R.string.ad8) + id);

            // The follow button appears only in the fans list, and only for fans who are not yet
            // mutual. An unknown type leaves its visibility as it was.
            switch(UserRelationshipAdapter.this.relationType){
                case "friend_type":{
                    followButton.setVisibility(View.GONE);
                    break;
                }
                case "fans_type":{
                    followButton.setVisibility("mutual".equals(item.relation) ? View.GONE : View.VISIBLE);
                    break;
                }
                case "follow_type":{
                    followButton.setVisibility(View.GONE);
                    break;
                }
                default:{
                    break;
                }
            }

            // The live entry is hidden in the fans list even when the user is live. Elsewhere it
            // appears only when liveInfo is present.
            if (null != item.liveInfo && !"fans_type".equals(UserRelationshipAdapter.this.relationType)) {
                liveEntryView.setVisibility(View.VISIBLE);
                FrescoLoader.loadResourceId(liveEntryView, R.drawable.uk, true);
            } else {
                liveEntryView.setVisibility(View.GONE);
            }

            // The accompany value appears only for mutual relations with a positive value.
            if ("mutual".equals(item.relation) && item.pattern_value > 0) {
                accompanyLayout.setVisibility(View.VISIBLE);
                accompanyValueView.setText("" + item.pattern_value);
            } else {
                accompanyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Forwarded by onViewDetachedFromWindow.
         */
        public void onDetach(){
            if (headView != null) {
                headView.pause2();
            }
        }

        /**
         * Forwarded by onViewRecycled.
         */
        public void onRecycle(){
            if (headView != null) {
                headView.recycle2();
            }
        }

        /**
         * Forwarded by onViewAttachedToWindow.
         */
        public void onAttach() {
            if (headView != null) {
                headView.resume2();
            }
        }

        @Override
        public void onClick(View v) {
            if(item == null) return;


            switch (v.getId()){
                case R.id.btn_follow:{
                    // Marks the entry mutual before reporting it, so a later bind hides the follow
                    // button in the fans list and shows the mutual-only parts.
                    item.relation = "mutual";
                    if(itemClickListener != null){
                        // getAdapterPosition gives the current position, which can be
                        // RecyclerView.NO_POSITION while an update is pending.
                        itemClickListener.onItemClick(item, getAdapterPosition());
                    }
                    break;
                }
                case R.id.root: {
                    // The source code passed is "3" for the friend list and "4" for the others.
                    if (item.user != null)
                        DMGT.openUserHomeFrom(getContext(), item.user.id,
                                UserRelationshipAdapter.this.relationType.equals("friend_type") ? "3" : "4");
                    break;
                }
                case R.id.user_relationship_item_live:{
                    if(item.user == null) break;
                    // This badge is visible only when liveInfo is present. The entry source is
                    // friend for the friend list and follow for the others.
                    DMGT.gotoRoomAtIndex(v.getContext(), item.liveInfo,
                            UserRelationshipAdapter.this.relationType.equals("friend_type") ?
                                    FromEntityConfig.instance.getFriend() : FromEntityConfig.instance.getFollow(), item.user.id);
                    break;
                }
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The base holder type is generic, so only holders of this adapter's own type are
        // forwarded.
        if (holder instanceof UserRelationshipViewHolder) {
            ((UserRelationshipViewHolder) holder).onAttach();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseRecycleViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof UserRelationshipViewHolder) {
            ((UserRelationshipViewHolder) holder).onDetach();
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseRecycleViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof UserRelationshipViewHolder) {
            ((UserRelationshipViewHolder) holder).onRecycle();
        }
    }
}
