/*
 * Coordinates the make-friend and accompany dialogs of an audio room from one lazily created
 * instance, holding at most one of each dialog and either reusing it or replacing it on each show
 * call. showAnnounceDialog and showChooseDialog store the ClubManager and LiveModel they receive,
 * and bindModels sets them directly. The progress dialog's callbacks read these fields when they
 * fire, so the latest binding wins. User choices in the dialogs become ClubManager calls keyed by
 * the live id, and several show and click paths also send a tracking event through Trackers. reset
 * closes and drops the dialogs but keeps the bound models.
 */
package app.client.core.feature.audio.friend.cache.dialog;

import android.app.Activity;

import com.quavatro.cyvozo.business.audio.club.entity.FriendSelectModel;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendAnnounceDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendChooseHeartedDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendDesDialog;
import com.quavatro.cyvozo.business.audio.union.MakeFriendUnion.dialog.MakeFriendProgressDialog;
import com.quavatro.cyvozo.business.audio.union.accompany.dialog.AccompanyDeclareDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackCardiacChoiceShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackCardiacGuestClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMFManageButtonClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMakeFriendRulesShow;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackProcessAreaClick;
import com.quavatro.cyvozo.tracker.Trackers;

import com.quavatro.cyvozo.business.audio.club.ClubManager;
import app.audio.club.link.DialogUtils;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.core.common.business.audio.friend.step.FriendStepsStore;

import java.util.ArrayList;

public class FriendDialogManager {
    public MakeFriendAnnounceDialog announceDialog;
    public MakeFriendDesDialog desDialog;
    public MakeFriendChooseHeartedDialog chooseDialog;
    public MakeFriendProgressDialog progressDialog;
    public AccompanyDeclareDialog declareDialog;
    public static FriendDialogManager instance;
    /**
     * Shared by all dialog callbacks; replaced by bindModels, showAnnounceDialog and
     * showChooseDialog.
     */
    public ClubManager presenter;
    /**
     * Its id keys every ClubManager call made from the progress dialog, and showProgressDialog and
     * showProcessDialog do nothing while it is null.
     */
    public LiveModel liveModel;

    public static synchronized FriendDialogManager getInstance() {
        FriendDialogManager friendDialogManager;
        synchronized (FriendDialogManager.class) {
            if (instance == null) {
                instance = new FriendDialogManager();
            }
            friendDialogManager = instance;
        }
        return friendDialogManager;
    }

    /**
     * Dismisses first, then lets the progress and announce dialogs release their own state, then
     * drops the references so later show calls build fresh dialogs; chooseDialog is cleared inside
     * releaseDialogs, and presenter and liveModel stay bound.
     */
    public void reset() {
        dismissAll();
        releaseDialogs();
        this.progressDialog = null;
        this.announceDialog = null;
        this.desDialog = null;
        this.declareDialog = null;
    }

    public void dismissAll() {
        DialogUtils.dismiss(this.announceDialog);
        DialogUtils.dismiss(this.desDialog);
        DialogUtils.dismiss(this.chooseDialog);
        DialogUtils.dismiss(this.progressDialog);
        DialogUtils.dismiss(this.declareDialog);
    }

    public void bindModels(LiveModel live, ClubManager p) {
        this.liveModel = live;
        this.presenter = p;
    }

    /**
     * Does nothing unless the activity is alive and p is non-null; a null live still builds the
     * dialog, but its callbacks then skip the ClubManager calls. This method makes no show call of
     * its own; showTabDialog shows the dialog for the publish step.
     */
    public void showAnnounceDialog(Activity activity, ArrayList<FriendSelectModel> list, final LiveModel live, final ClubManager p) {
        if (activity != null && !activity.isFinishing() && p != null) {
            this.presenter = p;
            this.liveModel = live;
            // The earlier announce dialog is dismissed before its reference is replaced, so it is
            // not left open with no handle to close it.
            DialogUtils.dismiss(this.announceDialog);
            this.announceDialog = new MakeFriendAnnounceDialog(activity);
            if (this.announceDialog.getWindow() != null) {
                // A dim amount of zero leaves the room behind the dialog undarkened.
                this.announceDialog.getWindow().setDimAmount(0.0f);
            }
            this.announceDialog.setData(p.getLinkModels(), list, new MakeFriendAnnounceDialog.AnnounceListener() {
                @Override
                public void onSlotChosen(int slotIndex) {
                    if (live != null) {
                        String info = "showMakeFriendChooseHeartedDialog，choose:index:" + slotIndex;
                        // The chosen slot is published for this live room as soon as it is picked,
                        // before any confirm.
                        p.friendModePublish(live.id, slotIndex);
                    }
                }

                @Override
                public void onConfirm() {
                    if (live != null) {
                        // Confirming moves friend mode to stage 2, the same stage the progress
                        // dialog's confirm path sets, and the dialog closes even when live is
                        // null.
                        p.friendsModeUpdateStage(live.id, 2);
                    }
                    DialogUtils.dismiss(FriendDialogManager.this.announceDialog);
                }
            });
        }
    }

