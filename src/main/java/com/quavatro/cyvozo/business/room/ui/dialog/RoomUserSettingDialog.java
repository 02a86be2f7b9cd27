/*
 * Builds a bottom-sheet menu of moderation actions for one target user in the current live room,
 * choosing which panel and buttons appear from the viewer's role. The constructor reads the live
 * and its creator from RoomManager, picks the creator panel or the manager panel through
 * AdminHolder's admin manager, fetches the room's forbid list to flag the target, and subscribes
 * to activity-scoped view models for the order switch, the bill check and VIP state. Clicks go
 * through onClick, which refreshes live and creator and hands off to the action methods; most
 * actions start a message, a request or a follow-up dialog and then dismiss the sheet. Observers
 * registered on the activity are removed in onDetachedFromWindow.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.main.order.model.OrderUserInfoModel;
import com.quavatro.cyvozo.business.main.order.ui.RoomOrderEditDialog;
import com.quavatro.cyvozo.business.audio.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.viewmodel.RoomUserSettingViewModel;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import app.room.model.RangeHolder;
import app.ui.common.AdminHolder;
import app.login.UserSessionManager;
import app.ui.dialog.DialogHelper;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.DialogUtils;
import app.track.order.OrderTrackKt;
import app.init2.RoomVipTracker;
import app.room.connection.RoomMessageSender;
import app.user.following.manager.FollowingRepository;
import club.prinono.send.ClubLinkSender;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.shareaction.ShareActionHandler;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import de.greenrobot.event.EventBus;

/**
 * The creator panel and the manager panel are alternative layouts; most buttons exist once in
 * each, and each click id is handled by the same branch of onClick whichever panel it belongs to.
 */
public class RoomUserSettingDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {
    public Context context;
    public UserModel user = null;
    public boolean blackListMode = false;
    public UserModel creator = null;
    public LiveModel live = null;
    public TextView setManageText;
    public TextView setSuperManageText;
    public TextView blackListText;
    public TextView blackKickPersonText;
    public TextView blackKickPersonRoomText;
    public TextView reportOrFbChatText;
    public TextView manageListText;
    public TextView holdMicText;
    public TextView holdMicAdminText;
    public TextView orderText;
    public TextView orderAdminText;
    public TextView cancelText;
    public TextView fbChatManagerText;
    public TextView setRoomVipText;
    public View layBlackKickPersonRoom;
    public View creatorOpContainer;
    public View managerOpContainer;
    public View setManagerView;
    public View setSuperManageView;
    public View forbiddenChatView;
    public View kickPersonView;
    public View orderDivideView;
    public View orderDivideAdminView;
    /**
     * Seat index of the target from ClubRoomManager; a value from 0 to 8 means the target is on
     * the mic, and -1 (the initial value) means not.
     */
    public int micStatus = -1;
    /**
     * Set to true only by the forbid-list callback and never reset, so it decides which
     * forbid-chat action a click on either forbid text runs.
     */
    public boolean isForbidden = false;
    public RoomVipViewModel vipViewModel;

    public RoomUserSettingViewModel settingViewModel;

    public RoomUserSettingDialog(Context context, UserModel user) {
        this(context, user, false);
    }

