/*
 * Routes incoming public-screen room messages by their numeric type. Some go to the registered
 * room listener through dispatchToRoom, which also backs every non-null message up to
 * ClubRoomManager; others become EventBus events or update shared stores. JSON payloads enter
 * through dispatchJsonMessages, which parses them and feeds each message to dispatchMessage. Gifts
 * become banners via RoomMsgTimerManager and go to the listener, or onto EventBus when no listener
 * is alive and the floating window is off. sendMessage shows the user's own chat locally before
 * sending it to the server.
 */
package app.room.chat;

import android.content.Context;
import android.text.TextUtils;

import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.room.goldcount.LiveGoldCountStore;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.onlineusernum.OnlineUserNumStore;
import com.quavatro.cyvozo.business.room.parser.LiveMessageEntityParser;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.event.EmojiMsgEvent;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;
import com.quavatro.cyvozo.req.LinkUserModel;

import app.audio.club.link.ClubRoomManager;
import app.room.connection.RoomMessageSender;
import app.room.model2.UserGroup;
import app.user.home.view.ToggleState;
import app.pipeline.EnumValuePair;
import app.util2.StringUtils;
import app.floating2.FloatingWindowManager;
import json.JsonUtils;
import app.core.biz.shared.events.ChannelStartEvent;
import app.core.biz.shared.events.CountdownTipEvent;
import app.room.model.IntHolder;
import app.core.biz.shared.events.PayUrlEvent;
import app.room.model.RoomBgHolder;
import app.core.biz.shared.events.ShowTimeEvent;
import app.core.biz.shared.events.SignalEvent;
import app.room.model.SortableNotice;
import app.layout.PublicMessageBox;
import app.layout.PublicMessageCarrier;
import app.login.UserSessionManager;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.login.LoginCallback;
import modules.base.common.kit.app.utils.ListUtils;
import app.gift.GiftBannerModel;
import app.enterroom.model.EnterEffectInfo;
import app.gift.data.ResourceRef;
import app.gift.data.ValueHolder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Class PublicMessageDispatcher - 公屏消息分发中心。
 * 负责将各类公屏消息（礼物、在线人数、金币更新等）分发到对应的UI层和内部实体。
 * 使用 EventBus 事件总线通信。
 */
public final class PublicMessageDispatcher {

    public static PublicMessageDispatcher instance;
    /**
     * Held weakly so this process-wide singleton does not keep the room UI alive; the referent can
     * be collected at any time, which is why callers check hasListener first.
     */
    public WeakReference<PublicMessageListener> listener;
    /**
     * Gate checked by onGiftReceived; when false, gift banners are dropped, though gift messages
     * can still reach the room chat.
     */
    public boolean canReceiveGift = true;

    public interface PublicMessageListener {
        void onPublicMessage(PublicMessage msg);

        void onEmoji(EmojiEntity entity);

        void onGift(String roomId, GiftBannerModel gift);
    }

    /**
     * Synchronized so concurrent first calls get the same object.
     */
    public static synchronized PublicMessageDispatcher getInstance() {
        if (instance == null) {
            instance = new PublicMessageDispatcher();
        }
        return instance;
    }

    public final boolean hasListener() {
        return listener != null && listener.get() != null;
    }

    /**
     * Delivers to the live listener if there is one, and for gift messages (type 8) logs whether
     * the room could refresh. Either way, each non-null message is then stored in ClubRoomManager,
     * so messages are kept even while no listener is registered.
     */
    public void dispatchToRoom(PublicMessage msg) {
        if (hasListener()) {
            if (msg != null && msg.type == 8) {
                IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom", "可以刷新", new Object[0]);
            }
            listener.get().onPublicMessage(msg);
        } else if (msg != null && msg.type == 8) {
            IKLog.i("PublicMessageManager_GiftMessage_dispatchMsgToRoom", "不可以刷新", new Object[0]);
        }
        if (msg != null) {
            IKLog.i("PublicMessageManagerMessage_dispatchMsgToRoom", "备份到ClubManagerInstance", new Object[0]);
            ClubRoomManager.getInstance().addMessage(msg);
        }
    }

    /**
     * Does nothing for null input; otherwise parses the JSON into messages and dispatches each
     * non-null entry in order.
     */
    public void dispatchJsonMessages(JSONObject json) {
        if (json == null) return;

        for (PublicMessage msg : LiveMessageEntityParser.parser(json).publicMessages) {
            if (msg != null) dispatchMessage(msg);
        }
    }

