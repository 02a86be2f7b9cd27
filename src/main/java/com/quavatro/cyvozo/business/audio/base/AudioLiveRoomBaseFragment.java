/*
 * Base fragment for an audio live room: it holds the current LiveModel, the room's views and two
 * gift delegates, and drives them through the fragment lifecycle. onCreate binds the host activity
 * and share handlers, then onActivityCreated calls enterRoom when a LiveModel is present;
 * enterRoom marks the room as entered and looks up views through initViews, inside the layout the
 * subclass names in getLayoutId. applyLiveModel publishes each new model to the RoomManager
 * singleton before the onLiveModelLoaded hook runs. The gift delegates are rebuilt with fresh
 * queue managers on resume and in refreshCommercial, stopped on pause, and released in releaseRoom
 * and onDestroy. Leaving goes through exitRoom, which releases the room and then finishes the
 * activity.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.delegate.CommercialDelegate;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomChatView;
import com.quavatro.cyvozo.business.audio.seat.AudioSeatLinkLayout;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainView;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkAnimView;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkPanelView;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.view.RoomUsersView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterView;
import com.pelvonia.amino.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.business.audio.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;

import app.gift.continuegift.ContinueGiftPresenter;
import app.gift.commercial.CommercialQueueManager;
import app.prinolia.PrinoLiaView2;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.util2.StringUtils;
import app.share.handler.QqShareHandler;
import app.share.handler.QzoneShareHandler;
import app.share.handler.WechatShareHandler;
import app.audio.club.link.DialogUtils;
import app.room.chat.RoomMsgTimerManager;
import app.room.connection.RoomMessageSender;
import app.user.following.manager.FollowingManager;
import app.ui.common.AdminHolder;
import app.startup.AppConstants;
import app.layout.PublicMessageCarrier;
import app.room.model.MessageDispatcher;
import app.room.model.UserHolder;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import app.floating2.FloatingWindowManager;

import java.lang.ref.WeakReference;

/**
 * 语音房间业务基础 Fragment。
 */
public abstract class AudioLiveRoomBaseFragment extends CyvoZoBaseFragment implements RoomUserInfoBaseDialog.UserActionListener, RoomMsgTimerManager.TimerListener, View.OnClickListener {

    /**
     * Share handlers created in initControllers, each constructed with this fragment; they stay
     * null until onCreate runs.
     */
    public WechatShareHandler liveController = null;
    public QqShareHandler roomController = null;
    public QzoneShareHandler chatController = null;
    /**
     * Reset to 0 by enterRoom and overwritten by handleRoomMessage when a type 33 message comes
     * from "share".
     */
    public int shareCount;
    public CyvoZoBaseActivity activity;
    public LiveModel liveModel = null;
    public UserModel creator = null;
    /**
     * When non-empty, applyLiveModel puts this value in place of the image of an incoming model
     * that has its own image; the empty default leaves models untouched.
     */
    public String imageUrl = "";

    // 加载中界面
    public View loadingLayout;

    /**
     * Model for the header users view; applyLiveModel sets its host to the room creator.
     */
    public RoomUsersView.RoomUsersModel roomUsersState = new RoomUsersView.RoomUsersModel();
    public View rootView;
    public ViewGroup roomView;
    public SVGAImageView roomBgDyView;
    // 底部工具栏
    public AudioRoomBaseBottomView bottomView;
    public AudioRoomChatView chatView;
    // 头部观众信息
    public RoomUsersView roomUsersView;
    // 麦位
    public AudioSeatLinkLayout seatLinkLayout;
    public RoomChatterView chatterView;
    // 礼物墙
    public PrinoLiaView2 popupDialog;

    public CommercialDelegate fullScreenDelegate;// 全屏礼物代理
    public CommercialDelegate commercialDelegate;// 商业（非全屏礼物）
    public RoomMsgContentView msgContentView;
    public SimpleDraweeView roomBgView;

    public ImageView bgImageView;

    /**
     * 只持有 Fragment 的弱引用，Fragment 已回收时不再处理消息。
     */
    public static class FragmentHandler extends Handler {
        public WeakReference<AudioLiveRoomBaseFragment> fragment;

        public FragmentHandler(AudioLiveRoomBaseFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (this.fragment == null) {
                return;
            }
            final AudioLiveRoomBaseFragment fra = this.fragment.get();
            if (fra == null) {
                return;
            }
            // Only reached while the fragment is still reachable; the message then gets the
            // default Handler handling.
            super.handleMessage(msg);
        }
    }

