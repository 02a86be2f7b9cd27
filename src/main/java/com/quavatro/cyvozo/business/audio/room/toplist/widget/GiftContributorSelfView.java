/*
 * Shows the current user's own row in a gift-contribution board: avatar, nickname, gender, level
 * tags, contribution value and rank, plus two switches and a link to another ranking screen.
 * handlerSelf fills the row from a GiftContributorListModel and stores the board model, the room
 * owner id and the button state. The personal switch dispatches on button through showDialog. It
 * may send a hide request whose HideCallback updates button and the row's visibility. The host
 * switch toggles mCurrentState and sends an add or delete request for hiding the total list. The
 * click handlers and the dialog callbacks read giftContributorBoardModel, so handlerSelf should
 * run with data before the user can interact.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.star.utils.ImageUtils;
import com.pelvonia.amino.util.track.Trackers;
import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.ui.suit.CyvoZoBaseView;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.room.event.RoomGiftEvent;
import com.quavatro.cyvozo.business.audio.room.toplist.entity.HideContributionModel;
import com.quavatro.cyvozo.business.audio.room.toplist.event.TotalActivityCloseEvent;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.ContributeListCtrl;
import com.quavatro.cyvozo.business.audio.room.toplist.helper.GiftContributorHelper;
import com.quavatro.cyvozo.business.audio.trackers.TrackGiftContributorManager;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorBoardModel;
import com.quavatro.cyvozo.business.audio.user.model.GiftContributorListModel;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionHide;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftContributionRush;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.AbstractResponser;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;

/**
 * 新礼物贡献榜 自己的钻榜
 */
public class GiftContributorSelfView extends CyvoZoBaseView {
    /**
     * Action labels for the tracking call. CLOSE is sent when the board model's hide flag is 1,
     * and OPEN otherwise.
     */
    public static final String GIFT_CONTRIBUTION_SELF_ACTION_CLOSE = "close-关闭开关"; // 礼物贡献—自己—关闭开关
    public static final String GIFT_CONTRIBUTION_SELF_ACTION_OPEN = "open-打开开关"; // 礼物贡献—自己-打开开关
    /**
     * 取消
     */
    public static final String GIFT_CONTRIBUTION_SELF_BUTTON_CANCEL = "cancel-取消";
    /**
     * 确定
     */
    public static final String GIFT_CONTRIBUTION_SELF_BUTTON_OK = "ok-确定";

    /**
     * The retention is SOURCE only, so these empty annotations are dropped at compile time and
     * carry nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GiftSelfAction {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GiftSelfButton {
    }

    private TextView host_hide_title;
    private ImageView gift_new_contributor_self_secret_iv;
    private TextView gift_contributor_self_name_seize_tv;
    private TextView cell_gift_contributor_new_rank_tv;
    private TextView cell_gift_contributor_new_tip_tv;
    private View my_info_layout;
    private View surfer_rank;//查看冲榜入口
    private ImageView host_rank_operation_image;     //主播的隐藏总榜开关
    private View host_rank_operation_layout;
    private TextView tv_username;                    //用户名
    private ImageView gift_contributor_gender_iv;
    private ImageView imgGenderHeart;                //性别心形图标
    private TextView txt_coin_count;                 //贡献值
    private ImageView user_portrait;                 //头像
    private RelativeLayout news_room_contributor_dialog_hide_content_switch_rlyt;   //开关模块
    private TextView gift_contributor_single_tv;
    private ImageView news_room_contributor_dialog_hide_content_switch;
    /**
     * Created on first use and then reused. The two-button dialog's content and listener are set
     * again on every show.
     */
    private InkeDialogOneButton oneButtonDialog;
    private InkeDialogTwoButton dialog;
    /**
     * Room owner id taken from handlerSelf. It is sent as a string with every personal hide
     * request.
     */
    private int anchorId;
    /**
     * Also holds 0 (shown) or 1 (hidden). The value comes from model.button or from the status the
     * server returns, and showDialog dispatches on it.
     */
    private int button = -1;//-2 无权限提示    -1 不显示开关模块
    private GiftContributorBoardModel giftContributorBoardModel;
    private IClickListener clickListener;
    /**
     * Time in milliseconds of the last switch tap, used by checkFastClick.
     */
    private long mLastClickTime = 0;
    private LinearLayout tagContainer;
    private String mFrom;
    //隐藏总榜相关     主播默认关闭隐藏总榜
    private int mCurrentState = 0;
    /**
     * When set to 4, the ranking-entry click also posts a TotalActivityCloseEvent before the room
     * gift event.
     */
    private int mType;

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * click receives the current board model, which is null until handlerSelf has stored one.
     * notifyRefreshHead receives the new host switch state, 1 or 0.
     */
    public interface IClickListener {
        void click(GiftContributorBoardModel m);

