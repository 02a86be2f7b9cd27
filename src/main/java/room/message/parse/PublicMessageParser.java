/*
 * Converts one JSON room message from the server into a PublicMessage for display, or into updates
 * of shared room state, choosing the handling by the message's "tp" string. parsePublicMessage is
 * the entry point: it drops messages whose "rcv" equals the signed-in user's uid, then sets a
 * numeric type code and fills fields through the static helpers below, such as parseUser,
 * parseServerGifts, parseHeartColor and parseLiveNotice, or through Gson mapping. Some tp values
 * only change RoomManager's singleton fields or post events and then return null. A null result
 * can therefore mean "handled, nothing to show" as well as "missing or unknown". The helpers share
 * the lazily created static gson and read or write RoomManager.ins() and UserSessionManager, so
 * parsing a message can change global state.
 */
package room.message.parse;

import android.text.TextUtils;

import app.room.model.MessageDispatcher;
import app.room.model.RequestArgs;
import app.login.UserSessionManager;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import modules.base.common.kit.app.utils.ListUtils;
import app.base.module.util.helper.TextHelper;
import json.JsonUtils;
import app.audio.club.link.ClubRoomManager;
import app.util.pair.IntPair;
import com.quavatro.cyvozo.business.audio.room.event.LiveEndEvent;
import app.util2.StringUtils;
import app.util2.UnicodeEscaper;
import app.stats.StatCounts;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.RoomPrinoLiaH5Banner;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.quavatro.cyvozo.business.audio.room.entity.WorthyGiftPubMessageModel;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.business.audio.room.entity.EnsureEndLiveEvent;
import com.quavatro.cyvozo.business.room.entity.FirstGiftMessage;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.room.entity.GuardStarEntity;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.audio.room.entity.RoomFreqModel;
import com.quavatro.cyvozo.business.room.entity.RoomHintTipModel;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.room.entity.RoomPubMsgModel;
import com.quavatro.cyvozo.business.room.entity.RoomPubTipsMsg;
import com.quavatro.cyvozo.business.room.entity.RoomUserLevelUpdate;
import com.quavatro.cyvozo.business.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.audio.room.entity.UserEnterRoomModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.bean.HeartColor;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so callers use the parser without an instance; its only shared state is
 * the gson field.
 */
public class PublicMessageParser {
    /**
     * Created on first use by parseGiftModelsJson, parsePrivilegeInfo and parseUpdatePrivilege and
     * reused after that; parseWorthyGift and parseRewardMessage build a new Gson on each call
     * instead.
     */
    public static Gson gson;

