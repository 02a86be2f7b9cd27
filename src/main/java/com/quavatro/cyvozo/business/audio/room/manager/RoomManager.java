/*
 * Singleton that turns room socket replies and pushes into shared run state, toasts, dialogs and
 * EventBus events for the room screens and gift panels. onMessage receives every message type as a
 * string and sends it to one handler, while the public mutable fields hold the current room's
 * state until clearRunData resets them on leaving. Most replies carry a "b" object whose "err" and
 * "c" values decide the outcome, and most handlers return early when the message or "b" is
 * missing. joinRoom and forceOut share the sessionExpire flag, so the order join reply, then
 * force-out message matters. The host list is read once at construction and can later be replaced
 * by setHostUrl.
 */
package com.quavatro.cyvozo.business.audio.room.manager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pelvonia.amino.base.ThreadPoolManager;
import com.pelvonia.amino.base.UserManager;
import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.financial.ChargeRouter;
import com.pelvonia.amino.financial.model.UserAccountResultModel;
import com.pelvonia.amino.serviceinfo.ApiUrlHelper;
import com.pelvonia.amino.util.DialogUtil;
import com.pelvonia.amino.util.storage.StarPrefUtil;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.cyvozo.gift.prinolia.delegate.model.GiftDynamicInfo;
import com.cyvozo.gift.prinolia.delegate.model.GiftModel;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqContinueGiftEndParam;
import com.cyvozo.gift.prinolia.delegate.model.req.ReqPrinoLiaSendParams;
import com.cyvozo.gift.prinolia.event.AccountGoldEvent;
import com.cyvozo.gift.prinolia.event.GiftConsumeBalanceEvent;
import com.cyvozo.gift.prinolia.event.RefreshGiftPackageEvent;
import com.cyvozo.gift.prinolia.event.RoomPrinoLiaUpdate;
import com.cyvozo.gift.util.SendGiftTrackers;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.GlobalContext;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.LockRoomResponseEvent;
import com.quavatro.cyvozo.business.audio.floatView.FloatingViewManager;
import com.quavatro.cyvozo.business.audio.room.acco.entity.AccoModel;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomCtrl;
import com.quavatro.cyvozo.business.audio.room.base.conn.RoomMessageObserver;
import com.quavatro.cyvozo.business.audio.room.entity.HeartColor;
import com.quavatro.cyvozo.business.audio.room.event.ForceOutRoomEvent;
import com.quavatro.cyvozo.business.audio.room.event.JoinRoomResultEvent;
import com.quavatro.cyvozo.business.audio.room.event.RoomBgEvent;
import com.quavatro.cyvozo.business.audio.room.event.RoomEvent;
import com.quavatro.cyvozo.business.audio.room.event.RoomInfoEvent;
import com.quavatro.cyvozo.business.audio.room.event.RoomKickPersonEvent;
import com.quavatro.cyvozo.business.audio.room.interfaces.PrivateChatListener;
import com.quavatro.cyvozo.business.audio.room.parser.PublicMessageParser;
import com.quavatro.cyvozo.business.audio.user.manager.CyvozoFactory;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.event.EmojiSendFailEvent;
import com.quavatro.cyvozo.json.Jsons;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.user.account.event.RefreshPrinoLiaBalanceEvent;

import java.util.ArrayList;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间管理<br/>
 * 处理sio推送消息，并保存当前直播间的运行状态
 */
public class RoomManager extends RoomMessageObserver implements ProguardKeep {
    /**
     * Compared with the "cf" field of a join reply; any other value, including a missing field
     * (optInt gives 0), leaves chat open.
     */
    public static final int FORBID_CHAT = 1;
    public static final String HOST_URL = "host_url";
    /**
     * Static array of "host:port" entries, assigned in the constructor and replaced by setHostUrl;
     * it stays null until one of them has run.
     */
    public static String[] hostUrl;
    private static final String TAG = "RoomManager";
    /**
     * Set only by joinRoom when err is -3; the next forceOut call clears it and returns without
     * posting any event or hiding the float view, so exactly one force-out message is swallowed.
     */
    private boolean sessionExpire = false;

    /**
     * Holder idiom: the JVM initialises INSTANCE lazily and thread-safely on the first ins() call,
     * which also runs the constructor and fills hostUrl.
     */
    private static class SingletonHolder {
        private static final RoomManager INSTANCE = new RoomManager();
    }