    /**
     * m must be non-null, since its type is read at once; types not listed here fall through the
     * switch with no effect.
     */
    public void dispatchMessage(PublicMessage m) {
        switch (m.type) {
            case 1:
                dispatchToRoom(m);
                break;
            case 3:
                dispatchToRoom(m);
                break;
            case 4:
                // Online user count: published to OnlineUserNumStore as the count plus user list,
                // not shown in chat.
                OnlineUserNumStore.getOnlineUserCache().dispatch(
                        new EnumValuePair<>(OnlineUserNumStore.OnlineUserNumAction.Update,
                                new UserGroup(m.num, m.onlineUsers)));
                return;
            case 8:
                IKLog.i("PublicMessageManager_GiftMessage", "接收到礼物消息 json= " + JsonUtils.toJson(m), new Object[0]);

                // No gift list: sub_tp "gpub" only shows in chat; otherwise chat display needs
                // show_chat to be 1, and a banner is built from the single m.gift.
                if (ListUtils.isEmpty(m.gifts)) {
                    String str_sub_tp = m.sub_tp;
                    if (str_sub_tp != null && !str_sub_tp.isEmpty() && m.sub_tp.equals("gpub")) {
                        dispatchToRoom(m);
                    } else {
                        if (m.show_chat == 1) {
                            dispatchToRoom(m);
                        }
                        onGiftReceived(m);
                    }
                } else {
                    // Combo gifts reuse the same message object, setting m.gift to each entry in
                    // turn; chat is shown once, for the first entry when show_chat is 1, while a
                    // banner is built per entry. For three gifts: one chat line, three
                    // onGiftReceived calls, and m.gift ends as the third.
                    PublicMessage tempMessage = m;
                    List<ServerGiftModel> combos = tempMessage.gifts;
                    for (int i = 0; i < combos.size(); i++) {
                        tempMessage.gift = combos.get(i);
                        if (i == 0) {
                            if (tempMessage.show_chat == 1) {
                                dispatchToRoom(tempMessage);
                            }
                        }
                        onGiftReceived(tempMessage);
                    }
                }
                break;
            case 10:
                dispatchChatMessage(m);
                break;
            case 12:
                // Three events for one message: the message itself, a PublicMessageBox wrapper,
                // and a ValueHolder with the type and sender uid.
                EventBus.getDefault().post(m);
                EventBus.getDefault().post(new PublicMessageBox(m));
                EventBus.getDefault().post(new ValueHolder(m.type, m.uid));
                break;
            case 13:
                sendBarrage(m);
                break;
            case 14:
                updateGoldCount(m);
                break;
            case 15:
                // Visitors get neither the chat line nor the follow hint.
                if (UserSessionManager.getInstance().isVisitor()) return;
                dispatchToRoom(m);
                dispatchFollowHint(m);
                break;
            case 16:
                dispatchToRoom(m);
                break;
            case 17:
                dispatchNoticeContent(m);
                break;
            case 19:
                dispatchToRoom(m);
                break;
            case 24:
            case 64:
                EventBus.getDefault().post(m.roomUserLevelUpdate);
                break;
            case 25:
            case 32:
            case 33:
                dispatchToRoom(m);
                break;
            case 34:
                dispatchLiveNotice(m);
                break;
            case 40:
                EventBus.getDefault().post(new SignalEvent());
                break;
            case 41:
                try {
                    // Content must be JSON; optInt and optString yield 0 and an empty string for
                    // missing keys. With used_for -1 the event carries countdown, range, tip and
                    // stay; otherwise it carries the channel id, countdown, tip and a flag that is
                    // true only when used_for is 1. A parse failure is caught and posts nothing.
                    if (m.used_for == -1) {
                        JSONObject obj = new JSONObject(m.content);
                        int countdown = obj.optInt("countdown");
                        String msg = obj.optString("tip");
                        int range = obj.optInt("range");
                        int stay = obj.optInt("stay");
                        EventBus.getDefault().post(new CountdownTipEvent(countdown, range, msg, stay));
                    } else {
                        JSONObject obj = new JSONObject(m.content);
                        int countdown = obj.optInt("countdown");
                        String msg = obj.optString("tip");
                        if (m.used_for == 1) {
                            EventBus.getDefault().post(new CountdownTipEvent(m.channelId, countdown, msg, true));
                        } else {
                            EventBus.getDefault().post(new CountdownTipEvent(m.channelId, countdown, msg, false));
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 44:
                try {
                    // Same parsing rule: a missing start_at reads as 0, and invalid JSON posts
                    // nothing.
                    JSONObject content = new JSONObject(m.content);
                    long startAt = content.optLong("start_at");
                    String tip = content.optString("tip");
                    String channelName = content.optString("channel_name");
                    EventBus.getDefault().post(new ChannelStartEvent(m.channelId, startAt, tip, channelName));
                } catch (Exception e) {
                }
                break;
            case 45:
                try {
                    JSONObject content = new JSONObject(m.content);
                    EventBus.getDefault().post(new ShowTimeEvent(m.channelId, content.optLong("show_time")));
                } catch (Exception e) {
                }
                break;
            case 46:
                EventBus.getDefault().post(m.mGiftPlayLagModel);
                break;
            case 50:
                EventBus.getDefault().post(m.guardStarEntity);
                break;
            case 51:
                EventBus.getDefault().post(m.updatePrivilegeInfo);
                break;
            case 53:
            case 54:
                EventBus.getDefault().post(m.roomPrinoLiaUpdate);
                break;
            case 55:
                EventBus.getDefault().post(m.roomPrinoLiaDataRefresh);
                break;
            case 56:
                EventBus.getDefault().post(m.roomPrinoLiaH5Banner);
                break;
            case 58:
                dispatchToRoom(m);
                break;
            case 59:
                EventBus.getDefault().post(m.billBoardEntity);
                break;
            case 61:
                EventBus.getDefault().post(m.roomHintTipModel);
                break;
            case 63:
                EventBus.getDefault().post(new PayUrlEvent(m.live_pay_h5_url));
                break;
            case 67:
                dispatchToRoom(m);
                // falls through to the emoji handling
            case 66:
                // Returns when the emoji entity is missing; for type 67 the chat dispatch above
                // has already run.
                if (m.emojiEntity == null) {
                    return;
                }
                // When the target uid's seat state is anything but -1, the emoji goes to the
                // listener, or else onto EventBus unless the floating window is on; otherwise
                // sendEmoji turns it into a chat message.
                if (ClubRoomManager.getInstance().getSeatState(m.emojiEntity.to_uid) != -1) {
                    if (hasListener()) {
                        this.listener.get().onEmoji(m.emojiEntity);
                    } else if (!FloatingWindowManager.getInstance().isEnabled()) {
                        EventBus.getDefault().post(new EmojiMsgEvent(m.emojiEntity));
                    }
                } else {
                    sendEmoji(m.emojiEntity);
                }
                break;
            case 68:
                dispatchToRoom(m);
                break;
            case 69:
                dispatchToRoom(m);
                break;
            case 70:
                // Shown only when the message's uid equals the logged-in user's uid.
                if (m.uid == UserSessionManager.getInstance().getUid()) {
                    dispatchToRoom(m);
                    break;
                }
                break;
            case 71:
                // The manager is updated before the event is posted, so it already holds the new
                // background when subscribers are notified.
                ClubRoomManager.getInstance().setRoomBackground(m.roomBgInfo);
                EventBus.getDefault().post(new RoomBgHolder(m.roomBgInfo));
                break;
            case 72:
                dispatchToRoom(m);
                break;
            case 73:
                Integer now_watch_Count = (Integer) m.extObj;
                EventBus.getDefault().post(new IntHolder(now_watch_Count));
                break;
            case 74:
                dispatchToRoom(m);
                break;
            case 75:
                dispatchToRoom(m);
                break;
        }
    }

    /**
     * Needs a sender with a non-empty nick and the floating window off. Posted sticky, so a
     * subscriber that registers later still receives the latest EnterEffectInfo.
     */
    public final void sendBarrage(PublicMessage msg) {
        if (msg == null) return;
        UserModel user = msg.fromUser;
        if (user == null) return;
        if (StringUtils.isEmpty(user.nick)) return;
        if (FloatingWindowManager.getInstance().isEnabled()) return;

        EnterEffectInfo info = new EnterEffectInfo(msg.liveId, msg.type, user,
                msg.eid, msg.content, msg.commonResId,
                msg.svgaCommonResId, msg.isSvgaResource, msg.vehicleResId);
        EventBus.getDefault().postSticky(info);
    }

    public final void dispatchFollowHint(PublicMessage msg) {
        if (msg == null) return;
        FollowHintModel followHint = msg.followHintModel;
        if (followHint == null) return;
        EventBus.getDefault().post(msg.followHintModel);
    }

    /**
     * Produces nothing if msg is null, gifts are disabled, or buildGiftInfo returns null, as when
     * msg.gift is null. The banner goes to the listener with msg.liveId; without one it is posted
     * as a ResourceRef unless the floating window is on.
     */
    public final void onGiftReceived(PublicMessage msg) {
        if (msg == null) {
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived", "PublicMessage = null", new Object[0]);
            return;
        }

        if (msg.type == 8) {
            IKLog.i("PublicMessageManager_GiftMessage_onGiftReceived", "canReceiveGift = " + this.canReceiveGift, new Object[0]);
        }

        if (!this.canReceiveGift) return;

        GiftBannerModel banner = RoomMsgTimerManager.getInstance().buildGiftInfo(msg);
        if (banner == null) return;

        if (hasListener()) {
            PublicMessageListener l = this.listener.get();
            l.onGift(msg.liveId, banner);
        } else if (!FloatingWindowManager.getInstance().isEnabled()) {
            EventBus.getDefault().post(new ResourceRef(msg.liveId, banner));
        }
    }

    /**
     * RoomManager is written before the store is told, so both hold msg.iu.
     */
    public final void updateGoldCount(PublicMessage msg) {
        if (msg == null) return;

        RoomManager.ins().goldCount = msg.iu;
        LiveGoldCountStore.getGoldCountStore().dispatch(new EnumValuePair<>(LiveGoldCountStore.LiveGoldCountAction.Update, msg.iu));
    }

    /**
     * Ignored without a live notice object; otherwise posted as a SortableNotice tagged 2.
     */
    public final void dispatchLiveNotice(PublicMessage m) {
        if (m == null) return;
        if (m.roomLiveNotice == null) return;

        EventBus.getDefault().post(new SortableNotice(2, m.roomLiveNotice));
    }

    /**
     * Needs non-null content; the title is passed as is, possibly null, tagged 1.
     */
    public final void dispatchNoticeContent(PublicMessage m) {
        if (m == null) return;
        if (m.content == null) return;

        EventBus.getDefault().post(new SortableNotice(1, m.title, m.content));
    }

    /**
     * With no current user the session counts as expired: logout, leave room messages, post
     * ToggleState(true), notify the login callback, and send nothing. Otherwise the message gets
     * the VIP verify URL when set, a chat skin, the sender and follow state, is shown locally,
     * then sent with content, target and privilege info.
     */
    public void sendMessage(Context ctx, PublicMessage msg) {
        UserModel user = UserSessionManager.getInstance().getCurrentUserModel();
        if (user == null) {
            UserSessionManager.getInstance().logout();
            RoomMessageSender.leaveRoomMessages();
            EventBus.getDefault().post(new ToggleState(true));
            ServiceLocator.get(LoginCallback.class).onAccountUnbound(ctx, "SESSION_EXPIRE");
            IKLog.i("PublicMessageManager.send() userModel==null, return");
            return;
        }

        String vipUrl = RoomManager.ins().getRoomVipVerify();
        if (!TextUtils.isEmpty(vipUrl)) {
            msg.roomVipVerifyUrl = vipUrl;
        }

        // Room VIP skins win only when the list is non-empty and its first entry is non-empty; a
        // list whose first entry is "" falls back to the user's public_chat_skin.
        ArrayList<String> chatSkins = RoomManager.ins().getRoomVipChatSkin();
        if (!ListUtils.isEmpty(chatSkins) && !TextUtils.isEmpty(chatSkins.get(0))) {
            msg.roomVipChatSkin = chatSkins;
        } else {
            msg.roomVipChatSkin = user.public_chat_skin;
        }

        msg.fromUser = user;
        msg.fs = RoomManager.ins().hasFollowedHost;
        dispatchToRoom(msg);

        RoomMessageSender.sendPublicChat(msg.content, msg.toUserId, msg.privilege_info);
    }

    /**
     * Replaces any previous listener; passing null clears it, since hasListener then sees a null
     * referent.
     */
    public void setListener(PublicMessageListener l) {
        this.listener = new WeakReference<>(l);
    }

    public void setGiftRefreshEnabled(boolean enabled) {
    }

    /**
     * Drops null messages and those with empty content; otherwise posts the message itself on
     * EventBus.
     */
    public final void dispatchChatMessage(PublicMessage m) {
        if (m == null) return;
        if (TextUtils.isEmpty(m.content)) return;

        EventBus.getDefault().post(m);
    }

    /**
     * entity and entity.desc must be non-null. Builds a type 66 chat message, posts it wrapped in
     * PublicMessageCarrier and stores it in ClubRoomManager; the sender is set only when
     * entity.from exists.
     */
    public final void sendEmoji(EmojiEntity entity) {
        PublicMessage msg = new PublicMessage(entity.liveId);
        msg.content = entity.desc.content;
        LinkUserModel from = entity.from;
        if (from != null) {
            msg.fromUser = from.mapUserModel();
        }
        msg.type = 66;
        msg.emoji = entity.desc.img;
        EventBus.getDefault().post(new PublicMessageCarrier(msg));
        ClubRoomManager.getInstance().addMessage(msg);
    }
}