    /**
     * Built during field initialisation with this instance; the handler holds it only weakly, so
     * it never keeps the fragment alive.
     */
    public Handler handler = new FragmentHandler(this);
    // PK 组件
    public AudioPkPanelView pkPanelView;
    public AudioPkAnimView pkAnimView;

    // 红包雨视图
    public WelfareRainView welfareRainView;

    /**
     * 应用房间信息，并同步到 RoomManager。
     *
     * @param liveModel LiveModel
     */
    public void applyLiveModel(LiveModel liveModel) {
        if (liveModel == null) {
            return;
        }
        // Keeps the lock and favorite flags already held, so replacing the model does not reset
        // them.
        if (this.liveModel != null) {
            liveModel.isLock = this.liveModel.isLock;
            liveModel.isFavorite = this.liveModel.isFavorite;
        }
        this.liveModel = liveModel;
        this.creator = this.liveModel.creator;
        this.roomUsersState.host = this.creator;
        // Publishes the model and creator to the RoomManager singleton and marks room info as
        // fetched, before the subclass hook sees them.
        RoomManager.ins().currentLive = this.liveModel;
        RoomManager.ins().creator = this.creator;
        RoomManager.ins().roominfoGetted = true;
        // Example: with imageUrl non-empty and the incoming model carrying its own image, the
        // model's image becomes imageUrl; if either one is empty, the model's image is kept.
        if (!TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(liveModel.image)) {
            if (this.liveModel != null) {
                this.liveModel.image = imageUrl;
            }
        }
        // Called last, so subclasses see the merged flags and the RoomManager state already
        // updated.
        onLiveModelLoaded(this.liveModel);
    }

    /**
     * 子类加载 liveModel时须重写该方法
     *
     * @param model LiveModel
     */
    public abstract void onLiveModelLoaded(LiveModel model);

    @Override
    public void onTick() {

    }

    @Override
    public void replyToUser(UserModel user) {

    }

    public void createBottomToolView() {
    }

    public void onPrepareLayout() {
    }

    public void onResumeHook() {
    }

    @Override
    public void startPrivateChat(UserModel user) {
        if (user == null) {
            return;
        }
        // Records a tracking event for entering a chat from the user card, keyed by the target
        // user id, before the chat dialog opens.
        TrackMessEnter trackerBusiness = new TrackMessEnter();
        trackerBusiness.obj_uid = String.valueOf(user.id);
        trackerBusiness.enter = "live_user_card";
        Trackers.getInstance().sendTrackData(trackerBusiness);
        // Only the final argument differs: "live" for AudioRoomBaseFragment instances and "record"
        // for any other subclass.
        if (this instanceof AudioRoomBaseFragment) {
            DMGT.showChatDialog(activity, user, 1, false, "", "mess", "live");
        } else {
            DMGT.showChatDialog(activity, user, 1, false, "", "mess", "record");
        }
    }

    /**
     * Tears the room down in a fixed order: delegates and message timer, gift wall, chatter reset,
     * leaving room messages, admin mode and its visibility off, and only then the onRoomClosed
     * hook, so overrides run against a room already released.
     */
    public void releaseRoom() {
        cleanupRoom();
        if (popupDialog != null) {
            popupDialog.onDestroy();
        }
        refreshChatter();
        RoomMessageSender.leaveRoomMessages();
        AdminHolder.getAdminManager().setAdminMode(false);
        AdminHolder.getAdminManager().setAdminVisible(false);

        onRoomClosed();
    }

    // Set on entering a room; a subclass clears it when the room is closed.
    public boolean roomActive = false;

    // 标记已进入房间
    public void markInRoom() {
        RoomManager.ins().setInRoom();
        roomActive = true;
    }

    // 房间释放后的回调，子类按需重写
    public void onRoomClosed() {
    }

    // 准备商业礼物代理
    public CommercialDelegate prepareCommercialU(CommercialQueueManager commercialQueueManagerM, LiveModel liveModel) {
        // Without a commercial delegate there is nothing to prepare, and the callers then skip
        // start.
        if (commercialDelegate == null) {
            return null;
        }

        // Releases the queue manager from an earlier prepare before init attaches the new one.
        if (commercialDelegate.getQueueManager() != null) {
            commercialDelegate.getQueueManager().release();
        }
        // Always uses the single loop channel, unlike prepareMultiCommercial, which picks a
        // channel by live type.
        commercialDelegate.init(commercialQueueManagerM, liveModel.id, liveModel.creator, UserSessionManager.getInstance().getCurrentUserModel(), ContinueGiftPresenter.LOOP_SINGLE_TAG);
        commercialDelegate.addFullView();
        commercialDelegate.setDelay(4);
        commercialDelegate.addTopView();
        return commercialDelegate;
    }

