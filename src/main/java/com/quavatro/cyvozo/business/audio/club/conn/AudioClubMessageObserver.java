/*
 * Routes incoming room-connection messages for the voice club room to one registered link-mic
 * listener, and also to toasts, singletons and two EventBus instances. onMessage reads the error
 * code and text from the "b" object and answers command responses directly. Pushed batches under
 * "s.pb" and "s.m" go to handleAudioMessage, which walks the "ms" array and dispatches each item
 * by its "tp" type. Link-seat items are parsed field by field by the private helpers, while most
 * other items are mapped whole into model classes by Jsons. Most callbacks fire only while a
 * listener is registered; some toasts, store updates and bus posts happen without one.
 */
package com.quavatro.cyvozo.business.audio.club.conn;

import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import app.util2.StringUtils;
import com.quavatro.cyvozo.business.audio.club.AudioClubRoomContract;
import com.quavatro.cyvozo.business.audio.club.ClubLogger;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyMessage;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.event.MutedByAnchorEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainListModel;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomMessageObserver;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.audio.room.parser.PublicMessageParser;
import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;

import app.room.pk.PkRoomState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 语音房间消息分发
 */
public class AudioClubMessageObserver extends RoomMessageObserver {
    private static final String TAG = "AudioClubMessageObserve";
    /**
     * Only one listener is held at a time, and a new registration replaces the old one. While it
     * is null, most handlers skip their callback, though several still toast, update singletons or
     * post to an EventBus.
     */
    private AudioClubRoomContract.IClubLinkMicEventListener mEventListener;

    /**
     * Passing null leaves the current listener in place, so unregisterEventListener is the only
     * way to clear it.
     */
    public void registerEventListener(AudioClubRoomContract.IClubLinkMicEventListener listener) {
        // 只接受非空的监听器
        if (listener != null) {
            mEventListener = listener;
        }
    }

    public void unregisterEventListener() {
        mEventListener = null;
    }