    public LiveModel currentLive = null;
    public UserModel creator = null;
    public String roomId = null;
    public AccoModel currentAcco = null;
    public String publish_addr = null;
    public boolean detect_fast_server = false;
    public UserModel currentUser = null;
    public HeartColor heartColor = null;
    public int preLiveCardPos;
    public int preLiveStayTime;
    public int prevLiveUid;
    public int fromUid;
    public FromEntity from;
    public boolean roominfoGetted = false;
    public boolean isInRoom = false;
    public boolean isLiveInfoGotten = false;
    public Activity roomActivity;
    public String roomHost = "";
    public PrivateChatListener privateChatListener;
    /**
     * -1 means no connection start recorded; clearRunData puts it back to -1.
     */
    public long connectStartTime = -1;
    /**
     * clearRunData resets chatFreq to 1, but likeFreq and giftFreq to 0.
     */
    public int chatFreq = 1;
    public boolean isForbidLike = false;
    public int likeFreq = 0;
    public boolean isForbidGift = false;
    public int giftFreq = 0;
    public boolean isForbidBarrage = false;
    /**
     * Vector gives synchronized access; clearRunData does not empty this list, so entries outlive
     * a room.
     */
    public Vector<Integer> banGiftEffectList = new Vector<Integer>();
    /**
     * -1 means nothing recorded yet; both last-time fields return to -1 in clearRunData.
     */
    public long lastChatTime = -1;
    public long lastLikeTime = -1;
    public boolean isForbidChat = false;
    public boolean isPauseChat = false;
    public boolean isStarted = false;
    /**
     * receivedGoldCount and goldCount are both zeroed by clearRunData; goldCount is also exposed
     * through getGoldCount.
     */
    public int receivedGoldCount = 0;
    public int goldCount = 0;
    public boolean isPlayerRoomChat = false;
    public boolean isPhoning = false;
    /**
     * joinRoom sets this before it checks err, so it becomes true even for a failed join reply;
     * only clearRunData sets it back to false.
     */
    public boolean isSioConnected = false;
    public boolean hasFollowedHost = false;

    /*
    ErroCode :
    成功0
    系统内部错误-1
     */
    public final static class ErrorCode {
        //成功
        public static final int SUCCESSFUL = 0;

        //内部错误
        public static final int SYS_INTERNAL_ERROR = -1;
        //踢人失败
        public static final int KICK_FAIL = -2;
        //踢人，对方未在房间
        public static final int KICK_NOT_IN_ROOM = -11;
        //踢人，没权限
        public static final int KICK_NO_PERMISSION = -7;

        //包裹没有足够的资产
        public static final int PACKAGE_NOT_EXIT = 20001;
        /**
         * handleGift treats both package codes the same way, posting RefreshGiftPackageEvent(-2)
         * with no toast; joinRoom reuses -7 and -16 to choose join-failure events.
         */
        public static final int PACKAGE_NOT_ENGOUGH = 20003;
        //星币不足
        public static final int STAR_COIN_NOT_ENOUGH = -28;

        //金币不足
        public static final int GOLD_COIN_NOT_ENOUGH = -8;

        //星光币不足
        public static final int STARLIGHT_COIN_NOT_ENOUGH = -16;

        //星光币+金币 不足
        public static final int STARLIGHT_GOLD_COIN_NOT_ENOUGH = -17;

        //打赏金币，支付成功超过限额
        public static final int SCORE_LIMIT_ENGOUGH = -25;

        //没有达到指定的分数
        public static final int SCORE_NOT_ENGOUGH = -26;

        //加密直播，红包不足
        public static final int SECRET_LIVE_NO_REDPACKET = -10;

        //礼物背包物品失效
        public static final int BAG_ITEM_INVALIDATE = -22;

    }

    /**
     * split takes a regex, so '|' is escaped. Unescaped, it would split between every character.
     * Example: "a:1|b:2" gives ["a:1", "b:2"]. The stored value wins over the two-entry default;
     * while the stand-in server runs, its host:port wins over both.
     */
    private RoomManager() {
        String standInHost = ApiUrlHelper.INSTANCE.getStandInHost();
        hostUrl = (standInHost != null ? standInHost.substring(standInHost.indexOf("://") + 3)
                : StarPrefUtil.getStringData(HOST_URL, "203.0.113.1:8081|203.0.113.2:8083")).split("\\|");
    }

    /**
     * Every caller shares this one instance, so the public fields are global room state.
     */
    public static RoomManager ins() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Hands the params to RoomCtrl unchanged; the reply is handled later through onMessage, not
     * returned here.
     */
    public void sendGift(ReqPrinoLiaSendParams params) {
        RoomCtrl.sendGift(params);
    }

    /**
     * Delegates to RoomCtrl with no local state change.
     */
    public void continueGiftEnd(ReqContinueGiftEndParam param) {
        RoomCtrl.continueGiftEnd(param);
    }

