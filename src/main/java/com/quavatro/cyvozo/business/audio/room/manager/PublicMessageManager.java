/*
 * Routes incoming room messages by their numeric type. Some are forwarded to a weakly held refresh
 * listener and backed up into ClubManagerInstance; others are posted on the EventBus or dispatched
 * to stores; gift messages are first converted through RoomMsgTimerManager. Raw JSON enters
 * through handleMessage, which parses it into a PublicMessage list and feeds each entry to
 * handleMsg. Locally sent chat goes through send, which stamps the sender and follow state, shows
 * the message locally and then sends it through RoomCtrl. When no listener is attached, gifts and
 * emoji fall back to EventBus events, but only while no floating view is showing.
 */
package com.quavatro.cyvozo.business.audio.room.manager;

import android.content.Context;
import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import app.util2.StringUtils;
import com.pelvonia.amino.login.activty.LoginActivity;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.pelvonia.amino.star.event.LogoutEvent;
import com.cyvozo.gift.delegate.event.EnterRoomEvent;
import com.cyvozo.gift.protocol.event.BlockEvent;
import com.cyvozo.gift.protocol.event.GiftEvent;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.base.utils.redux.Action;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.chat.RoomChatterBlockEvent;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.audio.room.event.LiveNoticeEvent;
import com.quavatro.cyvozo.business.audio.room.event.OnlineUsersChangeEvent;
import com.quavatro.cyvozo.business.audio.room.event.RoomPlayBoxSvga;
import com.quavatro.cyvozo.business.audio.room.event.SetRoomBgEvent;
import com.quavatro.cyvozo.business.audio.room.parser.LiveMessageEntityParser;
import com.quavatro.cyvozo.business.audio.room.util.LiveGoldCountStore;
import com.quavatro.cyvozo.business.audio.room.util.OnlineUserNumStore;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class PublicMessageManager {
    private static final String TAG = "PublicMessageManager";

    public static final int MAX_SIZE = 200;// 最大存储个数

    private static PublicMessageManager instance;
    /**
     * Public flag checked in onGiftReceived. When false, a single gift with show_chat 1 still gets
     * its chat line, but no gift effect is delivered to the listener or the EventBus.
     */
    public boolean canReceiveGift = true;// 是否可以接收礼物消息
    /**
     * Held weakly so this process-wide singleton does not keep the room screen alive. Every get()
     * below is guarded by canNotifyMessageRefresh.
     */
    private WeakReference<MessageRefreshListener> mMessageRefreshListener;
    /**
     * When true, emoji messages (types 66 and 67) go to the overlay path. When false, only emoji
     * messages with text content are stored in ClubManagerInstance.
     */
    private boolean mHasShowEmojiView = true;

    private PublicMessageManager() {
    }

    /**
     * Lazily creates the single instance. The method is synchronized so that concurrent first
     * calls cannot create two managers.
     */
    public synchronized static PublicMessageManager ins() {
        if (instance == null) {
            instance = new PublicMessageManager();
        }
        return instance;
    }

    /**
     * 分发消息到直播间
     *
     * @param publicMessage
     */
    public void dispatchMsgToRoom(PublicMessage publicMessage) {
        // Delivers to the listener only while one is attached and still reachable; otherwise the
        // live display is skipped. Type 8 (gift) messages get an extra log line in both branches.
        if (canNotifyMessageRefresh()) {
            if (publicMessage != null && publicMessage.type == 8) {
                IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom", "可以刷新");
            }
            mMessageRefreshListener.get().onMessageRefresh(publicMessage);
        } else {
            if (publicMessage != null && publicMessage.type == 8) {
                IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom", "不可以刷新");
            }
        }

        // Storage happens whether or not a listener saw the message. A null message can still
        // reach the listener above but is never stored.
        if (publicMessage != null) {
            IKLog.i("PublicMessageManagerMessage_dispatchMsgToRoom", "备份到ClubManagerInstance");
            ClubManagerInstance.getInstance().addMessage(publicMessage);
        }
    }

    /**
     * 发送消息，未取到用户信息时登出并跳转登录页
     *
     * @param context
     * @param msg
     */
    public void send(Context context, PublicMessage msg) {
        // Without a cached user there is no sender to stamp. The session is therefore torn down in
        // order: logout, leave the audio room, broadcast LogoutEvent, open the login screen. The
        // message is dropped.
        UserInfoModel userModel = UserManager.ins().getUserInfo();
        if (userModel == null) {
            UserManager.ins().logout();
            RoomCtrl.leaveAudioRoom();
            EventBus.getDefault().post(new LogoutEvent());
            LoginActivity.start(context);
            IKLog.i("PublicMessageManager.send() userModel==null, return");
            return;
        }
        // The sender and the host-follow flag are set before the local echo, so the locally shown
        // copy carries the current user and follow state.
        msg.fromUser = userModel.toUserModel();
        msg.fs = RoomManager.ins().hasFollowedHost;
        // The message is shown locally first, then sent; only content, toUserId and privilege_info
        // are passed to RoomCtrl.publicChat.
        dispatchMsgToRoom(msg);
        RoomCtrl.publicChat(msg.content, msg.toUserId, msg.privilege_info);
    }

    /**
     * Expects a non-null msg, because msg.type is read immediately; handleMessage filters out
     * nulls. Types without a case are ignored.
     */
    public void handleMsg(PublicMessage msg) {
        switch (msg.type) {
            case 1:
                dispatchMsgToRoom(msg);
                break;
            case 3:
                dispatchMsgToRoom(msg);
                break;
            case 4:
                // The online count and user list go to OnlineUserNumStore as an Update action, not
                // to the chat list.
                OnlineUserNumStore.getInstance()
                        .dispatch(new Action<>(OnlineUserNumStore.OnlineUserNumAction.Update,
                        new OnlineUsersChangeEvent(msg.num, msg.onlineUsers)));
                break;
            case 8:
                IKLog.i("PublicMessageManager_GiftMessage", "接收到礼物消息 json= " + Jsons.toJson(msg));
                // A gift message carries either a single gift in msg.gift or several in msg.gifts.
                // When gifts is empty according to CollectionUtils.isEmpty, the single-gift path
                // runs.
                if (CollectionUtils.isEmpty(msg.gifts)) {
                    // Messages with sub_tp "gpub" are only shown in chat and never reach
                    // onGiftReceived.
                    if ((msg.sub_tp != null) && (!msg.sub_tp.isEmpty()) && msg.sub_tp.equals("gpub")) {
                        dispatchMsgToRoom(msg);
                    } else {
                        //单一礼物
                        if (msg.show_chat == 1) {
                            dispatchMsgToRoom(msg);// 分发礼物消息
                        }
                        // The effect path runs even when show_chat is not 1, so a gift can animate
                        // without any chat line.
                        onGiftReceived(msg);
                    }
                } else {//一条消息包含多个礼物
                    List<ServerGiftModel> gifts = msg.gifts;
                    // The same msg object is reused, and msg.gift is overwritten on each pass so
                    // that onGiftReceived converts the current gift. For example, with 3 gifts and
                    // show_chat 1, there is one chat dispatch while msg.gift is gifts[0], followed
                    // by three onGiftReceived calls.
                    for (int i = 0; i < gifts.size(); i++) {
                        msg.gift = gifts.get(i);
                        if (i == 0 && msg.show_chat == 1) {
                            dispatchMsgToRoom(msg);// 分发礼物消息 只填充一次
                        }
                        onGiftReceived(msg);
                    }
                }
                break;
            case 10:
                // Posted only if the message has non-empty content (see showDialog).
                showDialog(msg);
                break;
            case 12:
                EventBus.getDefault().post(msg);
                // Three events are posted in this order: the raw message, a RoomChatterBlockEvent,
                // and a BlockEvent carrying type and uid.
                EventBus.getDefault().post(new RoomChatterBlockEvent(msg));
                EventBus.getDefault().post(new BlockEvent(msg.type, msg.uid));
                break;
            case 13:
                onEnterRoomEffects(msg);
                break;
            case 14:
                onGoldChange(msg);
                break;
            // Returning for a logged-out user skips both the chat line and the follow hint. After
            // a dispatch, the FollowHintModel is posted as a separate event.
            case 15:
                //未登录 不显示浮层
                if (!UserManager.ins().isUserLoggedIn()) {
                    return;
                }
                dispatchMsgToRoom(msg);
                onFollowHintReceived(msg);
                break;
            case 16:
                dispatchMsgToRoom(msg);
                break;
            case 17:// 直播名称修改
                onLiveTitleModify(msg);
                break;
            case 19:
                dispatchMsgToRoom(msg);
                break;
            // Posts the same roomUserLevelUpdate payload as case 64.
            case 24:
                // 观众等级更新
                EventBus.getDefault().post(msg.roomUserLevelUpdate);
                break;
            case 25:
                dispatchMsgToRoom(msg);
                break;
            case 32:
                dispatchMsgToRoom(msg);
                break;
            case 33:
                dispatchMsgToRoom(msg);
                break;
            case 34:
                //直播间推送消息
                onLiveNotice(msg);
                break;
            case 46:
                EventBus.getDefault().post(msg.mGiftPlayLagModel);
                break;
            case 50:
                EventBus.getDefault().post(msg.guardStarEntity);
                break;
            case 51:
                EventBus.getDefault().post(msg.updatePrivilegeInfo);
                break;
            // Falls through to 54, so both types post roomPrinoLiaUpdate.
            case 53:
                //房间礼物墙更新
            case 54:
                EventBus.getDefault().post(msg.roomPrinoLiaUpdate);
                break;
            case 55:
                //房间礼物墙首条数据刷新
                EventBus.getDefault().post(msg.roomPrinoLiaDataRefresh);
                break;
            case 56:
                //房间礼物墙h5 banner
                EventBus.getDefault().post(msg.roomPrinoLiaH5Banner);
                break;
            case 58:
                dispatchMsgToRoom(msg);
                break;
            case 59:
                EventBus.getDefault().post(msg.billBoardEntity);
                break;
            case 61:
                EventBus.getDefault().post(msg.roomHintTipModel);
                break;
            case 64:
                //设置房间用户等级
                EventBus.getDefault().post(msg.roomUserLevelUpdate);
                break;
            // Falls through into 66, so type 67 is first dispatched to chat and then handled as an
            // emoji.
            case 67:
                dispatchMsgToRoom(msg);
                // 继续按 emoji 消息处理
            case 66:
                // Without an emoji entity nothing more happens. For type 67 the chat dispatch has
                // already been done at this point.
                if (msg.emojiEntity == null) {
                    return;
                }
                // The overlay goes to the listener if one is attached. Otherwise an EmojiMsgEvent
                // is posted, unless a floating view is showing, in which case the emoji is not
                // delivered.
                if (mHasShowEmojiView) {
                    // 屏幕浮层的 emoji 显示
                    if (canNotifyMessageRefresh()) {
                        mMessageRefreshListener.get().onEmojiMessage(msg.emojiEntity);
                    } else if (!FloatingViewManager.get().isShowFloatingView()) {
                        EventBus.getDefault().post(new EmojiMsgEvent(msg.emojiEntity));
                    }
                } else if (!TextUtils.isEmpty(msg.content)) {
                    // Reached only when overlays are off and the content is non-empty.
                    ClubManagerInstance.getInstance().addMessage(msg);
                }
                break;
            case 68:
                dispatchMsgToRoom(msg);
                break;
            case 69:
                dispatchMsgToRoom(msg);
                break;
            // Only a message whose uid equals the current user's uid is dispatched; all others are
            // ignored.
            case 70:
                // 只分发给当前用户自己
                if (msg.uid == UserManager.ins().getUid()) {
                    dispatchMsgToRoom(msg);
                }
                break;
            // The background is stored on ClubManagerInstance and also broadcast as a
            // SetRoomBgEvent.
            case 71:
                //房间背景
                ClubManagerInstance.getInstance().setLiveModelBg(msg.roomBgInfo);
                EventBus.getDefault().post(new SetRoomBgEvent(msg.roomBgInfo));
                break;
            case 72:
                dispatchMsgToRoom(msg);
                break;
            case 73:
                // extObj is cast to Integer, so a value of any other type throws
                // ClassCastException here.
                EventBus.getDefault().post(new RoomPlayBoxSvga((Integer) msg.extObj));
                break;
            case 74:
                dispatchMsgToRoom(msg);
                break;
            default:
                break;
        }
    }

    private void showDialog(PublicMessage msg) {
        if (msg != null) {
            // A message with null or empty content is dropped; otherwise the message itself is
            // posted as the dialog event.
            if (TextUtils.isEmpty(msg.content)) {
                return;
            }
            EventBus.getDefault().post(msg);
        }
    }

    /**
     * 接收到礼物
     *
     * @param msg
     */
    private void onGiftReceived(PublicMessage msg) {
        if (msg == null) {
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived", "PublicMessage = null");
            return;
        }
        if (msg.type == 8) {
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived", "canReceiveGift = " + canReceiveGift);
        }
        if (!canReceiveGift) {
            return;
        }
        // Converts to the gift module's message type. The result is null when msg.gift is null,
        // and in that case nothing is delivered.
        com.cyvozo.gift.util.PublicMessage giftMsg = RoomMsgTimerManager.getInstance().onGiftReceived(msg);
        if (giftMsg == null) {
            return;
        }

        // Same fallback as for emoji: the listener first, else a GiftEvent, unless a floating view
        // is showing.
        if (canNotifyMessageRefresh()) {
            mMessageRefreshListener.get().onReceiveGift(msg.liveId, giftMsg);
        } else if (!FloatingViewManager.get().isShowFloatingView()) {
            EventBus.getDefault().post(new GiftEvent(msg.liveId, giftMsg));
        }

    }

    /**
     * 接收到进场特效的消息
     *
     * @param msg
     */
    private void onEnterRoomEffects(PublicMessage msg) {
        if (msg == null) {
            return;
        }
        UserModel fromUser = msg.fromUser;
        // Requires a sender with a non-blank nick and no floating view showing. The event is
        // posted sticky, so a subscriber that registers later still receives the latest
        // EnterRoomEvent.
        if (fromUser != null && !StringUtils.isEmptyOrBlankOrNullStr(fromUser.nick) && !FloatingViewManager.get().isShowFloatingView()) {
            EventBus.getDefault().postSticky(new EnterRoomEvent(msg.liveId, msg.type, fromUser, msg.eid, msg.content, msg.commonResId, msg.svgaCommonResId, msg.isSvgaResource));
        }
    }

    /**
     * 接收到关注提示消息
     *
     * @param msg
     */
    private void onFollowHintReceived(PublicMessage msg) {
        if (msg != null && msg.followHintModel != null) {
            FollowHintModel followHintModel = msg.followHintModel;
            EventBus.getDefault().post(followHintModel);
        }
    }



    /**
     * 接收到金币变更消息
     *
     * @param msg
     */
    private void onGoldChange(PublicMessage msg) {
        // msg.iu is written to RoomManager.goldCount and then dispatched, boxed, as an Update
        // action to LiveGoldCountStore, so both hold the same count.
        if (msg == null) {
            return;
        }
        // 更新金币数
        RoomManager.ins().goldCount = msg.iu;
        // 发送更改消息
        LiveGoldCountStore.getStore()
                .dispatch(new Action<>(LiveGoldCountStore.LiveGoldCountAction.Update, Integer.valueOf(msg.iu)));
    }

    /**
     * 接收到直播名称修改消息
     *
     * @param msg
     */
    private void onLiveTitleModify(PublicMessage msg) {
        // Kind 1 carries title and content, while onLiveNotice uses kind 2 with roomLiveNotice.
        // Only content is null-checked here, not title.
        if (msg != null && msg.content != null) {
            // 发送更改消息
            EventBus.getDefault().post(new LiveNoticeEvent(1, msg.title, msg.content));
        }
    }

    private void onLiveNotice(PublicMessage msg) {
        if (msg != null && msg.roomLiveNotice != null) {
            // 发送更改消息
            EventBus.getDefault().post(new LiveNoticeEvent(2, msg.roomLiveNotice));
        }
    }


    /**
     * 解析针对用户的消息
     *
     * @param forUserJo
     */
    public void handleMessage(JSONObject forUserJo) {
        if (forUserJo == null) {
            return;
        }

        // Parses the whole object and then handles its messages one by one in list order, skipping
        // null entries.
        List<PublicMessage> messageList = LiveMessageEntityParser.parser(forUserJo).publicMessages;
        for (PublicMessage publicMessage : messageList) {
            if (publicMessage != null)
                handleMsg(publicMessage);
        }
    }
    /**
     * 消息刷新接口
     *
     */
    public interface MessageRefreshListener {

        /**
         * 接收到礼物消息
         */
        void onReceiveGift(String liveId, com.cyvozo.gift.util.PublicMessage publicMessage);

        /**
         * 公共消息刷新
         *
         * @param publicMessage
         */
        void onMessageRefresh(PublicMessage publicMessage);

        /**
         * 接收到Emoji 消息
         * param  emojiEntity
         */
        void onEmojiMessage(EmojiEntity emojiEntity);
    }

    /**
     * Replaces any earlier listener. Passing null creates a reference whose get() is null, which
     * canNotifyMessageRefresh treats as having no listener.
     */
    public void setMessageRefreshListener(MessageRefreshListener currentMessageRefreshListener) {
        this.mMessageRefreshListener = new WeakReference<>(currentMessageRefreshListener);
    }

    private boolean canNotifyMessageRefresh() {
        return mMessageRefreshListener != null && mMessageRefreshListener.get() != null;
    }

    public void setHasShowEmojiView(boolean mHasShowEmojiView) {
        this.mHasShowEmojiView = mHasShowEmojiView;
    }
}
