/*
 * Keeps the state of the live room the user is currently in as one process-wide instance: the live
 * model, host, current user, chat, like and gift limits and bans, VIP data and entry timing.
 * Incoming room socket messages arrive through onMessage, which matches the message key and hands
 * the JSON to a private handler. Each handler updates these fields, or turns the reply into
 * EventBus events, MessageDispatcher posts, toasts, or dialogs posted to the main looper. Outgoing
 * gift requests pass straight through to RoomMessageSender. clearRunData resets the per-room
 * fields, while the server host list is static and persisted in AppPreferences.
 */
package com.quavatro.cyvozo.business.room.model.manager;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvivo.starstar.R;
import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.wish.model.GiftSendSuccessEvent;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.event.EmojiSendFailEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackPayFirstRecharge;
import com.quavatro.cyvozo.tracker.Trackers;

import app.prinolia.model.GiftLevelInfo;
import app.core.gift.model.GeoPoint;
import app.model2.NamedValue;
import app.ui.common.AdminHolder;
import com.quavatro.cyvozo.business.audio.room.event.RoomEvent;
import app.room.model.MessageDispatcher;
import app.login.UserSessionManager;
import app.layout.PublicMessageCarrier;
import app.tracking.JsonTrackHelper;
import app.audio.club.link.ClubRoomManager;
import app.live.model.LockState;
import app.room.connection.RoomMessageListener;
import app.room.connection.RoomMessageSender;
import app.room.pairs.RoomBgPair;
import app.room.pairs.StringPair;
import app.room.pairs.TimedEntry;
import app.room.chat.PublicMessageDispatcher;
import room.message.parse.PublicMessageParser;
import app.ui.dialog.DialogHelper;
import app.ui.follow.FollowCallback;
import com.cyvozo.gift.prinolia.event.RefreshGiftPackageEvent;
import com.cyvozo.gift.prinolia.event.RefreshGiftScoreEvent;
import lib.gift.module.wall.event.BalanceRefreshEvent;
import lib.gift.module.wall.event.BalanceNotEnoughEvent;
import gift.send.GiftSendRequest;
import json.JsonUtils;
import app.storage.AppPreferences;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.sharesender.ShareSender;
import app.ui.common.service.creator.CreatorIdProvider;
import app.ui.common.service.follow.FollowCallbacks;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomManager extends RoomMessageListener implements CreatorIdProvider, ProguardKeep {

    private static final String TAG = "RoomManager";
    /**
     * Filled from preferences when the instance is built, and again by setHostUrl; each element is
     * one pipe-separated part of the stored string.
     */
    public static String[] hostUrl;
    /**
     * Preference key under which setHostUrl stores the raw pipe-joined host string.
     */
    public static final String HOST_URL = "host_url";
    public static final int FORBID_CHAT = 1;
    /**
     * Activity of the current room; the main-looper tasks below use it to show dialogs and open
     * charging, and clearRunData sets it back to null.
     */
    public Activity roomActivity;
    /**
     * 直播间信息 *
     */
    public LiveModel currentLive = null;
    /**
     * Host of the current room; null before entering and after clearRunData, which
     * getCurrentCreatorId and isCreator treat as "no creator".
     */
    public UserModel creator = null;
    public String roomId = null;
    // 直播间使用的多媒体通道信息
    public AccoModel currentAcco = null;
    /**
     * 直播建立的publish url *
     */
    public String publish_addr = null;
    /**
     * 是否检测最快的服务器 *
     */
    public boolean detect_fast_server = false;
    /**
     * 我的用户信息 *
     */
    public UserModel currentUser = null;
    /**
     * 弹心颜色 *
     */
    public HeartColor heartColor = null;
    /**
     * 直播间信息获取标识 *
     */
    public boolean roominfoGetted = false;
    /**
     * 登录直播间服务器标识 *
     */
    public boolean isInRoom = false;
    public boolean isLiveInfoGotten = false;
    /**
     * 进入直播间url *
     */
    public String roomHost = "";
    /**
     * -1 means no connect start has been recorded; clearRunData restores -1.
     */
    public long connectStartTime = -1;
    /**
     * clearRunData restores this to 1, unlike the other frequencies, which go back to 0.
     */
    public int chatFreq = 1;// 聊天信息的频率限制

    /**
     * 是否禁止点赞 *
     */
    public boolean isForbidLike = false;

    /**
     * 点赞的频率 *
     */
    public int likeFreq = 0;

    /**
     * 是否禁止送出礼物 *
     */
    public boolean isForbidGift = false;
    public int giftFreq = 0;

    /**
     * 是否禁止收到弹幕 *
     */
    public boolean isForbidBarrage = false;

    /**
     * 屏蔽的礼物动效列表
     */
    public Vector<Integer> banGiftEffectList = new Vector<>();


    /**
     * 最后一次聊天时间，毫秒 *
     */
    public long lastChatTime = -1;
    /**
     * -1 means no like has been recorded yet; clearRunData restores -1.
     */
    public long lastLikeTime = -1;
    /**
     * 是否禁言 *
     */
    public boolean isForbidChat = false;

    /**
     * Type value sent with the forbid and unforbid notices and the join reply; optInt makes it 0
     * when the field is absent, and clearRunData resets it to 0.
     */
    public int forbidChatByType = 0;

    /**
     * 本地设置是否暂停聊天 *
     */
    public boolean isPauseChat = false;

    /**
     * 是否已经开始直播 *
     */
    public boolean isStarted = false;

    /**
     * Reset to 0 by clearRunData, together with goldCount.
     */
    public int receivedGoldCount = 0;

    public int goldCount = 0;

    /**
     * Not touched by clearRunData, so it keeps its value from one room to the next.
     */
    public boolean isPlayerRoomChat = false;

    /**
     * 主播是否和别人连线中 *
     */
    public boolean isPhoning = false;

    /**
     * sio是否连接 *
     */
    public boolean isSioConnected = false;

    /**
     * 私信监听 *
     */
    public RoomUserInfoBaseDialog.UserActionListener privateChatListener;

    public boolean hasFollowedHost = false;

    /**
     * from, fromUid and hasShowSeatFloatView are also left alone by clearRunData.
     */
    public FromEntity from;

    public int fromUid;

    public boolean hasShowSeatFloatView = true;

    /**
     * Reports 0 when no creator is set, so callers get a number even before a room is entered.
     */
    @Override
    public int getCurrentCreatorId() {
        if (creator != null) {
            return creator.id;
        } else {
            return 0;
        }
    }

    public int getGoldCount() {
        return goldCount;
    }

    /**
     * Milliseconds since setEnterTime; for example enterTime 1000 and a clock of 6000 gives 5000.
     * Before setEnterTime is called, enterTime is -1 (or 0 after clearRunData), so the result is
     * about the raw clock value.
     */
    public long getSpendTime() {
        return System.currentTimeMillis() - enterTime;
    }

    /**
     * Difference of the two entry stamps, e.g. success at 1200 after entry at 1000 gives 200 ms;
     * both start at -1 and are reset to 0, so the result is 0 until both are set.
     */
    public long getLiveOpenTime() {
        return enterSucessTime - enterTime;
    }

    /**
     * Starts at -1, but clearRunData sets it to 0 rather than back to -1.
     */
    private long enterTime = -1;

    public void setEnterTime(long time) {
        enterTime = time;
    }

    private long enterSucessTime = -1;

    public void setEnterSucessTime(long time) {
        enterSucessTime = time;
    }

    public LiveModel getCurrentLive() {
        return currentLive;
    }

    public void setRoomVipInfo(UserRoomVipModel userRoomVipModel) {
        this.userRoomVipModel = userRoomVipModel;
    }

    /**
     * Set only by setRoomVipInfo and not cleared by clearRunData; the two getters below return
     * null while it is unset.
     */
    private UserRoomVipModel userRoomVipModel;

    public ArrayList<String> getRoomVipChatSkin() {
        if (userRoomVipModel == null) {
            return null;
        }
        return userRoomVipModel.getVipChatSkin();
    }

    public String getRoomVipVerify() {
        if (userRoomVipModel == null) {
            return null;
        }
        return userRoomVipModel.getVipFlag();
    }

    /**
     * These paging and previous-live fields are not reset by clearRunData.
     */
    public int mLoadMoreLimit = -1;

    public int preLiveStayTime;

    public int prevLiveUid;

    public int preLiveCardPos;

    public int mTotalPageNum = -1;

    /**
     * Private so that the holder owns the one instance; building it reloads the persisted host
     * list into the static hostUrl.
     */
    private RoomManager() {
        hostUrl = AppPreferences.getInstance().getString(HOST_URL, "").split("\\|");
    }

    /**
     * Holder idiom: the JVM creates the instance when this class is first initialised, and class
     * initialisation makes that creation thread-safe without locking.
     */
    public static class InstanceHolder {

        public final static RoomManager instance = new RoomManager();

        public static RoomManager getInstance() {
            return instance;
        }
    }

    /**
     * Short accessor used throughout, including by the static methods of this class.
     */
    public static RoomManager ins() {
        return InstanceHolder.getInstance();
    }

    /**
     * 返回是否是房主 *
     */
    public static boolean isCreator() {

        if (ins().creator == null) {

            return false;
        }

        return ins().creator.id == UserSessionManager.getInstance().getUid();
    }

    /**
     * 保存服务器地址 *
     */
    public static void setHostUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        hostUrl = url.split("\\|");
        AppPreferences.getInstance().putString(HOST_URL, url);
        AppPreferences.getInstance().commit();
    }

    public boolean isInRoom() {
        return this.isInRoom;
    }

    /**
     * Only ever sets the flag to true; clearRunData is what sets it back to false.
     */
    public void setInRoom() {
        this.isInRoom = true;
    }


    /**
     * Fails at once when there is no host or the session uid is 0. Otherwise it delegates to
     * UserInfoCtrl.followUser and reports success only when the status is "followed"; a "not
     * followed" status reaches neither callback method. callback must not be null.
     */
    public void followAnchor(final FollowCallback callback) {

        if (creator == null) {

            callback.onFail();

        } else if (UserSessionManager.getInstance().getUid() == 0) {

            callback.onFail();

        } else {

            UserInfoCtrl.followUser(creator, new FollowCallbacks.FollowStatusListener() {

                @Override
                public void onStart() {


                }

                @Override
                public void onFollowStatus(boolean follow) {

                    if (follow) {
                        callback.onSuccess();
                    }

                    IKLog.d("");
                }

                @Override
                public void onFail() {

                    callback.onFail();
                }
            });
        }
    }

    /**
     * Synchronized on the same monitor as joinRoom, so a reset and a join reply cannot interleave.
     * roomHost becomes null, not "", and both entry stamps become 0, not -1. currentUser,
     * heartColor, userRoomVipModel, banGiftEffectList and sessionExpire keep their values.
     */
    public synchronized void clearRunData() {
        this.currentLive = null;
        this.roominfoGetted = false;
        this.isInRoom = false;
        this.isForbidChat = false;
        forbidChatByType = 0;
        isForbidBarrage = false;
        this.isStarted = false;
        this.isForbidLike = false;
        this.isForbidGift = false;
        this.isPauseChat = false;
        this.publish_addr = null;
        this.detect_fast_server = false;
        this.receivedGoldCount = 0;
        this.roomHost = null;
        this.connectStartTime = -1;
        this.chatFreq = 1;
        this.likeFreq = 0;
        this.giftFreq = 0;
        this.lastChatTime = -1;
        this.lastLikeTime = -1;
        this.roomActivity = null;
        this.currentAcco = null;
        this.isPhoning = false;
        this.privateChatListener = null;
        hasFollowedHost = false;
        goldCount = 0;
        creator = null;
        roomId = null;
        this.isSioConnected = false;
        enterSucessTime = 0;
        enterTime = 0;
    }

    /**
     * Keys are tested top to bottom and most branches return once handled. The branch that calls
     * handleInviteUser does not return, so control goes on into the second chain below. Keys
     * matched by none of the branches are dropped.
     */
    @Override
    public void onMessage(String key, JSONObject json) {
        if ("".equals(key) || ("").equals(key)) {
            joinRoom(json);
            IKLog.i(json == null ? "" : json.toString());
            return;
        } else if ("s.live_data".equals(key)) {
            roomLiveData(json);
            return;
        } else if ("".equals(key)) {    //公屏
            PublicMessageDispatcher.getInstance().dispatchJsonMessages(json);
            return;
        } else if ("".equals(key)) {
            PublicMessageDispatcher.getInstance().dispatchJsonMessages(json);
            return;
        } else if ("".equals(key)) {    //房间禁言服务器通知
            this.isForbidChat = true;
            forbidChatByType = json.optInt("");
            return;
        } else if ("".equals(key) || ("").equals(key)) {  //房间解禁服务器通知
            this.isForbidChat = false;
            forbidChatByType = json.optInt("");
            return;
        } else if (("").equals(key)) {
            handleServerForbidCompetence(json);
            return;
        } else if (("").equals(key)) {
            showKickPersonBackToast(json);
            return;
        } else if (("").equals(key)) {
            int err = -1;
            JSONObject jsonObject = json.optJSONObject("");
            if (jsonObject != null) {
                err = jsonObject.optInt("err", -1);
            }

            if (err == 0) {
                ToastUtils.show(AppContext.getString(R.string.a1q));
            } else {
                ToastUtils.show(AppContext.getString(R.string.a1p));
            }
            return;
        } else if (("").equals(key)) {
            int err = -1;
            JSONObject jsonObject = json.optJSONObject("");
            if (jsonObject != null) {
                err = jsonObject.optInt("err", -1);
            }
            if (err == 0) {
                ToastUtils.show(AppContext.getString(R.string.a1k));
            } else {
                ToastUtils.show(AppContext.getString(R.string.a1j));
            }
            return;
        } else if (("").equals(key)) {    //送礼物的回调
            handleGift(json);
            return;
        } else if (("").equals(key))// 免费星星回调
        {
            handleFreeGiftGift(json);
            return;
        } else if (("").equals(key)) {
            // Forced exits, which a pending session-expiry flag may swallow once.
            forceOut(json);
            return;
        } else if (("").equals(key)) {

            secretForceOut(json);
            return;
        } else if (("").equals(key)) {   //发送弹幕回调
            handleBarrage(json);
            return;
        } else if (("").equals(key)) {
            handleReduceUser(json);
            return;
        } else if (("").equals(key)) {
            handleInviteUser(json);
        }
        // Second chain, reached by keys that did not return above.
        if (("").equals(key)) {
            // err starts at -1 and msg at null, so a reply without its result object is judged by
            // SioMessage with those values; EmojiSendFailEvent is posted only when SioMessage
            // reports failure.
            int err = -1;
            String msg = null;
            JSONObject jsonObject = json.optJSONObject("");
            if (jsonObject != null) {
                err = jsonObject.optInt("err", -1);
                msg = jsonObject.optString("", null);
            }
            if (!new SioMessage(err, msg).isSuccess()) {
                EventBus.getDefault().post(new EmojiSendFailEvent());
            }

        } else if ("c.setRoomPwd".equals(key) || "c.setRoomPwdRoomBoard".equals(key)) {
            final String call = key;
            String msg = "";
            int err = -1;
            JSONObject jsonObject = json.optJSONObject("");
            if (jsonObject != null) {
                err = jsonObject.optInt("err", -1);
                msg = jsonObject.optString("","");
            }
            String type = "";
            if (err == 0) {
                type = json.optString("lock_type");
                msg = json.optString("toast");
            }
            if ("c.setRoomPwdRoomBoard".equals(call)) {
                msg = "";
            }
            EventBus.getDefault().post(new LockState(err, msg, type));
        }
    }

    /**
     * getJSONArray throws when the key is absent, so the exception is caught and nothing changes.
     * When the content matches and the user array is empty, both admin mode and the silenced flag
     * are cleared.
     */
    private void handleServerForbidCompetence(JSONObject json) {
        if (json == null)
            return;

        try {
            JSONArray userArray = json.has("") ? json.getJSONArray("") : json.getJSONArray("");
            String content = json.has("") ? json.optString("") : "";
            if (content != null && content.equals("")) {
                if (userArray.length() == 0) {
                    AdminHolder.getAdminManager().setAdminMode(false);
                    AdminHolder.getAdminManager().setSilenced(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * If joinRoom just reported session expiry, this one call is ignored and the flag is cleared,
     * so a later force-out is handled normally. remaining_time defaults to 0. A logout source
     * posts USER_LOGOUT with the time. The middle branch posts TimedEntry for a positive time and
     * the 3014 post plus NamedValue for zero; a negative time posts nothing there.
     */
    private void forceOut(JSONObject json) {
        if (json == null) {
            return;
        }
        if (sessionExpire) {
            sessionExpire = false;
            return;
        }
        String msg = json.optString("");
        if (TextUtils.isEmpty(msg)) {
            msg = AppContext.getString(R.string.a0x);
        }
        String from = json.optString("from");
        long time = json.optLong("remaining_time");
        if ("logout".equals(from)) {
            EventBus.getDefault().post(new RoomEvent("USER_LOGOUT", msg, time));
        } else if (from.equals("")) {
            if (time > 0) {
                EventBus.getDefault().post(new TimedEntry(msg, time));
            }
            if (time == 0) {
                MessageDispatcher.getInstance().post(3014, 0, 0, msg);
                EventBus.getDefault().post(new NamedValue(msg));
            }
        } else {
            MessageDispatcher.getInstance().post(3014, 0, 0, msg);
            EventBus.getDefault().post(new NamedValue(msg));
        }

    }

    /**
     * Also accepts null JSON; the built-in message is used when the payload has no text.
     */
    private void secretForceOut(JSONObject json) {
        String msg = "";
        if (json != null) {
            msg = json.optString("");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "\u60a8\u5df2\u7ecf\u88ab\u8bf7\u51fa\u623f\u95f4";
        }
        EventBus.getDefault().post(new RoomEvent("SECRET_FORCE_OUT", msg));

    }

    /**
     * Set only by joinRoom on error -3 and cleared only by forceOut; clearRunData leaves it.
     */
    private boolean sessionExpire;

    /**
     * Marks the socket connected before checking the result, so errors still leave isSioConnected
     * true. It stores the session user and parsed heart colour on the instance. err stays 0 when
     * there is no nested result object, which counts as success and posts 3016. With the object
     * present, a missing err becomes -1. For example, err -3 sets sessionExpire and posts
     * SESSION_EXPIRE. -7 posts CANT_JOIN_ROOM, -6 and -16 post USER_BLACK_LIST, and any other code
     * posts 3015 with the whole JSON.
     */
    private synchronized void joinRoom(JSONObject json) {
        this.isSioConnected = true;
        UserModel user = UserSessionManager.getInstance().getCurrentUserModel();
        RoomManager.ins().currentUser = user;
        // 解析弹心颜色
        RoomManager.ins().heartColor = PublicMessageParser.parseHeartColor(json.optJSONArray(""));
        // 判断是否是禁言
        if (1 == json.optInt("")) {
            this.isForbidChat = true;
        } else {
            this.isForbidChat = false;
        }
        forbidChatByType = json.optInt("");

        String msg = AppContext.getString(R.string.a0r);
        int err = 0;
        JSONObject jsonObject = json.optJSONObject("");
        if (jsonObject != null) {
            err = jsonObject.optInt("err", -1);
            msg = jsonObject.optString("", "");
        }
        if (err != 0) {
            if (-7 == err) { //不能进入房间
                EventBus.getDefault().post(new RoomEvent("CANT_JOIN_ROOM", msg));
            } else if (err == -3) {
                sessionExpire = true;
                EventBus.getDefault().post(new RoomEvent("SESSION_EXPIRE", msg));
            } else if (err == -6 || err == -16) {
                EventBus.getDefault().post(new RoomEvent("USER_BLACK_LIST", msg));
            } else {
                MessageDispatcher.getInstance().post(3015, err, 0, json);
            }
        } else {
            MessageDispatcher.getInstance().post(3016, 0, 0, null);
        }
    }

    /**
     * 将动态的礼物升级信息转换为GiftModel,注意此处的GiftModel只包含几个相关字段
     *
     * @param info GiftDynamicInfo
     * @return GiftModel
     */
    private GiftModel parseUpgradeGiftModel(GiftDynamicInfo info) {
        GiftModel model = new GiftModel();
        model.id = info.gift_id;
        GiftLevelInfo levelInfo = model.level_info;
        levelInfo.giftLevel = info.gift_level;
        levelInfo.curLevelExp = info.cur_level_exp;
        levelInfo.fullLevelExp = info.full_level_exp;
        return model;
    }

    /**
     * 我的房间请求直播背景 *
     */
    private void roomLiveData(JSONObject json) {

        int userid = json.optInt("userid");
        String liveid = json.optString("liveid");
        if (userid != UserSessionManager.getInstance().getUid()) {
            return;
        }

        JSONArray liveJSONArray = json.optJSONArray("");
        if (liveJSONArray != null && !liveJSONArray.isNull(0)) {
            JSONObject liveJSONObject = liveJSONArray.optJSONObject(0);
            IKLog.d("roomLiveData:json:%s", liveJSONObject.toString(), new Object[0]);
            if (liveJSONObject.has("")) {
                JSONObject bg = liveJSONObject.optJSONObject("");
                RoomBgInfo bgInfo = (RoomBgInfo) JsonUtils.fromJsonType(bg.toString(), RoomBgInfo.class);
                if (bgInfo != null) {
                    EventBus.getDefault().post(new RoomBgPair(liveid, bgInfo));
                }
            }
            if (liveJSONObject.has("name")) {
                String liveName = liveJSONObject.optString("name");
                if (!TextUtils.isEmpty(liveName)) {
                    EventBus.getDefault().post(new StringPair(liveid, liveName));
                }
            }
        }
    }

    /**
     * Send methods forward to RoomMessageSender; sendGameGift takes the same path as
     * sendGift(request), and the two-argument sendGift uses the variant that takes a type.
     */
    public void continueGiftEnd(ReqContinueGiftEndParam param) {
        RoomMessageSender.sendContinueGift(param);
    }

    public void sendGift(GiftSendRequest request) {
        RoomMessageSender.sendGift(request);
    }

    public void sendGameGift(GiftSendRequest request) {
        RoomMessageSender.sendGift(request);
    }

    public void sendGift(GiftSendRequest request, int type) {
        RoomMessageSender.sendGiftWithBuzId(request, type);
    }

    public void sendFreeStarGift(int uid, int giftId) {
        RoomMessageSender.sendGiftConsume(uid, giftId);
    }

    /**
     * 处理房间内踢人回调
     *
     * @param json
     */
    private void showKickPersonBackToast(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject playJSon = json.optJSONObject("");
        if (playJSon == null) {
            return;
        }
        int err = playJSon.optInt("err");
        String msg;
        switch (err) {
            case 0:
                // 踢人成功
                msg = AppContext.getString(R.string.pc);
                ToastUtils.show(msg);
                break;
            case -7:
                msg = AppContext.getString(R.string.pa);
                ToastUtils.show(msg);
                break;
            case -11:
                msg = AppContext.getString(R.string.pb);
                ToastUtils.show(msg);
                break;
            case -2:
                msg = AppContext.getString(R.string.p8);
                ToastUtils.show(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 处理房间邀请用户回调
     *
     * @param json void
     */
    private void handleInviteUser(JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject playJSon = json.optJSONObject("");
        if (playJSon == null) {
            return;
        }
        int err = playJSon.optInt("err");
        if (err == 0) {
            ToastUtils.show("");
        } else {
            ToastUtils.show("");
        }
    }

    /**
     * 处理礼物回调
     *
     * @param json
     */
    private void handleGift(final JSONObject json) {
        if (json == null) {
            return;
        }
        JSONObject playJSon = json.optJSONObject("");
        if (playJSon == null) {
            return;
        }
        final int err = playJSon.optInt("err");
        // Either code makes the gift package reload with argument -2.
        if (20003 == err || 20001 == err) {
            // 送礼不成功
            EventBus.getDefault().post(new RefreshGiftPackageEvent(-2));

        } else if (-26 == err) {
            ToastUtils.show(playJSon.optString(""));
            EventBus.getDefault().post(new RefreshGiftScoreEvent(-2));
        } else if (-25 == err) {
            ToastUtils.show(playJSon.optString(""));
            EventBus.getDefault().post(new RefreshGiftScoreEvent(-1));
        } else if (-16 == err) {
            ToastUtils.show(playJSon.optString(""));
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
        } else if (-8 == err) {
            // 余额不足
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    if (roomActivity == null) {
                        return;
                    }

                    if (getCurrentLive() != null && getCurrentLive().isMultiLive()) {
                        ServiceLocator.get(ShareSender.class)
                                .sendText(roomActivity, "mlive", "click_charge");
                        TrackPayFirstRecharge firstRecharge = new TrackPayFirstRecharge();
                        firstRecharge.enter = "mlive";
                        firstRecharge.stage = "neg";
                        firstRecharge.type = String.valueOf(0);
                        Trackers.getInstance().sendTrackData(firstRecharge);
                    } else {
                        ServiceLocator.get(ShareSender.class)
                                .sendText(roomActivity, "live", "click_charge");
                        TrackPayFirstRecharge firstRecharge = new TrackPayFirstRecharge();
                        firstRecharge.enter = "live";
                        firstRecharge.stage = "neg";
                        firstRecharge.type = String.valueOf(0);
                        Trackers.getInstance().sendTrackData(firstRecharge);
                    }
                    EventBus.getDefault().post(new BalanceRefreshEvent());
                }
            });

            // Runs on the calling thread before the posted task, so the toast and tracking happen
            // first.
            ToastUtils.show(playJSon.optString(""));
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
        } else if (-17 == err) {
            ToastUtils.show(playJSon.optString(""));
            EventBus.getDefault().post(new BalanceNotEnoughEvent());
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
        } else if (-10 == err) {
            ToastUtils.show(playJSon.optString(""));
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
        } else if (-22 == err) {
            ToastUtils.show(playJSon.optString(""));
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
            JSONObject gift = json.optJSONObject("gift");
            int giftId = json.optInt("");
            if (gift != null) {
                IKLog.d("", gift);
                if (gift.has("") && gift.has("")) {
                    GiftModel giftModel = JsonUtils.fromJson(gift.toString(), GiftModel.class);
                    giftModel.id = giftId;
                    RoomPrinoLiaUpdate prinoLiaUpdate = new RoomPrinoLiaUpdate();
                    prinoLiaUpdate.tp = 54;
                    prinoLiaUpdate.gifts = new ArrayList<>();
                    prinoLiaUpdate.gifts.add(giftModel);
                    EventBus.getDefault().post(prinoLiaUpdate);

                }
            }

        } else if (-27 == err) {
            //同步礼物墙
            ToastUtils.show(playJSon.optString(""));
            EventBus.getDefault().post(new RoomPrinoLiaDataRefreshEvent(true));
        } else if (0 == err) {
            int type = json.optInt("");
            if (type == 4) {
                EventBus.getDefault().post(new RefreshGiftPackageEvent());
                return;
            } else if (type == 5) {
                double type_msg = json.optDouble("");
                if (type_msg >= 0) {
                    EventBus.getDefault().post(new GeoPoint("", "", -1, -1, type_msg));
                }
                return;
            } else {
                double lat = json.optDouble("");
                double lon = json.optDouble("");
                int sent = json.optInt("");
                if (lat >= 0 && lon >= 0) {
                    EventBus.getDefault().post(new GiftSendSuccessEvent(sent));
                    EventBus.getDefault().post(new GeoPoint(String.valueOf(lat), String.valueOf(lon), -1, -1, -1));
                }
                JsonTrackHelper.putJsonDefaults(json);
                //处理升级的礼物
                JSONObject upgradeGiftJson = json.optJSONObject("upgrade_gift");
                if (upgradeGiftJson != null) {
                    GiftDynamicInfo info = JsonUtils.fromJson(upgradeGiftJson.toString(),
                            GiftDynamicInfo.class);
                    RoomPrinoLiaUpdate prinoLiaUpdate = new RoomPrinoLiaUpdate();
                    // Type 62 carries the upgraded model both in the gift list and as the shortcut
                    // model.
                    prinoLiaUpdate.tp = 62;
                    prinoLiaUpdate.gifts = new ArrayList<>();
                    GiftModel model = parseUpgradeGiftModel(info);
                    prinoLiaUpdate.gifts.add(model);
                    prinoLiaUpdate.shortcutGiftModel = model;
                    EventBus.getDefault().post(prinoLiaUpdate);
                }
                //送礼处理
                JSONObject giftJson = json.optJSONObject("gift");
                if (giftJson != null) {
                    IKLog.d("", giftJson);
                    if (giftJson.has("")) {
                        GiftModel giftModel = JsonUtils.fromJson(giftJson.toString(), GiftModel.class);
                        // The same int read for the success event is used here as the gift id.
                        giftModel.id = sent;
                        RoomPrinoLiaUpdate prinoLiaUpdate = new RoomPrinoLiaUpdate();
                        prinoLiaUpdate.tp = 54;
                        prinoLiaUpdate.gifts = new ArrayList<>();
                        prinoLiaUpdate.gifts.add(giftModel);
                        EventBus.getDefault().post(prinoLiaUpdate);
                    }
                }
            }
        } else {
            ToastUtils.show(playJSon.optString(""));
            JsonTrackHelper.putJsonField(json, "" + err, playJSon.optString(""));
        }

    }

    /**
     * Only err -8 is handled, and every other code is ignored. The toast is shown first, then a
     * two-button dialog is posted to the main looper using roomActivity. Confirm dismisses it and
     * opens charging with the same mlive or live choice and tracking as the gift path.
     */
    private void handleBarrage(final JSONObject json) {

        if (json == null) {
            return;
        }

        final JSONObject jsonObject = json.optJSONObject("");
        if (jsonObject == null) {
            return;
        }

        int err = jsonObject.optInt("err");
        if (-8 == err) {
            // 余额不足
            ToastUtils.show(jsonObject.optString(""));
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    DialogHelper.showTwoButtonDialog(roomActivity, AppContext.getString(R.string.mo), AppContext.getString(R.string.fw), new InkeDialogTwoButton.TwoButtonListener() {

                        @Override
                        public void onCancel(InkeDialogTwoButton dialog) {
                            dialog.dismiss();

                        }

                        @Override
                        public void onConfirm(InkeDialogTwoButton dialog) {
                            dialog.dismiss();
                            if (getCurrentLive() != null && getCurrentLive().isMultiLive()) {
                                ServiceLocator.get(ShareSender.class)
                                        .sendText(roomActivity, "mlive", "click_charge");
                                TrackPayFirstRecharge firstRecharge = new TrackPayFirstRecharge();
                                firstRecharge.enter = "mlive";
                                firstRecharge.stage = "neg";
                                firstRecharge.type = String.valueOf(0);
                                Trackers.getInstance().sendTrackData(firstRecharge);
                            } else {
                                ServiceLocator.get(ShareSender.class)
                                        .sendText(roomActivity, "live", "click_charge");
                                TrackPayFirstRecharge firstRecharge = new TrackPayFirstRecharge();
                                firstRecharge.enter = "live";
                                firstRecharge.stage = "neg";
                                firstRecharge.type = String.valueOf(0);
                                Trackers.getInstance().sendTrackData(firstRecharge);
                            }
                        }
                    });
                }
            });

        }

    }

    /**
     * 处理免费星星回调
     *
     * @param json
     */
    private void handleFreeGiftGift(JSONObject json) {

        if (json == null) {
            return;
        }

        JSONObject jsonObject = json.optJSONObject("");
        if (jsonObject == null) {
            return;
        }

        int err = jsonObject.optInt("err");
        if (err != 0) {
            // 送出星星不成功
            ToastUtils.show(jsonObject.optString(""));
        }

    }

    /**
     * Shows one of two fixed toasts; a missing err reads as 0 and shows the success text.
     */
    private void handleReduceUser(JSONObject json) {

        if (json == null) {
            return;
        }

        JSONObject jsonObject = json.optJSONObject("");
        if (jsonObject == null) {
            return;
        }

        int err = jsonObject.optInt("err");
        if (err == 0) {
            // 恭送成功
            ToastUtils.show(AppContext.getString(R.string.z8));

        } else {
            // 恭送失败
            ToastUtils.show(AppContext.getString(R.string.uz));
        }

    }

    /**
     * permissions ends up holding the value from the last array element. If the array or the ban
     * field is missing, the caught exception leaves both at their initial values. Admin mode
     * follows whether permissions matches the literal. The dialog text is chosen by the silenced
     * flag when the task is posted, and the dialog appears only if roomActivity is still set when
     * it runs.
     */
    private void handleServerForbid(JSONObject json) {
        if (json == null) {
            return;
        }

        String permissions = "";
        String isBan = "";

        try {
            JSONArray userArray = json.getJSONArray("");
            for (int i = 0; i < userArray.length(); i++) {
                JSONObject realJsonObject = userArray.getJSONObject(i);
                permissions = realJsonObject.optString("");
            }
            isBan = json.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if ("".equals(permissions)) {
            AdminHolder.getAdminManager().setAdminMode(true);
        } else {
            AdminHolder.getAdminManager().setAdminMode(false);
        }

        if (AdminHolder.getAdminManager().isSilenced() && "".equals(isBan)) {
            Handler handler = new Handler(
                    Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (roomActivity != null) {
                        DialogHelper.createOneButtonDialog(
                                roomActivity,
                                AppContext.getString(R.string.mo),
                                AppContext.getString(R.string.zo),
                                AppContext.getString(R.string.hq),
                                new InkeDialogOneButton.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.cancel();
                                    }
                                });
                    }
                }
            });
        } else if (!AdminHolder.getAdminManager().isSilenced() && "".equals(isBan)) {
            Handler handler = new Handler(
                    Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (roomActivity != null) {
                        DialogHelper.createOneButtonDialog(
                                roomActivity,
                                AppContext.getString(R.string.mo),
                                AppContext.getString(R.string.zn),
                                AppContext.getString(R.string.hq),
                                new InkeDialogOneButton.ConfirmListener() {

                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.cancel();
                                    }
                                });
                    }
                }
            });

        }
    }

    /**
     * No-op outside a live. Otherwise it builds a type-76 public message from currentUser, posts
     * it for the screen through PublicMessageCarrier and adds it to ClubRoomManager.
     */
    public void sendRemindFirstCharge(String content) {
        if (currentLive == null) {
            return;
        }
        PublicMessage pm = new PublicMessage(currentLive.id);
        pm.content = content;
        pm.fromUser = currentUser;
        pm.type = 76;
        EventBus.getDefault().post(new PublicMessageCarrier(pm));
        ClubRoomManager.getInstance().addMessage(pm);
    }

    /**
     * Same choice between the two texts as handleServerForbid, keyed on the silenced flag, but it
     * shows a confirm dialog without a title and only while roomActivity is set.
     */
    private void showManagerTost(String permissions) {
        if (AdminHolder.getAdminManager().isSilenced() && "".equals(permissions)) {
            Handler handler = new Handler(
                    Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (roomActivity != null) {
                        DialogHelper.showOneButtonConfirmDialog(
                                roomActivity,
                                AppContext.getString(R.string.zo),
                                AppContext.getString(R.string.hq),
                                new InkeDialogOneButton.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.cancel();
                                    }
                                });

                    }
                }
            });
        } else if (!AdminHolder.getAdminManager().isSilenced() && "".equals(permissions)) {
            Handler handler = new Handler(
                    Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (roomActivity != null) {
                        DialogHelper.showOneButtonConfirmDialog(
                                roomActivity,
                                AppContext.getString(R.string.zn),
                                AppContext.getString(R.string.hq),
                                new InkeDialogOneButton.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.cancel();
                                    }
                                });
                    }
                }
            });
        }
    }

}