    /**
     * Returns null for a null object, for a message whose rcv is the current uid, for an empty or
     * unknown tp, and for the control types lmt, cfg, end, toast_v2 and end_live. Most branches
     * stamp the message with liveId, but pub_reward, pub_high and pub_message ignore it and use
     * the current live's id, or the club room's id when no live is set.
     */
    public static PublicMessage parsePublicMessage(String liveId, JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        // optInt yields 0 when "rcv" is absent, so a message without it is dropped only when the
        // current uid is also 0.
        if (jSONObject.optInt("rcv") == UserSessionManager.getInstance().getUid()) {
            return null;
        }
        PublicMessage publicMessage;
        SpineHintModel spineHintModel;
        List parseServerGifts;
        String optString = jSONObject.optString("tp");
        // org.json's optString returns an empty string rather than null for a missing key, so a
        // message with no tp ends here.
        if (StringUtils.isEmpty(optString)) {
            return null;
        }
        if ("open_game_box".equalsIgnoreCase(optString)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 73;
            // box_type falls back to 101 when absent, and it is boxed into extObj, so readers must
            // cast extObj back to Integer.
            publicMessage.extObj = Integer.valueOf(jSONObject.optInt("box_type", 101));
            return publicMessage;
        } else if ("paylive".equalsIgnoreCase(optString)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 63;
            publicMessage.live_pay_h5_url = jSONObject.optString("h5_url");
            return publicMessage;
        } else if ("iu".equals(optString)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 14;
            try {
                // optInt returns 0 for a missing or non-numeric "num" rather than throwing.
                publicMessage.iu = jSONObject.optInt("num");
            } catch (Exception e) {
                publicMessage.iu = RoomManager.ins().goldCount;
            }
            return publicMessage;
        } else if ("pp".equals(optString)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 10;
            publicMessage.content = jSONObject.optString("c");
            // t defaults to 0 when the key is missing.
            publicMessage.time = jSONObject.optInt("t", 0);
            return publicMessage;
        } else if ("pub".equals(optString) || "pub_gc".equals(optString)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 1;
            publicMessage.fromUser = parseUser(jSONObject.optJSONObject("from"));
            // When the sender is the signed-in user, their locally held level is brought in line
            // with the level in this message.
            syncCurrentUserLevel(publicMessage.fromUser);
            // Chat text is passed through sanitizeText, but the gift-list path below rereads "c"
            // without this step.
            publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
            publicMessage.toUserId = jSONObject.optInt("to");
            // show_chat defaults to 1 when the key is absent; any explicit value from the server
            // replaces it.
            publicMessage.show_chat = jSONObject.optInt("show_chat", 1);
            publicMessage.ec = jSONObject.optString("ec");
            publicMessage.toUser = parseUser(jSONObject.optJSONObject("g_to"));
            publicMessage.rcv = jSONObject.optInt("rcv");
            publicMessage.fs = jSONObject.optBoolean("fs");
            publicMessage.privilege_info = parsePrivilegeInfo(jSONObject);
            publicMessage.sub_tp = jSONObject.optString("sub_tp");
            // card_effect is optional; without it mSpineHintModel keeps whatever PublicMessage
            // sets by default.
            JSONObject cardEffect = jSONObject.optJSONObject("card_effect");
            if (cardEffect != null) {
                spineHintModel = new SpineHintModel();
                spineHintModel.isShow = cardEffect.optInt("show_card");
                spineHintModel.hintContent = cardEffect.optString("c");
                publicMessage.mSpineHintModel = spineHintModel;
            }
            // "gpub" carries a single gift inline instead of a "gift" object
            if (publicMessage.sub_tp != null && !publicMessage.sub_tp.isEmpty() && publicMessage.sub_tp.equals("gpub")) {
                // This path fills the single gift field, not the gifts list, and returns before
                // parseServerGifts, so receivedGoldCount is not credited here. Consumers of type 8
                // must check both fields.
                ServerGiftModel serverGiftModel = new ServerGiftModel();
                serverGiftModel.id = jSONObject.optInt("gift_id");
                serverGiftModel.res_id = jSONObject.optInt("res_id");
                serverGiftModel.name = jSONObject.optString("gift_name");
                serverGiftModel.seq = jSONObject.optInt("seq");
                publicMessage.type = 8;
                publicMessage.gift = serverGiftModel;
                return publicMessage;
            }
            // parseServerGifts returns null only when "gift" is absent. Otherwise it returns at
            // least one entry, because a count below 1 is raised to 1, and each entry is credited
            // to RoomManager's receivedGoldCount.
            parseServerGifts = parseServerGifts(jSONObject.optJSONObject("gift"));
            if (!ListUtils.isEmpty(parseServerGifts)) {
                publicMessage.type = 8;
                publicMessage.gifts = parseServerGifts;
                // This check runs after parseServerGifts has already added the gift points to
                // receivedGoldCount, so a dropped message has still been counted.
                if (publicMessage.rcv == UserSessionManager.getInstance().getUid()) {
                    return null;
                }
                // For gift messages the raw "c" text replaces the sanitized text set earlier.
                publicMessage.content = jSONObject.optString("c");
            }
            return publicMessage;
        } else if ("pub_reward".equals(optString)) {
            // The room id comes from RoomManager's current live when one is set, otherwise from
            // the club room manager; the liveId argument is not used in this branch.
            String id = RoomManager.ins().currentLive != null ? RoomManager.ins().currentLive.id : ClubRoomManager.getInstance().getRoomId();
            publicMessage = new PublicMessage(id);
            publicMessage.type = 69;
            publicMessage.fromUser = parseUser(jSONObject.optJSONObject("from"));
            syncCurrentUserLevel(publicMessage.fromUser);
            publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
            // The reward model is mapped by Gson from the "gift" object and is null when that
            // object is absent.
            publicMessage.reward = parseRewardMessage(jSONObject.optJSONObject("gift"));
            // parseStringArray returns an empty list, never null, when live_blk is missing or
            // empty.
            publicMessage.blk = parseStringArray("live_blk", jSONObject);
            return publicMessage;
        } else if ("pub_high".equals(optString)) {
            // The room id is resolved the same way as for pub_reward: the current live first, then
            // the club room.
            String currentLiveId = RoomManager.ins().currentLive != null ? RoomManager.ins().currentLive.id : ClubRoomManager.getInstance().getRoomId();
            publicMessage = new PublicMessage(currentLiveId);
            publicMessage.type = 72;
            publicMessage.fromUser = parseUser(jSONObject.optJSONObject("from"));
            syncCurrentUserLevel(publicMessage.fromUser);
            publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
            publicMessage.showId = jSONObject.optString("showid");
            // parseWorthyGift maps the whole "gift" object by Gson and gives null when it is
            // absent.
            publicMessage.worthyGift = parseWorthyGift(jSONObject.optJSONObject("gift"));
            publicMessage.blk = parseStringArray("live_blk", jSONObject);
            return publicMessage;
        } else if ("pub_message".equals(optString)) {
            String id = RoomManager.ins().currentLive != null ? RoomManager.ins().currentLive.id : ClubRoomManager.getInstance().getRoomId();
            publicMessage = new PublicMessage(id);
            publicMessage.type = 75;
            // Each object in c_list becomes one styled text line; this is null when c_list is
            // absent.
            publicMessage.roomPubMsgModel = parsePubMsgList(jSONObject.optJSONArray("c_list"));
            publicMessage.bgImageUrl = jSONObject.optString("bg_img_url");
            publicMessage.scheme = jSONObject.optString("scheme");
            publicMessage.blk = parseStringArray("live_blk", jSONObject);
            // This branch alone among the pub_* types also reads live_white_list, besides
            // live_blk.
            publicMessage.whiteList = parseStringArray("live_white_list", jSONObject);
            return publicMessage;
        } else {
            // Shares type 75 with pub_message but keeps liveId and reads neither live_blk nor
            // live_white_list, so blk and whiteList stay at PublicMessage's defaults.
            if ("pub_reward_v2".equals(optString)) {
                publicMessage = new PublicMessage(liveId);
                publicMessage.type = 75;
                publicMessage.roomPubMsgModel = parsePubMsgList(jSONObject.optJSONArray("c_list"));
                publicMessage.bgImageUrl = jSONObject.optString("bg_img_url");
                publicMessage.scheme = jSONObject.optString("scheme");
                return publicMessage;
            } else if ("jre".equals(optString)) {
                publicMessage = new PublicMessage(liveId);
                publicMessage.type = 13;
                publicMessage.eid = jSONObject.optInt("eid");
                publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("ct"));
                publicMessage.fromUser = parseUser(jSONObject.optJSONObject("u"));
                // The three resource ids default to 0 when absent.
                publicMessage.commonResId = jSONObject.optInt("common_res_id");
                publicMessage.svgaCommonResId = jSONObject.optInt("svga_common_res_id");
                publicMessage.vehicleResId = jSONObject.optInt("vehicle_res_id");
                // isSvgaResource is cleared only when both the svga and vehicle ids are 0. For
                // example, svga 0 and vehicle 5 leave it at the class default.
                if (publicMessage.svgaCommonResId == 0 && publicMessage.vehicleResId == 0) {
                    publicMessage.isSvgaResource = false;
                }
                return publicMessage;
            } else if ("ff".equals(optString)) {
                publicMessage = new PublicMessage(liveId);
                publicMessage.type = 15;
                // parseFollowHint reads c, tm and sty from the top-level message, not from a
                // nested object.
                publicMessage.followHintModel = parseFollowHint(jSONObject);
                publicMessage.fs = jSONObject.optBoolean("fs");
                return publicMessage;
            } else if ("sys".equals(optString)) {
                publicMessage = new PublicMessage(liveId);
                // A "jr" object holding both a user and non-empty text turns this into a type 68
                // enter-room message. Anything else falls through to a type 3 system line.
                JSONObject optJSONObject = jSONObject.optJSONObject("jr");
                if (optJSONObject != null) {
                    UserEnterRoomModel parseUserEnterRoom = parseUserEnterRoom(optJSONObject);
                    if (parseUserEnterRoom != null) {
                        publicMessage.type = 68;
                        publicMessage.fromUser = parseUserEnterRoom.user;
                        publicMessage.content = UnicodeEscaper.sanitizeText(parseUserEnterRoom.content);
                        // Stamped with the device clock in milliseconds, not with a server time.
                        publicMessage.enterRoomTime = System.currentTimeMillis();
                        return publicMessage;
                    }
                }
                publicMessage.type = 3;
                publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
                // gcl is expected to be an RGB array; parseHeartColor gives null when it is
                // absent.
                publicMessage.heartColor = parseHeartColor(jSONObject.optJSONArray("gcl"));
                // The message is dropped only when the hide-notice switch is on, the content is
                // non-empty and it contains the fixed phrase tested here. Every other combination
                // returns it.
                if (!SwitchConfigManager.INSTANCE.isHideNotice() || TextUtils.isEmpty(publicMessage.content) || !publicMessage.content.contains("房间公告")) {
                    return publicMessage;
                }
                return null;
            } else if ("manager".equals(optString)) {
                publicMessage = new PublicMessage(liveId);
                publicMessage.type = 58;
                publicMessage.content = jSONObject.optString("c");
                return publicMessage;
            } else {
                RoomFreqModel roomFreqModel;
                if ("usernu".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 4;
                    publicMessage.num = jSONObject.optInt("n");
                    // Each user in userinfo carries only uid and portrait, with an empty nick, so
                    // it is not a full profile.
                    publicMessage.onlineUsers = parseUserList(jSONObject.optJSONArray("userinfo"));
                    return publicMessage;
                } else if ("lmt".equals(optString)) {
                    // Updates RoomManager's chat and like frequency limits and shows nothing; an
                    // absent or empty lmts returns at once without changing them.
                    JSONArray lmts = jSONObject.optJSONArray("lmts");
                    if (lmts == null || lmts.length() <= 0) {
                        return null;
                    }
                    ArrayList arrayList = new ArrayList();
                    JSONObject item = null;
                    for (int i = 0; i < lmts.length(); i++) {
                        try {
                            item = lmts.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (item != null) {
                            roomFreqModel = new RoomFreqModel();
                            roomFreqModel.tp = item.optString("tp");
                            roomFreqModel.lmt = item.optInt("lmt");
                            arrayList.add(roomFreqModel);
                        }
                    }
                    // The second pass applies only the "cht" and "lk" entries and ignores other tp
                    // values. When an entry repeats, the later one wins.
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        RoomFreqModel freqModel = (RoomFreqModel) it.next();
                        if ("cht".equals(freqModel.tp)) {
                            RoomManager.ins().chatFreq = freqModel.lmt;
                        } else if ("lk".equals(freqModel.tp)) {
                            RoomManager.ins().likeFreq = freqModel.lmt;
                        }
                    }
                    return null;
                } else if ("cfg".equals(optString)) {
                    // Each object in cfg updates room-wide forbid flags and rates on RoomManager;
                    // the result is always null, so nothing is displayed.
                    JSONArray cfgArray = jSONObject.optJSONArray("cfg");
                    if (cfgArray == null) {
                        return null;
                    }
                    for (int i = 0; i < cfgArray.length(); i++) {
                        JSONObject cfg;
                        try {
                            cfg = cfgArray.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Elements that are not objects are skipped and the rest of the array
                            // is still applied.
                            continue;
                        }
                        String cfgType = cfg.optString("tp");
                        // Matching is by suffix, so "chat" and "room_chat" both land here.
                        if (cfgType.endsWith("chat")) {
                            RoomManager.ins().isPauseChat = cfg.optBoolean("forbid");
                            // A missing freq sets chatFreq to 0, since optInt returns 0.
                            RoomManager.ins().chatFreq = cfg.optInt("freq");
                        } else if (cfgType.endsWith("like")) {
                            RoomManager.ins().isForbidLike = cfg.optBoolean("forbid");
                        } else if (cfgType.endsWith("gift")) {
                            RoomManager.ins().isForbidGift = cfg.optBoolean("forbid");
                            RoomManager.ins().giftFreq = cfg.optInt("freq");
                            // The ban list is cleared before it is refilled, so a gift entry
                            // without an "effect" array leaves no effects banned.
                            RoomManager.ins().banGiftEffectList.clear();
                            JSONArray optJSONArray = cfg.optJSONArray("effect");
                            if (optJSONArray != null) {
                                for (int j = 0; j < optJSONArray.length(); j++) {
                                    int effect;
                                    try {
                                        effect = optJSONArray.getInt(j);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        // A non-integer effect entry is skipped, not added.
                                        continue;
                                    }
                                    RoomManager.ins().banGiftEffectList.add(Integer.valueOf(effect));
                                }
                            }
                        } else if (cfgType.endsWith("barrage")) {
                            RoomManager.ins().isForbidBarrage = cfg.optBoolean("forbid");
                            int price = cfg.optInt("price");
                            int leftFreeNum = cfg.optInt("left_free_num");
                            String tipContent = cfg.optString("tip_content");
                            // Price, free count and tip text go out as a RequestArgs event;
                            // missing fields are sent as 0 and the empty string.
                            EventBus.getDefault().post(new RequestArgs(price, leftFreeNum, tipContent));
                        }
                    }
                    return null;
                } else if ("end".equals(optString)) {
                    // The end text in "c" is posted to MessageDispatcher under code 3027, and a
                    // LiveEndEvent is posted on the default EventBus; no message is returned.
                    MessageDispatcher.getInstance().post(3027, 0, 0, jSONObject.optString("c"));
                    EventBus.getDefault().post(new LiveEndEvent());
                    return null;
                } else if ("ec".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 12;
                    publicMessage.uid = jSONObject.optInt("uid");
                    return publicMessage;
                } else if ("fg".equals(optString)) {
                    // A FirstGiftMessage is returned in place of a plain PublicMessage and adds
                    // the "pic" field.
                    FirstGiftMessage firstGiftMessage = new FirstGiftMessage(liveId);
                    firstGiftMessage.type = 16;
                    firstGiftMessage.content = jSONObject.optString("c");
                    firstGiftMessage.pic = jSONObject.optString("pic");
                    firstGiftMessage.fs = jSONObject.optBoolean("fs");
                    return firstGiftMessage;
                } else if ("ls".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 18;
                    publicMessage.fromUser = parseUser(jSONObject.optJSONObject("u"));
                    publicMessage.slt = jSONObject.optInt("slt");
                    publicMessage.adr = jSONObject.optString("adr");
                    // ls reads its block list from "blk", while the pub_* branches read
                    // "live_blk".
                    publicMessage.blk = parseStringArray("blk", jSONObject);
                    return publicMessage;
                } else if ("ba".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 17;
                    publicMessage.title = jSONObject.optString("t");
                    publicMessage.content = jSONObject.optString("c");
                    return publicMessage;
                } else if ("ann2".equals(optString) || "ann3".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 34;
                    // ann2 and ann3 are parsed the same way, and parseLiveNotice reads all its
                    // fields from the top-level message.
                    publicMessage.roomLiveNotice = parseLiveNotice(jSONObject);
                    return publicMessage;
                } else if ("blindDate.matchMsg".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.type = 74;
                    // This type uses the keys fromUser and toUser, not from and g_to as chat
                    // messages do.
                    publicMessage.fromUser = parseUser(jSONObject.optJSONObject("fromUser"));
                    publicMessage.toUser = parseUser(jSONObject.optJSONObject("toUser"));
                    publicMessage.content = jSONObject.optString("c");
                    return publicMessage;
                } else if ("tj".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    publicMessage.fromUser = parseUser(jSONObject.optJSONObject("from"));
                    publicMessage.type = 19;
                    publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
                    publicMessage.fs = jSONObject.optBoolean("fs");
                    return publicMessage;
                } else if ("color".equals(optString)) {
                    publicMessage = new PublicMessage(liveId);
                    JSONObject fromObject = jSONObject.optJSONObject("from");
                    publicMessage.type = 25;
                    publicMessage.fromUser = parseUser(fromObject);
                    publicMessage.roomPubTipsMsg = parseTipsMsg(jSONObject);
                    publicMessage.content = UnicodeEscaper.sanitizeText(jSONObject.optString("c"));
                    return publicMessage;
                } else {
                    // toast_v2 and end_live do their work and then fall through to the checks below
                    if ("toast_v2".equals(optString)) {
                        String toast = jSONObject.optString("c");
                        if (!TextHelper.isEmpty(toast)) {
                            // The toast is shown as soon as the message arrives. No later branch
                            // matches toast_v2, so it ends at the final return null.
                            ToastUtils.show(toast);
                        }
                    }
                    if ("star_gift".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 28;
                        publicMessage.content = jSONObject.optString("msg");
                        publicMessage.giftId = jSONObject.optInt("gift_id");
                        publicMessage.giftCount = jSONObject.optInt("gift_count");
                        return publicMessage;
                    } else if ("ulu".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 24;
                        // ulu and uulp build the same RoomUserLevelUpdate and differ only in the
                        // message type, 24 or 64. The update's tp copies the message's tp string.
                        publicMessage.roomUserLevelUpdate = new RoomUserLevelUpdate();
                        publicMessage.roomUserLevelUpdate.tp = jSONObject.optString("tp");
                        publicMessage.roomUserLevelUpdate.level = jSONObject.optInt("level");
                        publicMessage.roomUserLevelUpdate.content = jSONObject.optString("content");
                        publicMessage.roomUserLevelUpdate.dt = jSONObject.optInt("dt");
                        publicMessage.roomUserLevelUpdate.level_url = jSONObject.optString("level_url");
                        return publicMessage;
                    } else if ("uulp".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 64;
                        publicMessage.roomUserLevelUpdate = new RoomUserLevelUpdate();
                        publicMessage.roomUserLevelUpdate.tp = jSONObject.optString("tp");
                        publicMessage.roomUserLevelUpdate.level = jSONObject.optInt("level");
                        publicMessage.roomUserLevelUpdate.content = jSONObject.optString("content");
                        publicMessage.roomUserLevelUpdate.dt = jSONObject.optInt("dt");
                        publicMessage.roomUserLevelUpdate.level_url = jSONObject.optString("level_url");
                        return publicMessage;
                    } else if ("gulu".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 53;
                        publicMessage.roomPrinoLiaUpdate = new RoomPrinoLiaUpdate();
                        // The update's tp mirrors the message type code, 53 here and 54 for gfu,
                        // so readers of the update can tell the two apart.
                        publicMessage.roomPrinoLiaUpdate.tp = 53;
                        publicMessage.roomPrinoLiaUpdate.uid = jSONObject.optInt("uid");
                        publicMessage.roomPrinoLiaUpdate.gifts = parsePrinoLiaGifts(jSONObject);
                        return publicMessage;
                    } else if ("gpgw".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 55;
                        // gpgw carries no payload; the message only holds a fresh refresh event
                        // for consumers to act on.
                        publicMessage.roomPrinoLiaDataRefresh = new RoomPrinoLiaDataRefreshEvent();
                        return publicMessage;
                    } else if ("gwh5".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 56;
                        publicMessage.roomPrinoLiaH5Banner = new RoomPrinoLiaH5Banner();
                        publicMessage.roomPrinoLiaH5Banner.h5_url = jSONObject.optString("h5_url");
                        return publicMessage;
                    } else if ("gfu".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 54;
                        publicMessage.roomPrinoLiaUpdate = new RoomPrinoLiaUpdate();
                        publicMessage.roomPrinoLiaUpdate.tp = 54;
                        // The gifts here come from Gson reading the "gifts" value as text, unlike
                        // gulu, which walks a JSON array by hand.
                        publicMessage.roomPrinoLiaUpdate.gifts = parseGiftModelsJson(jSONObject);
                        return publicMessage;
                    } else if ("rhint".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 61;
                        publicMessage.roomHintTipModel = parseRoomHintTip(jSONObject);
                        return publicMessage;
                    } else if ("edur".equals(optString)) {
                        publicMessage = new PublicMessage(liveId);
                        publicMessage.type = 46;
                        // parseGiftPlayLag copies priority, spine and face into the total, shown
                        // and skipped fields of StatCounts.
                        publicMessage.mGiftPlayLagModel = parseGiftPlayLag(jSONObject);
                        return publicMessage;
                    } else {
                        RoomChatShareModel roomChatShareModel;
                        JSONObject optJSONObject2;
                        if ("cv".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            JSONObject fromObject = jSONObject.optJSONObject("from");
                            publicMessage.type = 33;
                            publicMessage.fromUser = parseUser(fromObject);
                            publicMessage.content = jSONObject.optString("c");
                            // Builds the share-button model. When the share is not clickable, the
                            // replace flag is cleared and the alternate text "bc" becomes the
                            // content.
                            roomChatShareModel = new RoomChatShareModel();
                            roomChatShareModel.replace = jSONObject.optBoolean("replace");
                            optJSONObject2 = jSONObject.optJSONObject("sview");
                            if (optJSONObject2 != null) {
                                roomChatShareModel.btnContent = optJSONObject2.optString("body");
                                JSONObject clickObject = optJSONObject2.optJSONObject("click");
                                if (clickObject != null) {
                                    // setClickShare gets the click's "t" value; whether clickShare
                                    // ends up true is decided inside RoomChatShareModel.
                                    roomChatShareModel.setClickShare(clickObject.optString("t"));
                                }
                            }
                            // Because replace is forced false here, the replacement user below is
                            // parsed only when clickShare and replace are both true.
                            if (!roomChatShareModel.clickShare) {
                                roomChatShareModel.replace = false;
                                publicMessage.content = jSONObject.optString("bc");
                            }
                            if (roomChatShareModel.replace) {
                                roomChatShareModel.replaceUser = parseUser(jSONObject.optJSONObject("to"));
                            }
                            publicMessage.roomChatShareModel = roomChatShareModel;
                            publicMessage.msgFrom = jSONObject.optString("msg_from");
                            publicMessage.mMsgFromShareCount = jSONObject.optInt("count");
                            return publicMessage;
                        } else if ("clu".equals(optString)) {
                            // clu, lsr, lst and lcd share one shape: channelid and text, with lcd
                            // also reading used_for. Only the type code differs: 40, 44, 45 and
                            // 41.
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 40;
                            publicMessage.channelId = jSONObject.optInt("channelid");
                            publicMessage.content = jSONObject.optString("c");
                            return publicMessage;
                        } else if ("lsr".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 44;
                            publicMessage.channelId = jSONObject.optInt("channelid");
                            publicMessage.content = jSONObject.optString("c");
                            return publicMessage;
                        } else if ("lst".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 45;
                            publicMessage.channelId = jSONObject.optInt("channelid");
                            publicMessage.content = jSONObject.optString("c");
                            return publicMessage;
                        } else if ("lcd".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 41;
                            publicMessage.channelId = jSONObject.optInt("channelid");
                            publicMessage.used_for = jSONObject.optInt("used_for");
                            publicMessage.content = jSONObject.optString("c");
                            return publicMessage;
                        } else if ("c.guard".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 50;
                            // parseGuardStar reads uid, link, portrait, guard_pic and count from
                            // the guard_star object.
                            publicMessage.guardStarEntity = parseGuardStar(jSONObject.optJSONObject("guard_star"));
                            return publicMessage;
                        } else if ("c.privi".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 51;
                            // parseUpdatePrivilege maps the JSON text held in "msg" to
                            // UpdatePrivilegeInfo.
                            publicMessage.updatePrivilegeInfo = parseUpdatePrivilege(jSONObject);
                            return publicMessage;
                        } else if ("bblc".equals(optString)) {
                            publicMessage = new PublicMessage(liveId);
                            publicMessage.type = 59;
                            // The pair holds bill_total first and sender_total second.
                            publicMessage.billBoardEntity = new IntPair(jSONObject.optInt("bill_total"), jSONObject.optInt("sender_total"));
                            return publicMessage;
                        } else {
                            if ("end_live".equals(optString)) {
                                // end_live posts EnsureEndLiveEvent with the "c" text. No later
                                // branch matches it, so it returns null.
                                EventBus.getDefault().post(new EnsureEndLiveEvent(jSONObject.optString("c")));
                            }
                            if ("share_to_homepage".equals(optString)) {
                                publicMessage = new PublicMessage(liveId);
                                publicMessage.type = 67;
                                publicMessage.content = jSONObject.optString("c");
                                return publicMessage;
                            } else if ("bq".equals(optString)) {
                                publicMessage = new PublicMessage(liveId);
                                publicMessage.type = 66;
                                // The whole message is mapped to EmojiEntity. If that mapping
                                // gives null, a type 66 message with no content or emoji is still
                                // returned.
                                publicMessage.emojiEntity = (EmojiEntity) JsonUtils.fromJson(jSONObject.toString(), EmojiEntity.class);
                                if (publicMessage.emojiEntity != null) {
                                    publicMessage.emojiEntity.liveId = liveId;
                                    if (publicMessage.emojiEntity.desc != null) {
                                        publicMessage.content = UnicodeEscaper.sanitizeText(publicMessage.emojiEntity.desc.content);
                                        if (publicMessage.emojiEntity.from != null) {
                                            // fromUser is set only when both desc and from are
                                            // present in the mapped entity.
                                            publicMessage.fromUser = publicMessage.emojiEntity.from.mapUserModel();
                                        }
                                        publicMessage.emoji = publicMessage.emojiEntity.desc.img;
                                    }
                                }
                                return publicMessage;
                            } else if ("pub_collect".equals(optString)) {
                                publicMessage = new PublicMessage(liveId);
                                publicMessage.type = 70;
                                // The user id for this type is read from "userid", not from "uid".
                                publicMessage.uid = jSONObject.optInt("userid");
                                publicMessage.content = jSONObject.optString("c");
                                return publicMessage;
                            } else if ("background".equals(optString)) {
                                publicMessage = new PublicMessage(liveId);
                                publicMessage.type = 71;
                                // On Android's org.json, optString returns the text of a nested
                                // object as well as of a plain string, so "bg" may be given either
                                // way.
                                publicMessage.roomBgInfo = (RoomBgInfo) JsonUtils.fromJson(jSONObject.optString("bg"), RoomBgInfo.class);
                                return publicMessage;
                            } else {
                                // Any tp not matched above ends here, which includes toast_v2 and
                                // end_live after their side effects.
                                return null;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing for a null user or when no room user is set. Otherwise it copies the level only
     * when this is the room's current user and the level differs, and then also updates the
     * session's user model so both copies agree.
     */
    public static void syncCurrentUserLevel(UserModel userModel) {
        if (userModel != null && RoomManager.ins().currentUser != null && userModel.id == RoomManager.ins().currentUser.id) {
            if (RoomManager.ins().currentUser.level != userModel.level) {
                RoomManager.ins().currentUser.level = userModel.level;
                UserModel currentUserModel = UserSessionManager.getInstance().getCurrentUserModel();
                if (currentUserModel != null) {
                    currentUserModel.level = userModel.level;
                }
            }
        }
    }

    /**
     * Builds a notice from the top-level message: text segments from c_arr, blocked uids from
     * puid_blk, the whitelist from wl and an optional live from "live". The lists are empty, never
     * null, when their arrays are absent.
     */
    public static RoomLiveNotice parseLiveNotice(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        RoomLiveNotice roomLiveNotice = new RoomLiveNotice();
        roomLiveNotice.actionType = jSONObject.optInt("act");
        roomLiveNotice.stayTime = jSONObject.optInt("dt");
        roomLiveNotice.href = jSONObject.optString("href");
        roomLiveNotice.bgColor = jSONObject.optString("bk_cl");
        roomLiveNotice.type = jSONObject.optInt("type");
        roomLiveNotice.level = jSONObject.optInt("level");
        roomLiveNotice.bgUrl = jSONObject.optString("bg_url");
        roomLiveNotice.dyBgUrl = jSONObject.optString("dy_bg_url");
        roomLiveNotice.liveTag = jSONObject.optInt("live_tag");
        JSONArray optJSONArray = jSONObject.optJSONArray("c_arr");
        JSONArray optJSONArray2 = jSONObject.optJSONArray("puid_blk");
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (optJSONArray2 != null) {
            int length = optJSONArray2.length();
            for (int i = 0; i < length; i++) {
                // optInt yields 0 for non-numeric entries, so these are skipped along with literal
                // zeros; for example [5, "x", 0] gives [5].
                int optInt = optJSONArray2.optInt(i);
                if (optInt != 0) {
                    arrayList.add(Integer.valueOf(optInt));
                }
            }
        }
        roomLiveNotice.blackList = arrayList;
        optJSONArray2 = jSONObject.optJSONArray("wl");
        ArrayList<String> arrayList2 = new ArrayList<>();
        if (optJSONArray2 != null) {
            int length2 = optJSONArray2.length();
            for (int i2 = 0; i2 < length2; i2++) {
                String optString = optJSONArray2.optString(i2);
                if (optString != null) {
                    arrayList2.add(optString);
                }
            }
        }
        roomLiveNotice.whiteList = arrayList2;
        ArrayList<RoomLiveNotice.ConfigString> arrayList3 = new ArrayList<>();
        if (optJSONArray != null) {
            int length3 = optJSONArray.length();
            for (int i3 = 0; i3 < length3; i3++) {
                // Entries in c_arr that are not objects are skipped; each kept segment has
                // sanitized text plus its cl and t values.
                JSONObject optJSONObject = optJSONArray.optJSONObject(i3);
                if (optJSONObject != null) {
                    RoomLiveNotice.ConfigString configString = new RoomLiveNotice.ConfigString();
                    configString.c = UnicodeEscaper.sanitizeText(optJSONObject.optString("c"));
                    configString.cl = optJSONObject.optString("cl");
                    configString.t = optJSONObject.optString("t");
                    arrayList3.add(configString);
                }
            }
        }
        roomLiveNotice.configStrings = arrayList3;
        // The parameter is reused to hold the nested live object; when it is present, JsonUtils
        // maps it to LiveModel.
        jSONObject = jSONObject.optJSONObject("live");
        if (jSONObject != null) {
            roomLiveNotice.live = (LiveModel) JsonUtils.fromJson(jSONObject.toString(), LiveModel.class);
        }
        return roomLiveNotice;
    }

    /**
     * Reads the key "backgroud_color" as spelled, so the server must send it with that spelling.
     */
    public static RoomHintTipModel parseRoomHintTip(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        RoomHintTipModel roomHintTipModel = new RoomHintTipModel();
        roomHintTipModel.pos = jSONObject.optString("pos");
        roomHintTipModel.c = jSONObject.optString("c");
        roomHintTipModel.backgroud_color = jSONObject.optString("backgroud_color");
        roomHintTipModel.word_color = jSONObject.optString("word_color");
        roomHintTipModel.show_time = jSONObject.optInt("show_time");
        return roomHintTipModel;
    }

    /**
     * Copies priority into total, spine into shown and face into skipped; missing keys give 0.
     */
    public static StatCounts parseGiftPlayLag(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        StatCounts model = new StatCounts();
        model.total = jSONObject.optInt("priority");
        model.shown = jSONObject.optInt("spine");
        model.skipped = jSONObject.optInt("face");
        return model;
    }

    /**
     * Returns null for a null array, otherwise one styled line per object element. Elements that
     * are not objects throw JSONException, which is caught, so they are skipped and the rest are
     * kept.
     */
    public static ArrayList<RoomPubMsgModel> parsePubMsgList(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList<RoomPubMsgModel> arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            try {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (jSONObject != null) {
                    RoomPubMsgModel roomPubMsgModel = new RoomPubMsgModel();
                    roomPubMsgModel.setContent(UnicodeEscaper.sanitizeText(jSONObject.optString("c")));
                    roomPubMsgModel.setFontColor(jSONObject.optString("color"));
                    roomPubMsgModel.setFontSize(jSONObject.optInt("font"));
                    arrayList.add(roomPubMsgModel);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return arrayList;
    }

    /**
     * jSONObject must be non-null. "gifts" is read as text and mapped by Gson; when it is missing,
     * optString gives an empty string, for which Gson returns null.
     */
    public static ArrayList<GiftModel> parseGiftModelsJson(JSONObject jSONObject) {
        String optString = jSONObject.optString("gifts");
        // Logs the raw gifts text before mapping.
        IKLog.d("gifts=%s", optString, new Object[0]);
        if (gson == null) {
            gson = new Gson();
        }
        // The TypeToken carries the generic List<GiftModel> type past erasure. Gson builds an
        // ArrayList for a List target, which is what makes the cast hold.
        return (ArrayList) gson.fromJson(optString, new TypeToken<List<GiftModel>>() {
        }.getType());
    }

    /**
     * jSONObject must be non-null. Each object in "gifts" yields a GiftModel with only id, dyna
     * and gift_level set, and an absent array gives an empty list.
     */
    public static ArrayList<GiftModel> parsePrinoLiaGifts(JSONObject jSONObject) {
        JSONArray optJSONArray = jSONObject.optJSONArray("gifts");
        ArrayList<GiftModel> arrayList = new ArrayList();
        if (optJSONArray != null) {
            int length = optJSONArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                if (optJSONObject != null) {
                    GiftModel giftModel = new GiftModel();
                    giftModel.id = optJSONObject.optInt("id");
                    giftModel.dyna = optJSONObject.optInt("dyna");
                    JSONObject levelInfo = optJSONObject.optJSONObject("level_info");
                    if (levelInfo != null) {
                        giftModel.level_info.giftLevel = levelInfo.optInt("gift_level");
                    }
                    arrayList.add(giftModel);
                }
            }
        }
        return arrayList;
    }

    /**
     * Never returns null, but jSONObject must be non-null; each element is kept as its text form.
     */
    public static List<String> parseStringArray(String key, JSONObject jSONObject) {
        JSONArray optJSONArray = jSONObject.optJSONArray(key);
        List<String> arrayList = new ArrayList();
        if (optJSONArray != null && optJSONArray.length() > 0) {
            for (int i = 0; i < optJSONArray.length(); i++) {
                arrayList.add(optJSONArray.optString(i));
            }
        }
        return arrayList;
    }

    /**
     * A new Gson is built per call rather than sharing the gson field; the result is null for a
     * null object.
     */
    public static WorthyGiftPubMessageModel parseWorthyGift(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        return (WorthyGiftPubMessageModel) new Gson().fromJson(jSONObject.toString(), WorthyGiftPubMessageModel.class);
    }

    /**
     * Mapped the same way as parseWorthyGift, with a fresh Gson, and null for a null object.
     */
    public static RewardPubMessageModel parseRewardMessage(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        return (RewardPubMessageModel) new Gson().fromJson(jSONObject.toString(), RewardPubMessageModel.class);
    }

    /**
     * Expands one gift object into count entries with consecutive seq values, and credits each
     * entry's point to RoomManager's receivedGoldCount. For example, count 3, seq 10 and point 5
     * give seq 10, 11 and 12 and add 15. A count of 0 or below yields one entry.
     */
    public static List<ServerGiftModel> parseServerGifts(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        int optInt = jSONObject.optInt("count");
        if (optInt <= 0) {
            optInt = 1;
        }
        int optInt2 = jSONObject.optInt("seq");
        List<ServerGiftModel> arrayList = new ArrayList();
        for (int i = 0; i < optInt; i++) {
            ServerGiftModel serverGiftModel = new ServerGiftModel();
            serverGiftModel.id = jSONObject.optInt("id");
            serverGiftModel.res_id = jSONObject.optInt("res_id");
            serverGiftModel.name = jSONObject.optString("name");
            serverGiftModel.point = jSONObject.optInt("point");
            serverGiftModel.gold = jSONObject.optInt("gold");
            serverGiftModel.repeat = jSONObject.optInt("repeat");
            // seq counts up from the server's starting value, so each repeated gift has its own
            // sequence number.
            serverGiftModel.seq = i + optInt2;
            serverGiftModel.heartColor = parseHeartColor(jSONObject.optJSONArray("cl"));
            serverGiftModel.sub_res.bundle = jSONObject.optInt("bundle");
            serverGiftModel.sub_res.channel = jSONObject.optInt("channel");
            serverGiftModel.sub_res.bundle_effect_id = jSONObject.optInt("bundle_effect_id");
            serverGiftModel.gesture_switch = jSONObject.optInt("gesture_switch");
            serverGiftModel.gesture_resource = jSONObject.optInt("gesture_resource");
            serverGiftModel.no_clr_sc = jSONObject.optInt("no_clr_sc");
            serverGiftModel.type = jSONObject.optInt("type");
            serverGiftModel.prefix_res_id = jSONObject.optInt("prefix_res_id");
            serverGiftModel.suffix_res_id = jSONObject.optInt("suffix_res_id");
            // The gold credit happens per entry, so a count of 3 adds the point three times.
            RoomManager.ins().receivedGoldCount += serverGiftModel.point;
            arrayList.add(serverGiftModel);
            // a type 1 gift yields a single entry whatever the count
            if (serverGiftModel.type == 1) {
                break;
            }
        }
        return arrayList;
    }

    /**
     * Expects three entries, read as R, G, B. Each is read through toString, so 255 and "255" both
     * parse. On the first failure the rest keep their defaults, and the object is still returned;
     * for example ["255","0"] sets R and G only.
     */
    public static HeartColor parseHeartColor(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        HeartColor heartColor = new HeartColor();
        try {
            heartColor.R = Integer.parseInt(jSONArray.get(0).toString());
            heartColor.G = Integer.parseInt(jSONArray.get(1).toString());
            heartColor.B = Integer.parseInt(jSONArray.get(2).toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return heartColor;
    }

    /**
     * Gives null when the "u" object is absent or the "c" text is empty, so sys messages without
     * both fall back to a plain system line.
     */
    public static UserEnterRoomModel parseUserEnterRoom(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("u");
        String optString = jSONObject.optString("c");
        if (optJSONObject == null || TextHelper.isEmpty(optString)) {
            return null;
        }
        UserEnterRoomModel userEnterRoomModel = new UserEnterRoomModel();
        userEnterRoomModel.content = optString;
        userEnterRoomModel.user = parseUser(optJSONObject);
        if (userEnterRoomModel.user == null) {
            return null;
        }
        return userEnterRoomModel;
    }

    /**
     * Reads bg_color, icon and display_nick from the top-level message object.
     */
    public static RoomPubTipsMsg parseTipsMsg(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        RoomPubTipsMsg roomPubTipsMsg = new RoomPubTipsMsg();
        roomPubTipsMsg.setBgColor(jSONObject.optString("bg_color"));
        roomPubTipsMsg.setIcon(jSONObject.optString("icon"));
        roomPubTipsMsg.setDisplayNick(jSONObject.optBoolean("display_nick"));
        return roomPubTipsMsg;
    }

    /**
     * Maps the server's short user keys onto UserModel; missing keys give 0 or the empty string.
     * The "ptr" value is stored in both portrait and ptr.
     */
    public static UserModel parseUser(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        UserModel userModel = new UserModel();
        userModel.id = jSONObject.optInt("id");
        userModel.rank_veri = jSONObject.optInt("rvf");
        userModel.nick = UnicodeEscaper.sanitizeText(jSONObject.optString("nic"));
        userModel.gender = jSONObject.optInt("gd");
        userModel.location = jSONObject.optString("lc");
        userModel.veri_info = jSONObject.optString("rvfr");
        userModel.description = jSONObject.optString("dsc");
        userModel.portrait = jSONObject.optString("ptr");
        userModel.level = jSONObject.optInt("lvl");
        userModel.hang_pic = jSONObject.optString("hang_pic");
        userModel.ptr = jSONObject.optString("ptr");
        userModel.good_id = jSONObject.optString("good_id");
        userModel.verified_url = jSONObject.optString("vf_url");
        // The verify list built from vf_url holds one selected entry, or is null when vf_url is
        // empty.
        userModel.verify_list = createVerifyList(userModel.verified_url);
        userModel.head_frame_url = jSONObject.optString("hfu");
        userModel.head_frame_dy_url = jSONObject.optString("dy_head_frame_url");
        userModel.headFramePluginUrl = jSONObject.optString("dy_head_widget_url");
        // select_verify_list stays null when the array is absent, while public_chat_skin keeps
        // each entry as text.
        userModel.select_verify_list = parseVerifyList(jSONObject.optJSONArray("select_verify_list"));
        userModel.public_chat_skin = parseStringList(jSONObject.optJSONArray("public_chat_skin"));
        userModel.charmLevel = jSONObject.optInt("charm_level");
        userModel.roomVipVerifyUrl = jSONObject.optString("room_vip_flag");
        return userModel;
    }

    /**
     * Returns null for a null array. Each object entry becomes a UserModel with uid, an empty nick
     * and portrait; entries that are not objects are skipped.
     */
    public static List<UserModel> parseUserList(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        List<UserModel> arrayList = new ArrayList();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if (optJSONObject != null) {
                arrayList.add(new UserModel(optJSONObject.optInt("uid"), "", optJSONObject.optString("portrait")));
            }
        }
        return arrayList;
    }

    /**
     * Wraps one non-empty url as a single selected VerifyInfo; an empty or null url gives null.
     */
    public static ArrayList<UserModel.VerifyInfo> createVerifyList(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ArrayList<UserModel.VerifyInfo> arrayList = new ArrayList();
        UserModel.VerifyInfo verifyInfo = new UserModel.VerifyInfo();
        verifyInfo.url = url;
        verifyInfo.is_selected = true;
        arrayList.add(verifyInfo);
        return arrayList;
    }

    /**
     * Copies url and is_selected from each object entry, skipping the rest; a null array gives
     * null.
     */
    public static ArrayList<UserModel.VerifyInfo> parseVerifyList(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList<UserModel.VerifyInfo> arrayList = new ArrayList();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject optJSONObject = jSONArray.optJSONObject(i);
            if (optJSONObject != null) {
                UserModel.VerifyInfo verifyInfo = new UserModel.VerifyInfo();
                verifyInfo.url = optJSONObject.optString("url");
                verifyInfo.is_selected = optJSONObject.optBoolean("is_selected");
                arrayList.add(verifyInfo);
            }
        }
        return arrayList;
    }

    /**
     * Unlike parseStringArray, this returns null, not an empty list, when the array is absent.
     */
    public static ArrayList<String> parseStringList(JSONArray jSONArray) {
        if (jSONArray == null) {
            return null;
        }
        ArrayList<String> arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            arrayList.add(jSONArray.optString(i));
        }
        return arrayList;
    }

    /**
     * Takes the whole message and maps its nested privilege_info object with the shared gson; this
     * is null when either the message or privilege_info is absent.
     */
    public static PrivilegeModel parsePrivilegeInfo(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("privilege_info");
        if (optJSONObject == null) {
            return null;
        }
        if (gson == null) {
            gson = new Gson();
        }
        return (PrivilegeModel) gson.fromJson(optJSONObject.toString(), PrivilegeModel.class);
    }

    /**
     * "msg" holds JSON as a string. When it is missing, optString gives an empty string, for which
     * Gson returns null.
     */
    public static UpdatePrivilegeInfo parseUpdatePrivilege(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        String optString = jSONObject.optString("msg");
        if (gson == null) {
            gson = new Gson();
        }
        return (UpdatePrivilegeInfo) gson.fromJson(optString, UpdatePrivilegeInfo.class);
    }

    /**
     * Copies c, tm and sty into tip, delayTime and type; missing keys give the empty string or 0.
     */
    public static FollowHintModel parseFollowHint(JSONObject jSONObject) {
        if (jSONObject == null) {
            return null;
        }
        FollowHintModel followHintModel = new FollowHintModel();
        followHintModel.tip = jSONObject.optString("c");
        followHintModel.delayTime = jSONObject.optInt("tm");
        followHintModel.type = jSONObject.optInt("sty");
        return followHintModel;
    }

    /**
     * Has no null check, so callers must pass a non-null object; each field comes from the key of
     * the same name.
     */
    public static GuardStarEntity parseGuardStar(JSONObject jSONObject) {
        GuardStarEntity guardStarEntity = new GuardStarEntity();
        guardStarEntity.setUid(jSONObject.optInt("uid"));
        guardStarEntity.setLink(jSONObject.optString("link"));
        guardStarEntity.setPortrait(jSONObject.optString("portrait"));
        guardStarEntity.setGuard_pic(jSONObject.optString("guard_pic"));
        guardStarEntity.setCount(jSONObject.optInt("count"));
        return guardStarEntity;
    }
}