    /**
     * Dispatches on the message type string; the first matching branch runs and unknown types are
     * ignored. The "c.bq" and password branches and joinRoom call methods on originalResp without
     * a null check, while the other handlers check it themselves.
     */
    @Override
    public void onMessage(String resp, JSONObject originalResp) {

        // Both join reply types take the same path; the log line runs after joinRoom has already
        // posted its event.
        if ("c.jr".equals(resp) || "c.sjr".equals(resp)) {//进房间
            joinRoom(originalResp);
            IKLog.i(originalResp == null ? "进房消息" : originalResp.toString());
        } else if ("s.live_data".equals(resp)) {
            roomLiveData(originalResp);
        } else if ("s.m".equals(resp)) {
            // "s.m" and "s.pb" are forwarded unchanged to the same handler.
            PublicMessageManager.ins().handleMessage(originalResp);
        } else if ("s.pb".equals(resp)) {
            PublicMessageManager.ins().handleMessage(originalResp);
        } else if ("s.cf".equals(resp)) {   //聊天禁言
            // Only flips the flag; no event is posted, so readers of isForbidChat see the change
            // on their next check.
            isForbidChat = true;
        } else if ("s.ucf".equals(resp) || "s.dcf".equals(resp)) {  //聊天解禁
            isForbidChat = false;
        } else if ("s.au".equals(resp)) {
            this.handleServerForbidCompetence(originalResp);
        } else if ("c.lku".equals(resp)) {
            //踢人结果
            showKickPersonBackToast(originalResp);
        } else if ("c.cf".equals(resp)) {
            HqToastUtils.showToast(GlobalContext.getString(R.string.room_roomuser_forbidchat_success));
        } else if ("c.dcf".equals(resp)) {
            HqToastUtils.showToast(GlobalContext.getString(R.string.room_roomuser_del_forbidchat_success));
        } else if ("c.g".equals(resp)) {
            handleGift(originalResp);
        } else if ("c.fg".equals(resp)) {
            handleFreeGiftGift(originalResp);
        } else if ("s.d".equals(resp)) { //强制下线
            forceOut(originalResp);
        } else if ("s.dr".equals(resp)) { //被请出房间
            secretForceOut(originalResp);
        } else if ("c.br".equals(resp)) { //使用喇叭
            handleBarrage(originalResp);
        } else if ("c.dr".equals(resp)) { //请出某人
            handleReduceUser(originalResp);
        } else if ("c.nr".equals(resp)) {
            handleInviteUser(originalResp);
        } else if ("c.bq".equals(resp)) {
            // err starts at -1 and msg at null, so a reply without "b" still builds a SioMessage
            // with those values; only an unsuccessful one posts EmojiSendFailEvent.
            int err = -1;
            String msg = null;
            JSONObject bJsonObj = originalResp.optJSONObject("b");
            if (bJsonObj != null) {
                err = bJsonObj.optInt("err", -1);
                msg = bJsonObj.optString("c", null);
            }
            SioMessage sioMessage = new SioMessage(err, msg);
            if (!sioMessage.isSuccess()) {
                EventBus.getDefault().post(new EmojiSendFailEvent());
            }
        }

        //密码房
        else if ("c.setRoomPwd".equals(resp) || "c.setRoomPwdRoomBoard".equals(resp)) {
            // Without "b", err stays -1 and tips stays empty, so a failure event is posted with no
            // text.
            int err = -1;
            String tips = "";
            JSONObject bJsonObj = originalResp.optJSONObject("b");
            if (bJsonObj != null) {
                err = bJsonObj.optInt("err", -1);
                tips = bJsonObj.optString("c", "");
            }

            String lockType = "";
            //密码房状态更新
            if (err == 0) {
                // On success the lock type and tip text come from top-level fields and replace the
                // "c" text taken from "b".
                lockType = originalResp.optString("lock_type");
                tips = originalResp.optString("toast");
            }

            // The room-board variant always posts empty tips, even on failure; for example err 5
            // with "c" "x" yields LockRoomResponseEvent(5, "", "").
            if ("c.setRoomPwdRoomBoard".equals(resp)) {
                tips = "";
            }

            EventBus.getDefault().post(new LockRoomResponseEvent(err, tips, lockType));
        }
    }

    /**
     * 请出观众
     *
     * @param originalResp
     */
    private void handleReduceUser(JSONObject originalResp) {

        if (originalResp == null) {
            return;
        }
        JSONObject bJsonObj = originalResp.optJSONObject("b");

        if (bJsonObj == null) {
            return;
        }
        // optInt gives 0 when "err" is absent, so a "b" object without it counts as success.
        if (bJsonObj.optInt("err") == 0) {
            HqToastUtils.showToast(GlobalContext.getString(R.string.reduce_user_success));
        } else {
            HqToastUtils.showToast(GlobalContext.getString(R.string.operation_failure));
        }
    }

