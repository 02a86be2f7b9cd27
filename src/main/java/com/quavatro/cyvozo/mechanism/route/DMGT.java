/*
 * DMGT is a static navigation hub. Each method builds an Intent, a web page parameter or a dialog,
 * then hands it to ActivityLauncher.startActivitySafely, InKeWebActivity.openLink or DialogUtils.
 * Room entry is the longest path. The gotoRoom overloads lead to fetchLiveAndEnter, which fetches
 * live info by id and passes it to enterRoom. enterRoom records tracking and then either enters
 * directly or asks checkRoomLock. Locked rooms go through showRoomPasswordInput and
 * tryEnterLockedRoom before enterRoomReal starts the audio room. Public static timestamps and room
 * ids, read and written without locks, throttle repeated room, gift rank and chat openings across
 * all callers.
 */
package com.quavatro.cyvozo.mechanism.route;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;

import com.ixvivo.starstar.R;
import com.huawei.android.hms.agent.common.ThreadUtil;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.lock.LockRoomModel;
import com.quavatro.cyvozo.business.audio.lock.pojo.GetRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.pojo.JudgeRoomPsw;
import com.quavatro.cyvozo.business.audio.lock.ui.InputRoomPasswordDialog;
import com.quavatro.cyvozo.business.audio.playlist.ui.LocalMusicActivity;
import com.quavatro.cyvozo.business.audio.share.AudioRoomShareDialog;
import com.quavatro.cyvozo.business.audio.template.ui.RoomTemplatePreviewActivity;
import com.pelvonia.amino.financial.certificate.UploadAuthActivity;
import com.quavatro.cyvozo.business.commercial.launcher.ui.CyvozoLauncher;
import com.quavatro.cyvozo.business.imchat.activity.IMChatContactsActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;
import com.quavatro.cyvozo.business.imchat.activity.IMGreetActivity;
import com.quavatro.cyvozo.business.imchat.dialog.IMChatRoomChatDialog;
import com.quavatro.cyvozo.business.imchat.entity.IMChatContactEntity;
import com.quavatro.cyvozo.business.imchat.manager.IMChatStatisticsManager;
import com.quavatro.cyvozo.business.main.home.ui.HomeRecommendActivity;
import com.quavatro.cyvozo.business.main.home.ui.view.SendConfessDialog;
import com.quavatro.cyvozo.business.main.notification.NotificationActivity;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.push.handler.InkeNotificationManager;
import com.quavatro.cyvozo.business.audio.report.ReportSource;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.popup.ReportView;
import com.quavatro.cyvozo.business.room.ui.activity.CommonShowActivity;
import com.quavatro.cyvozo.business.room.ui.bean.CommonShowParam;
import com.quavatro.cyvozo.business.room.ui.dialog.RoomUserSettingDialog;
import com.quavatro.cyvozo.business.user.account.device.DevIndifyActivity;
import com.quavatro.cyvozo.business.user.account.device.DevTelCodeIndifyActivity;
import com.pelvonia.amino.star.activty.MyFavoriteActivity;
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserInfoEditActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserPosterShareActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserRelationshipActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingActivity;
import com.quavatro.cyvozo.business.user.account.ui.UserSettingMsgNoDisturbActivity;
import com.quavatro.cyvozo.business.user.album.UserAlbumPreviewActivity;
import com.quavatro.cyvozo.business.user.blacklist.ui.BlackListActivity;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.business.user.follow.ui.FollowActivity;
import com.quavatro.cyvozo.business.user.follow.ui.UserListActivity;
import com.quavatro.cyvozo.business.user.search.ui.SearchActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.param.ParamEntity;
import com.quavatro.cyvozo.newcontributor.normalcontributor.activity.GiftNormalContributorActivity;
import com.quavatro.cyvozo.user.privilege.UserPrivilegeActivity;
import com.rey.material.app.BottomSheetDialog;

import app.login.UserSessionManager;
import app.navigation2.ActivityLauncher;
import app.network2.RequestHelper;
import app.tracking.LiveTracker;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import com.quavatro.cyvozo.network.builder.URLBuilder;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.base.AppContext;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.DialogUtils;
import app.live.model.LiveModelBinder;
import app.room.util.LiveTypeUtils;
import app.lifecycle2.ActivityLifecycleTracker;
import app.floating2.FloatingWindowManager;
import f.n.c.analytics.Analytics;
import app.track.TrackHelper;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 用DMGT来统一调用
 * DMGT参数包含from的情况下，根据from进一步处理
 */
public class DMGT {
    /**
     * Wall-clock millis of the last call that fetchLiveAndEnter let through. It is read together
     * with lastGotoRoomId for the two-second repeat check and is set before the live info request
     * goes out.
     */
    public static long lastGotoRoomTime;
    /**
     * Wall-clock millis of the last call that enterRoom accepted. It is paired with
     * lastEnterRoomId, so a different room passes even inside the one-second window.
     */
    public static long lastEnterRoomClickTime;
    /** The room of the last accepted call; only a repeat of that room is dropped. */
    private static String lastGotoRoomId;
    /**
     * Room id of the last call enterRoom accepted. When it differs from the incoming live.id, the
     * time check is skipped entirely.
     */
    private static String lastEnterRoomId;
    /**
     * The value -1 means no gift rank page has been opened yet, so the first openGiftRankWithType
     * call is never throttled.
     */
    public static long lastGiftRankTime = -1L;
    /**
     * Same -1 sentinel as lastGiftRankTime, used only by openChatRoom for its one-second window.
     */
    public static long lastChatOpenTime = -1L;
    /**
     * Separate from lastChatOpenTime, so opening the chat dialog does not throttle the chat screen
     * and vice versa.
     */
    public static long lastChatDialogTime = -1L;