    /**
     * Only builds the progress dialog, once, and never shows it; while a dialog exists later calls
     * change nothing, so its listener keeps reading the current presenter and liveModel fields.
     */
    public final void showProgressDialog(Activity activity) {
        if (activity != null && !activity.isFinishing() && this.liveModel != null) {
            if (this.progressDialog == null) {
                this.progressDialog = new MakeFriendProgressDialog(activity, new MakeFriendProgressDialog.ProgressListener() {
                    @Override
                    public void onPlayEffect() {
                        // Both fields are read at callback time, so a cleared binding turns the
                        // click into a no-op.
                        if (FriendDialogManager.this.presenter == null || FriendDialogManager.this.liveModel == null) {
                            return;
                        }
                        FriendDialogManager.this.presenter.friendModePlayMatchAnimation(FriendDialogManager.this.liveModel.id);
                        DialogUtils.dismiss(FriendDialogManager.this.progressDialog);
                    }

                    @Override
                    public void onConfirmIndex(int index) {
                        if (FriendDialogManager.this.presenter == null || FriendDialogManager.this.liveModel == null) {
                            return;
                        }
                        // Index 0 is the only step gated on guest count: with index 0 and too few
                        // guests per hasEnoughGuests, the stage stays put, the dialog stays open
                        // and a toast asks for at least two people on the mic; any other index
                        // goes straight to stage 2 and closes the dialog.
                        if (index != 0 || FriendDialogManager.this.progressDialog.hasEnoughGuests(FriendDialogManager.this.presenter.getLinkModels())) {
                            FriendDialogManager.this.presenter.friendsModeUpdateStage(FriendDialogManager.this.liveModel.id, 2);
                            DialogUtils.dismiss(FriendDialogManager.this.progressDialog);
                        } else {
                            ToastUtils.showToast("麦上至少两人才可开始游戏");
                        }
                        // The click is tracked whether or not the stage advanced, with the step
                        // index stored as link_id.
                        TrackMFManageButtonClick trackMFManageButtonClick = new TrackMFManageButtonClick();
                        trackMFManageButtonClick.link_id = index;
                        trackMFManageButtonClick.show_id = FriendDialogManager.this.liveModel.show_id;
                        trackMFManageButtonClick.live_id = FriendDialogManager.this.liveModel.id;
                        Trackers.getInstance().sendTrackData(trackMFManageButtonClick);
                    }
                });
            }
        }
    }

    /**
     * Lets the progress and announce dialogs clear their own state while keeping their references;
     * only chooseDialog is dropped here.
     */
    public void releaseDialogs() {
        if (this.progressDialog != null) {
            this.progressDialog.reset();
        }
        if (this.announceDialog != null) {
            this.announceDialog.release();
        }
        this.chooseDialog = null;
    }

    /**
     * Builds the progress dialog on demand, then tells it the effect was played; if building was
     * skipped because the activity is finishing or liveModel is null, nothing happens.
     */
    public void showProgress(Activity activity) {
        if (this.progressDialog == null) {
            showProgressDialog(activity);
        }
        if (this.progressDialog != null) {
            this.progressDialog.onEffectPlayed();
        }
    }

