/*
 * Bottom sheet of actions the logged-in user can take on another room user. The actions are
 * forbidding or allowing chat, toggling admin, opening the admin list, kicking, and moving the
 * user on or off a mic. The constructor reads the current live from RoomManager and shows the
 * creator group when the logged-in uid is the live's creator. Otherwise it shows the manager
 * group, but only when the admin manager reports a manager. It then labels the mic action from the
 * user's slot and asks for the room's forbid list, which may later relabel the chat items. onClick
 * refreshes the live and creator, then routes each button to a helper that sends a request or
 * opens a confirmation dialog, and dismisses this sheet.
 */
package com.quavatro.cyvozo.business.audio.user.manager.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.util.DialogUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.club.conn.ClubLinkSender;
import com.quavatro.cyvozo.business.audio.event.DefriendEvent;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.business.audio.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import org.greenrobot.eventbus.EventBus;

/**
 * 房间用户设置弹出框(底部弹出)
 */

public class RoomUserSettingDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {

    private static final String TAG = "RoomUserSettingDialog";

    /**
     * Actions shown only to the room creator; toggled against managerOpContainer in the
     * constructor.
     */
    private View creatorOpContainer;
    private View lay_black_kick_person_room;
    private View managerOpContainer;
    private View lay_holdMic_admin;
    private TextView txt_reportorfbchat;
    private TextView txt_managelist;
    private TextView txt_setmanage;
    private TextView txt_black_list;
    private TextView kickPerson;
    private TextView txt_holdMic;
    private TextView txt_holdMic_admin;
    private TextView kickPersonManager;
    private TextView txtFbChat4Manager;
    private TextView btnCancel;
    /**
     * 要操作的用户
     */
    private UserModel mUser = null;
    /**
     * 是否在黑名单列表中
     */
    private boolean mIsInBlacklist = false;
    /**
     * 主播用户
     */
    private UserModel creator = null;
    /**
     * 正在直播的房间
     */
    private LiveModel currentLive = null;
    /**
     * Slots 0 to 8 count as on mic; both the mic label and holdMic use this range.
     */
    private int mMicSlot = -1;//-1表示没有上麦
    /**
     * Set only by the forbid-list response, so a chat click before it arrives always goes to
     * fbchat.
     */
    private boolean isForbid = false;// 该用户是否被禁言

