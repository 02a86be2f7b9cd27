/*
 * Shows a bottom-sheet profile card for one user in a room and keeps it current while it is open.
 * bindUser stores the user, fills the views through refreshUserInfo, and starts separate fetches
 * for the full profile, follower count, follow relation, blacklist state, skill cards, union id
 * and album; each fetch writes back into the views through its own callback or observer. The
 * shared state is currentUser, isSelf, liveModel, followByUserInfoSync, isBlocked and albumPics,
 * which the click handlers read later. The expected order is construction, then setFromRoom, then
 * bindUser, then show. Listeners are added in the constructor and onAttachedToWindow, and removed
 * in dismiss and onDetachedFromWindow; subclasses supply setNotFromRoom for cards opened outside a
 * room.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.database.DataSetObserver;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.common.ui.dialog.IkAlertDialog;
import torviNor.widget.SafeLinearLayoutManager;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.share.ShareLabelDecoration;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel;
import com.quavatro.cyvozo.business.user.album.model.AlbumItem;
import com.quavatro.cyvozo.business.user.blacklist.model.BlackManager;
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.log.LegacyTrackers;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPhotoClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackSkillCardShow;
import com.quavatro.cyvozo.tracker.Trackers;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;
import com.quavatro.cyvozo.user.skill.adapter.RoomUserSkillAdapter;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardModel;
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel;

import de.greenrobot.event.EventBus;

import app.util2.DensityUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.StringUtils;
import app.audio.club.link.ConnectionState;
import app.audio.club.link.DialogUtils;
import app.room.pairs.EmptyHolder;
import app.room.settings.SwitchSettings;
import app.superadmin.SuperAdminPresenter;
import app.superadmin.view.SuperAdminView;
import app.user.PhoneBindHelper;
import app.album.empty.EmptyAlbumCallback;
import app.album.presenter.AlbumPresenter;
import app.user.model.StatHolder;
import app.zodiac.Zodiac;
import user.profile.edit.avatar.PhotoSelectListener;
import app.ui.common.AdminHolder;
import app.layout.PublicMessageEntry;
import app.font.FontCache;
import app.fresco.util.PicLoadUtils;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.room.model.RangeHolder;
import app.ui.common.service.follow.FollowCallbacks;
import app.login.UserSessionManager;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.image.ninepatch.NinePatchUtils;
import nobility.config.NobilityConfigManager;
import app.ui.dialog.DialogHelper;
import app.util2.ProfileViewHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import rx.Subscriber;

public abstract class RoomUserInfoBaseDialog extends CustomBottomSheetDialog implements View.OnClickListener, SuperAdminView {
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * initialises this class; the follower-count update and the delayed chat and reply actions are
     * posted to it.
     */
    public static Handler mainHandler = new Handler();
    public ImageView background;
    public View buttonsContainer;
    public Button downMicButton;
    public TextView fansText;
    public Button followButton;
    public TextView genderText;
    public TextView inkeIdText;
    public TextView unionIdText;
    public View lineView;
    public FlowLayout mFlowLayout;
    public TextView mtextAge;
    public TextView mtextConstellation;
    public TextView mtextLocation;
    public View myButtons;
    public View otherButtons;
    public View splitLine;
    public ImageView nobilityCardBg;
    public ImageView imageShaderTop;
    public ImageView imageShaderBottom;
    public UserActionListener actionListener;
    public LiveModel liveModel;
    public boolean mbFromRoom;
    public TextView mcallText;
    public Button mcallingCardButton;
    public TextView mdesText;
    public ImageView mimgAdmin;
    public ImageView mimgReport;
    public ImageView mimgSex;
    public Button mprivateChatButton;
    public Button mreplyButton;
    public UserHeadView muserPortraitView;
    public TextView musername;
    public FrameLayout albumFrame1;
    public FrameLayout albumFrame2;
    public FrameLayout albumFrame3;
    public PhotoSelectListener mxCallback;
    public RelativeLayout albumLayout;
    public SimpleDraweeView albumImage1;
    public SimpleDraweeView albumImage2;
    public SimpleDraweeView albumImage3;
    public RoomUserSkillAdapter skillAdapter;
    public UserDetailViewModel userDetailViewModel;
    public RoomVipViewModel roomVipViewModel;
    public RecyclerView skillRecyclerView;
    /**
     * Set by bindUser when the bound user's id equals the session uid; the follow callbacks and
     * setFollowState read it to keep the follow button hidden on one's own card.
     */
    public boolean isSelf = false;
    /**
     * bindUser overwrites it from the source argument; the follow tracking calls send it as their
     * last value.
     */
    public String pageSource = "live";
    /**
     * Stays null until userRelationCallback succeeds. After that it overrides isFollowing on the
     * profile that userInfoCallback fetches, so the relation result survives whichever of the two
     * requests finishes last.
     */
    public Boolean followByUserInfoSync = null;
    /**
     * Set by bindUser and replaced by the fetched profile in userInfoCallback; nearly every view
     * update and click handler reads it, so bindUser has to run before they do.
     */
    public UserModel currentUser = null;
    /**
     * Written by checkBlacklist and by the block events in onEventMainThread, and handed to
     * RoomClusterDialog when the report icon is tapped.
     */
    public boolean isBlocked = false;
    /**
     * Replaced as a whole when loadAlbum returns. Until then it is empty, so a tap on the album
     * opens a preview of an empty list.
     */
    public ArrayList<String> albumPics = new ArrayList<>();
    /**
     * Fills the horizontal skill list. A null or empty result leaves the list as it was. Otherwise
     * the filtered cards replace the adapter data, the card grows through updateSkillLayout(true),
     * and one show event lists every shown card with its position. For example, cards with
     * statuses 2, 1, 2 give two shown cards with pos_id 1 and 2.
     */
    public Observer<UserSkillCardsModel> skillCardsObserver = new Observer<UserSkillCardsModel>() {
        @Override
        public void onChanged(UserSkillCardsModel userSkillCardsModel) {
            if (userSkillCardsModel == null || CollectionUtils.isEmpty(userSkillCardsModel.getList())) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < userSkillCardsModel.getList().size(); i++) {
                UserSkillCardModel userSkillCardModel = userSkillCardsModel.getList().get(i);
                // only cards with status 2 are shown
                if (userSkillCardModel.getStatus() == 2) {
                    arrayList.add(userSkillCardModel);
                }
            }
            // Returns before clearing the adapter, so when no card passes the filter the cards
            // shown earlier stay visible.
            if (arrayList.size() == 0) {
                return;
            }
            RoomUserInfoBaseDialog.this.skillAdapter.clearData();
            RoomUserInfoBaseDialog.this.skillAdapter.addMoreData(arrayList);
            RoomUserInfoBaseDialog.this.updateSkillLayout(true);
            // The tracking event needs the user id, so without currentUser the cards are still
            // shown but no event is sent.
            if (RoomUserInfoBaseDialog.this.currentUser == null) {
                return;
            }
            TrackSkillCardShow trackSkillCardShow = new TrackSkillCardShow();
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < arrayList.size(); i++) {
                TrackSkillCardShow.Info info = new TrackSkillCardShow.Info();
                info.card_id = ((UserSkillCardModel) arrayList.get(i)).getId();
                // Positions are counted from 1 in the order the cards are shown.
                info.pos_id = i + 1;
                arrayList2.add(info);
            }
            trackSkillCardShow.type = "1";
            trackSkillCardShow.tid = RoomUserInfoBaseDialog.this.currentUser.id;
            trackSkillCardShow.infos = arrayList2;
            Trackers.getInstance().sendTrackData(trackSkillCardShow);
        }
    };
    /**
     * Registered under message 2088's sibling id 3036. It dismisses for every such message except
     * one whose payload is this dialog, so a message this instance posts about itself does not
     * close it.
     */
    public MessageListener dismissOnMessageHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {
            if (payload != RoomUserInfoBaseDialog.this) {
                RoomUserInfoBaseDialog.this.dismiss();
            }
        }
    };
    /**
     * Registered for message 2088; it closes the card whatever the message carries.
     */
    public MessageListener dismissHandler = new MessageListener() {
        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {
            RoomUserInfoBaseDialog.this.dismiss();
        }
    };
    /**
     * Runs when the nobility config changes. If the config allows a profile card for
     * currentUser.vip_lv, it shows the nine-patch background and switches the shaders, album
     * frames and two text colours to the nobility styling. Otherwise it returns at once, and
     * nothing here hides that styling again.
     */
    public DataSetObserver vipObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (!NobilityConfigManager.INSTANCE.isShowProfileCard(RoomUserInfoBaseDialog.this.currentUser.vip_lv)) {
                return;
            }
            int color = AppContext.getResources().getColor(R.color.yn);
            RoomUserInfoBaseDialog.this.nobilityCardBg.setVisibility(View.VISIBLE);
            // The same nine-patch is rebuilt in updateSkillLayout whenever the card height
            // changes, with the same 40 dp and 150 dp arguments.
            RoomUserInfoBaseDialog.this.nobilityCardBg.setImageDrawable(NinePatchUtils.createNinePatchDrawable(AppContext.getResources(), BitmapFactory.decodeResource(AppContext.getResources(), R.drawable.z2), DensityUtils.dp2px(RoomUserInfoBaseDialog.this.getContext(), 40.0f), DensityUtils.dp2px(RoomUserInfoBaseDialog.this.getContext(), 150.0f)));
            RoomUserInfoBaseDialog.this.imageShaderTop.setImageResource(R.drawable.ag3);
            RoomUserInfoBaseDialog.this.imageShaderBottom.setImageResource(R.drawable.ag1);
            RoomUserInfoBaseDialog.this.albumFrame1.setBackgroundResource(R.drawable.af9);
            RoomUserInfoBaseDialog.this.albumFrame2.setBackgroundResource(R.drawable.af9);
            RoomUserInfoBaseDialog.this.albumFrame3.setBackgroundResource(R.drawable.af9);
            RoomUserInfoBaseDialog.this.downMicButton.setTextColor(color);
            RoomUserInfoBaseDialog.this.fansText.setTextColor(color);
        }
    };
    /**
     * Replaces the partial model passed to bindUser with the fetched profile, reapplies any
     * relation already known, and redraws. It then asks for the room VIP data of this user in the
     * current live; that result arrives through the observer set up in the constructor and ends in
     * applyVipFlag. A failure is ignored, so the card keeps the data it was bound with.
     */
    public HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> apiResult) {
            if (apiResult != null && apiResult.getData() != null && apiResult.getData().user != null) {
                UserModel userModel = apiResult.getData().user;
                RoomUserInfoBaseDialog.this.currentUser = userModel;
                if (RoomUserInfoBaseDialog.this.followByUserInfoSync != null) {
                    RoomUserInfoBaseDialog.this.currentUser.isFollowing = RoomUserInfoBaseDialog.this.followByUserInfoSync.booleanValue();
                }
                RoomUserInfoBaseDialog.this.refreshUserInfo();
                if (RoomUserInfoBaseDialog.this.isSelf) {
                    // On one's own card the fresh profile is also stored in the session.
                    UserSessionManager.getInstance().updateUserModel(userModel);
                }
                if (RoomUserInfoBaseDialog.this.roomVipViewModel == null || RoomUserInfoBaseDialog.this.liveModel == null || RoomUserInfoBaseDialog.this.currentUser == null) {
                    return;
                }
                RoomUserInfoBaseDialog.this.roomVipViewModel.fetchUserRoomVip(RoomUserInfoBaseDialog.this.liveModel.id, RoomUserInfoBaseDialog.this.currentUser.id);
            }
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };
    /**
     * The follower count is posted to mainHandler because updateFansCount writes to a TextView. A
     * result without data leaves the zero count that initViews set.
     */
    public HttpCallback<ApiResult<UserNumrelationsModel>> relationNumCallback = new HttpCallback<ApiResult<UserNumrelationsModel>>() {
        @Override
        public void onSuccess(ApiResult<UserNumrelationsModel> apiResult) {
            final UserNumrelationsModel userNumrelationsModel = apiResult.getData();
            if (userNumrelationsModel == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    RoomUserInfoBaseDialog.this.updateFansCount(userNumrelationsModel.num_followers);
                }
            });
        }

        @Override
        public void onFail(int code, String msg) {
        }
    };
    /**
     * Acts only on a result whose dm_error is 0. The relation is stored on currentUser,
     * isFollowing is derived from it, and the value is kept in followByUserInfoSync so a later
     * userInfoCallback keeps it.
     */
    public FollowCallbacks.FollowCallback userRelationCallback = new FollowCallbacks.FollowCallback() {
        @Override
        public void onSuccess(UserRelationModel userRelationModel) {
            if (userRelationModel != null && userRelationModel.dm_error == 0) {
                UserModel userModel = RoomUserInfoBaseDialog.this.currentUser;
                if (userModel == null) {
                    return;
                }
                userModel.relation = userRelationModel.relation;
                userModel.isFollowing = ProfileViewHelper.isFollowingRelation(userModel.relation);
                RoomUserInfoBaseDialog.this.followByUserInfoSync = Boolean.valueOf(RoomUserInfoBaseDialog.this.currentUser.isFollowing);
                // The style would show the button, but one's own card offers no follow.
                if (RoomUserInfoBaseDialog.this.isSelf) {
                    return;
                }
                ProfileViewHelper.applyRelationStyle(RoomUserInfoBaseDialog.this.followButton, RoomUserInfoBaseDialog.this.currentUser.relation, RoomUserInfoBaseDialog.this.currentUser.vip_lv);
            }
        }

        @Override
        public void onFailure(int code, String msg) {
        }
    };
    public SuperAdminPresenter dialogPresenter;
    public CyvoZoBaseActivity activity;
    /**
     * Kept in a field so that dismiss can remove this exact observer from the shared view model.
     */
    private final Observer unionIdObserver = new Observer() {
        @Override
        public final void onChanged(Object obj) {
            RoomUserInfoBaseDialog.this.updateUnionIdView((Integer) obj);
        }
    };

    /**
     * The view model belongs to the activity, not to this card, so the observers added in the
     * constructor are removed here explicitly. Passing a fresh MutableLiveData, which holds no
     * value, to setSkillCards stops a later card that observes the view model from being handed
     * this user's cards at once. The in-room switch is disabled, mirroring show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            SwitchSettings.getInstance().setEnabled(false);
        }
        this.userDetailViewModel.getSkillCards().removeObserver(this.skillCardsObserver);
        this.userDetailViewModel.getUnionId().removeObserver(this.unionIdObserver);
        this.userDetailViewModel.setSkillCards(new MutableLiveData());
        UserHeadView userHeadView = this.muserPortraitView;
        if (userHeadView != null) {
            userHeadView.recycle2();
        }
    }

    /**
     * The constructor calls this before subclass fields are initialised, so an override may only
     * return a constant and must not read instance state.
     */
    public int getLayoutResId() {
        return R.layout.p0;
    }

    /**
     * bindUser calls this instead of updateAdminVisibility when inRoom is false, passing on its
     * listener.
     */
    public abstract void setNotFromRoom(PhotoSelectListener photoSelectListener);

    /**
     * A failure of super.show() is only logged and is not rethrown. The in-room switch is enabled
     * only when showing succeeded.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
            return;
        }
        if (RoomManager.ins().isInRoom) {
            SwitchSettings.getInstance().setEnabled(true);
        }
    }

    /**
     * The context is cast to CyvoZoBaseActivity, so any other context throws ClassCastException.
     * setContentView must run before initViews, which looks up every view by id.
     * registerMessageHandlers and the nobility observer are undone only in onDetachedFromWindow.
     */
    public RoomUserInfoBaseDialog(Context context) {
        super(context, R.style.ig);
        CyvoZoBaseActivity cyvoZoBaseActivity = (CyvoZoBaseActivity) context;
        this.activity = cyvoZoBaseActivity;
        setOwnerActivity(cyvoZoBaseActivity);
        setContentView(LayoutInflater.from(this.activity).inflate(getLayoutResId(), null));
        initViews();
        registerMessageHandlers();
        // Both this registration and the message handlers above are undone only in
        // onDetachedFromWindow, and nothing registers them again, so a card shown again after it
        // has detached no longer reacts to config changes or those messages.
        NobilityConfigManager.INSTANCE.registerObserver(this.vipObserver);
        this.dialogPresenter = new SuperAdminPresenter();
        this.dialogPresenter.attachView(this);
        this.dialogPresenter.loadSuperAdminPermission();
        if (this.activity != null) {
            // Both view models are scoped to the activity, so every card in the same activity
            // shares one UserDetailViewModel. The RoomVipViewModel is requested under the key
            // "info_dialog", which keeps it apart from any other instance of that class in the
            // activity.
            UserDetailViewModel userDetailViewModel = ViewModelProviders.of(this.activity).get(UserDetailViewModel.class);
            this.userDetailViewModel = userDetailViewModel;
            // These observers use the activity as lifecycle owner, so they would stay active after
            // the card closes; dismiss removes them by reference.
            userDetailViewModel.getSkillCards().observe(this.activity, this.skillCardsObserver);
            this.userDetailViewModel.getUnionId().observe(this.activity, this.unionIdObserver);
            RoomVipViewModel roomVipViewModel = ViewModelProviders.of(this.activity).get("info_dialog", RoomVipViewModel.class);
            this.roomVipViewModel = roomVipViewModel;
            // No field holds this observer, so onDetachedFromWindow removes it through
            // removeObservers on the activity.
            roomVipViewModel.getUserRoomVipEvent().observe(this.activity, new Observer() {
                @Override
                public final void onChanged(Object obj) {
                    RoomUserInfoBaseDialog.this.applyVipFlag((UserRoomVipModel) obj);
                }
            });
        }
    }

    /**
     * A value of 0 hides both the union id text and its split line. Any other value is shown
     * through the ad_ format string.
     */
    private void updateUnionIdView(Integer num) {
        if (num.intValue() == 0) {
            this.splitLine.setVisibility(View.GONE);
            this.unionIdText.setVisibility(View.GONE);
        } else {
            this.splitLine.setVisibility(View.VISIBLE);
            this.unionIdText.setVisibility(View.VISIBLE);
            this.unionIdText.setText(AppContext.formatString(R.string.ad_, num));
        }
    }

    public void setActionListener(UserActionListener userActionListener) {
        this.actionListener = userActionListener;
    }

    public void setFromRoom(boolean fromRoom) {
        this.mbFromRoom = fromRoom;
    }

    /**
     * Looks up every view by id in the content view set by the constructor and wires the clickable
     * ones to onClick. The skill list gets its adapter, a SafeLinearLayoutManager and a 15 dp
     * label decoration here, so skillCardsObserver can fill it later.
     */
    public void initViews() {
        this.mcallText = findViewById(R.id.super_admin_mgr_user);
        this.mimgAdmin = findViewById(R.id.img_admin);
        this.mimgReport = findViewById(R.id.img_report);
        this.muserPortraitView = findViewById(R.id.user_portrait);
        this.musername = findViewById(R.id.tv_username);
        this.mimgSex = findViewById(R.id.img_gender);
        this.genderText = findViewById(R.id.txt_gender);
        this.mtextAge = findViewById(R.id.txt_age);
        this.mtextConstellation = findViewById(R.id.txt_constellation);
        this.mtextLocation = findViewById(R.id.txt_location);
        this.mdesText = findViewById(R.id.txt_desc);
        this.followButton = findViewById(R.id.btn_follow);
        this.fansText = findViewById(R.id.txt_fans);
        // fansText must already be assigned, which the line above does. The zero count stays until
        // relationNumCallback posts the real value.
        updateFansCount(0);
        this.inkeIdText = findViewById(R.id.tv_userinfo_inke_id);
        this.unionIdText = findViewById(R.id.tv_userinfo_union_id);
        // In a layout that lacks either id view, both are left unset and no number font is
        // applied, not even to fansText.
        if (this.inkeIdText != null && this.unionIdText != null) {
            this.inkeIdText.setText("");
            this.unionIdText.setText("");
            Typeface loadTypeface = FontCache.getInstance().loadTypeface(getContext().getAssets(), "DINCond-Bold-Num-Regular.ttf");
            this.fansText.setTypeface(loadTypeface);
            this.inkeIdText.setTypeface(loadTypeface);
            this.unionIdText.setTypeface(loadTypeface);
        }
        this.splitLine = findViewById(R.id.splitLineView);
        this.mprivateChatButton = findViewById(R.id.btn_private_chat);
        this.mreplyButton = findViewById(R.id.btn_reply);
        this.mcallingCardButton = findViewById(R.id.btn_myhome);
        this.downMicButton = findViewById(R.id.btn_dwnMic);
        this.followButton.setOnClickListener(this);
        this.mprivateChatButton.setOnClickListener(this);
        this.mreplyButton.setOnClickListener(this);
        this.mcallingCardButton.setOnClickListener(this);
        this.downMicButton.setOnClickListener(this);
        this.mcallText.setOnClickListener(this);
        this.muserPortraitView.setOnClickListener(this);
        this.mimgAdmin.setOnClickListener(this);
        this.mimgReport.setOnClickListener(this);
        this.buttonsContainer = findViewById(R.id.buttons_container);
        this.otherButtons = findViewById(R.id.buttons_other);
        this.myButtons = findViewById(R.id.buttons_my);
        FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flowlayout);
        this.mFlowLayout = flowLayout;
        flowLayout.setHorizontalSpacing(DensityUtils.dp2px(getContext(), 5.0f));
        this.albumLayout = findViewById(R.id.layout_album);
        this.albumLayout.setOnClickListener(this);
        this.albumImage1 = findViewById(R.id.iv_user_album_1);
        this.albumImage2 = findViewById(R.id.iv_user_album_2);
        this.albumImage3 = findViewById(R.id.iv_user_album_3);
        this.nobilityCardBg = findViewById(R.id.nobility_card_bg);
        this.imageShaderTop = findViewById(R.id.image_shader_top);
        this.imageShaderBottom = findViewById(R.id.image_shader_bottom);
        this.albumFrame1 = findViewById(R.id.layout_user_album_1);
        this.albumFrame2 = findViewById(R.id.layout_user_album_2);
        this.albumFrame3 = findViewById(R.id.layout_user_album_3);
        this.skillRecyclerView = findViewById(R.id.skillRecyclerView);
        this.lineView = findViewById(R.id.lineView);
        this.background = findViewById(R.id.background);
        this.skillAdapter = new RoomUserSkillAdapter();
        this.skillRecyclerView.setAdapter(this.skillAdapter);
        this.skillRecyclerView.setLayoutManager(new SafeLinearLayoutManager(getContext(), 0, false));
        this.skillRecyclerView.addItemDecoration(new ShareLabelDecoration(DensityUtils.dp2px(getContext(), 15.0f), true));
    }

    /**
     * With skills, the nobility background is 340 dp high and the background image 350 dp; without
     * skills, 280 dp and 290 dp. The background always gets match-parent width and a 50 dp top
     * padding. The nine-patch is rebuilt only while it is visible, so that it matches the new
     * height.
     */
    public final void updateSkillLayout(boolean showSkills) {
        lineView.setVisibility(showSkills ? View.VISIBLE : View.GONE);
        skillRecyclerView.setVisibility(showSkills ? View.VISIBLE : View.GONE);
        nobilityCardBg.getLayoutParams().height = DensityUtils.dp2px(getContext(), showSkills ? 340.0f : 280.0f);
        if (nobilityCardBg.getVisibility() == View.VISIBLE) {
            nobilityCardBg.setImageDrawable(NinePatchUtils.createNinePatchDrawable(AppContext.getResources(), BitmapFactory.decodeResource(AppContext.getResources(), R.drawable.z2), DensityUtils.dp2px(getContext(), 40.0f), DensityUtils.dp2px(getContext(), 150.0f)));
        }
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(-1, DensityUtils.dp2px(getContext(), showSkills ? 350.0f : 290.0f));
        background.setPadding(0, DensityUtils.dp2px(getContext(), 50.0f), 0, 0);
        background.setLayoutParams(lp);
    }

    /**
     * Asynchronous: the result arrives later through onNext, and an error is dropped, so isBlocked
     * keeps its previous value. The user id is sent as a decimal string.
     */
    public final void checkBlacklist() {
        BlackManager.getInstance().getBlackState(this.currentUser.id + "").subscribe(new Subscriber<StatHolder>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(StatHolder statHolder) {
                RoomUserInfoBaseDialog.this.isBlocked = BlackManager.getInstance().parseBlackState(statHolder).first;
            }
        });
    }

    /**
     * A non-empty good_id replaces the numeric id. For example, id 12345 with an empty good_id
     * shows "12345", and with good_id "888" shows "888", each inside the ad9 format.
     */
    public final void setInkeId(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        String idText = userModel.id + "";
        if (!TextUtils.isEmpty(userModel.good_id)) {
            idText = userModel.good_id;
        }
        TextView textView = this.inkeIdText;
        if (textView != null) {
            textView.setText(AppContext.formatString(R.string.ad9, idText));
        }
    }

    /**
     * The city comes from getHomeTownCity on the user's hometown; an empty result hides the
     * location text.
     */
    public final void setHometown(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        String homeTownCity = userModel.getHomeTownCity(userModel.hometown);
        if (TextUtils.isEmpty(homeTownCity)) {
            this.mtextLocation.setVisibility(View.GONE);
            return;
        }
        this.mtextLocation.setVisibility(View.VISIBLE);
        this.mtextLocation.setText(homeTownCity);
    }

    /**
     * A birth value that cannot be parsed hides both the age and the sign. A parsed date always
     * shows the age followed by 岁, and hides only the sign when it comes back empty.
     */
    public final void setBirthdayAge(UserModel userModel) {
        Calendar parseBirthday = Zodiac.parseBirthday(userModel.birth);
        if (parseBirthday == null) {
            this.mtextConstellation.setVisibility(View.GONE);
            this.mtextAge.setVisibility(View.GONE);
            return;
        }
        String zodiacSign = Zodiac.getZodiacSign(parseBirthday);
        if (StringUtils.isEmpty(zodiacSign)) {
            this.mtextConstellation.setVisibility(View.GONE);
        } else {
            this.mtextConstellation.setVisibility(View.VISIBLE);
            this.mtextConstellation.setText(zodiacSign);
        }
        int age = Zodiac.getAge(parseBirthday);
        this.mtextAge.setVisibility(View.VISIBLE);
        this.mtextAge.setText(age + "岁");
    }

    /**
     * Null, empty, or exactly one space shows the ac2 default text. Any other value is shown
     * unchanged; for example, "  " with two spaces is shown as it is.
     */
    public final void setDescription(String description) {
        if (!TextUtils.isEmpty(description) && (description.length() != 1 || !description.equals(" "))) {
            this.mdesText.setText(description);
        } else {
            this.mdesText.setText(AppContext.getString(R.string.ac2));
        }
    }

    /**
     * The report icon is hidden only on one's own card. The admin icon uses the current live's
     * creator, or null when there is no live.
     */
    public void updateAdminVisibility(UserModel userModel) {
        this.mimgReport.setVisibility(userModel.id == UserSessionManager.getInstance().getUid() ? View.GONE : View.VISIBLE);
        LiveModel liveModel = this.liveModel;
        this.mimgAdmin.setVisibility(canManageUser(liveModel != null ? liveModel.creator : null, userModel) ? View.VISIBLE : View.GONE);
    }

    /**
     * The room creator may manage other users; otherwise admin rights decide, but never for oneself
     * or for the creator.
     */
    public final boolean canManageUser(UserModel creator, UserModel user) {
        // Worked cases with session uid 10: creator 10 and user 20 return true at the second
        // check; creator 30 and user 30 return false at the third; creator 30 and user 20 fall
        // through to the admin manager.
        if (user.id == UserSessionManager.getInstance().getUid()) {
            return false;
        }
        if (creator != null && creator.id == UserSessionManager.getInstance().getUid() && creator.id != user.id) {
            return true;
        }
        if (creator != null && creator.id == user.id) {
            return false;
        }
        // The final answer comes from the admin manager's rights, not from anything about
        // user.
        return AdminHolder.getAdminManager().isSilenced() || AdminHolder.getAdminManager().isAdminListLoaded();
    }

    /**
     * The count is formatted with ProfileViewHelper.formatCount and the ad6 string, then passed to
     * setCountText so that a 万 unit is drawn smaller.
     */
    public final void updateFansCount(int followerCount) {
        setCountText(AppContext.formatString(R.string.ad6, ProfileViewHelper.formatCount(followerCount, 1)), this.fansText);
    }

    /**
     * indexOf returns -1 when there is no 万 and 0 when 万 is the first character; both cases set
     * plain text. Otherwise only that one character is drawn at 80% size. For example, in "1.2万"
     * the span covers [3, 4). Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public final void setCountText(String text, TextView textView) {
        if (text.indexOf("万") <= 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        int indexOf = text.indexOf("万");
        spannableString.setSpan(new RelativeSizeSpan(0.8f), indexOf, indexOf + 1, 33);
        textView.setText(spannableString);
    }

    /**
     * Sets the username text from nick and id.
     */
    public final void setUsername(String nick, int id) {
        this.musername.setText(ProfileViewHelper.formatPhoneDisplay(nick, id));
    }

    /**
     * Sets the gender icon and label. Only 1 maps to male; every other
     * value, 0 included, maps to female.
     */
    public void setGender(ImageView imageView, int gender) {
        if (gender != 1) {
            imageView.setImageResource(R.drawable.a1i);
            this.genderText.setText("女");
            return;
        }
        imageView.setImageResource(R.drawable.a1j);
        this.genderText.setText("男");
    }

    @Override
    public void onSuperAdminChanged(boolean isSuperAdmin) {
        // The manage text is shown only to a super admin looking at another user's card.
        this.mcallText.setVisibility((!isSuperAdmin || this.currentUser.id == UserSessionManager.getInstance().getUid()) ? View.GONE : View.VISIBLE);
    }

    /**
     * EventBus delivers this on the main thread because of the method name; the card is registered
     * in onAttachedToWindow. Events for any other user id are ignored. Codes 3 and 0 set isBlocked
     * to false and true respectively and close the card; codes 4 and 1 only show a toast; any
     * other code does nothing.
     */
    public void onEventMainThread(RangeHolder rangeHolder) {
        if (rangeHolder == null || this.currentUser == null || rangeHolder.second != this.currentUser.id) {
            return;
        }
        int code = rangeHolder.first;
        if (code == 3) {
            ToastUtils.show("解除拉黑成功");
            if (this.currentUser != null) {
                this.isBlocked = false;
            }
            dismiss();
        } else if (code == 4) {
            ToastUtils.show("解除拉黑失败，请再次进入此页面重试");
        } else if (code == 0) {
            ToastUtils.show("拉黑成功");
            UserModel userModel = this.currentUser;
            if (userModel != null) {
                this.isBlocked = true;
                // Blocking a user who was followed also sends a follow-action record with action
                // "2".
                if (userModel.isFollowing) {
                    LegacyTrackers.sendFollowAction(userModel.id, "otheruc", "2", " ", " ", " ", " ");
                }
            }
            dismiss();
        } else if (code == 1) {
            ToastUtils.show("拉黑失败，请再次进入此页面重试");
        }
    }

    @Override
    public void onClick(View view) {
        // A repeated fast tap is dropped before any branch runs.
        if (ClickUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            // The card is closed first. Then the mic label set by showMyButtons matches this
            // branch: while connecting, a confirmation to leave the mic is shown; otherwise a link
            // request event is posted.
            case R.id.btn_dwnMic:
                dismiss();
                if (ConnectionState.getInstance().isConnecting()) {
                    showDownMicDialog();
                    return;
                } else {
                    requestLinkMic();
                    return;
                }
            case R.id.btn_follow:
                toggleFollow();
                return;
            case R.id.btn_myhome:
            case R.id.user_portrait:
                dismiss();
                // The portrait and the home button open the same user home page with the same
                // source value.
                DMGT.openUserHomeFrom(this.activity, this.currentUser.id, "6");
                return;
            case R.id.btn_private_chat:
                dismiss();
                // Private chat needs a bound phone for the session user; without one, the bind
                // dialog opens instead. The 500 ms delay lets the dismissal run first, and
                // actionListener is read only when the delayed task runs.
                if (PhoneBindHelper.INSTANCE.isPhoneBound(UserSessionManager.getInstance().getUid())) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (RoomUserInfoBaseDialog.this.actionListener != null) {
                                RoomUserInfoBaseDialog.this.actionListener.startPrivateChat(RoomUserInfoBaseDialog.this.currentUser);
                            }
                        }
                    }, 500L);
                    return;
                } else {
                    PhoneBindHelper.INSTANCE.showBindPhoneDialog(this.activity, this.activity.getResources().getString(R.string.os));
                    return;
                }
            case R.id.btn_reply:
                dismiss();
                // Uses the same 500 ms delay after dismissal as private chat; onReplyClicked skips
                // when no listener is set.
                mainHandler.postDelayed(() -> onReplyClicked(), 500L);
                return;
            case R.id.img_admin:
                openAdminPage();
                return;
            case R.id.img_report:
                openClusterDialog();
                return;
            case R.id.layout_album:
                // The preview always starts at index 0 of albumPics, and a photo-click tracking
                // event is sent with it.
                DMGT.openAlbumPreview(this.activity, this.albumPics, 0, "type_preview", this.currentUser.id);
                TrackPhotoClick trackPhotoClick = new TrackPhotoClick();
                trackPhotoClick.enter = "room_uc_page";
                Trackers.getInstance().sendTrackData(trackPhotoClick);
                return;
            case R.id.super_admin_mgr_user:
                dismiss();
                DMGT.openUserManager(view.getContext(), this.currentUser.id);
                return;
            default:
                return;
        }
    }

    /**
     * Called once from the constructor and paired with unregisterMessageHandlers in
     * onDetachedFromWindow.
     */
    public void registerMessageHandlers() {
        MessageDispatcher.getInstance().register(2088, this.dismissHandler);
        MessageDispatcher.getInstance().register(3036, this.dismissOnMessageHandler);
    }

    public void unregisterMessageHandlers() {
        MessageDispatcher.getInstance().unregister(2088, this.dismissHandler);
        MessageDispatcher.getInstance().unregister(3036, this.dismissOnMessageHandler);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus throws when the same subscriber is registered twice, so the check lets a card
        // attach again after being shown once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Removes everything the constructor and onAttachedToWindow registered except the two
     * view-model observers, which dismiss removes. The VIP observer is removed only when both the
     * view model and the activity exist.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NobilityConfigManager.INSTANCE.unregisterObserver(this.vipObserver);
        unregisterMessageHandlers();
        EventBus.getDefault().unregister(this);
        RoomVipViewModel roomVipViewModel = this.roomVipViewModel;
        if (roomVipViewModel == null || this.activity == null) {
            return;
        }
        roomVipViewModel.getUserRoomVipEvent().removeObservers(this.activity);
    }

    /**
     * setFromRoom must be called before this, because mbFromRoom decides the own-profile buttons
     * here. inRoom chooses room mode (admin icons) or setNotFromRoom. An unknown non-empty source keeps
     * the previous pageSource.
     */
    public void bindUser(UserModel userModel, boolean inRoom, PhotoSelectListener photoSelectListener, String source) {
        this.currentUser = userModel;
        this.liveModel = RoomManager.ins().currentLive;
        // Examples: "friendlive" and "mlive" become "mlive", "normal_live" and "live" become
        // "live", "game" stays "game", and an empty source resets to "live".
        if (StringUtils.isEmpty(source)) {
            this.pageSource = "live";
        } else {
            if (source.equals("friendlive") || source.equals("mlive")) {
                this.pageSource = "mlive";
            } else if (source.equals("normal_live") || source.equals("live")) {
                this.pageSource = "live";
            } else if (source.equals("game")) {
                this.pageSource = "game";
            }
        }
        // A null user stops here, after liveModel and pageSource are set, so no view is filled and
        // no request is sent.
        if (this.currentUser == null) {
            return;
        }
        UserDetailViewModel userDetailViewModel = this.userDetailViewModel;
        if (userDetailViewModel != null) {
            userDetailViewModel.requestUserSkillCardInfo(userModel.id);
            this.userDetailViewModel.loadUnionId(userModel.id);
        }
        boolean self = true;
        if (this.currentUser.id != UserSessionManager.getInstance().getUid()) {
            self = false;
        }
        this.isSelf = self;
        if (self) {
            // One's own card hides all buttons only when the user is neither connecting nor opened
            // from a room; otherwise it shows the mic button.
            if (!ConnectionState.getInstance().isConnecting() && !this.mbFromRoom) {
                hideButtonsContainer();
            } else {
                showMyButtons();
            }
            this.followButton.setVisibility(View.GONE);
        } else {
            showOtherButtons();
            ProfileViewHelper.applyRelationStyle(this.followButton, userModel.relation, userModel.vip_lv);
        }
        refreshUserInfo();
        if (inRoom) {
            updateAdminVisibility(this.currentUser);
        } else {
            setNotFromRoom(photoSelectListener);
        }
        // These three requests run independently and may finish in any order. followByUserInfoSync
        // keeps the relation result from being overwritten by the full profile.
        UserInfoCtrl.getUserInfo(this.userInfoCallback, userModel.id).subscribe();
        UserInfoCtrl.getRelationNum(this.relationNumCallback, userModel.id).subscribe();
        UserInfoCtrl.getImpl().getUserRelation(this.userRelationCallback, userModel.id);
        // The blacklist state is fetched only for other users, so isBlocked stays false on one's
        // own card.
        if (userModel.id != UserSessionManager.getInstance().getUid()) {
            checkBlacklist();
        }
    }

    public void hideButtonsContainer() {
        this.buttonsContainer.setVisibility(View.GONE);
    }

    /**
     * Usually runs twice: once from bindUser with the passed model and again from userInfoCallback
     * with the fetched one. Each run reloads the album and asks the nobility config to load again.
     */
    public final void refreshUserInfo() {
        this.muserPortraitView.setData(this.currentUser.getPortrait(), this.currentUser.head_frame_url, this.currentUser.head_frame_dy_url, this.currentUser.headFramePluginUrl);
        setUsername(this.currentUser.nick, this.currentUser.id);
        setGender(this.mimgSex, this.currentUser.gender);
        setHometown(this.currentUser);
        setDescription(this.currentUser.description);
        setInkeId(this.currentUser);
        setBirthdayAge(this.currentUser);
        setFollowState(this.followButton, this.currentUser.isFollowing);
        ProfileViewHelper.refreshBadges(this.currentUser.select_verify_list, this.mFlowLayout, this.currentUser.level, this.currentUser.charmLevel, this.currentUser.gender, null);
        loadAlbum(this.currentUser.id);
        NobilityConfigManager.INSTANCE.loadConfig();
    }

    /**
     * The mic button reads 下麦 while connecting and 上麦 otherwise, matching the branch onClick takes
     * for the same state.
     */
    public void showMyButtons() {
        this.buttonsContainer.setVisibility(View.VISIBLE);
        this.otherButtons.setVisibility(View.GONE);
        this.myButtons.setVisibility(View.VISIBLE);
        if (ConnectionState.getInstance().isConnecting()) {
            this.downMicButton.setText("下麦");
        } else {
            this.downMicButton.setText("上麦");
        }
    }

    public void showOtherButtons() {
        this.buttonsContainer.setVisibility(View.VISIBLE);
        this.otherButtons.setVisibility(View.VISIBLE);
        this.myButtons.setVisibility(View.GONE);
    }

    /**
     * Implemented by the host; both methods are called 500 ms after the card is dismissed, and
     * they receive currentUser as it is at that moment.
     */
    public interface UserActionListener {
        void replyToUser(UserModel user);

        void startPrivateChat(UserModel user);
    }

    /**
     * The relation returned by updateRelationText is written back to the user before the style is
     * applied. When mxCallback is set, it hears every change, and two refresh events are posted
     * whenever followUser is true, including the calls made by refreshUserInfo.
     */
    public final void setFollowState(TextView textView, boolean followUser) {
        UserModel userModel = this.currentUser;
        if (userModel == null) {
            return;
        }
        userModel.relation = ProfileViewHelper.updateRelationText(textView, userModel.relation, followUser);
        ProfileViewHelper.applyRelationStyle(textView, this.currentUser.relation, this.currentUser.vip_lv);
        // Both calls above show the button, but one's own card offers no follow.
        if (this.isSelf) {
            textView.setVisibility(View.GONE);
        }
        PhotoSelectListener photoSelectListener = this.mxCallback;
        if (photoSelectListener != null) {
            photoSelectListener.onSwitchChanged(followUser);
        }
        if (followUser) {
            EventBus.getDefault().post(new EmptyHolder());
            EventBus.getDefault().post(new PublicMessageEntry(false));
        }
    }

    /**
     * An empty VIP flag adds nothing. Otherwise the flag image goes into the badge layout at 2
     * when the user has a charm level above 0, and at 1 otherwise; for example, charmLevel 3 gives
     * 2.
     */
    private void applyVipFlag(UserRoomVipModel userRoomVipModel) {
        if (!TextUtils.isEmpty(userRoomVipModel.getVipFlag())) {
            FlowLayout flowLayout = this.mFlowLayout;
            String vipFlag = userRoomVipModel.getVipFlag();
            UserModel userModel = this.currentUser;
            ProfileViewHelper.addImageAt(flowLayout, vipFlag, (userModel == null || userModel.charmLevel <= 0) ? 1 : 2);
        }
    }

    /**
     * The three slots are drawn at 53, 43 and 33 dp. One picture fills all three; with two, the
     * third slot repeats the first; with three or more, only the first three are used.
     */
    public void showAlbumPhotos(ArrayList<String> arrayList) {
        if (arrayList.size() == 0) {
            this.albumLayout.setVisibility(View.GONE);
            return;
        }
        this.albumLayout.setVisibility(View.VISIBLE);
        switch (arrayList.size()) {
            case 1:
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage1, 0, 53, 53);
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage2, 0, 43, 43);
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage3, 0, 33, 33);
                return;
            case 2:
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage1, 0, 53, 53);
                PicLoadUtils.loadPicDp(arrayList.get(1), this.albumImage2, 0, 43, 43);
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage3, 0, 33, 33);
                return;
            default:
                PicLoadUtils.loadPicDp(arrayList.get(0), this.albumImage1, 0, 53, 53);
                PicLoadUtils.loadPicDp(arrayList.get(1), this.albumImage2, 0, 43, 43);
                PicLoadUtils.loadPicDp(arrayList.get(2), this.albumImage3, 0, 33, 33);
                return;
        }
    }

    /**
     * Each call builds a new AlbumPresenter. Item pics are collected in their loaded order, stored
     * in albumPics, and then shown.
     */
    public final void loadAlbum(int uid) {
        new AlbumPresenter(new EmptyAlbumCallback() {
            @Override
            public void onAlbumLoaded(ArrayList<AlbumItem> picsInfo) {
                ArrayList<String> arrayList = new ArrayList<>();
                Iterator<AlbumItem> it = picsInfo.iterator();
                while (it.hasNext()) {
                    AlbumItem item = it.next();
                    arrayList.add(item.pic);
                }
                RoomUserInfoBaseDialog.this.albumPics = arrayList;
                RoomUserInfoBaseDialog.this.showAlbumPhotos(arrayList);
            }
        }).loadAlbum(uid, false);
    }

    /**
     * Only posts the event; the link itself is handled by whoever subscribes to ClubLinkMicEvent.
     */
    public final void requestLinkMic() {
        EventBus.getDefault().post(new ClubLinkMicEvent());
    }

    private void onReplyClicked() {
        UserActionListener userActionListener = this.actionListener;
        if (userActionListener != null) {
            userActionListener.replyToUser(this.currentUser);
        }
    }

    /**
     * Only the right button posts ClubQuitMicEvent; the left button just closes the prompt.
     */
    public final void showDownMicDialog() {
        DialogHelper.showAlert(getContext(), "提示", "确定要下麦吗？", "取消", "确定下麦", new InkeAlertDialog.OnAlertButtonClickListener() {
            @Override
            public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
                EventBus.getDefault().post(new ClubQuitMicEvent());
            }

            @Override
            public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                inkeAlertDialog.dismiss();
            }
        });
    }

    /**
     * Opens only when a user is bound and the current live has a creator; otherwise the tap does
     * nothing. It passes isBlocked as it is, which still holds its old value if checkBlacklist has
     * not answered yet.
     */
    public final void openClusterDialog() {
        UserModel userModel = this.currentUser;
        if (userModel != null) {
            LiveModel liveModel = this.liveModel;
            if (liveModel != null && liveModel.creator != null) {
                RoomClusterDialog roomClusterDialog = new RoomClusterDialog(this.activity, userModel, this.liveModel);
                roomClusterDialog.setBlacklisted(this.isBlocked);
                DialogUtils.showDialog(roomClusterDialog);
            }
        }
    }

    public final void openAdminPage() {
        DMGT.showUserSettingDialog(this.activity, this.currentUser);
    }

    /**
     * A user not logged in stops at checkLogin. Following leads to a confirmation and then
     * unfollowUser; not following leads to tracking and then the follow request. The button is
     * disabled in onStart and enabled again on both success and failure.
     */
    public void toggleFollow() {
        if (!UserSessionManager.getInstance().checkLogin(getContext())) {
            return;
        }
        UserModel userModel = this.currentUser;
        if (userModel == null) {
            return;
        }
        if (userModel.isFollowing) {
            IkAlertDialog.Builder builder = new IkAlertDialog.Builder(this.activity);
            builder.setMessage("取消关注将自动解除与用户关联关系,如陪伴关系,确认取消关注吗?", 17);
            builder.setCancelable(true);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    RoomUserInfoBaseDialog.this.unfollowUser(dialogInterface, which);
                }
            });
            builder.show();
        } else {
            // Tracking is sent only when a session user model exists. It uses "liver" when the
            // target is the room creator and "user" otherwise, and it is sent before the request,
            // whatever the outcome.
            if (UserSessionManager.getInstance().getCurrentUserModel() != null) {
                LiveModel liveModel = RoomManager.ins().currentLive;
                this.liveModel = liveModel;
                UserModel creator = liveModel != null ? liveModel.creator : null;
                String objType = ProfileViewHelper.isPageBlocked(this.activity) ? "2" : "1";
                if (creator != null && creator.id == this.currentUser.id) {
                    LegacyTrackers.sendFollowAction(creator.id, RoomManager.ins().from.getName(), "1", this.liveModel != null ? this.liveModel.id : " ", objType, "liver", "2", this.pageSource);
                } else {
                    LegacyTrackers.sendFollowAction(this.currentUser == null ? 0 : this.currentUser.id, RoomManager.ins().from.getName(), "1", this.liveModel != null ? this.liveModel.id : " ", objType, "user", "2", this.pageSource);
                }
            }
            UserInfoCtrl.followUser(this.currentUser, new FollowCallbacks.FollowStatusListener() {
                @Override
                public void onFail() {
                    ToastUtils.show(AppContext.getString(R.string.kp));
                    RoomUserInfoBaseDialog.this.followButton.setEnabled(true);
                }

                @Override
                public void onFollowStatus(boolean isFollow) {
                    // Only a true status updates the model and the button. Following also triggers
                    // a new blacklist check.
                    if (isFollow) {
                        RoomUserInfoBaseDialog.this.currentUser.isFollowing = true;
                        RoomUserInfoBaseDialog.this.setFollowState(RoomUserInfoBaseDialog.this.followButton, true);
                        RoomUserInfoBaseDialog.this.checkBlacklist();
                    }
                    RoomUserInfoBaseDialog.this.followButton.setEnabled(true);
                    EventBus.getDefault().post(new EmptyHolder());
                    EventBus.getDefault().post(new PublicMessageEntry(false));
                }

                @Override
                public void onStart() {
                    RoomUserInfoBaseDialog.this.followButton.setEnabled(false);
                }
            });
        }
    }

    /**
     * The unfollow request is sent first and tracking follows without waiting for it. When the
     * target is the room creator, hasFollowedHost is cleared and the action is tracked as "liver".
     * With no current live creator, no tracking is sent.
     */
    private void unfollowUser(DialogInterface dialogInterface, int which) {
        UserInfoCtrl.getImpl().unfollowUser(this.currentUser, new FollowCallbacks.FollowStatusListener() {
            @Override
            public void onFail() {
                ToastUtils.show(AppContext.getString(R.string.aaw));
                RoomUserInfoBaseDialog.this.followButton.setEnabled(true);
            }

            @Override
            public void onFollowStatus(boolean isFollow) {
                if (!isFollow) {
                    RoomUserInfoBaseDialog.this.currentUser.isFollowing = false;
                    RoomUserInfoBaseDialog.this.setFollowState(RoomUserInfoBaseDialog.this.followButton, false);
                }
                RoomUserInfoBaseDialog.this.followButton.setEnabled(true);
            }

            @Override
            public void onStart() {
                RoomUserInfoBaseDialog.this.followButton.setEnabled(false);
            }
        });
        LiveModel liveModel = RoomManager.ins().currentLive;
        this.liveModel = liveModel;
        UserModel userModel = liveModel != null ? liveModel.creator : null;
        if (userModel == null || this.currentUser == null) {
            return;
        }
        String objType = ProfileViewHelper.isPageBlocked(this.activity) ? "2" : "1";
        String objId = " ";
        if (userModel.id == this.currentUser.id) {
            RoomManager.ins().hasFollowedHost = false;
            String from = RoomManager.ins().from.getName();
            if (this.liveModel != null) {
                objId = this.liveModel.id;
            }
            LegacyTrackers.sendFollowAction(userModel.id, from, "2", objId, objType, "liver", "2", this.pageSource);
            return;
        }
        LegacyTrackers.sendFollowAction(this.currentUser.id, RoomManager.ins().from.getName(), "2", this.liveModel != null ? this.liveModel.id : " ", objType, "user", "2", this.pageSource);
    }
}