    /**
     * 邀请观众上麦
     */
    private void handleInviteUser(JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }
        JSONObject bJsonObj = originalResp.optJSONObject("b");
        if (bJsonObj == null) {
            return;
        }
        // Same rule as above: a missing "err" reads as 0 and shows the success toast.
        if (bJsonObj.optInt("err") == 0) {
            HqToastUtils.showToast("邀请成功");
        } else {
            HqToastUtils.showToast("邀请失败");
        }
    }

    /**
     * 使用喇叭后消息处理
     */
    private void handleBarrage(final JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }
        JSONObject bJsonObj = originalResp.optJSONObject("b");
        if (bJsonObj == null) {
            return;
        }
        // Only -8 is acted on; any other code, success included, produces no feedback here.
        int err = bJsonObj.optInt("err");
        if (ErrorCode.GOLD_COIN_NOT_ENOUGH == err) {

            // The toast is shown at once on the calling thread, and the dialog is posted to the
            // main looper afterwards.
            HqToastUtils.showToast(bJsonObj.optString("c"));

            Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    DialogUtil.showTipDialog(RoomManager.this.roomActivity, GlobalContext.getString(R.string.global_tip),
                            GlobalContext.getString(R.string.charge_not_enough_goldcoin),
                            new InkeDialogTwoButton.OnDialogBtnClickListener() {
                                @Override
                                public void onRightBtnClicked(InkeDialogTwoButton dialog) {
                                    dialog.dismiss();
                                    // A multi-live room opens the charge page with source "mlive",
                                    // any other room or a null live with "live".
                                    if (RoomManager.this.getCurrentLive() != null && RoomManager.this.getCurrentLive().isMultiLive()) {
                                        ChargeRouter.INSTANCE.gotoChargeCard(RoomManager.this.roomActivity, "mlive", "click_charge");
                                    } else {
                                        ChargeRouter.INSTANCE.gotoChargeCard(RoomManager.this.roomActivity, "live", "click_charge");
                                    }
                                }

                                @Override
                                public void onLeftBtnClicked(InkeDialogTwoButton dialog) {
                                    dialog.dismiss();
                                }
                            });
                }
            });
        }
    }

    /**
     * 打赏礼物
     */
    private void handleGift(JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }
        JSONObject bJsonObj = originalResp.optJSONObject("b");
        if (bJsonObj == null) {
            return;
        }
        // A missing "err" reads as 0 and falls into the success branch.
        int err = bJsonObj.optInt("err");

        // Package shortages only refresh the gift package; there is no toast or failure log for
        // them.
        if (ErrorCode.PACKAGE_NOT_ENGOUGH == err || ErrorCode.PACKAGE_NOT_EXIT == err) {
            EventBus.getDefault().post(new RefreshGiftPackageEvent(-2));
        } else if (ErrorCode.GOLD_COIN_NOT_ENOUGH == err) {
            //直接跳转到充值页面
            Handler mHandler = new Handler(Looper.getMainLooper());
            // The runnable checks roomActivity when it runs, not when it is posted, because
            // clearRunData may null it in between; the toast and failure log just below run
            // immediately, before the charge page opens.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (roomActivity == null) {
                        return;
                    }
                    if (RoomManager.this.getCurrentLive() != null && RoomManager.this.getCurrentLive().isMultiLive()) {
                        ChargeRouter.INSTANCE.gotoChargeCard(roomActivity, "mlive", "click_charge");
                    } else {
                        ChargeRouter.INSTANCE.gotoChargeCard(roomActivity, "live", "click_charge");
                    }
                    EventBus.getDefault().post(new AccountGoldEvent());
                }
            });
            HqToastUtils.showToast(bJsonObj.optString("c"));
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
        } else if (ErrorCode.STARLIGHT_COIN_NOT_ENOUGH == err) {
            HqToastUtils.showToast(bJsonObj.optString("c"));
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
        } else if (ErrorCode.STARLIGHT_GOLD_COIN_NOT_ENOUGH == err) {
            HqToastUtils.showToast(bJsonObj.optString("c"));
            // For -17, GiftConsumeBalanceEvent is posted in addition to the toast and failure log.
            EventBus.getDefault().post(new GiftConsumeBalanceEvent());
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
        } else if (ErrorCode.SECRET_LIVE_NO_REDPACKET == err) {
            HqToastUtils.showToast(bJsonObj.optString("c"));
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
        } else if (ErrorCode.BAG_ITEM_INVALIDATE == err) {
            HqToastUtils.showToast(bJsonObj.optString("c"));
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
            // For an invalid bag item, the top-level "gift" object and "id" are read; if the gift
            // has "bag_item", one parsed GiftModel is posted as a type 54 update so the bag view
            // can refresh that item.
            org.json.JSONObject obj = originalResp.optJSONObject("gift");
            int gift_id = originalResp.optInt("id");
            if (obj != null) {
                IKLog.d("bag gift=%s", obj);
                if (obj.has("bag_item")) {
                    if (obj.has("bag_item")) {
                        GiftModel giftModel = Jsons.parseJson(obj.toString(), GiftModel.class);
                        giftModel.id = gift_id;
                        RoomPrinoLiaUpdate event = new RoomPrinoLiaUpdate();
                        event.tp = 54;
                        event.gifts = new ArrayList<GiftModel>();
                        event.gifts.add(giftModel);
                        EventBus.getDefault().post(event);
                    }
                }
            }
        } else if (err == 0) {

            // Gift type 4 only refreshes the package and returns, skipping the balance update,
            // success log, upgrade event and bag update below.
            int giftType = originalResp.optInt("gt");
            if (giftType == 4) {
                EventBus.getDefault().post(new RefreshGiftPackageEvent());
                return;
            }
            org.json.JSONObject gift = originalResp.optJSONObject("gift");
            // optDouble gives NaN when "gd" is missing. With gold_type 1 the amount goes to gold
            // and starCoin is -1; with 2 it is reversed, so "gd" 120 with type 2 gives gold -1 and
            // starCoin 120. Other types post nothing.
            double gold_count = originalResp.optDouble("gd");
            if (gift != null) {
                int gold_type = gift.optInt("gold_type");
                if (gold_type == 1 || gold_type == 2) {
                    UserAccountResultModel model = new UserAccountResultModel();
                    if (gold_type == 1) { //1是金币
                        model.setGold(gold_count);
                        model.setStarCoin(-1);
                    } else if (gold_type == 2) { //2是星币
                        model.setGold(-1);
                        model.setStarCoin(gold_count);
                    }
                    EventBus.getDefault().post(new RefreshPrinoLiaBalanceEvent(model));
                }
            }
            SendGiftTrackers.sendSendGiftSuccessLog(originalResp);
            // An upgrade block becomes a type 62 update whose single model is also set as
            // shortcutGiftModel.
            org.json.JSONObject upgrade_gift = originalResp.optJSONObject("upgrade_gift");
            if (upgrade_gift != null) {
                GiftDynamicInfo dynamicInfo = Jsons.parseJson(upgrade_gift.toString(), GiftDynamicInfo.class);
                RoomPrinoLiaUpdate event = new RoomPrinoLiaUpdate();
                event.tp = 62;

                event.gifts = new ArrayList<GiftModel>();
                GiftModel giftModel = parseUpgradeGiftModel(dynamicInfo);
                event.gifts.add(giftModel);
                event.shortcutGiftModel = giftModel;
                EventBus.getDefault().post(event);
            }

            // The same type 54 bag update as in the invalid-item branch is posted on success when
            // the gift has "bag_item".
            int gift_id = originalResp.optInt("id");
            if (gift != null) {
                IKLog.d("bag gift=%s", gift);
                if (gift.has("bag_item")) {
                    GiftModel giftModel = Jsons.parseJson(gift.toString(), GiftModel.class);
                    giftModel.id = gift_id;
                    RoomPrinoLiaUpdate event = new RoomPrinoLiaUpdate();
                    event.tp = 54;
                    event.gifts = new ArrayList<GiftModel>();
                    event.gifts.add(giftModel);
                    EventBus.getDefault().post(event);
                }
            }
        } else {
            // Any other non-zero code shows the server text and logs a send failure.
            HqToastUtils.showToast(bJsonObj.optString("c"));
            SendGiftTrackers.sendSendGiftFailureLog(originalResp, err + "", bJsonObj.optString("c"));
        }
    }

    /**
     * 免费礼物
     */
    private void handleFreeGiftGift(JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }
        JSONObject bJsonObj = originalResp.optJSONObject("b");
        if (bJsonObj == null) {
            return;
        }
        int err = bJsonObj.optInt("err");
        // Success is silent; only failures show the server text.
        if (err != 0) {
            HqToastUtils.showToast(bJsonObj.optString("c"));
        }
    }

    /**
     * 更新管理员权限并弹窗提示
     *
     * @param originalResp
     */
    private void handleServerForbid(JSONObject originalResp) {
        // Only the last array entry's "tp" survives the loop; for example "au"
        // [{"tp":"cf"},{"tp":"lku"}] leaves tp "lku" and clears manager status. If "au" or "r" is
        // missing, the JSONException leaves tp and resp as "", so manager status is cleared and no
        // dialog appears.
        String tp = "";
        String resp = "";
        if (originalResp == null) {
            return;
        }
        try {
            JSONArray jArray = originalResp.getJSONArray("au");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);
                tp = jo.optString("tp");//"cf"。管理员 lku 踢人系列
            }
            resp = originalResp.getString("r");//m 是管理员 其他就不是了
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if ("cf".equals(tp)) {
            CyvozoFactory.getAdminManager().setIsManager(true);
        } else {
            CyvozoFactory.getAdminManager().setIsManager(false);
        }

        // A dialog appears only when "r" is "m", with its text chosen by the manager flag just
        // set.
        if (CyvozoFactory.getAdminManager().getIsManager() && "m".equals(resp)) {
            ThreadPoolManager.getMainHandler().post(() ->
                    DialogUtil.showTipDialogOneButton(roomActivity,
                            GlobalContext.getString(R.string.global_tip),
                            GlobalContext.getString(R.string.room_be_sendmanager),
                            GlobalContext.getString(R.string.confirm),
                            dialog -> dialog.cancel()));

        } else if (!CyvozoFactory.getAdminManager().getIsManager() && "m".equals(resp)) {
            ThreadPoolManager.getMainHandler().post(() ->
                    DialogUtil.showTipDialogOneButton(roomActivity,
                            GlobalContext.getString(R.string.global_tip),
                            GlobalContext.getString(R.string.room_be_cancelmanager),
                            GlobalContext.getString(R.string.confirm),
                            dialog -> dialog.cancel()));
        }
    }

    /**
     * 更新管理员及踢人权限
     *
     * @param originalResp
     */
    private void handleServerForbidCompetence(JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }

        try {
            JSONArray jArray;
            // "nau" is preferred over "au"; if both are missing, getJSONArray throws, the catch
            // logs it and no permission changes.
            if (originalResp.has("nau")) {
                jArray = originalResp.getJSONArray("nau");

            } else {
                jArray = originalResp.getJSONArray("au");
            }

            String resp = "";
            if (originalResp.has("r")) {
                resp = originalResp.optString("r");//m 是管理员 其他就不是了
            }

            // Entries only grant rights: any "cf" entry sets manager and any "lku" entry sets kick
            // permission, and a missing entry clears nothing.
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jo = jArray.getJSONObject(i);
                String tp = jo.optString("tp");//"cf"。管理员 lku 踢人系列
                if (tp != null && "cf".equals(tp)) {
                    CyvozoFactory.getAdminManager().setIsManager(true);
                }
                if ("lku".equals(tp)) {
                    CyvozoFactory.getAdminManager().setCanKickPerson(true);
                }
            }
            //r 为 m 且权限列表为空，代表取消管理员
            if (resp != null && resp.equals("m") && jArray.length() == 0) {
                CyvozoFactory.getAdminManager().setIsManager(false);
                CyvozoFactory.getAdminManager().setCanKickPerson(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置管理成功 弹窗提示
     *
     * @param resp 为 m 时才提示
     */
    private void showManagerTost(String resp) {

        // Shows the same dialogs as handleServerForbid but without a title, and only when resp is
        // "m".
        if (CyvozoFactory.getAdminManager().getIsManager() && "m".equals(resp)) {
            ThreadPoolManager.getMainHandler().post(() ->
                    DialogUtil.showTipDialogOneButtonNoTitle(roomActivity,
                            GlobalContext.getString(R.string.room_be_sendmanager),
                            GlobalContext.getString(R.string.confirm),
                            dialog -> dialog.cancel()));

        } else if (!CyvozoFactory.getAdminManager().getIsManager() && "m".equals(resp)) {
            ThreadPoolManager.getMainHandler().post(() ->
                    DialogUtil.showTipDialogOneButtonNoTitle(roomActivity,
                            GlobalContext.getString(R.string.room_be_cancelmanager),
                            GlobalContext.getString(R.string.confirm),
                            dialog -> dialog.cancel()));

        }
    }

    /**
     * 踢人返回toast
     *
     * @param originalResp
     */
    private void showKickPersonBackToast(JSONObject originalResp) {

        if (originalResp == null) {
            return;
        }
        JSONObject b = originalResp.optJSONObject("b");
        if (b == null) {
            return;
        }
        // A missing "err" reads as 0 and shows the success toast; codes other than the four listed
        // show nothing.
        int err = b.optInt("err");
        switch (err) {
            case ErrorCode.SUCCESSFUL://踢人成功
                HqToastUtils.showToast(GlobalContext.getString(R.string.kick_person_success));
                break;
            case ErrorCode.KICK_NOT_IN_ROOM://对方已经离开房间
                HqToastUtils.showToast(GlobalContext.getString(R.string.kick_person_not_in_room));
                break;
            case ErrorCode.KICK_NO_PERMISSION://你没有踢人权限
                HqToastUtils.showToast(GlobalContext.getString(R.string.kick_person_no_permission));
                break;
            case ErrorCode.KICK_FAIL://踢人失败
                HqToastUtils.showToast(GlobalContext.getString(R.string.kick_person_fail));
                break;
            default:
                break;
        }
    }

    /**
     * 被请出房间
     *
     * @param originalResp
     */
    private void secretForceOut(JSONObject originalResp) {
        // A null message or an empty "c" falls back to a fixed text. Unlike forceOut, this does
        // not check sessionExpire.
        String msg = "";
        if (originalResp != null) {
            msg = originalResp.optString("c");
        }
        if (TextUtils.isEmpty(msg)) {
            msg = "您已经被请出房间";
        }
        EventBus.getDefault().post(new RoomEvent("SECRET_FORCE_OUT", msg));

        hideFloatViewIfVisible();

    }

    /**
     * 强制下线
     *
     * @param originalResp
     */
    private void forceOut(JSONObject originalResp) {
        if (originalResp == null) {
            return;
        }
        // This is the force-out that follows a session-expired join; it is consumed silently once.
        if (sessionExpire) {
            sessionExpire = false;
            return;
        }
        String msg = originalResp.optString("c");
        if (TextUtils.isEmpty(msg)) {
            msg = GlobalContext.getString(R.string.room_live_kickedout);
        }
        // optString gives "" for a missing field, so from is never null and the equals call cannot
        // throw. With "lku", a positive remaining time posts a countdown kick, zero posts a full
        // force-out, and a negative value posts nothing but still hides the float view.
        String from = originalResp.optString("from");
        long remainingTime = originalResp.optLong("remaining_time");
        if ("logout".equals(from)) {
            EventBus.getDefault().post(new RoomEvent("USER_LOGOUT", msg, remainingTime));
        } else if (from.equals("lku")) {    //被踢人收到消息
            //踢出房间 有倒计时
            if (remainingTime > 0) {
                EventBus.getDefault().post(new RoomKickPersonEvent(msg, remainingTime));
            }

            //彻底被踢出房间
            if (remainingTime == 0) {
                EventBus.getDefault().post(new ForceOutRoomEvent(msg));
            }

        } else {
            EventBus.getDefault().post(new ForceOutRoomEvent(msg));
        }
        hideFloatViewIfVisible();

    }

    /**
     * Clears the show flag before removing the view, and does nothing when no float view is
     * showing.
     */
    private void hideFloatViewIfVisible() {
        if (FloatingViewManager.get().isShowFloatingView()) {
            FloatingViewManager.get().setIsShowFloatingView(false);
            FloatingViewManager.get().remove();
        }
    }

    /**
     * 加入房间
     */
    private synchronized void joinRoom(JSONObject originalResp) {
        // synchronized shares the instance lock with clearRunData, so a join reply and a reset
        // cannot interleave their field writes.
        isSioConnected = true;
        // currentUser is rebuilt from UserManager on every join reply, and the heart colours come
        // from the "cl" array.
        ins().currentUser = UserManager.ins().getUserInfo().toUserModel();
        ins().heartColor = PublicMessageParser.parseHeartColor(originalResp.optJSONArray("cl"));

        // The forbid flag is applied before the err check, so even a failed join reply updates it.
        int forbidChat = originalResp.optInt("cf"); //直播间聊天是否被禁 0未禁言,1禁言
        if (FORBID_CHAT == forbidChat) {
            isForbidChat = true;
        } else {
            isForbidChat = false;
        }

        // With no "b", err stays 0 and the join counts as success. With "b" but no "err", err is
        // -1 and tips is "c" or "". For example "b" {"err":-3,"c":"x"} sets sessionExpire and
        // posts SESSION_EXPIRE with "x".
        int err = 0;
        String tips = GlobalContext.getString(R.string.room_live_error_join_fail);
        JSONObject bJsonObj = originalResp.optJSONObject("b");
        if (bJsonObj != null) {
            err = bJsonObj.optInt("err", -1);
            tips = bJsonObj.optString("c", "");
        }

        if (err != ErrorCode.SUCCESSFUL) {
            // -7 posts CANT_JOIN_ROOM, -6 or -16 post USER_BLACK_LIST, and every other non-zero
            // code posts a failed JoinRoomResultEvent carrying the whole reply.
            if (ErrorCode.KICK_NO_PERMISSION == err) {
                EventBus.getDefault().post(new RoomEvent("CANT_JOIN_ROOM", tips));
            } else if (-3 == err) {
                sessionExpire = true;
                EventBus.getDefault().post(new RoomEvent("SESSION_EXPIRE", tips));
            } else if (-6 == err || ErrorCode.STARLIGHT_COIN_NOT_ENOUGH == err) {

                EventBus.getDefault().post(new RoomEvent("USER_BLACK_LIST", tips));
            } else {
                EventBus.getDefault().post(new JoinRoomResultEvent(false, originalResp));
            }
        } else {
            EventBus.getDefault().post(new JoinRoomResultEvent(true, originalResp));
        }
    }

    /**
     * 房间内直播背景以及房间的更换
     *
     * @param originalResp
     */
    private void roomLiveData(JSONObject originalResp) {

        // Messages addressed to another user id are ignored; originalResp is used without a null
        // check.
        if (originalResp.optInt("userid") != UserManager.ins().getUid()) {
            return;
        }
        String liveId = originalResp.optString("liveid");
        JSONArray ms = originalResp.optJSONArray("ms");
        // Only the first "ms" entry is used; an absent array or a null first entry ends
        // processing.
        if (ms == null || ms.isNull(0)) {
            return;
        }
        JSONObject jsonObject = ms.optJSONObject(0);
        IKLog.d("roomLiveData:json:%s", jsonObject.toString());
        // The background and name checks are independent, so one message can post both a
        // RoomBgEvent and a RoomInfoEvent for the same live id.
        if (jsonObject.has("bg")) {
            JSONObject bgJsonObject = jsonObject.optJSONObject("bg");
            RoomBgInfo roomBgInfo = (RoomBgInfo) Jsons.fromJson(bgJsonObject.toString(), RoomBgInfo.class);
            if (roomBgInfo != null) {
                EventBus.getDefault().post(new RoomBgEvent(liveId, roomBgInfo));
            }
        }

        if (jsonObject.has("name")) {
            String title = jsonObject.optString("name");
            if (!TextUtils.isEmpty(title)) {
                EventBus.getDefault().post(new RoomInfoEvent(liveId, title));
            }
        }
    }

    /**
     * Builds a minimal model holding only the id and level progress; all other fields keep their
     * defaults, and the result serves both as the list entry and as the shortcut gift.
     */
    private GiftModel parseUpgradeGiftModel(GiftDynamicInfo dynamicInfo) {
        GiftModel giftModel = new GiftModel();
        giftModel.id = dynamicInfo.gift_id;
        giftModel.level_info.giftLevel = dynamicInfo.gift_level;
        giftModel.level_info.curLevelExp = dynamicInfo.cur_level_exp;
        giftModel.level_info.fullLevelExp = dynamicInfo.full_level_exp;
        return giftModel;
    }

    /**
     * 清理房间中数据
     */
    public synchronized void clearRunData() {
        currentLive = null;
        roominfoGetted = false;
        isInRoom = false;
        isForbidChat = false;
        isForbidBarrage = false;
        isStarted = false;
        isForbidLike = false;
        isForbidGift = false;
        isPauseChat = false;
        publish_addr = null;
        detect_fast_server = false;
        receivedGoldCount = 0;
        roomHost = null;
        connectStartTime = -1;
        chatFreq = 1;
        likeFreq = 0;
        giftFreq = 0;
        lastChatTime = -1;
        lastLikeTime = -1;
        roomActivity = null;
        currentAcco = null;
        isPhoning = false;
        privateChatListener = null;

        hasFollowedHost = false;
        goldCount = 0;
        creator = null;
        roomId = null;
        isSioConnected = false;
        enterSucessTime = 0;
        enterTime = 0;
    }

    /**
     * Null or empty input is ignored. Otherwise the list is split on a literal '|' and the raw
     * string is persisted, so the next construction reads it unless ApiUrlHelper supplies a host.
     */
    public static void setHostUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        hostUrl = url.split("\\|");
        StarPrefUtil.setStringData(HOST_URL, url);
    }

    /**
     * Returns false when no creator is set; otherwise it compares the creator id with the
     * logged-in uid.
     */
    public static boolean isCreator() {
        if (ins().creator == null) {
            return false;
        }
        return ins().creator.id == UserManager.ins().getUid();
    }


    /**
     * Both times start at -1 and become 0 after clearRunData; they change only through the setters
     * below.
     */
    private long enterTime = -1;
    private long enterSucessTime = -1;

    public void setEnterTime(long enterTime) {
        this.enterTime = enterTime;
    }

    public void setEnterSucessTime(long enterSucessTime) {
        this.enterSucessTime = enterSucessTime;
    }

    /**
     * For example enterTime 1000 and enterSucessTime 1800 give 800. After clearRunData both are 0,
     * so the result is 0.
     */
    public long getLiveOpenTime() {
        return enterSucessTime - enterTime;
    }

    /**
     * Measured from enterTime to now; if enterTime is still -1 or 0, the result is roughly the
     * current epoch milliseconds.
     */
    public long getSpendTime() {
        return System.currentTimeMillis() - enterTime;
    }

    public int getGoldCount() {
        return goldCount;
    }

    public boolean isInRoom() {
        return isInRoom;
    }

    /**
     * 返回主播的id
     */
    public int getCurrentCreatorId() {
        // 0 stands for "no creator", so callers cannot tell it apart from a creator whose id is 0.
        return creator != null ? creator.id : 0;
    }

    public LiveModel getCurrentLive() {
        return currentLive;
    }

    //点歌列表大小
    public int mLoadMoreLimit = -1;
    //歌词总的页数
    public int mTotalPageNum = -1;
}
