/*
 * Routes room socket messages for an audio club to a single AudioClubEventListener. onMessage
 * reads the envelope's "b" object for an error code and a text, then picks a branch by the message
 * id. The batch ids s.pb and s.m pass the whole payload to handleBatchMessage, which walks the
 * "ms" array and dispatches each entry by its "tp" type. The parse helpers turn entries into model
 * objects, either by hand or through JsonUtils.fromJson, before those objects reach the listener,
 * EventBus or RoomManager. The observer field is shared state set by setListener and cleared by
 * clearListener; while it is null, most branches only log or do nothing.
 */
package club.prinono.send;

import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.audio.welfare.model.WelfareRainListModel;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.RoomPkStep;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.wish.model.WishEnterEvent;
import com.quavatro.cyvozo.business.room.wish.model.WishRewardModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.logger.IKLog;

import com.quavatro.cyvozo.business.audio.union.accompany.manager.AccompanyValueManager;
import app.audio.club.link.AudioClubEventListener;
import app.audio.club.link.ClubLogger;
import club.prinono.state.ClubPlaceholder;
import club.prinono.order.LinkSlotMessage;
import app.util2.StringUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import json.JsonUtils;
import app.login.UserSessionManager;
import app.room.connection.RoomMessageListener;
import room.message.parse.PublicMessageParser;
import app.room.pk.PkRoomState;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives room messages through the onMessage override and forwards them to whatever listener is
 * held in the observer field.
 */
public class AudioClubMessageObserver extends RoomMessageListener {

    /**
     * Target of every listener callback, and each call site null-checks it first. It is public, so
     * it can also be assigned directly, skipping the null guard in setListener.
     */
    public AudioClubEventListener observer;

    @Override
    public void onMessage(String uid, JSONObject data) {
        // A missing id or payload drops the message before any logging happens.
        if (StringUtils.isEmpty(uid) || data == null) {
            return;
        }
        JSONObject b = data.optJSONObject("b");
        // These defaults apply when "b" is absent: err stays -1 and c stays the empty string. If
        // "b" exists but lacks "c", c becomes null, because optString is given null as its
        // fallback. If "b" lacks "err", err keeps -1.
        int err = -1;
        String c = "";
        if (b != null) {
            err = b.optInt("err", err);
            c = b.optString("c", null);
        }
        // Branch order matters. The ids tested before the -1403 check are handled normally
        // whatever err holds, while c.st, s.pb, s.m and c.ask_lka are reached only when err is not
        // -1403.
        if ("c.hlc".equalsIgnoreCase(uid)) {
            ClubLogger.logInfo("AudioClubMessageObserve", "acceptApply c.hlc response " + err + c);
            // SioMessage wraps the code and the text; the raw text is toasted only when isSuccess
            // returns false.
            SioMessage result = new SioMessage(err, c);
            if (!result.isSuccess()) {
                ToastUtils.show(c);
            }

        } else if ("c.hhu".equalsIgnoreCase(uid)) {
            ClubLogger.logInfo("AudioClubMessageObserve", "HUG c.hhu response " + err + c);
            SioMessage result = new SioMessage(err, c);
            if (!result.isSuccess()) {
                ToastUtils.show(c);
            }

        } else if ("c.hhbm".equalsIgnoreCase(uid)) {
            // c.hhbm is only logged; nothing is forwarded and no toast is shown.
            ClubLogger.logInfo("AudioClubMessageObserve", "HUG c.hhbm response " + err + c);

        } else if ("c.hem".equalsIgnoreCase(uid)) {
            if (observer != null)
                observer.onSioNotify(new SioMessage(err, c));
        } else if ("c.lka".equals(uid)) {
            if (observer != null) {
                ClubLogger.logInfo("AudioClubMessageObserve", "Receive c.lka onKeepAliveEvent  err = " + err);
                // KeepAliveEvent takes the text first and the error code second, the reverse of
                // SioMessage's argument order.
                observer.onKeepAlive(new KeepAliveEvent(c, err));
            }

        } else if ("c.hla".equals(uid)) {
            if (observer != null) {
                ClubLogger.logInfo("AudioClubMessageObserve", "Receive c.hla ACK onLinkMicApplyEvent ");
                LinkSlotMessage ev = new LinkSlotMessage(err, c);
                observer.onAudioEvent(ev);
            }

        } else if ("c.mtfb".equalsIgnoreCase(uid)) {
            if (observer != null) {
                ClubLogger.logInfo("AudioClubMessageObserve", "MUTE c.mtfb response " + err + c);
                SioMessage result = new SioMessage(err, c);
                // On success the whole envelope, not just "b", is deserialized into
                // MuteResponseMessage. On failure only the error wrapper goes to onSioUpdate.
                if (result.isSuccess())
                    observer.onMuteResponse(JsonUtils.fromJson(data.toString(), MuteResponseMessage.class));
                else
                    observer.onSioUpdate(result);
            }

        } else if ("c.mt".equalsIgnoreCase(uid)) {
            // c.mt is logged even when no observer is set; only the forward needs one.
            ClubLogger.logInfo("AudioClubMessageObserve", "MUTE c.mt response " + err + c);
            if (observer != null)
                observer.onSioMessage(new SioMessage(err, c));

        } else if (err == -1403) {
            if(observer!=null) {
                observer.onClearState();
            }
        } else if ("c.st".equalsIgnoreCase(uid)) {
            ClubLogger.logInfo("AudioClubMessageObserve", "ST c.st response " + err + c);
            SioMessage sm = new SioMessage(err, c);
            if (!sm.isSuccess()) {
                ToastUtils.show(c);
            }
        } else if ("s.pb".equalsIgnoreCase(uid)) {
            // s.pb and s.m share exactly the same batch handling.
            handleBatchMessage(data);
        } else if ("s.m".equalsIgnoreCase(uid)) {
            handleBatchMessage(data);
        } else if ("c.ask_lka".equals(uid)) {
            // This reply is only logged.
            ClubLogger.logInfo("AudioClubMessageObserve", "c.ask_lka response " + err + c);
        }
    }

