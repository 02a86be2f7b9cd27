/*
 * A bottom-sheet dialog that lets the current user apply for a link, wait in the queue, and leave
 * an active link. A GuestPresenter status picks one of three layouts: 0 shows the apply view, 1
 * the applicant list, and 2 the active link with a running timer. The constructor registers the
 * dialog as the presenter's view and lays out the current status, and onShow repeats this each
 * time the dialog appears. While linking, a one-second interval calls refreshTimer; every layout
 * change and dismiss cancel it first, so at most one timer runs. The presenter calls the
 * IGuestView methods to switch layouts, fill the list and report failures or a cut link, and a cut
 * link freezes the end text through isClosed.
 */
package com.quavatro.cyvozo.business.audio.club.apply.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.apply.ui.ClubApplyButton;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.business.audio.base.widget.CustomBottomSheetDialog;
import com.quavatro.cyvozo.logger.IKLog;

import app.base.AppContext;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import modules.base.common.kit.app.utils.ListUtils;
import com.quavatro.cyvozo.business.audio.club.apply.IGuestView;
import com.quavatro.cyvozo.business.audio.club.apply.presenter.GuestPresenter;
import app.ui.dialog.DialogHelper;
import app.util2.ProfileViewHelper;
import app.fresco.util.FrescoLoader;
import app.fresco.util.ImageUrlUtils;
import app.util.TimeFormatter;
import app.login.UserSessionManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @description: 上麦申请对话框
 */
public class GuestDialog extends CustomBottomSheetDialog implements IGuestView, View.OnClickListener, DialogInterface.OnShowListener {
    public ClubApplyButton applyButton;
    public ImageView muteIcon;
    public GuestPresenter presenter;
    public View profileContainer;
    public TextView timeText;
    public TextView tipText;
    public TextView titleText;
    public RecyclerView userList;
    public GuestAdapter guestAdapter;
    /**
     * This is set once the link has ended, so refreshTimer stops overwriting the end text. Only
     * setAudioMute(0) clears it.
     */
    public boolean isClosed;
    /**
     * Holds the one-second timer started by showLinking. cancelSubscription unsubscribes it and
     * sets it to null.
     */
    public Subscription subscription;

    public GuestDialog(Context context, GuestPresenter presenter) {
        super(context);
        // The content view must be set before initViews looks up the child views, and before the
        // presenter calls below touch them.
        setContentView(getLayoutId());
        initViews();
        initListeners();
        WeakReference<Context> contextRef = new WeakReference<>(context);
        this.presenter = presenter;
        // Registers this dialog as the presenter's view before reading the status, so later
        // presenter updates reach these views.
        presenter.setUserLinkApplyView(this);
        int linkStatus = presenter.getStatus();
        // Same switch as onShow. 0 is apply, 1 is applied (the rank is passed but showApplied(int)
        // ignores it), and 2 is linking; any other value keeps the layout set by initViews.
        switch (linkStatus) {
            case 0:
                showApply();
                break;
            case 1:
                showApplied(presenter.getRank());
                break;
            case 2:
                showLinking();
                break;
            default:
                break;
        }
        // A muted user gets state 1. Otherwise state 0, which also clears isClosed.
        setAudioMute(presenter.isAudioMute() ? 1 : 0);
    }

    public int getLayoutId() {
        return R.layout.iu;
    }

    public void initViews() {
        titleText = (TextView) findViewById(R.id.link_apply_title);
        applyButton = (ClubApplyButton) findViewById(R.id.link_apply_btn);
        applyButton.setOnClickListener(this);
        muteIcon = (ImageView) findViewById(R.id.link_apply_mute);
        muteIcon.setOnClickListener(this);
        applyButton.showActiveState();

        userList = (RecyclerView) findViewById(R.id.rv_users);
        userList.setLayoutManager(new LinearLayoutManager(getContext()));
        userList.addItemDecoration(new BottomSpaceDecoration());
        guestAdapter = new GuestAdapter(getContext());
        userList.setAdapter(guestAdapter);
        profileContainer = findViewById(R.id.link_apply_profile_container);
        timeText = (TextView) findViewById(R.id.tv_time);
        tipText = (TextView) findViewById(R.id.txt_tip);
    }

    public void initListeners() {
        setOnShowListener(this);
        loadProfileAvatar();
    }