    /**
     * black selects blackListMode, which changes the blacklist button's text and colour here and
     * which request forbidChat sends.
     */
    public RoomUserSettingDialog(Context context, UserModel user, boolean black) {
        // Every view field is read below, so the views must already be bound when super(context)
        // returns.
        super(context);
        this.context = context;
        this.user = user;
        this.blackListMode = black;

        this.live = RoomManager.ins().currentLive;
        if (live != null) {
            this.creator = live.creator;
        }

        // The viewer is the room creator: the creator panel is shown with its full set of buttons,
        // and texts switch to their alternate strings when the target is already an admin or
        // muted.
        if (this.creator != null && this.creator.id == UserSessionManager.getInstance().getUid()) {
            reportOrFbChatText.setText(AppContext.getString(R.string.a1o));
            if (AdminHolder.getAdminManager().isAdmin(this.user.id)) {
                setManageText.setText(AppContext.getString(R.string.a1n));
            }

            if (AdminHolder.getAdminManager().isMuted(this.user.id)) {
                setSuperManageText.setText(AppContext.getString(R.string.a1l));
            }

            managerOpContainer.setVisibility(View.GONE);
            creatorOpContainer.setVisibility(View.VISIBLE);
            if (black) {
                blackListText.setText(R.string.dh);
                blackListText.setTextColor(getContext().getResources().getColor(R.color.mk));
            }
        } else if (AdminHolder.getAdminManager().isSilenced()) {
            if (AdminHolder.getAdminManager().isAdmin(this.user.id)) {
                setManageText.setText(AppContext.getString(R.string.a1n));
            }
            if (this.creator == null || this.creator.id == user.id) {
                setManageText.setVisibility(View.GONE);
                setManagerView.setVisibility(View.GONE);
            }
            managerOpContainer.setVisibility(View.GONE);
            creatorOpContainer.setVisibility(View.VISIBLE);

            blackListText.setVisibility(View.GONE);
            forbiddenChatView.setVisibility(View.GONE);
            reportOrFbChatText.setBackground(ContextCompat.getDrawable(context, R.drawable.eh));

            setSuperManageText.setVisibility(View.GONE);
            setSuperManageView.setVisibility(View.GONE);

        } else if (AdminHolder.getAdminManager().isAdminListLoaded()) {
            managerOpContainer.setVisibility(View.VISIBLE);
            creatorOpContainer.setVisibility(View.GONE);
        }

        // The kick button is shown in whichever panel is visible, so this must run after the panel
        // choice above. Example: a manager-panel viewer with admin permission gets the room
        // variant and its container.
        if (AdminHolder.getAdminManager().hasAdminPermission()) {
            if (creatorOpContainer.getVisibility() == View.VISIBLE) {
                blackKickPersonText.setVisibility(View.VISIBLE);
            } else {
                blackKickPersonRoomText.setVisibility(View.VISIBLE);
                layBlackKickPersonRoom.setVisibility(View.VISIBLE);
            }
        }
        // A silenced viewer looking at the creator loses the report or forbid text; the kick text
        // takes over its background and its divider is hidden.
        if (AdminHolder.getAdminManager().isSilenced()) {
            if (this.creator != null && this.creator.id == this.user.id) {
                reportOrFbChatText.setVisibility(View.GONE);
                blackKickPersonText.setBackground(ContextCompat.getDrawable(context, R.drawable.eh));
                kickPersonView.setVisibility(View.GONE);
            }
        }

        // The same rule for the manager panel: the creator cannot be forbidden or kicked from it,
        // so those rows are hidden and the kick text's background is restyled.
        if (AdminHolder.getAdminManager().isAdminListLoaded()) {
            if (this.creator != null && this.creator.id == this.user.id) {
                fbChatManagerText.setVisibility(View.GONE);
                layBlackKickPersonRoom.setVisibility(View.GONE);
                blackKickPersonRoomText.setBackground(ContextCompat.getDrawable(context, R.drawable.eh));
            }
        }

        //房主和管理 都可以抱下连麦 所以需一起检查
        micStatus = ClubRoomManager.getInstance().getLinkIndex(this.user.id);
        // Both panels get the same label because either may be the visible one. Example:
        // getLinkIndex returns 3, so a1r is used; it returns -1, so a1s stays.
        int strId = R.string.a1s;
        if (micStatus > -1 && micStatus <= 8) {
            strId = R.string.a1r;//抱下麦
        }
        holdMicText.setText(AppContext.getString(strId));
        holdMicAdminText.setText(AppContext.getString(strId));
        // Asynchronous; the texts set in the constructor may change after the sheet is shown when
        // this response arrives.
        LiveNetManager.getForbidList(live.id, new HttpCallback<ApiResult<ForbidListEntity>>() {
            @Override
            public void onSuccess(ApiResult<ForbidListEntity> model) {
                if (model == null || model.getData() == null) {
                    return;
                }
                Integer[] uids = model.getData().forbid_uids;
                // An empty or missing list leaves isForbidden false and the texts as set above.
                if (null == uids || uids.length < 1 || getTargetUser(RoomUserSettingDialog.this) == null) {
                    return;
                }
                // Every matching uid is applied, so duplicates only repeat the same updates; a
                // match sets isForbidden and relabels both forbid texts, since either panel may be
                // visible.
                for (Integer uid : uids) {
                    if (uid == getTargetUser(RoomUserSettingDialog.this).id) {
                        setUserForbidden(RoomUserSettingDialog.this, true);
                        getReportOrFbChatText(RoomUserSettingDialog.this).setText(AppContext.getString(R.string.a1m));
                        getFbChatManagerText(RoomUserSettingDialog.this).setText(AppContext.getString(R.string.a1m));
                    }
                }
            }

            @Override
            public void onFail(int err_code, String err_msg) {
                IKLog.d("forbidList fail code:" + err_code + " msg:" + err_msg);
            }
        }).subscribe(new DefaultSubscriber<>("forbidList"));
        // 房主操作区可见时拉取用户贵宾信息
        if (creatorOpContainer.getVisibility() == View.VISIBLE) {
            // VIP state is only fetched when the creator panel is visible, because the VIP button
            // belongs to that panel; otherwise vipViewModel stays null.
            initVipViewModel();
        }
        // The cast throws unless context is a FragmentActivity, and the view model is scoped to
        // that activity, so it can outlive this dialog and is shared with other users of the same
        // activity.
        settingViewModel = new ViewModelProvider(((FragmentActivity) this.context)).get(RoomUserSettingViewModel.class);
        // The order switch controls whether the order buttons appear; the bill check answers a
        // click on an order button through onOrderConfirmed.
        settingViewModel.getOrderSwitch().observe(((FragmentActivity) this.context), this::updateMicButtons);
        settingViewModel.getCanGenerateBill().observe(((FragmentActivity) this.context), this::onOrderConfirmed);
        // The room id is passed only when the current live's mode is 1.
        if (RoomManager.ins().currentLive.mode == 1) {
            settingViewModel.updateRoomId(ClubRoomManager.getInstance().getRoomId());
        }

    }