    // 准备全屏礼物代理
    public CommercialDelegate prepareMultiCommercial(CommercialQueueManager commercialQueueManager, LiveModel liveModel) {
        // Channel choice in the init below: new-UI multi rooms get LOOP_MULTI_TAG, other multi
        // rooms get LOOP_SINGLE_TAG, and all others get DEFAULT_CHANNEL_TAG; for example, a multi
        // room without the new UI shares the single channel that prepareCommercialU uses. Returns
        // null when there is no full-screen delegate.
        if (fullScreenDelegate == null) {
            return null;
        }

        if (fullScreenDelegate.getQueueManager() != null) {
            fullScreenDelegate.getQueueManager().release();
        }
        // 根据直播类型选择礼物通道
        fullScreenDelegate.init(commercialQueueManager, liveModel.id, liveModel.creator, UserSessionManager.getInstance().getCurrentUserModel(),
                liveModel.isMultiWithNewUi() ? ContinueGiftPresenter.LOOP_MULTI_TAG : (liveModel.isMultiLive() ? ContinueGiftPresenter.LOOP_SINGLE_TAG : ContinueGiftPresenter.DEFAULT_CHANNEL_TAG));
        fullScreenDelegate.addBottomView();
        return fullScreenDelegate;
    }

    // 点击礼物后
    public void onGiftClick() {
        // When gifts are forbidden, only a toast is shown and no view changes; otherwise
        // bottomView, chatterView and popupDialog must all be non-null.
        if (RoomManager.ins().isForbidGift) {
            ToastUtils.show(AppContext.getString(R.string.a0w));
            return;
        }

        bottomView.onBottomInit();
        chatterView.setVisibility(View.INVISIBLE);
        popupDialog.hide();
    }

    /**
     * loadingLayout is looked up in initViews, so these two methods need initViews to have run
     * first.
     */
    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void refreshCommercial(LiveModel liveModel) {
        if (liveModel == null) {
            return;
        }
        if (roomUsersView != null) {
            roomUsersView.resetOnlineUsersNum();
        }
        // Each delegate gets a new queue manager tagged with the argument's id, while init inside
        // prepare reads this.liveModel; users are then updated from the argument.
        if (fullScreenDelegate != null) {
            CommercialQueueManager commercialQueueManagerMulti = new CommercialQueueManager();
            commercialQueueManagerMulti.setQueueTag(liveModel.id);
            // Start runs only if prepare returned a delegate; resume and updateUsers run
            // regardless, because the field was checked non-null above.
            CommercialDelegate multiDeDelegate = prepareMultiCommercial(commercialQueueManagerMulti, this.liveModel);
            if (multiDeDelegate != null) {
                multiDeDelegate.start();
            }
            fullScreenDelegate.resume();
            fullScreenDelegate.updateUsers(liveModel.creator, UserSessionManager.getInstance().getCurrentUserModel());
        }
        if (commercialDelegate != null) {
            CommercialQueueManager commercialQueueManager = new CommercialQueueManager();
            commercialQueueManager.setQueueTag(liveModel.id);
            CommercialDelegate delegate = prepareCommercialU(commercialQueueManager, this.liveModel);
            if (delegate != null) {
                delegate.start();
            }
            commercialDelegate.resume();
            commercialDelegate.updateUsers(liveModel.creator, UserSessionManager.getInstance().getCurrentUserModel());
        }
    }

    /**
     * Releases the delegates and the shared message timer but keeps the delegate fields set,
     * unlike onDestroy, which also nulls them.
     */
    public void cleanupRoom() {
        releaseCommercialDelegates();
        RoomMsgTimerManager roomTimerManager = RoomMsgTimerManager.getInstance();
        roomTimerManager.release();
    }

    public void refreshChatter() {
        if (chatterView != null) {
            // Passes true when the room's live_type equals "public"; it reads liveModel, so a
            // model must already be set.
            chatterView.resetMessages(TextUtils.equals(liveModel.live_type, "public"));
        }
    }

