/*
 * Runs the audience screen of a voice live room: it builds the room's views, sends the viewer's
 * actions (chat, gifts, favourite, lock, link mic, share) to the room services, and redraws views
 * as server and event-bus messages arrive. Once live info exists, enterRoom opens the club link
 * session and prepareUiLoader queues seven build steps; these run one per main-thread idle pass,
 * and the fifth sets uiReady, which gates every click. Much state is shared with singletons
 * (RoomManager, ClubRoomManager, PkRoomState, FloatingViewManager, FirstChargeManager), so
 * switchRoom, onRoomClosed and onDestroy each reset parts of it. onEventMainThread overloads
 * handle mode changes, PK steps, friend-mode stages, lock requests and music events, and most of
 * them null-check views that later build steps create.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.ixvivo.starstar.R;
import com.galleza.common.ui.dialog.IkBottomSheetDialog;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.cyvozo.gift.delegate.CommercialDelegate;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaDelegate;
import com.cyvozo.gift.prinolia.delegate.PrinoLiaView;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftTipConfigModel;
import com.cyvozo.gift.prinolia.delegate.model.ProgressGiftStateModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqExtraParam;
import com.cyvozo.gift.spine.SpineGiftContainer;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.audience.ui.entity.NewcomerGuideModel;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioNewcomerGuideView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioRoomWithBottomView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioSeatFloatView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.AudioSoundConsoleView;
import com.quavatro.cyvozo.business.audio.audience.ui.view.ClubSendGiftSelectView;
import com.quavatro.cyvozo.business.audio.audience.ui.viewmodel.NewcomerGuideViewModel;
import com.quavatro.cyvozo.business.audio.base.AudioRoomBaseFragment;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;
import com.quavatro.cyvozo.business.audio.campaign.CampaignPanelView;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.AudioUserLinkNewBtn;
import com.quavatro.cyvozo.business.audio.event.FavoriteEvent;
import com.quavatro.cyvozo.business.audio.event.LockRoomRequestEvent;
import com.quavatro.cyvozo.business.audio.favorite.FavoriteModelImpl;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteGetState;
import com.quavatro.cyvozo.business.audio.favorite.pojo.FavoriteSetState;
import com.quavatro.cyvozo.business.audio.lock.LockRoomModel;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.ui.AudioRoomLockMenuDialog;
import com.quavatro.cyvozo.business.audio.lock.ui.InputRoomPasswordDialog;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.audio.playlist.ui.AudioRoomPlaylistDialog;
import com.quavatro.cyvozo.business.audio.seat.AudioSeatLinkLayout;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareDialog;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainView;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainListModel;
import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeDialog;
import com.quavatro.cyvozo.business.game.bubble.ui.GameBubbleContainer;
import com.quavatro.cyvozo.business.imchat.manager.NewcomerManager;
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel;
import com.quavatro.cyvozo.business.push.passthrough.PushModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkAnimView;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkPanelView;
import com.quavatro.cyvozo.business.room.progress.dialog.ProgressGiftDetailDialog;
import com.quavatro.cyvozo.business.room.ui.view.RoomNoticeView;
import com.quavatro.cyvozo.business.room.ui.view.RoomUsersView;
import com.quavatro.cyvozo.business.room.welcome.ui.RoomWelcomeEnterDialog;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterModel;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishRewardDialog;
import com.quavatro.cyvozo.business.room.wish.view.RoomWishSendDialog;
import com.quavatro.cyvozo.business.room.wish.viewmodel.AudioWishViewModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.campaign.BannerAdapter;
import com.quavatro.cyvozo.common.widget.campaign.BannerLayout;
import com.quavatro.cyvozo.common.widget.campaign.http.CampaignItemData;
import com.quavatro.cyvozo.business.audio.room.banner.http.CampaignModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterView;
import com.quavatro.cyvozo.mechanism.chatter.RoomLifeCycleEvent;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.business.audio.trackers.TrackBubbleClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackGiftBox;
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveMusic;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLiveRecommendClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerBubbleClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMatchPartnerBubbleShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackRadioMixerChange;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;
import com.quavatro.cyvozo.business.audio.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.room.notice.dialog.RoomNoticeDialog;
import com.quavatro.cyvozo.tracker.Trackers;
import com.quavatro.cyvozo.user.skill.RoomSkillCardDialog;
import com.quavatro.cyvozo.wall.EmojiWallControl;
import com.quavatro.meelivevideo.VideoManager;
import com.quavatro.meelivevideo.zego.ZegoKeeper;
import com.opensource.svgaplayer.SVGAImageView;
import com.rey.material.app.BottomSheetDialog;

import app.gift.GiftBannerModel;
import app.room.chat.RoomMsgTimerManager;
import app.gift.commercial.CommercialQueueManager;
import app.prinolia.PrinoLiaCallbacks;
import com.pelvonia.amino.webkit.WebActivity;
import com.pelvonia.amino.webkit.WebKitParam;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import app.prinolia.PrinoLiaView2;
import gift.send.GiftSendRequest;
import tracking.PrinoLiaUtils;
import com.quavatro.cyvozo.EmojiManager;
import app.user.PhoneBindHelper;
import app.track.music.RoomTrackEventsKt;
import app.live.svga.SvgaController;
import app.room.chat.PublicMessageDispatcher;
import f.n.c.y.a.friend.seat.AudioSeatListener;
import app.core.common.business.audio.friend.step.FriendStepsStore;
import app.audio.club.link.ClubLinkPresenter;
import app.audio.club.link.ClubRoomView;
import app.audio.club.link.DialogUtils;
import com.quavatro.cyvozo.business.audio.club.ClubManager;
import com.quavatro.cyvozo.business.audio.club.ClubSelectGiftPresenter;
import com.quavatro.cyvozo.business.audio.club.ISendGiftSelectCallback;
import app.audio.club.link.ClubRoomManager;
import com.quavatro.cyvozo.business.audio.base.ui.IAudioLinkListener;
import app.audio.club.link.ConnectionState;
import app.live.shared.business.audio.link.event.CloseShareEditEvent;
import com.quavatro.cyvozo.business.audio.club.event.LinkStateEvent;
import app.live.shared.business.audio.link.presenter.LinkButtonPresenter;
import com.quavatro.cyvozo.business.audio.club.conn.IClubSender;
import com.quavatro.cyvozo.business.audio.event.LockRoomEvent;
import com.quavatro.cyvozo.business.audio.event.LockRoomResponseEvent;
import app.live.shared.business.audio.lock.RoomCreatedEvent;
import app.live.shared.business.audio.lock.RoomEditEvent;
import app.client.core.feature.audio.friend.cache.dialog.FriendDialogManager;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import app.live.shared.business.audio.music.event.MusicStateEvent;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioMusicEvent;
import com.quavatro.cyvozo.business.audio.playlist.event.AudioSoundEvent;
import app.live.shared.business.audio.music.mic.MicMusicEvent;
import app.live.shared.business.audio.trace.AudioRoomTrace;
import app.share.handler.ShareTracker;
import app.commercial.firstcharge.FirstChargeManager;
import game.bubble.container.GameBubbleContainerView;
import app.game.bubble.presenter.GameBubbleView;
import app.game.bubble.presenter.GameBubblePresenterImpl;
import game.bubble.util.ToastHelper;
import app.live.shared.business.manager.presenter.ManagerEntryPresenter;
import app.live.shared.business.manager.view.ManagerEntryView;
import com.quavatro.cyvozo.business.audio.event.CloseAudioEvent;
import app.live.shared.business.room.floating.event.OpenPrinoLiaEvent;
import app.live.shared.business.room.floating.event.SlideEvent;
import app.floating.FloatingViewManager;
import app.room.connection.RoomMessageSender;
import com.quavatro.cyvozo.business.audio.room.util.LiveInfoUtil;
import app.room.pk.PkRoomState;
import app.floating.FloatingViewManager;
import app.room.popmsg.RoomMsgPopController;
import app.ui.page.PageHost;
import com.quavatro.cyvozo.business.audio.room.msg.ui.event.RoomMsgPopDismissEvent;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.route.RouteRegistry;
import app.live.shared.service.CreatorRoomRecorder;
import app.network2.JsonModelParser;
import app.live.shared.service.event.ChatJumpEvent;
import app.layout.ScreenSizing;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.live.shared.service.log.PageLogger;
import app.tracking.LiveTracker;
import com.pelvonia.amino.base.UserManager;
import app.main.common.base.utils.DisplayUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.pelvonia.amino.base.utils.guava.Supplier;
import app.util2.StringUtils;
import app.deeplink.DeepLinkHandler;
import app.live.shared.widget.ui.StatusBarUtils;
import app.ui.campaign.CampaignPresenter;
import app.ui.dialog.DialogHelper;
import de.greenrobot.event.EventBus;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import java.util.LinkedList;
import java.util.List;
import java.util.Observer;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * @descpription 语音直播-观众端
 */