    /**
     * Reuses one declare dialog per manager; if it is already showing it is dismissed and shown
     * again rather than stacked.
     */
    public void showDeclareDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (this.declareDialog == null) {
                this.declareDialog = new AccompanyDeclareDialog(activity);
            }
            if (this.declareDialog.isShowing()) {
                DialogUtils.dismiss(this.declareDialog);
            }
            DialogUtils.show(this.declareDialog);
        }
    }

    public void showChooseDialog(Activity activity, final LiveModel live, final ClubManager p) {
        if (activity != null && !activity.isFinishing() && p != null) {
            this.presenter = p;
            this.liveModel = live;
            // A new choose dialog is built on every call, so the old one is dismissed before its
            // reference is lost.
            DialogUtils.dismiss(this.chooseDialog);
            this.chooseDialog = new MakeFriendChooseHeartedDialog(activity);
            // The dialog gets the gift link models and the current user's mic index; its callback
            // reports the user's own index and the picked one.
            this.chooseDialog.setData(p.getLinkModelsForGift(), p.userOnMicIndex(), (myIndex, index) -> {
                if (live != null) {
                    TrackCardiacGuestClick trackCardiacGuestClick = new TrackCardiacGuestClick();
                    trackCardiacGuestClick.live_id = live.id;
                    trackCardiacGuestClick.show_id = "" + live.show_id;
                    // An index of -1 is tracked as type 2 and any other as type 1, so picking seat
                    // 4 sends type_id 1.
                    if (index == -1) {
                        trackCardiacGuestClick.type_id = 2;
                    } else {
                        trackCardiacGuestClick.type_id = 1;
                    }
                    Trackers.getInstance().sendTrackData(trackCardiacGuestClick);
                    String info = "showMakeFriendChooseHeartedDialog，choose:myIndex:" + myIndex + ",index:" + index;
                    p.friendsModeSelectHeart(live.id, myIndex, index);
                }
            });
            DialogUtils.show(this.chooseDialog);
            // liveModel was just set to live, so the show event is skipped exactly when live is
            // null, after the dialog is already on screen.
            if (this.liveModel == null) {
                return;
            }
            TrackCardiacChoiceShow trackCardiacChoiceShow = new TrackCardiacChoiceShow();
            trackCardiacChoiceShow.live_id = this.liveModel.id;
            trackCardiacChoiceShow.show_id = this.liveModel.show_id;
            Trackers.getInstance().sendTrackData(trackCardiacChoiceShow);
        }
    }

    /**
     * -1 selects the general rules dialog; any other value is taken as a step index for the tab
     * dialog.
     */
    public void showRules(Activity activity, int index) {
        if (index == -1) {
            showRulesDialog(activity);
        } else {
            showTabDialog(activity, index);
        }
    }

    public final void showRulesDialog(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            if (this.desDialog == null) {
                this.desDialog = new MakeFriendDesDialog(activity);
            }
            // The reused dialog is dismissed before being shown, so a repeat call re-shows the
            // same instance.
            DialogUtils.dismiss(this.desDialog);
            if (this.desDialog.getWindow() != null) {
                this.desDialog.getWindow().setDimAmount(0.0f);
            }
            DialogUtils.show(this.desDialog);
            if (this.liveModel == null) {
                return;
            }
            TrackMakeFriendRulesShow trackMakeFriendRulesShow = new TrackMakeFriendRulesShow();
            trackMakeFriendRulesShow.live_id = this.liveModel.id;
            trackMakeFriendRulesShow.show_id = this.liveModel.show_id;
            Trackers.getInstance().sendTrackData(trackMakeFriendRulesShow);
        }
    }

    /**
     * Only refreshes an announce dialog that already exists; when none has been built the models
     * are dropped.
     */
    public void updateAnnounceList(ArrayList<FriendSelectModel> models) {
        if (this.announceDialog != null) {
            this.announceDialog.setData(models);
        }
    }

    public final void showTabDialog(Activity activity, int index) {
        // Steps are resolved to keys through FriendStepsStore; the publish step shows the announce
        // dialog built by showAnnounceDialog, and every other step opens the progress dialog at
        // that index.
        if (FriendStepsStore.INSTANCE.getStepKey(index).equals("publish")) {
            DialogUtils.show(this.announceDialog);
        } else {
            showProcessDialog(activity, index);
        }
    }

    public final void showProcessDialog(Activity activity, int index) {
        // Runs first so the dialog exists; it checks the same activity and liveModel conditions as
        // the block below, so progressDialog is non-null inside that block.
        showProgressDialog(activity);
        if (activity != null && !activity.isFinishing() && this.liveModel != null) {
            DialogUtils.dismiss(this.progressDialog);
            // The index is set between dismiss and show so the dialog opens on the requested step.
            this.progressDialog.setCurrentIndex(index);
            DialogUtils.show(this.progressDialog);
            TrackProcessAreaClick trackProcessAreaClick = new TrackProcessAreaClick();
            trackProcessAreaClick.live_id = this.liveModel.id;
            trackProcessAreaClick.show_id = this.liveModel.show_id;
            Trackers.getInstance().sendTrackData(trackProcessAreaClick);
        }
    }
}
