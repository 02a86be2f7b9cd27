/*
 * Lazily created singleton that owns the friend-mode dialogs of a room: the rules description, the
 * step-progress control, the announce (publish) picker, the heart chooser and the accompany
 * declaration. It shows the right one for an action key, sends a tracking event when a dialog
 * opens, and forwards user choices to ClubManager. mLiveModel and mClubManager are shared state:
 * init sets them, and showChooseHeartedDialog and initMakeFriendAnnounceDialog overwrite them. The
 * progress dialog's callbacks read these fields at click time. The announce dialog is only built
 * by initMakeFriendAnnounceDialog, and a later publish-step showDialog call displays it.
 */
package com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog;

import android.app.Activity;
import android.util.Log;

import com.pelvonia.amino.base.ui.toast.HqToastUtils;
import com.pelvonia.amino.util.track.Trackers;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.club.ClubManager;
import com.quavatro.cyvozo.business.audio.club.ClubUtils;
import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.trackers.TrackCardiacChoiceShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackCardiacGuestClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackMFManageButtonClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackMakeFriendRulesShow;
import com.quavatro.cyvozo.business.audio.trackers.TrackProcessAreaClick;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.TemplateMakeFriendProgress;
import com.quavatro.cyvozo.business.audio.union.accompany.dialog.AccompanyDeclareDialog;

import java.util.ArrayList;

public class FriendModeDialogManager {
    private static final String TAG = "FMM";

    private static FriendModeDialogManager instance;

    public static synchronized FriendModeDialogManager instance() {
        if (instance == null) {
            instance = new FriendModeDialogManager();
        }
        return instance;
    }

    /**
     * 主排麦的各类友伴对话框
     */
    private MakeFriendProgressDialog makeFriendProgressDialog;//显示友伴流程
    /**
     * The description, progress and declaration dialogs are built once and reused; the chooser and
     * announce dialogs are rebuilt on each setup call.
     */
    private MakeFriendDesDialog makeFriendDesDialog;//友伴说明
    private MakeFriendAnnounceDialog makeFriendAnnounceDialog;//友伴发布
    private MakeFriendChooseHeartedDialog makeFriendChooseHeartedDialog;//友伴选人
    private AccompanyDeclareDialog accompanyDeclareDialog;

    /**
     * Room data for tracking and stage updates; while it is null the progress dialog is neither
     * built nor shown.
     */
    private LiveModel mLiveModel;

    private ClubManager mClubManager;

    private FriendModeDialogManager() {

    }

    /**
     * Needed before showDialog for a non-publish step, because the progress path returns early
     * while mLiveModel is null.
     */
    public void init(LiveModel liveModel, ClubManager clubManager) {
        mLiveModel = liveModel;
        mClubManager = clubManager;
    }

    /**
     * 显示弹窗，如果是-1，则显示说明
     *
     * @param activity
     * @param actionKey
     */
    public void showDialog(Activity activity, int actionKey) {
        // -1 selects the rules description; any other value is passed on as a 1-based step index.
        if (actionKey == -1) {
            showMakeFriendDesDialog(activity);
        } else {
            withActionKeyToShow(activity, actionKey);
        }
    }

    /**
     * 展示当前进度对应的友伴弹窗，如果是发布，就转为去显示发布
     *
     * @param actionKey
     */
    private void withActionKeyToShow(Activity activity, int actionKey) {
        // Example: actionKey 1 whose first step key is "publish" shows the existing announce
        // dialog without building it. actionKey 0 maps to STARTOREND and falls through to the
        // progress dialog.
        if (TemplateMakeFriendProgress.instance().getProgressKey(actionKey).equals(TemplateMakeFriendProgress.PUBLISH)) {
            ClubUtils.safeShow(makeFriendAnnounceDialog);
        } else {
            showMakeFriendProgressDialog(activity, actionKey);
        }

    }

    /**
     * 显示陪聊职业声明弹框
     */
    public void showAccompanyDeclareDialog(Activity activity) {
        // Skips attaching a window to an activity that is gone or going away.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Reused across calls and tied to the first activity given; an open one is dismissed and
        // shown again.
        if (accompanyDeclareDialog == null) {
            accompanyDeclareDialog = new AccompanyDeclareDialog(activity);
        }
        if (accompanyDeclareDialog.isShowing()) {
            ClubUtils.safeDismiss(accompanyDeclareDialog);
        }
        ClubUtils.safeShow(accompanyDeclareDialog);
    }

    /**
     * 显示友伴说明弹窗
     */
    private void showMakeFriendDesDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (makeFriendDesDialog == null) {
            makeFriendDesDialog = new MakeFriendDesDialog(activity);
        }
        // Dismissing first makes a repeat call reopen the same instance; dim amount 0 leaves the
        // screen behind undarkened.
        ClubUtils.safeDismiss(makeFriendDesDialog);
        if (makeFriendDesDialog.getWindow() != null) {
            makeFriendDesDialog.getWindow().setDimAmount(0f);
        }
        ClubUtils.safeShow(makeFriendDesDialog);