public class AudioRoomFragment extends AudioRoomBaseFragment implements AdapterView.OnItemClickListener,
        View.OnClickListener, PrinoLiaCallbacks, IAudioLinkListener, PageHost, GameBubbleContainerView, ManagerEntryView,
        PublicMessageDispatcher.PublicMessageListener, LinkButtonPresenter.Callback, ClubRoomView, ISendGiftSelectCallback {
    public String logTag = "AudioRoomFragment";

    /**
     * Follows the campaign panel's show and dismiss; the room does not slide while it is showing.
     */
    public final PanelTracker panelTracker = new PanelTracker();

    /**
     * A single flag. The campaign dialog's show and dismiss listeners in bannerClickListener set
     * it, and canSlide reads it through isPanelShowing. It starts false, and nothing else in the
     * class writes it.
     */
    public static final class PanelTracker {
        private boolean panelShowing;

        public void setPanelShowing(boolean showing) {
            panelShowing = showing;
        }

        public boolean isPanelShowing() {
            return panelShowing;
        }
    }

    /**
     * This is the first of the conditions canSlide checks. It is true only between the campaign
     * dialog's onShow and its onDismiss.
     */
    public boolean isPanelShowing() {
        return panelTracker.isPanelShowing();
    }
    /**
     * Set together with screenWidth by globalLayoutListener on the first layout only. Both stay 0
     * until then, so the slide threshold screenWidth * 0.6 is 0 px, and any start offset other
     * than 0 counts as open.
     */
    public int screenHeight;
    public int screenWidth;

    /**
     * 轮播图
     */
    public BannerLayout bannerLayout;
    /**
     * Replaced by initCampaignBanner, which first cancels the previous presenter's pending loads
     * so an old room's banners cannot arrive late. onDestroy destroys it.
     */
    public CampaignPresenter campaignPresenter;
    /**
     * At most one campaign dialog is held at a time. A banner click and an open request from the
     * panel both go through dismissCampaignDialog first, which dismisses it and nulls the
     * reference.
     */
    public IkBottomSheetDialog campaignDialog;

    /**
     * 游戏泡泡入口
     */
    public View gameEnterView;
    /**
     * Created per room in the last build step. handleBack and canSlide treat a visible bubble as
     * an open overlay, and onDestroy detaches its container before dropping it.
     */
    public GameBubblePresenterImpl gameBubbleView;

    /**
     * Launch arguments are applied afterwards through withArguments, which returns this same
     * instance so the calls can be chained.
     */
    public static AudioRoomFragment newInstance() {
        return new AudioRoomFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.br;
    }

    /**
     * 手势相关
     */
    public GestureDetector gestureDetector;
    /**
     * The horizontally scrolling container found in initViews. Its scrollX when a finger goes down
     * (startScrollX) and when it lifts decides whether the side panel counts as open. While it is
     * null, the root's touch handler hands every event straight to the gesture detector.
     */
    public View scrollView;
    // 记录位置
    public int startScrollX = 0;
    // 记录点击时间 - 首次访问时间
    public long enterTime = 0L;
    // 记录点击时间 - 是否已上报
    public boolean stayReported = false;
    /**
     * Kept equal to AudioRoomActivity.panelOpened: the root touch handler sets both together when
     * a touch ends, and scrollToLeft sets the activity flag directly.
     */
    public boolean slideOpened;
    /**
     * Only 1 and 2 are acted on. onPrepareLayout consumes 1 and onReset consumes 2, and each sets
     * it back to 0 so a later pass does not repeat the open.
     */
    public int openSecondPage = 0;
    /**
     * Read from the launch bundle. checkCreatedEvent posts RoomCreatedEvent at most once while it
     * is true, and then clears it.
     */
    public boolean isAfterCreate = false;

    /**
     * Taken from the bottom bar in initBottomView. The chat layout, the gift click and the edit
     * and created events hide it. Closing the share edit panel, closing the keyboard while that
     * panel is GONE, and closing the gift wall through setClickable2 show it again.
     */
    public AudioUserLinkNewBtn linkButton;
    // Set while the chat input (and with it the soft keyboard) is open.
    public boolean softInputShowing;
    /**
     * Inflated from its stub the first time PK mode is entered and only hidden afterwards.
     * switchPkMode uses its presence as the sign that the chat list height needs redoing.
     */
    public ImageView pkSeatBackView;

    /**
     * Kept across calls, so loadData runs only for the first instance. onDestroy unregisters its
     * listeners, stops playback and drops it.
     */
    public AudioRoomPlaylistDialog playlistDialog = null;

    /**
     * Created in onViewCreated around the extra SVGA player view and released in onDestroy. Until
     * then, and after release, playSvga does nothing.
     */
    public SvgaController svgaController = null;
    /**
     * One panel with three modes chosen by showView: 1 for room editing, 2 after room creation, 3
     * for music. While it is VISIBLE, back pauses it instead of leaving, the room cannot slide,
     * and onSoftInputHidden keeps the link button hidden.
     */
    public AudioRoomWithBottomView shareEditView;

    /**
     * Looked up again after every mode change, because rebinding the seats may replace the view
     * that carries btnManagerEnter.
     */
    public TextView managerEnterView;
    /**
     * A new dialog is made for each welcome message action. onDestroy only drops the reference.
     */
    public RoomWelcomeEnterDialog welcomeDialog;
    /**
     * A bubble pointing at the inviting user's seat. showSeatFloatView lays it out and shows it,
     * and a delayed hide on the handler removes it 5 s later.
     */
    public AudioSeatFloatView seatFloatView;

    /**
     * 新用户引导
     */
    public AudioNewcomerGuideView newcomerGuideView;
    /**
     * Scoped to this fragment and created in onCreate. Its wish-enter event toggles the wish icon
     * on the seats through onWishEnterChanged, and loadWishState triggers it.
     */
    public AudioWishViewModel wishViewModel;
    /**
     * Obtained from an activity-scoped ViewModelProvider, so every fragment of the same activity
     * shares the instance. Its observers are registered with this fragment as lifecycle owner.
     */
    public NewcomerGuideViewModel newcomerGuideViewModel;

    /**
     * Its lifecycle follows the fragment: paused in onPause, resumed in onResume, stopped in
     * onStop and destroyed in onDestroy, where the field is also nulled.
     */
    public SpineGiftContainer spineContainer;
    /**
     * Exists only in audio club rooms, where initSimpleLink creates it. It supplies the receiver
     * params for gift sends and for continued-send ends, and its selector view is added to the
     * gift wall.
     */
    public ClubLinkPresenter clubGiftHelper;
    /**
     * Created in the same block as clubGiftHelper. onDestroy and onRoomClosed release it whenever
     * clubGiftHelper is non-null, and both depend on the two being created together.
     */
    public ClubSelectGiftPresenter selectGiftPresenter;
    public ManagerEntryPresenter managerEntryPresenter;
    public LinkButtonPresenter linkButtonPresenter;
    /**
     * Opened per room by initSimpleLink, and only for audio club rooms; elsewhere it stays null,
     * which is why every use here is null-checked. releaseLinkManager releases it, detaches the
     * listener and nulls the field.
     */
    public ClubManager linkManager;
    /**
     * Created once, the first time initSimpleLink runs for a club room, which also shows the emoji
     * wall. Later rooms only get setLiveData. onDestroy and onRoomClosed destroy it and null the
     * field.
     */
    public EmojiManager emojiManager;
    public EmojiWallControl emojiWall;
    /**
     * Created and prepared once in build step 4. onNewcomerInfo hands it the newcomer pop view,
     * and onDestroy releases it.
     */
    public RoomMsgPopController popMsgController;

    // 界面分批初始化：主线程空闲时依次执行
    public AtomicBoolean uiReady = new AtomicBoolean(false);
    /**
     * Only touched from the main thread by prepareUiLoader and the idle callback, so a plain
     * LinkedList is used. uiReady tells onClick whether the staged build has reached onPrepareLayout.
     */
    public Queue<Runnable> uiTasks = new LinkedList<>();
    /**
     * Posted on handler by scheduleNewcomerCheck to run checkNewcomer 180 s later.
     * cancelNewcomerCheck removes it when the contacts page is opened from the chat icon.
     */
    public Runnable newcomerCheckRunnable = null;

    /**
     * One notice dialog per room, created lazily by showNoticeDialog. onRoomClosed dismisses it
     * and nulls it, so the next room builds its own.
     */
    public RoomNoticeDialog noticeDialog;

    /**
     * Runs from a handler post made by onEmoji. It does nothing until build step 1 has created the
     * seat layout.
     */
    private void showSeatEmoji(EmojiEntity emojiEntity) {
        AudioSeatLinkLayout audioSeatLinkLayout = this.seatLinkLayout;
        if (audioSeatLinkLayout == null) return;
        audioSeatLinkLayout.showEmoji(emojiEntity);
    }

    /**
     * Idle callback for the staged build. Each call runs at most one queued task, so input and
     * frames are handled between steps instead of waiting behind the whole build. Returning true
     * keeps the idle handler registered; on an empty queue it returns false and the MessageQueue
     * removes it. With the seven tasks of prepareUiLoader, the eighth idle pass returns false.
     */
    private boolean runNextUiTask() {
        IKLog.d("AudioRoom - queueIdle:" + uiTasks.size());
        if (!uiTasks.isEmpty()) {
            Runnable runnable = uiTasks.poll();
            if (runnable != null) {
                runnable.run();
            }
            return true;
        }
        return false;
    }

    /**
     * Only one share dialog is tracked. showShareDialog dismisses a showing one before creating
     * the next, and onStop dismisses it.
     */
    public AudioRoomShareDialog shareDialog;

    /**
     * Follows the same path as the bottom link button: fast double taps are dropped, an unbound
     * phone gets the bind dialog, and otherwise the link manager takes the request. The
     * bubble-click track is sent before the phone check, so taps from users without a bound phone
     * are still counted.
     */
    private void onFloatLinkMicClick(View v) {
        if (ClickUtils.isFastDoubleClick(v)) {
            return;
        }
        IKLog.d("AudioSeatFloatView btnLinkMic clicked");
        TrackMatchPartnerBubbleClick track = new TrackMatchPartnerBubbleClick();
        track.tid = RoomManager.ins().fromUid;
        Trackers.getInstance().sendTrackData(track);
        if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
            PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.ot));
            return;
        }

        ClubManager manager = linkManager;
        if (manager != null) {
            manager.onLinkMicClick();
        }
    }

    /**
     * Posted on handler 5000 ms after the bubble appears. It does not check whether the bubble is
     * still showing.
     */
    private void hideSeatFloatView() {
        seatFloatView.setVisibility(View.GONE);
    }

    /**
     * Back is consumed by the first open overlay, in this order: welfare rain, share edit panel,
     * gift wall, game bubble. Only when none is open is the exit marked as user-initiated and the
     * activity finished. A missing or finishing activity leaves the flag set and does nothing
     * else.
     */
    public void handleBack() {

        WelfareRainView rainView = this.welfareRainView;
        if (rainView != null && rainView.getVisibility() == View.VISIBLE) {
            welfareRainView.closeRain();
            return;
        }
        RelativeLayout audioRoomWithBottomView = this.shareEditView;
        if (audioRoomWithBottomView != null && audioRoomWithBottomView.getVisibility() == View.VISIBLE) {
            shareEditView.pauseCurrentView();
            return;
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.hide(true);
            return;
        }
        GameBubblePresenterImpl bubbleView = gameBubbleView;
        if (bubbleView != null && bubbleView.getVisibility() == View.VISIBLE) {
            gameBubbleView.clearBubble();
            return;
        }
        // Set before finishing, so closeRoom later sees a user exit and skips its own exitRoom.
        FloatingViewManager.getInstance().setExitByUser(true);

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    /**
     * The wall is refreshed even without a room, but the host params, tracking and guide check
     * need liveModel with a creator and clubGiftHelper, which exists only in club rooms. Outside
     * club rooms the method stops after the refresh. The guide status request uses argument 2,
     * while initNewcomerGuide uses 1.
     */
    public final void openPrinoLiaPanel() {
        refreshPrinoLia();
        if (liveModel == null || liveModel.creator == null) {
            return;
        }

        if (clubGiftHelper == null) {
            return;
        }

        clubGiftHelper.refreshRoom();
        // The params are built for the room creator and applied to the club helper's link view
        // before tracking and the guide check.
        ReqExtraParam param = clubGiftHelper.buildHostParam(liveModel.creator);
        clubGiftHelper.applyLinkParam(param, true);

        trackGiftBox();

        if (newcomerGuideViewModel != null && liveModel != null) {
            newcomerGuideViewModel.getNewcomerGuideStatus(liveModel.mode, 2);
        }
    }

    public boolean isCampaignDialogShowing() {
        return campaignDialog != null && campaignDialog.isShowing();
    }

    /**
     * The playlist dialog is created and loaded once and reused. A second request while it is
     * showing is ignored. Its show() cancels the presenter's pending loads, so the first load
     * starts after it.
     */
    public final void showPlaylistDialog() {
        // A request while the dialog is showing returns before tracking, so repeated taps are not
        // counted twice.
        if (playlistDialog != null && playlistDialog.isShowing()) {
            return;
        }
        boolean created = playlistDialog == null;
        if (created) {
            playlistDialog = new AudioRoomPlaylistDialog(getContext());
        }
        playlistDialog.show();
        if (created) {
            playlistDialog.loadData();
        }
        // Tracked for every request that is not ignored, including a reuse of the existing dialog.
        // getCurrentLiveId supplies "0" when there is no room.
        TrackLiveMusic track = new TrackLiveMusic();
        track.live_type = "radio";
        track.live_id = getCurrentLiveId();
        Trackers.getInstance().sendTrackData(track);
    }

    /**
     * Each call builds a new console view and bottom sheet. The sheet slides in and out over 300
     * ms with accelerate-decelerate easing and can be cancelled by tapping outside.
     */
    public void showSoundConsole() {

        AudioSoundConsoleView view = new AudioSoundConsoleView(getActivity());

        final BottomSheetDialog a = new BottomSheetDialog(getActivity(), R.style.ez);

        view.setOnItemClickListener(new AudioSoundConsoleView.ItemSelectListener() {
            @Override
            public void onClick() {
                a.dismiss();
            }

            @Override
            public void onItemSelected(int id) {
                // The selected preset id is mapped to its effect parameters, applied to the link, and
                // tracked. Tracking reads liveModel.id, so a room must be set.
                String audioMixer = LiveInfoUtil.getAudioSoundConsole(id);
                if (linkManager != null) {
                    linkManager.setAudioEffectParams(audioMixer);
                }
                a.dismiss();
                TrackRadioMixerChange track = new TrackRadioMixerChange();
                track.live_id = liveModel.id;
                track.id = audioMixer;
                Trackers.getInstance().sendTrackData(track);
            }
        });
        a.setOnDismissListener(dialog -> dialog.dismiss());
        a.contentView(view).inDuration(300).outDuration(300).inInterpolator(new AccelerateDecelerateInterpolator()).outInterpolator(new AccelerateDecelerateInterpolator()).cancelable(true).show();
    }


    public Dialog contactsDialog = null;

    /**
     * Added in initViews. On the first layout pass it takes the height from rootView, or from the
     * display when the root is null, and the width from the display, then removes itself. Later
     * layouts, for example after a resize, do not update either value.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            Point point = DisplayUtils.getScreenSize(activity);

            if (rootView != null) {
                screenHeight = rootView.getHeight();
            } else {
                screenHeight = point.y;
            }
            screenWidth = point.x;

            if (rootView != null) {
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    };

    @Override
    public void onClick(View view) {
        IKLog.d("AudioRoom - onClick()：" + uiReady.get() + ", view Id=" + view.getClass().getCanonicalName());
        // Taps are dropped until the staged build reaches onPrepareLayout, because most handlers below
        // touch views that are created later.
        if (!uiReady.get()) {
            return;
        }
        if (ClickUtils.isFastDoubleClick(view)) {
            IKLog.d("AudioRoom - FastDoubleClick");
            return;
        }
        // Every accepted tap closes any floating pop message, and closes the keyboard when the
        // chat input is open, before the tapped control acts. A tap on the chat icon therefore
        // starts from a closed keyboard.
        EventBus.getDefault().post(new RoomMsgPopDismissEvent());
        if (softInputShowing) {
            IKLog.d("AudioRoom - hideSoftInputForce");
            hideKeyboard(activity, view.getWindowToken());
        }
        switch (view.getId()) {
            case R.id.img_chat: {
                startChat();
            }
            break;
            case R.id.img_more: {
                onMoreClick();
            }
            break;
            case R.id.img_like: {
                openPrinoLiaPanel();
            }
            break;
            // Opens the room manager page with the current live id and show id. It needs liveModel
            // to be set; only the activity is checked.
            case R.id.btnManagerEnter: {
                if (getActivity() == null) return;
                DMGT.openRoomManager(getActivity(), liveModel.id, liveModel.show_id);
            }
            break;
            // The first tap on back only closes an open gift wall. Only the room activity marks
            // the exit as user-initiated for the floating view manager before finishing, so other
            // hosts do not set the flag.
            case R.id.btn_back: {
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.hide(true);
                    return;
                }

                if (getActivity() instanceof AudioRoomActivity) {
                    FloatingViewManager.getInstance().setExitByUser(true);
                }

                if (getActivity() == null) return;
                getActivity().finish();
            }
            break;
            case R.id.btnNoticeEnter: {
                showNoticeDialog();
            }
            break;
            // Each tap creates a new wish dialog, then tracks the click.
            case R.id.btnWishEnter:
                new RoomWishSendDialog().showDialog(activity);
                RoomTrackEventsKt.trackWishButtonClick();
                break;
            case R.id.btnRecommendEnter:
                showSkillCardDialog();
                break;
            // Tapping the room background or the chat list closes an open gift wall and does
            // nothing else.
            case R.id.room_view:
            case R.id.room_chatter_view:
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.hide(true);
                }
                break;
            case R.id.ll_notice_t: {
                if (roomUsersView != null) {
                    roomUsersView.showCrowdDialog();
                }
            }
            break;
            // Same rule as the floating bubble's button: an unbound phone gets the bind dialog,
            // and otherwise the link manager handles the mic request.
            case R.id.audio_room_user_link_btn: {
                if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
                    PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.ot));
                    return;
                }
                ClubManager manager = linkManager;
                if (manager != null) {
                    manager.onLinkMicClick();
                }
            }
            break;
            // Toggles the favourite. The reminder test reads liveModel.isFavorite, which
            // setFavorite's reply overwrites later; before that reply arrives it still holds the
            // old state, so the reminder goes with adding a favourite.
            case R.id.img_favorite: {
                if (liveModel != null) {
                    setFavorite(!liveModel.isFavorite, FavoriteEvent.From.MORE);
                    if (!liveModel.isFavorite && FirstChargeManager.INSTANCE.shouldShowTip()) {
                        RoomManager.ins().sendRemindFirstCharge(GlobalContext.getString(R.string.a8l));
                    }
                }
            }
            break;
            case R.id.img_emoji_enter: {
                if (emojiManager != null) {
                    emojiManager.show();
                }
            }
            break;
            // Cancels the pending 180 s newcomer check before opening contacts, so that pop no
            // longer fires later in this room.
            case R.id.imgChatView: {
                cancelNewcomerCheck();
                openContactsDialog();
            }
            break;
            case R.id.btnAccompanyValue: {
                FriendDialogManager.getInstance().showDeclareDialog(getActivity());
            }
            break;
            case R.id.animHeartIconView: {
                FriendDialogManager.getInstance().showRules(getActivity(), -1);
            }
            break;
            case R.id.game_enter: {
                openGameBubble();
            }
            break;
            // The step view carries its step number as an Integer tag. The friend dialog manager
            // is bound to the current room and link manager before that step's rules are shown.
            case R.id.bgStepView: {
                int step = (int) view.getTag();
                FriendDialogManager.getInstance().bindModels(liveModel, linkManager);
                FriendDialogManager.getInstance().showRules(getActivity(), step);
            }
            break;
            case R.id.img_audio_music: {
                showMusicPanel();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Like the other stub-based init methods, it inflates the stub the first time;
     * ViewStub.inflate replaces the stub in the tree, so a later call finds the inflated view by
     * id instead. That lets it run again after a room switch. The link state is applied through
     * bottomView before linkButton is assigned.
     */
    public final void initBottomView(LiveModel model) {
        ViewStub oper_container_stub = rootView.findViewById(R.id.oper_container_stub);
        if (oper_container_stub == null) {
            bottomView = rootView.findViewById(R.id.oper_container);
        } else {
            bottomView = (AudioRoomBaseBottomView) oper_container_stub.inflate();
        }
        bottomView.setData(model);
        bottomView.setOnOperBtnClickListener(this);
        bottomView.initOperButtons();

        updateLinkButton(ConnectionState.getInstance().isLinked());
        linkButton = bottomView.getAudioUserLinkBtn();

        // The button's own background is removed, it is given the room id and the current
        // connection state, and its taps go to onClick.
        linkButton.setBackground(null);
        linkButton.setClubData(model.id, ConnectionState.getInstance().getState());

        linkButton.setOnClickListener(this);


        // Created once and reattached on each build. load refreshes its state, which
        // updateLinkButton reads through getState.
        if (linkButtonPresenter == null) {
            linkButtonPresenter = new LinkButtonPresenter();

        }
        linkButtonPresenter.attachView(this);
        linkButtonPresenter.load();

    }

    /**
     * The wall is prepared (showLoading2) before onGiftClick checks the gift ban and hides the
     * link button.
     */
    public void onGiftEntryClick() {
        showLoading2();
        onGiftClick();
    }

    /**
     * Taps on the panel pause it. Its close callback hides the panel and restores the link button.
     */
    public final void initShareEditView() {
        ViewStub share_set_edit_stub = rootView.findViewById(R.id.share_set_edit_stub);
        if (share_set_edit_stub == null) {
            shareEditView = rootView.findViewById(R.id.share_set_edit);
        } else {
            shareEditView = (AudioRoomWithBottomView) share_set_edit_stub.inflate();
        }
        shareEditView.setOnClickListener(this::onShareEditClick);
        shareEditView.setCallBack(() -> {
            onShareEditClosed();
        });
    }

    /**
     * Drops the view silently when the gift wall does not exist yet. initPrinoLia adds the club
     * selector itself when it builds the wall.
     */
    public void addPrinoLiaExtraView(View orientationView) {
        if (popupDialog != null) {
            popupDialog.addExtraView(orientationView);
        }
    }

    /**
     * The club receiver selector goes onto the gift wall. If the wall is not there yet,
     * initPrinoLia adds it when the wall is made.
     */
    @Override
    public void attachView(View roomView) {
        addPrinoLiaExtraView(roomView);
    }

    // The wall is refreshed by openPrinoLiaPanel itself; the selector's updates need nothing more
    // from the room.
    @Override
    public void onRoomUpdate() {
    }

    @Override
    public void onDataRefresh() {
    }

    @Override
    public void onLinkRefresh() {
    }

    // ClubSelectGiftPresenter's calls: its view is the selector that attachView put on the wall, and
    // a tapped seat's user, already chosen there, is shown on the wall.
    @Override
    public void notifySelect() {
    }

    @Override
    public void addSelectView(View selectView) {
    }

    @Override
    public void removeSelectView() {
    }

    @Override
    public void clickUserInfo() {
    }

    /**
     * Only refreshes the wall's contents; it does not open the wall.
     */
    @Override
    public void showLinkGiftDialog() {
        refreshPrinoLia();
    }

    /**
     * Each call makes a fresh queue tagged with the room id. The delegate returned by
     * prepareCommercialU is started when there is one. The view's own delegate is then resumed and
     * given the creator and the current user.
     */
    public final void initRoomCommercial(LiveModel model) {
        ViewStub room_commercial_delegate_stub = rootView.findViewById(R.id.room_commercial_delegate_stub);
        if (room_commercial_delegate_stub == null) {
            commercialDelegate = rootView.findViewById(R.id.room_commercial_delegate);
        } else {
            commercialDelegate = (CommercialDelegate) room_commercial_delegate_stub.inflate();
        }
        CommercialQueueManager queueManager = new CommercialQueueManager();
        queueManager.setQueueTag(model.id);

        CommercialDelegate delegate = prepareCommercialU(queueManager, model);
        if (delegate != null) {
            delegate.start();
        }
        commercialDelegate.resume();
        commercialDelegate.updateUsers(model.creator, UserManager.getInstance().getUserModel());
    }

    /**
     * When inflated from the stub, the list is placed above oper_container, which build step 3 has
     * already created. A finger going down on the list while the keyboard is up closes the
     * keyboard and the chat input. The handler returns false, so the list still gets the touch and
     * can scroll.
     */
    public final void initChatterView() {
        ViewStub room_chatter_view_stub = rootView.findViewById(R.id.room_chatter_view_stub);
        if (room_chatter_view_stub == null) {
            chatterView = rootView.findViewById(R.id.room_chatter_view);
        } else {
            chatterView = (RoomChatterView) room_chatter_view_stub.inflate();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) chatterView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.oper_container);
            chatterView.setLayoutParams(params);
        }
        chatterView.setOnClickListener(this);
        chatterView.setRoomChatterItemClickListener(this);
        chatterView.setInnerOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && softInputShowing) {
                    hideKeyboard(activity, rootView.getWindowToken());
                    onSoftInputHidden();
                    chatView.hideInput();
                    softInputShowing = false;
                }
                return false;
            }
        });

        chatterView.setLiveId(getCurrentLiveId());
        chatterView.setInnerFadingEdgeLength((int) AndroidUnit.DP.toPx(20));
        if (seatLinkLayout != null && bottomView != null) {
            // Max height is the gap between the seats and the bar. For example, a bar top of 1800
            // px and a seat bottom of 900 px give 900 px.
            int maxHeight = bottomView.getTop() - seatLinkLayout.getBottom();
            IKLog.i("AudioRoom - initAudioRoomChatView():" + maxHeight);
            chatterView.setMaxHeight(maxHeight);
        }
    }

    /**
     * Each call returns the same container: the first inflates the stub, and later calls find the
     * inflated view by id.
     */
    @Override
    public GameBubbleContainer getContainer() {
        ViewStub stub = rootView.findViewById(R.id.game_bubble_stub);
        if (stub == null) {
            return rootView.findViewById(R.id.game_bubble);
        }
        return (GameBubbleContainer) stub.inflate();
    }

    /**
     * Room-level and full-screen gift effects are built in that order, each with its own queue
     * tagged with the room id.
     */
    public final void initCommercialViews(LiveModel model) {
        initRoomCommercial(model);
        initFullScreenCommercial(model);
    }

    /**
     * A new presenter per room. Clicks on banners inside the bubble go through the same listener
     * as the campaign banner.
     */
    public final void initGameBubble(String liveId) {
        gameEnterView = rootView.findViewById(R.id.game_enter);
        gameBubbleView = new GameBubblePresenterImpl(this, liveId);
        gameBubbleView.setCampaignClickListener(bannerClickListener);
        gameBubbleView.canShow();
    }

    /**
     * The click is tracked even when no presenter exists; trackBubbleClick itself needs only
     * liveModel.
     */
    public final void openGameBubble() {
        if (gameBubbleView != null) {
            gameBubbleView.startAnimation();
        }

        trackBubbleClick();
    }

    /**
     * Returns "0" rather than null when there is no room, so tracking and the chatter view always
     * get a string. getLiveId2 returns "" in the same case.
     */
    public String getCurrentLiveId() {
        if (liveModel != null) {
            return liveModel.id;
        }
        return "0";
    }

    /**
     * Mirrors initRoomCommercial, but for the full-screen delegate, with prepareMultiCommercial
     * supplying the queue's delegate.
     */
    public final void initFullScreenCommercial(LiveModel model) {
        ViewStub full_screen_commercial_delegate_stub = rootView.findViewById(R.id.full_screen_commercial_delegate_stub);
        if (full_screen_commercial_delegate_stub == null) {
            fullScreenDelegate = rootView.findViewById(R.id.full_screen_commercial_delegate);
        } else {
            fullScreenDelegate = (CommercialDelegate) full_screen_commercial_delegate_stub.inflate();
        }
        CommercialQueueManager queueManager = new CommercialQueueManager();
        queueManager.setQueueTag(model.id);
        CommercialDelegate delegate = prepareMultiCommercial(queueManager, model);
        if (delegate != null) {
            delegate.start();
        }
        fullScreenDelegate.resume();
        fullScreenDelegate.updateUsers(model.creator, UserManager.getInstance().getUserModel());
    }

    /**
     * Builds the gift wall as a 2 by 4 grid with this fragment as listener. Multi-live rooms and
     * other rooms differ only in the source tag. The banner listener is set only when the view is
     * a PrinoLiaView. The wall starts hidden without animation, and the club selector is added
     * when clubGiftHelper already exists.
     */
    public final void initPrinoLia(LiveModel model) {
        ViewStub prinolia_delegate_stub = rootView.findViewById(R.id.prinolia_delegate_stub);
        if (prinolia_delegate_stub == null) {
            popupDialog = (PrinoLiaView2) rootView.findViewById(R.id.prinolia_delegate);
        } else {
            popupDialog = (PrinoLiaView) prinolia_delegate_stub.inflate();
        }
        if (model.isMultiLive()) {
            PrinoLiaView2 holder = popupDialog;
            PrinoLiaDelegate.Builder builder = new PrinoLiaDelegate.Builder(getContext());
            builder.setRowCount(2);
            builder.setColumnCount(4);
            builder.setBackgroundRes(R.drawable.hy);
            builder.setIndicatorColor(R.color.fx);
            builder.setSource("gift_wall_multi_room");
            builder.setCreatorId(model.creator.id);
            builder.setComboCode(model.id);
            builder.setSelectedColor(R.color.be);
            builder.setListener(this);
            holder.init(builder).onCreate();
        } else {
            PrinoLiaView2 holder = popupDialog;
            PrinoLiaDelegate.Builder builder = new PrinoLiaDelegate.Builder(getContext());
            builder.setRowCount(2);
            builder.setColumnCount(4);
            builder.setBackgroundRes(R.drawable.hy);
            builder.setIndicatorColor(R.color.fx);
            builder.setSource("gift_wall_audio");
            builder.setCreatorId(model.creator.id);
            builder.setComboCode(model.id);
            builder.setSelectedColor(R.color.be);
            builder.setListener(this);
            holder.init(builder).onCreate();
        }

        if (popupDialog instanceof PrinoLiaView) {
            ((PrinoLiaView) popupDialog).setGiftBannerClickListener(new Function3<GiftTipConfigModel, ProgressGiftStateModel, Integer, Unit>() {
                @Override
                public Unit invoke(GiftTipConfigModel giftTipConfigModel, ProgressGiftStateModel progressGiftStateModel, Integer integer) {
                    if (integer == 1 && giftTipConfigModel != null) {
                        if (giftTipConfigModel.getGiftTipConfigInfoModel() != null) {
                            String jumpUrl = giftTipConfigModel.getGiftTipConfigInfoModel().getJumpUrl();
                            if (!TextUtils.isEmpty(jumpUrl)) {
                                RouteRegistry.route(AudioRoomFragment.this.getContext(), jumpUrl, "");
                            }
                        }

                    } else if (integer == 2 && progressGiftStateModel != null) {
                        ProgressGiftDetailDialog.Companion.show(AudioRoomFragment.this.getChildFragmentManager(), progressGiftStateModel.getId());
                    }

                    return null;
                }
            });
        }

        popupDialog.hide(false);
        if (clubGiftHelper != null) {
            popupDialog.addExtraView(clubGiftHelper.getLinkView().getView());
        }
    }

    /**
     * Linked always shows the linked state. Unlinked switches the look back only while the
     * presenter is missing or its state is not 1, so state 1 keeps the current button look.
     * Without a bottom bar nothing changes.
     */
    public void updateLinkButton(boolean linked) {
        AudioRoomBaseBottomView bottom = bottomView;
        if (bottom == null) {
            return;
        }
        if (linked) {
            bottom.showLinkedState();
            bottomView.refreshLinkedState();
        } else {
            LinkButtonPresenter presenter = this.linkButtonPresenter;
            if (presenter != null && presenter.getState() != 1) {
                bottomView.showUnlinkedState();
            }
        }
    }

    /**
     * Actions 1 and 2 both open the chat share dialog and differ only in the tracked source;
     * without a room they show a toast instead. Action 3 opens a welcome dialog for that message.
     * Other actions get only the base handling.
     */
    @Override
    public void onMessageAction(PublicMessage publicMessage, int action) {
        super.onMessageAction(publicMessage, action);
        if (action == 1) {
            if (liveModel != null) {
                showShareDialog("chat", true);
                ShareTracker.trackShareClick(liveModel.id, "room_msg_share_tips");
            } else {
                ToastUtils.show(GlobalContext.getString(R.string.ok));
            }
        } else if (action == 2) {
            if (liveModel != null) {
                showShareDialog("chat", true);
                ShareTracker.trackShareClick(liveModel.id, "room_msg_share_hall_tips");
            } else {
                ToastUtils.show(GlobalContext.getString(R.string.ok));
            }
        } else if (action == 3) {
            welcomeDialog = new RoomWelcomeEnterDialog(activity, 1111, -1);
            welcomeDialog.showForMessage(publicMessage);
        }
    }

    /**
     * When inflated from the stub, the notice is placed below the users bar and pulled up by 14
     * dp, so the two overlap slightly.
     */
    public final void initNoticeView() {
        ViewStub ll_live_title_stub = rootView.findViewById(R.id.ll_live_title_stub);
        if (ll_live_title_stub == null) {
            roomNoticeView = rootView.findViewById(R.id.ll_live_title);
        } else {
            roomNoticeView = (RoomNoticeView) ll_live_title_stub.inflate();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomNoticeView.getLayoutParams();
            params.addRule(RelativeLayout.BELOW, R.id.users_container);
            params.topMargin = -DisplayUtils.dp2px(activity, 14);
            roomNoticeView.setLayoutParams(params);
        }
    }

    /**
     * Without a room nothing happens. The click is tracked as "room_more", and then a public share
     * dialog opens without the message flag.
     */
    public final void onMoreClick() {
        LiveModel model = this.liveModel;
        if (model == null) {
            return;
        }
        ShareTracker.trackShareClick(model.id, "room_more");
        showShareDialog("pub", false);
    }

    /**
     * Inflated from its stub on first use and only shown afterwards. switchPkMode hides it again
     * when PK ends.
     */
    public final void showPkAnimView() {
        if (pkAnimView == null) {
            ViewStub room_pk_anim_stub = rootView.findViewById(R.id.room_pk_anim_stub);
            if (room_pk_anim_stub == null) {
                pkAnimView = rootView.findViewById(R.id.pkAnimView);
            } else {
                pkAnimView = (AudioPkAnimView) room_pk_anim_stub.inflate();
            }
        }
        if (pkAnimView != null) {
            pkAnimView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the share edit panel in mode 3. It needs build step 4, which creates the panel; before
     * that the call does nothing.
     */
    public final void showMusicPanel() {
        if (shareEditView != null) {
            shareEditView.setVisibility(View.VISIBLE);
            shareEditView.showView(3, liveModel);
        }
    }

    /**
     * When inflated from the stub, the panel is placed below the seat layout and raised 30 dp to
     * overlap it.
     */
    public final void showPkPanelView() {
        if (pkPanelView == null) {
            ViewStub room_pk_panel_stub = rootView.findViewById(R.id.room_pk_panel_stub);
            if (room_pk_panel_stub == null) {
                pkPanelView = rootView.findViewById(R.id.pkPanelView);
            } else {
                pkPanelView = (AudioPkPanelView) room_pk_panel_stub.inflate();

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pkPanelView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, R.id.link_users_view);
                params.setMargins(0, -DisplayUtils.dp2px(GlobalContext.getAppContext(), 30), 0, 0);
                pkPanelView.setLayoutParams(params);
            }
        }
        if (pkPanelView != null) {
            pkPanelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also makes sure the animation view exists and is visible, since the PK steps that follow
     * drive it.
     */
    public final void showPkSeatBack() {
        if (pkSeatBackView == null) {
            ViewStub room_pk_seat_back_stub = rootView.findViewById(R.id.room_pk_seat_back_stub);
            if (room_pk_seat_back_stub == null) {
                pkSeatBackView = rootView.findViewById(R.id.pkSeatBackView);
            } else {
                pkSeatBackView = (ImageView) room_pk_seat_back_stub.inflate();
            }
        }

        showPkAnimView();
        if (pkSeatBackView != null) {
            pkSeatBackView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The link button comes back only while the share edit panel exists and is GONE. If the panel
     * was never built, the button stays as it is.
     */
    public void onSoftInputHidden() {
        if (linkButton != null) {
            if (shareEditView != null && shareEditView.getVisibility() == View.GONE) {
                linkButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every touch handler here reads this flag to decide whether to close the keyboard. Those
     * handlers also clear it themselves.
     */
    @Override
    public void onChatStateChanged(boolean show) {
        softInputShowing = show;
    }


    /**
     * The container is created, set to scale 1 and resumed at once, then positioned for the room
     * type by updateSpinePosition.
     */
    public final void initSpineContainer(LiveModel model) {
        ViewStub spine_container_stub = rootView.findViewById(R.id.spine_container_stub);
        if (spine_container_stub == null) {
            spineContainer = (SpineGiftContainer) rootView.findViewById(R.id.spine_container);
        } else {
            spineContainer = (SpineGiftContainer) spine_container_stub.inflate();
        }
        spineContainer.onCreate();
        spineContainer.setScale(1);
        spineContainer.onResume();
        updateSpinePosition(model);
    }

    /**
     * Sends 1 to add or 0 to remove. On a successful reply the flag comes from the server's state
     * (1 means favourite), not from the requested value; a toast confirms it and the users bar is
     * redrawn. Failures only log. Tracking runs on a background executor with the live id captured
     * now, so a later room switch does not change it.
     */
    public final void setFavorite(boolean isFavorite, final FavoriteEvent.From from) {
        if (liveModel == null) {
            return;
        }

        HttpCallback callback = new HttpCallback<ApiResult<FavoriteSetState>>() {
            @Override
            public void onSuccess(ApiResult<FavoriteSetState> data) {
                String msg = "FavoriteSetState.onSuccess():" + data.success;
                IKLog.d(msg);
                if (data == null) {
                    return;
                }
                final FavoriteSetState favoriteSetState = data.getData();
                if (favoriteSetState == null) {
                    return;
                }
                if (!favoriteSetState.isSuccess()) {
                    ToastUtils.show(favoriteSetState.error_msg);
                    return;
                }
                liveModel.isFavorite = favoriteSetState.state == 1;
                if (liveModel.isFavorite) {
                    ToastUtils.show(GlobalContext.getString(R.string.kc));
                } else {
                    ToastUtils.show(GlobalContext.getString(R.string.k7));
                }
                if (roomUsersView != null) {
                    roomUsersView.setLiveModel(liveModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                msg = "FavoriteSetState.onFail():" + msg;
                IKLog.d(msg);
            }
        };
        if (isFavorite) {
            FavoriteModelImpl.setFavoriteState(UserManager.getInstance().getUid(), liveModel.id, 1, callback).subscribe(new DefaultSubscriber<>("FavoriteSetState error."));
        } else {
            FavoriteModelImpl.setFavoriteState(UserManager.getInstance().getUid(), liveModel.id, 0, callback).subscribe(new DefaultSubscriber<>("FavoriteSetState error."));
        }
        final String liveId = liveModel.id;
        ThreadUtil.INST.execute(() -> LiveTracker.trackCollectionClick(isFavorite, from, liveId));
    }

    /**
     * This fragment receives the bar's more, back and favourite clicks and its user-count
     * callback. The chat view handles private chat started from the bar.
     */
    public final void initUsersView(LiveModel model) {
        ViewStub users_container_stub = rootView.findViewById(R.id.users_container_stub);
        if (users_container_stub == null) {
            roomUsersView = rootView.findViewById(R.id.users_container);
        } else {
            roomUsersView = (RoomUsersView) users_container_stub.inflate();
        }
        roomUsersView.setRoomUsersModel(roomUsersState);
        roomUsersView.setPrivateChatListener(chatView);
        roomUsersView.setLiveModel(model);
        roomUsersView.setCreator(model.creator);
        roomUsersView.setData(model.id);
        roomUsersView.setMoreClick(this);
        roomUsersView.setBackClick(this);
        roomUsersView.setFavoriteClick(this);
        roomUsersView.setRoomUserNum(this);
    }

    /**
     * Writes the mode to the process-wide PK state and to the seats, then shows or hides the PK
     * views; leaving PK resets the panel and animations before hiding them. The chat list is then
     * shortened by 40 dp in PK mode: a 900 px gap at density 3 becomes 780 px. That resize is
     * skipped until the PK backdrop has been inflated once.
     */
    public final void switchPkMode(boolean isPkMode) {
        if (seatLinkLayout == null) {
            return;
        }
        IKLog.d("PkRoomTag", isPkMode ? "坐席面板切换为PK模式" : "坐席面板切换为经典模式", new Object[0]);
        PkRoomState.INSTANCE.setPkActive(isPkMode);
        seatLinkLayout.setPkMode(isPkMode);
        if (isPkMode) {
            showPkSeatBack();
        } else {
            if (pkSeatBackView != null) {
                pkSeatBackView.setVisibility(View.GONE);
            }
            if (pkPanelView != null) {
                pkPanelView.reset();
                pkPanelView.setVisibility(View.GONE);
            }
            if (pkAnimView != null) {
                pkAnimView.resetAnimations();
                pkAnimView.setVisibility(View.GONE);
            }
        }

        if (pkSeatBackView == null || chatterView == null || bottomView == null) {
            return;
        }
        IKLog.d("PkRoomTag", "调整公聊高度", new Object[0]);
        int maxHeight = bottomView.getTop() - seatLinkLayout.getBottom() - (int) (isPkMode ? AndroidUnit.DP.toPx(40) : 0);
        chatterView.setMaxHeight(maxHeight);
        chatterView.requestLayout();
    }

    /**
     * Called in build step 3 and on each mode change, so the seats follow the room's current mode.
     */
    public final void bindSeatLayout(LiveModel model) {
        if (seatLinkLayout != null) {
            seatLinkLayout.bind(model, this);
        }
    }

    /**
     * With nothing pending it does nothing. A later scheduleNewcomerCheck creates a new runnable,
     * since this one nulls the field.
     */
    public final void cancelNewcomerCheck() {
        if (newcomerCheckRunnable != null) {
            handler.removeCallbacks(newcomerCheckRunnable);
            newcomerCheckRunnable = null;
        }
    }

    /**
     * The height is fixed to the layout's own computed height. Every seat tap first closes the
     * keyboard. A tap on a user while the gift wall is open only closes the wall. Empty seats need
     * a bound phone, and love-value taps go to the link manager. When the link manager is already
     * running, the seats are filled at once.
     */
    public final void initSeatLayout(LiveModel model) {
        ViewStub link_users_view_stub = rootView.findViewById(R.id.link_users_view_stub);
        if (link_users_view_stub == null) {
            seatLinkLayout = rootView.findViewById(R.id.link_users_view);
        } else {
            seatLinkLayout = (AudioSeatLinkLayout) link_users_view_stub.inflate();
        }
        seatLinkLayout.setLiveModel(model);
        seatLinkLayout.getLayoutParams().height = seatLinkLayout.getViewHeight();
        seatLinkLayout.setUnionContainerListener(new AudioSeatListener() {
            @Override
            public void onUserUpdated(UserModel user, int slotId, int position) {
                hideInputIfShowing();
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.hide(true);
                    return;
                }
                if (linkManager != null) {
                    linkManager.clickHead(user, slotId, position);
                }
            }

            @Override
            public void onSeatChanged(int slotId) {
                hideInputIfShowing();
                if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
                    PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.ot));
                    return;
                }
                if (linkManager != null) {
                    linkManager.clickEmptyView(slotId);
                }
            }

            @Override
            public void onUserJoined(UserModel user) {
                hideInputIfShowing();
                if (linkManager != null) {
                    linkManager.clickLoveValue(user);
                }
            }

            public final void hideInputIfShowing() {
                if (softInputShowing) {
                    hideKeyboard(activity, rootView.getWindowToken());
                }
            }
        });
        if (linkManager != null) {
            seatLinkLayout.updateSeats(linkManager.getLinkModels(), linkManager.getLinkSeats());
        }
    }

    public void refreshPrinoLia() {
        if (popupDialog != null) {
            popupDialog.refresh();
        }
    }

    public final void initWelfareRainView() {
        ViewStub welfare_rain_container_stub = rootView.findViewById(R.id.welfare_rain_container_stub);
        if (welfare_rain_container_stub == null) {
            welfareRainView = rootView.findViewById(R.id.welfareRainView);
        } else {
            welfareRainView = (WelfareRainView) welfare_rain_container_stub.inflate();
        }
    }

    /**
     * Handles the reply like setFavorite, but without the success toast. It writes
     * liveModel.isFavorite and redraws the users bar when there is one.
     */
    public final void loadFavoriteState(String liveId) {
        HttpCallback callback = new HttpCallback<ApiResult<FavoriteGetState>>() {
            @Override
            public void onSuccess(ApiResult<FavoriteGetState> data) {
                String msg = "FavoriteGetState.onSuccess():" + data;
                IKLog.d(msg);
                if (data == null) {
                    return;
                }
                final FavoriteGetState favoriteGetState = data.getData();
                if (favoriteGetState == null) {
                    return;
                }
                if (!favoriteGetState.isSuccess()) {
                    ToastUtils.show(favoriteGetState.error_msg);
                    return;
                }
                liveModel.isFavorite = favoriteGetState.state == 1;
                if (roomUsersView != null) {
                    roomUsersView.setLiveModel(liveModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                msg = "FavoriteGetState.onFail():" + msg;
                IKLog.d(msg);
            }
        };
        FavoriteModelImpl.getFavoriteState(UserManager.getInstance().getUid(), liveId, callback).subscribe(new DefaultSubscriber<>("FavoriteGetState error."));
    }

    /**
     * Forwards one seat's voice info by position. It does nothing before build step 1.
     */
    @Override
    public void onVoiceChanged(AudioLinkInfo info, int position) {
        if (seatLinkLayout != null) {
            seatLinkLayout.updateLinkInfo(info, position);
        }
    }

    /**
     * Called only while the campaign switch is on. The previous presenter's loads are cancelled
     * before a new one is made. Its live id comes from liveIdProvider, which yields null without a
     * link manager.
     */
    public final void initCampaignBanner() {
        if (campaignPresenter != null) {
            campaignPresenter.cancelAll();
        }
        bannerLayout = rootView.findViewById(R.id.campaign_banner);
        campaignPresenter = new CampaignPresenter(liveIdProvider, bannerLayout, bannerClickListener);
        campaignPresenter.loadCampaigns();
    }

    /**
     * Reads whether the room has a password. The result is re-posted as a LockRoomResponseEvent so the
     * same handler that serves lock changes also updates liveModel and the users view.
     */
    public final void loadLockState(String liveId) {
        HttpCallback callback = new HttpCallback<ApiResult<GetRoomPsw>>() {
            @Override
            public void onSuccess(ApiResult<GetRoomPsw> data) {
                String msg = "GetRoomPsw.onSuccess():" + data;
                IKLog.d(msg);
                if (data == null) {
                    return;
                }
                final GetRoomPsw getRoomPsw = data.getData();
                if (getRoomPsw == null) {
                    return;
                }
                if (!getRoomPsw.isSuccess()) {
                    ToastUtils.show(getRoomPsw.error_msg);
                    return;
                }
                // The flag is set here first, and the posted event's handler then sets it again
                // from the event and toasts its content.
                liveModel.isLock = getRoomPsw.hasPsw();
                EventBus.getDefault().post(new LockRoomResponseEvent(0, "", liveModel.isLock ? "lock" : ""));
            }

            @Override
            public void onFail(int code, String msg) {
                msg = "GetRoomPsw.onFail():" + msg;
                IKLog.d(msg);
            }
        };
        LockRoomModel.getRoomPsw(UserManager.getInstance().getUid(), liveId, callback).subscribe(new DefaultSubscriber<>("GetRoomPsw error."));
    }

    /**
     * Runs in onCreate; without an activity nothing is observed. Room-guide and gift-guide events
     * go to their own handlers. On first entry liveModel may not be set yet, and then the status
     * request is skipped.
     */
    public final void initNewcomerGuide() {
        if (activity == null) {
            return;
        }
        newcomerGuideViewModel = new ViewModelProvider(activity).get(NewcomerGuideViewModel.class);
        newcomerGuideViewModel.getRoomGuideEvent().observe(this, this::onNewcomerGuide);
        newcomerGuideViewModel.getGiftGuideEvent().observe(this, this::onNewcomerGiftGuide);
        if (newcomerGuideViewModel != null && liveModel != null) {
            newcomerGuideViewModel.getNewcomerGuideStatus(liveModel.mode, 1);
        }
    }

    /**
     * The result arrives through the observer set up in initWishViewModel, which toggles the wish
     * icon.
     */
    public final void loadWishState(String liveId) {
        if (wishViewModel != null) {
            wishViewModel.requestRoomWishEnter(liveId);
        }
    }

    public void onCloseClick() {
        exitRoom();
    }

    /**
     * Starts one newcomer info fetch now and schedules checkNewcomer for 180 s later (180 * 1000
     * ms). Only the delayed fetch decides whether to show the pop. The runnable is reused while it
     * exists.
     */
    public final void scheduleNewcomerCheck() {
        NewcomerManager.INSTANCE.fetchInfo().subscribe();
        if (newcomerCheckRunnable == null) {
            newcomerCheckRunnable = () -> {
                checkNewcomer();
            };
        }
        handler.postDelayed(newcomerCheckRunnable, 180 * 1000);
    }

    /**
     * Needs liveModel. show_id is sent as text.
     */
    public final void trackBubbleClick() {
        if (liveModel == null) {
            return;
        }
        TrackBubbleClick track = new TrackBubbleClick();
        track.live_id = liveModel.id;
        track.show_id = liveModel.show_id + "";
        Trackers.getInstance().sendTrackData(track);
    }

    /**
     * The linked look shows when the link manager reports linking or when state is 1; otherwise
     * the unlinked look. It expects the bottom bar to exist.
     */
    @Override
    public void onLinkStateChanged(int state) {
        ClubManager manager = this.linkManager;
        if (manager != null && manager.isInLinking() || state == 1) {
            bottomView.showLinkedState();
        } else {
            bottomView.showUnlinkedState();
        }
    }

    /**
     * Created and prepared once per fragment. Later builds, including after room switches, return
     * before prepare.
     */
    public final void initPopMsgController() {
        if (popMsgController == null) {
            popMsgController = new RoomMsgPopController(this);
        } else {
            return;
        }
        popMsgController.prepare();
    }

    /**
     * Needs liveModel. The creator id is sent as text, or "" without a creator, and the entry tag
     * is taken from the audio wall source.
     */
    public final void trackGiftBox() {
        TrackGiftBox track = new TrackGiftBox();
        track.obj_id = liveModel.id;
        track.obj_uid = liveModel.creator == null ? "" : liveModel.creator.id + "";
        track.enter = PrinoLiaUtils.typeToTag("gift_wall_audio");
        Trackers.getInstance().sendTrackData(track);
    }

    /**
     * Only audio club rooms get a link session: it logs into the long-lived room, opens the club
     * room and listens for link callbacks. The gift helper and seat-head selector are built once
     * per fragment, and the helper's room view is this fragment. emojiManager is created once and
     * pointed at the current room on every call.
     */
    public final void initSimpleLink() {
        if (liveModel != null && getActivity() != null) {
            if (!liveModel.isAudioClub()) {
                return;
            }
            VideoManager.loginToLongTimeRoom(liveModel.id);
            linkManager = ClubRoomManager.getInstance().openRoom(getActivity(), liveModel);
            linkManager.setAudioLinkListener(this);
            if (clubGiftHelper == null) {
                ClubLinkPresenter helper = new ClubLinkPresenter(liveModel);
                clubGiftHelper = helper;
                helper.setRoomView(this);
                helper.attachLinkView(new ClubSendGiftSelectView(activity));
                // a seated user's head tapped (ClubManager's ClickLinkedUserEvent) opens the wall on that user
                selectGiftPresenter = new ClubSelectGiftPresenter(liveModel)
                        .setSelectGiftView((ClubSendGiftSelectView) helper.getLinkView()).setISendGiftSelectCallback(this);
            }
            IKLog.i("initSimpleLink: mClubManage.init ");
            if (emojiManager == null) {
                emojiWall.setVisibility(View.VISIBLE);
                emojiManager = new EmojiManager(null, null, emojiWall);
                IKLog.i("initSimpleLink: new EmojiManager");
            }
            emojiManager.setLiveData(liveModel);
        }
    }

    /**
     * Forwards the music state to the seats. It does nothing before build step 1.
     */
    public final void updateSeatMusic(int state) {
        if (seatLinkLayout == null) {
            return;
        }
        seatLinkLayout.updateMusicState(state);
    }

    /**
     * The view and the presenter are each made once. The presenter's answer arrives through
     * showManagerEntry, which sets the view's visibility.
     */
    public final void initManagerEntry() {
        if (managerEnterView == null) {
            managerEnterView = rootView.findViewById(R.id.btnManagerEnter);
        }
        managerEnterView.setOnClickListener(this);
        if (managerEntryPresenter == null) {
            managerEntryPresenter = new ManagerEntryPresenter();
        }
        managerEntryPresenter.attachView(this);
        managerEntryPresenter.load();
    }

    /**
     * Scoped to this fragment. The event is observed with this fragment as owner, and onDestroy
     * removes the observers.
     */
    public final void initWishViewModel() {
        wishViewModel = new ViewModelProvider(this).get(AudioWishViewModel.class);
        wishViewModel.getWishEnterEvent().observe(this, this::onWishEnterChanged);
    }

    /**
     * New-UI multi rooms put the sender view 36 dp from the top. Other rooms put it below the
     * status bar plus 95 dp; for example a 72 px status bar at density 3 gives 72 + 285 = 357 px.
     */
    public void updateSpinePosition(LiveModel model) {
        if (spineContainer == null) {
            return;
        }
        if (model == null) {
            return;
        }
        int y = model.isMultiWithNewUi() ? DisplayUtils.dp2px(activity, 36) : StatusBarUtils.getHeight(activity) + DisplayUtils.dp2px(activity, 95);
        spineContainer.setSpineSenderViewPosition(y);
    }

    /**
     * Any share dialog already showing is closed and the gift wall hidden before a new one opens.
     * Requires popupDialog.
     */
    public final void showShareDialog(String share_type, boolean isMsg) {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (popupDialog.isShowing()) {
            popupDialog.hide(true);
        }

        shareDialog = DMGT.createShareDialog(activity, liveModel, share_type, shareCount, false, isMsg);
    }

    /**
     * Needs a bound phone. Floating pops are hidden before the contacts page opens.
     */
    public final void openContactsDialog() {
        if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
            PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.os));
            return;
        }
        EventBus.getDefault().post(new RoomMsgPopDismissEvent());
        DMGT.openIMChatContacts(activity, "live", "");
    }

    /**
     * Taps on the panel body pause it, the same as back and the close-edit event.
     */
    private void onShareEditClick(View view) {
        if (shareEditView != null) {
            shareEditView.pauseCurrentView();
        }
    }

    /**
     * Posted to the handler, so the emoji is shown after the current main-thread work. It is
     * dropped when there is no handler or entity.
     */
    @Override
    public void onEmoji(EmojiEntity emojiEntity) {
        if (emojiEntity == null) {
            return;
        }
        if (handler != null) {
            handler.post(() -> {
                showSeatEmoji(emojiEntity);
            });
        }
    }

    @Override
    public void onLoveValueChanged(List<MakeFriendAudiosLoveValue> loveValues) {
        if (seatLinkLayout == null) {
            return;
        }
        seatLinkLayout.setLoveValues(loveValues);
    }

    @Override
    public void onPrepareLayout() {
        IKLog.d("AudioRoom - onPrepareLayout()");
        super.onPrepareLayout();

        // Once the layout is in place, the link manager is asked for the current link state so the
        // seats and link button can be filled.
        if (linkManager != null) {
            linkManager.getLinkStateInfo();
        }
        uiReady.set(true);
        // the share edit panel and the event subscription exist only from here
        checkCreatedEvent();
        // open_second_page == 1 means "open the gift wall on entry". It is done here because the
        // gift wall was only created in step 4. It is reset to 0 so a later onPrepareLayout does not
        // reopen it.
        if (openSecondPage == 1) {
            openPrinoLiaPanel();
            openSecondPage = 0;
        }
    }

    /**
     * One dialog per room is reused. A showing dialog is dismissed before the announcement is
     * reloaded and the dialog shown again. A missing or finishing activity, or no room, does
     * nothing.
     */
    public final void showNoticeDialog() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (liveModel == null) {
            return;
        }
        if (noticeDialog == null) {
            noticeDialog = new RoomNoticeDialog(activity, liveModel);
        }
        if (noticeDialog.isShowing()) {
            DialogUtils.dismiss(noticeDialog);
        }
        noticeDialog.loadAnnouncement();
        DialogUtils.show(noticeDialog);
    }

    /**
     * Treasure-box counts without an animation arrive as "", which plays nothing.
     */
    @Override
    public void playTreasureAnimation(String filepath) {
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        playSvga(filepath);
    }

    /**
     * Only the link manager is released here. onDestroy calls this between the handler cleanup and
     * the view releases.
     */
    @Override
    public void releaseRoomResources() {
        releaseLinkManager();
    }

    /**
     * Does nothing before onViewCreated or after onDestroy has released the controller.
     */
    public void playSvga(final String svga) {
        if (svgaController != null) {
            svgaController.loadSvga(svga);
        }
    }

    /**
     * Hides the panel and always restores the link button, unlike onSoftInputHidden, which checks
     * the panel first.
     */
    private void onShareEditClosed() {
        if (shareEditView != null) {
            shareEditView.setVisibility(View.GONE);
        }
        if (linkButton != null) {
            linkButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs liveModel. The dialog is shown first and the recommend click is tracked afterwards.
     */
    public final void showSkillCardDialog() {
        if (getActivity() == null) {
            return;
        }
        new RoomSkillCardDialog(getActivity(), liveModel.id).show();
        TrackLiveRecommendClick trackLiveRecommendClick = new TrackLiveRecommendClick();
        trackLiveRecommendClick.live_id = liveModel.id;
        Trackers.getInstance().sendTrackData(trackLiveRecommendClick);
    }

    /**
     * Marks the first-charge tip as shown before opening the first-charge dialog from the wall, so
     * shouldShowTip can reflect it afterwards.
     */
    @Override
    public void onRefresh3() {
        FirstChargeManager.INSTANCE.markTipShown();
        DialogUtils.show(new FirstChargeDialog(activity, FirstChargeDialog.EnterType.CLICK_GIFT_WALL));
    }

    /**
     * true restores the bottom operations through showOperations and false through
     * showOperationsDirectly. The first-charge dialog opens while the tip is still due. The link
     * button and chat list are shown again, and club seat selection is reset for the next wall.
     */
    @Override
    public void setClickable2(boolean shouldShow) {
        if (shouldShow) {
            bottomView.showOperations();
        } else {
            bottomView.showOperationsDirectly();
        }
        if (FirstChargeManager.INSTANCE.shouldShowTip()) {
            DialogUtils.show(new FirstChargeDialog(activity, FirstChargeDialog.EnterType.CLOSE_GIFT_WALL));
        }

        linkButton.setVisibility(View.VISIBLE);
        chatterView.setVisibility(View.VISIBLE);

        if (clubGiftHelper != null) {
            clubGiftHelper.resetSeatReady();
        }
    }

    /**
     * Club rooms take receivers from the club helper. The send is refused when no receiver is
     * chosen, when a from_type 1 gift's count is below receivers × level (5 owned, 3 receivers at
     * level 2 needs 6, so refused), when the extra receiver is the sender, or when the frequency
     * check fails. The wall is told before the request goes out.
     */
    @Override
    public void showGiftDetail(GiftSendRequest request) {
        if (liveModel.isAudioClub()) {
            if (clubGiftHelper != null) {
                request.sendParams = clubGiftHelper.getSendGiftParams();
            }
        }

        if (request.sendParams == null || ListUtils.isEmpty(request.sendParams.rcv_info)) {
            ToastUtils.show("请选择送礼的用户！");
            return;
        }

        if (request.gift != null && request.gift.from_type == 1) {
            if (request.gift.count < request.sendParams.rcv_info.size() * request.level) {
                ToastUtils.show(GlobalContext.getString(R.string.wu));
                return;
            }
        }

        if (request.extraParam != null && request.extraParam.rcv == UserManager.getInstance().getUid()) {
            ToastUtils.show("不能给自己送礼！");
            return;
        }

        // The frequency check runs after the receiver and count checks, so a send rejected above
        // does not advance lastGiftTime.
        if (checkGiftFrequency(request.id) == false) return;

        // Business id is 1700 by default and 1702 when sub_live_type is "audiopal".
        // sendContinueEnd applies the same 1702 rule to its buz_id.
        request.count = 1700;
        if (!StringUtils.isEmpty(liveModel.sub_live_type)
                && liveModel.sub_live_type.equals("audiopal")) {
            request.count = 1702;
        }

        // A link_dis_slt of 0 or more is copied to link_num; -1 leaves link_num as it was.
        if (request.extraParam != null && request.extraParam.link_dis_slt > -1) {
            request.extraParam.link_num = request.extraParam.link_dis_slt;
        }
        if (popupDialog != null) {
            popupDialog.onGiftSent(request.gift);
        }

        RoomManager.ins().sendGift(request);
    }

    /**
     * giftFreq is taken as seconds. With giftFreq 2, a send 1500 ms after the last accepted one is
     * refused and lastGiftTime stays put. lastGiftTime starts at 0, so the first send always
     * passes.
     */
    public final boolean checkGiftFrequency(int giftId) {
        long now = System.currentTimeMillis();
        if ((now - lastGiftTime) < RoomManager.ins().giftFreq * 1000) {
            ToastUtils.show(GlobalContext.getString(R.string.a11));
            return false;
        }
        lastGiftTime = now;
        return true;
    }

    /**
     * Restarts the stay timer and allows reportStay to report once more.
     */
    public void resetStayTime() {
        enterTime = System.currentTimeMillis();
        stayReported = false;
    }

    /**
     * PkRoomState is shared by the whole process. A room entered fresh starts without the PK state
     * of an earlier room, as switchRoom clears it before entering the next one.
     */
    public void beforeActivityCreated() {
        PkRoomState.INSTANCE.resetAll();
    }

    /**
     * PK state is cleared before the base class runs its activity-created setup.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        beforeActivityCreated();
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The screen sizing ratio is set before any view exists. Both view models are created here,
     * with this fragment as lifecycle owner of their observers.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenSizing.setRatio(0.66f);
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        initWishViewModel();
        initNewcomerGuide();
    }

    /**
     * Root touches feed the gesture detector. When the finger lifts: if the touch started open
     * (offset beyond 60% of width), returning 200 px or more closes the panel, otherwise it stays
     * open; if it started closed, a final offset of 350 px or more opens it. For example, at width
     * 1080 the threshold is 648, and going from 1080 to 800 moves 280 px, which closes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gestureDetector = new GestureDetector(getActivity(), new GestureListener());
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (scrollView == null) {
                    return gestureDetector.onTouchEvent(motionEvent);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    final boolean open = Math.abs(startScrollX) > (screenWidth * 0.6);
                    // 打开
                    if (open) {
                        if (Math.abs(startScrollX) - Math.abs(scrollView.getScrollX()) >= 200) {
                            slideOpened = false;
                            AudioRoomActivity.panelOpened = false;
                            EventBus.getDefault().post(new SlideEvent(false));
                        } else {
                            slideOpened = true;
                            AudioRoomActivity.panelOpened = true;
                            EventBus.getDefault().post(new SlideEvent(true));
                        }
                    }
                    // 关闭
                    else {
                        // Staying closed posts no slide event; only opening does in this branch.
                        if (Math.abs(scrollView.getScrollX()) < 350) {
                            slideOpened = false;
                            AudioRoomActivity.panelOpened = false;
                        } else {
                            slideOpened = true;
                            AudioRoomActivity.panelOpened = true;
                            EventBus.getDefault().post(new SlideEvent(true));
                        }
                    }
                }

                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        return rootView;
    }

    /**
     * Handler callbacks go first, so the delayed bubble hide, the newcomer check and pending emoji
     * posts cannot run on released views. Views and helpers are then released and nulled. PK and
     * friend dialog state is reset, and the first-charge observer added in build step 4 is removed
     * before the manager resets.
     */
    @Override
    public void onDestroy() {
        if (svgaController != null) {
            svgaController.release();
            svgaController = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releaseRoomResources();
        if (wishViewModel != null) {
            wishViewModel.getWishEnterEvent().removeObservers(this);
        }
        SpineGiftContainer component = this.spineContainer;
        if (component != null) {
            component.onDestroy();
        }
        spineContainer = null;
        if (pkAnimView != null) {
            pkAnimView.releaseAnimations();
        }
        if (pkPanelView != null) {
            pkPanelView.release();
        }
        if (roomNoticeView != null) {
            roomNoticeView.releaseNotice();
        }
        roomNoticeView = null;
        if (roomUsersView != null) {
            roomUsersView.setData("");
            // liveModel must still be set here whenever roomUsersView exists. Periodic refresh is
            // stopped only for rooms whose live_type is not "public".
            if (!TextUtils.equals(liveModel.live_type, "public")) {
                roomUsersView.unsubscribe();
            }
            roomUsersView.setPrivateChatListener(null);
        }
        roomUsersView = null;
        if (clubGiftHelper != null) {
            clubGiftHelper.release();
            selectGiftPresenter.release();
        }
        clubGiftHelper = null;
        if (emojiManager != null) {
            emojiManager.onDestroy();
        }
        emojiManager = null;
        if (playlistDialog != null) {
            playlistDialog.unregisterListeners();
            playlistDialog.stopPlayback();
        }
        playlistDialog = null;
        if (popMsgController != null) {
            popMsgController.release();
        }
        popMsgController = null;
        if (seatLinkLayout != null) {
            seatLinkLayout.release();
        }
        if (gameBubbleView != null) {
            gameBubbleView.attachContainer(null);
        }
        gameBubbleView = null;
        if (campaignPresenter != null) {
            campaignPresenter.destroy();
        }
        dismissCampaignDialog();
        if (popupDialog != null) {
            popupDialog.onDestroy();
        }
        if (welcomeDialog != null) {
            welcomeDialog = null;
        }
        PkRoomState.INSTANCE.resetAll();

        FriendDialogManager.getInstance().releaseDialogs();

        FirstChargeManager firstChargeManager = FirstChargeManager.INSTANCE;
        firstChargeManager.unsubscribe(firstChargeObserver);
        firstChargeManager.reset();
        super.onDestroy();
    }

    /**
     * Emoji messages with an entity are shown on the seats through onEmoji's handler post.
     */
    public void onEventMainThread(EmojiMsgEvent emojiMsgEvent) {
        if (emojiMsgEvent.entity == null) return;
        IKLog.d("EmojiMsgEvent:show Emoji");
        onEmoji(emojiMsgEvent.entity);
    }

    /**
     * Follows the link state event, so the button matches the connection even when the change did
     * not come from this screen.
     */
    public void onEventMainThread(LinkStateEvent linkStateEvent) {
        updateLinkButton(linkStateEvent.isLinked());
    }

    /**
     * Ignored without a room or model. The rain list is queued on the rain view once build step 2
     * has created it.
     */
    public void onEventMainThread(WelfareRainListModel model) {
        if (liveModel == null) return;
        if (model == null) return;
        if (welfareRainView != null) {
            welfareRainView.enqueueAll(model.getList());
        }
    }

    /**
     * Stores the new mode in liveModel and ClubRoomManager. Mode 1 reloads the wish state and mode
     * 2 saves the friend steps. The seats are rebound and refilled, and the users bar and the club
     * gift helpers get the new mode. The manager entry is found again and reloaded, since
     * rebinding may change which view has its id.
     */
    public void onEventMainThread(RoomModeChangeModel changeModel) {

        if (liveModel == null) return;

        if (changeModel == null) return;

        liveModel.mode = changeModel.mode;
        ClubRoomManager.getInstance().setMode(liveModel.mode);


        if (changeModel.mode == 1) {
            loadWishState(liveModel.id);
        }


        if (changeModel.stepModels != null && changeModel.mode == 2) {
            FriendStepsStore.INSTANCE.setSteps(changeModel.stepModels);

        }

        if (seatLinkLayout != null) {
            seatLinkLayout.bind(liveModel, this);
            if (linkManager != null) {
                seatLinkLayout.updateSeats(linkManager.getLinkModels(), linkManager.getLinkSeats());
            }
        }

        if (roomUsersView != null) {
            roomUsersView.setRoomMode(liveModel.mode);

        }

        if (clubGiftHelper != null) {
            clubGiftHelper.bindModel(liveModel);
            selectGiftPresenter.setLiveModel(liveModel);

        }

        if (managerEntryPresenter != null) {
            managerEnterView = rootView.findViewById(R.id.btnManagerEnter);
            managerEnterView.setOnClickListener(this);
            managerEntryPresenter.load();
        }
        // Mode 2 resets the friend stage on the seats. Mode 3 sets the accompany report period to
        // the server interval. All other modes close any open friend-step dialogs.
        switch (changeModel.mode) {
            case 2:
                if (seatLinkLayout != null) {
                    seatLinkLayout.resetFriendStage();
                }
                break;
            case 3:
                AccompanyValueManager.INSTANCE.setPeriodTime(changeModel.interval);
                break;
            default:
                FriendDialogManager.getInstance().dismissAll();
                break;
        }
    }

    /**
     * Runs only for mode 0 or 1 rooms that have seats and a step. Join and Ready turn PK on; any
     * other step is applied only while PK is active, otherwise it is logged and the step is
     * cleared. Join with state "over" resets all PK state, Join without "ready" also starts the
     * panel, and Over leaves PK mode and clears the settings.
     */
    public void onEventMainThread(PkModeModel pkModeModel) {
        LiveModel model = this.liveModel;
        if (model != null && seatLinkLayout != null && pkModeModel != null && model.mode <= 1 && pkModeModel.getPkStep() != null) {
            PkRoomState pkRoomState = PkRoomState.INSTANCE;
            pkRoomState.setPkStep(pkModeModel.getPkStep());
            if (RoomPkStep.Join.equals(pkModeModel.getPkStep()) || RoomPkStep.Ready.equals(pkModeModel.getPkStep())) {
                pkRoomState.setPkActive(true);
                IKLog.d("PkRoomTag", "设置Manager进入PK模式", new Object[0]);
            }
            IKLog.d("PkRoomTag", "下行 receive pk_step = " + pkModeModel.getPkStep(), new Object[0]);
            if (pkRoomState.getPkActive()) {
                switch (pkModeModel.getPkStep()) {
                    case Join:
                        if ("over".equals(pkModeModel.getState())) {
                            PkRoomState.INSTANCE.resetAll();
                            break;
                        }
                        switchPkMode(true);
                        if (!"ready".equals(pkModeModel.getState())) {
                            showPkPanelView();
                            if (pkAnimView != null) {
                                pkAnimView.startPk();
                            }
                            if (pkPanelView != null) {
                                pkPanelView.handlePkState(pkModeModel);
                            }
                        }
                        pkRoomState.applyPkModeSettings(pkModeModel);
                        break;
                    // Ready enters PK layout and plays the ready animation without showing the
                    // progress panel; Start shows the panel.
                    case Ready:
                        switchPkMode(true);
                        pkRoomState.updatePkModeSettings(pkModeModel);
                        if (pkAnimView != null) {
                            pkAnimView.onPkReady();
                        }
                        break;
                    case Start:
                        showPkPanelView();
                        if (pkPanelView != null) {
                            pkPanelView.startProgressAnimation(pkModeModel);
                        }
                        if (pkAnimView != null) {
                            pkAnimView.startPk();
                        }
                        break;
                    case Update:
                        if (pkPanelView != null) {
                            pkPanelView.refreshPkData(pkModeModel);
                        }
                        break;
                    case OpenPkg:
                        if (pkPanelView != null) {
                            pkPanelView.showOvertimeDrug(pkModeModel);
                        }
                        break;
                    case ClosePkg:
                        if (pkPanelView != null) {
                            pkPanelView.clearPk(pkModeModel);
                        }
                        break;
                    case AddDuration:
                        if (pkPanelView != null) {
                            pkPanelView.updateCountdown(pkModeModel);
                        }
                        break;
                    // Countdown prepares the closing animation and finishes the panel's PK at the
                    // same time; End then shows the winner and result.
                    case Countdown:
                        if (pkAnimView != null) {
                            pkAnimView.prepareCountdown();
                        }
                        if (pkPanelView != null) {
                            pkPanelView.finishPk(pkModeModel);
                        }
                        break;
                    case End:
                        if (pkPanelView != null) {
                            pkPanelView.showWinnerMedal(pkModeModel);
                        }
                        if (pkAnimView != null) {
                            pkAnimView.showResult(pkModeModel);
                        }
                        break;
                    case Punishment:
                        if (pkPanelView != null) {
                            pkPanelView.showPunishment(pkModeModel);
                        }
                        break;
                    case Over:
                        switchPkMode(false);
                        pkRoomState.clearPkSettings();
                        break;
                    default:
                        break;
                }
            } else {
                IKLog.e("PkRoomTag", "未处于PK模式，但收到了PK流程相关的下行消息", new Object[0]);
                pkRoomState.setPkStep(null);
            }
            return;
        }
        IKLog.e("PkRoomTag", "PK长链判断条件为空，return", new Object[0]);
    }

    /**
     * Only for mode 2 rooms with seats. This message's steps are stored first, so the stage name
     * is resolved from them. modelType 1 syncs the stage and its seat display. 2 closes all
     * dialogs, toasts and acts per stage. 3 and 5 show selections, 4 shows match results, and 6
     * shows matches.
     */
    public void onEventMainThread(FriendModeModel friendModeModel) {

        if (liveModel == null) return;
        if (liveModel.mode != 2) return;

        if (friendModeModel == null) {
            return;
        }

        if (seatLinkLayout == null) {
            return;
        }
        FriendStepsStore.INSTANCE.setSteps(friendModeModel.stepModels);
        String stepStage = FriendStepsStore.INSTANCE.getStageName(friendModeModel.stage);
        switch (friendModeModel.modelType) {
            case 1:
                FriendDialogManager.getInstance().bindModels(liveModel, linkManager);
                seatLinkLayout.setStage(friendModeModel.stage);
                switch (stepStage) {
                    case "startOrEnd":
                        seatLinkLayout.resetFriendStage();
                        break;
                    case "express":
                    case "select":
                    case "publish":
                        seatLinkLayout.showSelections(friendModeModel.selectModels);
                        break;
                    default:
                        break;
                }

                // The publish stage also opens the announcement dialog, and the express stage
                // shows matches and, when played is 1, the progress dialog.
                if (stepStage.equals("publish")) {
                    FriendDialogManager.getInstance().showAnnounceDialog(getActivity(), friendModeModel.selectModels, liveModel, linkManager);
                }
                if (stepStage.equals("express")) {
                    seatLinkLayout.showMatches(friendModeModel.matchModels);
                    if (friendModeModel.played == 1) {
                        FriendDialogManager.getInstance().showProgress(getActivity());
                    }
                }

                // Every stage except start or end asks the seats to redraw the stage.
                if (!stepStage.equals("startOrEnd")) {
                    seatLinkLayout.refreshStage();
                }
                break;
            // "startOrEnd" also resets the friend dialog manager. "select" opens the choice dialog
            // only for a viewer who is on a seat.
            case 2: {
                FriendDialogManager.getInstance().dismissAll();
                ToastHelper.getInstance(activity).show(friendModeModel.toast);
                seatLinkLayout.setStage(friendModeModel.stage);
                switch (stepStage) {
                    case "startOrEnd": {
                        seatLinkLayout.resetFriendStage();
                        FriendDialogManager.getInstance().reset();
                    }
                    break;
                    case "select":
                        if (linkManager != null && seatLinkLayout.containsSelf(linkManager.getLinkModels())) {
                            FriendDialogManager.getInstance().bindModels(liveModel, linkManager);
                            FriendDialogManager.getInstance().showChooseDialog(getActivity(), liveModel, linkManager);
                        }
                        break;
                    case "publish": {
                        FriendDialogManager.getInstance().showAnnounceDialog(getActivity(), friendModeModel.selectModels, liveModel, linkManager);
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
            case 3:
                seatLinkLayout.showSelections(friendModeModel.selectModels);
                break;
            // No matches plays the break-up animation. Otherwise each match's public message
            // becomes a gift banner marked matchGift and goes through onGift to both effect
            // queues. The progress dialog follows either way.
            case 4: {
                if (friendModeModel.matchModels != null) {
                    if (friendModeModel.matchModels.size() == 0) {
                        playSvga("friendmode/friend_mode_break_up.svga");
                    } else {
                        for (int i = 0; i < friendModeModel.matchModels.size(); i++) {
                            GiftBannerModel matchGift = RoomMsgTimerManager.getInstance().buildGiftInfo(friendModeModel.matchModels.get(i).publicMessage);
                            if (matchGift != null) {
                                matchGift.matchGift = true;
                            }
                            onGift(liveModel.id, matchGift);
                        }
                    }
                    FriendDialogManager.getInstance().showProgress(getActivity());
                }
            }
            break;
            // Selections update both the open announcement list and the seats.
            case 5:
                if (friendModeModel.selectModels != null) {
                    FriendDialogManager.getInstance().updateAnnounceList(friendModeModel.selectModels);
                    seatLinkLayout.showSelections(friendModeModel.selectModels);
                }
                break;
            case 6:
                if (friendModeModel.matchModels != null) {
                    seatLinkLayout.showMatches(friendModeModel.matchModels);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Releases the room through releaseRoom without finishing the activity.
     */
    public void onEventMainThread(CloseAudioEvent exitRoomEvent) {
        releaseRoom();
        IKLog.d("FloatingView", "退出房间", new Object[0]);
        IKLog.d("FloatingView", "FloatingView is no show！", new Object[0]);

    }

    /**
     * Mode 1 of the share edit panel; the link button is hidden while it is open.
     */
    public void onEventMainThread(RoomEditEvent roomEditEvent) {
        if (shareEditView != null) {
            shareEditView.setVisibility(View.VISIBLE);
            shareEditView.showView(1, roomEditEvent.liveModel);
            if (linkButton != null) {
                linkButton.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Mode 2 of the share edit panel, reached through checkCreatedEvent after the creator opens a
     * new room.
     */
    public void onEventMainThread(RoomCreatedEvent roomCreatedEvent) {
        if (shareEditView != null) {
            shareEditView.setVisibility(View.VISIBLE);
            shareEditView.showView(2, roomCreatedEvent.liveModel);
            if (linkButton != null) {
                linkButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each event builds a new lock menu for the current room. A missing or finishing activity does
     * nothing.
     */
    public void onEventMainThread(LockRoomEvent lockRoomEvent) {
        IKLog.d("onEventMainThread():LockRoomEvent = " + lockRoomEvent.model);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        AudioRoomLockMenuDialog lockMenuDialog = new AudioRoomLockMenuDialog(activity);
        lockMenuDialog.showForModel(liveModel);
        DialogUtils.show(lockMenuDialog);
    }

    /**
     * A failure toasts the content and leaves the flag. On success, a lock sets isLock, a clear
     * resets it, and anything else leaves it. The content is then toasted and the users bar
     * redrawn.
     */
    public void onEventMainThread(LockRoomResponseEvent lockState) {

        if (lockState == null) {
            return;
        }

        if (lockState.isSuccess() == false) {
            ToastUtils.show(lockState.content);
            return;
        }

        if (lockState.isLock()) {
            liveModel.isLock = true;
        } else if (lockState.isClear()) {
            liveModel.isLock = false;
        }

        ToastUtils.show(lockState.content);

        if (roomUsersView != null) {
            roomUsersView.setLiveModel(liveModel);
        }
    }

    /**
     * LOCK and CHANGE both send the typed password and differ only in their texts. An empty
     * password sends nothing but still closes the dialog. UNLOCK asks for confirmation first and
     * then sends an empty password. uid and live id are captured when the dialog opens.
     */
    public void onEventMainThread(LockRoomRequestEvent event) {
        IKLog.d("onEventMainThread():LockRoomRequestEvent = " + event.type);
        if (shareEditView != null) {
            shareEditView.pauseCurrentView();
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        final int uid = UserManager.getInstance().getUid();
        final String liveId = liveModel.id;
        final LockRoomRequestEvent.Type type = event.type;
        if (type == LockRoomRequestEvent.Type.LOCK) {
            InputRoomPasswordDialog inputDialog = new InputRoomPasswordDialog(activity);
            inputDialog.setTitle(GlobalContext.getString(R.string.a17));
            inputDialog.setConfirmText(GlobalContext.getString(R.string.a15));
            inputDialog.setListener(() -> {
                String pwd = inputDialog.getPassword();
                IKLog.d("lockAudioRoom():pwd = ***");
                if (!TextUtils.isEmpty(pwd)) {

                    RoomMessageSender.sendRoomPassword(uid, liveId, pwd);
                }
                DialogUtils.dismiss(inputDialog);
            });
            DialogUtils.show(inputDialog);
        } else if (type == LockRoomRequestEvent.Type.CHANGE) {
            InputRoomPasswordDialog inputDialog = new InputRoomPasswordDialog(activity);
            inputDialog.setTitle(GlobalContext.getString(R.string.a02));
            inputDialog.setConfirmText(GlobalContext.getString(R.string.a00));
            inputDialog.setListener(() -> {
                String pwd = inputDialog.getPassword();
                IKLog.d("lockAudioRoom():pwd = ***");
                if (!TextUtils.isEmpty(pwd)) {

                    RoomMessageSender.sendRoomPassword(uid, liveId, pwd);
                }
                DialogUtils.dismiss(inputDialog);
            });
            DialogUtils.show(inputDialog);
        } else if (type == LockRoomRequestEvent.Type.UNLOCK) {
            DialogHelper.showColoredAlert(activity, "", GlobalContext.getString(R.string.a2e), GlobalContext.getString(R.string.m_), GlobalContext.getString(R.string.hq), getResources().getColor(R.color.cu), getResources().getColor(R.color.h_), new InkeAlertDialog.OnAlertButtonClickListener() {

                @Override
                public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                    IKLog.d("lockAudioRoom():pwd = null");
                    RoomMessageSender.sendRoomPassword(uid, liveId, "");
                    DialogUtils.dismiss(inkeAlertDialog);
                }

                @Override
                public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                    inkeAlertDialog.dismiss();
                }
            });
        }
    }

    /**
     * Ignored until build step 3 has created the bottom bar, so the wall and its host params
     * exist.
     */
    public void onEventMainThread(OpenPrinoLiaEvent openPrinoLiaEvent) {
        if (openPrinoLiaEvent == null) {
            return;
        }

        if (bottomView == null) {
            return;
        }
        openPrinoLiaPanel();
    }

    /**
     * Favourite changes from other screens go through the same request as the favourite icon.
     */
    public void onEventMainThread(FavoriteEvent event) {
        if (event == null) {
            return;
        }
        setFavorite(event.favorite, event.from);
    }


    /**
     * The share panel is paused before the playlist opens, so the two do not show at once.
     */
    public void onEventMainThread(AudioMusicEvent openPlaylistEvent) {
        if (shareEditView != null) {
            shareEditView.pauseCurrentView();
        }
        if (openPlaylistEvent != null) {
            showPlaylistDialog();
        }
    }

    public void onEventMainThread(CloseShareEditEvent closeShareEditEvent) {
        if (closeShareEditEvent == null) {
            return;
        }
        if (shareEditView != null) {
            shareEditView.pauseCurrentView();
        }
    }

    /**
     * Same pattern as the playlist event: the share panel is paused and then a new sound console
     * opens.
     */
    public void onEventMainThread(AudioSoundEvent openSoundConsoleEvent) {
        if (shareEditView != null) {
            shareEditView.pauseCurrentView();
        }
        if (openSoundConsoleEvent != null) {
            showSoundConsole();
        }
    }

    /**
     * The music state is forwarded to the seats.
     */
    public void onEventMainThread(MusicStateEvent musicStateEvent) {
        if (musicStateEvent == null) {
            return;
        }
        updateSeatMusic(musicStateEvent.state);
    }

    /**
     * Enabling mic music sends mute 0 from "self" through the room's seat controller.
     */
    public void onEventMainThread(MicMusicEvent micMusicEvent) {
        if (micMusicEvent == null || !micMusicEvent.enabled) {
            return;
        }
        IClubSender seatOperator = ClubRoomManager.getInstance().getSeatController();
        if (seatOperator == null) return;
        seatOperator.muteByUser(0, "self", 0);

    }

    /**
     * Closes the contacts dialog and drops any gift wall or bubble open still pending from entry.
     */
    public void onEventMainThread(ChatJumpEvent chatJumpEvent) {
        if (chatJumpEvent == null) {
            return;
        }
        if (isContactsDialogShowing()) {
            contactsDialog.dismiss();
        }
        openSecondPage = 0;
    }

    /**
     * isOpen 1 shows the seat wish icon; any other value hides it.
     */
    public void onEventMainThread(WishEnterEvent event) {
        if (event == null) return;
        if (seatLinkLayout != null) {
            seatLinkLayout.setWishVisibility(event.isOpen() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The wish icon hides once a reward arrives, and the reward dialog opens.
     */
    public void onEventMainThread(WishRewardModel model) {
        if (model == null) return;
        if (seatLinkLayout != null) {
            seatLinkLayout.setWishVisibility(View.GONE);
        }
        new RoomWishRewardDialog().showDialog(activity, model);
    }

    /**
     * The paused lifecycle event is posted before super.onPause. The chat view and spine container
     * are paused afterwards.
     */
    @Override
    public void onPause() {
        RoomLifeCycleEvent roomLifeCycleEvent = new RoomLifeCycleEvent();
        roomLifeCycleEvent.resume = false;
        EventBus.getDefault().post(roomLifeCycleEvent);
        super.onPause();
        if (chatView != null) {
            chatView.pause();
        }
        SpineGiftContainer component = this.spineContainer;
        if (component != null) {
            component.onPause();
        }
    }

    /**
     * Retries the created event, which may have been deferred until uiReady, refreshes the online
     * count, and posts a resumed lifecycle event.
     */
    @Override
    public void onResume() {
        super.onResume();
        SpineGiftContainer component = this.spineContainer;
        if (component != null) {
            component.onResume();
        }
        checkCreatedEvent();

        if (roomUsersView != null) {
            roomUsersView.refreshOnlineUsersNum();
        }

        EventBus.getDefault().post(new RoomLifeCycleEvent());

    }

    /**
     * Saves the room under "live_info", the key withArguments reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("live_info", new LiveParcelableParam(liveModel));
    }

    /**
     * Any open share dialog is dismissed when the screen stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (spineContainer != null) {
            spineContainer.onStop();
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
    }

    /**
     * The stay timer starts here, and the SVGA controller wraps the extra player view.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        enterTime = System.currentTimeMillis();
        stayReported = false;
        SVGAImageView svgaImageView = view.findViewById(R.id.extra_svga_player);
        svgaController = new SvgaController(svgaImageView);
    }

    /**
     * Seats are refilled from the link data, and then the seat bubble may be shown, since it needs
     * the seat positions.
     */
    @Override
    public void onLinkDataChanged(List<AudioLinkInfo> audioLinkInfos, List<LinkSeatModel> singleLinkSeatModels) {
        if (seatLinkLayout != null) {
            seatLinkLayout.updateSeats(audioLinkInfos, singleLinkSeatModels);
            showSeatFloatView();
        }
    }

    /**
     * Shows only while RoomManager's shown flag is false, when the room was entered from the
     * link-mic entry and the inviter is on slot 2 to 8. A mode 2 room with the inviter on slot 2
     * uses the host layout. The bubble's margins come from the seat rectangle; the flag is then
     * set and a hide is posted for 5 s later.
     */
    public final void showSeatFloatView() {
        if (liveModel != null && !RoomManager.ins().hasShowSeatFloatView
                && FromEntityConfig.INSTANCE.getLink_mic().equals(RoomManager.ins().from)) {
            IKLog.d("AudioSeatFloatView Calculating");
            int micSlot = ClubRoomManager.getInstance().getLinkIndex(RoomManager.ins().fromUid);
            if (micSlot > 1 && micSlot < 9) {
                IKLog.d("AudioSeatFloatView micSlot : " + micSlot);
                Rect rect = seatLinkLayout.getSeatRect(micSlot);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) seatFloatView.getLayoutParams();
                if (rect != null && layoutParams != null) {
                    IKLog.d("AudioSeatFloatView rect : " + rect.toString());
                    TrackMatchPartnerBubbleShow track = new TrackMatchPartnerBubbleShow();
                    track.tid = RoomManager.ins().fromUid;
                    Trackers.getInstance().sendTrackData(track);
                    Rect position;
                    if (liveModel.mode == 2 && micSlot == 2) {
                        position = seatFloatView.layoutFloatViewForHost(rect);
                    } else {
                        position = seatFloatView.layoutFloatView(rect);
                    }
                    layoutParams.leftMargin = position.left;
                    layoutParams.topMargin = position.top;
                    seatFloatView.setLayoutParams(layoutParams);
                    seatFloatView.setVisibility(View.VISIBLE);
                    RoomManager.ins().hasShowSeatFloatView = true;
                    seatFloatView.findViewById(R.id.btnLinkMic).setOnClickListener(view -> onFloatLinkMicClick(view));
                    handler.postDelayed(() -> hideSeatFloatView(), 5000L);
                }
            }
        }
    }

    /**
     * Handles the root's gestures for the slide panel. The decision to open or close is made in
     * the root's touch handler when the finger lifts.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        public GestureListener() {
        }

        /**
         * Closes the keyboard. Without a scroll view it claims the gesture; otherwise it records
         * the starting scrollX and returns false.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (softInputShowing) {
                hideKeyboard(activity, rootView.getWindowToken());
                onSoftInputHidden();
                chatView.hideInput();
                softInputShowing = false;
            }
            // 触摸时滑动位置 用于判断开关
            if (scrollView == null) {
                return true;
            }
            startScrollX = scrollView.getScrollX();
            return false;
        }

        /**
         * Always consumes the scroll.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scrollView == null) {
                return true;
            }
            if (e1 != null && e2 != null) {
                int off = (int) (e1.getX() - e2.getX());
                boolean open = Math.abs(startScrollX) > (screenWidth * 0.6);
                Math.min(open ? off - screenWidth : off, 0);
            }
            return true;
        }
    }

    /**
     * Finds the scroll container and registers the one-time layout listener. The emoji wall, seat
     * bubble and newcomer guide are hidden until needed, and page entry is logged off the main
     * thread.
     */
    @Override
    public void initViews() {
        super.initViews();
        scrollView = rootView.findViewById(R.id.scroll_view);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A finger going down on the scroll container closes the keyboard and chat input,
                // and the touch is passed on.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && softInputShowing) {
                    hideKeyboard(activity, rootView.getWindowToken());
                    onSoftInputHidden();
                    chatView.hideInput();
                    softInputShowing = false;
                }
                return false;
            }
        });
        emojiWall = rootView.findViewById(R.id.emoji_wall);
        emojiWall.setVisibility(View.GONE);
        seatFloatView = rootView.findViewById(R.id.audio_seat_float_view);
        seatFloatView.setVisibility(View.GONE);
        newcomerGuideView = rootView.findViewById(R.id.audioNewcomerGuideView);
        newcomerGuideView.setVisibility(View.GONE);
        reportPageEnter();
    }


    /**
     * When the network comes back, or the server asks for a refresh, the room's info is fetched
     * again and its favourite, lock and wish states are reloaded as on entry.
     */
    @Override
    public void refreshRoomState() {
        if (liveModel == null) {
            return;
        }
        requestRoomInfo();
        loadFavoriteState(liveModel.id);
        loadLockState(liveModel.id);
        loadWishState(liveModel.id);
    }

    /**
     * Clears the host-follow flag, hides the floating view, drops every pending handler callback
     * and releases the club room, then calls the base release.
     */
    @Override
    public void releaseRoom() {
        RoomManager.ins().hasFollowedHost = false;
        FloatingViewManager.getInstance().setVisible(false);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        ClubRoomManager.getInstance().releaseRoom();
        super.releaseRoom();
    }

    @Override
    public void updateGift(int delta, GiftModel model) {
    }

    // The wall's exchange button opens the diamond exchange page, as in the chat's gift wall.
    @Override
    public void refresh() {
        WebKitParam param = new WebKitParam();
        param.setUrl(H5Url.DIAMOND_EXCHANGE.getUrl());
        param.setNeedAtom(true);
        WebActivity.openLink(activity, param, false, false);
    }

    /**
     * The base enterRoom runs first, and without a room nothing else happens. The club link starts
     * before the staged build so that step 1 can fill the seats from linkManager. The scroll
     * container is padded by the status bar height.
     */
    @Override
    public void enterRoom(LiveModel live, String liveId, int quit) {
        super.enterRoom(live, liveId, quit);
        if (live == null) {
            return;
        }
        initSimpleLink();
        scrollView.setFitsSystemWindows(true);
        scrollView.setPadding(0, StatusBarUtils.getHeight(getActivity()), 0, 0);
        prepareUiLoader();
    }

    /**
     * The room can slide only when none of these is open: campaign panel, keyboard, floating view,
     * gift wall, contacts dialog (checked only once the bottom bar exists), club dialog, emoji
     * panel, share edit panel or game bubble.
     */
    public boolean canSlide() {
        if (!isPanelShowing() && !softInputShowing && !FloatingViewManager.getInstance().isVisible() && (popupDialog == null || !popupDialog.isShowing())
                && (bottomView == null || !isContactsDialogShowing())
                && (linkManager == null || !linkManager.isClubDialogShowing()) &&
                (emojiManager == null || !emojiManager.isShowing()) &&
                (shareEditView == null || shareEditView.getVisibility() != View.VISIBLE) && (gameBubbleView == null || gameBubbleView.getVisibility() != View.VISIBLE)) {
            return true;
        }
        return false;
    }

    /**
     * Fires at most once after creation and only for the creator. The flag is cleared so later
     * resumes do not reopen the share edit panel. It waits for the room's layout (uiReady).
     */
    public final void checkCreatedEvent() {
        LiveModel live = liveModel;
        if (isAfterCreate && live != null && live.isCreator() && uiReady.get()) {
            EventBus.getDefault().post(new RoomCreatedEvent(liveModel));
            isAfterCreate = false;
        }
    }

    /**
     * Club rooms attach the club receiver params. buz_id is overwritten only for audiopal rooms;
     * otherwise the caller's value is kept.
     */
    @Override
    public void sendContinueEnd(ReqContinueGiftEndParam reqContinueGiftEndParam) {
        if (liveModel.isAudioClub()) {
            if (clubGiftHelper != null) {
                reqContinueGiftEndParam.clubSendGiftParams = clubGiftHelper.getSendGiftParams();
            }
        }

        if (!StringUtils.isEmpty(liveModel.sub_live_type)
                && liveModel.sub_live_type.equals("audiopal")) {
            reqContinueGiftEndParam.buz_id = 1702;
        }

        RoomManager.ins().continueGiftEnd(reqContinueGiftEndParam);
    }

    /**
     * The entry icon is hidden and not clickable while the bubble panel shows. setVisible
     * applies the same rule to readiness.
     */
    @Override
    public void setExpanded(boolean showing) {
        IKLog.d("BubblePanel is showing: %b", Boolean.valueOf(showing));
        gameEnterView.setVisibility(showing ? View.INVISIBLE : View.VISIBLE);
        gameEnterView.setOnClickListener(!showing ? this : null);
    }

    /**
     * A user exit marked by back has already left the room, so exitRoom runs only for other
     * closes.
     */
    public void closeRoom() {
        if (FloatingViewManager.getInstance().isExitByUser()) {
            return;
        }
        exitRoom();
    }

    /**
     * A java.util.Observer registered with FirstChargeManager in build step 4. A Boolean toggles
     * the wall's first-charge view and the bar's limit-buy entry; other data is ignored.
     */
    public Observer firstChargeObserver = (observable, data) -> {
        if (data instanceof Boolean) {
            boolean isEmpty = (Boolean) data;
            if (popupDialog != null) {
                popupDialog.setIsShowFirstChargeView(isEmpty);
            }
            if (bottomView != null) {
                bottomView.setLimitBuyVisible(isEmpty);
            }
        }
    };

    /**
     * Time of the last accepted gift send; checkGiftFrequency reads and updates it.
     */
    public long lastGiftTime = 0L;


    /**
     * is_guide 1 skips the guide. Guide 6 is shown only while the gift wall is open.
     */
    private void onNewcomerGiftGuide(NewcomerGuideModel guideModel) {
        if (liveModel == null) return;
        if (guideModel.is_guide() == 1) return;
        if (popupDialog != null && popupDialog.isShowing()) {
            newcomerGuideView.setVisibility(View.VISIBLE);
            newcomerGuideView.showGuide(liveModel.mode, 6);
        }
    }

    /**
     * is_guide 1 skips the guide. Otherwise guide 1 is shown for the room's mode.
     */
    private void onNewcomerGuide(NewcomerGuideModel guideModel) {
        if (liveModel == null) return;
        if (guideModel.is_guide() == 1) return;
        newcomerGuideView.setVisibility(View.VISIBLE);
        newcomerGuideView.showGuide(liveModel.mode, 1);
    }

    /**
     * A null model, or one that is open but complete, hides the icon.
     */
    private void onWishEnterChanged(WishEnterModel wishEnterModel) {
        if (wishEnterModel != null && wishEnterModel.isOpen() == 1 && wishEnterModel.isComplete() == 0) {
            //开启了许愿
            if (seatLinkLayout != null) seatLinkLayout.setWishVisibility(View.VISIBLE);
        } else {
            //没有开启许愿
            if (seatLinkLayout != null) seatLinkLayout.setWishVisibility(View.GONE);
        }
    }

    /**
     * Builds the staged UI setup for a room. It runs after live info arrives and again on each
     * room switch. It clears uiReady so clicks are ignored until the p5 step runs. It also drops
     * tasks still queued from an earlier room, so a half-finished build is never mixed with the
     * new one. The queue order matters. The seat layout (p1) and bottom bar (p3) must exist before
     * the chatter view (p4), which sizes itself from the gap between them. The gift wall (p4) must
     * exist before onPrepareLayout (p5), which may open it.
     */
    public final void prepareUiLoader() {
        uiReady.set(false);
        uiTasks.clear();
        IKLog.d("AudioRoom - prepareUiLoader: size = " + uiTasks.size() + " , ready = " + uiReady.get());
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p1");
                // Each step checks liveModel again, because it runs in a later idle pass and may
                // find the room gone.
                if (liveModel == null) return;
                initSeatLayout(liveModel);
            }
        });
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p2");
                if (liveModel == null) return;
                initCommercialViews(liveModel);
                initSpineContainer(liveModel);
                initNoticeView();
                initWelfareRainView();
            }
        });
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p3");
                if (liveModel == null) return;
                initUsersView(liveModel);
                bindSeatLayout(liveModel);
                initBottomView(liveModel);
            }
        });
        // Step 4 requires step 3: the chatter view is placed ABOVE oper_container and takes its
        // max height from bottomView. The first-charge observer is added here, after the gift wall
        // exists, because the observer writes to popupDialog and bottomView.
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p4");
                if (liveModel == null) return;
                initChatterView();
                initShareEditView();
                initPrinoLia(liveModel);
                FirstChargeManager.INSTANCE.subscribe(firstChargeObserver);
                initPopMsgController();
            }
        });
        // Step 5 calls onPrepareLayout, which starts the link manager and sets uiReady. Only clicks
        // that arrive after this point are handled.
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p5");
                if (liveModel == null) return;
                onPrepareLayout();
            }
        });
        // The room's saved states load after the layout, so their replies find the users bar and
        // seats they update.
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p6");
                if (liveModel == null) return;
                loadFavoriteState(liveModel.id);
                loadLockState(liveModel.id);
                loadWishState(liveModel.id);
            }
        });
        // The least urgent work comes last: the game bubble, the manager entry, the campaign
        // banner when enabled, and the newcomer check schedule.
        uiTasks.add(new Runnable() {
            @Override
            public void run() {
                IKLog.d("AudioRoom - p7");
                if (liveModel == null) return;
                initGameBubble(liveModel.id);
                initManagerEntry();
                if (SwitchConfigManager.INSTANCE.getCampaignOpen()) {
                    initCampaignBanner();
                }
                scheduleNewcomerCheck();
            }
        });

        IKLog.d("AudioRoom - onLiveInfoGotten:" + uiTasks.size());
        Looper.getMainLooper();
        // Registers on the calling thread's queue, the main thread here. runNextUiTask removes it
        // once the queue is empty.
        Looper.myQueue().addIdleHandler(() -> runNextUiTask());
    }

    /**
     * The page log runs on an io worker, and the worker is unsubscribed in finally so it is freed
     * even if logging throws.
     */
    public void reportPageEnter() {
        final rx.Scheduler.Worker worker = rx.schedulers.Schedulers.io().createWorker();
        worker.schedule(() -> {
            try {
                PageLogger.log("voice", AudioRoomTrace.current());
            } finally {
                worker.unsubscribe();
            }
        });
    }

    public final void dismissCampaignDialog() {
        if (campaignDialog != null) {
            campaignDialog.dismiss();
            campaignDialog = null;
        }
    }

    /**
     * Closes the campaign panel, opens the wall, and then moves it to the requested tab and type.
     */
    public final void openPrinoLiaFromCampaign(int tabIndex, int type) {
        dismissCampaignDialog();
        openPrinoLiaPanel();
        if (popupDialog != null) {
            popupDialog.open(tabIndex, type);
        }
    }

    /**
     * Returns false, so the caller opens the normal campaign panel, when the PK data is incomplete
     * or neither side is this room. Otherwise it asks for confirmation and opens the other side's
     * schema: if this room is player A, B's link, else A's.
     */
    public final boolean handlePkBanner(CampaignItemData.PKData pkData) {
        //校验pkData
        if (pkData == null
                || pkData.getPlayerA() == null
                || pkData.getPlayerB() == null
                || pkData.getPlayerB().getLiveId() == null
                || pkData.getPlayerA().getLiveId() == null) {
            return false;
        }
        //校验live_id是否与当前房间匹配
        if (getLiveId2().equals(pkData.getPlayerA().getLiveId()) || getLiveId2().equals(pkData.getPlayerB().getLiveId())) {

        } else {
            IKLog.d("audioRoomFragment.onBannerClick", "两个live_id都不与当前房间id匹配，不跳转", new Object[0]);
            return false;
        }
        //可以跳转
        final String url = getLiveId2().equals(pkData.getPlayerA().getLiveId()) ?
                pkData.getPlayerB().getSchema() :
                pkData.getPlayerA().getSchema();

        DialogHelper.showColoredAlert(getContext(), "", GlobalContext.getString(R.string.hx),
                GlobalContext.getString(R.string.oc),
                GlobalContext.getString(R.string.hy), -1, getResources().getColor(R.color.h_), new InkeAlertDialog.OnAlertButtonClickListener() {
                    @Override
                    public void onRightClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                        DeepLinkHandler.openWebLink(getContext(), url, "");
                    }

                    @Override
                    public void onLeftClick(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                    }
                }
        );
        return true;
    }

    public boolean isContactsDialogShowing() {
        return contactsDialog != null && contactsDialog.isShowing();
    }

    /**
     * Forwards a share result only when the open campaign dialog holds a CampaignPanelView.
     */
    public void updateCampaignPanel(boolean isQuick, int localId) {
        if (campaignDialog != null && campaignDialog.getContentView() instanceof CampaignPanelView) {
            ((CampaignPanelView) campaignDialog.getContentView()).notifyShareResult(isQuick, localId);
        }
    }

    /**
     * The commercial views are refreshed only while RoomManager reports being in the room.
     */
    @Override
    public void onLiveModelLoaded(LiveModel model) {
        super.onLiveModelLoaded(model);
        if (!RoomManager.ins().isInRoom) {
            return;
        }
        refreshCommercial(model);
    }

    @Override
    public void showLoading2() {
        if (popupDialog != null) {
            popupDialog.prepare();
        }
    }

    /**
     * Reuses this fragment for another room. It resets the base state and PK first, then runs
     * enterRoom again, which rebuilds the staged UI for the new liveModel.
     */
    public void switchRoom(LiveModel model, boolean scrollLeft) {
        // The outgoing room's state is released before liveModel is replaced. The chat reset still
        // reads the old room's type.
        super.releaseRoom();
        if (chatterView != null) {
            chatterView.resetMessages(TextUtils.equals(this.liveModel.live_type, "public"));
        }
        PkRoomState.INSTANCE.resetAll();
        switchPkMode(false);
        if (model == null) {
            return;
        }
        this.liveModel = model;
        RoomManager.ins().isPlayerRoomChat = true;
        // The new room's entry name and quit 0 go to enterRoom, which rebuilds the staged UI.
        enterRoom(this.liveModel, model.fromEntity.getName(), 0);
        if (scrollLeft) {
            scrollToLeft();
        }
    }

    public String getShowId() {
        if (liveModel == null) {
            return "";
        }
        return String.valueOf(liveModel.show_id);
    }

    /**
     * Scrolls by minus the screen width, an offset the touch handler treats as open, and posts the
     * open event.
     */
    public void scrollToLeft() {
        AudioRoomActivity.panelOpened = true;
        EventBus.getDefault().post(new SlideEvent(true));
        int pos = -DisplayUtils.getScreenWidth(getActivity());
        scrollView.scrollTo(pos, 0);
    }

    /**
     * Tears down room-bound helpers like onDestroy, but keeps the fragment and its handler. It
     * also dismisses the notice dialog, clears the host-follow flag and releases the Zego SDK.
     */
    @Override
    public void onRoomClosed() {
        super.onRoomClosed();
        roomActive = false;
        FloatingViewManager.getInstance().setVisible(false);
        if (roomNoticeView != null) {
            roomNoticeView.releaseNotice();
        }
        if (roomUsersView != null) {
            if (!TextUtils.equals(liveModel.live_type, "public")) {
                roomUsersView.unsubscribe();
            }
            roomUsersView.setPrivateChatListener(null);
        }
        if (seatLinkLayout != null) {
            seatLinkLayout.release();
        }
        if (clubGiftHelper != null) {
            clubGiftHelper.release();
            selectGiftPresenter.release();
        }
        clubGiftHelper = null;
        if (emojiManager != null) {
            emojiManager.onDestroy();
        }
        emojiManager = null;
        DialogUtils.dismiss(noticeDialog);
        noticeDialog = null;
        PkRoomState.INSTANCE.resetAll();
        FriendDialogManager.getInstance().releaseDialogs();
        RoomManager.ins().hasFollowedHost = false;
        ZegoKeeper.releaseZegoSDK();
        IKLog.d("tomzz mVideoManager ZegoKeeper.releaseZegoSDK(); 2");
    }

    public void stopLink() {
        if (linkManager != null) {
            linkManager.quitMK();
        }
    }

    /**
     * Under a gift ban only a toast is shown. Otherwise the link button is hidden before the base
     * class handles the click.
     */
    @Override
    public void onGiftClick() {
        if (RoomManager.ins().isForbidGift) {
            ToastUtils.show(GlobalContext.getString(R.string.a0w));
            return;
        }
        linkButton.setVisibility(View.GONE);
        super.onGiftClick();
    }

    /**
     * Reads the launch bundle. Keys: "CAN_SCROLL", "live_info" (the same key onSaveInstanceState
     * writes), "is_after_create" and "open_second_page". liveModel may still be null when
     * neither this bundle nor an earlier call set it.
     */
    public AudioRoomFragment withArguments(Bundle bundle) {
        // Without a bundle, liveModel and the flags keep their earlier values. Creators are
        // recorded for the room id, chat mode is set, and first-charge data is requested on every
        // call.
        if (bundle != null) {
            setCanScroll(bundle.getBoolean("CAN_SCROLL", false));
            LiveParcelableParam parcelable = (LiveParcelableParam) bundle.getParcelable("live_info");
            if (parcelable != null) {
                this.liveModel = parcelable.toLiveModel();
            }
            isAfterCreate = bundle.getBoolean("is_after_create", false);
            // 1 opens the gift wall after onPrepareLayout, 2 opens the game bubble once its data is
            // ready, and 0 does nothing. A ChatJumpEvent resets it to 0.
            openSecondPage = bundle.getInt("open_second_page", 0);
        }
        int mode = this.liveModel == null ? 0 : this.liveModel.mode;
        LiveModel model = this.liveModel;
        if (model != null && model.isCreator()) {
            CreatorRoomRecorder.getInstance().record(this.liveModel.id);
        }
        RoomManager.ins().isPlayerRoomChat = true;
        FirstChargeManager.INSTANCE.requestFirstCharge();
        return this;
    }

    /**
     * Opens the game bubble once if entry asked for it, then clears the request.
     */
    @Override
    public void onReset() {
        if (openSecondPage == 2) {
            openGameBubble();
            openSecondPage = 0;
        }
    }

    /**
     * Hidden when the presenter says not to show it or when the viewer is the room's creator.
     */
    @Override
    public void showManagerEntry(boolean show) {
        managerEnterView.setVisibility((!show || liveModel.creator.id == UserManager.getInstance().getUid()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Spine effects loop only while liveShow is false.
     */
    public void setSpineVisible(boolean liveShow) {
        if (spineContainer != null) {
            spineContainer.setLoop(!liveShow);
        }
    }

    public void clearSpine() {
        if (spineContainer != null) {
            spineContainer.release();
        }
    }

    @Override
    public void onContributeValueChanged(final UpdateTop3Rank rankListModel) {
        if (seatLinkLayout != null) {
            seatLinkLayout.updateTopRank(rankListModel);
        }
    }

    /**
     * Reports once per resetStayTime: the time from enterTime to now, with the room and creator
     * ids. Without a creator nothing is reported and the flag stays false.
     */
    public void reportStay() {
        if (stayReported) {
            return;
        }
        if (liveModel != null && liveModel.creator != null) {
            long currentTimeMillis = System.currentTimeMillis();
            LiveTracker.trackLinkSpeed(liveModel.id, liveModel.creator.id, enterTime, currentTimeMillis);
            stayReported = true;
        }
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * The listener is cleared after release, and the field is nulled even when it was already
     * null.
     */
    public void releaseLinkManager() {
        if (linkManager != null) {
            linkManager.release();
            linkManager.setAudioLinkListener(null);
        }
        linkManager = null;
    }

    public View getBottomView() {
        return bottomView;
    }

    public void hidePrinoLia() {
        if (popupDialog != null) {
            popupDialog.hide(true);
        }
    }

    /**
     * Needs a bound phone and no chat ban or pause. Ban type 1 and type 2 each have their own
     * message; any other type uses the default one.
     */
    public void startChat() {
        if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
            PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.ou));
            return;
        }
        if (RoomManager.ins().isForbidChat) {
            IKLog.d("AudioRoomFragment.startChat---forbidChat", Integer.valueOf(RoomManager.ins().forbidChatByType));

            int forbidChatByType = R.string.a0v;
            if (RoomManager.ins().forbidChatByType == 1) {
                forbidChatByType = R.string.a0t;
            } else if (RoomManager.ins().forbidChatByType == 2) {
                forbidChatByType = R.string.a0u;
            }
            ToastUtils.show(GlobalContext.getString(forbidChatByType));
            return;
        }

        if (RoomManager.ins().isPauseChat) {
            ToastUtils.show(GlobalContext.getString(R.string.a0z));
            return;
        }


        showChatLayout();

        if (chatView != null) {
            chatView.showInput();
            chatView.focusInput();
        }
    }


    /**
     * Needs a bound phone. Multi-live rooms send "mlive" and others "live" with the "click_charge"
     * source.
     */
    @Override
    public void dismiss2() {
        if (PhoneBindHelper.INSTANCE.isPhoneBound(UserManager.getInstance().getUid()) == false) {
            PhoneBindHelper.INSTANCE.showBindPhoneDialog(activity, GlobalContext.getString(R.string.or));
            return;
        }
        if (liveModel != null && liveModel.isMultiLive()) {
            ServiceLocator.get(ShareSender.class).sendFile(activity, "mlive", "click_charge");
        } else {
            ServiceLocator.get(ShareSender.class).sendFile(activity, "live", "click_charge");
        }
    }

    /**
     * Leaves the room and opens the main page.
     */
    @Override
    public void onLeaveRoom() {
        exitRoom();
        DMGT.openMainDefault(getContext());
    }

    /**
     * The link button is hidden while the chat layout is up; onSoftInputHidden restores it.
     */
    @Override
    public void showChatLayout() {
        super.showChatLayout();
        if (linkButton != null) {
            linkButton.setVisibility(View.GONE);
        }
    }

    /**
     * The entry icon is invisible and not clickable until the bubble data is ready.
     */
    @Override
    public void setVisible(boolean ready) {
        IKLog.d("BubblePanel is ready: %b", Boolean.valueOf(ready));
        gameEnterView.setVisibility(!ready ? View.INVISIBLE : View.VISIBLE);
        gameEnterView.setOnClickListener(ready ? this : null);
    }

    @Override
    public void onAccompanyValueChanged(AccompanyModeModel model) {
        if (seatLinkLayout != null) {
            seatLinkLayout.setAccompanyMode(model);
        }
    }

    /**
     * The same banner goes to both the room-level and the full-screen queues when they exist.
     */
    @Override
    public void onGift(String liveId, GiftBannerModel message) {
        if (message == null) {
            return;
        }
        CommercialDelegate room = commercialDelegate;
        if (room != null) {
            room.getQueueManager().receiveGift(liveId, message);
        }
        CommercialDelegate fullScreen = fullScreenDelegate;
        if (fullScreen != null) {
            fullScreen.getQueueManager().receiveGift(liveId, message);
        }
    }

    public void onRoomUserNumClick() {
    }

    /**
     * Returns "" without a room, unlike getCurrentLiveId's "0". handlePkBanner compares it with
     * the PK live ids.
     */
    @Override
    public String getLiveId2() {
        if (liveModel == null) {
            return "";
        }
        return liveModel.id;
    }

    @Override
    public String getTitle() {
        return liveModel == null ? "" : String.valueOf(liveModel.show_id);
    }

    @Override
    public String getSubtitle() {
        return liveModel == null ? "" : liveModel.name;
    }

    @Override
    public String getLiveId() {
        return getLiveId2();
    }

    @Override
    public Activity getActivity2() {
        return getActivity();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Shows the in-room pop only when the fetch succeeded and at least one pick is left. A push
     * model with sender 1 and the localized title and body is turned into a pop message and shown
     * in the newcomer view, inflated from its stub on first use.
     */
    private void onNewcomerInfo(JsonModelParser<NewcomerInfoModel> result) {
        if (!result.isSuccess) return;
        if (result.getData() == null) return;
        if (((NewcomerInfoModel) result.getData()).getCanPickNum() <= 0) return;
        PushModel model = new PushModel();
        model.sender = 1;

        String link = "meetlive://?pname=message&tab=3";
        model.link = link;
        PushModel.Alert alert = new PushModel.Alert();
        alert.title = GlobalContext.getString(R.string.tm);
        alert.body = GlobalContext.getString(R.string.tb);
        model.alert = alert;
        IMRoomPopMsg popMsg = IMRoomPopMsg.buildRoomPopMsg(model);
        ViewStub popStub = rootView.findViewById(R.id.newcomer_pop_view_stub);
        if (popStub == null) {
            msgContentView = rootView.findViewById(R.id.newcomer_pop_view);
        } else {
            msgContentView = (RoomMsgContentView) popStub.inflate();
        }
        msgContentView.show(popMsg);
        if (popMsgController != null) {
            popMsgController.setContentView(msgContentView);
            // A pop already showing slides the content up now. Otherwise the controller only holds
            // the view.
            if (popMsgController.isPopShowing()) {
                popMsgController.slide(true);
            }
        }
    }

    /**
     * The delayed check scheduled by scheduleNewcomerCheck; its result goes to onNewcomerInfo.
     */
    private void checkNewcomer() {
        NewcomerManager.INSTANCE.fetchInfo().subscribe(this::onNewcomerInfo);
    }

    /**
     * PK campaigns try the PK route first. Any other item, or a PK item that was not handled,
     * replaces the campaign dialog with a panel for the target URL. Its show and dismiss set the
     * panel tracker that canSlide reads.
     */
    public BannerAdapter.OnBannerClickListener bannerClickListener = new BannerAdapter.OnBannerClickListener() {
        @Override
        public void onBannerClick(CampaignModel.Campaign campaign) {
            if (campaign.campaignItemData != null && campaign.campaignItemData.getItemType().equals("pk")) {
                // pk活动跳转到双人pk房间
                if (handlePkBanner(campaign.campaignItemData.getPkData())) {
                    return;
                }
            }
            dismissCampaignDialog();
            campaignDialog = CampaignPanelView.createDialog(getContext(), campaign.targetUrl, prinoLiaListener);
            if (campaignDialog != null) {
                campaignDialog.setOnDismissListener(dialog -> onDialogDismiss(dialog));
                campaignDialog.setOnShowListener(dialog -> onDialogShow(dialog));
                campaignDialog.show();
            }
        }

        private void onDialogShow(DialogInterface dialog) {
            panelTracker.setPanelShowing(true);
        }

        private void onDialogDismiss(DialogInterface dialog) {
            panelTracker.setPanelShowing(false);
        }
    };

    /**
     * The campaign presenter's live id source: the link manager's room id, or null outside club
     * rooms.
     */
    public Supplier<String> liveIdProvider = new Supplier<String>() {
        @Override
        public String get() {
            if (linkManager != null) {
                return linkManager.getLiveModel().id;
            } else {
                return null;
            }
        }
    };

    /**
     * The campaign panel's request to open the gift wall goes through openPrinoLiaFromCampaign,
     * which closes the panel first.
     */
    public CampaignPanelView.OpenPrinoLiaListener prinoLiaListener = new CampaignPanelView.OpenPrinoLiaListener() {
        @Override
        public void openPrinoLia(int tabIndex, int type) {
            openPrinoLiaFromCampaign(tabIndex, type);
        }
    };

}