    // 连接控制器
    public final void initControllers(AudioRoomBaseActivity activity) {
        // Stores the host activity that finishActivity, startPrivateChat and exitRoom use.
        this.activity = activity;
        liveController = new WechatShareHandler(this);
        roomController = new QqShareHandler(this);
        chatController = new QzoneShareHandler(this);
    }

    public void dismissPopup() {
        if (popupDialog != null) {
            popupDialog.setCancelable(true);
        }
    }

    public final void finishActivity() {
        // Skips finish when there is no activity or it is already finishing, so a second exit call
        // does nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the model from the "live_info" parcelable when state was saved; otherwise any
        // model set earlier is used.
        if (savedInstanceState != null) {
            LiveParcelableParam liveParam = savedInstanceState.getParcelable("live_info");
            if (liveParam != null) {
                this.liveModel = liveParam.toLiveModel();
            }
        }
        if (this.liveModel != null) {
            // Without a model no room is entered here; the entry source type and uid come from
            // RoomManager.
            enterRoom(this.liveModel, RoomManager.ins().from.getFromType(), RoomManager.ins().fromUid);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AudioRoomBaseActivity; any other activity makes this cast throw
        // ClassCastException.
        initControllers((AudioRoomBaseActivity) getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; initViews later finds the room ids inside this root.
        rootView = inflater.inflate(getLayoutId(), null);
        return rootView;
    }

    public abstract int getLayoutId();

    @Override
    public void onDestroy() {
        // Releases and nulls both delegates, releases the shared message timer, destroys the gift
        // wall and detaches the seat layout's model and listener, then resets the chatter.
        super.onDestroy();
        if (fullScreenDelegate != null) {
            fullScreenDelegate.release();
        }
        fullScreenDelegate = null;
        if (commercialDelegate != null) {
            commercialDelegate.release();
        }
        commercialDelegate = null;

        RoomMsgTimerManager roomTimerManager = RoomMsgTimerManager.getInstance();
        roomTimerManager.release();
        if (popupDialog != null) {
            popupDialog.onDestroy();
        }
        popupDialog = null;
        if (this.seatLinkLayout != null) {
            this.seatLinkLayout.setLiveModel(null);
            this.seatLinkLayout.setUnionContainerListener(null);
        }
        this.seatLinkLayout = null;

        refreshChatter();
    }

    public void onEventMainThread(UserHolder userHolder) {
        if (userHolder == null) {
            return;
        }
        // Visitors are sent to the login callback with the "LIVE_ROOM" source instead of seeing a
        // user card; the application context is used when the fragment has no context.
        if (UserSessionManager.getInstance().isVisitor()) {
            Context context = getContext();
            if (context == null) {
                context = AppContext.getContext();
            }
            ServiceLocator.get(LoginCallback.class)
                    .onAccountUnbound(context, "LIVE_ROOM");
        } else {
            showUserInfoDialog(userHolder.user, userHolder.enabled);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both delegates; onResume rebuilds their queues rather than only restarting them.
        if (fullScreenDelegate != null) {
            fullScreenDelegate.stop();
        }
        if (commercialDelegate != null) {
            commercialDelegate.stop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rebuild as refreshCommercial but without resetting online users or updating users,
        // and it is skipped until a model exists.
        if (this.liveModel != null) {
            if (fullScreenDelegate != null) {
                CommercialQueueManager commercialQueueManagerMulti = new CommercialQueueManager();
                commercialQueueManagerMulti.setQueueTag(this.liveModel.id);
                CommercialDelegate multiDeDelegate = prepareMultiCommercial(commercialQueueManagerMulti, this.liveModel);
                if (multiDeDelegate != null) {
                    multiDeDelegate.start();
                }
                fullScreenDelegate.resume();
            }
            if (commercialDelegate != null) {
                CommercialQueueManager commercialQueueManager = new CommercialQueueManager();
                commercialQueueManager.setQueueTag(this.liveModel.id);
                CommercialDelegate delegate = prepareCommercialU(commercialQueueManager, this.liveModel);
                if (delegate != null) {
                    delegate.start();
                }
                commercialDelegate.resume();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    // 装载用户信息对话框
    public final void showUserInfoDialog(UserModel user, boolean videoEnabled) {
        if (user == null || getActivity() == null) {
            return;
        }
        RoomUserInfoBaseDialog dialog;
        // The room creator gets MyRoomUserInfoDialog; everyone else gets RoomUserInfoDialog.
        if (RoomManager.isCreator()) {
            dialog = new MyRoomUserInfoDialog(getActivity());
        } else {
            dialog = new RoomUserInfoDialog(getActivity());
        }
        String liveType = "";
        if (this.liveModel != null) {
            liveType = this.liveModel.live_type;
        }
        // The user is bound only when a model exists, with that model's live_type.
        if (this.liveModel != null) {
            dialog.bindUser(user, true, null, liveType);
        }
        // Actions from the card go to chatView when it exists.
        if (chatView != null) {
            dialog.setActionListener(chatView);
        }
        DialogUtils.show(dialog);
        // Announces the shown dialog on MessageDispatcher under code 3036.
        MessageDispatcher.getInstance().post(3036, 0, 0, dialog);
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    public final void releaseCommercialDelegates() {
        if (fullScreenDelegate != null) {
            fullScreenDelegate.release();
        }
        if (commercialDelegate != null) {
            commercialDelegate.release();
        }
    }

    /**
     * Returns false when there is no gift wall.
     */
    public boolean isPopupShowing() {
        if (popupDialog == null) {
            return false;
        }
        return popupDialog.isShowing();
    }

    // 处理房间信息
    public void handleRoomMessage(PublicMessage msg) {
        if (msg == null) {
            return;
        }
        // Only a type 33 message whose msgFrom is "share" updates shareCount; the message is still
        // delivered below.
        if (msg.type == 33 && !StringUtils.isEmpty(msg.msgFrom)) {
            if ("share".equals(msg.msgFrom)) {
                shareCount = msg.mMsgFromShareCount;
            }
        }
        // 关注消息
        if (msg.type == 15) {
            // 当前用户已关注
            if (roomUsersView != null && roomUsersView.hasFollowed()) {
                // Follow messages are dropped when the header view reports a follow, or when
                // FollowingManager already lists the creator's id.
                return;
            }

            // 已关注，不显示关注消息
            if (liveModel != null && liveModel.creator != null
                    && FollowingManager.getInstance().existsById(liveModel.creator.id)) {
                return;
            }
        }
        // Delivery goes to the in-room chatter view if there is one; otherwise, with the floating
        // window off, an EventBus PublicMessageCarrier is posted; with the floating window on and
        // no chatter view, the message is dropped.
        if (chatterView != null) {
            chatterView.onNewMessage2(msg);
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            de.greenrobot.event.EventBus.getDefault().post(new PublicMessageCarrier(msg));
        }
    }

    public void enterRoom(LiveModel liveModel, String paramInfo, int creatorId) {
        // Stores the model and marks the room entered before any view work; shareCount restarts at
        // 0 on each entry.
        this.liveModel = liveModel;
        this.markInRoom();
        shareCount = 0;

        // Shows toast a0y when Network.isAvailable returns true for the stored network type.
        if (Network.isAvailable(AppConstants.networkType)) {
            ToastUtils.show(AppContext.getString(R.string.a0y));
        }

        // An OutOfMemoryError during view setup is logged and swallowed; hideLoading is then
        // skipped, so the loading view keeps its state.
        try {
            initViews();
            hideLoading();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据子类对 rootView 的填充结果，获取对应的子控件
     */
    public void initViews() {
        // Without an attached activity no views are looked up.
        if (getActivity() == null) {
            return;
        }
        roomView = (ViewGroup) rootView.findViewById(R.id.room_view);
        roomBgView = (SimpleDraweeView) rootView.findViewById(R.id.room_bg_view);
        roomBgDyView = (SVGAImageView) rootView.findViewById(R.id.room_bg_dy_view);
        // Only the full-screen delegate comes from this layout; commercialDelegate is not assigned
        // here.
        fullScreenDelegate = (CommercialDelegate) rootView.findViewById(R.id.full_screen_commercial_delegate);
        if (roomView != null) {
            // Taps on the room view reach this fragment's onClick, and the screen stays on while
            // the view is shown.
            roomView.setDrawingCacheEnabled(true);
            roomView.setOnClickListener(this);
            roomView.setKeepScreenOn(true);
        }
        loadingLayout = rootView.findViewById(R.id.loading_layout);
    }

    public void exitRoom() {
        // Hides the keyboard first, while roomView still has its window token, and only then
        // releases the room and finishes.
        if (roomView != null)
            hideKeyboard(activity, roomView.getWindowToken());
        releaseRoom();
        finishActivity();
    }
}