    @Override
    public void onMessage(String msgCmd, JSONObject json) {
        // A message without a command name or body is dropped before anything is logged.
        if (StringUtils.isEmpty(msgCmd) || json == null) {
            return;
        }
        ClubLogger.i(TAG, "Receive::" + json.toString());
        // When "b" is absent, err stays -1 and msg stays empty, and every response branch builds
        // its SioMessage from those values. When "b" exists but lacks "c", msg takes the null
        // fallback instead.
        JSONObject jsonB = json.optJSONObject("b");
        int err = -1;
        String msg = "";
        if (jsonB != null) {
            err = jsonB.optInt("err", -1);
            msg = jsonB.optString("c", null);
        }
        // Command responses are checked first. A failed accept shows the server text as a toast
        // even when no listener is registered.
        if ("c.hlc".equalsIgnoreCase(msgCmd)) { // 同意上麦申请    返回
            ClubLogger.i(TAG, "acceptApply c.hlc response " + err + msg);
            SioMessage sioMessage = new SioMessage(err, msg);
            if (!sioMessage.isSuccess()) {
                HqToastUtils.showToast(msg);
            }
        } else if ("c.hhu".equalsIgnoreCase(msgCmd)) { // 连麦邀请    返回
            ClubLogger.i(TAG, "HUG c.hhu response " + err + msg);
            SioMessage sioMessage = new SioMessage(err, msg);
            if (!sioMessage.isSuccess()) {
                HqToastUtils.showToast(msg);
            }
        } else if ("c.hhbm".equalsIgnoreCase(msgCmd)) { // 同意/拒绝邀请连麦 返回
            ClubLogger.i(TAG, "HUG c.hhbm response " + err + msg);
        } else if ("c.hem".equalsIgnoreCase(msgCmd)) { // 下麦    返回
            // Quit replies reach the listener whether they succeeded or not, unlike c.hlc, c.hhu
            // and c.st, which only toast on failure.
            if (mEventListener != null) {
                mEventListener.onQuitMicResponse(new SioMessage(err, msg));
            }
        } else if ("c.lka".equals(msgCmd)) { // 保活   返回
            if (mEventListener != null) {
                // 添加连麦保活事件回调
                ClubLogger.i(TAG, "Receive c.lka onKeepAliveEvent  err = " + err);
                mEventListener.onKeepAliveEvent(new KeepAliveEvent(msg, err));
            }
        } else if ("c.hla".equals(msgCmd)) { // 连麦申请    返回
            if (mEventListener != null) {
                // 添加连麦申请返回事件 回调
                ClubLogger.i(TAG, "Receive c.hla ACK onLinkMicApplyEvent ");
                LinkApplyMessage linkApplyMessage = new LinkApplyMessage(err, msg);
                mEventListener.onLinkMicApplyEvent(linkApplyMessage);
            }
        } else if ("c.mtfb".equalsIgnoreCase(msgCmd)) { // 静音回调    返回
            if (mEventListener != null) {
                // 静音回调
                ClubLogger.i(TAG, "MUTE c.mtfb response " + err + msg);
                SioMessage sioMessage = new SioMessage(err, msg);
                // On success the whole message, not just "b", is mapped to MuteResponseMessage; on
                // failure only the error code and text are passed on.
                if (sioMessage.isSuccess()) {
                    mEventListener.onMutedSuccess(Jsons.parseJson(json.toString(), MuteResponseMessage.class));
                } else {
                    mEventListener.onMutedFail(sioMessage);
                }
            }
        } else if ("c.mt".equalsIgnoreCase(msgCmd)) { // 屏蔽 返回
            ClubLogger.i(TAG, "MUTE c.mt response " + err + msg);
            if (mEventListener != null) {
                mEventListener.onManageMuteUserResponse(new SioMessage(err, msg));
            }
        } else if (err == -1403) {        // 无权限
            if (mEventListener != null) {
                mEventListener.onNoPermission();
            }
        } else if ("c.st".equalsIgnoreCase(msgCmd)) {
            ClubLogger.i(TAG, "ST c.st response " + err + msg);
            SioMessage sioMessage = new SioMessage(err, msg);
            if (!sioMessage.isSuccess()) {
                HqToastUtils.showToast(msg);
            }
        } else if ("s.pb".equalsIgnoreCase(msgCmd)) {
            handleAudioMessage(json);
        } else if ("s.m".equalsIgnoreCase(msgCmd)) {
            handleAudioMessage(json);
        } else if ("c.ask_lka".equals(msgCmd)) {
            ClubLogger.i(TAG, "c.ask_lka response " + err + msg);
        }
    }