    /**
     * Only the order buttons of the visible panel are shown, and the matching hold-mic text gets
     * background ek so it sits beside them. When the switch is false, or neither panel is visible,
     * all four order views become INVISIBLE, which keeps their space in the layout.
     */
    private void updateMicButtons(Boolean aBoolean) {
        if (aBoolean && this.creatorOpContainer.getVisibility() == View.VISIBLE) {
            orderText.setVisibility(View.VISIBLE);
            orderDivideView.setVisibility(View.VISIBLE);
            holdMicText.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.ek));
        } else if (aBoolean && this.managerOpContainer.getVisibility() == View.VISIBLE) {
            orderAdminText.setVisibility(View.VISIBLE);
            orderDivideAdminView.setVisibility(View.VISIBLE);
            holdMicAdminText.setBackground(ContextCompat.getDrawable(AppContext.getAppContext(), R.drawable.ek));
        } else {
            orderText.setVisibility(View.INVISIBLE);
            orderAdminText.setVisibility(View.INVISIBLE);
            orderDivideView.setVisibility(View.INVISIBLE);
            orderDivideAdminView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called when the bill check answers. A false answer shows a toast and returns without
     * dismissing, so the sheet stays open; a true answer opens the order edit dialog for the
     * target with zeroed amounts and records the click against the club room id, then dismisses.
     */
    private void onOrderConfirmed(Boolean canGenerateBill) {
        if (!canGenerateBill) {
            ToastUtils.showToast(R.string.wh);
            return;
        } else {
            if (context instanceof FragmentActivity && user != null) {
                RoomOrderEditDialog.launcher
                        .show(((FragmentActivity) context).getSupportFragmentManager(), new OrderUserInfoModel(user.id, user.nick, user.portrait, 0, 0, null), null);
                OrderTrackKt.trackLiveUserOrderClick(ClubRoomManager.getInstance().getRoomId());
            }
        }
        dismiss();
    }

    /**
     * The chosen text doubles as the VIP state: the VIP click handler compares the shown text with
     * a1u to decide between cancelling and configuring. A null model or level 0 gives a1v.
     */
    private void updateVipText(UserRoomVipModel model) {
        IKLog.d("RoomVipTag", "getVipUserInfoData() observe update");
        if (model != null && model.getVipLevel() > 0) {
            setRoomVipText.setText(AppContext.getString(R.string.a1u));
        } else {
            setRoomVipText.setText(AppContext.getString(R.string.a1v));
        }
    }

    /**
     * Static accessors let the anonymous callbacks and listeners reach this dialog's fields
     * through RoomUserSettingDialog.this.
     */
    public static UserModel getTargetUser(RoomUserSettingDialog roomUserSettingDialog) {
        return roomUserSettingDialog.user;
    }

    /**
     * Returns the value it stores, so callers can use the result as the new flag.
     */
    public static boolean setUserForbidden(RoomUserSettingDialog roomUserSettingDialog, boolean isForbidden) {
        roomUserSettingDialog.isForbidden = isForbidden;
        return isForbidden;
    }

    public static TextView getReportOrFbChatText(RoomUserSettingDialog roomUserSettingDialog) {
        return roomUserSettingDialog.reportOrFbChatText;
    }

    public static TextView getFbChatManagerText(RoomUserSettingDialog roomUserSettingDialog) {
        return roomUserSettingDialog.fbChatManagerText;
    }

    public static RoomVipViewModel getVipViewModel(RoomUserSettingDialog roomUserSettingDialog) {
        return roomUserSettingDialog.vipViewModel;
    }

    public static int getMicStatus(RoomUserSettingDialog roomUserSettingDialog) {
        return roomUserSettingDialog.micStatus;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fz;
    }

    /**
     * Binds the views of both panels and routes their clicks to onClick. Order buttons and
     * dividers start INVISIBLE so they only appear once the order switch reports true.
     */
    @Override
    public void initViews() {
        creatorOpContainer = findViewById(R.id.creator_op_container);
        reportOrFbChatText = findViewById(R.id.txt_reportorfbchat);
        reportOrFbChatText.setOnClickListener(this);
        manageListText = findViewById(R.id.txt_managelist);
        manageListText.setOnClickListener(this);
        setManageText = findViewById(R.id.txt_setmanage);
        setManageText.setOnClickListener(this);
        setSuperManageText = findViewById(R.id.txt_set_super_manage);
        setSuperManageText.setOnClickListener(this);
        blackListText = findViewById(R.id.txt_black_list);
        blackListText.setOnClickListener(this);
        blackKickPersonText = findViewById(R.id.txt_black_kick_person);
        blackKickPersonText.setOnClickListener(this);
        layBlackKickPersonRoom = findViewById(R.id.lay_black_kick_person_room);
        holdMicText = findViewById(R.id.txt_holdMic);
        holdMicText.setOnClickListener(this);
        forbiddenChatView = findViewById(R.id.view_forbidden_chat);
        setManagerView = findViewById(R.id.view_set_manager);
        setSuperManageView = findViewById(R.id.view_set_super_manage);
        kickPersonView = findViewById(R.id.view_kick_person);
        setRoomVipText = findViewById(R.id.txt_set_room_vip);
        setRoomVipText.setOnClickListener(this);
        orderText = findViewById(R.id.txt_order);
        orderText.setOnClickListener(this);
        orderDivideView = findViewById(R.id.view_order_divide);

        managerOpContainer = findViewById(R.id.manager_op_container);
        holdMicAdminText = findViewById(R.id.txt_holdMic_admin);
        holdMicAdminText.setOnClickListener(this);
        findViewById(R.id.lay_holdMic_admin);
        blackKickPersonRoomText = findViewById(R.id.txt_black_kick_person_room);
        blackKickPersonRoomText.setOnClickListener(this);
        fbChatManagerText = findViewById(R.id.txt_fbchat_4_manager);
        fbChatManagerText.setOnClickListener(this);
        orderAdminText = findViewById(R.id.txt_order_admin);
        orderAdminText.setOnClickListener(this);
        orderDivideAdminView = findViewById(R.id.view_order_divide_admin);


        cancelText = findViewById(R.id.btn_cancel);
        cancelText.setOnClickListener(this);

        orderText.setVisibility(View.INVISIBLE);
        orderAdminText.setVisibility(View.INVISIBLE);
        orderDivideView.setVisibility(View.INVISIBLE);
        orderDivideAdminView.setVisibility(View.INVISIBLE);
    }

    /**
     * Opens the admin list only for the creator or a silenced viewer; any other viewer just sees
     * the sheet close.
     */
    public final void showAdminList(UserModel creator) {
        if ((creator != null && creator.id == UserSessionManager.getInstance().getUid())
                || AdminHolder.getAdminManager().isSilenced()
        ) {
            AdminListDialog adminListDialog = new AdminListDialog(this.context);
            adminListDialog.show();
        }
        dismiss();
    }

    /**
     * The confirm dialog is shown first and this sheet is dismissed right away, so the
     * confirmation outlives the sheet. On confirm, the live and target are checked again before
     * the lock message is sent with the target id, live id and the viewer's own uid.
     */
    public final void showKickConfirm() {
        InkeDialogTwoButton dialog = InkeDialogTwoButton.create(getContext());
        dialog.setContentText(AppContext.getString(R.string.p7));
        dialog.setCancelText(AppContext.getString(R.string.m_));
        dialog.setConfirmText(AppContext.getString(R.string.hq));
        dialog.hideTitle();
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.TwoButtonListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                if (RoomManager.ins().currentLive != null && getTargetUser(RoomUserSettingDialog.this) != null) {
                    RoomMessageSender.sendLockUser(getTargetUser(RoomUserSettingDialog.this).id, RoomManager.ins().currentLive.id, UserSessionManager.getInstance().getUid());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
        dismiss();
    }

    /**
     * In blacklist mode this sends the feed request with unforbidCallback; otherwise it sends the
     * share request with forbidCallback, the live id (null when there is no live) and the tag
     * "1284". The sheet closes before either callback runs.
     */
    public final void forbidChat(LiveModel live) {
        if (blackListMode) {
            ShareActionHandler handler = ServiceLocator.get(ShareActionHandler.class);
            handler.sendFeed(getContext(), user.id, unforbidCallback);
        } else {
            ShareActionHandler handler = ServiceLocator.get(ShareActionHandler.class);
            handler.sendShare(getContext(), user.id, live == null ? null : live.id, forbidCallback, "1284");
        }
        dismiss();
    }

    /**
     * Runs without a confirmation dialog and sends the message for the target right away.
     */
    public final void cancelForbidChat() {
        RoomMessageSender.sendDcToUser(user.id);
        dismiss();
    }

    /**
     * The confirm message for the target is sent only from the right button; the sheet itself is
     * dismissed at once whichever button is pressed.
     */
    public final void showRemoveFbChatDialog() {
        DialogHelper
                .showAlert(context, context.getString(R.string.mo), context.getString(R.string.kt), context.getResources().getString(R.string.m_), context.getResources().getString(R.string.hq), new InkeAlertDialog.OnAlertButtonClickListener() {
                    @Override
                    public void onRightClick(InkeAlertDialog dialog) {
                        RoomMessageSender.sendCfToUser(user.id);
                        dialog.dismiss();
                    }

                    @Override
                    public void onLeftClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });

        dismiss();
    }

    /**
     * When the target is the viewer themself the message names the host instead of a nickname. On
     * confirm, the seat command carries the target id, the club room's elapsed time and the seat
     * index stored in micStatus, and only then is the sheet dismissed.
     */
    public final void showDisconnectMicDialog() {
        DialogHelper.showTwoButtonDialogTexts(
                getContext(),
                AppContext.getString(R.string.by),
                "您将挂断与".concat(UserSessionManager.getInstance().getUid() == this.user.id ? "主播" : this.user.nick).concat("的连麦"),
                AppContext.getString(R.string.bv),
                AppContext.getString(R.string.bw),
                new InkeDialogTwoButton.TwoButtonListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                        new ClubLinkSender().sendSeatCommand(getTargetUser(RoomUserSettingDialog.this).id, ClubRoomManager.getInstance()
                                .getElapsedTime(), getMicStatus(RoomUserSettingDialog.this));
                        dismiss();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // live and creator are read again on each click, so actions use the room current at click
        // time rather than at construction.
        live = RoomManager.ins().currentLive;
        if (live != null) {
            creator = live.creator;
        }
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.txt_black_kick_person:
            case R.id.txt_black_kick_person_room:
                showKickConfirm();
                break;
            case R.id.txt_black_list:
                forbidChat(live);
                break;
            case R.id.txt_fbchat_4_manager:
            case R.id.txt_reportorfbchat:
                // isForbidden only becomes true once the forbid-list response has matched the
                // target, so clicks made before it arrives take the confirmation path.
                if (isForbidden) {
                    //解除禁言
                    cancelForbidChat();
                } else {
                    showRemoveFbChatDialog();
                }
                break;
            case R.id.txt_holdMic:
            case R.id.txt_holdMic_admin:
                onHoldMicClick();
                break;
            case R.id.txt_managelist:
                showAdminList(creator);
                break;
            case R.id.txt_order:
            case R.id.txt_order_admin:
                // The result arrives asynchronously through the bill-check observer, which opens
                // the order dialog or shows a toast; the sheet is not dismissed here.
                settingViewModel.checkCanGenerateBill();
                break;
            case R.id.txt_set_room_vip:
                // If any check fails nothing happens and the sheet stays open.
                if (user != null && setRoomVipText != null && context instanceof FragmentActivity) {
                    // 当没有vip状态时 显示 设置贵宾 当有vip状态时 显示取消vip
                    if (setRoomVipText.getText().equals(AppContext.getString(R.string.a1u))) {
                        RoomVipTracker.INSTANCE.sendCancelPageShow(1, user.id);
                        DialogHelper.createTwoButtonDialog(context, AppContext.getString(R.string.a2o),
                                ContextCompat.getColor(context, R.color.d4), new InkeDialogTwoButton.TwoButtonListener() {
                                    @Override
                                    public void onCancel(InkeDialogTwoButton dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onConfirm(InkeDialogTwoButton dialog) {
                                        dialog.dismiss();
                                        if (getVipViewModel(RoomUserSettingDialog.this) != null) {
                                            // Skipped when vipViewModel was never created, which
                                            // happens when the creator panel was not visible at
                                            // construction.
                                            getVipViewModel(RoomUserSettingDialog.this).removeVipUser(RoomManager.ins().roomId, getTargetUser(RoomUserSettingDialog.this).id, false);
                                        }
                                        RoomVipTracker.INSTANCE.sendCancelClick(1);
                                    }
                                });

                    } else {
                        DialogUtils.show(new RoomVipConfigDialog((FragmentActivity) context, user.id, 0, 0));
                    }
                    // Dismissed immediately after the follow-up dialog is created, so the
                    // confirmation or configuration dialog continues on its own.
                    dismiss();
                }
                break;
            case R.id.txt_set_super_manage:
                toggleSuperManage(this.live);

                break;
            case R.id.txt_setmanage:
                showSetManagerDialog(live);
                break;
            default:
                dismiss();
        }
    }

    /**
     * The view models are scoped to the activity and outlive this dialog, so without this the
     * method references to this dialog would keep receiving updates. removeObservers(owner) drops
     * every observer of that owner on these LiveData, not only this dialog's.
     */
    @Override
    public void onDetachedFromWindow() {
        if (context instanceof LifecycleOwner && vipViewModel != null) {
            vipViewModel.getUserRoomVipEvent().removeObservers(((LifecycleOwner) context));
        }
        if (context instanceof LifecycleOwner && settingViewModel != null) {
            settingViewModel.getOrderSwitch().removeObservers(((LifecycleOwner) context));
            settingViewModel.getCanGenerateBill().removeObservers(((LifecycleOwner) context));
        }
        super.onDetachedFromWindow();
    }

    /**
     * Seat index 0 to 8 means the target is on the mic, so the click offers to disconnect them;
     * any other value, including -1, sends the hug command.
     */
    public final void onHoldMicClick() {
        if (user == null) {
            return;
        }
        if (micStatus > -1 && micStatus <= 8) {
            showDisconnectMicDialog();  //挂断连麦
        } else {            //抱上连麦
            kickFromMic();
        }
    }

    /**
     * 抱上连麦
     */
    public final void kickFromMic() {
        // Seat -1 is passed along with the club room's elapsed time; the command goes out without
        // a confirmation dialog.
        new ClubLinkSender().sendHugUser(user.id, -1, ClubRoomManager.getInstance().getElapsedTime());
        dismiss();
    }

    /**
     * Success requires both a response and data with dm_error 0; the event post and the removal
     * from the following list then run on the IO executor. A null response is ignored, while
     * failure posts RangeHolder 1 for the target.
     */
    public HttpCallback forbidCallback = new HttpCallback<ApiResult<BaseModel>>() {

        @Override
        public void onSuccess(ApiResult<BaseModel> model) {

            if (null == model) {
                return;
            }

            BaseModel targetModel = model.getData();
            if (null != targetModel && targetModel.dm_error == 0) {
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (getTargetUser(RoomUserSettingDialog.this) != null) {
                            EventBus.getDefault().post(new RangeHolder(0, getTargetUser(RoomUserSettingDialog.this).id));
                            //删除关注列表
                            FollowingRepository.getInstance().removeFollowing(getTargetUser(RoomUserSettingDialog.this).id);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(int code, String msg) {
            EventBus.getDefault().post(new RangeHolder(1, getTargetUser(RoomUserSettingDialog.this).id));
        }
    };

    /**
     * Mirrors forbidCallback with RangeHolder codes 3 on success and 4 on failure, posted on the
     * calling thread and without touching the following list.
     */
    public HttpCallback unforbidCallback = new HttpCallback<ApiResult<BaseModel>>() {

        @Override
        public void onSuccess(ApiResult<BaseModel> model) {

            if (null == model) {
                return;
            }

            BaseModel targetModel = model.getData();
            if (null != targetModel && targetModel.dm_error == 0) {
                EventBus.getDefault().post(new RangeHolder(3, getTargetUser(RoomUserSettingDialog.this).id));
            }
        }

        @Override
        public void onFail(int code, String msg) {
            EventBus.getDefault().post(new RangeHolder(4, getTargetUser(RoomUserSettingDialog.this).id));
        }
    };

    /**
     * A target who is already an admin gets setAdminNote for the live; otherwise the
     * AdminDutyDialog opens for them. Either way the sheet closes.
     */
    public final void showSetManagerDialog(LiveModel live) {
        if (AdminHolder.getAdminManager().isAdmin(user.id)) {
            AdminHolder.getAdminManager().setAdminNote(user.id, live.id);
        } else {
            AdminDutyDialog dialog = new AdminDutyDialog(context, user, 0, false);
            dialog.show();
        }
        dismiss();
    }

    /**
     * A muted target goes through kickUser and any other target through addAdmin, both with the
     * live id; the sheet then closes.
     */
    public final void toggleSuperManage(LiveModel live) {
        if (AdminHolder.getAdminManager().isMuted(user.id)) {
            AdminHolder.getAdminManager().kickUser(user.id, live.id);
        } else {
            AdminHolder.getAdminManager().addAdmin(this.context, user.id, live.id);
        }
        dismiss();
    }

    /**
     * The key "setting_dialog" picks one instance per activity, so repeated dialogs share it. The
     * observer is attached before the fetch so the result updates setRoomVipText; without a
     * FragmentActivity or a user nothing is set up.
     */
    public final void initVipViewModel() {
        if (user != null && context instanceof FragmentActivity) {
            vipViewModel = ViewModelProviders.of((FragmentActivity) context).get("setting_dialog", RoomVipViewModel.class);
            vipViewModel.getUserRoomVipEvent().observe(((LifecycleOwner) context), this::updateVipText);
            // 请求贵宾信息
            vipViewModel.fetchUserRoomVip(RoomManager.ins().roomId, user.id);
        }
    }


}