    public final void refreshTimer() {
        if (isClosed){
            return;
        }
        // Elapsed time is measured from the presenter's start time in milliseconds. Example: a
        // start of 10,000 and a now of 75,500 give 65,500 ms, which integer division turns into 65
        // seconds before formatting.
        long joinTime = presenter.getStartTime();
        long now = System.currentTimeMillis();
        long duration = now - joinTime;
        long seconds = duration / 1000L;
        String formatted = TimeFormatter.formatDuration(seconds);
        timeText.setText(formatted);
        // The colour is reset on every tick because showLinkCutToast paints the text red. After
        // setAudioMute(0) clears isClosed, the next tick restores the normal colour.
        int color = AppContext.getResources().getColor(R.color.h_);
        timeText.setTextColor(color);
    }

    public final void loadProfileAvatar() {
        SimpleDraweeView avatarView = (SimpleDraweeView) findViewById(R.id.link_apply_profile);
        UserModel currentUser = UserSessionManager.getInstance().getCurrentUserModel();
        // With no current user model, the avatar view is not loaded.
        if (currentUser != null) {
            String url = ImageUrlUtils.buildSizedUrl(currentUser.getPortrait(), 100, 100);
            FrescoLoader.loadWithoutResize(avatarView, url, ImageRequest.CacheChoice.SMALL);
        }
    }

    public final void cancelSubscription() {
        // Returns early when there is no timer or it has already ended, so repeated calls from
        // hide and dismiss do nothing more.
        if (subscription == null || subscription.isUnsubscribed()) {
            return;
        }
        subscription.unsubscribe();
        subscription = null;
    }

    @Override
    public void showApply() {
        muteIcon.setVisibility(View.GONE);
        userList.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);

        String wait = AppContext.getString(R.string.cb);
        timeText.setText(wait);
        int color = AppContext.getResources().getColor(R.color.h_);
        timeText.setTextColor(color);

        tipText.setVisibility(View.VISIBLE);

        applyButton.showActiveState();
        applyButton.setEnabled(true);

        // Stops any link timer, so a later tick cannot overwrite the waiting text set above.
        cancelSubscription();