    private NetworkCallback addBlacklistCallback = new NetworkCallback<RspInkeDefault<BaseModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<BaseModel> object) {
            if (object == null) return;
            BaseModel dataObj = object.getResultEntity();
            if (dataObj != null && dataObj.dm_error == 0) {
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (mUser != null) {
                            EventBus.getDefault().post(new DefriendEvent(0, mUser.id));
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(int code, String msg) {
            EventBus.getDefault().post(new DefriendEvent(1, mUser.id));
        }
    };

    private NetworkCallback freeBlacklistCallback = new NetworkCallback<RspInkeDefault<BaseModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<BaseModel> object) {
            if (object == null) return;
            BaseModel dataObj = object.getResultEntity();
            if (dataObj != null && dataObj.dm_error == 0) {
                EventBus.getDefault().post(new DefriendEvent(3, mUser.id));
            }
        }

        @Override
        public void onFail(int code, String msg) {
            EventBus.getDefault().post(new DefriendEvent(4, mUser.id));
        }
    };

    /**
     * Context the sheet was created with, used to open the admin list, the set-admin flow and the
     * forbid alert.
     */
    private Context mContext;

    public RoomUserSettingDialog(Context context, UserModel user) {
        // Defaults to the user not being on the blacklist.
        this(context, user, false);
    }

    public RoomUserSettingDialog(Context context, UserModel user, boolean isBlack) {
        // The base constructor has already inflated the layout and run initView, so every view
        // field used below is bound.
        super(context);
        mContext = context;
        mUser = user;
        mIsInBlacklist = isBlack;
        // When no live is current, creator stays null and the creator branch is skipped; the
        // forbid-list request below still reads currentLive.id, so a current live is expected.
        currentLive = RoomManager.ins().currentLive;
        if (currentLive != null) {
            creator = currentLive.creator;
        }
        // Creator branch; a non-creator gets the manager group only when getIsManager is true,
        // else both containers keep their layout visibility.
        if (creator != null && creator.id == UserManager.ins().getUid()) {
            txt_reportorfbchat.setText(GlobalContext.getString(R.string.room_roomuser_forbidchat));
            // Shows the remove-admin wording when mUser is already an admin; setAdmin checks the
            // same state again on click.
            if (CyvozoFactory.getAdminManager().userIsAdmin(mUser.id)) {
                txt_setmanage.setText(GlobalContext.getString(R.string.room_roomuser_delmanage));
            }

            managerOpContainer.setVisibility(View.GONE);
            creatorOpContainer.setVisibility(View.VISIBLE);

            // Only the label and its colour reflect mIsInBlacklist.
            if (mIsInBlacklist) {
                txt_black_list.setText(R.string.black_list_remove);
                txt_black_list.setTextColor(getContext().getResources().getColor(R.color.inke_color_409));
            }
        } else if (CyvozoFactory.getAdminManager().getIsManager()) {
            managerOpContainer.setVisibility(View.VISIBLE);
            creatorOpContainer.setVisibility(View.GONE);
        }

        // The kick item follows the visibility just set: kickPerson when the creator group is
        // visible, otherwise kickPersonManager together with its row lay_black_kick_person_room.
        if (CyvozoFactory.getAdminManager().getCanKickPerson()) {
            if (creatorOpContainer.getVisibility() == View.VISIBLE) {
                kickPerson.setVisibility(View.VISIBLE);
            } else {
                kickPersonManager.setVisibility(View.VISIBLE);
                lay_black_kick_person_room.setVisibility(View.VISIBLE);
            }
        }

        // Read once here; holdMic uses this cached slot, so a slot change while the sheet is open
        // is not picked up.
        mMicSlot = ClubManagerInstance.getInstance().getMicSlot(mUser.id);

        // 麦位 0~8 表示已在麦上
        int micTextRid = mMicSlot > -1 && mMicSlot <= 8 ?
                R.string.room_roomuser_holddwon_mic : R.string.room_roomuser_holdon_mic;

        // Example: slot 3 gives the hang-up wording, while slot -1 or 9 gives the connect wording;
        // the creator and admin mic items share the same text.
        txt_holdMic.setText(GlobalContext.getString(micTextRid));
        txt_holdMic_admin.setText(GlobalContext.getString(micTextRid));

        // The forbid list arrives asynchronously; until then the chat items keep their default
        // labels, and a response only ever switches them to the lift-forbid wording.
        LiveNetManager.forbidList(currentLive.id, new NetworkCallback<RspInkeDefault<ForbidListEntity>>() {
            @Override
            public void onSuccess(RspInkeDefault<ForbidListEntity> object) {
                if (object == null || object.getResultEntity() == null) return;
                Integer[] ids = object.getResultEntity().forbid_uids;
                if (ids == null || ids.length < 1) return;
                if (mUser == null) return;
                // A match updates both the creator and manager chat labels, so whichever group is
                // visible shows lift-forbid; the loop continues past the match.
                for (Integer id : ids) {
                    if (id == mUser.id) {
                        isForbid = true;
                        txt_reportorfbchat.setText(GlobalContext.getString(R.string.room_roomuser_delforbidchat));
                        txtFbChat4Manager.setText(GlobalContext.getString(R.string.room_roomuser_delforbidchat));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                IKLog.d("forbidList fail code:" + code + " msg:" + msg);
            }
        }).subscribe(new DefaultSubscriber("forbidList"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_roomuser_setting;
    }

    /**
     * Called from the base constructor before mUser and currentLive are assigned, so it only binds
     * views and click listeners.
     */
    @Override
    protected void initView() {
        creatorOpContainer = findViewById(R.id.creator_op_container);
        managerOpContainer = findViewById(R.id.manager_op_container);
        txt_reportorfbchat = (TextView) findViewById(R.id.txt_reportorfbchat);
        txt_reportorfbchat.setOnClickListener(this);
        txt_managelist = (TextView) findViewById(R.id.txt_managelist);
        txt_managelist.setOnClickListener(this);
        txt_setmanage = (TextView) findViewById(R.id.txt_setmanage);
        txt_setmanage.setOnClickListener(this);
        txt_black_list = (TextView) findViewById(R.id.txt_black_list);
        txt_black_list.setOnClickListener(this);

        kickPerson = (TextView) findViewById(R.id.txt_black_kick_person);
        kickPerson.setOnClickListener(this);
        kickPersonManager = (TextView) findViewById(R.id.txt_black_kick_person_room);

        kickPersonManager.setOnClickListener(this);

        txtFbChat4Manager = (TextView) findViewById(R.id.txt_fbchat_4_manager);
        txtFbChat4Manager.setOnClickListener(this);

        lay_black_kick_person_room = findViewById(R.id.lay_black_kick_person_room);

        txt_holdMic = (TextView) findViewById(R.id.txt_holdMic);
        txt_holdMic.setOnClickListener(this);

        txt_holdMic_admin = (TextView) findViewById(R.id.txt_holdMic_admin);
        txt_holdMic_admin.setOnClickListener(this);

        lay_holdMic_admin = findViewById(R.id.lay_holdMic_admin);

        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }

    /**
     * Re-reads the live and creator on every click; if no live is current, the values from
     * construction are kept.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        currentLive = RoomManager.ins().currentLive;
        if (currentLive != null) {
            creator = currentLive.creator;
        }
        // Creator and manager variants of the same action share a case and reach the same helper.
        switch (v.getId()) {
            case R.id.txt_reportorfbchat:
            case R.id.txt_fbchat_4_manager:
                if (isForbid) {
                    delForbidChat();
                } else {
                    fbchat();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.txt_managelist:
                adminList(creator);
                break;
            case R.id.txt_setmanage:
                setAdmin(currentLive);
                break;
            case R.id.txt_black_list:
                blackList(currentLive);
                break;

            case R.id.txt_black_kick_person:
            case R.id.txt_black_kick_person_room:
                blackKick();
                break;
            case R.id.txt_holdMic:
            case R.id.txt_holdMic_admin:
                holdMic();
                break;
            default:
                dismiss();
                break;
        }
    }

    /**
     * 设置管理员
     */
    private void setAdmin(LiveModel live) {
        // Toggles from the admin manager's current state rather than the label shown; live.id is
        // read, so a live must be current.
        if (CyvozoFactory.getAdminManager().userIsAdmin(mUser.id)) {
            CyvozoFactory.getAdminManager().delAdmin(mUser.id, live.id);
        } else {
            CyvozoFactory.getAdminManager().setAdmin(mContext, mUser.id, live.id);
        }
        dismiss();
    }

    /**
     * 管理员列表
     */
    private void adminList(UserModel creator) {
        // Only the room creator gets the admin list; anyone else just closes the sheet.
        if (creator != null && creator.id == UserManager.ins().getUid()) {
            new AdminListDialog(mContext).show();
        }
        dismiss();
    }

    /**
     * 黑名单列表
     */
    private void blackList(LiveModel live) {
        dismiss();
    }

    /**
     * 禁言
     */
    private void fbchat() {
        // The forbid is sent only from the alert's right (confirm) button; this sheet is dismissed
        // right after the alert is shown, whatever the choice.
        DialogUtil.showAlertDialogNoCloseButton(mContext, mContext.getString(R.string.global_tip),
                mContext.getString(R.string.forbit_hint),
                mContext.getResources().getString(R.string.global_cancel),
                mContext.getResources().getString(R.string.confirm), new InkeAlertDialog.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClicked(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onRightBtnClicked(InkeAlertDialog dialog) {
                        RoomCtrl.forbidChat(mUser.id);
                        dialog.dismiss();
                    }
                });
        dismiss();
    }

    /**
     * 解除禁言
     */
    private void delForbidChat() {
        // Unlike fbchat, lifting a forbid is sent at once with no confirmation.
        RoomCtrl.delForbidChat(mUser.id);
        dismiss();
    }

    /**
     * 踢人
     */
    private void blackKick() {
        // On confirm, the current live is read again and the kick is sent with the logged-in uid
        // as operator; it is skipped if the live or user is gone by then.
        final InkeDialogTwoButton alertDialog = InkeDialogTwoButton.newInstance(getContext());
        alertDialog.setContent(GlobalContext.getString(R.string.kick_person_confirm_dialog));
        alertDialog.setLeftBtnText(GlobalContext.getString(R.string.global_cancel));
        alertDialog.setRightBtnText(GlobalContext.getString(R.string.confirm));
        alertDialog.hideTitle();

        alertDialog.setOnBtnClickListener(new InkeDialogTwoButton.OnDialogBtnClickListener() {
            @Override
            public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                if (RoomManager.ins().currentLive != null && mUser != null)
                    RoomCtrl.sendRoomKickPerson(mUser.id, RoomManager.ins().currentLive.id, UserManager.ins().getUid());
                alertDialog.dismiss();
            }

            @Override
            public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        dismiss();
    }

    /**
     * 连麦操作
     */
    private void holdMic() {
        // With no user there is nothing to act on, so the click is ignored and the sheet stays
        // open.
        if (mUser == null) return;

        // Uses the same 0 to 8 range as the label set in the constructor, so the action matches
        // the text shown.
        if (mMicSlot > -1 && mMicSlot <= 8) { // 挂断
            holdDownMic();
        } else { // 连麦
            holdOnMic();
        }
    }

    private void holdDownMic() {

        // The message names the host when the logged-in uid equals mUser.id, otherwise the user's
        // nick.
        DialogUtil.showTipDialog(getContext(),
                GlobalContext.getString(R.string.audio_cut_link_title),
                "您将挂断与" + (UserManager.ins().getUid() == mUser.id ? "主播" : mUser.nick) + "的连麦",
                GlobalContext.getString(R.string.audio_cut_link_cancel),
                GlobalContext.getString(R.string.audio_cut_link_cut),

                new InkeDialogTwoButton.OnDialogBtnClickListener() {
                    @Override
                    public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                        // Sends the user's id, the club's current version and the cached slot; the
                        // sheet closes only on confirm, so cancelling leaves it open.
                        new ClubLinkSender().kickUser(mUser.id, ClubManagerInstance.getInstance().getVersion(), mMicSlot);

                        dismiss();
                    }

                    @Override
                    public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }
                });
    }

    private void holdOnMic() {
        // Taking the user onto a mic needs no confirmation; the request is sent and the sheet
        // closes without waiting for a result.
        new ClubLinkSender().hugUser(mUser.id, -1, ClubManagerInstance.getInstance().getVersion());
        dismiss();
    }
}