    /**
     * Each "ms" entry is dispatched by its "tp", compared case-insensitively. Null entries and
     * entries with an empty tp are skipped, so one bad entry does not stop the rest. An unknown tp
     * falls through to the PK branch and is dropped there if it matches no pk_* type.
     */
    public final void handleBatchMessage(JSONObject data) {
        JSONArray ms;
        ms = data.optJSONArray("ms");
        if (ms != null && ms.length() > 0) {
            for (int i = 0, len = ms.length(); i < len; i++) {
                JSONObject m = ms.optJSONObject(i);
                if (m != null) {
                    String tp = m.optString("tp");
                    if (StringUtils.isEmpty(tp))
                        continue;
                    if ("hl_users".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            // parseAudioLinkUsersMsg always returns a new object, but its
                            // link_users is null when the array is missing or empty, hence the
                            // check below.
                            AudioLinkUsersMsg msg = parseAudioLinkUsersMsg(m);
                            boolean isMkLinkBroadcast = false;
                            if (msg.link_users != null)
                                for (AudioLinkInfo info : msg.link_users) {
                                    // The list counts as a message about the current user's own
                                    // link when any entry has a non-empty pladr and belongs to the
                                    // session uid; the first match ends the scan. Example: entries
                                    // for uids 5 and 9, with session uid 9 and a non-empty pladr
                                    // on that entry, go to onLinkUsersRefresh. Otherwise the list
                                    // goes to onLinkUsersUpdate.
                                    if (!StringUtils.isEmpty(info.pladr) && info.u.id == UserSessionManager.getInstance().getUid()) {
                                        isMkLinkBroadcast = true;
                                        break;
                                    }
                                }
                            if (isMkLinkBroadcast) {
                                ClubLogger.logInfo("AudioClubMessageObserve", "Receive hl_users onUserLinkMK");
                                observer.onLinkUsersRefresh(msg);
                            } else {
                                ClubLogger.logInfo("AudioClubMessageObserve", "Receive hl_users onLinkUsersBroadcast");
                                observer.onLinkUsersUpdate(msg);
                            }
                        }

                    } else if ("audios_score".equalsIgnoreCase(tp)) {
                        // Here the entry is parsed before the observer check, and a null parse
                        // result is not forwarded.
                        MakeFriendAudiosScoreEvent event = JsonUtils.fromJson(m.toString(), MakeFriendAudiosScoreEvent.class);
                        if (observer != null && event != null)
                            observer.onLoveValuesUpdated(event.score_info);

                    } else if ("hln".equalsIgnoreCase(tp)) {
                        // optInt gives 0 when "n" is missing, so a missing count reaches
                        // onSelfSlotChanged as 0.
                        int n = m.optInt("n");
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive hln onLinkNumChange");
                            observer.onSelfSlotChanged(n);
                        }

                    } else if ("hl_invite".equalsIgnoreCase(tp)) {
                        // hl_invite and hl_hold_user parse the same model but go to different
                        // callbacks: onMkAgree here and onMkAgreeUpdate below.
                        ClubLinkMKAgreeModel data1 = JsonUtils.fromJson(m.toString(), ClubLinkMKAgreeModel.class);
                        if (observer != null && data1 != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive hl_invite ACK  onLinkMKAgree");
                            observer.onMkAgree(data1);
                        }

                    } else if ("hl_hold_user".equalsIgnoreCase(tp)) {
                        ClubLinkMKAgreeModel data1 = JsonUtils.fromJson(m.toString(), ClubLinkMKAgreeModel.class);
                        if (observer != null && data1 != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "HUG hl_hold_user");
                            observer.onMkAgreeUpdate(data1);
                        }

                    } else if ("hl_role".equalsIgnoreCase(tp)) {
                        // A failed parse yields null, and the callback is then skipped.
                        ClubPermissionModel microphonePermissionChange = JsonUtils.fromJson(m.toString(), ClubPermissionModel.class);
                        if (observer != null && microphonePermissionChange != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive hl_role  onPermissionChange");
                            observer.onPermissionChanged(microphonePermissionChange);
                        }

                    } else if ("audio_mute".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "MUTE  onMutedByAnchor");
                            // The parsed MuteMessage goes to the callback exactly as fromJson
                            // returns it. A ClubPlaceholder is then posted on the default
                            // EventBus, but only on this path, where an observer exists.
                            observer.onMuteMessage(JsonUtils.fromJson(m.toString(), MuteMessage.class));
                            EventBus.getDefault().post(new ClubPlaceholder());
                        }

                    } else if ("audio_mute_user".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive audio_mute_user  onMutedEvent");
                            // This type reuses MuteMessage but uses a different callback and posts
                            // nothing to the bus.
                            observer.onMuteStateChanged(JsonUtils.fromJson(m.toString(), MuteMessage.class));
                        }

                    } else if ("hl_mic_away".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            observer.onMicLeave(JsonUtils.fromJson(m.toString(), MicLeaveEvent.class));
                        }

                    } else if ("audios_rank_top_three".equalsIgnoreCase(tp)) {
                        ClubLogger.logInfo("AudioClubMessageObserve", "Receive AUDIO_RANK_TOP_THREE  onUpdateTop3 ");
                        // With no observer, the parsed rank still goes out through EventBus.getDefault().post, so
                        // this type is handled either way.
                        if (observer != null) {
                            observer.onTop3RankUpdate(JsonUtils.fromJson(m.toString(), UpdateTop3Rank.class));
                        } else {
                            EventBus.getDefault().post(JsonUtils.fromJson(m.toString(), UpdateTop3Rank.class));
                        }

                    } else if ("switchMode".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.switchMode  onChangeRoomMode");
                            observer.onRoomModeChanged(JsonUtils.fromJson(m.toString(), RoomModeChangeModel.class));
                        }

                    } else if ("blindDate.getExtraInfoResp".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.getExtraInfo  onFriendModeIncrement");
                            // The blindDate event types share FriendModeModel and a single
                            // callback, and the second argument tags the model's kind:
                            // getExtraInfoResp 1, updateStage 2, choose 3, playMatchAnim 4,
                            // publish 5, effect 6.
                            observer.onFriendModeChanged(parseFriendModeModel(m, 1));
                        }

                    } else if ("blindDate.updateStage".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                            observer.onFriendModeChanged(parseFriendModeModel(m, 2));
                        }

                    } else if ("blindDate.choose".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.isChooseResp  onFriendModeUpdateSelectStatus");
                            observer.onFriendModeChanged(parseFriendModeModel(m, 3));
                        }

                    } else if ("blindDate.playMatchAnim".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.resultResp  onFriendModeUpdateSelectResult");
                            observer.onFriendModeChanged(parseFriendModeModel(m, 4));
                        }

                    } else if ("blindDate.updateStageResp".equalsIgnoreCase(tp)) {
                        // updateStageResp and publishResp reach no callback. A non-zero code
                        // toasts the model's msg, and a zero code does nothing; both still require
                        // an observer to be set.
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.updateStageResp  onFriendModeUpdateStage");
                            FriendModeModel data1 = JsonUtils.fromJson(m.toString(), FriendModeModel.class);
                            if (data1 != null) {
                                if (data1.code != 0) {

                                    ToastUtils.show(data1.msg);
                                }
                            }
                        }

                    } else if ("blindDate.publishResp".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.publishResp");
                            FriendModeModel data1 = JsonUtils.fromJson(m.toString(), FriendModeModel.class);
                            if (data1 != null) {
                                if (data1.code != 0) {

                                    ToastUtils.show(data1.msg);
                                }
                            }
                        }

                    } else if ("blindDate.publish".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.publish");
                            observer.onFriendModeChanged(parseFriendModeModel(m, 5));
                        }
                    } else if ("blindDate.effect".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive blindDate.effect");
                            observer.onFriendModeChanged(parseFriendModeModel(m, 6));
                        }

                    } else if ("pattern.getExtraInfoResp".equalsIgnoreCase(tp)) {
                        // The interval is stored in AccompanyValueManager before the observer
                        // check, so it is stored even when no observer is set. A missing interval
                        // is stored as 0.
                        AccompanyValueManager.INSTANCE.setPeriodTime(m.optInt("interval"));
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive pattern.getExtraInfoResp");
                            // This model is built by hand from pattern_value, uid and tid, each
                            // read as 0 when absent. pattern.updateValue lets JsonUtils map the
                            // whole entry instead.
                            AccompanyModeModel accompanyModeModel = new AccompanyModeModel();
                            accompanyModeModel.setTotal(m.optInt("pattern_value"));
                            accompanyModeModel.setUid(m.optInt("uid"));
                            accompanyModeModel.setTid(m.optInt("tid"));
                            observer.onAccompanyModeChanged(accompanyModeModel);
                        }

                    } else if ("pattern.updateValue".equalsIgnoreCase(tp)) {
                        if (observer != null) {
                            ClubLogger.logInfo("AudioClubMessageObserve", "Receive pattern.updateValue");
                            observer.onAccompanyModeChanged(JsonUtils.fromJson(m.toString(), AccompanyModeModel.class));
                        }

                    } else if ("hl_vip".equalsIgnoreCase(tp)) {
                        // hl_vip needs no observer. The VIP info is stored in RoomManager only
                        // when to_uid is positive and equals the session uid; a missing to_uid
                        // reads as 0 and is ignored.
                        int uid = m.optInt("to_uid");
                        if (uid > 0 && uid == UserSessionManager.getInstance().getUid()) {
                            UserRoomVipModel model = JsonUtils.fromJson(m.toString(), UserRoomVipModel.class);
                            RoomManager.ins().setRoomVipInfo(model);
                        }
                    } else if ("welfare_rain".equalsIgnoreCase(tp)) {
                        // These three types are posted through EventBus.getDefault().post whether or not an
                        // observer is set.
                        WelfareRainListModel model = JsonUtils.fromJson(m.toString(), WelfareRainListModel.class);
                        EventBus.getDefault().post(model);
                    } else if ("wish_status".equalsIgnoreCase(tp)) {
                        WishEnterEvent event = JsonUtils.fromJson(m.toString(), WishEnterEvent.class);
                        EventBus.getDefault().post(event);
                    } else if ("wish_complete".equalsIgnoreCase(tp)) {
                        WishRewardModel model = JsonUtils.fromJson(m.toString(), WishRewardModel.class);
                        EventBus.getDefault().post(model);
                    } else {
                        if (observer != null) {
                            // pk_extra and pk_ready pass whatever the PK state is. Every other
                            // pk_* type is forwarded only while PkRoomState.INSTANCE.getPkActive()
                            // is true and is ignored otherwise.
                            if ("pk_extra".equalsIgnoreCase(tp)) {
                                // pk_extra maps to Join and pk_ready to Ready. parsePkModel can
                                // return null, and that null is still passed to onPkModeChanged.
                                observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Join));

                            } else if ("pk_ready".equalsIgnoreCase(tp)) {

                                observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Ready));

                            } else if (PkRoomState.INSTANCE.getPkActive()) {
                                if ("pk_start".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Start));

                                } else if ("pk_live".equalsIgnoreCase(tp)) {
                                    // pk_live maps to the Update step; each of the other pk_*
                                    // types maps to the step of matching name.
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Update));

                                } else if ("pk_pkg_open".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.OpenPkg));
                                } else if ("pk_pkg_close".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.ClosePkg));
                                } else if ("pk_add_duration".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.AddDuration));
                                } else if ("pk_countdown".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Countdown));
                                } else if ("pk_end".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.End));

                                } else if ("pk_punishment".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Punishment));

                                } else if ("pk_over".equalsIgnoreCase(tp)) {
                                    observer.onPkModeChanged(parsePkModel(m, RoomPkStep.Over));
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the link-users message by hand: tp, link_users and seats through their helpers, and
     * version, which is 0 when absent. "blk" is read with getJSONArray, which throws when the key
     * is missing, so the catch leaves blk unset. blk is allocated only for a non-empty array.
     */
    public final AudioLinkUsersMsg parseAudioLinkUsersMsg(JSONObject data) {
        AudioLinkUsersMsg msg = new AudioLinkUsersMsg();
        msg.tp = data.optString("tp");
        msg.link_users = parseLinkUsers2(data);
        msg.seat = parseLinkSeats(data);
        msg.version = data.optLong("version");
        try {
            JSONArray jsonArray = data.getJSONArray("blk");
            if (jsonArray != null) {
                int len = jsonArray.length();
                if (len > 0) {
                    msg.blk = new int[len];
                    for (int i = 0; i < len; i++) {
                        msg.blk[i] = jsonArray.getInt(i);
                    }
                }
            }
        } catch (Exception e) {
            // "blk" may be absent
        }
        return msg;
    }
    /**
     * Returns the parsed FriendModeModel tagged with type, or null when JsonUtils cannot produce
     * one. Callers pass that null straight to onFriendModeChanged.
     */
    public final FriendModeModel parseFriendModeModel(JSONObject data, int type) {
        FriendModeModel data1 = JsonUtils.fromJson(data.toString(), FriendModeModel.class);
        if (data1 != null) {
            data1.modelType = type;
            return data1;
        }
        return null;
    }

    /**
     * Returns seat models holding only dis_slt and self, or null when "seats" is missing or empty.
     * An element that is not an object makes getJSONObject throw; the error is logged and the
     * whole result becomes null.
     */
    public final List<LinkSeatModel> parseLinkSeats(JSONObject data) {
        try {
            JSONArray jsonArray = data.optJSONArray("seats");
            if (jsonArray != null) {
                int len = jsonArray.length();
                if (len > 0) {
                    List<LinkSeatModel> list = new ArrayList<>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            LinkSeatModel model = new LinkSeatModel();
                            model.dis_slt = jsonObject.optInt("dis_slt");
                            model.self = jsonObject.optInt("self");
                            list.add(model);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkSeat() error!!!", e);
        }
        return null;
    }

    /**
     * Copies each link_users element field by field into AudioLinkInfo. Missing keys give the optX
     * defaults of 0, empty string or false, and u comes from PublicMessageParser. Returns null for
     * a missing or empty array, or when any element is not an object, because the exception
     * discards the partial list.
     */
    public final List<AudioLinkInfo> parseLinkUsers2(JSONObject data) {
        try {
            JSONArray jsonArray = data.optJSONArray("link_users");
            if (jsonArray != null) {
                int len = jsonArray.length();
                if (len > 0) {
                    List<AudioLinkInfo> list = new ArrayList<>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        if (jsonObject != null) {
                            AudioLinkInfo audioLinkInfo = new AudioLinkInfo();
                            audioLinkInfo.slt = jsonObject.optInt("slt");
                            audioLinkInfo.start_time = jsonObject.optLong("start_time");
                            audioLinkInfo.u = PublicMessageParser.parseUser(jsonObject.optJSONObject("u"));
                            audioLinkInfo.mute = jsonObject.optInt("mute");
                            audioLinkInfo.link_id = jsonObject.optString("link_id");
                            audioLinkInfo.pull_addr = jsonObject.optString("pull_addr");
                            audioLinkInfo.dis_slt = jsonObject.optInt("dis_slt");
                            audioLinkInfo.location = jsonObject.optString("location");
                            audioLinkInfo.pull_cdn = jsonObject.optString("pull_cdn");
                            audioLinkInfo.pladr = jsonObject.optString("pladr");
                            audioLinkInfo.pladr_uid = jsonObject.optString("pladr_uid");
                            audioLinkInfo.hold = jsonObject.optBoolean("hold");
                            audioLinkInfo.is_away = jsonObject.optInt("is_away");
                            list.add(audioLinkInfo);
                        }
                    }
                    return list;
                }
            }
        } catch (Exception e) {
            IKLog.e("parseLinkUsers() error!!!", e);
        }
        return null;
    }

    /**
     * PkRoomState is asked first, and a step it rejects yields null without parsing. Otherwise the
     * entry is mapped to PkModeModel and stamped with the step; a failed parse also yields null.
     */
    public final PkModeModel parsePkModel(JSONObject data, RoomPkStep step) {
        if(PkRoomState.INSTANCE.shouldRejectStep(step)){
            return null;
        }
        PkModeModel model = JsonUtils.fromJson(data.toString(), PkModeModel.class);
        if (model != null) {
            model.setPkStep(step);
        }
        return model;
    }

    /**
     * A null argument is ignored and keeps the current observer; clearListener is the way to
     * detach.
     */
    public void setListener(AudioClubEventListener observer) {
        if (observer != null)
            this.observer = observer;
    }

    public void clearListener() {
        // After clearing, callbacks stop, but the hl_vip, rank, welfare and wish branches still
        // run.
        this.observer = null;
    }
}