        String title = "申请上麦";
        updateTitle(title);
    }

    @Override
    public void showLinking() {
        muteIcon.setVisibility(View.VISIBLE);
        // In the linking state the button shows its disabled look but stays enabled, because a
        // click with status 2 opens the leave confirmation.
        applyButton.showDisabledState();
        applyButton.setEnabled(true);

        // Cancels the previous timer first. showLinking runs from both the constructor and onShow,
        // and without this two intervals would run at once.
        cancelSubscription();
        // 每秒刷新一次上麦时长
        subscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long o) {
                        // The interval emits its first tick at once, and observeOn delivers ticks
                        // on the main thread. refreshTimer therefore updates the text view right
                        // away and then once a second.
                        refreshTimer();
                    }
                });

        userList.setVisibility(View.GONE);
        profileContainer.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);

        updateTitle("上麦互动");
    }

    @Override
    public void linkApplyFail() {
        // Returns the button to its apply look so the user can try again.
        applyButton.showActiveState();
        applyButton.setEnabled(true);
        muteIcon.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showApplied() {
        cancelSubscription();

        muteIcon.setVisibility(View.GONE);
        // The idle look marks a pending apply; a click in this status sends a cancel.
        applyButton.showIdleState();
        applyButton.setEnabled(true);

        userList.setVisibility(View.VISIBLE);
        profileContainer.setVisibility(View.GONE);

        tipText.setVisibility(View.VISIBLE);

        updateTitle("申请上麦");
    }

    @Override
    public void dismiss() {
        // The timer stops first, so no tick reaches refreshTimer after the dialog is gone. An
        // exception from super.dismiss is only logged, so the EventBus unregister still runs.
        cancelSubscription();
        try {
            super.dismiss();
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void cancelLinkApplyFail() {
        // The apply is still pending, so the button goes back to the idle look that showApplied
        // uses.
        applyButton.showIdleState();
        applyButton.setEnabled(true);
        muteIcon.setVisibility(View.GONE);
        applyButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAudioMute(int state) {
        // Any other state leaves isClosed unchanged. The state value is passed unchanged to
        // ProfileViewHelper.setGenderIcon for the mute icon.
        if (state == 0) {
            isClosed = false;
        }
        ProfileViewHelper.setGenderIcon(muteIcon, state);
    }


    public void closeView() {
        dismiss();
    }

    @Override
    public void hide() {
        // dismiss also cancels the timer, so this second cancel returns early.
        cancelSubscription();
        dismiss();
    }

    public void exitView() {
        dismiss();
    }

    @Override
    public void showApplied(int index) {
        // The rank is ignored; the list itself shows each applicant's position.
        showApplied();
    }

    @Override
    public void showApplicants(List<LinkApplyUserEntity> users) {
        // 非空列表末尾追加底部占位项
        if (!ListUtils.isEmpty(users)) {
            // This adds the footer to the caller's own list, so that list now ends with an
            // isFooter entry. An empty or null list gets no footer, and GuestAdapter then shows no
            // footer row.
            users.add(new LinkApplyUserEntity(true));
        }
        guestAdapter.setDataList(users);
        guestAdapter.notifyDataSetChanged();

        int status = presenter.getStatus();
        // The layout is adjusted only while the apply is pending. With no applicants, the user's
        // own profile and waiting text return; otherwise the list replaces the profile.
        if (status == 1) {
            if (ListUtils.isEmpty(users)) {
                profileContainer.setVisibility(View.VISIBLE);

                String wait = AppContext.getString(R.string.cb);
                timeText.setText(wait);
                int color = AppContext.getResources().getColor(R.color.h_);
                timeText.setTextColor(color);

                tipText.setVisibility(View.VISIBLE);
            } else {
                profileContainer.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.link_apply_btn:
                // A quick repeat tap on the same view is dropped before the status is read.
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                // The status picks the action: 0 applies with -1 as the argument, 1 cancels the
                // pending apply, and 2 asks for confirmation before ending the link.
                int status = presenter.getStatus();
                if (status == 0) {
                    presenter.sendLinkApply(-1);
                } else if (status == 1) {
                    presenter.sendCancelLinkApply();
                } else if (status == 2) {
                    showLeaveConfirm();
                }
                break;
            case R.id.link_apply_mute:
                if (ClickUtils.isFastClick(view)) {
                    return;
                }
                presenter.muteChange();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Lays out the status again on every show, because it can change while the dialog is
        // hidden.
        int status = presenter.getStatus();
        switch (status) {
            case 0:
                showApply();
                break;
            case 1:
                showApplied(presenter.getRank());
                break;
            case 2:
                showLinking();
                break;
            default:
                break;
        }
    }

    @Override
    public void updateTitle(String title) {
        titleText.setText(title);
    }

    public void updateApplyCount(int index) {

    }

    @Override
    public void showLinkCutToast() {
        isClosed = true;
        // isClosed is set before the text is written, so the next timer tick returns early instead
        // of replacing the end text with a duration.
        String end = AppContext.getString(R.string.sk);
        timeText.setText(end);
        timeText.setTextColor(Color.parseColor("#EA574B"));
    }


    @Override
    public void showLinkSuccessToast() {
    }

    @Override
    public void showAppliedToast() {
    }

    /**
     * This dialog has no view for the divide rate.
     */
    @Override
    public void showRoomDivideRate(int data) {
    }

    @Override
    public Context getActivity() {
        // Returns the dialog's own context, whatever its concrete type.
        return getContext();
    }

    /**
     * The mute icon follows the mute state event, so nothing else changes here.
     */
    @Override
    public void onMutedByAnchor() {
    }

    /**
     * Adds 80 dp of space below the adapter's last item. In GuestAdapter that item is the footer
     * row appended by showApplicants.
     */
    public static class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int pos = parent.getChildLayoutPosition(view);
            // The adapter is read on every layout pass and must be set while items are laid out.
            int lastPos = parent.getAdapter().getItemCount() - 1;
            if (pos == lastPos) {
                outRect.bottom = (int) AndroidUnit.DP.toPx(80);
            }
        }
    }

    /**
     * Only the confirm button ends the link, through presenter.sendEndLink, and both buttons close
     * the confirmation. This dialog's own layout changes only when the presenter calls back.
     */
    public final void showLeaveConfirm() {
        DialogHelper.showTwoButtonDialogTexts(getContext(),
                AppContext.getString(R.string.by),
                AppContext.getString(R.string.bx),
                AppContext.getString(R.string.bv),
                AppContext.getString(R.string.bw),
                new InkeDialogTwoButton.TwoButtonListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton rightController) {
                        rightController.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton rightController) {
                        rightController.dismiss();
                        presenter.sendEndLink();
                    }
                });
    }

}
