/*
 * Shows a bottom-sheet profile card for one user in an audio room. setData normalizes the source
 * tag, chooses the button row (own card or another user's), fills the fields from a UserModel,
 * registers follow-status and user-info observers and requests fresh remote data; the observer
 * callbacks update mUser and repost rendering through mHandler. onClick routes taps to follow or
 * unfollow, the profile page, delayed private-chat or reply callbacks, mic join or leave events,
 * the manage dialog, the report and block menu, and a super-admin web page. EventBus registration
 * lasts from attach to detach, and detach also removes both observers; show and dismiss set the
 * room-dialog flag only while in a room.
 */
package com.quavatro.cyvozo.business.audio.room.dialog;

import app.util2.ProfileViewHelper;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvonia.amino.base.HttpHost;
import com.pelvonia.amino.base.UserManager;
import android.app.Activity;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.activity.PersonalInfoActivity;
import com.pelvonia.amino.star.UserFollowManager;
import com.pelvonia.amino.star.helper.ChatUserInfoManager;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.StringUtils;
import app.zodiac.Zodiac;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;
import com.quavatro.cyvozo.business.audio.club.AudioClubManager;
import com.quavatro.cyvozo.business.audio.club.ClubUtils;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.event.DefriendEvent;
import com.quavatro.cyvozo.business.audio.report.ReportReasonManager;
import com.quavatro.cyvozo.business.audio.room.chat.RoomChatterRemoveMsgEvent;
import com.quavatro.cyvozo.business.audio.room.event.ShowReportDialogEvent;
import com.quavatro.cyvozo.business.audio.room.interfaces.PrivateChatListener;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.business.audio.user.manager.ui.dialog.RoomUserSettingDialog;
import com.quavatro.cyvozo.business.audio.util.InKeUtil;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import app.superadmin.SuperAdminPresenter;
import app.superadmin.view.SuperAdminView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomUserInfoDialog extends CustomBottomSheetDialog implements View.OnClickListener, SuperAdminView {

    /**
     * Shared by every instance and bound to the looper of the thread that first loads the class;
     * it carries the observer re-renders and the 500 ms delayed listener calls.
     */
    protected static Handler mHandler = new Handler();

    public static final int LIVE_CARD = 1;
    public static final int PERSONAL_HOME = 2;
    public static final int EDIT_PERSONAL_HOME = 3;

    protected StarAvatarView avatarView;
    protected TextView txt_username;
    protected ImageView img_report;
    private TextView txt_fans;
    protected ImageView img_gender;

    protected TextView txt_gender;
    private TextView txt_age;
    private TextView txt_constellation;
    protected TextView txt_location;
    protected TextView txt_desc;
    private TextView tv_userinfo_inke_id; // ID号
    protected Button btn_follow;
    private Button btn_myhome;
    private Button btn_private_chat;
    private Button btn_dwnMic;
    private Button btn_reply;
    protected ImageView img_admin;
    protected PrivateChatListener mPrivateChatListener;

    private View buttons_container;

    private View buttons_my;

    private View buttons_other;

    /**
     * Holds the constructor's context cast to Activity, so a non-Activity context fails with
     * ClassCastException at construction.
     */
    protected Activity mContext;

    protected boolean isHost;

    /**
     * Stays null until setData runs; the click handlers and onSuperAdminChanged dereference it
     * without checking.
     */
    protected UserModel mUser = null;
    /**
     * setData normalizes this to "live", "mlive" or "game", and followClick passes it as the last
     * tracking argument.
     */
    protected String from = "live";
    protected LiveModel currentLive;
    protected TextView mSuperAdminManageUser;
    private SuperAdminPresenter mSuperAdminPresenter;
    private LinearLayout tagContainer;

    public ArrayList<String> imgUrlArray = new ArrayList<>();

    /**
     * The content view must be set before initView, because every findViewById there searches the
     * inflated layout.
     */
    public RoomUserInfoDialog(Context context) {
        super(context, R.style.Room_User_BottomShowDialog);
        mContext = (Activity) context;
        setOwnerActivity(mContext);
        // getLayoutId can be overridden, but the layout must contain every id that initView looks
        // up; only tv_userinfo_inke_id is null-checked, so every other id must exist.
        final View contentView = LayoutInflater.from(mContext).inflate(getLayoutId(), null);
        setContentView(contentView);
        initView();
        mSuperAdminPresenter = new SuperAdminPresenter();
        mSuperAdminPresenter.attachView(this);
        // onSuperAdminChanged reads mUser.id, so setData must have run before the
        // permission result arrives.
        mSuperAdminPresenter.loadSuperAdminPermission();
    }

    @Override
    public void onSuperAdminChanged(boolean currentUserIsSuperAdmin) {
        // 仅在为超级管理员并且要管理的不是自己的时候支持管理用户操作
        mSuperAdminManageUser.setVisibility(currentUserIsSuperAdmin && mUser.id != UserManager.ins().getUid() ? View.VISIBLE : View.GONE);
    }

    protected void initView() {
        mSuperAdminManageUser = (TextView) findViewById(R.id.super_admin_mgr_user);
        mSuperAdminManageUser.setOnClickListener(this);
        img_admin = (ImageView) findViewById(R.id.img_admin);
        img_admin.setOnClickListener(this);
        img_report = (ImageView) findViewById(R.id.img_report);
        img_report.setOnClickListener(this);
        avatarView = (StarAvatarView) findViewById(R.id.user_portrait);

        txt_username = (TextView) findViewById(R.id.tv_username);
        img_gender = (ImageView) findViewById(R.id.img_gender);
        txt_gender = (TextView) findViewById(R.id.txt_gender);
        txt_age = (TextView) findViewById(R.id.txt_age);
        txt_constellation = (TextView) findViewById(R.id.txt_constellation);
        txt_location = (TextView) findViewById(R.id.txt_location);
        txt_desc = (TextView) findViewById(R.id.txt_desc);
        btn_follow = (Button) findViewById(R.id.btn_follow);
        btn_follow.setOnClickListener(this);
        tv_userinfo_inke_id = (TextView) findViewById(R.id.tv_userinfo_inke_id);
        // This is the only view lookup that tolerates a missing id, so a layout may leave the ID
        // line out.
        if (tv_userinfo_inke_id != null) {
            tv_userinfo_inke_id.setText("");
        }
        btn_private_chat = (Button) findViewById(R.id.btn_private_chat);
        btn_private_chat.setOnClickListener(this);
        btn_reply = (Button) findViewById(R.id.btn_reply);
        btn_reply.setOnClickListener(this);
        btn_myhome = (Button) findViewById(R.id.btn_myhome);
        btn_myhome.setOnClickListener(this);
        btn_dwnMic = (Button) findViewById(R.id.btn_dwnMic);
        btn_dwnMic.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        buttons_container = findViewById(R.id.buttons_container);
        buttons_other = findViewById(R.id.buttons_other);
        buttons_my = findViewById(R.id.buttons_my);
        txt_fans = (TextView) findViewById(R.id.txt_fans);
        // Shows a zero count as a placeholder until setUserInfo supplies fans_num.
        setFansNum(0);
        tagContainer = (LinearLayout) findViewById(R.id.flowlayout);
    }

    public void hideManageEnter() {
        img_admin.setVisibility(View.GONE);
    }

    protected List<String> getReasonList(boolean roomReport) {
        return ReportReasonManager.getInstance().getReportReasons(roomReport);
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    protected boolean mIsSelf = false;

    /**
     * Example: from "friendlive" becomes "mlive" and "normal_live" becomes "live"; a non-blank
     * unknown value such as "chat" leaves this.from as it was. With a null model the method
     * returns after setting from and currentLive, so no observers are registered and nothing is
     * rendered.
     */
    public void setData(UserModel model, boolean isShowReport, String from) {
        mUser = model;
        currentLive = RoomManager.ins().currentLive;
        if (StringUtils.isBlank(from)) {
            this.from = "live";
        } else {
            if (from.equals("mlive") || from.equals("friendlive")) {
                this.from = "mlive";
            } else if (from.equals("live") || from.equals("normal_live")) {
                this.from = "live";
            } else if (from.equals("game")) {
                this.from = "game";
            }
        }

        if (mUser == null) {
            return;
        }

        // onRelationChanged reads mIsSelf later to keep the follow button hidden on one's own
        // card.
        mIsSelf = mUser.id == UserManager.ins().getUid();
        if (mIsSelf) {
            // On one's own card the button row appears only when the user is on the mic or is the
            // host; otherwise the whole container is hidden.
            if (!AudioClubManager.ins().isLinking() && !isHost) {
                hideBottom();
            } else {
                showMyButton();
            }
            btn_follow.setVisibility(View.GONE);
        } else {
            showOtherBottom();
            InKeUtil.setRelation(btn_follow, isFollow(mUser.relation));
        }
        setUserInfo();
        if (isShowReport) {
            setIsFromRoom(mUser);
        }
        // These registrations are undone only in onDetachedFromWindow, so the observers stay
        // active for as long as the dialog is attached.
        UserFollowManager.getInstance().registerObserver(followStatusObserver);
        ChatUserInfoManager.getInstance().registerObserver(userInfoObserver);

        // The answer arrives through userInfoObserver, which replaces mUser and re-renders the
        // card.
        ChatUserInfoManager.getInstance().getRemoteUserInfo(model.id);
    }

    private boolean isFollow(String relation) {
        return ProfileViewHelper.isFollowingRelation(relation);
    }

    private void setUserInfo() {
        avatarView.setAvatarUrl(mUser.portrait, 70, null, true, mUser.photoFrameBean, 112, "");

        txt_username.setText(InKeUtil.getNickName(mUser.nick, mUser.id));
        setGender(img_gender, mUser.gender);
        setLocation(mUser);
        setUserDesc(mUser.description);
        setInkeId(mUser);
        setConstellation(mUser);
        setFansNum(mUser.fans_num);
        // Besides setting the button, this writes mUser.isFollowing, which followClick reads to
        // decide between follow and unfollow.
        onRelationChanged(btn_follow, isFollow(mUser.relation));
        //标签
        InKeUtil.setVerifyList(mUser.select_verify_list, tagContainer, mUser.level, mUser.gender);
    }

    /**
     * Each visibility change is also reported to VdsAgent with the same value.
     */
    public void hideBottom() {
        buttons_container.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(buttons_container, View.GONE);
    }

    public void showOtherBottom() {
        buttons_container.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(buttons_container, View.VISIBLE);
        buttons_other.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(buttons_other, View.VISIBLE);
        buttons_my.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(buttons_my, View.GONE);
    }

    public void showMyButton() {
        buttons_container.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(buttons_container, View.VISIBLE);
        buttons_other.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(buttons_other, View.GONE);
        buttons_my.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(buttons_my, View.VISIBLE);
        // The label reflects the mic state at the time of this call: "下麦" (leave mic) while
        // linking, "上麦" (join mic) otherwise; onClick checks isLinking again when tapped, so the
        // action matches the current state.
        if (AudioClubManager.ins().isLinking()) {
            btn_dwnMic.setText("下麦");
        } else {
            btn_dwnMic.setText("上麦");
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Rapid repeat taps on the same view are dropped before any action runs.
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_follow:
                followClick();
                break;

            case R.id.btn_myhome:
            case R.id.user_portrait:
                dismiss();
                PersonalInfoActivity.start(mContext, mUser.id);
                break;

            case R.id.btn_private_chat:
                // The dialog is dismissed first and the listener runs 500 ms later on the shared
                // handler; the listener field is read when the runnable runs, so one cleared by
                // then is skipped.
                dismiss();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mPrivateChatListener != null) {
                            mPrivateChatListener.onPrivateChat(mUser);
                        }

                    }
                }, 500);

                break;
            case R.id.btn_reply:
                dismiss();
                mHandler.postDelayed(() -> {
                    if (mPrivateChatListener != null) {
                        mPrivateChatListener.onReply(mUser);
                    }
                }, 500);
                break;
            case R.id.img_admin:
                adminClick();
                break;
            case R.id.img_report:
                doClusterReport();
                break;

            // Leaving the mic asks for confirmation first, while joining posts ClubLinkMicEvent at
            // once with no prompt.
            case R.id.btn_dwnMic:
                dismiss();
                if (AudioClubManager.ins().isLinking()) {
                    downMic();
                } else {
                    upMic();
                }
                break;
            case R.id.super_admin_mgr_user:
                dismiss();
                WebKitParam param = new WebKitParam();
                // The target user's id goes in the targetUid query parameter, followed by a
                // trailing "&".
                param.setUrl(HttpHost.USER_MANAGER + "?targetUid=" + mUser.id + "&");
                param.setNeedAtom(true);
                WebActivity.openLink(mContext, param);
                break;
            default:
                break;
        }
    }

    private void downMic() {
        // Only the right button ("确定下麦") posts ClubQuitMicEvent; the left one just closes the
        // alert.
        DialogUtil.showAlertDialogNoCloseButton(getContext(), "提示", "确定要下麦吗？", "取消", "确定下麦", new InkeAlertDialog.OnDialogBtnClickListener() {
            @Override
            public void onLeftBtnClicked(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
            }

            @Override
            public void onRightBtnClicked(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
                EventBus.getDefault().post(new ClubQuitMicEvent());
            }
        });
    }

    private void upMic() {
        EventBus.getDefault().post(new ClubLinkMicEvent());
    }

    private void adminClick() {
        ClubUtils.safeShow(new RoomUserSettingDialog(mContext, mUser));
    }

    public void setPrivateChatListener(PrivateChatListener l) {
        mPrivateChatListener = l;
    }

    private void doClusterReport() {

        // Reporting needs the live id and the creator's id, so without a live or a creator nothing
        // opens.
        if (mUser == null || currentLive == null || currentLive.creator == null) {
            return;
        }
        showClusterDialog();
    }

    private void showClusterDialog() {
        RoomClusterDialog dialog = new RoomClusterDialog(mContext);
        dialog.setIsBlack(false, new RoomClusterDialog.IClusterListener() {
            @Override
            public void doReport() {

                // Compares against the creator of the live captured in setData, not the room's
                // current live at tap time.
                final boolean isLiveCreator = mUser.id == currentLive.creator.id;
                EventBus.getDefault().post(new ShowReportDialogEvent(isLiveCreator, currentLive.id, mUser.id, "room"));
            }

            @Override
            public void doBlack(boolean isBlack) {
                doBlackService(isBlack);
            }
        });
        ClubUtils.safeShow(dialog);
    }

    protected int getLayoutId() {
        return R.layout.dialog_new_room_userinfo;
    }


    private void doBlackService(final boolean isBlack) {
    }

    /**
     * Example: an empty or unparseable birth hides both age and sign; a parsed date with a blank
     * sign hides only the sign. Once a date parses, the age is always shown, e.g. 25 renders as
     * "25岁".
     */
    private void setConstellation(UserModel model) {

        if (TextUtils.isEmpty(model.birth)) {
            txt_constellation.setVisibility(View.GONE);
            txt_age.setVisibility(View.GONE);
            return;
        }

        Calendar calendar = Zodiac.parseBirthday(model.birth);
        if (calendar == null) {
            txt_constellation.setVisibility(View.GONE);
            txt_age.setVisibility(View.GONE);
            return;
        }

        String entype = Zodiac.getZodiacSign(calendar);
        if (StringUtils.isBlank(entype)) {
            txt_constellation.setVisibility(View.GONE);
        } else {
            txt_constellation.setVisibility(View.VISIBLE);
            txt_constellation.setText(entype);
        }
        int age = com.pelvonia.amino.star.utils.StringUtils.getAge(calendar);
        txt_age.setVisibility(View.VISIBLE);
        txt_age.setText(age + "岁");
    }

    /**
     * Any gender other than 1, including 0, renders as female. txt_gender is always the dialog's
     * own field, whichever ImageView is passed in.
     */
    public void setGender(ImageView img, int gender) {
        if (gender != 1) {
            img.setImageResource(R.drawable.global_icon_female);
            txt_gender.setText("女");
        } else {
            img.setImageResource(R.drawable.global_icon_male);
            txt_gender.setText("男");
        }
    }

    private void setFansNum(int fansNum) {
        lastWanSmallText(GlobalContext.getString(R.string.userinfo_fans, InKeUtil.formatBigNum(fansNum, 1)), txt_fans);
    }

    /**
     * Shrinks the first "万" to 0.8 of the text size. Example: in "1.2万" the character is at index
     * 3, so the span covers 3 to 4. Because the test is > 0, a "万" at index 0 is left unstyled.
     */
    private void lastWanSmallText(String content, TextView seven) {
        if (content.indexOf("万") > 0) {
            SpannableString spannable = new SpannableString(content);
            CharacterStyle span = new RelativeSizeSpan(0.8f);
            spannable.setSpan(span, content.indexOf("万"), content.indexOf("万") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            seven.setText(spannable);
        } else {
            seven.setText(content);
        }
    }

    /**
     * The report icon is hidden on one's own card, and the admin icon follows isAdminRole against
     * the live's creator.
     */
    protected void setIsFromRoom(UserModel criterion) {
        img_report.setVisibility(criterion.id == UserManager.ins().getUid() ? View.GONE : View.VISIBLE);
        UserModel creator = currentLive != null ? currentLive.creator : null;
        img_admin.setVisibility(isAdminRole(creator, criterion) ? View.VISIBLE : View.GONE);
    }

    /**
     * Rules are applied in order: viewing oneself gives false; if the viewer owns the live and the
     * target is someone else, the result is true; if the target is the live owner, it is false;
     * otherwise the admin manager's manager flag decides. Example: a manager viewing the owner
     * gets false, and viewing a guest gets true.
     */
    private boolean isAdminRole(UserModel liveOwner, UserModel criterion) {
        if (criterion.id == UserManager.ins().getUid()) {
            return false;
        }
        if (liveOwner != null && liveOwner.id == UserManager.ins().getUid() && liveOwner.id != criterion.id) {
            return true;
        } else if (liveOwner != null && liveOwner.id == criterion.id) {
            return false;
        }

        if (CyvozoFactory.getAdminManager().getIsManager()) {
            return true;
        }
        return false;
    }

    private void setInkeId(UserModel model) {
        if (model == null) {
            return;
        }
        // A non-empty good_id is preferred; otherwise the numeric id is shown as text, e.g. id 123
        // shows "123".
        String inkeId = TextUtils.isEmpty(model.good_id) ? model.id + "" : model.good_id;
        if (tv_userinfo_inke_id != null) {
            tv_userinfo_inke_id.setText(GlobalContext.getString(R.string.userinfo_number_colon, inkeId));
        }
    }

    private void setLocation(UserModel model) {

        String city = model.getHomeTownCity(model.hometown);

        if (TextUtils.isEmpty(city)) {
            txt_location.setVisibility(View.GONE);
        } else {
            txt_location.setVisibility(View.VISIBLE);
            txt_location.setText(city);
        }
    }

    private boolean isCreator(int id) {
        LiveModel liveModel = RoomManager.ins().currentLive;
        if (liveModel == null) return false;
        UserModel creator = liveModel.creator;
        if (creator == null) return false;
        return creator.id == id;
    }

    private void setUserDesc(String description) {
        // An empty description or exactly one space shows the default text; other whitespace-only
        // text, such as two spaces, is shown as it is.
        if (TextUtils.isEmpty(description) || (description.length() == 1 && description.equals(" "))) {
            txt_desc.setText(GlobalContext.getString(R.string.userhome_description_default));
        } else {
            txt_desc.setText(description);
        }
    }

    /**
     * Not logged in opens the login screen and stops there. The button is not changed here;
     * followStatusObserver calling onRelationChanged is what updates it.
     */
    private void followClick() {
        if (!UserManager.ins().isUserLoggedIn()) {
            LoginActivity.start(mContext);
            return;
        }
        if (mUser == null) {
            return;
        }
        String type = "1";
        // In the tracking call, type "1" marks a follow and "2" an unfollow.
        if (mUser.isFollowing) {
            UserFollowManager.getInstance().unFollow(mUser.id);
            type = "2";
        } else {
            UserFollowManager.getInstance().follow(mUser.id);
            type = "1";
        }

        // Needs RoomManager's creator to be non-null; without a live, liveId falls back to a
        // single space.
        final String userType = (RoomManager.ins().creator.id == mUser.id) ? "liver" : "user";//用户类型主播or用户
        final String liveId = (currentLive == null) ? " " : currentLive.id;
        UserFollowManager.getInstance().trackFollowAction(mUser.id
                , RoomManager.ins().from.trackerValue(), type, liveId, "1", userType, "2", this.from);
    }

    private void onRelationChanged(TextView btn_follow, boolean isFollowing) {
        if (mUser == null) {
            IKLog.d("user info dialog onRelationChanged user is null");
            return;
        }
        // mUser.isFollowing and mUser.relation are both kept in step with the button, so a later
        // setUserInfo or followClick sees the same state.
        mUser.isFollowing = isFollowing;
        InKeUtil.setRelation(btn_follow, isFollowing);
        // setRelation shows the button; one's own card hides it again.
        btn_follow.setVisibility(mIsSelf ? View.GONE : View.VISIBLE);
        if (isFollowing) {
            mUser.relation = ProfileViewHelper.toggleRelation(mUser.relation, true);
            // Only a change to following posts RoomChatterRemoveMsgEvent(false); unfollowing posts
            // nothing.
            EventBus.getDefault().post(new RoomChatterRemoveMsgEvent(false));
        } else {
            mUser.relation = ProfileViewHelper.toggleRelation(mUser.relation, false);
        }
    }

    /**
     * Ignores events for other uids and posts the update to mHandler, so the view changes run on
     * that handler's thread rather than the caller's.
     */
    private UserFollowManager.IFollowStatusObserver followStatusObserver = new UserFollowManager.IFollowStatusObserver() {
        @Override
        public void onFollowStatusChanged(int uid, final boolean isFollowing) {
            if (mUser != null && uid == mUser.id) {
                mHandler.post(() -> onRelationChanged(btn_follow, isFollowing));
            }
        }
    };

    /**
     * mUser is replaced with the converted model before the render is posted, so the posted
     * setUserInfo reads the new data.
     */
    private ChatUserInfoManager.IUserInfoObserver userInfoObserver = (uid, user) -> {
        if (mUser != null && uid == mUser.id) {
            mUser = user.toUserModel();
            mHandler.post(() -> setUserInfo());
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check matters because EventBus throws when the same subscriber registers twice, and
        // the dialog may be attached again after a dismiss.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here stops both the events and the observer callbacks once the dialog
        // leaves the window.
        EventBus.getDefault().unregister(this);
        UserFollowManager.getInstance().unregisterObserver(followStatusObserver);
        ChatUserInfoManager.getInstance().unregisterObserver(userInfoObserver);
    }

    /**
     * Only events for the shown user are handled: state 3 means the unblock worked (toast, then
     * dismiss), 4 means the unblock failed, 0 means the block worked (unfollow if following, then
     * dismiss), 1 means the block failed; any other state is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DefriendEvent event) {
        if (event == null || mUser == null || event.userId != mUser.id) return;
        if (event.state == 3) {
            ToastUtils.showToast("解除拉黑成功");
            dismiss();
        } else if (event.state == 4) {
            ToastUtils.showToast("解除拉黑失败，请再次进入此页面重试");
        } else if (event.state == 0) {
            ToastUtils.showToast("拉黑成功");
            if (mUser != null && mUser.isFollowing)
                UserFollowManager.getInstance().unFollow(mUser.id);
            dismiss();
        } else if (event.state == 1) {
            ToastUtils.showToast("拉黑失败，请再次进入此页面重试");
        }
    }

    /**
     * A success with dm_error 0 posts DefriendEvent state 0 and unfollows; a network failure posts
     * state 1. A null response or a non-zero dm_error posts nothing.
     */
    private NetworkCallback addBlacklistCallback = new NetworkCallback<RspInkeDefault<BaseModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<BaseModel> baseModel) {
            if (baseModel == null) return;
            final BaseModel data = baseModel.getResultEntity();
            if (data != null && data.dm_error == 0) {//成功
                EventBus.getDefault().post(new DefriendEvent(0, mUser.id));
                UserFollowManager.getInstance().unFollow(mUser.id);
            }
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            EventBus.getDefault().post(new DefriendEvent(1, mUser.id));
        }
    };

    /**
     * A success with dm_error 0 posts DefriendEvent state 3 and a failure posts state 4; a
     * non-zero dm_error posts nothing.
     */
    private NetworkCallback freeBlacklistCallback = new NetworkCallback<RspInkeDefault<BaseModel>>() {
        @Override
        public void onSuccess(RspInkeDefault<BaseModel> baseModel) {
            if (baseModel == null) return;
            final BaseModel data = baseModel.getResultEntity();
            if (data != null && data.dm_error == 0) {//成功
                EventBus.getDefault().post(new DefriendEvent(3, mUser.id));
            }
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {
            EventBus.getDefault().post(new DefriendEvent(4, mUser.id));
        }
    };

    @Override
    public void show() {
        // Exceptions from showing, for example when the window is gone, are logged and swallowed.
        // The room dialog flag is set only when showing succeeded.
        try {
            super.show();
            VdsAgent.showDialog((Dialog) this);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
            return;
        }
        // If super.show throws, the return above skips this, so the flag is set only for a dialog
        // that is really showing.
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(true);
        }
    }

    @Override
    public void dismiss() {
        // Clears the room-dialog flag only while in a room, matching the condition used in show.
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            RoomDialogManager.ins().setDialogShow(false);
        }
    }

    public String getFrom() {
        return from;
    }

    /**
     * Stores the value as given, without the normalization that setData applies.
     */
    public void setFrom(String from) {
        this.from = from;
    }
}
