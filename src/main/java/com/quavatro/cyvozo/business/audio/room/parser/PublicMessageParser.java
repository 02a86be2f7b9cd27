/*
 * Turns one room push message, a JSON object keyed by its "tp" field, into a PublicMessage for the
 * caller to display, or acts on it directly and returns nothing. parse is the entry point. It
 * drops messages whose "rcv" is the signed-in user's id and messages with no usable type. It then
 * picks a branch by "tp", sets a numeric type code and fills fields through the helper parsers
 * below. Several branches write room-wide settings into the RoomManager singleton, show a toast or
 * post on the default EventBus, then return null so nothing is rendered. Three helpers share one
 * lazily built Gson kept in a static field.
 */
package com.quavatro.cyvozo.business.audio.room.parser;

import android.text.TextUtils;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import app.util2.StringUtils;
import com.pelvonia.amino.mine.model.UserInfoModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cyvozo.gift.enterroom.EnterRoomResEntity;
import com.cyvozo.gift.fullscreen.event.GiftPlayLagModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.RoomPrinoLiaH5Banner;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaDataRefreshEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.pelvonia.amino.base.utils.collection.CollectionUtils;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.business.audio.room.entity.BillBoardEntity;
import com.quavatro.cyvozo.business.audio.room.entity.EnsureEndLiveEvent;
import com.quavatro.cyvozo.business.audio.room.entity.FirstGiftMessage;
import com.quavatro.cyvozo.business.audio.room.entity.FollowHintModel;
import com.quavatro.cyvozo.business.audio.room.entity.GuardStarEntity;
import com.quavatro.cyvozo.business.audio.room.entity.HeartColor;
import com.quavatro.cyvozo.business.audio.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.audio.room.entity.RoomChatShareModel;
import com.quavatro.cyvozo.business.audio.room.entity.RoomFreqModel;
import com.quavatro.cyvozo.business.audio.room.entity.RoomHintTipModel;
import com.quavatro.cyvozo.business.audio.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.room.entity.RoomPubTipsMsg;
import com.quavatro.cyvozo.business.audio.room.entity.RoomUserLevelUpdate;
import com.quavatro.cyvozo.business.audio.room.entity.ServerGiftModel;
import com.quavatro.cyvozo.business.user.privilege.UpdatePrivilegeInfo;
import com.quavatro.cyvozo.business.audio.room.entity.UserEnterRoomModel;
import com.quavatro.cyvozo.business.audio.room.entity.WorthyGiftPubMessageModel;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.util.UnicodeStringUtil;
import com.quavatro.cyvozo.business.game.bubble.entity.RewardPubMessageModel;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;
import com.quavatro.cyvozo.common.plugin.model.Resource;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublicMessageParser {

    private static final String TAG = PublicMessageParser.class.getSimpleName();

    /**
     * Built on first use by parseUpdatePrivilegeInfo, parsePrivilegeInfo or parseGiftFreePkg and
     * reused by all three after that; parseReward and parseWorthyGift create their own Gson on
     * every call instead.
     */
    private static Gson gson = null;

    /**
     * Returns null for a null object, a message addressed to the current user, a blank type, any
     * type not listed, and the control types handled in place ("lmt", "cfg", "end", "toast_v2",
     * "end_live"). Most branches key the message to liveId. "pub_reward" and "pub_high" use the
     * current room id instead.
     */
    public static PublicMessage parse(String liveId, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // optInt yields 0 when "rcv" is missing, so a message without a receiver is kept unless
        // the current uid is itself 0.
        int rcv = jsonObject.optInt("rcv");
        // 忽略接收者是自己的消息
        if (rcv == UserManager.ins().getUid()) {
            return null;
        }

        String tp = jsonObject.optString("tp");
        // Every later branch compares against tp, so a message without a usable type is rejected
        // before any branch runs.
        if (StringUtils.isEmptyOrBlankOrNullStr(tp)) {
            return null;
        }

        PublicMessage publicMessage;

        // Only "open_game_box" and "paylive" are matched case-insensitively; every other type
        // below uses exact equals, so "PUB" would fall through to the final else and be dropped.
        if ("open_game_box".equalsIgnoreCase(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 73;
            // box_type falls back to 101 when the key is absent.
            publicMessage.extObj = jsonObject.optInt("box_type", 101);
        } else if ("paylive".equalsIgnoreCase(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 63;
            publicMessage.live_pay_h5_url = jsonObject.optString("h5_url");
        } else if ("iu".equals(tp)) {
            // 金币变化
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 14;
            try {
                // optInt does not throw on a missing or non-numeric "num"; it stores 0 in those
                // cases.
                publicMessage.iu = jsonObject.optInt("num");
            } catch (Exception e) {
                publicMessage.iu = RoomManager.ins().goldCount;
            }
        } else if ("pp".equals(tp)) {
            // 礼物动画
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 10;
            publicMessage.content = jsonObject.optString("c");
            // A missing "t" leaves the time at 0.
            publicMessage.time = jsonObject.optInt("t", 0);
        } else if ("pub".equals(tp) || "pub_gc".equals(tp)) {
            // 普通发言及送礼公屏
            publicMessage = new PublicMessage(liveId);
            // "pub" and "pub_gc" share this branch; type 1 is plain chat and is raised to 8 below
            // when the message turns out to carry a gift.
            publicMessage.type = 1;
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("from"));
            // If the sender is the current room user, this copies the sender's level from the
            // message into the local user records.
            checkUserLevel(publicMessage.fromUser);
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
            // 是否是专聊
            publicMessage.toUserId = jsonObject.optInt("to");

            // show_chat defaults to 1 when the key is absent, unlike the other int fields here,
            // which default to 0.
            publicMessage.show_chat = jsonObject.optInt("show_chat", 1);
            // 是否是送礼公屏消息
            publicMessage.ec = jsonObject.optString("ec");
            // toUser stays null when "g_to" is absent, because parseUser returns null for a null
            // object.
            publicMessage.toUser = parseUser(jsonObject.optJSONObject("g_to"));

            publicMessage.rcv = jsonObject.optInt("rcv");
            publicMessage.fs = jsonObject.optBoolean("fs");
            publicMessage.privilege_info = parsePrivilegeInfo(jsonObject);
            publicMessage.sub_tp = jsonObject.optString("sub_tp");

            // The card effect is optional; mSpineHintModel is only assigned when a "card_effect"
            // object is present.
            JSONObject jsonCardEffect = jsonObject.optJSONObject("card_effect");
            if (jsonCardEffect != null) {
                SpineHintModel mSpineHintModel = new SpineHintModel();
                mSpineHintModel.isShow = jsonCardEffect.optInt("show_card");
                mSpineHintModel.hintContent = jsonCardEffect.optString("c");
                publicMessage.mSpineHintModel = mSpineHintModel;
            }

            // The "gpub" sub-type carries one gift in flat top-level keys (gift_id, res_id,
            // gift_name, seq). It returns here with type 8, so parseGiftNew never runs and
            // RoomManager.receivedGoldCount is not increased for it.
            if (publicMessage.sub_tp != null && !publicMessage.sub_tp.isEmpty() && publicMessage.sub_tp.equals("gpub")) {
                ServerGiftModel gift = new ServerGiftModel();
                gift.id = jsonObject.optInt("gift_id");
                gift.res_id = jsonObject.optInt("res_id");
                gift.name = jsonObject.optString("gift_name");
                gift.seq = jsonObject.optInt("seq");
                publicMessage.type = 8;
                publicMessage.gift = gift;
                return publicMessage;
            }
            // parseGiftNew returns null when there is no "gift" object, which
            // CollectionUtils.isEmpty treats as no gifts, so type stays 1. Otherwise it returns
            // one model per counted gift; for example, count 3 with seq 10 gives seqs 10, 11 and
            // 12.
            List<ServerGiftModel> gifts = parseGiftNew(jsonObject.optJSONObject("gift"));
            if (!CollectionUtils.isEmpty(gifts)) {
                publicMessage.type = 8;
                publicMessage.gifts = gifts;
                // 送给自己的礼物不显示通知
                if (publicMessage.rcv == UserManager.ins().getUid()) {
                    return null;
                }
                // For gift messages the content is read again without UnicodeStringUtil.convert,
                // replacing the converted text set above.
                publicMessage.content = jsonObject.optString("c");
            }
        } else if ("pub_reward".equals(tp)) {
            // "live_blk" entries are copied as strings into blk; a missing or empty array leaves
            // blk as an empty array rather than null.
            List<String> spineBlackList = new ArrayList<>();
            JSONArray aarayBlackList = jsonObject.optJSONArray("live_blk");
            if (aarayBlackList != null && aarayBlackList.length() > 0) {
                for (int i = 0; i < aarayBlackList.length(); i++) {
                    String id = aarayBlackList.optString(i);
                    spineBlackList.add(id);
                }
            }
            String roomId;
            // The room id comes from the current live when one is set, otherwise from the club
            // manager's current room; the liveId argument is not used in this branch.
            if (RoomManager.ins().currentLive != null)
                roomId = RoomManager.ins().currentLive.id;
            else
                roomId = ClubManagerInstance.getInstance().getCurrentRoomId();
            publicMessage = new PublicMessage(roomId);
            publicMessage.type = 69;
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("from"));
            checkUserLevel(publicMessage.fromUser);
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
            // The reward is read by Gson from the "gift" object's JSON text; it is null when
            // "gift" is absent.
            publicMessage.reward = parseReward(jsonObject.optJSONObject("gift"));
            publicMessage.blk = spineBlackList.toArray(new String[]{});
        } else if ("pub_high".equals(tp)) {
            // Same blacklist and room-id handling as "pub_reward", but with type 72, the "showid"
            // value and a WorthyGiftPubMessageModel read from "gift".
            List<String> spineBlackList = new ArrayList<>();
            JSONArray aarayBlackList = jsonObject.optJSONArray("live_blk");
            if (aarayBlackList != null && aarayBlackList.length() > 0) {
                for (int i = 0; i < aarayBlackList.length(); i++) {
                    String id = aarayBlackList.optString(i);
                    spineBlackList.add(id);
                }
            }
            String roomId;
            if (RoomManager.ins().currentLive != null) {
                roomId = RoomManager.ins().currentLive.id;
            } else {
                roomId = ClubManagerInstance.getInstance().getCurrentRoomId();
            }
            publicMessage = new PublicMessage(roomId);
            publicMessage.type = 72;
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("from"));
            checkUserLevel(publicMessage.fromUser);
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
            publicMessage.showId = jsonObject.optString("showid");
            publicMessage.worthyGift = parseWorthyGift(jsonObject.optJSONObject("gift"));
            publicMessage.blk = spineBlackList.toArray(new String[]{});

        } else if ("jre".equals(tp)) {
            // 进出场

            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 13;
            // Entry messages read their user from "u", not from "from", and their text from "ct",
            // not from "c".
            publicMessage.eid = jsonObject.optInt("eid");
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("ct"));
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("u"));
            publicMessage.commonResId = jsonObject.optInt("common_res_id");
            publicMessage.svgaCommonResId = jsonObject.optInt("svga_common_res_id");
            // isSvgaResource is only ever cleared here, when no SVGA resource id is sent;
            // otherwise it keeps the value PublicMessage gives it.
            if (publicMessage.svgaCommonResId == 0) {
                publicMessage.isSvgaResource = false;
            }
        } else if ("ff".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 15;
            // parseFollowHint is given the whole message, so the hint text, delay and style are
            // read from top-level "c", "tm" and "sty".
            publicMessage.followHintModel = parseFollowHint(jsonObject);
            publicMessage.fs = jsonObject.optBoolean("fs");
        } else if ("sys".equals(tp)) {// 系统消息
            publicMessage = new PublicMessage(liveId);
            // A "jr" object that yields a user and non-blank text turns the system message into
            // type 68, carrying that user and text. Anything else, including a "jr" without "u" or
            // with blank "c", falls back to plain system text of type 3.
            JSONObject jrJson = jsonObject.optJSONObject("jr");
            boolean hasJr = false;
            if (jrJson != null) {
                UserEnterRoomModel jr = parseUserEnterRoomModel(jrJson);
                if (jr != null) {
                    publicMessage.type = 68;
                    publicMessage.fromUser = jr.user;
                    publicMessage.content = UnicodeStringUtil.convert(jr.content);
                    hasJr = true;
                }
            }
            if (!hasJr) {
                publicMessage.type = 3;
                publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
                // gcl is an [R, G, B] array; heartColor stays null when it is absent.
                publicMessage.heartColor = parseHeartColor(jsonObject.optJSONArray("gcl"));
            }
        } else if ("manager".equals(tp)) {
            // 被设置或撤销管理员
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 58;
            publicMessage.content = jsonObject.optString("c");

        } else if ("usernu".equals(tp)) {
            // 更新在线人数
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 4;
            // "n" is the reported online count; it is not derived from the length of "userinfo".
            publicMessage.num = jsonObject.optInt("n");
            JSONArray jsonArray = jsonObject.optJSONArray("userinfo");
            // onlineUsers is null when "userinfo" is absent and an empty list when the array is
            // empty.
            publicMessage.onlineUsers = assembleOnlineUsers(jsonArray);

        } else if ("lmt".equals(tp)) {
            // 收到频控生效消息
            JSONArray lmts = jsonObject.optJSONArray("lmts");
            // The pairs are first collected into models and then applied. "cht" sets chatFreq and
            // "lk" sets likeFreq, and any other tp is ignored. If a tp repeats, the last entry
            // wins.
            if (lmts != null && lmts.length() > 0) {
                ArrayList<RoomFreqModel> mRoomFreqModels = new ArrayList<RoomFreqModel>();

                JSONObject lmts_jsonobj = null;
                for (int j = 0; j < lmts.length(); j++) {
                    try {
                        lmts_jsonobj = lmts.getJSONObject(j);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    if (lmts_jsonobj == null) {
                        continue;
                    }
                    RoomFreqModel rf = new RoomFreqModel();
                    rf.tp = lmts_jsonobj.optString("tp");
                    rf.lmt = lmts_jsonobj.optInt("lmt");
                    mRoomFreqModels.add(rf);
                }

                for (RoomFreqModel r : mRoomFreqModels) {
                    if ("cht".equals(r.tp)) {
                        // 频控等级 - 普通聊天
                        RoomManager.ins().chatFreq = r.lmt;
                    } else if ("lk".equals(r.tp)) {
                        // 频控等级 - 点赞
                        RoomManager.ins().likeFreq = r.lmt;
                    }
                }
            }
            // Frequency limits only change RoomManager state, so no screen message is produced.
            return null;

        } else if ("cfg".equals(tp)) {
            // Each config item is matched by the suffix of its "tp", so values such as "room_chat"
            // and "chat" hit the same case. The checks run in the order chat, like, gift, barrage,
            // and the first suffix that matches wins.
            JSONArray configArray = jsonObject.optJSONArray("cfg");
            if (configArray == null) {
                return null;
            }
            for (int i = 0; i < configArray.length(); i++) {
                JSONObject configItem = null;
                try {
                    configItem = configArray.getJSONObject(i);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                if (configItem == null) {
                    continue;
                }
                String configTp = configItem.optString("tp");

                if (configTp.endsWith("chat")) {
                    // 是否可以聊天
                    RoomManager.ins().isPauseChat = configItem.optBoolean("forbid");
                    // 聊天频控
                    RoomManager.ins().chatFreq = configItem.optInt("freq");
                } else if (configTp.endsWith("like")) {
                    // 是否可以点赞
                    RoomManager.ins().isForbidLike = configItem.optBoolean("forbid");
                } else if (configTp.endsWith("gift")) {
                    // 是否可以送礼物
                    RoomManager.ins().isForbidGift = configItem.optBoolean("forbid");
                    // 送礼频控
                    RoomManager.ins().giftFreq = configItem.optInt("freq");
                    // Clearing first makes the ban list reflect only this config; when "effect" is
                    // absent the list is left empty.
                    RoomManager.ins().banGiftEffectList.clear();
                    // 被房主屏蔽的动画特效
                    JSONArray effectArray = configItem.optJSONArray("effect");
                    if (effectArray != null) {
                        for (int j = 0; j < effectArray.length(); j++) {
                            int effect;
                            try {
                                // getInt throws for entries that cannot be read as an int; those
                                // entries are skipped and the rest are still added.
                                effect = effectArray.getInt(j);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            RoomManager.ins().banGiftEffectList.add(effect);
                        }
                    }
                } else if (configTp.endsWith("barrage")) {
                    RoomManager.ins().isForbidBarrage = configItem.optBoolean("forbid");
                    configItem.optInt("price");
                    configItem.optInt("left_free_num");
                    configItem.optString("tip_content");
                }
            }
            // Config messages only update RoomManager flags and lists, so the caller gets null.
            return null;

        } else if ("end".equals(tp)) {
            // 直播即将被停止
            return null;
        } else if ("ec".equals(tp)) {
            // 清空公屏指令类型
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 12;
            // uid names whose messages the clear command targets; 0 when absent.
            publicMessage.uid = jsonObject.optInt("uid");

        } else if ("fg".equals(tp)) {
            // 首次送礼
            publicMessage = new FirstGiftMessage(liveId);
            publicMessage.type = 16;
            publicMessage.content = jsonObject.optString("c");
            ((FirstGiftMessage) publicMessage).pic = jsonObject.optString("pic");
            ((FirstGiftMessage) publicMessage).fs = jsonObject.optBoolean("fs");

        } else if ("ls".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 18;
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("u"));
            publicMessage.slt = jsonObject.optInt("slt");
            publicMessage.adr = jsonObject.optString("adr");
            JSONArray blkArr = jsonObject.optJSONArray("blk");
            // A missing "blk" gives size 0, so the loop never touches the null array and blk
            // becomes an empty array.
            int size = blkArr != null ? blkArr.length() : 0;
            publicMessage.blk = new String[size];
            for (int j = 0; j < size; j++) {
                publicMessage.blk[j] = blkArr.optString(j);
            }

        } else if ("ba".equals(tp)) {
            // 广播
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 17;
            publicMessage.title = jsonObject.optString("t");
            publicMessage.content = jsonObject.optString("c");

        } else if ("ann2".equals(tp)) {
            // 宣传角标
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 34;
            // parseRoomLiveNotice reads the whole message, so the notice fields are top-level
            // keys.
            publicMessage.roomLiveNotice = parseRoomLiveNotice(jsonObject);
        } else if ("blindDate.matchMsg".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 74;
            // Blind-date matches use "fromUser" and "toUser" keys rather than "from" and "g_to".
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("fromUser"));
            publicMessage.toUser = parseUser(jsonObject.optJSONObject("toUser"));
            publicMessage.content = jsonObject.optString("c");
        } else if ("tj".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.fromUser = parseUser(jsonObject.optJSONObject("from"));
            publicMessage.type = 19;
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
            publicMessage.fs = jsonObject.optBoolean("fs");
        } else if ("color".equals(tp)) {
            // 聊天公屏背景
            publicMessage = new PublicMessage(liveId);
            JSONObject fromObject = jsonObject.optJSONObject("from");
            publicMessage.type = 25;
            publicMessage.fromUser = parseUser(fromObject);
            // parseRoomPubTips reads bg_color, icon and display_nick straight from the top-level
            // message object.
            publicMessage.roomPubTipsMsg = parseRoomPubTips(jsonObject);
            publicMessage.content = UnicodeStringUtil.convert(jsonObject.optString("c"));
        } else if ("toast_v2".equals(tp)) {
            // The toast is shown right away and nothing is queued for the screen; blank text shows
            // nothing.
            String content = jsonObject.optString("c");
            if (!app.util2.StringUtils.isBlank(content)) {
                HqToastUtils.showToast(content);
            }
            return null;
        } else if ("star_gift".equals(tp)) {
            // 消耗进度的礼物
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 28;
            // Star gift text comes from "msg", not "c".
            publicMessage.content = jsonObject.optString("msg");

            publicMessage.giftId = jsonObject.optInt("gift_id");
            publicMessage.giftCount = jsonObject.optInt("gift_count");
        } else if ("ulu".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            // "ulu" and "uulp" map the same fields and differ only in type, 24 versus 64;
            // roomUserLevelUpdate.tp receives the message's own tp string.
            publicMessage.type = 24;
            publicMessage.roomUserLevelUpdate = new RoomUserLevelUpdate();
            publicMessage.roomUserLevelUpdate.tp = jsonObject.optString("tp");
            publicMessage.roomUserLevelUpdate.level = jsonObject.optInt("level");
            publicMessage.roomUserLevelUpdate.content = jsonObject.optString("content");
            publicMessage.roomUserLevelUpdate.dt = jsonObject.optInt("dt");
            publicMessage.roomUserLevelUpdate.level_url = jsonObject.optString("level_url");
        } else if ("uulp".equals(tp)) {
            //用户礼物等级达到上限公屏
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 64;
            publicMessage.roomUserLevelUpdate = new RoomUserLevelUpdate();
            publicMessage.roomUserLevelUpdate.tp = jsonObject.optString("tp");
            publicMessage.roomUserLevelUpdate.level = jsonObject.optInt("level");
            publicMessage.roomUserLevelUpdate.content = jsonObject.optString("content");
            publicMessage.roomUserLevelUpdate.dt = jsonObject.optInt("dt");
            publicMessage.roomUserLevelUpdate.level_url = jsonObject.optString("level_url");
        } else if ("gulu".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 53;
            publicMessage.roomPrinoLiaUpdate = new RoomPrinoLiaUpdate();
            // The update's own tp mirrors the message type, 53 here and 54 for "gfu", so consumers
            // of RoomPrinoLiaUpdate can tell the two apart.
            publicMessage.roomPrinoLiaUpdate.tp = 53;
            publicMessage.roomPrinoLiaUpdate.uid = jsonObject.optInt("uid");
            publicMessage.roomPrinoLiaUpdate.gifts = parseGiftLevel(jsonObject);
        } else if ("gpgw".equals(tp)) {  //普通礼物刷新礼物墙广播
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 55;
            // The refresh event carries no data; its arrival alone signals a reload.
            publicMessage.roomPrinoLiaDataRefresh = new RoomPrinoLiaDataRefreshEvent();
        } else if ("gwh5".equals(tp)) {  //礼物墙H5链接
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 56;
            publicMessage.roomPrinoLiaH5Banner = new RoomPrinoLiaH5Banner();
            publicMessage.roomPrinoLiaH5Banner.h5_url = jsonObject.optString("h5_url");
        } else if ("gfu".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 54;
            publicMessage.roomPrinoLiaUpdate = new RoomPrinoLiaUpdate();
            publicMessage.roomPrinoLiaUpdate.tp = 54;
            // The free-package list is parsed by Gson from the "gifts" value.
            publicMessage.roomPrinoLiaUpdate.gifts = parseGiftFreePkg(jsonObject);
        } else if ("rhint".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 61;
            publicMessage.roomHintTipModel = parseRoomHintTip(jsonObject);
        } else if ("edur".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 46;
            publicMessage.mGiftPlayLagModel = parseGiftPlayLagModel(jsonObject);
        } else if ("cv".equals(tp)) {
            // 分享成功消息
            publicMessage = new PublicMessage(liveId);
            final JSONObject fromObject = jsonObject.optJSONObject("from");
            publicMessage.type = 33;
            publicMessage.fromUser = parseUser(fromObject);
            publicMessage.content = jsonObject.optString("c");
            RoomChatShareModel model = new RoomChatShareModel();
            // replace defaults to false when the key is absent.
            model.replace = jsonObject.optBoolean("replace", false);
            JSONObject sview_obj = jsonObject.optJSONObject("sview");
            if (sview_obj != null) {
                model.btnContent = sview_obj.optString("body");
                JSONObject click_obj = sview_obj.optJSONObject("click");
                if (click_obj != null) {
                    // clickShare is whatever setClickShare derives from sview.click.t; when
                    // "sview" or "click" is missing it is never called.
                    model.setClickShare(click_obj.optString("t"));
                }
            }
            // Without a share click, replacement is forced off and the text switches to the "bc"
            // alternative, so the "to" user below is never read.
            if (!model.clickShare) {
                model.replace = false;
                publicMessage.content = jsonObject.optString("bc");
            }
            if (model.replace) {
                JSONObject to_object = jsonObject.optJSONObject("to");
                // replaceUser is only parsed for replacing messages; it is null when "to" is
                // absent.
                model.replaceUser = parseUser(to_object);
            }
            publicMessage.roomChatShareModel = model;

            publicMessage.msgFrom = jsonObject.optString("msg_from");
            // msgFrom and the share count are read whatever the click outcome.
            publicMessage.mMsgFromShareCount = jsonObject.optInt("count");
        } else if ("clu".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 40;
            // "clu", "lsr", "lst" and "lcd" all carry "channelid" and "c"; only "lcd" adds
            // "used_for".
            publicMessage.channelId = jsonObject.optInt("channelid");
            publicMessage.content = jsonObject.optString("c");
        } else if ("lsr".equals(tp)) {
            // 语音连麦请求
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 44;
            publicMessage.channelId = jsonObject.optInt("channelid");
            publicMessage.content = jsonObject.optString("c");
        } else if ("lst".equals(tp)) {
            // 连麦时长
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 45;
            publicMessage.channelId = jsonObject.optInt("channelid");
            publicMessage.content = jsonObject.optString("c");
        } else if ("lcd".equals(tp)) {
            // 连麦 倒计时
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 41;
            publicMessage.channelId = jsonObject.optInt("channelid");
            publicMessage.used_for = jsonObject.optInt("used_for");
            publicMessage.content = jsonObject.optString("c");
        } else if ("c.guard".equals(tp)) {
            // 房间守护
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 50;
            // parseGuardStar dereferences its argument directly, so this branch expects a
            // "guard_star" object in the message.
            publicMessage.guardStarEntity = parseGuardStar(jsonObject.optJSONObject("guard_star"));
        } else if ("c.privi".equals(tp)) {
            // 特权变更
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 51;
            // The privilege update is nested as a JSON string under "msg", which
            // parseUpdatePrivilegeInfo hands to Gson.
            publicMessage.updatePrivilegeInfo = parseUpdatePrivilegeInfo(jsonObject);
        } else if ("bblc".equals(tp)) {
            // 榜单更新
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 59;
            // Both totals default to 0 when absent.
            publicMessage.billBoardEntity =
                    new BillBoardEntity(jsonObject.optInt("bill_total"), jsonObject.optInt("sender_total"));
        } else if ("end_live".equals(tp)) {
            //直播结束语
            String endContent = jsonObject.optString("c");
            // The closing text goes out as an EnsureEndLiveEvent on the default EventBus, and
            // nothing is returned for the screen.
            EventBus.getDefault().post(new EnsureEndLiveEvent(endContent));
            return null;
        } else if ("share_to_homepage".equals(tp)) {
            //分享到个人主页,公屏消息
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 67;
            publicMessage.content = jsonObject.optString("c");
        } else if ("bq".equals(tp)) {
            //bq消息
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 66;
            // The whole message is parsed into an EmojiEntity. Text, sender and image are filled
            // only when the entity and its desc exist; the sender also needs "from".
            publicMessage.emojiEntity = Jsons.parseJson(jsonObject.toString(), EmojiEntity.class);
            if (publicMessage.emojiEntity != null) {
                // The entity is stamped with liveId so later handlers of the entity know its room.
                publicMessage.emojiEntity.liveId = liveId;
                if (publicMessage.emojiEntity.desc != null) {
                    publicMessage.content = UnicodeStringUtil.convert(publicMessage.emojiEntity.desc.content);
                    if (publicMessage.emojiEntity.from != null) {
                        publicMessage.fromUser = publicMessage.emojiEntity.from.mapUserModel();
                    }
                    publicMessage.emoji = publicMessage.emojiEntity.desc.img;
                }
            }

        } else if ("pub_collect".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 70;
            // The target uid for collect messages comes from "userid", not "uid".
            publicMessage.uid = jsonObject.optInt("userid");
            publicMessage.content = jsonObject.optString("c");
        } else if ("background".equals(tp)) {
            publicMessage = new PublicMessage(liveId);
            publicMessage.type = 71;
            // "bg" is read with optString, so an object value arrives as its JSON text before
            // Jsons parses it.
            publicMessage.roomBgInfo = Jsons.parseJson(jsonObject.optString("bg"), RoomBgInfo.class);
        } else {
            // Types with no branch are dropped.
            return null;
        }

        return publicMessage;
    }

    /**
     * 检查用户的等级是否一致，若不一致，更新等级为msg中的等级
     */
    public static void checkUserLevel(UserModel user) {
        if (user == null)
            return;
        if (RoomManager.ins().currentUser != null && user.id == RoomManager.ins().currentUser.id) {
            if (RoomManager.ins().currentUser.level == user.level)
                return;

            RoomManager.ins().currentUser.level = user.level;
            UserInfoModel userInfo = UserManager.ins().getUserInfo();
            if (userInfo != null)
                userInfo.level = user.level;
        }
    }

    /**
     * 解析礼物数据
     *
     * @param giftJson
     * @return
     */
    public static ServerGiftModel parseGift(JSONObject giftJson) {
        if (giftJson == null) {
            return null;
        }
        ServerGiftModel gift = new ServerGiftModel();
        gift.id = giftJson.optInt("id");
        gift.res_id = giftJson.optInt("res_id");
        gift.name = giftJson.optString("name");
        gift.point = giftJson.optInt("point");
        gift.gold = giftJson.optInt("gold");
        gift.repeat = giftJson.optInt("repeat");
        gift.seq = giftJson.optInt("seq");
        gift.heartColor = parseHeartColor(giftJson.optJSONArray("cl"));

        // sub_res is written without a null check, so ServerGiftModel must supply that object.
        gift.sub_res.bundle = giftJson.optInt("bundle");
        gift.sub_res.channel = giftJson.optInt("channel");
        gift.sub_res.bundle_effect_id = giftJson.optInt("bundle_effect_id");
        gift.gesture_switch = giftJson.optInt("gesture_switch");
        gift.gesture_resource = giftJson.optInt("gesture_resource");
        gift.no_clr_sc = giftJson.optInt("no_clr_sc");
        gift.type = giftJson.optInt("type");
        return gift;
    }

    /**
     * 解析礼物json，按count拆分为多个礼物
     *
     * @param giftJson
     * @return
     */
    public static List<ServerGiftModel> parseGiftNew(JSONObject giftJson) {
        if (giftJson == null) {
            return null;
        }
        int count = giftJson.optInt("count");
        if (count <= 0) {
            count = 1;
        }

        int seq = giftJson.optInt("seq");

        List<ServerGiftModel> gifts = new ArrayList<ServerGiftModel>();
        ServerGiftModel gift;
        for (int i = 0; i < count; ++i) {
            gift = new ServerGiftModel();
            gift.id = giftJson.optInt("id");
            gift.res_id = giftJson.optInt("res_id");
            gift.name = giftJson.optString("name");
            gift.point = giftJson.optInt("point");
            gift.gold = giftJson.optInt("gold");
            gift.repeat = giftJson.optInt("repeat");
            // Copies get consecutive sequence numbers starting from the sent seq, so seq 7 with
            // count 2 yields 7 and 8.
            gift.seq = seq + i; // 批量弹幕的顺序是连续的
            // The color is parsed again for each copy, so no two gifts share a HeartColor object.
            gift.heartColor = parseHeartColor(giftJson.optJSONArray("cl"));

            gift.sub_res.bundle = giftJson.optInt("bundle");
            gift.sub_res.channel = giftJson.optInt("channel");
            gift.sub_res.bundle_effect_id = giftJson.optInt("bundle_effect_id");
            gift.gesture_switch = giftJson.optInt("gesture_switch");
            gift.gesture_resource = giftJson.optInt("gesture_resource");
            gift.no_clr_sc = giftJson.optInt("no_clr_sc");
            gift.type = giftJson.optInt("type");
            // The total is updated before the type check, so the single type-1 copy is still
            // counted.
            RoomManager.ins().receivedGoldCount += gift.point;
            gifts.add(gift);
            // type 为 1 的礼物只添加一次
            if (gift.type == 1) {
                break;
            }
        }
        return gifts;
    }

    /**
     * 解析用户json 里数据
     *
     * @param userJson
     * @return
     */
    public static UserModel parseUser(JSONObject userJson) {
        if (userJson == null) {
            return null;
        }
        UserModel user = new UserModel();
        user.id = userJson.optInt("id");
        user.rank_veri = userJson.optInt("rvf");
        user.nick = userJson.optString("nic");
        user.gender = userJson.optInt("gd");
        user.location = userJson.optString("lc");
        // 认证信息
        user.veri_info = userJson.optString("rvfr");
        user.description = userJson.optString("dsc");
        user.portrait = userJson.optString("ptr");
        user.level = userJson.optInt("lvl");
        user.hang_pic = userJson.optString("hang_pic");
        user.ptr = userJson.optString("ptr");
        user.good_id = userJson.optString("good_id");
        user.verified_url = userJson.optString("vf_url");
        user.verify_list = assembleVerifyList(user.verified_url);
        user.head_frame_url = userJson.optString("hfu");
        user.select_verify_list = assembleVerifyList(userJson.optJSONArray("select_verify_list"));
        return user;
    }

    /**
     * 解析奖励公屏数据
     *
     * @param reward
     */

    private static RewardPubMessageModel parseReward(JSONObject reward) {
        if (reward == null) {
            return null;
        }
        Gson gson = new Gson();

        return gson.fromJson(reward.toString(), RewardPubMessageModel.class);

    }

    /**
     * Same round-trip as parseReward, into WorthyGiftPubMessageModel; null in, null out.
     */
    private static WorthyGiftPubMessageModel parseWorthyGift(JSONObject worthyGift) {
        if (worthyGift == null) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(worthyGift.toString(), WorthyGiftPubMessageModel.class);
    }

    /**
     * 解析飘屏文字颜色
     * {@link #parseGift(JSONObject)}
     *
     * @param heartColorJson
     * @return
     */
    public static HeartColor parseHeartColor(JSONArray heartColorJson) {
        if (heartColorJson == null) {
            return null;
        }
        HeartColor heartColor = new HeartColor();
        try {
            heartColor.R = Integer.parseInt(heartColorJson.get(0).toString());
            heartColor.G = Integer.parseInt(heartColorJson.get(1).toString());
            heartColor.B = Integer.parseInt(heartColorJson.get(2).toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return heartColor;
    }

    public static UpdatePrivilegeInfo parseUpdatePrivilegeInfo(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        // optString returns an empty string when "msg" is absent, and that string is handed to
        // Gson as-is.
        String msg = jsonObject.optString("msg");
        if (gson == null) {
            gson = new Gson();
        }
        UpdatePrivilegeInfo updatePrivilegeInfo = gson.fromJson(msg, UpdatePrivilegeInfo.class);
        return updatePrivilegeInfo;
    }

    /**
     * Reads the nested "privilege_info" object through the shared Gson; returns null when either
     * the message or that object is missing.
     */
    public static PrivilegeModel parsePrivilegeInfo(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        JSONObject privilege_info = jsonObject.optJSONObject("privilege_info");
        if (privilege_info == null) return null;
        if (gson == null) {
            gson = new Gson();
        }
        PrivilegeModel privilegeModel = gson.fromJson(privilege_info.toString(), PrivilegeModel.class);
        return privilegeModel;
    }

    /**
     * 解析飘屏资源
     *
     * @param heartResourceArray
     * @return
     */
    public static ArrayList<Resource> parseHeartResource(JSONArray heartResourceArray) {

        ArrayList<Resource> heartResources = new ArrayList<Resource>();
        if (heartResourceArray == null) {
            return null;
        }

        for (int j = 0; j < heartResourceArray.length(); j++) {
            try {
                JSONObject heartResource = heartResourceArray
                        .getJSONObject(j);

                if (heartResource != null) {
                    Resource res = new Resource();
                    res.id = heartResource.optInt("id");
                    res.icon = heartResource.optString("icon");
                    heartResources.add(res);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return heartResources;
    }

    /**
     * 解析关注提示的数据
     *
     * @param followHintModel
     * @return
     */
    public static FollowHintModel parseFollowHint(JSONObject followHintModel) {
        if (followHintModel == null) {
            return null;
        }

        FollowHintModel m = new FollowHintModel();
        m.tip = followHintModel.optString("c");
        m.delayTime = followHintModel.optInt("tm");
        m.type = followHintModel.optInt("sty");
        return m;
    }

    /**
     * 专门用来处理聊天背景的公屏
     *
     * @param roomPubTips
     * @return
     */
    private static RoomPubTipsMsg parseRoomPubTips(JSONObject roomPubTips) {
        if (roomPubTips == null) {
            return null;
        }

        RoomPubTipsMsg m = new RoomPubTipsMsg();
        m.setBgColor(roomPubTips.optString("bg_color"));
        m.setIcon(roomPubTips.optString("icon"));
        m.setDisplayNick(roomPubTips.optBoolean("display_nick"));
        return m;
    }

    /**
     * 解析宣传角标消息
     *
     * @param roomMessage
     * @return
     */
    private static RoomLiveNotice parseRoomLiveNotice(JSONObject roomMessage) {
        if (roomMessage == null) {
            return null;
        }

        RoomLiveNotice m = new RoomLiveNotice();
        // 活动
        m.actionType = roomMessage.optInt("act");
        // 活动停留时长
        m.stayTime = roomMessage.optInt("dt");
        // 活动url
        m.href = roomMessage.optString("href");
        // 背景色
        m.bgColor = roomMessage.optString("bk_cl");
        m.type = roomMessage.optInt("type");
        m.level = roomMessage.optInt("level");
        // 特殊颜色字段
        JSONArray jsonArray = roomMessage.optJSONArray("c_arr");
        // 背景图
        m.bgUrl = roomMessage.optString("bg_url");
        // 初始化黑名单
        JSONArray blackArr = roomMessage.optJSONArray("puid_blk");
        ArrayList<Integer> blackList = new ArrayList<Integer>();
        if (blackArr != null) {
            int count = blackArr.length();
            for (int i = 0; i < count; i++) {
                int puid = blackArr.optInt(i);
                // optInt turns missing or non-numeric entries into 0, so this filter also drops
                // those.
                if (puid != 0) {
                    blackList.add(puid);
                }
            }
        }
        m.blackList = blackList;
        // 初始化白名单
        JSONArray whiteArr = roomMessage.optJSONArray("wl");
        ArrayList<String> whiteList = new ArrayList<String>();
        if (whiteArr != null) {
            int count = whiteArr.length();
            for (int i = 0; i < count; i++) {
                String cid = whiteArr.optString(i);
                if (cid != null) {
                    whiteList.add(cid);
                }
            }
        }
        m.whiteList = whiteList;
        // 文本内容及颜色
        ArrayList<RoomLiveNotice.ConColor> contentAndColor = new ArrayList<>();
        if (jsonArray != null) {
            int dataLen = jsonArray.length();
            RoomLiveNotice.ConColor conColor;
            JSONObject jsonObject;
            for (int i = 0; i < dataLen; i++) {
                jsonObject = jsonArray.optJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }

                conColor = new RoomLiveNotice.ConColor();
                conColor.c = UnicodeStringUtil.convert(jsonObject.optString("c"));
                conColor.cl = jsonObject.optString("cl");
                conColor.c2 = UnicodeStringUtil.convert(jsonObject.optString("c2"));
                contentAndColor.add(conColor);
            }
        }
        m.contentAndColor = contentAndColor;
        // 直播贴
        JSONObject liveModelStr = roomMessage.optJSONObject("live");
        if (liveModelStr != null) {
            // The nested live object is re-serialised to text because Jsons.parseJson takes a
            // string.
            m.live = Jsons.parseJson(liveModelStr.toString(), LiveModel.class);
        }

        return m;
    }

    /**
     * 解析礼物等级更新消息
     *
     * @param pubJson
     * @return
     */
    private static ArrayList<GiftModel> parseGiftLevel(JSONObject pubJson) {
        JSONArray giftLevels = pubJson.optJSONArray("gifts");
        ArrayList<GiftModel> list = new ArrayList<GiftModel>();

        if (giftLevels == null) {
            return list;
        }
        int count = giftLevels.length();
        JSONObject giftLevel;
        GiftModel gModel;
        JSONObject giftCount;
        for (int i = 0; i < count; i++) {
            giftLevel = giftLevels.optJSONObject(i);
            if (giftLevel == null) {
                continue;
            }

            gModel = new GiftModel();
            gModel.id = giftLevel.optInt("id");
            gModel.dyna = giftLevel.optInt("dyna");
            giftCount = giftLevel.optJSONObject("level_info");
            if (giftCount != null) {
                // gift_level is written into level_info, which this code expects GiftModel to
                // provide; a missing "level_info" leaves it untouched.
                gModel.level_info.giftLevel = giftCount.optInt("gift_level");
            }

            list.add(gModel);
        }

        return list;
    }

    /**
     * ParseGiftFreePkg 解析免费礼物包
     *
     * @param pubJson
     * @return
     */
    private static ArrayList<GiftModel> parseGiftFreePkg(JSONObject pubJson) {
        String giftPkg = pubJson.optString("gifts");
        IKLog.d("gifts=%s", giftPkg);
        if (gson == null) {
            gson = new Gson();
        }
        ArrayList<GiftModel> gifts = gson.fromJson(giftPkg,
                new TypeToken<List<GiftModel>>() {
                }.getType());
        return gifts;
    }

    /**
     * 解析守护星信息
     *
     * @param jsonObject
     * @return
     */
    private static GuardStarEntity parseGuardStar(JSONObject jsonObject) {
        GuardStarEntity entity = new GuardStarEntity();
        entity.setUid(jsonObject.optInt("uid"));
        entity.setLink(jsonObject.optString("link"));
        entity.setPortrait(jsonObject.optString("portrait"));
        entity.setGuard_pic(jsonObject.optString("guard_pic"));
        entity.setCount(jsonObject.optInt("count"));
        return entity;
    }

    /**
     * 解析进场动效资源列表
     *
     * @param jsonArray
     * @return
     */
    private static ArrayList<EnterRoomResEntity> parseEnterRoomResList(JSONArray jsonArray) {
        if (jsonArray == null) return null;
        int length = jsonArray.length();
        ArrayList<EnterRoomResEntity> list = new ArrayList<EnterRoomResEntity>();
        JSONObject jsonObject;
        for (int i = 0; i < length; i++) {
            jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) continue;
            EnterRoomResEntity entity = new EnterRoomResEntity(
                    jsonObject.optInt("res_id"),
                    jsonObject.optInt("src_type"),
                    jsonObject.optInt("left_cover_icon_id"),
                    jsonObject.optInt("right_cover_icon_id")
            );
            list.add(entity);
        }
        return list;
    }

    /**
     * Maps "priority", "spine" and "face" onto a lag model; missing keys become 0 and a null
     * object gives null.
     */
    private static GiftPlayLagModel parseGiftPlayLagModel(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        GiftPlayLagModel model = new GiftPlayLagModel();
        model.priority = jsonObject.optInt("priority");
        model.spine = jsonObject.optInt("spine");
        model.face = jsonObject.optInt("face");
        return model;
    }

    /**
     * Copies the hint's position, text, colors and show time; a missing show_time becomes 0 and a
     * null object gives null.
     */
    private static RoomHintTipModel parseRoomHintTip(JSONObject jsonObject) {
        if (jsonObject == null)
            return null;
        RoomHintTipModel model = new RoomHintTipModel();
        model.pos = jsonObject.optString("pos");
        model.c = jsonObject.optString("c");
        model.backgroud_color = jsonObject.optString("backgroud_color");
        model.word_color = jsonObject.optString("word_color");
        model.show_time = jsonObject.optInt("show_time");
        return model;
    }

    /**
     * 把当前的头像的认证信息取出来赋值给verify_list
     *
     * @param url
     */
    public static ArrayList<UserModel.VerifyInfo> assembleVerifyList(String url) {
        if (TextUtils.isEmpty(url))
            return null;
        ArrayList<UserModel.VerifyInfo> list = new ArrayList<>();
        UserModel.VerifyInfo data = new UserModel.VerifyInfo();
        data.url = url;
        data.is_selected = true;
        list.add(data);
        return list;
    }

    /**
     * Returns null unless the object has a "u" user and non-blank "c" text, which lets the "sys"
     * branch in parse fall back to plain system text.
     */
    private static UserEnterRoomModel parseUserEnterRoomModel(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        JSONObject userJson = jsonObject.optJSONObject("u");
        String content = jsonObject.optString("c");
        if (userJson == null || app.util2.StringUtils.isBlank(content)) return null;
        UserEnterRoomModel enter = new UserEnterRoomModel();
        enter.content = content;
        enter.user = parseUser(userJson);
        if (enter.user == null) return null;
        return enter;
    }

    /**
     * Builds lightweight users from "uid", an empty string and "portrait" for the online list.
     * Entries that are not objects are skipped; a null array returns null.
     */
    private static List<UserModel> assembleOnlineUsers(JSONArray data) {
        if (data == null) return null;
        List<UserModel> onlineUsers = new ArrayList<>();
        int size = data.length();
        JSONObject object;
        for (int i = 0; i < size; i++) {
            object = data.optJSONObject(i);
            if (object != null) {
                UserModel user = new UserModel(object.optInt("uid"), "", object.optString("portrait"));
                onlineUsers.add(user);
            }
        }
        return onlineUsers;
    }

    /**
     * Each object entry becomes one verify entry with its url and selected flag; non-object
     * entries are skipped, and a null array returns null.
     */
    public static ArrayList<UserModel.VerifyInfo> assembleVerifyList(JSONArray data) {
        if (data == null) return null;
        ArrayList<UserModel.VerifyInfo> list = new ArrayList<>();
        int size = data.length();
        JSONObject object;
        for (int i = 0; i < size; i++) {
            object = data.optJSONObject(i);
            if (object != null) {
                UserModel.VerifyInfo info = new UserModel.VerifyInfo();
                info.url = object.optString("url");
                info.is_selected = object.optBoolean("is_selected");
                list.add(info);
            }
        }
        return list;
    }
}