    private void handleAudioMessage(JSONObject json) {
        // A missing or empty "ms" array means there is nothing to dispatch.
        JSONArray msgArray = json.optJSONArray("ms");
        if (msgArray == null || msgArray.length() <= 0) {
            return;
        }
        int len = msgArray.length();
        // Each item is handled on its own: a null entry or one without "tp" is skipped, and a "tp"
        // that matches none of the branches below is ignored without logging.
        for (int i = 0; i < len; ++i) {
            JSONObject item = msgArray.optJSONObject(i);
            if (item == null) {
                continue;
            }
            String tp = item.optString("tp");
            if (StringUtils.isEmpty(tp)) {
                continue;
            }
            if (tp.equalsIgnoreCase("hl_users")) { // 连麦位置维护
                if (mEventListener != null) {
                    AudioLinkUsersMsg linkUsersMsg = parseAudioLinkUsers(item);
                    // The update goes to onUserLinkMK only when some linked user both has a
                    // non-empty pladr and is the signed-in user; otherwise it counts as a
                    // broadcast. Example: if the uid is 42 and the list holds user 42 with an
                    // empty pladr, the update goes to onLinkUsersBroadcast.
                    boolean isCurrentUser = false;
                    if (linkUsersMsg.link_users != null) {
                        for (AudioLinkInfo audioLinkInfo : linkUsersMsg.link_users) {
                            if (!StringUtils.isEmpty(audioLinkInfo.pladr) && audioLinkInfo.u.id == UserManager.ins().getUid()) {
                                isCurrentUser = true;
                                break;
                            }
                        }
                    }
                    if (isCurrentUser) {
                        ClubLogger.i(TAG, "Receive hl_users onUserLinkMK");
                        mEventListener.onUserLinkMK(linkUsersMsg);
                    } else {
                        ClubLogger.i(TAG, "Receive hl_users onLinkUsersBroadcast");
                        mEventListener.onLinkUsersBroadcast(linkUsersMsg);
                    }
                }
            } else if ("audios_score".equalsIgnoreCase(tp)) { // 异性魅力值
                // The item is parsed before the listener check; if the parse yields null, or no
                // listener is registered, nothing is delivered.
                MakeFriendAudiosScoreEvent message = Jsons.parseJson(item.toString(), MakeFriendAudiosScoreEvent.class);
                if (mEventListener != null && message != null) {
                    mEventListener.onUpdateLove(message.score_info);
                }
            } else if (tp.equalsIgnoreCase("hln")) { // 连麦人数变化
                // optInt falls back to 0 when "n" is missing, so such an item reports a count of
                // 0.
                int number = item.optInt("n");
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive hln onLinkNumChange");
                    mEventListener.onLinkNumChange(number);
                }
            } else if (tp.equalsIgnoreCase("hl_invite")) { // 连麦邀请应答
                // hl_invite and hl_hold_user share ClubLinkMKAgreeModel but go to different
                // callbacks.
                ClubLinkMKAgreeModel linkMKAgreeModel = Jsons.parseJson(item.toString(), ClubLinkMKAgreeModel.class);
                if (mEventListener != null && linkMKAgreeModel != null) {
                    ClubLogger.i(TAG, "Receive hl_invite ACK  onLinkMKAgree");
                    mEventListener.onLinkMKAgree(linkMKAgreeModel);
                }
            } else if (tp.equalsIgnoreCase("hl_hold_user")) { // 邀请连麦
                ClubLinkMKAgreeModel linkMKAgreeModel = Jsons.parseJson(item.toString(), ClubLinkMKAgreeModel.class);
                if (mEventListener != null && linkMKAgreeModel != null) {
                    ClubLogger.i(TAG, "HUG hl_hold_user");
                    mEventListener.onLinkInviteMKAgree(linkMKAgreeModel);
                }
            } else if (tp.equalsIgnoreCase("hl_role")) { // 权限变化（申请，审核回调
                ClubPermissionModel clubPermissionModel = Jsons.parseJson(item.toString(), ClubPermissionModel.class);
                if (mEventListener != null && clubPermissionModel != null) {
                    ClubLogger.i(TAG, "Receive hl_role  onPermissionChange");
                    mEventListener.onPermissionChange(clubPermissionModel);
                }
            } else if ("audio_mute".equalsIgnoreCase(tp)) {  // 屏蔽
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "MUTE  onMutedByAnchor");
                    mEventListener.onMutedByAnchor(Jsons.parseJson(item.toString(), MuteMessage.class));
                    // The bus post sits inside the listener check, so without a listener no
                    // MutedByAnchorEvent is posted either.
                    EventBus.getDefault().post(new MutedByAnchorEvent());
                }
            } else if ("audio_mute_user".equalsIgnoreCase(tp)) { // 用户静音状态
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive audio_mute_user  onMutedEvent");
                    mEventListener.onMutedEvent(Jsons.parseJson(item.toString(), MuteMessage.class));
                }
            } else if ("audios_rank_top_three".equalsIgnoreCase(tp)) { // 刷新排行榜前三排名情况
                ClubLogger.i(TAG, "Receive AUDIO_RANK_TOP_THREE  onUpdateTop3 ");
                // With no listener the update still goes out, on the org.greenrobot EventBus. That
                // bus is a different one from the de.greenrobot bus used for welfare, wish and PK
                // items, so subscribers must register on the matching bus.
                if (mEventListener != null) {
                    mEventListener.onUpdateContribute(Jsons.parseJson(item.toString(), UpdateTop3Rank.class));
                } else {
                    EventBus.getDefault().post(Jsons.parseJson(item.toString(), UpdateTop3Rank.class));
                }
            } else if ("welfare_rain".equalsIgnoreCase(tp)) { // 福利雨: posted with or without a listener, on the bus the room fragment subscribes to
                de.greenrobot.event.EventBus.getDefault().post(Jsons.parseJson(item.toString(), WelfareRainListModel.class));
            } else if ("hl_vip".equalsIgnoreCase(tp)) { // 房间贵宾: kept only when it is addressed to oneself
                // optInt gives 0 for a missing to_uid, and the uid > 0 test keeps such items from
                // matching.
                int uid = item.optInt("to_uid");
                if (uid > 0 && uid == UserManager.ins().getUid()) {
                    RoomManager.ins().setRoomVipInfo(Jsons.parseJson(item.toString(), UserRoomVipModel.class));
                }
            } else if ("wish_status".equalsIgnoreCase(tp)) { // 心愿开关: the room fragment shows or hides the wish button
                de.greenrobot.event.EventBus.getDefault().post(Jsons.parseJson(item.toString(), WishEnterEvent.class));
            } else if ("wish_complete".equalsIgnoreCase(tp)) { // 心愿达成: the room fragment shows the reward
                de.greenrobot.event.EventBus.getDefault().post(Jsons.parseJson(item.toString(), WishRewardModel.class));
            } else if ("switchMode".equalsIgnoreCase(tp)) { // 切换交友活动模式
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.switchMode  onChangeRoomMode");
                    mEventListener.onChangeRoomMode(Jsons.parseJson(item.toString(), RoomModeChangeModel.class));
                }
            } else if ("blindDate.getExtraInfoResp".equalsIgnoreCase(tp)) { // 加入交友模式
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.getExtraInfo  onFriendModeIncrement");
                    // parseFriendModeModel tags each blindDate push with a type number that the
                    // listener tells the pushes apart by: 1 for getExtraInfoResp, 2 for
                    // updateStage, 3 for choose, 4 for playMatchAnim, 5 for publish and 6 for
                    // effect. A parse failure reaches the listener as null.
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 1));
                }
            } else if ("blindDate.updateStage".equalsIgnoreCase(tp)) { // 更新交友阶段请求指令
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 2));
                }
            } else if ("blindDate.choose".equalsIgnoreCase(tp)) { // 更新选择状态命令
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.isChooseResp  onFriendModeUpdateSelectStatus");
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 3));
                }
            } else if ("blindDate.playMatchAnim".equalsIgnoreCase(tp)) { // 匹配结果命令
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.resultResp  onFriendModeUpdateSelectResult");
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 4));
                }
            } else if ("blindDate.updateStageResp".equalsIgnoreCase(tp)) { // 更新阶段结果
                // Replies to stage updates and to publishing are not forwarded. A non-zero code
                // only shows its msg as a toast, and only while a listener is registered.
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                    FriendModeModel model = Jsons.parseJson(item.toString(), FriendModeModel.class);
                    if (model != null && model.code != 0) {
                        HqToastUtils.showToast(model.msg);
                    }
                }
            } else if ("blindDate.publishResp".equalsIgnoreCase(tp)) { // 发布结果
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.publishResp");
                    FriendModeModel model = Jsons.parseJson(item.toString(), FriendModeModel.class);
                    if (model != null && model.code != 0) {
                        HqToastUtils.showToast(model.msg);
                    }
                }
            } else if ("blindDate.publish".equalsIgnoreCase(tp)) { // 发布
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.publish");
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 5));
                }
            } else if ("blindDate.effect".equalsIgnoreCase(tp)) { // 播放特效
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive blindDate.effect");
                    mEventListener.onFriendModeResponse(parseFriendModeModel(item, 6));
                }
            } else if ("pattern.getExtraInfoResp".equalsIgnoreCase(tp)) { // 第一次获取逗伴值
                // The period is stored before the listener check, so it is kept even with no
                // listener; a missing interval stores 0.
                AccompanyValueManager.INSTANCE.setPeriodTime(item.optInt("interval"));
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive pattern.getExtraInfoResp");
                    // This first reply is built by hand, with pattern_value as the total, whereas
                    // later updateValue items are mapped from the whole item by Jsons.
                    AccompanyModeModel model = new AccompanyModeModel();
                    model.setTotal(item.optInt("pattern_value"));
                    mEventListener.onUpdateAccompanyValue(model);
                }
            } else if ("pattern.updateValue".equalsIgnoreCase(tp)) { // 逗伴加值
                if (mEventListener != null) {
                    ClubLogger.i(TAG, "Receive pattern.updateValue");
                    AccompanyModeModel model = Jsons.parseJson(item.toString(), AccompanyModeModel.class);
                    mEventListener.onUpdateAccompanyValue(model);
                }
            } else if (PK_STEPS.containsKey(tp.toLowerCase())) { // PK 各环节: the room's PK panel takes them from the EventBus
                RoomPkStep step = PK_STEPS.get(tp.toLowerCase());
                // pk_extra and pk_ready pass whatever the PK state is; the other steps only while PK is on
                // (a game step outside a PK game is refused)
                if ((step == RoomPkStep.Join || step == RoomPkStep.Ready || PkRoomState.INSTANCE.getPkActive())
                        && !PkRoomState.INSTANCE.shouldRejectStep(step)) {
                    PkModeModel model = Jsons.parseJson(item.toString(), PkModeModel.class);
                    if (model != null) {
                        // The step is set on the model before posting, so subscribers can read the
                        // stage from the model without the raw tp.
                        model.setPkStep(step);
                        de.greenrobot.event.EventBus.getDefault().post(model);
                    }
                }
            }
        }
    }

    /**
     * Maps each lower-case PK item type to its RoomPkStep. It is filled once, by the static block
     * below, when the class is loaded.
     */
    private static final java.util.Map<String, RoomPkStep> PK_STEPS = new java.util.HashMap<>();

    static {
        // The two arrays pair by index, so they must keep the same order and length: pk_live at
        // index 3 maps to Update. A types array longer than steps would throw during class
        // initialization.
        String[] types = {"pk_extra", "pk_ready", "pk_start", "pk_live", "pk_pkg_open", "pk_pkg_close", "pk_add_duration",
                "pk_countdown", "pk_end", "pk_punishment", "pk_over"};
        RoomPkStep[] steps = {RoomPkStep.Join, RoomPkStep.Ready, RoomPkStep.Start, RoomPkStep.Update, RoomPkStep.OpenPkg,
                RoomPkStep.ClosePkg, RoomPkStep.AddDuration, RoomPkStep.Countdown, RoomPkStep.End, RoomPkStep.Punishment, RoomPkStep.Over};
        for (int i = 0; i < types.length; i++) {
            PK_STEPS.put(types[i], steps[i]);
        }
    }

    /**
     * 解析连麦数据
     */
    private AudioLinkUsersMsg parseAudioLinkUsers(JSONObject json) {
        AudioLinkUsersMsg message = new AudioLinkUsersMsg();
        message.tp = json.optString("tp");
        // A missing or empty link_users or seats array leaves that field null, and a missing
        // version becomes 0.
        message.link_users = parseLinkUsers(json);
        message.seat = parseLinkSeat(json);
        message.version = json.optLong("version");
        try {
            // getJSONArray throws when "blk" is absent or not an array, so blk is left untouched.
            // A non-numeric entry also stops the loop after blk is assigned: [3, "x", 5] leaves
            // blk as {3, 0, 0}.
            JSONArray jsonArray = json.getJSONArray("blk");
            if (jsonArray != null) {
                int length = jsonArray.length();
                if (length > 0) {
                    message.blk = new int[length];
                    for (int i = 0; i < length; i++) {
                        message.blk[i] = jsonArray.getInt(i);
                    }
                }
            }
        } catch (Exception e) {
            // blk 缺失或格式异常时忽略
        }
        return message;
    }

    private List<AudioLinkInfo> parseLinkUsers(JSONObject json) {
        // Returns null both for a missing or empty array and after any exception, which is logged.
        // One element that is not an object makes getJSONObject throw, and the whole list is
        // dropped.
        try {
            JSONArray linkUsersJsonArray = json.optJSONArray("link_users");
            if (linkUsersJsonArray != null) {
                int length = linkUsersJsonArray.length();
                if (length > 0) {
                    List<AudioLinkInfo> audioLinkInfoList = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject linkUserJson = linkUsersJsonArray.getJSONObject(i);
                        if (linkUserJson != null) {
                            AudioLinkInfo link = new AudioLinkInfo();
                            // Fields absent from an entry keep the optX fallbacks: 0 for numbers,
                            // empty strings, and false for hold. A non-empty pladr is what
                            // handleAudioMessage uses to spot the user's own seat.
                            link.slt = linkUserJson.optInt("slt");
                            link.start_time = linkUserJson.optLong("start_time");
                            link.u = PublicMessageParser.parseUser(linkUserJson.optJSONObject("u"));
                            link.mute = linkUserJson.optInt("mute");
                            link.link_id = linkUserJson.optString("link_id");
                            link.pull_addr = linkUserJson.optString("pull_addr");
                            link.dis_slt = linkUserJson.optInt("dis_slt");
                            link.location = linkUserJson.optString("location");
                            link.pull_cdn = linkUserJson.optString("pull_cdn");
                            link.pladr = linkUserJson.optString("pladr");
                            link.pladr_uid = linkUserJson.optString("pladr_uid");
                            link.hold = linkUserJson.optBoolean("hold");
                            audioLinkInfoList.add(link);
                        }
                    }
                    return audioLinkInfoList;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkUsers() error!!!", e);
        }
        return null;
    }

    private List<LinkSeatModel> parseLinkSeat(JSONObject json) {
        // Follows the same rules as parseLinkUsers: null for an absent or empty "seats" array or
        // on any exception. Each entry keeps only dis_slt and self, with 0 when missing.
        try {
            JSONArray disSltUsersJsonArray = json.optJSONArray("seats");
            if (disSltUsersJsonArray != null) {
                int length = disSltUsersJsonArray.length();
                if (length > 0) {
                    List<LinkSeatModel> result = new ArrayList<>(length);
                    for (int i = 0; i < length; i++) {
                        JSONObject disSltJsonObject = disSltUsersJsonArray.getJSONObject(i);
                        if (disSltJsonObject != null) {
                            LinkSeatModel model = new LinkSeatModel();
                            model.dis_slt = disSltJsonObject.optInt("dis_slt");
                            model.self = disSltJsonObject.optInt("self");
                            result.add(model);
                        }
                    }
                    return result;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkSeat() error!!!", e);
        }
        return null;
    }

    /**
     * 解析交友模式数据
     */
    private FriendModeModel parseFriendModeModel(JSONObject item, int modeType) {
        // A parse failure returns null without a tag. On success the tag overwrites whatever
        // modelType Jsons set from the item.
        FriendModeModel friendModeModel = Jsons.parseJson(item.toString(), FriendModeModel.class);
        if (friendModeModel != null) friendModeModel.modelType = modeType;
        return friendModeModel;
    }
}
