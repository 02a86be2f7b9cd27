/*
 * Base fragment for an audio chat room that connects room events to the screen and to login
 * handling; subclasses supply the treasure animation, state refresh and resource release. onCreate
 * locks portrait, hooks the SVGA loader and builds the VIP view model. onPrepareLayout subscribes
 * the fragment to EventBus and to MessageDispatcher codes, and onResumeHook, which
 * releaseRoomListeners calls during onDestroy, removes those subscriptions. enterRoom applies the
 * live model, starts the LiveInfoPoller and sends the join message. Kick, logout and session
 * events end in exitRoom, either at once while isPaused is set or after a dialog.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.ixvivo.starstar.R;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.common.ui.dialog.IkAlertDialog;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomChatView;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.KickPersonDialog;
import com.quavatro.cyvozo.business.room.ui.view.RoomNoticeView;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterViewAdapter;
import com.pelvonia.amino.network.Network;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.alert.AlertCenter;
import app.base.AppContext;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.DialogUtils;
import app.room.chat.PublicMessageDispatcher;
import app.room.chat.RoomMsgTimerManager;
import app.room.pairs.RoomBgPair;
import app.room.pairs.StringPair;
import app.room.pairs.TimedEntry;
import app.room.connection.RoomMessageSender;
import app.room.live.poll.LiveInfoPoller;
import app.room.ui.callback.ResultCallback;
import app.room.settings.SwitchSettings;
import app.user.home.view.ToggleState;
import app.ui.common.AdminHolder;
import app.startup.AppConstants;
import app.room.model.IntHolder;
import app.room.model.MessageDispatcher;
import app.room.model.MessageListener;
import app.room.model.RoomBgHolder;
import com.quavatro.cyvozo.business.audio.room.event.RoomEvent;
import app.room.model.SortableNotice;
import app.room.model.TextHolder;
import app.fresco.util.FrescoLoader;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import app.login.UserSessionManager;
import app.ui.dialog.DialogHelper;
import app.player.svga.SVGAParser2;
import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public abstract class AudioRoomBaseFragment extends AudioLiveRoomBaseFragment implements PublicMessageDispatcher.PublicMessageListener, RoomChatterViewAdapter.MessageActionListener, KickPersonDialog.KickListener {
   /**
    * Minimum gap in milliseconds between two room-info requests in requestRoomInfo; a call within
    * 3000 ms of the last accepted one is dropped.
    */
   private static final long MSG_REQ_ROOMINFO_INTEVAL = 3000;

    /**
     * 打开聊天面板
     */
    public boolean chatVisible = false;
    /**
     * 不显示通知
     */
    public boolean noticeDisabled = false;
    /**
     * Scoped to this fragment by onCreate; refreshHandler uses it to refetch the user's VIP state
     * for the current room.
     */
    public RoomVipViewModel vipViewModel;

    /**
     * Created lazily by onLiveModelLoaded2 or requestRoomInfo and shared by both, so a later
     * request restarts the same poller rather than making a new one.
     */
    public LiveInfoPoller roomInfoRequest = null;

    public RoomNoticeView roomNoticeView;
    /**
     * Picture of the background now shown; setRoomBackground uses it to skip repeats, and
     * svgaCallback uses it to ignore loads of older backgrounds. It starts empty, so the first
     * non-empty background always applies.
     */
    public String bgPicUrl = "";

    /**
     * Set in onPause and cleared in onResume; the kick, logout and session handlers check it to
     * exit straight away with a toast instead of showing a dialog nobody can see.
     */
    public boolean isPaused = false;

    // From the launch bundle's CAN_SCROLL.
    public boolean canScroll = false;

    /**
     * Receives each poller result and pushes its live model through applyLiveModel.
     */
    public ResultCallback<LiveResultModel> liveResultCallback = new ResultCallback<LiveResultModel>() {

        @Override
        public void onResult(LiveResultModel result) {
            applyLiveModel(result.live);
        }
    };

    /**
     * Detects the soft keyboard by comparing the root view height with the bottom of the visible
     * frame, and restores the room layout when the keyboard goes away. addLayoutListener attaches
     * it and onDestroy removes it.
     */
    public ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Remembers that a keyboard was seen, so the restore runs only when the keyboard goes from
        // shown to hidden, not on every layout pass.
        public boolean keyboardShown = false;

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            roomView.getWindowVisibleDisplayFrame(r);
            // Example: a root height of 1920 and a visible bottom of 1100 give 820, which is above
            // 200, so the keyboard counts as shown. When the frame returns to 1920 the gap is 0,
            // and the else branch restores the bottom bar and unbinds the chat view.
            int heightDiff = roomView.getRootView().getHeight() - r.bottom;
            if (heightDiff > 200) { // if more than 200 pixels, its probably a keyboard...
                keyboardShown = true;
            } else if (keyboardShown) {
                showRoomLayout();
                chatView.onUnbind();
                keyboardShown = false;
            }
        }
    };

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public boolean isNoticeDisabled() {
        return noticeDisabled;
    }

    /**
     * Turns the payload into text with String.valueOf, so a null payload becomes "null", then runs
     * the kick-out flow.
     */
    public MessageListener kickMessageHandler = new MessageListener() {

        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            onKickedOut(String.valueOf(payload));
        }
    };

    /**
     * -1 means no request has been made yet; otherwise it holds the time in milliseconds of the
     * last request that passed the throttle.
     */
    public long lastRequestTime = -1;
    /**
     * Does not exit directly; it asks for fresh room info, subject to the throttle in
     * requestRoomInfo.
     */
    public MessageListener secretKickHandler = new MessageListener() {

        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            requestRoomInfo();
        }
    };

    /**
     * Leaves the room as soon as a message of its type arrives and ignores the payload.
     */
    public MessageListener sessionRefreshHandler = new MessageListener() {

        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            exitRoom();
        }
    };

    /**
     * Ignores any payload that is not a JSONObject, so a null or string payload does nothing.
     */
    public MessageListener jsonMessageHandler = new MessageListener() {

        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            if (payload instanceof JSONObject) {
                onJsonMessage((JSONObject) payload);
            }
        }
    };

    /**
     * Refreshes room state through the subclass, then refetches VIP data for the room id and user
     * id; the refetch is skipped while the view model does not exist yet.
     */
    public MessageListener refreshHandler = new MessageListener() {

        @Override
        public void handleMessage(int type, int param0, int param1, Object payload) {

            refreshRoomState();

            if (vipViewModel != null) {
                vipViewModel
                        .fetchUserRoomVip(ClubRoomManager.getInstance().getRoomId(), UserSessionManager.getInstance().getUid());
            }
        }
    };

    /**
     * EventBus calls onEventMainThread methods on the main thread, chosen by the type of the
     * posted event. Only type 10 messages with content show a one-button dialog.
     */
    public void onEventMainThread(PublicMessage publicMessage) {

        if (publicMessage == null) {
            return;
        }

        if (!TextUtils.isEmpty(publicMessage.content) && 10 == publicMessage.type) {
            DialogHelper.showOneButtonListener(getActivity(), publicMessage.content, new InkeDialogOneButton.ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {

                    dialog.cancel();
                    if (RoomManager.ins().isInRoom) {
                        SwitchSettings.getInstance().setEnabled(false);
                    }
                }
            });
            // This runs right after the dialog is requested, so the switch is enabled while the
            // dialog is up and disabled again by onConfirm; both steps apply only while in a room.
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The host activity must be an CyvoZoBaseActivity, or this cast throws ClassCastException.
        this.activity = (CyvoZoBaseActivity) this.getActivity();
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Registered here and removed in onDestroy; while it is registered, every finished SVGA
        // load reaches svgaCallback.
        SVGAParser2.INSTANCE.addCallback(svgaCallback);

        vipViewModel = ViewModelProviders.of(this).get(RoomVipViewModel.class);
    }

    /**
     * Applies an SVGA background that finished loading after setRoomBackground first asked for it.
     * Loads for any url other than the current bgPicUrl are dropped, so a slow older background
     * cannot replace a newer one.
     */
    public SVGAParser2.SvgaLoadCallback svgaCallback = new SVGAParser2.SvgaLoadCallback() {
        @Override
        public void onLoaded(String url) {
            if (!url.equals(bgPicUrl)) {
                return;
            }

            SVGAVideoEntity entity = SVGAParser2.INSTANCE.getCachedEntity(bgPicUrl);

            // The entity comes from the parser's cache; if it is missing, or the animated view
            // does not exist, the static image stays.
            if (roomBgDyView != null && entity != null) {
                roomBgView.setVisibility(View.GONE);
                roomBgDyView.setVisibility(View.VISIBLE);
                roomBgDyView.setVideoItem(entity);
                roomBgDyView.startAnimation();
            }
        }

        @Override public void onFailed(String url) {

        }
    };

    @Override
    public void initViews() {

        super.initViews();

        this.chatView = (AudioRoomChatView) rootView.findViewById(R.id.chat_container);
        this.chatView.setRoomDialog(this);

        // liveModel is dereferenced here and again for the background below, so it must be set
        // before initViews runs; the null check in between guards only the RoomManager id.
        this.chatView.setRoomId(this.liveModel.id);

        // The RoomManager singleton holds the chat view as its private chat listener until
        // onDestroy clears it.
        RoomManager.ins().privateChatListener = this.chatView;

        if (liveModel != null) {
            RoomManager.ins().roomId = liveModel.id;
        }

        String liveId2 = getLiveId2();

        setRoomBackground(liveModel.bg);
    }

    public abstract void playTreasureAnimation(String filepath);

    @Override
    public void onLiveModelLoaded(LiveModel model) {

        setRoomBackground(model.bg);
    }

    @Override
    public void onPrepareLayout() {

        super.onPrepareLayout();

        // EventBus throws when the same subscriber registers twice, so this check lets layout
        // preparation run more than once without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Each handler is registered on its own type code. onResumeHook unregisters exactly the
        // same code and listener pairs, so any listener added here must also be removed there.
        MessageDispatcher.getInstance().register(3016, this.refreshHandler);
        MessageDispatcher.getInstance().register(3015, this.jsonMessageHandler);
        MessageDispatcher.getInstance().register(3026, this.sessionRefreshHandler);
        MessageDispatcher.getInstance().register(50000, this.liveController);
        MessageDispatcher.getInstance().register(50002, this.roomController);
        MessageDispatcher.getInstance().register(50003, this.chatController);
        MessageDispatcher.getInstance().register(2050, this.secretKickHandler);
        MessageDispatcher.getInstance().register(3014, this.kickMessageHandler);
    }

    /**
     * Undoes both subscriptions made in onPrepareLayout: the EventBus registration and every
     * MessageDispatcher pair. releaseRoomListeners calls it during onDestroy.
     */
    @Override
    public void onResumeHook() {

        super.onResumeHook();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        MessageDispatcher.getInstance().unregister(3016, this.refreshHandler);
        MessageDispatcher.getInstance().unregister(3015, this.jsonMessageHandler);
        MessageDispatcher.getInstance().unregister(3026, this.sessionRefreshHandler);
        MessageDispatcher.getInstance().unregister(50000, this.liveController);
        MessageDispatcher.getInstance().unregister(50002, this.roomController);
        MessageDispatcher.getInstance().unregister(50003, this.chatController);
        MessageDispatcher.getInstance().unregister(2050, this.secretKickHandler);
        MessageDispatcher.getInstance().unregister(3014, this.kickMessageHandler);
    }

    @Override
    public void onDestroy() {

        // The SVGA callback is removed first, so a background load that finishes during teardown
        // cannot touch the views.
        SVGAParser2.INSTANCE.removeCallback(svgaCallback);
        releaseRoomListeners();

        if (isPopupShowing()) {
            dismissPopup();
        }

        // Clears the singleton's references to this activity and chat view, so RoomManager does
        // not keep them after the fragment is gone.
        RoomManager.ins().roomActivity = null;
        RoomManager.ins().privateChatListener = null;

        if (chatView != null) {
            chatView.setRoomDialog(null);
        }

        if (roomView != null) {
            roomView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops and clears the SVGA player so the animation does not keep running after its view
        // is torn down.
        if (roomBgDyView != null) {
            roomBgDyView.stopAnimation();
            roomBgDyView.clear();
        }
    }

    /**
     * Unregisters every room listener by calling onResumeHook; it is final, so subclasses cannot
     * change what teardown removes.
     */
    public final void releaseRoomListeners() {

        onResumeHook();
    }

    public abstract void releaseRoomResources();

    @Override
    public void onPause() {

        super.onPause();
        isPaused = true;
    }

    @Override
    public void onResume() {

        super.onResume();
        isPaused = false;
    }

    /**
     * By default a JSON message only hides the loading indicator; subclasses can override this to
     * read the payload.
     */
    public void onJsonMessage(JSONObject json) {

        hideLoading();

    }

    public void onNetworkUnavailable() {

    }

    /**
     * Must run after roomView exists; onDestroy removes the listener that is added here.
     */
    public void addLayoutListener() {

        roomView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    public void onLeaveRoom() {

        exitRoom();
    }

    private void onKickConfirmed(DialogInterface dialog) {

        exitRoom();
    }

    /**
     * Turns the speaker on and applies zoom 0 on the club room manager; the kick and user-logout
     * paths call this before anything else.
     */
    public final void muteAudio() {

        ClubRoomManager manager = ClubRoomManager.getInstance();
        manager.setSpeakerOn(true);
        manager.applyZoom(0);
    }

    /**
     * When paused, the message is only toasted and the room is left at once. Otherwise a 5-second
     * countdown alert shows the text, and onKickConfirmed leaves the room from its callback.
     */
    public void onKickedOut(String msgText) {

        IKLog.d("kickedOut:msg:: %s", msgText);

        muteAudio();

        if (isPaused) {
            ToastUtils.show(msgText);
            exitRoom();
        } else {
            AlertCenter.INSTANCE.showCountDownAlert(5, msgText, dialog -> onKickConfirmed(dialog));
        }
    }

    /**
     * Handles secret force-outs, blacklisting and join refusals sent as RoomEvent. The dialog
     * cannot be cancelled by touch; confirming, a first back press or the 5-second timer each
     * dismiss it and leave the room.
     */
    public final void onSecretKickedOut(String msgText) {

        IKLog.d("secretKickedOut:msg:: %s", msgText);

        muteAudio();

        if (isPaused) {
            ToastUtils.show(msgText);
            exitRoom();
        } else {
            final InkeDialogOneButton confirmDialog = InkeDialogOneButton.create(getActivity());
            confirmDialog.setContent(msgText);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setOnConfirmListener(new InkeDialogOneButton.ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {

                    dialog.dismiss();
                    exitRoom();
                }
            });
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first key event of a back press acts, so holding the key does not
                    // repeat the dismiss and exit; other keys are passed on.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                        exitRoom();
                        return true;
                    }
                    return false;
                }
            });

            DialogUtils.showDialog(confirmDialog);

            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(true);
            }
            // The delayed runnable leaves the room after 5000 ms even if the user never confirms.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    DialogUtils.dismissDialog(confirmDialog);
                    exitRoom();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Gets room info through the poller, guarded by network state and a time throttle. With no
     * network it hands off to onNetworkUnavailable, which is empty by default, and stops. On
     * mobile data it shows a toast first.
     */
    public void requestRoomInfo() {

        if (Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            onNetworkUnavailable();

            return;
        }

        if (Network.isMobileNetwork(AppConstants.context)) {
            ToastUtils.show(AppContext.getString(R.string.a0y));
        }

        // Example: with the last accepted call at 10000 ms, a call at 12500 gives 2500, which is
        // within 3000, so it returns. A call at 13001 passes and becomes the new lastRequestTime.
        // The network checks above run before this one, so the toast can appear for a dropped
        // call.
        if (lastRequestTime != -1 && (System.currentTimeMillis() - lastRequestTime) <= MSG_REQ_ROOMINFO_INTEVAL) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();

        // The timestamp is recorded even when room info is already present, so that case also
        // counts toward the throttle.
        if (!RoomManager.ins().roominfoGetted) {
            if (roomInfoRequest == null) {
                roomInfoRequest = new LiveInfoPoller(liveResultCallback, handler);
            }

            roomInfoRequest.start(getLiveId2());
        }
    }

    /**
     * When paused, it logs out, posts ToggleState(true), tells the login service the account was
     * unbound with reason SESSION_EXPIRE if the activity is still alive, and leaves the room.
     * Otherwise the same steps wait for the dialog's confirm button.
     */
    public final void onSessionExpired(String msgText) {

        if (isPaused) {
            UserSessionManager.getInstance().logout();
            EventBus.getDefault().post(new ToggleState(true));
            if (getActivity() != null && !getActivity().isFinishing()) {
                ServiceLocator.get(LoginCallback.class).onAccountUnbound(getActivity(), "SESSION_EXPIRE");
            }
            exitRoom();
        } else {
            final InkeDialogOneButton confirmDialog = InkeDialogOneButton.create(getActivity());
            confirmDialog.setContent(msgText);
            confirmDialog.setCancelable(false);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setButtonText(AppContext.getString(R.string.pd));
            confirmDialog.setOnConfirmListener(new InkeDialogOneButton.ConfirmListener() {

                @Override
                public void onConfirm(Dialog dialog) {

                    DialogUtils.dismissDialog(dialog);
                    UserSessionManager.getInstance().logout();
                    EventBus.getDefault().post(new ToggleState(true));
                    Context c = getActivity();
                    // The activity may be gone by the time the button is pressed, so the
                    // application context is used for the login hand-off.
                    if (c == null) {
                        c = AppContext.getContext();
                    }
                    ServiceLocator.get(LoginCallback.class).onAccountUnbound(c, "SESSION_EXPIRE");
                    exitRoom();
                }
            });
            // Returning true for the back key consumes it, so the dialog can only be closed
            // through its button.
            confirmDialog.setOnKeyListener((dialog, keyCode, event) -> {

                return KeyEvent.KEYCODE_BACK == keyCode;
            });

            DialogUtils.showDialog(confirmDialog);
            if (RoomManager.ins().isInRoom) {
                SwitchSettings.getInstance().setEnabled(true);
            }
        }
    }

    /**
     * When paused, it logs out at once, as onSessionExpired does. When visible, it shows a
     * two-button alert: the positive button leads to forceLogout(true) and the negative one to
     * forceLogout(false). Nothing is shown if the fragment has no activity.
     */
    public final void onUserLogout(String msgText, long expireTime) {

        muteAudio();

        if (isPaused) {
            UserSessionManager.getInstance().logout();
            EventBus.getDefault().post(new ToggleState(true));
            if (getActivity() != null && !getActivity().isFinishing()) {
                ServiceLocator.get(LoginCallback.class).onAccountUnbound(getActivity(), "SESSION_EXPIRE");
            }
            exitRoom();
        } else {
            if (getActivity() != null) {
                IkAlertDialog.Builder builder = new IkAlertDialog.Builder(getActivity());
                builder.setMessage(msgText, Gravity.CENTER);
                builder.setPositiveButton(R.string.ku, (dialog, which) -> {
                    onLogoutConfirmed(dialog, which);
                });
                builder.setNegativeButton(R.string.a3s, (dialog, which) -> {
                    onLogoutDismissed(dialog, which);
                });
                builder.setCancelable(false);
                builder.setOnCancelListener(dialog -> {

                });

                builder.show();
            }
        }
    }

    public abstract void refreshRoomState();

    /**
     * Leaves the room before logging out, then routes to login with reason SESSION_EXPIRE_2 for
     * true and SESSION_EXPIRE for false. Without an activity it falls back to the application
     * context.
     */
    public final void forceLogout(boolean logout) {

        exitRoom();
        UserSessionManager.getInstance().logout();
        IKLog.d("Room Force Out Logout gotoLoginPage() isPositive = " + logout);
        EventBus.getDefault().post(new ToggleState(true));
        Context c = getActivity();
        if (c == null) {
            c = AppContext.getContext();
        }
        ServiceLocator.get(LoginCallback.class).onAccountUnbound(c, logout ? "SESSION_EXPIRE_2" : "SESSION_EXPIRE");
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {

        forceLogout(true);
    }

    private void onLogoutDismissed(DialogInterface dialog, int which) {

        forceLogout(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * A null name or a missing live model changes nothing. Otherwise the name is written into the
     * model and shown in the seat layout and users view where they exist, and the model is
     * published as RoomManager's current live.
     */
    public final void updateRoomName(String newName) {
        if (liveModel == null) {
            return;
        }

        if (newName != null) {
            liveModel.name = newName;
            if (seatLinkLayout != null) {
                seatLinkLayout.setLiveName(newName);
            }

            if (roomUsersView != null) {
                roomUsersView.setRoomName(liveModel);
            }
            RoomManager.ins().currentLive = liveModel;
        }
    }

    @Override
    public void enterRoom(LiveModel liveModel, String id, int slot) {
        super.enterRoom(liveModel, id, slot);

        long start = System.currentTimeMillis();
        // Resets the admin manager's mode, visibility and silence flags before the room is set up,
        // so state from a previous room does not carry over.
        AdminHolder.getAdminManager().setAdminMode(false);
        AdminHolder.getAdminManager().setAdminVisible(false);
        AdminHolder.getAdminManager().setSilenced(false);

        // Applies the model and starts the poller, then sends the join message; the id and slot
        // arrive in sendChatMessage as its message and type arguments.
        this.onLiveModelLoaded2(liveModel);
        sendChatMessage(id, slot);

        // From here on, public messages and the room message timer call back into this fragment,
        // and RoomManager also gets the host activity.
        PublicMessageDispatcher.getInstance().setListener(this);
        RoomMsgTimerManager.getInstance().startTimer();
        RoomMsgTimerManager.getInstance().setListener(this);

        RoomManager.ins().roomActivity = this.activity;
    }

    public void sendChatMessage(String message, int type) {
        RoomMessageSender.joinRoom(getLiveId2(), getLiveSlot(), message, type);
    }

    /**
     * Returns an empty string when there is no live model, so callers never get null.
     */
    public String getLiveId2() {
        return (null != this.liveModel ? this.liveModel.id : "");
    }

    /**
     * Returns 0 when no live model is set.
     */
    public int getLiveSlot() {
        return (null != this.liveModel ? this.liveModel.slot : 0);
    }

    /**
     * Creates the poller on first use and restarts it with the current live id each time a model
     * is loaded.
     */
    public void onLiveModelLoaded2(LiveModel model) {

        applyLiveModel(model);

        if (roomInfoRequest == null) {
            roomInfoRequest = new LiveInfoPoller(liveResultCallback, handler);
        }

        roomInfoRequest.start(getLiveId2());
    }

    public void onChatStateChanged(boolean show) {}

    public void onSlotChanged(LiveModel model) {

        if (model == null) {
            return;
        }

        final int slot = model.slot;
    }

    @Override
    public void onPublicMessage(PublicMessage message) {

        // Null messages are dropped before they reach handleRoomMessage.
        if (message == null) {
            return;
        }

        handleRoomMessage(message);
    }

    /**
     * Routes room events by their type string: USER_LOGOUT, SESSION_EXPIRE and the three force-out
     * kinds each map to one handler, and unknown types are ignored.
     */
    public void onEventMainThread(RoomEvent model) {

        if (model == null) {
            return;
        }

        if ("USER_LOGOUT".equals(model.eventType)) {
            onUserLogout(model.msg, model.counDownTime);
        } else if ("SECRET_FORCE_OUT".equals(model.eventType)) {
            onSecretKickedOut(model.msg);
        } else if ("SESSION_EXPIRE".equals(model.eventType)) {
            onSessionExpired(model.msg);
        } else if ("USER_BLACK_LIST".equals(model.eventType)) {
            onSecretKickedOut(model.msg);
        } else if ("CANT_JOIN_ROOM".equals(model.eventType)) {
            onSecretKickedOut(model.msg);
        }
    }

    /**
     * Shows a kick dialog counting down from the event's timestamp with its label; this fragment
     * receives the dialog's kick callback.
     */
    public void onEventMainThread(TimedEntry timedEntry) {

        if (timedEntry == null) {
            return;
        }

        final KickPersonDialog kickPersonDialog = new KickPersonDialog(activity, false);
        kickPersonDialog.startCountdown(timedEntry.timestamp, timedEntry.label);
        kickPersonDialog.setListener(this);
        DialogUtils.showDialog(kickPersonDialog);
    }

    /**
     * Notices are dropped when notices are disabled or the view is missing. Priority 2 notices are
     * queued only for a room with a nonzero pub_stat and a matching tag, and priority 1 notices
     * show at once.
     */
    public void onEventMainThread(SortableNotice autoNote) {

        if (autoNote == null || roomNoticeView == null || noticeDisabled) {
            return;
        }

        switch (autoNote.priority) {
            case 2:
                if (liveModel != null && liveModel.pub_stat != 0) {
                    RoomLiveNotice notice = autoNote.notice;
                    if (notice != null) {
                        final int ltTag = notice.liveTag;
                        // A tag of 0 matches every room; any other tag must equal the room's tag,
                        // so a notice tagged 5 appears only while liveModel.liveTag is 5. The
                        // creator id falls back to 0 when the room has no creator.
                        if (ltTag == 0 || ltTag == liveModel.liveTag) {
                            IKLog.d("RoomNotice", "mLiveModel.liveTag = " + liveModel.liveTag + "  liveTag = " + ltTag);
                            roomNoticeView.enqueueIfNotBlacklisted(autoNote, "audiolive", liveModel.creator != null ? liveModel.creator.id : 0);
                        }
                    }
                }
                break;
            case 1:
                roomNoticeView.showNotice(autoNote);
                // A priority 1 notice with a title also renames the room to the notice's content.
                if (!TextUtils.isEmpty(autoNote.title)) {
                    updateRoomName(autoNote.content);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageAction(final PublicMessage pmessage, final int type) {
    }

    /**
     * Applies a background change only when the event names the current room's id; the background
     * is stored in the live model first so later reads see it.
     */
    public void onEventMainThread(RoomBgPair roomBgEvent) {

        if (roomBgEvent == null || roomBgEvent.bgInfo == null || TextUtils.isEmpty(roomBgEvent.name)) {
            return;
        }

        if (liveModel == null) {
            return;
        }

        if (!roomBgEvent.name.equals(liveModel.id)) {
            return;
        }

        liveModel.bg = roomBgEvent.bgInfo;
        setRoomBackground(liveModel.bg);
    }

    /**
     * first holds the live id and second the new name; both must be non-empty, and the id must
     * match the current room.
     */
    public void onEventMainThread(StringPair liveNameEvent) {

        if (liveNameEvent == null || TextUtils.isEmpty(liveNameEvent.second) || TextUtils.isEmpty(liveNameEvent.first)) {
            return;
        }

        if (liveModel == null) {
            return;
        }

        if (!liveNameEvent.first.equals(liveModel.id)) {
            return;
        }

        updateRoomName(liveNameEvent.second);
    }

    /**
     * Renames without checking the room; updateRoomName itself ignores null text.
     */
    public void onEventMainThread(final TextHolder textEvent) {
        if (textEvent == null) {
            return;
        }
        updateRoomName(textEvent.text);
    }

    /**
     * Applies the background with no room check; setRoomBackground skips null and repeated values.
     */
    public void onEventMainThread(RoomBgHolder bgHolder) {

        if (bgHolder == null) {
            return;
        }

        setRoomBackground(bgHolder.roomBgInfo);
    }

    /**
     * Maps the event's count to a bundled treasure-box SVGA asset for the subclass to play; counts
     * other than 101, 201, 301 and 401 fall to the default branch.
     */
    public void onEventMainThread(IntHolder intHolder) {

        if (intHolder == null) {
            return;
        }

        String path;
        switch (intHolder.count) {
            case 101:
                path = "treasure_box/treasure_box_wood.svga";
                break;
            case 201:
                path = "treasure_box/treasure_box_copper.svga";
                break;
            case 301:
                path = "treasure_box/treasure_box_silver.svga";
                break;
            case 401:
                path = "treasure_box/treasure_box_gold.svga";
                break;
            default:
                path = "";
                break;
        }

        playTreasureAnimation(path);
    }

    /**
     * Skips null info, an empty picture and the picture already shown. Status 2 takes the animated
     * path: the preview picture shows at once, and the SVGA replaces it if the parser returns an
     * entity now, or later through svgaCallback. Any other status shows the picture as a static
     * image and hides the animated view.
     */
    public final void setRoomBackground(final RoomBgInfo roomBgInfo) {

        if (roomBgInfo == null || TextUtils.isEmpty(roomBgInfo.getBgPic()) || bgPicUrl.equals(roomBgInfo.getBgPic())) {
            return;
        }
        // Stored before any load starts, so svgaCallback can match a later load against it.
        bgPicUrl = roomBgInfo.getBgPic();

        if (roomBgInfo.getStatus() == 2) {
            roomBgView.setVisibility(View.VISIBLE);
            FrescoLoader.loadWithoutResize(roomBgView, roomBgInfo.getPrePic(), ImageRequest.CacheChoice.DEFAULT);
            if (roomBgInfo.getBgPic() != null) {
                SVGAVideoEntity entity = SVGAParser2.INSTANCE.loadEntity(AppContext.getContext(), roomBgInfo.getBgPic());
                if (entity != null) {
                    roomBgView.setVisibility(View.GONE);
                    roomBgDyView.setVisibility(View.VISIBLE);
                    roomBgDyView.setVideoItem(entity);
                    roomBgDyView.startAnimation();
                }
            }
        } else {
            roomBgDyView.setVisibility(View.GONE);
            roomBgView.setVisibility(View.VISIBLE);
            FrescoLoader.loadWithoutResize(roomBgView, roomBgInfo.getBgPic(), ImageRequest.CacheChoice.DEFAULT);
        }
    }

    /**
     * Hides the bottom bar, shows the chat input and anchors the message list above
     * chat_container; showRoomLayout reverses each step.
     */
    public void showChatLayout() {
        if (bottomView != null) {
            bottomView.setVisibility(View.GONE);
        }

        if (chatView != null) {
            chatView.setVisibility(View.VISIBLE);
        }

        if (chatterView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) chatterView.getLayoutParams();
            // addRule replaces the previous ABOVE rule, so the list is anchored to only one of the
            // two containers at a time.
            p.addRule(RelativeLayout.ABOVE, R.id.chat_container);
            chatterView.setLayoutParams(p);
        }
        chatVisible = true;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The keyboard listener calls this when the keyboard closes; it anchors the message list above
     * oper_container again.
     */
    public void showRoomLayout() {
        if (bottomView != null) {
            bottomView.setVisibility(View.VISIBLE);
        }

        if (chatView != null) {
            chatView.setVisibility(View.GONE);
        }

        if (chatterView != null) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) chatterView.getLayoutParams();
            p.addRule(RelativeLayout.ABOVE, R.id.oper_container);
            chatterView.setLayoutParams(p);
        }
        chatVisible = false;
    }

}