        /**
         * 通知刷新头部数据
         */
        void notifyRefreshHead(int type);
    }

    public interface IInVisibleCallBack {
        void callback(boolean visibility, int id);
    }

    public interface IRankHideCallBack {
        void callback(int event);

        int getID();
    }

    public GiftContributorSelfView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Binds every view once from the gift_contributor_new_self layout and attaches the click
     * handlers. It must run before any other method, because they all use these fields.
     */
    private void init(Context context) {
        setContentView(R.layout.gift_contributor_new_self);
        host_hide_title = (TextView) findViewById(R.id.host_hide_title);
        gift_contributor_self_name_seize_tv = (TextView) findViewById(R.id.gift_contributor_self_name_seize_tv);     //占用头像图片 神秘人
        gift_new_contributor_self_secret_iv = (ImageView) findViewById(R.id.gift_new_contributor_self_secret_iv);   //隐藏时占住头像位置的图片
        cell_gift_contributor_new_rank_tv = (TextView) findViewById(R.id.cell_gift_contributor_new_rank_tv);        //排名
        txt_coin_count = (TextView) findViewById(R.id.txt_coin_count);                                    //贡献值
        imgGenderHeart = (ImageView) findViewById(R.id.iv_gender_heart);
        gift_contributor_gender_iv = (ImageView) findViewById(R.id.gift_contributor_gender_iv);                      //性别
        user_portrait = (ImageView) findViewById(R.id.user_portrait);                                               //头像
        tv_username = (TextView) findViewById(R.id.tv_username);                                                     //用户名
        news_room_contributor_dialog_hide_content_switch_rlyt = (RelativeLayout) findViewById(R.id.news_room_contributor_dialog_hide_content_switch_rlyt);
        cell_gift_contributor_new_tip_tv = (TextView) findViewById(R.id.cell_gift_contributor_new_tip_tv);
        gift_contributor_single_tv = (TextView) findViewById(R.id.gift_contributor_single_tv);

        news_room_contributor_dialog_hide_content_switch = (ImageView) findViewById(R.id.news_room_contributor_dialog_hide_content_switch);
        news_room_contributor_dialog_hide_content_switch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap within 500 ms of the previous one is dropped, so a double tap cannot open
                // two dialogs or send two requests.
                if (!checkFastClick()) {
                    showDialog(button);
                }
            }
        });

        // A tap on the whole row passes the stored board model to the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (clickListener != null) {
                    clickListener.click(giftContributorBoardModel);
                }
            }
        });
        host_rank_operation_layout = findViewById(R.id.host_rank_operation_layout);
        host_rank_operation_image = (ImageView) findViewById(R.id.host_rank_operation_image);
        host_rank_operation_image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // ClickUtils.isCommonClick filters out taps that it rejects, and then nothing is
                // changed, requested or tracked.
                if (!ClickUtils.isCommonClick(v)) {
                    return;
                }
                // The switch image, the title and mCurrentState flip at once, before the request
                // is answered. The header is also told the new state immediately.
                if (mCurrentState == 0) {
                    setHostSwitchState(1);
                    if (clickListener != null) {
                        clickListener.notifyRefreshHead(1);
                    }
                    // The "add" request hides the total list. On success every self view is told
                    // the state is now 1. A failure only shows a toast.
                    ContributeListCtrl.hostHideAllRankList(new NetworkCallback() {
                        @Override
                        public void onSuccess(AbstractResponser response) {
                            ToastUtils.showToast("总榜已隐藏");
                            GiftContributorHelper.iteraterSelfView(1);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.showToast("操作失败");
                        }
                    }, "add").subscribe();
                } else {
                    setHostSwitchState(0);
                    if (clickListener != null) {
                        clickListener.notifyRefreshHead(0);
                    }
                    ContributeListCtrl.hostHideAllRankList(new NetworkCallback() {
                        @Override
                        public void onSuccess(AbstractResponser response) {
                            // Only success propagates state 0 to the other self views. A failure
                            // shows a toast, as in the hide branch.
                            GiftContributorHelper.iteraterSelfView(0);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.showToast("操作失败");
                        }
                    }, "delete").subscribe();
                }
                // The hide-list tracking event is sent whichever way the switch was flipped.
                sendHideRankLog();
            }
        });

        my_info_layout = findViewById(R.id.my_info_layout);                                                     //我的信息
        surfer_rank = findViewById(R.id.surfer_rank);                                                           //查看冲榜入口
        surfer_rank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The ranking entry closes the screen afterwards by casting the context to
                // Activity, so this view must be hosted in an Activity.
                if (mType == 4) {
                    EventBus.getDefault().post(new TotalActivityCloseEvent());
                }

                EventBus.getDefault().post(new RoomGiftEvent());
                sendSurferLog();
                ((Activity) getContext()).finish();
            }
        });

        // Level tags are added to this container again on each handlerSelf call.
        tagContainer = (LinearLayout) findViewById(R.id.flowlayout);//等级标签容器
    }

    private void sendHideRankLog() {
        Trackers.sendTrackData(new TrackGiftContributionHide());
    }

    private void sendSurferLog() {
        Trackers.sendTrackData(new TrackGiftContributionRush());
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setType(int type) {
        mType = type;
    }

    /**
     * 显示主播模式
     */
    public void showHostMode() {
        // Hides the user's own info block and the personal hide switch, leaving the host controls.
        // Only the info block's visibility change is reported to VdsAgent.
        my_info_layout.setVisibility(GONE);
        VdsAgent.onSetViewVisibility(my_info_layout, GONE);
        news_room_contributor_dialog_hide_content_switch_rlyt.setVisibility(GONE);
    }

    //修改主播隐藏总榜开关状态
    public void setHostSwitchState(int type) {
        // Any value other than 1 is shown as off. For example, open_all of 0, or any other number,
        // shows the off image and the "visible to everyone" title.
        mCurrentState = type;
        if (type == 1) {
            host_rank_operation_image.setImageResource(R.drawable.gift_new_contributor_switch_on);
            host_hide_title.setText("总榜对自己可见");
        } else {
            host_rank_operation_image.setImageResource(R.drawable.gift_new_contributor_switch_off);
            host_hide_title.setText("总榜对所有人可见");
        }
    }

    /**
     * Dispatch on button. 0 asks for confirmation, 1 un-hides at once without a dialog, and -2
     * shows the no-permission notice. -1 and any other value do nothing.
     */
    private void showDialog(int state) {
        switch (state) {
            case 0:
                //显示2Button提示
                showTwoButtonDialog(state);
                break;
            // The request sends "0", which un-hides, and this is tracked as a confirmed close.
            case 1:
                //已隐藏时直接取消隐藏
                ContributeListCtrl.hideMyContribution(new HideCallback(), "" + anchorId, "0").subscribe();
                TrackGiftContributorManager.sendGiftContributionMyStery(GIFT_CONTRIBUTION_SELF_ACTION_CLOSE, GIFT_CONTRIBUTION_SELF_BUTTON_OK);
                break;
            case -1:
                //不显示

                break;
            case -2:
                //显示1Button提示
                showOneButtonDialog();
                break;
        }

    }

    private void showOneButtonDialog() {

        // The no-permission dialog is built once with fixed text and a confirm button that only
        // dismisses it.
        if (oneButtonDialog == null) {
            oneButtonDialog = InkeDialogOneButton.newInstance(getContext());
            oneButtonDialog.hideTitle();
            oneButtonDialog.setContent(GlobalContext.getString(R.string.hide_contribution_tip_no_permission));
            oneButtonDialog.setBtnText(GlobalContext.getString(R.string.confirm));
        }
        oneButtonDialog.show();
        // These flags are set after show(), so back presses and outside touches cannot dismiss it.
        oneButtonDialog.setCancelable(false);
        oneButtonDialog.setCanceledOnTouchOutside(false);

        oneButtonDialog.setOnConfirmListener(new InkeDialogOneButton.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    final private void showTwoButtonDialog(final int state) {
        if (dialog == null) {
            dialog = InkeDialogTwoButton.newInstance(getContext());
            dialog.hideTitle();
        }
        // The showDialog path calls this only with state 0, which selects the cancel-tip text.
        if (state == 1) {
            dialog.setContent(GlobalContext.getString(R.string.hide_contribution_tip));
        } else {
            dialog.setContent(GlobalContext.getString(R.string.new_hide_contribution_tip_cancel));
        }
        dialog.setLeftBtnText(GlobalContext.getString(R.string.cancel));
        dialog.setRightBtnText(GlobalContext.getString(R.string.confirm));

        // The listener is replaced on every show, so it captures this call's state.
        dialog.setOnBtnClickListener(new InkeDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onRightBtnClicked(InkeDialogTwoButton dialog1) {
                dialog1.dismiss();
                if (state == 0||state == 1) {
                    // The requested status is the opposite of the current one. For example, state
                    // 0 sends "1" to hide, and state 1 would send "0".
                    int st = state == 0 ? 1 : 0;
                    ContributeListCtrl.hideMyContribution(new HideCallback(), anchorId + "", st + "").subscribe();
                }

                // Tracking reads the stored board model's hide flag, so handlerSelf must have set
                // giftContributorBoardModel before this dialog is confirmed.
                if (giftContributorBoardModel.getHide() == 1) {
                    TrackGiftContributorManager.sendGiftContributionMyStery(GIFT_CONTRIBUTION_SELF_ACTION_CLOSE, GIFT_CONTRIBUTION_SELF_BUTTON_OK);
                } else {
                    TrackGiftContributorManager.sendGiftContributionMyStery(GIFT_CONTRIBUTION_SELF_ACTION_OPEN, GIFT_CONTRIBUTION_SELF_BUTTON_OK);
                }
            }

            @Override
            public void onLeftBtnClicked(InkeDialogTwoButton dialog1) {
                dialog1.dismiss();
                if (giftContributorBoardModel.getHide() == 1) {
                    TrackGiftContributorManager.sendGiftContributionMyStery(GIFT_CONTRIBUTION_SELF_ACTION_CLOSE, GIFT_CONTRIBUTION_SELF_BUTTON_CANCEL);
                } else {
                    TrackGiftContributorManager.sendGiftContributionMyStery(GIFT_CONTRIBUTION_SELF_ACTION_OPEN, GIFT_CONTRIBUTION_SELF_BUTTON_CANCEL);
                }
            }
        });
        dialog.show();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Handles the personal hide response. A status the server returns that differs from button
     * counts as a change, and an equal status counts as a failure.
     */
    private class HideCallback implements NetworkCallback<RspInkeDefault<HideContributionModel>> {

        @Override
        public void onSuccess(RspInkeDefault<HideContributionModel> response) {
            // A null response or a null entity returns silently, without a toast.
            if (response == null || response.getResultEntity() == null) {
                return;
            }
            HideContributionModel resultEntity = response.getResultEntity();
            if (resultEntity == null) {
                ToastUtils.showToast(GlobalContext.getString(R.string.login_operfail_retry));
                return;
            }

            int status = resultEntity.getStatus();
            // For example, with button 0 after a hide request, a returned status of 1 changes the
            // state and hides the row. A returned status of 0 falls to the failure toast.
            if (status != button) {
                changeButton(status);

                // Status 1 masks the row with the placeholder and the mystery-name label. The
                // other self views for this uid are told it is not visible.
                if (status == 1) {
                    disableSite();
                    //通知其他视图刷新隐藏状态
                    GiftContributorHelper.iteraterSelfView(false, giftContributorBoardModel.getUid());
                    ToastUtils.showToast(GlobalContext.getString(R.string.hide_contribution_success));
                } else if (status == 0) {
                    enableSite();
                    //通知其他视图刷新隐藏状态
                    GiftContributorHelper.iteraterSelfView(true, giftContributorBoardModel.getUid());
                    ToastUtils.showToast(GlobalContext.getString(R.string.hide_contribution_cancel_success));
                }
            } else {
                // This also covers other statuses that equal button. Statuses other than 0 and 1
                // that differ from button still reach changeButton, but they get no toast and no
                // row change.
                ToastUtils.showToast(GlobalContext.getString(R.string.login_operfail_retry));
            }
        }

        @Override
        public void onFail(int errCode, String errMsg) {
            HqToastUtils.showToast(GlobalContext.getString(R.string.login_operfail_retry));
        }
    }

    /**
     * 改变按钮的状态值
     */
    private void changeButton(int status) {
        // The stored value is what showDialog dispatches on next time.
        button = status;
        switch (button) {
            case 0:
                news_room_contributor_dialog_hide_content_switch.setSelected(false);
                news_room_contributor_dialog_hide_content_switch.setEnabled(true);
                break;
            case 1:
                news_room_contributor_dialog_hide_content_switch.setSelected(true);
                news_room_contributor_dialog_hide_content_switch.setEnabled(true);
                break;
            // Case -2 leaves the enabled flag as it was, so the switch stays tappable and leads to
            // the no-permission dialog.
            case -2:
                news_room_contributor_dialog_hide_content_switch.setSelected(false);
                break;
            // Case -1 hides the whole switch module. Other values are stored, but the UI is not
            // changed.
            case -1:
                news_room_contributor_dialog_hide_content_switch_rlyt.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * btnChange controls whether the switch state is taken from model.button. isOpenSetByAnchor
     * controls whether the host switch is taken from model.open_all.
     */
    public void handlerSelf(boolean btnChange, GiftContributorListModel model, int roomOwnerId, boolean isOpenSetByAnchor) {
        // anchorId is updated before the null checks, so it changes even when model is null.
        anchorId = roomOwnerId;
        if (model == null) {
            return;
        }
        giftContributorBoardModel = model.my_board_info;
        if (giftContributorBoardModel == null) {
            return;
        }
        // With no user, the method returns before the rank, button and host switch are updated, so
        // those keep their earlier values.
        UserModel userModel = giftContributorBoardModel.getUser();
        if (userModel == null) {
            return;
        } else {
            // The avatar is loaded at 50 dp converted to pixels for the current screen density.
            ImageUtils.loadUserAvatar(user_portrait, userModel.portrait, DisplayUtil.dip2px(getContext(), 50), "");
            setNickName(userModel.nick, userModel.id);
            InKeUtil.setGender(gift_contributor_gender_iv, userModel.gender);
            txt_coin_count.setText(MakeFriendLoveValueListDialog.formatPoint(giftContributorBoardModel.getContribution()));
            // Gender 1 gets the blue heart, and any other value gets the red one.
            if (userModel.gender == 1) {
                imgGenderHeart.setImageResource(R.drawable.make_friend_link_heart_blue);
            } else {
                imgGenderHeart.setImageResource(R.drawable.make_friend_link_heart_red);
            }
            // The container is cleared first so that repeated calls do not pile up level tags. An
            // exception from the clear is only logged.
            try {
                tagContainer.removeAllViews();
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
            InKeUtil.addLevel(tagContainer, userModel.level, userModel.gender);
            tagContainer.setVisibility(VISIBLE);
        }
        // A rank of -1 means the user has no rank. Any other value is zero-based.
        if (giftContributorBoardModel.getRank() != -1) {
            cell_gift_contributor_new_tip_tv.setVisibility(GONE);
            cell_gift_contributor_new_rank_tv.setVisibility(VISIBLE);
            gift_contributor_single_tv.setVisibility(GONE);
            txt_coin_count.setVisibility(VISIBLE);
            // For example, rank 998 shows "999", while a rank of 999 or more shows the plus_999
            // string.
            if (giftContributorBoardModel.getRank() >= 999) {
                cell_gift_contributor_new_rank_tv.setText(getResources().getString(R.string.plus_999));
            } else {
                cell_gift_contributor_new_rank_tv.setText((giftContributorBoardModel.getRank() + 1) + "");
            }
        } else {
            // Without a rank, the tip and single views are shown and the contribution text is
            // replaced by "1". The visibility of txt_coin_count is not changed here.
            cell_gift_contributor_new_tip_tv.setVisibility(VISIBLE);
            cell_gift_contributor_new_rank_tv.setVisibility(GONE);
            gift_contributor_single_tv.setVisibility(VISIBLE);
            txt_coin_count.setText("1");
        }

        if (btnChange) {
            button = model.button;
            changeButton(button);
        }
        if (isOpenSetByAnchor) {
            setHostSwitchState(model.open_all);
        }
    }

    /**
     * Shows or hides the ranking entry, reporting the change to VdsAgent in both cases.
     */
    public void showSurferRank(boolean visibility) {
        if (visibility) {
            surfer_rank.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(surfer_rank, VISIBLE);
        } else {
            surfer_rank.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(surfer_rank, GONE);
        }
    }

    /**
     * 刷新名字
     *
     * @param nickname 昵称
     */
    private void setNickName(final String nickname, int uid) {
        // InKeUtil.getNickName builds the shown name from the nickname and the uid.
        tv_username.setText(InKeUtil.getNickName(nickname, uid));

    }

    /**
     * Returns true when less than 500 ms have passed since the previous tap, and records the time
     * either way. For example, taps at 1000, 1300 and 1900 ms give false, true and false (600 ms
     * after 1300).
     */
    private boolean checkFastClick() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime < 500) {
            mLastClickTime = now;
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    /**
     * Restores the visible row after un-hiding: off image, tag false, and the avatar, name and
     * gender shown with the placeholders hidden.
     */
    private void enableSite() {
        news_room_contributor_dialog_hide_content_switch.setImageResource(R.drawable.gift_new_contributor_switch_off);
        news_room_contributor_dialog_hide_content_switch.setTag(false);
        gift_new_contributor_self_secret_iv.setVisibility(GONE);
        tv_username.setVisibility(VISIBLE);
        gift_contributor_self_name_seize_tv.setVisibility(GONE);
        user_portrait.setVisibility(VISIBLE);
        gift_contributor_gender_iv.setVisibility(VISIBLE);
    }

    /**
     * The reverse of enableSite: on image, tag true, and the placeholder image and mystery-name
     * label in place of the avatar, name and gender.
     */
    private void disableSite() {
        news_room_contributor_dialog_hide_content_switch.setImageResource(R.drawable.gift_new_contributor_switch_on);
        news_room_contributor_dialog_hide_content_switch.setTag(true);
        gift_new_contributor_self_secret_iv.setVisibility(VISIBLE);
        tv_username.setVisibility(GONE);
        gift_contributor_self_name_seize_tv.setVisibility(VISIBLE);
        user_portrait.setVisibility(GONE);
        gift_contributor_gender_iv.setVisibility(GONE);
    }
}