    /** A page that is going away takes its soft keyboard with it. */
    public static void onActivityDestroyed(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null. In that case nothing is hidden and no exception is
        // thrown.
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static void openHome(Context context) {
        // A null intent makes openIntentOrMain build the plain MainActivity intent, with none of
        // the extras the other main-screen openers add.
        openIntentOrMain(context, null);
    }

    public static void openUserPrivilege(Context context, ArrayList<UserModel.VerifyInfo> verifyInfos) {
        Intent intent = new Intent(context, UserPrivilegeActivity.class);
        // ArrayList has no dedicated putExtra overload here, so the list goes in as a Serializable
        // extra.
        intent.putExtra("data", verifyInfos);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openMainWithLive(Context context, LiveModel live, String newcomerPage) {
        Intent intent = new Intent(context, MainActivity.class);
        // from_login is set on every call, including openMainDefault, which passes no live and an
        // empty newcomer page.
        intent.putExtra("from_login", true);
        if (live != null) {
            // The live model is wrapped in LiveParcelableParam only when present. With a null
            // live, MainActivity finds no live_info key at all.
            intent.putExtra("live_info", new LiveParcelableParam(live));
        }
        // The newcomer page is written even when it is empty or null, so the key is always
        // present.
        intent.putExtra("newcomer_recommend_page", newcomerPage);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openVerifyDeclare(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.VERIFY_DECLARE.getUrl()));
    }

    public static void openMainDefault(Context context) {
        // Delegates with a null live and an empty newcomer page but still carries from_login=true.
        openMainWithLive(context, null, "");
    }

    public static void openExternalUri(Context context, String openUri) {
        // Any exception from parsing or launching is caught. The stack trace is printed and a
        // fixed string resource is shown as a toast. Unlike openUriIntent, no
        // FLAG_ACTIVITY_NEW_TASK is added here for a non-Activity context.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(openUri));
            ActivityLauncher.startActivitySafely(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(AppContext.getString(R.string.y_));
        }
    }

    public static void openMainFromPush(Context context, String push) {
        Intent intent = new Intent(context, MainActivity.class);
        // The push value is passed through as an opaque string, and MainActivity decides what to
        // do with it.
        intent.putExtra("user_from_push", push);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openMainToHall(Context context, int city_id) {
        Intent intent = new Intent(context, MainActivity.class);
        // The city id shares the push_to_hall key with openHallWithTab, which writes the fixed
        // value 19 there instead and adds tab_category.
        intent.putExtra("push_to_hall", city_id);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openHallWithTab(Context context, String tab) {
        Intent intent = new Intent(context, MainActivity.class);
        // Same key as openMainToHall, but with the constant 19 rather than a caller-supplied id.
        intent.putExtra("push_to_hall", 19);
        intent.putExtra("tab_category", tab);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openIntentOrMain(Context context, Intent intent) {
        // Only a null intent is replaced. A caller's intent is started unchanged, with no flags
        // added.
        if (null == intent) {
            intent = new Intent(context, MainActivity.class);
        }
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void showSendConfessDialog(Context context, String room_id, SendConfessDialog.SendListener listener) {
        SendConfessDialog dialog = new SendConfessDialog(context, room_id);
        // The listener is attached before showSafely so that it is in place once the dialog can be
        // used.
        dialog.setListener(listener);
        dialog.showSafely();
    }

    public static void openMyFavorite(Context context) {
        Intent intent = new Intent(context, MyFavoriteActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }


    public static void showReportDialog(Activity activity, boolean f, int roomType, String roomId, List<String> userIds, DialogInterface.OnDismissListener onDismissListener, String from1) {
        // With a null activity no sheet is built and onDismissListener is never called.
        if (activity == null) {
            return;
        }
        ReportView view = null;
        // from1 goes through mapReportSource first. Only when the mapped source string equals the
        // literal "room" is the roomId argument ignored, and the current ClubRoomManager room id
        // is used in its place.
        final String finalFromCast = mapReportSource(from1);
        final String finalRoomId = "room".equals(finalFromCast) ? ClubRoomManager.getInstance().getRoomId() : roomId;
        view = new ReportView(activity, f, roomType, finalRoomId, userIds, finalFromCast);
        BottomSheetDialog sheetDialog = new BottomSheetDialog(activity, R.style.ez);
        // Both actions dismiss the sheet. A selected item or a cancel closes it and so also runs
        // the caller's onDismissListener.
        view.setOnItemClickListener(new ReportView.ReportActionListener() {
            @Override
            public void onItemSelected(int pos) {
                sheetDialog.dismiss();
            }

            @Override
            public void onCancel() {
                sheetDialog.dismiss();
            }
        });
        // Because the sheet is cancelable, the caller's listener also runs when the user dismisses
        // it without choosing anything.
        sheetDialog.setOnDismissListener(onDismissListener);
        // Slide-in and slide-out each take 300 ms with an accelerate-decelerate curve. contentView
        // must be set before show.
        sheetDialog.contentView(view)
                .inDuration(300)
                .outDuration(300)
                .inInterpolator(new AccelerateDecelerateInterpolator())
                .outInterpolator(new AccelerateDecelerateInterpolator())
                .cancelable(true)
                .show();
    }

    public static void openMyGain(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.MY_GAIN.getUrl()));
    }

    public static void relaunchApp(Activity activity) {
        try {
            // Nothing is relaunched while MainActivity reports itself alive or the lifecycle
            // tracker still counts any open activity.
            if (MainActivity.isAlive || ActivityLifecycleTracker.INSTANCE.getActivityCount() > 0) {
                return;

            }

            // When the splash is enabled, the launcher intent is used. From Android 10 onward it
            // is posted inside a notification rather than started directly, because starting
            // activities from the background is restricted there. Older versions start it at once.
            if (CyvozoLauncher.showSplash) {
                Intent intent = new Intent(activity, CyvozoLauncher.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    InkeNotificationManager.getInstance().notifyWithIntent(activity, intent, "切换服务重启项目");
                } else {
                    ActivityLauncher.startActivitySafely(activity, intent);
                }
            } else {
                // Without the splash, openHome goes straight to MainActivity.
                openHome(activity);
            }
        } catch (Exception e) {
            // Any exception along the way is only printed, so a failed relaunch leaves the app
            // with no visible screen change.
            e.printStackTrace();
        }
    }

    public static void openDevVerify(Activity activity, String number, String countryCode) {
        Intent intent = new Intent(activity, DevIndifyActivity.class);
        // TEL_NUM and COUNTRY_NUM are the same keys openDevTelCodeVerify uses. That method adds
        // only REQUEST_ID.
        intent.putExtra("TEL_NUM", number);
        intent.putExtra("COUNTRY_NUM", countryCode);
        ActivityLauncher.startActivitySafely(activity, intent);
    }

    public static void tryEnterLockedRoom(final Context finalContext, final LiveModel model, final FromEntity from_id, final int page, final InputRoomPasswordDialog dialog, int i) {
        // Without a model nothing is sent and the dialog stays as it is.
        if (null == model) return;
        IKLog.d("DMGT.tryEnterRoom():" + model.id);
        // Reply handling: a null result is ignored, a server-side failure shows error_msg and
        // leaves the dialog open, a correct password closes the dialog and enters the room, and a
        // wrong one clears the input and shows the error as a tip.
        HttpCallback<ApiResult<JudgeRoomPsw>> callback = new HttpCallback<ApiResult<JudgeRoomPsw>>() {
            @Override
            public void onSuccess(ApiResult<JudgeRoomPsw> data) {
                IKLog.d("DMGT.tryEnterRoom():success." + data);
                if (null != data && null != data.getResultEntity()) {
                    JudgeRoomPsw judgeRoomPsw = data.getResultEntity();
                    if (!judgeRoomPsw.isSuccess()) {
                        ToastUtils.show(judgeRoomPsw.error_msg);
                        return;
                    }
                    if (judgeRoomPsw.isCorrect()) {
                        // The dialog is dismissed before entering, so it does not stay on top of
                        // the room screen that is starting.
                        dialog.dismiss();

                        // page is passed into enterRoomDirect's needOpenSecondPage slot, which
                        // becomes enterRoomReal's fromUid, while i becomes its openSecondPage.
                        DMGT.enterRoomDirect(finalContext, model, from_id, page, i);
                    } else {
                        // Clearing the input before showing the tip leaves the user ready to type
                        // again without deleting the wrong password.
                        dialog.resetPassword();
                        dialog.showTips(judgeRoomPsw.error_msg, finalContext.getResources().getColor(R.color.h_));
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // A network failure is only logged. The dialog stays open with the typed password,
                // so the user can confirm again.
                IKLog.d("DMGT.tryEnterRoom():fail." + msg);
            }
        };
        // The password is read from the dialog at the moment the listener fires, together with the
        // logged-in uid and the room id.
        LockRoomModel.judgeRoomPsw(UserSessionManager.getInstance().getUid(), model.id, dialog.getPassword(), callback)
                .subscribe(new DefaultSubscriber<>("DMGT.tryEnterRoom()"));
    }

    public static void openDevTelCodeVerify(Activity activity, String number, String countryCode, String requestId) {
        Intent intent = new Intent(activity, DevTelCodeIndifyActivity.class);
        intent.putExtra("TEL_NUM", number);
        intent.putExtra("COUNTRY_NUM", countryCode);
        intent.putExtra("REQUEST_ID", requestId);
        ActivityLauncher.startActivitySafely(activity, intent);
    }

    public static void showRoomPasswordInput(final Context context, final LiveModel model, final FromEntity from_id, final int page, int i) {
        if (null == model) return;

        // A non-Activity context cannot host a dialog, so the tracker's current top activity is
        // used in its place.
        Context finalContext = context;
        try {
            if (!(context instanceof Activity)) {
                IKLog.d("waitUserInput(): getTopActivity");
                finalContext = ActivityLifecycleTracker.INSTANCE.getCurrentActivity();
            }

            // The cast assumes finalContext is an Activity at this point. Any exception from it,
            // or a missing or finishing activity, ends the call with only a log line, and no
            // dialog is shown.
            if (null == finalContext || ((Activity) finalContext).isFinishing()) {
                IKLog.d("waitUserInput(): context == null");
                return;
            }
        } catch (Exception e) {
            IKLog.d(e.getMessage());
            return;
        }

        IKLog.d("DMGT.waitUserInput():" + model.id);
        // The dialog is bound to finalContext, while its strings and color below come from the
        // original context's resources.
        final InputRoomPasswordDialog dialog = new InputRoomPasswordDialog(finalContext);
        dialog.setTitle(context.getResources().getString(R.string.a0o));
        dialog.setConfirmText(context.getResources().getString(R.string.a15));
        dialog.showTips(context.getResources().getString(R.string.a0n), context.getResources().getColor(R.color.c7));
        dialog.setListener(() -> {
            IKLog.d("lockAudioRoom(): password entered");
            // The original context, not finalContext, is handed on. enterRoomReal sets
            // FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can still start the room.
            tryEnterLockedRoom(context, model, from_id, page, dialog, i);
        });
        // The listener is set before show, so the first confirm already triggers the password
        // check.
        dialog.show();
    }

    public static void openNotesManager(Context context, String liveid, int uid, int id, String content) {
        // Only content is passed through Uri.encode. The other values are inserted as they are.
        // Example: liveid L1, uid 7, id 3 and content "a b" give
        // ?liveId=L1&target_uid=7&notesId=3&content=a%20b& with a trailing ampersand.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.NOTES_MANAGER.getUrl() + "?liveId=" + liveid + "&target_uid=" + uid + "&notesId=" + id + "&content=" + Uri.encode(content) + "&"));
    }

    public static void openNotifications(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openUserHome(Context context, int uid) {
        // Chain: an empty source, then openUserHomeWithSource with isVerifyTop false, so every
        // overload but openUserHomeByModel reaches the tracking call.
        openUserHomeFrom(context, uid, "");
    }

    public static void openUserHomeFrom(Context context, int uid, String from) {
        openUserHomeWithSource(context, uid, false, from);
    }

    public static void openUserHomeWithSource(Context context, int uid, boolean isVerifyTop, String fromID) {
        //用户主页打点
        TrackHelper.INSTANCE.sendUserProfile(uid, fromID);
        // startUserHomeById looks the user up by id. openUserHomeByModel passes a ready UserModel
        // instead and sends no tracking event.
        OtherUserHomeActivity.startUserHomeById(context, uid, isVerifyTop, fromID);
    }

    public static void openUserHomeByModel(Context context, UserModel userInfo, boolean isVerifyTop, String fromID) {
        OtherUserHomeActivity.startUserHome(context, userInfo, isVerifyTop, fromID);
    }

    public static void openRankList(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.RANK_LIST.getUrl()));
    }

    public static void openCustomerService(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.URL_CUSTOMER_SERVICE.getUrl()));
    }

    public static void openRealNameCertificate(Context context) {
        // A null context returns before the URL is built.
        if (null == context) return;
        // closePage=1 is fixed in the query and followed by a trailing ampersand, like the other
        // manager pages.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.REAL_NAME_CERTIFICATE.getUrl() + "?closePage=1&"));
    }

    public static void gotoRoom2(Context context, LiveModel live, FromEntity from_id) {
        // page 0 and empty statistics strings. The chain ends in fetchLiveAndEnter, so even a full
        // LiveModel is fetched again by its id.
        gotoRoomAtIndex(context, live, from_id, 0);
    }

    public static void gotoRoomAtIndex(Context context, LiveModel live, FromEntity from_id, int page) {
        gotoRoomByModel(context, live, from_id, page, "", "", "");
    }

    /**
     * Drops a call for the same room when it arrives within 1000 ms of lastEnterRoomClickTime.
     * Math.abs also drops it when the clock has moved back by less than a second. from_id must be
     * non-null, because getTracker() is called on it before anything else.
     */
    public static void enterRoom(Context context, LiveModel live, FromEntity from_id, int page, String feed_id, String stats, String statsEvent, int i) {
        // A null live returns before the throttle, so it neither records a timestamp nor blocks a
        // later click.
        if (null == live) return;
        //检测用户点击进入直播间的频率
        if (TextUtils.equals(live.id, lastEnterRoomId) && Math.abs(System.currentTimeMillis() - lastEnterRoomClickTime) <= 1000) {
            return;
        }
        lastEnterRoomClickTime = System.currentTimeMillis();
        lastEnterRoomId = live.id;
        // The tracker id is read on the caller's thread before the background task captures it.
        final String id = from_id.getTracker();
        // Tracking is skipped when there is no creator, since both tracking calls read
        // live.creator.id.
        if (null != live.creator) {
            ThreadUtil.INST.execute(() -> {
                FromEntityConfig config = FromEntityConfig.INSTANCE;
                // The recommend and home-recommend-more sources send the detailed view event with
                // times, title and statistics fields. Every other source sends the shorter event
                // with the owner only.
                if (config.getRecommend().equals(from_id) || config.getHomeRecommendMore().equals(from_id)) {
                    LiveTracker.trackLiveViewDetail(live.id, live.creator.id, id, live.live_type, "click", live.show_id + "", feed_id, live.start, live.end, live.stime, live.etime, live.room_title, stats, statsEvent);
                } else {
                    LiveTracker.trackLiveViewWithOwner(live.id, live.creator.id, id, live.live_type, "click", live.show_id + "", feed_id);
                }
            });
        }
        //点击了悬浮窗直接进入房间,就不需要判断加锁 判断是否和当前悬浮窗roomid相同
        String roomId = ClubRoomManager.getInstance().getRoomId();
        if (!TextUtils.isEmpty(roomId) && roomId.equals(live.id)) {
            IKLog.d("gotoRoom", "进入当前悬浮窗的直播间-roomId：" + roomId + "-from：" + from_id);
            enterRoomReal(context, live, from_id, page, i);
        } else if (FromEntityConfig.INSTANCE.getFloatingViewFrom().equals(from_id)) {
            IKLog.d("gotoRoom", "从悬浮窗进入不需要输入密码-roomId：" + roomId + "-from：" + from_id);
            enterRoomReal(context, live, from_id, page, i);
        } else {
            IKLog.d("gotoRoom", "其他-roomId：" + roomId + "-from：" + from_id);
            // All remaining cases ask the server whether the room is locked before anything is
            // started.
            checkRoomLock(context, live, from_id, page, i);
        }
    }

    public static void gotoRoomById(Context context, String liveID, FromEntity from_id) {
        gotoRoomByIdAtIndex(context, liveID, from_id, 0);
    }

    public static void gotoRoomByIdAtIndex(Context context, String liveID, FromEntity from_id, int size) {
        // The size parameter is passed on in the page position and ends in enterRoomReal's fromUid
        // via the room entry chain.
        gotoRoomByIdWithTag(context, liveID, from_id, size, "");
    }

    public static void gotoRoomByIdWithTag(Context context, String liveID, FromEntity from_id, int size, String feed_id) {
        gotoRoomByIdFull(context, liveID, from_id, size, feed_id, "", "");
    }

    public static void gotoRoomByIdWithCode(Context context, String room_id, FromEntity from_id, int size, String feed_id, int i) {
        // Unlike the other id overloads, this one calls fetchLiveAndEnter directly so that its i
        // value reaches enterRoomReal's openSecondPage.
        fetchLiveAndEnter(context, room_id, from_id, size, feed_id, "", "", i);
    }

    public static void onLiveInfoUnavailable(String roomId) {
        // Every failed or incomplete live info reply lands here. The floating window is hidden
        // only when the failed id is the room currently shown there.
        closeFloatingRoomAudio(roomId);
    }

    public static void closeFloatingRoomAudio(String roomId) {
        String curRoomId = ClubRoomManager.getInstance().getRoomId();
        // Example: current room r1 and failed id r1 hide the window. Failed id r2, or either id
        // empty, leaves it untouched.
        if (TextUtils.isEmpty(curRoomId) || TextUtils.isEmpty(roomId) || !curRoomId.equals(roomId)) {
            return;
        }
        IKLog.d("gotoRoomByRoomId", "进入当前悬浮窗的直播间-roomId：" + roomId + "-error：" + "closeAudioWithFloatingErr");
        // Only the floating window is hidden, and the ClubRoomManager room id is not changed here.
        FloatingWindowManager.getInstance().hide();
    }

    public static void gotoRoomByIdFull(Context context, String liveID, FromEntity from_id, int size, String feed_id, String stats, String statsEvent) {
        // Fixed i of 0. Callers that need another openSecondPage value use gotoRoomByIdWithCode.
        fetchLiveAndEnter(context, liveID, from_id, size, feed_id, stats, statsEvent, 0);
    }

    public static void enterRoomWithStats(Context context, LiveModel live, FromEntity from_id, int page, String feed_id, String stats, String statsEvent, int i) {
        // Used as the success callback of fetchLiveAndEnter, so a fetched room also passes
        // enterRoom's own one-second check.
        enterRoom(context, live, from_id, page, feed_id, stats, statsEvent, i);
    }

    /**
     * Drops a call for the same room when it arrives within 2000 ms of lastGotoRoomTime. This
     * window is separate from, and longer than, the one-second window in enterRoom. The live info
     * is fetched by id first, and every failed or incomplete reply ends in onLiveInfoUnavailable.
     */
    public static void fetchLiveAndEnter(Context context, String room_id, FromEntity from_id, int page, String feed_id, String stats, String statsEvent, int i) {
        // Example: r1 at 0 ms is accepted, r1 at 1500 is dropped, and r1 at 2500 is accepted
        // again. A different id is never dropped by this check.
        if (TextUtils.equals(room_id, lastGotoRoomId) && Math.abs(System.currentTimeMillis() - lastGotoRoomTime) <= 2000) {
            return;
        }
        // Time and id are stored before the request, so even a fetch that later fails blocks the
        // same room for two seconds.
        lastGotoRoomTime = System.currentTimeMillis();
        lastGotoRoomId = room_id;
        IKLog.d("peterchen gotoRoom");
        final String roomId = room_id;
        final Context ctx = context;
        final FromEntity from = from_id;
        final String createId = feed_id;
        final String statsChairName = stats;
        final String statsTrackId = statsEvent;
        final int pageSource = page;
        final int status = i;
        {
            LiveNetManager.getLiveInfo(new HttpCallback<ApiResult<LiveResultModel>>() {
                @Override
                public void onFail(int errCode, String msg) {
                    // A transport failure tears down the floating window for this room if it is
                    // the one playing.
                    onLiveInfoUnavailable(roomId);
                    IKLog.d("peterchen getLiveInfo onFail code:" + errCode + " msg:" + msg);
                }

                @Override
                public void onSuccess(ApiResult<LiveResultModel> rsp) {
                    // A reply with no result body is treated like a failure.
                    if (rsp == null || rsp.getResultEntity() == null) {
                        onLiveInfoUnavailable(roomId);
                        IKLog.d("peterchen getLiveInfo rsp == null || rsp.getResultEntity() == null");
                        return;
                    }

                    LiveResultModel model = rsp.getResultEntity();
                    // A missing creator also counts as unavailable, because enterRoom's tracking
                    // reads creator.id.
                    if (null == model || null == model.live || null == model.live.creator) {
                        onLiveInfoUnavailable(roomId);
                        IKLog.d("peterchen getLiveInfo null == model || null == model.live || null == model.live.creator");
                        return;
                    }

                    // The fetched model replaces any model the caller held. Statistics strings and
                    // the page value go on unchanged.
                    enterRoomWithStats(ctx, model.live, from, pageSource, createId, statsChairName, statsTrackId, status);
                }
            }, room_id).subscribe(new DefaultSubscriber<>("DMGT gotoRoom()"));
        }
    }

    public static void promptRoomPassword(Context context, LiveModel model, FromEntity fromId, int needOpenSecondPage, int codeId) {
        // needOpenSecondPage is passed on in the page position and codeId as i, the same order
        // tryEnterLockedRoom uses.
        showRoomPasswordInput(context, model, fromId, needOpenSecondPage, codeId);
    }

    public static void openRoomEnterUnion(Context context, String id) {
        // The live id goes into the query unencoded and without a trailing ampersand.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.ROOM_ENTER_UNION.getUrl() + "?liveid=" + id));
    }

    public static void enterRoomDirect(Context context, LiveModel model, FromEntity fromId, int needOpenSecondPage, int codeId) {
        // needOpenSecondPage arrives in enterRoomReal's fromUid parameter, and codeId in
        // openSecondPage.
        enterRoomReal(context, model, fromId, needOpenSecondPage, codeId);
    }

    public static void openRoomManager(Context context, String liveid, long showid) {
        // liveid and showid go in unencoded, with a trailing ampersand.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.ROOM_MANAGER.getUrl() + "?liveid=" + liveid + "&show_id=" + showid + "&"));
    }

    public static void checkRoomLock(final Context context, final LiveModel model, final FromEntity from_id, final int page, final int i) {
        // Without a model no request is sent and no room is opened.
        if (null == model) return;
        IKLog.d("DMGT.checkIfLockRoom():" + model.id);
        // Decision on a successful reply: a password that is also required shows the input dialog,
        // a password that is not required for this user enters directly, and no password enters
        // directly as well.
        HttpCallback<ApiResult<GetRoomPsw>> callback = new HttpCallback<ApiResult<GetRoomPsw>>() {
            @Override
            public void onSuccess(ApiResult<GetRoomPsw> data) {
                IKLog.d("DMGT.checkIfLockRoom(): success." + data);
                if (null != data && null != data.getResultEntity()) {
                    GetRoomPsw psw = data.getResultEntity();
                    // A server-side failure shows its message and the room is not entered.
                    if (!psw.isSuccess()) {
                        ToastUtils.show(psw.error_msg);
                        return;
                    }

                    if (psw.hasPsw()) {
                        ///有密码
                        model.isLock = true;
                        if (psw.needPsw()) {
                            DMGT.promptRoomPassword(context, model, from_id, page, i);
                        } else {
                            DMGT.enterRoomDirect(context, model, from_id, page, i);
                        }
                    } else {
                        ///无密码
                        model.isLock = false;
                        DMGT.enterRoomDirect(context, model, from_id, page, i);
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg) {
                // A failed lock check is only logged, so the room is not entered and the user sees
                // nothing.
                IKLog.d("DMGT.checkIfLockRoom(): failed." + msg);
            }
        };
        // The query uses the logged-in uid along with the room id, so the answer can differ from
        // user to user.
        LockRoomModel.getRoomPsw(UserSessionManager.getInstance().getUid(), model.id, callback)
                .subscribe(new DefaultSubscriber<>("DMGT.checkIfLockRoom()"));
    }

    public static void showChatDialog(Activity context, UserModel user, int pChatType, boolean isShield, String from_id, String enterPv, String sourcePv) {
        {
            long curTime = System.currentTimeMillis();
            // The check subtracts without Math.abs. If the clock steps back, the difference stays
            // negative and below 1000 until it passes the stored time, so calls keep being
            // dropped.
            if (lastChatDialogTime != -1L && curTime - lastChatDialogTime < 1000) return;

            // The time is stored before the null checks, so even a rejected call with a null user
            // starts the window.
            lastChatDialogTime = System.currentTimeMillis();
            if (null == context || null == user) {
                ToastUtils.show(AppContext.getString(R.string.h9));
                return;
            }
            // An empty or null from_id falls back to mess, the same default openChatRoom uses.
            final String finalPass_through = TextUtils.isEmpty(from_id) ? "mess" : from_id;
            IMChatRoomChatDialog chatRoomChatDialog = new IMChatRoomChatDialog(context, user, pChatType, isShield, finalPass_through, enterPv, sourcePv);
            DialogUtils.show(chatRoomChatDialog);
        }
    }

    public static void enterRoomReal(Context context, LiveModel model, FromEntity fromEntity, int fromUid, int openSecondPage) {
        if (null == model) return;
        IKLog.d("DMGT.gotoRoomReal():" + model.id);
        // Only audio lives are started. Other types skip the launch but still run the analytics
        // report below.
        if (LiveTypeUtils.isAudioLive(model)) {
            Intent intent = AudioRoomActivity.createIntent(context);
            Bundle bundle = new Bundle();
            // Source and fromUid are set on the model before it is wrapped, so the room screen
            // receives them inside live_info.
            model.fromEntity = (fromEntity);
            model.fromUid = fromUid;
            bundle.putParcelable("live_info", new LiveParcelableParam(model));
            bundle.putBoolean("is_after_create", model.first_create);
            bundle.putInt("open_second_page", openSecondPage);
            intent.putExtra("bundle_extra", bundle);
            // NEW_TASK lets this run from a non-Activity context, such as the original context
            // passed from the password dialog path.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            try {
                // The club room state is reset before the launch whenever the model is a different
                // room. Any exception there also skips the launch.
                ClubRoomManager.getInstance().resetIfRoomChanged(model);
                ActivityLauncher.startActivitySafely(context, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The report runs on a background thread. The floating view source uses a fixed label, and
        // all others use fromEntity's own label, which needs a non-null fromEntity.
        ThreadUtil.INST.execute(() -> {
            if (FromEntityConfig.INSTANCE.getFloatingViewFrom().equals(fromEntity)) {
                Analytics.reportEnterRoomSuccess(String.valueOf(model.show_id), "floating_view");
            } else {
                Analytics.reportEnterRoomSuccess(String.valueOf(model.show_id), fromEntity.getUmeng());
            }
        });
    }

    public static String mapReportSource(String from) {
        // Null or empty input maps to UNKNOWN before any comparison.
        if (TextUtils.isEmpty(from)) return ReportSource.UNKNOWN.getSource();

        // Every comparison ignores case. Example: ROOM and 6 both map to ROOM, and PRIVATE_MSG
        // maps to MESSAGE.
        if ("room".equalsIgnoreCase(from) || "6".equalsIgnoreCase(from)) return ReportSource.ROOM.getSource();

        if ("private_msg".equalsIgnoreCase(from) || "2".equalsIgnoreCase(from)) return ReportSource.MESSAGE.getSource();

        // The search result, the two relationship sources and the numeric codes 3, 4, 5 and 9 all
        // map to the profile source.
        if ("srh_result".equalsIgnoreCase(from) || "user_relationship".equalsIgnoreCase(from) || "user_relationship_search".equalsIgnoreCase(from)
                || "5".equalsIgnoreCase(from) || "4".equalsIgnoreCase(from) || "3".equalsIgnoreCase(from) || "9".equalsIgnoreCase(from)) {
            return ReportSource.USER_PROFILE.getSource();
        }

        // Anything not listed, such as 7, maps to UNKNOWN.
        return ReportSource.UNKNOWN.getSource();
    }

    public static void gotoRoomByModel(Context context, LiveModel live, FromEntity fromId, int needOpenSecondPage, String pvEnter, String liveType, String infoName) {
        // live must be non-null, because its id is read here. pvEnter, liveType and infoName
        // arrive as feed_id, stats and statsEvent.
        gotoRoomByIdFull(context, live.id, fromId, needOpenSecondPage, pvEnter, liveType, infoName);
    }

    public static void openGiftRank(Context context, int id) {
        // Type 1 is the default rank type for the gift contributor page.
        openGiftRankWithType(context, id, 1);
    }

    public static void showUserSettingDialog(Context context, UserModel mUserInfo) {
        // Either value missing shows no dialog at all.
        if (context == null || mUserInfo == null) {
            return;
        }
        RoomUserSettingDialog dialog = new RoomUserSettingDialog(context, mUserInfo);
        DialogUtils.show(dialog);
    }

    public static void openGiftRankWithType(Context context, int i, int type_rank) {
        long curTime = System.currentTimeMillis();
        // Example: an open at 5000 ms is accepted, one at 5600 is dropped, and one at 6000 is
        // accepted because 6000 minus 5000 is not below 1000.
        if (lastGiftRankTime != -1L && curTime - lastGiftRankTime < 1000) return;

        lastGiftRankTime = System.currentTimeMillis();
        Intent intent = new Intent(context, GiftNormalContributorActivity.class);
        // The id parameter is written under the userid key.
        intent.putExtra("userid", i);
        intent.putExtra("type_rank", type_rank);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openUriIntent(Context context, String uri) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            // FLAG_ACTIVITY_NEW_TASK is added only for a non-Activity context. An Activity keeps
            // the new screen in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ActivityLauncher.startActivitySafely(context, intent);
        } catch (Exception e) {
            // Failures are only printed. Unlike openExternalUri, no toast is shown.
            e.printStackTrace();
        }
    }

    public static void openGiftContributorsForLive(Context context, LiveModel mLiveModel, int type_rank) {
        GiftNormalContributorActivity.start(context, mLiveModel, type_rank);
    }

    public static void openFollowSearch(Context context, String keyword) {
        // Delegates with isFromHistory false and no type extra.
        openFollowSearchWithHistory(context, keyword, false);
    }

    public static void openPosterShare(Context context, int userid) {
        Intent intent = new Intent(context, UserPosterShareActivity.class);
        intent.putExtra("user_id", userid);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openFollowSearchWithHistory(Context context, String keyword, boolean isFromHistory) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("save_search_history", isFromHistory);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openCommonShow(Activity activity, CommonShowParam params, int reqCode) {
        // The caller's params object is changed in place, so an empty title stays from_feed after
        // this call.
        if (TextUtils.isEmpty(params.title)) {
            params.title = "from_feed";
        }

        Intent intent = new Intent(activity, CommonShowActivity.class);
        intent.putExtra("data", params);
        // startActivityForResult is called directly rather than through startActivitySafely, so
        // the result comes back to this activity under reqCode.
        activity.startActivityForResult(intent, reqCode);
    }

    public static void openFollowSearchTyped(Context context, String keyword, boolean isFromHistory, int type) {
        Intent intent = new Intent(context, FollowActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("save_search_history", isFromHistory);
        // Only this overload adds the type extra. openFollowSearchWithHistory leaves it out.
        intent.putExtra("type", type);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openUserInfoEdit(Context context, String dest, String pvName) {
        Intent intent = new Intent(context, UserInfoEditActivity.class);
        // dest travels under the transforImageUrlFromLocal key, and pvName under from.
        intent.putExtra("transforImageUrlFromLocal", dest);
        intent.putExtra("from", pvName);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openSearch(Context context, String keyword) {
        // Delegates with an empty source name.
        openSearchWithSource(context, keyword, "");
    }

    public static void openAnnounceManager(Context context, long announceId, String content) {
        // Only content is URL-encoded. announceId is a number and is inserted directly.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.ANNOUNCE_MANAGER.getUrl() + "?announceId=" + announceId + "&content=" + Uri.encode(content) + "&"));
    }

    public static void openSearchWithSource(Context context, String keyword, String pvName) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        intent.putExtra("from", pvName);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static AudioRoomShareDialog createShareDialog(Activity mContext, LiveModel mCurrLiveModel, String fromUid, int comeFromShareCount, boolean isRecord, boolean hideAction) {
        // Null inputs return null and show nothing, so callers must check the result before using
        // it.
        if (mContext != null && mCurrLiveModel != null) {
            AudioRoomShareDialog shareDialog = new AudioRoomShareDialog(mContext);
            // All setters run before refreshShare, which is called after the live model and flags
            // are in place.
            shareDialog.setEnter2(fromUid);
            shareDialog.setRecord2(isRecord);
            shareDialog.setCurrLiveModel2(mCurrLiveModel);
            shareDialog.setComeFromShareCount2(comeFromShareCount);
            shareDialog.setHideAction2(hideAction);
            shareDialog.refreshShare();
            // The dialog is already showing when it is returned, and the caller can keep it for
            // later updates.
            DialogUtils.show(shareDialog);
            return shareDialog;
        }
        return null;
    }

    public static void openBlackList(Context context) {
        Intent intent = new Intent(context, BlackListActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openBroadcastManager(Context context, String liveid, long showid, String broadText, int broadUid) {
        // broadText is encoded, while the ids and broadUid are inserted as they are.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.BROADCAST_MANAGER.getUrl() + "?liveid=" + liveid + "&show_id=" + showid + "&broad_text=" + Uri.encode(broadText) + "&broad_uid=" + broadUid + "&"));
    }

    public static void postRoomEvent(Activity context, LiveModel mLiveModel) {
        // context is only checked for null and is not used otherwise.
        if (context == null || mLiveModel == null) {
            return;
        }

        // The model is posted wrapped in LiveModelBinder to the default EventBus. Only subscribers
        // to that type receive it.
        EventBus.getDefault().post(new LiveModelBinder(mLiveModel));
    }

    public static void openUserInfo(Context context, long id, int type, boolean isVerifyTop) {
        // isTransFoucesUser false means the callback always opens the chat screen, never the
        // dialog.
        requestUserInfoAndOpen(context, id, type, isVerifyTop, false);
    }

    public static void openSystemSettings(Context context) {
        try {
            // Any failure to open the system settings is swallowed and nothing is shown.
            ActivityLauncher.startActivitySafely(context, new Intent(Settings.ACTION_SETTINGS));
        } catch (Exception e) {
            // NOOP
        }
    }

    public static void requestUserInfoAndOpen(Context context, long id, int type, boolean isVerifyTop, boolean isTransFoucesUser) {
        RequestUserInfoParam userInfoParam = new RequestUserInfoParam();
        // The long id is sent in its decimal string form.
        userInfoParam.id = String.valueOf(id);
        ApiResult<UserResultModel> apiUserResult = new ApiResult<UserResultModel>(UserResultModel.class);
        // The reply is resolved to a UserModel and then opened as a chat.
        HttpCallback callback = new HttpCallback<ApiResult<UserResultModel>>() {
            @Override
            public void onSuccess(ApiResult<UserResultModel> data) {
                UserModel userModel = null;
                if (data != null && data.isSuccess()) {
                    UserResultModel userResultInfo = data.getResultEntity();
                    if (userResultInfo == null) {
                        return;
                    }
                    // For type 0 the user comes from the special contact, not directly from the
                    // reply. Without a special contact the call ends.
                    if (type == 0) {
                        if (IMChatStatisticsManager.getInstance().getSpecialContact() != null) {
                            IChatContact contactModel = IMChatStatisticsManager.getInstance().getSpecialContact();
                            if (contactModel != null) {
                                int contactType = contactModel.getContact_type();
                                // Only contact type 100 sets a user. Any other contact type leaves
                                // userModel null, and the check after the branches ends the call.
                                if (contactType == 100) {
                                    if (contactModel.getContact_user() == null) {
                                        userModel = userResultInfo.user;
                                        if (userModel == null) {
                                            return;
                                        }
                                    } else {
                                        // A contact that carries its own user takes precedence
                                        // over the user in the reply.
                                        userModel = IMChatContactEntity.getContact_user_bean(contactModel);
                                        if (userModel == null) {
                                            return;
                                        }
                                    }
                                }
                            }
                        } else {
                            return;
                        }
                    } else {
                        // Every non-zero type uses the user from the reply directly.
                        userModel = userResultInfo.user;
                        if (userModel == null) {
                            return;
                        }
                    }
                } else {
                    return;
                }
                if (userModel == null) {
                    return;
                }
                // The dialog is used only when isTransFoucesUser is set and the context is an
                // Activity. Otherwise the full chat screen opens. isVerifyTop is passed into the
                // isShield position in both calls.
                if (!isTransFoucesUser || !(context instanceof Activity)) {
                    openChatRoom(context, userModel, type, isVerifyTop, "", "", "", false);
                } else {
                    showChatDialog((Activity) context, userModel, type, isVerifyTop, "", "", "");
                }
            }

            // A failed request does nothing visible.
            @Override
            public void onFail(int errCode, String msg) {

            }
        };
        // The request is sent through RequestHelper.sendList and fills apiUserResult as a
        // UserResultModel.
        RequestHelper.sendList(userInfoParam, apiUserResult, callback, (byte) 0)
                .subscribe(new DefaultSubscriber<>("RequestUserInfo error."));
    }

    public static void openRecommendDes(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.RECOMMEND_DES.getUrl()));
    }

    public static void openRoomTemplatePreview(Context context, String id, int mode) {
        // A null context returns before any intent is built.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RoomTemplatePreviewActivity.class);
        intent.putExtra("key_live_id", id);
        intent.putExtra("template_mode", mode);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openUploadAuth(Context context) {
        Intent intent = new Intent(context, UploadAuthActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openIMChatContacts(Context context, String enterPv, String subPv) {
        {
            Intent intent = new Intent(context, IMChatContactsActivity.class);
            // Both page-view names are passed on unchanged, even when empty.
            intent.putExtra("pv_enter", enterPv);
            intent.putExtra("pv_sub", subPv);
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }

    public static void openAlbumPreview(Context context, ArrayList<String> photoList, int index, String showType, int total) {
        // UserAlbumPreviewActivity builds the intent itself from the list, start index and show
        // type.
        Intent intent = UserAlbumPreviewActivity.newIntent(context, photoList, index, showType);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openDiamondExchange(Context context) {
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.DIAMOND_EXCHANGE.getUrl()));
    }

    public static void openUserList(Context context, String user_friend_type, int uid) {
        Intent intent = new Intent(context, UserListActivity.class);
        // The friend type string and user id travel under friend_type and userid.
        intent.putExtra("friend_type", user_friend_type);
        intent.putExtra("userid", uid);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openIMGreet(Context context, String pvName) {
        {
            Intent intent = new Intent(context, IMGreetActivity.class);
            // pvName is stored as pv_enter, the key the chat screens also use.
            intent.putExtra("pv_enter", pvName);
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }

    public static void openUserManager(Context context, int targetUid) {
        // targetUid is an int and is inserted directly, with a trailing ampersand.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.USER_MANAGER.getUrl() + "?targetUid=" + targetUid + "&"));
    }

    public static void openHomeRecommend(Context context) {
        // A null context returns before any intent is built.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HomeRecommendActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openUserRelationship(Context context, String fromPage, String type) {
        Intent intent = new Intent(context, UserRelationshipActivity.class);
        // fromPage travels under from, and type under type.
        intent.putExtra("from", fromPage);
        intent.putExtra("type", type);
        ActivityLauncher.startActivitySafely(context, intent);
    }

    public static void openChatRoom(Context context, UserModel user, int pChatType, boolean isShield, String from_id, String enterPv, String sourcePv, boolean isGiftShow) {
        {
            long curTime = System.currentTimeMillis();
            // Uses Math.abs, so a backwards clock step also counts as recent, unlike
            // showChatDialog. Example: last open at 8000 ms and a call at 8500 is dropped.
            if (lastChatOpenTime != -1L && Math.abs(curTime - lastChatOpenTime) < 1000) return;

            // The window starts before the null user check, so a rejected call still blocks the
            // next second.
            lastChatOpenTime = System.currentTimeMillis();
            if (null == user) {
                ToastUtils.show(AppContext.getString(R.string.h9));
                return;
            }
            final String pass_through;
            // An empty or null from_id falls back to mess, which is sent as follow_from.
            if (TextUtils.isEmpty(from_id)) {
                pass_through = "mess";
            } else {
                pass_through = from_id;
            }
            // context is used as given, with no NEW_TASK flag, so the started screen joins the
            // caller's task.
            Intent intent = new Intent(context, IMChatRoomActivity.class);
            intent.putExtra("peer_type", pChatType);
            intent.putExtra("user_info", user);
            intent.putExtra("pv_enter", enterPv);
            intent.putExtra("pv_manner", sourcePv);
            intent.putExtra("gift_show", isGiftShow);
            intent.putExtra("is_shield", isShield);
            intent.putExtra("follow_from", pass_through);
            ActivityLauncher.startActivitySafely(context, intent);
        }
    }

    public static void reservedHookO(Context context) {

    }

    public static void reservedHookP(Context context) {

    }

    public static void openUserSettings(Context context) {
        // Opens with a plain explicit intent and no extras.
        ActivityLauncher.startActivitySafely(context, new Intent(context, UserSettingActivity.class));
    }

    public static void openLocalMusic(Context context) {
        // Opens with a plain explicit intent and no extras.
        ActivityLauncher.startActivitySafely(context, new Intent(context, LocalMusicActivity.class));
    }

    public static void openMsgNoDisturb(Context context) {
        // Opens with a plain explicit intent and no extras.
        Intent intent = new Intent(context, UserSettingMsgNoDisturbActivity.class);
        ActivityLauncher.startActivitySafely(context, intent);
    }


    /**
     * URLBuilder maps this parameter class to the user info path through InkeDefaultURLBuilder.
     */
    @URLBuilder.Path(builder = InkeDefaultURLBuilder.class, urlKey = "App/api/user/info")
    public static class RequestUserInfoParam extends ParamEntity {
        /**
         * requestUserInfoAndOpen fills this with String.valueOf of its long id.
         */
        public String id;
        /**
         * Starts as true and is not changed by any method here.
         */
        public boolean with_album = true;
    }

    // Opens called by the profile and search screens.

    public static void openLiveRoom(Context context, String liveID, FromEntity from_id) {
        // This takes the by-id room path, so the live info is fetched before entry, and page and i
        // are both 0.
        gotoRoomById(context, liveID, from_id);
    }

    /**
     * The phone on record can no longer receive the code: the login help page.
     */
    public static void openTelUselessPage(Context context) {
        // The login help page opens with false as the second WebKitParam argument, unlike the
        // other web pages here, which pass only a URL.
        InKeWebActivity.openLink(context, new WebKitParam(H5Url.LOGIN_HELP.getUrl(), false));
    }
}
