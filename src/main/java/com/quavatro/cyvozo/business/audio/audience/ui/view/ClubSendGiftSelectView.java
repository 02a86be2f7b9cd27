/*
 * Panel for choosing who in a club room receives a gift. In host style, showLinks fills a
 * horizontal list of link seats with a select-all toggle; in guest style, updateLink shows one
 * guest's avatar, nickname, follow button and, for managers, an admin entry. ClubRoomManager holds
 * the shared state: its connected flag means everyone is selected, and its stored link seats
 * survive list refreshes. Each selection change is pushed to the ClubLinkPresenter through
 * updateLinkData, so setPresenter(ClubLinkPresenter) must be called before seats are tapped or a
 * guest is shown.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.business.audio.audience.ui.adapter.SendGiftSelectAdapter;
import com.quavatro.cyvozo.business.audio.club.ClubSelectGiftPresenter;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

import app.live.svga.ClubLinkView;
import app.audio.club.link.ClubLinkPresenter;
import app.audio.club.link.ClubRoomManager;
import app.room.util.LiveTypeUtils;
import app.ui.common.AdminHolder;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.ui.common.service.follow.FollowCallbacks;
import app.login.UserSessionManager;
import app.util2.ProfileViewHelper;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ClubSendGiftSelectView extends RelativeLayout implements View.OnClickListener, ClubLinkView, IClubSelectGiftView {
    public RecyclerView giftRecycler;
    public RelativeLayout sendToGuestLayout;
    public SimpleDraweeView guestAvatar;
    public TextView guestContent;
    public View userInfoLayout;
    public RelativeLayout sendToHostLayout;
    public TextView selectAllView;

    /**
     * Created on the first showLinks call with selectListener, then reused for later data.
     */
    public SendGiftSelectAdapter giftAdapter;

    public ClubLinkPresenter presenter;

    /**
     * Set only by updateLink; the follow, relation and user dialog code reads it and returns early
     * while it is null.
     */
    public UserModel guestUser;
    public TextView guestAdmin;
    public TextView followView;

    public ClubSendGiftSelectView(Context context) {
        super(context);
        initViews();
    }

    public ClubSendGiftSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ClubSendGiftSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void showLinks(LiveModel liveModel, List<LiveLinkModel> linkModels) {
        // When select-all is on, per-seat marking is skipped because the whole list is selected
        // below.
        boolean isSelectAll = ClubRoomManager.getInstance().isConnected();
        if (!isSelectAll) {
            // This sets isSelect on the models before the adapter is created or updated, so stored
            // seats appear selected.
            markPreselected(linkModels);
        }

        if (giftAdapter == null) {
            giftAdapter = new SendGiftSelectAdapter(getContext(), liveModel, linkModels, selectListener);
            giftRecycler.setAdapter(giftAdapter);
        } else {
            giftAdapter.updateData(liveModel, linkModels);
        }

        // After the new data is bound, select-all is applied again to every entry and the toggle
        // is shown selected.
        if (isSelectAll) {
            ClubRoomManager.getInstance().setConnected(true);
            if (giftAdapter != null) {
                giftAdapter.selectAll(true);
            }
            selectAllView.setSelected(true);
        }

        // Host style shows the list and hides the guest card; updateLink does the reverse.
        sendToGuestLayout.setVisibility(GONE);
        sendToHostLayout.setVisibility(VISIBLE);
    }

    @Override
    public void updateLink(LiveLinkModel linkModel) {
        // A null model or user leaves the panel as it is.
        if (linkModel != null && linkModel.user != null) {
            guestUser = linkModel.user;
            sendToGuestLayout.setVisibility(VISIBLE);
            sendToHostLayout.setVisibility(GONE);

            // The portrait URL is built at 50 by 50 and loaded without resizing.
            String portrait = ImageUrlUtils.buildSizedUrl(guestUser.getPortrait(), 50, 50);
            FrescoLoader.loadWithoutResize(guestAvatar, portrait, ImageRequest.CacheChoice.DEFAULT);

            guestContent.setText(guestUser.nick);

            // The relation arrives later through relationCallback, which restyles followView.
            UserInfoCtrl.getImpl().getUserRelation(relationCallback, guestUser.id);

            // ClickUtils.isFastClick drops rapid repeat taps before the follow state is toggled.
            followView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickUtils.isFastClick(v)) {
                        return;
                    }

                    toggleFollow();
                }
            });

            // Only managers see the admin entry; tapping it refreshes the room before opening the
            // settings dialog for this guest.
            if(AdminHolder.getAdminManager().isSuperManager() || AdminHolder.getAdminManager().isManager()) {
                guestAdmin.setVisibility(VISIBLE);
                guestAdmin.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.refreshRoom();
                        DMGT.showUserSettingDialog(getContext(), guestUser);
                    }
                });
            }
            else {
                guestAdmin.setVisibility(GONE);
            }

            // The presenter gets a one-seat list with connected false, so the choice is this guest
            // alone.
            ArrayList<LiveLinkModel> list = new ArrayList<>();
            list.add(linkModel);
            presenter.updateLinkData(false, list);
        }
    }

    // ClubSelectGiftPresenter's names for the calls above; the choice still goes to the ClubLinkPresenter
    @Override
    public void setPresenter(ClubSelectGiftPresenter selectPresenter) {
    }

    @Override
    public void notifySelect(LiveLinkModel model) {
        updateLink(model);
    }

    @Override
    public void showHostStyle(LiveModel liveModel, List<LiveLinkModel> modelList) {
        showLinks(liveModel, modelList);
    }

    @Override
    public void detach() {
        // Removes the panel only when its parent is a ViewGroup; a detached panel is left alone.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Updates the guest's relation and follow styling only when dm_error is 0. guestUser is
     * checked again because the result arrives after the request, and a failure leaves the button
     * as it was.
     */
    public FollowCallbacks.FollowCallback relationCallback = new FollowCallbacks.FollowCallback() {
        @Override
        public void onSuccess(UserRelationModel userRelationModel) {
            if (userRelationModel != null && userRelationModel.dm_error == 0) {
                if (guestUser == null) {
                    return;
                }
                guestUser.relation = userRelationModel.relation;
                guestUser.isFollowing = ProfileViewHelper.isFollowingRelation(guestUser.relation);
                ProfileViewHelper.applyRelationStyle(followView, guestUser.relation, guestUser.vip_lv);
            }
        }

        @Override
        public void onFailure(int dm_error, String error_msg) {
        }
    };

    /**
     * Needs a logged-in user and a shown guest. If the guest is already followed, a confirm dialog
     * opens and its positive button calls unfollowUser2. Otherwise the follow request starts at
     * once, followView stays disabled while it runs, and a success marks the guest as followed and
     * restyles the button.
     */
    public final void toggleFollow() {
        if (!UserSessionManager.getInstance().checkLogin(getContext())) {
            return;
        }

        if (guestUser == null) {
            return;
        }

        LiveModel liveModel = RoomManager.ins().getCurrentLive();

        if (guestUser.isFollowing) {
            IkAlertDialog.Builder builder = new IkAlertDialog.Builder(getContext());
            builder.setMessage(
                    "取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?",
                    Gravity.CENTER);
            builder.setCancelable(true);
            builder.setNegativeButton("取消", null);
            // liveModel is captured at tap time and passed through to the unfollow tracking.
            builder.setPositiveButton("确定", (dialog, which) -> unfollowUser2(liveModel, dialog, which));
            builder.show();
        } else {
            UserInfoCtrl.followUser(guestUser, new FollowCallbacks.FollowStatusListener() {
                @Override
                public void onStart() {
                    followView.setEnabled(false);
                }

                @Override
                public void onFollowStatus(boolean isSuccess) {
                    if (isSuccess) {
                        guestUser.isFollowing = true;
                        updateRelation(followView, guestUser.isFollowing);
                    }
                    followView.setEnabled(true);
                }

                @Override
                public void onFail() {
                    ToastUtils.show(AppContext.getString(R.string.kp));
                    followView.setEnabled(true);
                }
            });

            // Tracking is sent only for audio lives; fromSource 1 marks a follow, and a null
            // creator is sent as id 0.
            if(LiveTypeUtils.isAudioLive(liveModel)) {
                final int fromSource = 1;
                LegacyTrackers.sendFollowAction(liveModel.creator != null ? liveModel.creator.id : 0, " ", "" + fromSource, liveModel.id, "radio", "user", "link");
            }
        }
    }

    /**
     * A single-item change first sets connected to false in ClubRoomManager and unselects the
     * toggle, then takes the all-selection path. Example: after one change that leaves seats under
     * keys 3 and 0 chosen, they are listed as key 0 then key 3, stored as link seats and sent with
     * connected false.
     */
    public SendGiftSelectAdapter.SelectionListener selectListener = new SendGiftSelectAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged(SparseArray<LiveLinkModel> selLinkModels) {
            IKLog.d("ClubSendGiftSelectView onItemCheckListener");
            ClubRoomManager.getInstance().setConnected(false);
            selectAllView.setSelected(ClubRoomManager.getInstance().isConnected());
            onAllSelectionChanged(selLinkModels);
        }

        @Override
        public void onAllSelectionChanged(SparseArray<LiveLinkModel> selLinkModels) {
            IKLog.d("ClubSendGiftSelectView onSelectAllListener");
            if (selLinkModels != null && selLinkModels.size() >= 1) {
                ClubRoomManager.getInstance().setLinkSeats(selLinkModels);
                ArrayList<LiveLinkModel> list = new ArrayList<>();
                // keyAt walks the SparseArray in ascending key order, and that order becomes the
                // list order.
                for (int idx = 0, count = selLinkModels.size(); idx < count; idx++) {
                    list.add(selLinkModels.get(selLinkModels.keyAt(idx)));
                }
                presenter.updateLinkData(ClubRoomManager.getInstance().isConnected(), list);
            } else {
                IKLog.d("ClubSendGiftSelectView onSelectAllListener selLinkModels is null");
                presenter.updateLinkData(false, new ArrayList<LiveLinkModel>());
                ClubRoomManager.getInstance().clearLinkSeats();
            }
        }
    };

    /**
     * Called from the confirm dialog's positive button. followView is disabled while the request
     * runs and re-enabled on any outcome, and audio lives are tracked with fromSource 2.
     */
    private void unfollowUser2(LiveModel liveModel, DialogInterface dialog, int which) {
        UserInfoCtrl.getImpl().unfollowUser(guestUser, new FollowCallbacks.FollowStatusListener() {
            @Override
            public void onStart() {
                followView.setEnabled(false);
            }

            @Override
            public void onFollowStatus(boolean isSuccess) {
                if (!isSuccess) {
                    guestUser.isFollowing = false;
                    updateRelation(followView, guestUser.isFollowing);
                }
                followView.setEnabled(true);
            }

            @Override
            public void onFail() {
                ToastUtils.show(AppContext.getString(R.string.aaw));
                followView.setEnabled(true);
            }
        });

        if(LiveTypeUtils.isAudioLive(liveModel)) {
            final int fromSource = 2;
            LegacyTrackers.sendFollowAction(liveModel.creator != null ? liveModel.creator.id : 0, " ", "" + fromSource, liveModel.id, "radio", "user", "link");
        }
    }

    /**
     * inflate with attachToRoot true returns this view, so the root click listener and the plain
     * findViewById for lay_userinfo work on the same tree. The layout manager is set here so the
     * recycler has one before showLinks sets its adapter.
     */
    public void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.d8, this, true);
        view.setOnClickListener(this);
        giftRecycler = view.findViewById(R.id.sent_select);
        sendToGuestLayout = view.findViewById(R.id.send_gift_to_guest);
        guestAvatar = view.findViewById(R.id.avatar_guest);
        guestContent = view.findViewById(R.id.content_guest);
        guestAdmin = view.findViewById(R.id.user_admin);
        followView = view.findViewById(R.id.user_follow);
        userInfoLayout = findViewById(R.id.lay_userinfo);
        userInfoLayout.setOnClickListener(this);
        sendToHostLayout = view.findViewById(R.id.send_gift_to_host);
        selectAllView = view.findViewById(R.id.tv_select_all);
        selectAllView.setOnClickListener(this);

        initLayoutManager();
    }

    public final void initLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        giftRecycler.setLayoutManager(linearLayoutManager);
    }

    /**
     * Sets isSelect to true for each model with a user that ClubRoomManager already holds as a
     * link seat. It never clears a flag, and it does nothing when no seats are stored or the list
     * is empty.
     */
    public final void markPreselected(List<LiveLinkModel> avatars) {
        if (!ClubRoomManager.getInstance().hasLinkSeats() || ListUtils.isEmpty(avatars)) {
            return;
        }

        for (int i = 0, size = avatars.size(); i < size; i++) {
            LiveLinkModel model = avatars.get(i);
            if (model != null && model.user != null && ClubRoomManager.getInstance().hasLinkSeat(model)) {
                model.isSelect = true;
            }
        }
    }

    /**
     * Callers pass guestUser.isFollowing as isAnimation; the relation text is recomputed from the
     * current relation and stored back before the style is applied.
     */
    public final void updateRelation(TextView mUserFollow, boolean isAnimation) {
        if (guestUser == null) {
            return;
        }
        guestUser.relation = ProfileViewHelper.updateRelationText(mUserFollow, guestUser.relation, isAnimation);
        ProfileViewHelper.applyRelationStyle(mUserFollow, guestUser.relation, guestUser.vip_lv);
    }

    @Override
    public void onClick(View v) {
        // Fast repeat taps are dropped; ids other than the two cases, such as the root view's, do
        // nothing.
        if (ClickUtils.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_select_all: {
                // Example: with connected false, a tap flips it to true, selects every adapter
                // entry and marks the toggle selected; a second tap reverses all three.
                ClubRoomManager.getInstance().toggleConnected();
                if (giftAdapter != null) {
                    giftAdapter.selectAll(ClubRoomManager.getInstance().isConnected());
                }
                selectAllView.setSelected(ClubRoomManager.getInstance().isConnected());
                break;
            }
            case R.id.lay_userinfo: {
                if (presenter != null) {
                    // This path allows a missing presenter and still opens the dialog.
                    presenter.refreshRoom();
                }
                showUserInfoDialog();
            }
            default:
                break;
        }
    }

    /**
     * Does nothing without a guest. The current user's own id opens MyRoomUserInfoDialog and any
     * other id opens RoomUserInfoDialog; both require the context to be an Activity because of the
     * cast.
     */
    public final void showUserInfoDialog() {
        if (guestUser == null) {
            return;
        }
        RoomUserInfoBaseDialog userDialog;
        if (guestUser.id == UserSessionManager.getInstance().getUid()) {
            userDialog = new MyRoomUserInfoDialog((Activity) getContext());
        } else {
            userDialog = new RoomUserInfoDialog((Activity) getContext());
        }

        userDialog.bindUser(guestUser, true, null, "");
        userDialog.setActionListener(RoomManager.ins().privateChatListener);
        userDialog.show();
    }

    /**
     * This is the presenter used by updateLink and the selection listener.
     */
    @Override
    public void setPresenter(ClubLinkPresenter presenter) {
        this.presenter = presenter;
    }
}