        // The dialog still opens without room data; only the tracking event is skipped.
        if (mLiveModel == null) {
            return;
        }
        //友伴规则显示
        TrackMakeFriendRulesShow mfShow = new TrackMakeFriendRulesShow();
        mfShow.live_id = mLiveModel.id;
        mfShow.show_id = mLiveModel.show_id;
        Trackers.sendTrackData(mfShow);// 上报埋点
    }

    /**
     * 显示友伴选择心动弹窗
     *
     * @param liveModel 直播间数据
     * @param manager   麦位管理
     */
    public void showChooseHeartedDialog(Activity activity, final LiveModel liveModel, ClubManager manager) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (manager == null) {
            return;
        }
        // Overwrites the shared fields, so the progress dialog's later callbacks act on this room
        // and manager.
        mClubManager = manager;
        mLiveModel = liveModel;
        // A fresh chooser is built on each call so it holds the current seat list and this user's
        // seat index.
        ClubUtils.safeDismiss(makeFriendChooseHeartedDialog);
        makeFriendChooseHeartedDialog = new MakeFriendChooseHeartedDialog(activity);
        // The callback uses the liveModel and manager passed here, not the fields. index -1 is
        // tracked as type 2 and any other index as type 1; both myIndex and index then go to
        // friendsModeSelectHeart.
        makeFriendChooseHeartedDialog.setData(manager.getLinkModelsForGift(), manager.userOnMicIndex(), (int myIndex, int index) -> {
            if (liveModel == null) {
                return;
            }
            //陪聊看脸添加埋点
            TrackCardiacGuestClick freindChoice = new TrackCardiacGuestClick();
            freindChoice.live_id = liveModel.id;
            freindChoice.show_id = liveModel.show_id + "";
            if (index == -1) {
                freindChoice.type_id = 2;//走神
            } else {
                freindChoice.type_id = 1;//心动
            }
            Trackers.sendTrackData(freindChoice);// 上报埋点

            Log.i(TAG, "showMakeFriendChooseHeartedDialog，choose:myIndex:" + myIndex + ",index:" + index);

            manager.friendsModeSelectHeart(liveModel.id, myIndex, index);
        });

        ClubUtils.safeShow(makeFriendChooseHeartedDialog);

        // A null liveModel still leaves the chooser open but sends no show event.
        if (liveModel == null) {
            return;
        }
        TrackCardiacChoiceShow mfShow = new TrackCardiacChoiceShow();
        mfShow.live_id = liveModel.id;
        mfShow.show_id = liveModel.show_id;
        Trackers.sendTrackData(mfShow);// 上报埋点
    }

    /**
     * 创建友伴进度弹窗及其点击回调
     */
    private void initMakeFriendProgressDialog(Activity activity) {
        // Returning here leaves makeFriendProgressDialog null when it was never built, so callers
        // must check before use.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLiveModel == null) {
            return;
        }
        // Built once; the listener reads mClubManager and mLiveModel when a button is clicked, so
        // later init calls take effect.
        if (makeFriendProgressDialog == null) {
            makeFriendProgressDialog = new MakeFriendProgressDialog(activity, new MakeFriendProgressDialog.MakeFriendNextStepListener() {
                @Override
                public void goToNext(int linkid) {
                    if (mClubManager == null || mLiveModel == null) {
                        return;
                    }
                    // linkid 0 moves to stage 2 only if seatsUsefulNum approves the current seats,
                    // else a toast is shown. Other ids move straight to stage 2. The click is
                    // tracked either way, even when refused.
                    if (linkid == 0) {
                        //检查麦上人数是否足够
                        if (!makeFriendProgressDialog.seatsUsefulNum(mClubManager.getLinkModels())) {
                            HqToastUtils.showToast("麦上至少两人才可开始游戏");
                        } else {
                            //更新友伴进度为第二阶段
                            mClubManager.friendsModeUpdateStage(mLiveModel.id, 2);
                            ClubUtils.safeDismiss(makeFriendProgressDialog);
                        }
                    } else {
                        //更新友伴进度为第二阶段
                        mClubManager.friendsModeUpdateStage(mLiveModel.id, 2);
                        ClubUtils.safeDismiss(makeFriendProgressDialog);
                    }

                    TrackMFManageButtonClick trackMFManageButtonButton = new TrackMFManageButtonClick();
                    trackMFManageButtonButton.link_id = linkid;
                    trackMFManageButtonButton.show_id = mLiveModel.show_id;
                    trackMFManageButtonButton.live_id = mLiveModel.id;
                    Trackers.sendTrackData(trackMFManageButtonButton);// 上报埋点
                }

                @Override
                public void friendModePlayMatchAnimation() {
                    // Starts the match animation for the room and closes the progress dialog.
                    mClubManager.friendModePlayMatchAnimation(mLiveModel.id);
                    ClubUtils.safeDismiss(makeFriendProgressDialog);
                }
            });
        }
    }

    /**
     * 显示友伴进度控制
     *
     * @param actionKey 当前进度
     */
    private void showMakeFriendProgressDialog(Activity activity, int actionKey) {
        // Builds the dialog first. The guards below repeat the two conditions that stop
        // initMakeFriendProgressDialog, so past them the dialog is non-null.
        initMakeFriendProgressDialog(activity);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mLiveModel == null) {
            return;
        }
        // Dismiss, set the step, then show, so an open dialog reopens on the new step.
        ClubUtils.safeDismiss(makeFriendProgressDialog);
        makeFriendProgressDialog.setProgress(actionKey);
        ClubUtils.safeShow(makeFriendProgressDialog);

        TrackProcessAreaClick mfShow = new TrackProcessAreaClick();
        mfShow.live_id = mLiveModel.id;
        mfShow.show_id = mLiveModel.show_id;
        Trackers.sendTrackData(mfShow);// 上报埋点
    }

    /**
     * @param data 可被选择对象列表
     */
    public void initMakeFriendAnnounceDialog(Activity activity, ArrayList<FriendSelectModel> data, LiveModel liveModel, ClubManager clubManager) {
        // Builds but does not show the announce dialog. It is given the current seats and the
        // selectable list, and replaces any earlier one.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (clubManager == null) {
            return;
        }
        mClubManager = clubManager;
        mLiveModel = liveModel;
        ClubUtils.safeDismiss(makeFriendAnnounceDialog);
        makeFriendAnnounceDialog = new MakeFriendAnnounceDialog(activity);
        if (makeFriendAnnounceDialog.getWindow() != null) {
            makeFriendAnnounceDialog.getWindow().setDimAmount(0f);
        }
        makeFriendAnnounceDialog.setData(clubManager.getLinkModels(), data, new MakeFriendAnnounceDialog.MakeFriendChooseHeartListener() {
            @Override
            public void announce(int index) {
                // With room data, forwards the picked index to friendModePublish; without it, the
                // pick is ignored.
                if (liveModel == null) {
                    return;
                }
                Log.i(TAG, "showMakeFriendChooseHeartedDialog，choose:index:" + index);
                clubManager.friendModePublish(liveModel.id, index);
            }

            @Override
            public void goToNext() {
                // Stage 2 is requested only with room data, but the dialog closes either way.
                if (liveModel != null) {
                    clubManager.friendsModeUpdateStage(liveModel.id, 2);
                }
                ClubUtils.safeDismiss(makeFriendAnnounceDialog);
            }
        });
    }

    /**
     * 友伴发布结果更新
     *
     * @param data
     */
    public void updateAnnounceResult(ArrayList<FriendSelectModel> data) {
        // Results reach the announce dialog only if initMakeFriendAnnounceDialog built one.
        if (makeFriendAnnounceDialog != null) {
            makeFriendAnnounceDialog.updateAnnounceStatus(data);
        }
    }

    /**
     * 表情
     */
    public void setExpressBtnChange(Activity activity) {
        // Builds the progress dialog when missing so the express button change is applied before
        // its first show; it stays null if the activity or room data is unavailable.
        if (makeFriendProgressDialog == null) {
            initMakeFriendProgressDialog(activity);
        }
        if (makeFriendProgressDialog != null) {
            makeFriendProgressDialog.setExpressBtnChange();
        }
    }

    public void dismissAllDialog() {
        ClubUtils.safeDismiss(makeFriendAnnounceDialog);
        ClubUtils.safeDismiss(makeFriendDesDialog);
        ClubUtils.safeDismiss(makeFriendChooseHeartedDialog);
        ClubUtils.safeDismiss(makeFriendProgressDialog);
        ClubUtils.safeDismiss(accompanyDeclareDialog);
    }

    /**
     * 清理，销毁所有对象，但不影响再使用
     */
    public void clear() {
//解除所有弹窗
        dismissAllDialog();
//清理所有的
        reset();
        // Dropped references are rebuilt on next use; mLiveModel and mClubManager are kept, and
        // reset has already dropped the chooser.
        makeFriendAnnounceDialog = null;
        makeFriendDesDialog = null;
        makeFriendProgressDialog = null;
        accompanyDeclareDialog = null;
    }

    /**
     * Resets the progress and announce dialogs in place and drops the chooser reference without
     * dismissing it.
     */
    public void reset() {
//重置进度弹窗
        if (makeFriendProgressDialog != null) {
            makeFriendProgressDialog.reset();
        }
//重置发布弹窗
        if (makeFriendAnnounceDialog != null) {
            makeFriendAnnounceDialog.reset();
        }
//丢弃选人弹窗
        makeFriendChooseHeartedDialog = null;
    }
}
