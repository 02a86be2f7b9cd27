/*
 * Builds the bottom panel of an audio room with two horizontal icon rows: share actions (open home
 * page, notify fans) and management actions (room manager, exit, room event or report, gift
 * record, marker). Each icon is an anonymous ShareOptionBase whose refresh() runs its action when
 * IconViewHolder.onClick fires. afterInflate sets up the management row, setCurrLiveModel the
 * share row, and refreshIcons rebuilds both and plays the entry animation, which can start an
 * endless subtitle flip loop that only cancelAnimations stops. Closing runs animateOut, then
 * closeListener.onClose. The notice dialogs share noticeDialog and noticeType with the presenter
 * callbacks that fill in remaining counts.
 */
package com.quavatro.cyvozo.business.audio.share;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.widget.dialog.BottomItemSheetDialog;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.common.widget.webkit.InKeWebActivity;
import com.quavatro.cyvozo.mechanism.http.RequestParams;
import com.quavatro.cyvozo.mechanism.network.H5Url;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.MarksModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.ShareTitleBlockModel;
import com.quavatro.cyvozo.business.audio.share.newShare.entity.TipsModel;
import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.servicecenter.webservice.WebKitParam;
import com.quavatro.cyvozo.business.audio.trackers.TrackLiveFansPushClick;
import com.quavatro.cyvozo.business.audio.trackers.TrackNotifyFansClick;
import com.quavatro.cyvozo.tracker.Trackers;

import app.login.UserSessionManager;
import app.room.create.CreateRoomView;
import app.room.create.CreateRoomController;
import app.base.AppContext;
import app.audio.club.link.ClubRoomManager;
import app.audio.club.link.ClubPermissionHelper;
import app.audio.club.link.ConnectionState;
import app.share.handler.ShareTracker;
import app.share.handler.ShareOptionBase;
import com.quavatro.cyvozo.business.audio.share.presenter.NoticePresenter;
import app.ui.common.AdminHolder;
import app.live.model.LiveModelCache;
import app.live.model.LiveModelHolder;
import app.fresco.util.PicLoadUtils;
import app.tracking.LiveTracker;
import app.room.report.ReportReasonManager;
import app.model2.Marker;
import app.ui.dialog.DialogHelper;
import com.pelvonia.amino.base.ui.toast.ToastUtils;
import app.main.core.base.platform.PlatformNames;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioRoomShareView extends CustomBaseViewRelative implements View.OnClickListener, CreateRoomView, DialogInterface.OnDismissListener, NoticeLiveContract.View {

    /**
     * Cleared in onDetachedFromWindow; the report and exit dialogs read it when they are built.
     */
    public Context context;
    /**
     * Created only by the single-argument constructor; showExitConfirmDialog checks it for null
     * before use.
     */
    public CreateRoomController presenter;
    public RecyclerView shareIconList;
    public RecyclerView managerIconList;
    public LiveModel liveModel;
    public String enterFrom;
    public DialogCloseListener closeListener;
    public TextView subTitleTV;
    public TextView comeFromView;
    /**
     * Count shown by the come-from text; a value of zero or less keeps the flip loop from starting
     * in ShowEndListener.onAnimationEnd.
     */
    public int comeFromShareCount;
    /**
     * Picks the share-action tracking label: "radio_record" when true, "radio" otherwise.
     */
    public boolean isRecord;
    /**
     * Last subtitle text taken from the tips, restored onto subTitleTV each time startFlipOut
     * begins.
     */
    public String subTitle;
    /**
     * Actions deferred until onDismiss; the marker item adds its EventBus post here instead of
     * posting at tap time.
     */
    public List<Runnable> pendingRunnables = new ArrayList<>();
    /**
     * When true the management row is hidden, left out of the item animations and returns no items
     * from buildManagerItems.
     */
    public boolean hideAction = false;
    /**
     * Always holds the "rotate out" animator of the current flip, whichever text view it animates;
     * in startFlipOut it turns subTitleTV, in startFlipIn comeFromView.
     */
    public ObjectAnimator comeFromAnimator;
    /**
     * Always holds the "rotate in" animator of the current flip; the delayed runnables treat null
     * here as the signal that the loop was cancelled.
     */
    public ObjectAnimator subtitleAnimator;
    public AudioRoomNoticeDialog noticeDialog;
    /**
     * 0 while the notify-fans dialog is open, 1 while the fans-notice dialog is open, -1 after it
     * is dismissed; updateRemainTime uses it to choose the title format.
     */
    public int noticeType;
    public NoticePresenter roomPresenter;
    /**
     * Kept after updateTitleBlock even when its img or url is empty, so a non-null value still
     * turns off the flip loop and keeps the entry click active.
     */
    public ShareTitleBlockModel shareTitleBlock;
    public SimpleDraweeView activityEntryView;

    /**
     * Only stores the context; the two presenters are created in the other constructor.
     */
    public AudioRoomShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AudioRoomShareView(Context context) {
        super(context);
        this.context = context;
        // The presenter gets this view as its CreateRoomView together with the share source entry.
        this.presenter = new CreateRoomController(this, FromEntityConfig.instance.getShare());
        this.roomPresenter = new NoticePresenter();
        // Registers this view so the presenter's replies come back through updateRemainTime and
        // the notice result methods.
        this.roomPresenter.setView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fs;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onRoomCreated(LiveModel newModel, FromEntity newEntity) {
        // A null model is ignored, so neither the event nor the tracking is sent.
        if (newModel == null) {
            return;
        }
        // Tags the model with its source entry before it is posted, so the receiver of the holder
        // event sees where the room was opened from.
        newModel.fromEntity = newEntity;
        EventBus.getDefault().post(new app.room.model.LiveModelHolder(1, newModel));
        if (newModel.creator != null) {
            // Tracking needs the creator id, so a model without a creator is posted but not
            // tracked.
            LiveTracker.trackLiveView(newModel.id, newModel.creator.id, FromEntityConfig.instance.getRoomMoreMyRoom().getTracker(), newModel.live_type, "click", newModel.show_id + "");
        }
    }

    @Override
    public void onCreateFail(int code, String message) {
        // An empty server message or code -1 both fall back to one fixed resource string, so the
        // toast is never blank.
        if (TextUtils.isEmpty(message) || code == -1) {
            message = AppContext.getString(R.string.pp);
        }
        ToastUtils.show(message);
    }

    /**
     * Holds one icon cell. The same class serves both rows and differs only by the layout that
     * create inflates.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RelativeLayout itemLayout;
        public TextView titleView;
        public ImageView iconView;
        public SimpleDraweeView fromIcon;
        public ShareOptionBase item;
        public ImageView redImageView;

        public IconViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_room_share_item);
            // The whole cell is the click target, so taps on the title or icon also go through
            // onClick.
            itemLayout.setOnClickListener(this);
            titleView = itemView.findViewById(R.id.tv_room_share_item);
            iconView = itemView.findViewById(R.id.iv_room_share_item);
            fromIcon = itemView.findViewById(R.id.iv_room_share_item_icon);
            redImageView = itemView.findViewById(R.id.img_red_dot);
        }

        /**
         * Returns null for a null parent or for a type that matches neither layout.
         */
        public static IconViewHolder create(ViewGroup parent, Type type) {
            if (parent == null) {
                return null;
            }
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = null;
            if (type == Type.SHARE) {
                view = inflater.inflate(R.layout.ss, parent, false);
            } else if (type == Type.MANAGER) {
                view = inflater.inflate(R.layout.sr, parent, false);
            }
            if (view == null) {
                return null;
            }
            return new IconViewHolder(view);
        }

        /**
         * A null item is stored, so a later click on the cell does nothing, and no view is
         * touched.
         */
        public void bind(ShareOptionBase item) {
            this.item = item;
            if (item == null) {
                return;
            }
            titleView.setText(item.getText());
            iconView.setImageResource(item.getValue());
            // The platform badge is shown only when the template marks list has an icon for this
            // item's title.
            if (!TextUtils.isEmpty(getIconUrl(item.getText()))) {
                fromIcon.setVisibility(View.VISIBLE);
                PicLoadUtils.loadPic(getIconUrl(item.getText()), fromIcon);
            }
            // The item's selected flag drives the red dot; clicking the cell hides it again.
            if (item.isSelected()) {
                redImageView.setVisibility(View.VISIBLE);
            } else {
                redImageView.setVisibility(View.GONE);
            }
        }

        /**
         * Scans the template marks in order and returns the icon of the first one whose platform
         * display name equals shareText, or an empty string when none match or the list is null or
         * empty. shareText must be non-null because it is the receiver of equals.
         */
        public final String getIconUrl(String shareText) {
            ArrayList<MarksModel> marksList = TemplateManager.getInstance().getMarks();
            String iconUrl = "";
            if (marksList != null && !marksList.isEmpty()) {
                for (MarksModel marks : marksList) {
                    if (shareText.equals(PlatformNames.getDisplayName(marks.platform))) {
                        iconUrl = marks.icon;
                        break;
                    }
                }
            }
            return iconUrl;
        }

        @Override
        public void onClick(final View v) {
            if (item != null) {
                // Items that report a change flip between mode 0 and mode 1, and the icon, badge
                // and title are read again because getValue and getText depend on the mode.
                if (item.hasChanged()) {
                    if (item.getMode() == 0) {
                        item.setMode(1);
                    } else {
                        item.setMode(0);
                    }
                    iconView.setImageResource(item.getValue());
                    if (!TextUtils.isEmpty(getIconUrl(item.getText()))) {
                        fromIcon.setVisibility(View.VISIBLE);
                        PicLoadUtils.loadPic(getIconUrl(item.getText()), fromIcon);
                    }
                    titleView.setText(item.getText());
                }
                redImageView.setVisibility(View.GONE);
                // Runs the item's action; every ShareOptionBase built in this class puts its
                // behaviour in refresh().
                item.refresh();
            }
        }
    }

    public static class IconHorizontalAdapter extends RecyclerView.Adapter<IconViewHolder> {

        /**
         * Copy of the list given to the constructor or to replaceItems, so later changes to the
         * caller's list do not reach the adapter.
         */
        public final List<ShareOptionBase> items = new ArrayList<ShareOptionBase>();
        public final Type mType;

        public IconHorizontalAdapter(List<ShareOptionBase> list, Type type) {
            // Null is rejected here, while replaceItems accepts null and treats it as empty.
            if (list == null) {
                throw new IllegalArgumentException("list cannot be null.");
            }
            items.addAll(list);
            this.mType = type;
        }

        @Override
        public void onBindViewHolder(@NonNull IconViewHolder holder, int position) {
            // Guards against a position outside the item list, leaving the holder as it is.
            if (position < 0 || position >= getItemCount()) {
                return;
            }
            holder.bind(items.get(position));
        }

        @NonNull
        @Override
        public IconViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; the adapter's fixed type picks the layout for every cell.
            return IconViewHolder.create(parent, this.mType);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Always notifies a full data change, so every visible cell is bound again even when the
         * content is unchanged.
         */
        public void replaceItems(List<ShareOptionBase> list) {
            items.clear();
            if (list != null && !list.isEmpty()) {
                items.addAll(list);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Confirm action of the fans-notice dialog: tracks the tap with the live id, asks the
     * presenter to send the invite and closes the dialog, which leads to onFansNoticeDismiss.
     */
    private void onFansPushClick(View v) {
        TrackLiveFansPushClick event = new TrackLiveFansPushClick();
        event.live_id = liveModel.id;
        Trackers.getInstance().sendTrackData(event);
        roomPresenter.noticeRoomFavor(liveModel.id);
        noticeDialog.dismiss();
    }

    private void onFansNoticeDismiss(DialogInterface d) {
        // Identity check: if a newer notice dialog has already replaced the field, a late
        // dismissal of the old one must not clear the new dialog or its type.
        if (d == noticeDialog) {
            noticeType = -1;
            noticeDialog = null;
        }
    }

    /**
     * Confirm action of the notify-fans dialog; same order as onFansPushClick, but it calls
     * noticeFans and tracks without a live id.
     */
    private void onNotifyFansClick(View v) {
        TrackNotifyFansClick event = new TrackNotifyFansClick();
        Trackers.getInstance().sendTrackData(event);
        roomPresenter.noticeFans(liveModel.id);
        noticeDialog.dismiss();
    }

    /**
     * Same identity rule as onFansNoticeDismiss, for the notify-fans dialog.
     */
    private void onNotifyDismiss(DialogInterface d) {
        if (d == noticeDialog) {
            noticeType = -1;
            noticeDialog = null;
        }
    }

    /**
     * Closing the report dialog also plays the panel's exit animation, which ends in
     * closeListener.onClose.
     */
    private void onReportDismiss(DialogInterface d) {
        hideView();
    }

    /**
     * Can be called before afterInflate; the flag is stored and afterInflate applies the
     * visibility then.
     */
    public void setHideAction(boolean hide) {
        hideAction = hide;
        if (managerIconList != null) {
            managerIconList.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Collects the row cells currently attached, share row first and then management row, which
     * sets the order of the staggered animations. Both lists must already be found by
     * afterInflate.
     */
    private List<View> getAnimViews() {
        List<View> views = new ArrayList<>();
        for (int p = 0; p < shareIconList.getChildCount(); p++) {
            views.add(shareIconList.getChildAt(p));
        }
        if (!hideAction) {
            for (int p = 0; p < managerIconList.getChildCount(); p++) {
                views.add(managerIconList.getChildAt(p));
            }
        }
        return views;
    }

    /**
     * 是否支持连麦功能
     */
    public final boolean isLaborEnabled() {
        // Only when checkLabor is 1 does the labor flag decide; any other checkLabor value means
        // enabled. For example checkLabor 1 with labor false gives false, and checkLabor 0 with
        // labor false gives true.
        return liveModel.checkLabor == 1 ? liveModel.labor : true;
    }


    /**
     * 管理类按钮
     */
    public final ArrayList<ShareOptionBase> buildManagerItems() {
        ArrayList<ShareOptionBase> list = new ArrayList<>();
        // The row is hidden in this mode, so it gets no items at all.
        if (hideAction) {
            return list;
        }

        // First group: the owner gets room manager only, a super manager gets room manager and
        // exit, and every other user gets exit only.
        if (ClubPermissionHelper.isRoomOwner()) {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a5m), R.drawable.r8) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    openRoomManager();
                }
            });
        } else if (ClubPermissionHelper.isSuperManager()) {
            // 超管
            list.add(new ShareOptionBase(AppContext.getString(R.string.a5m), R.drawable.r8) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    openRoomManager();
                }
            });
            list.add(new ShareOptionBase(AppContext.getString(R.string.a4w), R.drawable.r9) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    showExitConfirmDialog();
                }
            });
        } else {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a4w), R.drawable.r9) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    showExitConfirmDialog();
                }
            });
        }

        // Owners and managers get the room event item; everyone else gets report in its place, and
        // its action reads liveModel.creator.
        if (ClubPermissionHelper.isRoomOwner() || ClubPermissionHelper.isManager()) {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a5a), R.drawable.re) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    postRoomEvent();
                }
            });
        } else {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a5_), R.drawable.rc) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    showReportDialog((Activity) context, true, liveModel.id, liveModel.creator.id);
                }
            });
        }

        // 连麦礼物记录按钮
        boolean canShowGiftRecord = false;
        // Managers always see the gift record; other users see it only when the room mode is not 3
        // and their own seat state is 2.
        if (ClubPermissionHelper.isManager()) {
            canShowGiftRecord = true;
        } else {
            int roomMode = ClubRoomManager.getInstance().getMode();
            if (roomMode != 3) {
                int state = ClubRoomManager.getInstance().getSeatState(UserSessionManager.getInstance().getUid());
                canShowGiftRecord = (state == 2);
            }
        }
        if (canShowGiftRecord) {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a3p), R.drawable.ag_) {
                @Override
                public void refresh() {
                    // Opens the gift record page for the current club room id; this action does
                    // not call onItemActionStart, so the close listener is not notified.
                    WebKitParam kParam = new WebKitParam(H5Url.ROOM_GIFT_RECORD.getUrl()
                            + "?live_id=" + ClubRoomManager.getInstance().getRoomId());
                    InKeWebActivity.openLink(getContext(), kParam);
                }
            });
        }

        list.add(new ShareOptionBase(AppContext.getString(R.string.a4m), R.drawable.r6) {
            @Override
            public void refresh() {
                onItemActionStart();
                // The marker event is not posted now but queued, and onDismiss posts it once the
                // dialog is dismissed.
                pendingRunnables.add(() -> EventBus.getDefault().post(new Marker()));
            }
        });

        return list;
    }

    /**
     * 分享类按钮
     */
    public final ArrayList<ShareOptionBase> buildShareItems() {
        ArrayList<ShareOptionBase> list = new ArrayList<>();

        // 主页按钮
        if (isLaborEnabled() && (ConnectionState.getInstance().isConnecting() || ClubPermissionHelper.isManager() || ClubPermissionHelper.isRoomOwner())) {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a5j), R.drawable.agb) {
                @Override
                public void refresh() {
                    // A locked room stops this action before onItemActionStart, so the panel is
                    // not told to close.
                    if (liveModel.isLock) {
                        ToastUtils.show(AppContext.getContext().getString(R.string.j5));
                        return;
                    }
                    onItemActionStart();
                    openHome();
                }
            });
        }

        // 通知粉丝按钮：房管和房主，或者已连麦的观众显示
        if (ClubPermissionHelper.isRoomOwner() || ClubPermissionHelper.isManager() || ConnectionState.getInstance().isConnecting()) {
            list.add(new ShareOptionBase(AppContext.getString(R.string.a50), R.drawable.r_) {
                @Override
                public void refresh() {
                    onItemActionStart();
                    // Here the lock check comes after onItemActionStart, so the close listener is
                    // already notified when the toast appears.
                    if (liveModel.isLock) {
                        ToastUtils.show(getResources().getString(R.string.k9));
                        return;
                    }
                    final BottomItemSheetDialog sheet = new BottomItemSheetDialog(getContext());
                    final List<BottomItemSheetDialog.Item> items = new ArrayList<>();
                    final String notifyFans = getContext().getResources().getString(R.string.a5o);
                    final String pushAltNotice = getContext().getResources().getString(R.string.a5n);
                    // Owners and managers get the notify-fans entry and connected users the
                    // alternate push entry; a user in both groups gets both.
                    if (ClubPermissionHelper.isRoomOwner() || ClubPermissionHelper.isManager()) {
                        items.add(new BottomItemSheetDialog.Item(notifyFans, 0xFF007AFF));
                    }
                    if (ConnectionState.getInstance().isConnecting()) {
                        items.add(new BottomItemSheetDialog.Item(pushAltNotice, 0xFF007AFF));
                    }
                    sheet.setItems(items, (item) -> {
                        // The chosen entry is matched by its text, then the dialog opens at once
                        // and the presenter is asked for the real remaining counts, which come
                        // back through updateRemainTime.
                        if (notifyFans.equals(item.text)) {
                            showFansNotice();
                            roomPresenter.getRoomRemainTime(liveModel.id);
                        } else if (pushAltNotice.equals(item.text)) {
                            showNotifyFans();
                            roomPresenter.getFansRemainTime();
                        }
                    });
                    sheet.show();
                }
            });
        }

        return list;
    }

    /**
     * A type that matches neither case returns an empty list.
     */
    public final List<ShareOptionBase> buildItems(Type type) {
        List<ShareOptionBase> list = new ArrayList<>();
        switch (type) {
            case SHARE:
                list.addAll(buildShareItems());
                break;
            case MANAGER:
                list.addAll(buildManagerItems());
                break;
        }
        return list;
    }

    public void hideView() {
        animateOut();
    }

    /**
     * Tells the close listener that an item action started, so it can close the panel before or
     * while the action runs.
     */
    public final void onItemActionStart() {
        notifyClose(true);
    }

    public final void notifyClose(boolean actionStarted) {
        if (closeListener != null) {
            closeListener.onNotifyClose(actionStarted);
        }
    }

    /**
     * Starts each cell's entry animation with a 50 ms step: with delay 300 and three cells the
     * offsets are 300, 350 and 400 ms. Fill before and after keep the cells in the animation's
     * start state until it runs and in its end state after.
     */
    public final void animateIn(long delay) {
        List<View> views = getAnimViews();
        if (views.isEmpty()) {
            return;
        }
        for (View view : views) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.az);
            anim.setFillBefore(true);
            anim.setStartOffset(delay);
            anim.setFillAfter(true);
            view.startAnimation(anim);
            delay += 50;
        }
    }

    public final void animateOut() {
        List<View> animViews = getAnimViews();
        if (animViews.isEmpty()) {
            return;
        }
        // Reversed so the last cells leave first.
        Collections.reverse(animViews);
        Animation anim = null;
        // Cells get offsets 10, 60, 110 ms for three views, and the panel's own exit animation
        // then starts at 160 ms, after the last cell.
        long delay = 10;
        for (View view : animViews) {
            anim = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
            anim.setStartOffset(delay);
            anim.setFillAfter(true);
            view.startAnimation(anim);
            delay += 50;
        }
        anim = AnimationUtils.loadAnimation(getContext(), R.anim.b0);
        // Only the panel-level animation carries the listener, so onClose fires once, after
        // everything has started leaving.
        anim.setAnimationListener(new HideEndListener());
        anim.setStartOffset(delay);
        anim.setFillAfter(true);
        startAnimation(anim);
    }

    public final void showExitConfirmDialog() {
        DialogHelper.showColoredAlert(context, "", AppContext.getString(R.string.wq), AppContext.getString(R.string.oc), AppContext.getString(R.string.hq),
                Color.WHITE, AppContext.getContext().getColor(R.color.h_), new InkeAlertDialog.OnAlertButtonClickListener() {

                    @Override
                    public void onRightClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                        if (presenter != null) {
                            // Its outcome is handled by onRoomCreated or onCreateFail.
                            presenter.checkAndCreate();
                        }
                    }

                    @Override
                    public void onLeftClick(InkeAlertDialog dialog) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Both adapters must already exist, so setCurrLiveModel and afterInflate must run first; the
     * casts assume the adapters set by setupIconList.
     */
    public void refreshIcons() {
        updateTitleBlock();
        // 刷新
        ((IconHorizontalAdapter) shareIconList.getAdapter()).replaceItems(buildShareItems());
        if (!hideAction) {
            ((IconHorizontalAdapter) managerIconList.getAdapter()).replaceItems(buildManagerItems());
        }
        // 动画展示
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.az);
        // The listener's onAnimationStart starts the staggered cell animations, and its
        // onAnimationEnd may start the flip loop.
        anim.setAnimationListener(new ShowEndListener());
        anim.setFillBefore(true);
        startAnimation(anim);
    }

    @Override
    public void showToast(String msg) {
        // Empty messages show nothing; others open a one-button dialog instead of a toast.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        DialogHelper.createOneButtonDialog(getContext(), AppContext.getString(R.string.a_p), msg, AppContext.getString(R.string.pd),
                dialog -> dialog.dismiss());
    }

    @Override
    public void updateRemainTime(boolean fans, int time, int shareNum, int maxNum) {
        // Only fan replies update the dialog; other replies are dropped.
        if (!fans) {
            return;
        }
        // 刷新时间
        if (noticeDialog != null) {
            noticeDialog.setRemainCount(time);
            if (noticeType == 0) {
                noticeDialog.setNoticeTitle(String.format(getContext().getString(R.string.a57), shareNum));
            } else if (noticeType == 1) {
                noticeDialog.setNoticeTitle(String.format(getContext().getString(R.string.a55), shareNum));
            }
            noticeDialog.setContentCount(maxNum);
        }

    }

    @Override
    public void noticeRoomFavorResult(boolean success, String msg) {
        // Shows the server message on failure and a fixed success text otherwise; noticeFansResult
        // behaves the same.
        if (!success) {
            ToastUtils.show(msg);
        } else {
            ToastUtils.show("邀请成功");
        }
    }

    public final void showFansNotice() {
        if (liveModel == null) {
            return;
        }
        // Type 1 marks the fans-notice dialog for updateRemainTime; a dialog already open is
        // replaced in the field without being dismissed here.
        noticeType = 1;
        noticeDialog = new AudioRoomNoticeDialog(getContext());
        noticeDialog.setNoticeTitle(getContext().getResources().getString(R.string.a54));
        // Placeholder count until updateRemainTime delivers maxNum from getRoomRemainTime.
        noticeDialog.setContentCount(5);
        noticeDialog.setOnConfirmClickListener((v) -> {
            onFansPushClick(v);
        });
        noticeDialog.setOnDismissListener((dialogInterface) -> {
            onFansNoticeDismiss(dialogInterface);
        });
        noticeDialog.show();
        // Tracked with action "fans" when the dialog is shown, not when the invite is confirmed;
        // the creator id falls back to an empty string.
        ShareTracker.trackShareAction(isRecord ? "radio_record" : "radio", enterFrom, liveModel.id,
                String.valueOf(liveModel.creator == null ? "" : liveModel.creator.id),
                ShareTracker.getShareRole(liveModel, AdminHolder.getAdminManager().isAdmin(UserSessionManager.getInstance().getUid())),
                "fans", String.valueOf(0));
    }

    @Override
    public void noticeFansResult(boolean success, String msg) {
        if (!success) {
            ToastUtils.show(msg);
        } else {
            ToastUtils.show("邀请成功");
        }
    }

    /**
     * Mirror of showFansNotice with type 0 and its own title, confirm and dismiss handlers, and no
     * tracking.
     */
    public final void showNotifyFans() {
        if (liveModel == null) {
            return;
        }
        noticeType = 0;
        noticeDialog = new AudioRoomNoticeDialog(getContext());
        noticeDialog.setNoticeTitle(getContext().getResources().getString(R.string.a56));
        // Placeholder count until updateRemainTime delivers maxNum from getFansRemainTime.
        noticeDialog.setContentCount(3);
        noticeDialog.setOnConfirmClickListener((v) -> {
            onNotifyFansClick(v);
        });
        noticeDialog.setOnDismissListener((dialogInterface) -> {
            onNotifyDismiss(dialogInterface);
        });
        noticeDialog.show();
    }

    /**
     * Attached only to the panel-level exit animation built in animateOut.
     */
    public class HideEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (closeListener != null) {
                closeListener.onClose();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * onNotifyClose reports that an item action began; onClose reports that the exit animation
     * finished.
     */
    public interface DialogCloseListener {
        void onClose();

        void onNotifyClose(boolean actionStarted);
    }

    public enum Type {
        SHARE,
        MANAGER
    }

    /**
     * Asks for confirmation first; only the confirm button goes on to reportRoom with the same
     * arguments.
     */
    public void showReportDialog(Activity activity, boolean liveExist, String liveId, int creatorId) {

        DialogHelper.showAlert(context, "", "你确认要举报该房间吗？", "取消", "确认举报", new InkeAlertDialog.OnAlertButtonClickListener() {

            @Override
            public void onRightClick(InkeAlertDialog dialog) {
                dialog.dismiss();
                reportRoom(activity, liveExist, liveId, creatorId);
            }

            @Override
            public void onLeftClick(InkeAlertDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the activity entry image is handled; the page opens with the URL from the title
        // block and no title.
        if (v.getId() == R.id.im_share_activity_entry) {
            if (shareTitleBlock == null) {
                return;
            }
            RequestParams reqParams = new RequestParams(shareTitleBlock.url);
            WebKitParam webParam = new WebKitParam("", reqParams);
            InKeWebActivity.openLink(getContext(), webParam);
        }
    }

    public class ShowEndListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Uses the panel animation's duration as the first offset, so the cells start entering
            // right after the panel has finished.
            animateIn(animation.getDuration());
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (shareTitleBlock != null) {
                // 已配置活动入口时不播放翻转动画
                return;
            }
            // The loop needs both a subtitle to flip away from and a positive count to show.
            if (TextUtils.isEmpty(subTitleTV.getText().toString()) || comeFromShareCount <= 0) {
                return;
            }
            startFlipOut();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    // 副标题翻转隐藏，来源文字翻转显示
    public final void startFlipOut() {
        // One half of the loop: the subtitle rotates out from 0 to 90 degrees over 500 ms, and 400
        // ms after it starts the come-from text rotates in from -90 to 0, overlapping for 100 ms.
        // The in-animation ends at 900 ms, and startFlipIn follows 800 ms later, at 1700 ms.
        comeFromAnimator = ObjectAnimator.ofPropertyValuesHolder(subTitleTV,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, 0.0f, 90.0f)
        );
        comeFromAnimator.setDuration(500);
        comeFromAnimator.setInterpolator(new LinearInterpolator());
        comeFromAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comeFromView.setVisibility(View.GONE);
                // Sets the pivot for the rotation and puts the stored subtitle back, because
                // startFlipIn leaves whatever text the subtitle view showed.
                subTitleTV.setPivotY(70);
                subTitleTV.setText(subTitle);
                // The posted runnable reads the subtitleAnimator field when it runs, not when it
                // is posted, so it starts whichever animator is stored at that moment, and none
                // once cancelAnimations has cleared it.
                comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (subtitleAnimator != null) {
                            subtitleAnimator.start();
                        }
                    }
                }, 400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(comeFromView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, -90.0f, 0.0f)
        );
        subtitleAnimator.setDuration(500);
        subtitleAnimator.setInterpolator(new LinearInterpolator());
        subtitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comeFromView.setVisibility(View.VISIBLE);
                comeFromView.setPivotY(100);
                // The count text is set as the view turns visible, so it reflects
                // comeFromShareCount at that moment.
                comeFromView.setText(AppContext.getFormattedString(R.string.hm, comeFromShareCount));
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                subTitleTV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Stops here when cancelAnimations has cleared the field during the 800 ms
                        // wait.
                        if (subtitleAnimator != null) {
                            startFlipIn();
                        }
                    }
                }, 800);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        comeFromAnimator.start();
    }

    // 来源文字翻转隐藏，副标题翻转显示
    public final void startFlipIn() {
        // Other half of the loop, with the roles swapped: the come-from text rotates out and the
        // subtitle rotates back in, using the same 500 ms, 400 ms and 800 ms timings, then
        // startFlipOut runs again, so the two methods call each other with no end until
        // cancelAnimations.
        comeFromAnimator = ObjectAnimator.ofPropertyValuesHolder(comeFromView,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, 0.0f, 90.0f)
        );
        comeFromAnimator.setDuration(500);
        comeFromAnimator.setInterpolator(new LinearInterpolator());
        comeFromAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                comeFromView.setPivotY(70);
                comeFromView.setText(AppContext.getFormattedString(R.string.hm, comeFromShareCount));

                comeFromView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (subtitleAnimator != null) {
                            subtitleAnimator.start();
                        }
                    }
                }, 400);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        subtitleAnimator = ObjectAnimator.ofPropertyValuesHolder(subTitleTV,
                PropertyValuesHolder.ofFloat(View.ROTATION_X, -90.0f, 0.0f)
        );
        subtitleAnimator.setDuration(500);
        subtitleAnimator.setInterpolator(new LinearInterpolator());
        subtitleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                subTitleTV.setVisibility(View.VISIBLE);
                subTitleTV.setPivotY(100);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                subTitleTV.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same null check as in startFlipOut, so a cancelled loop does not
                        // restart.
                        if (subtitleAnimator != null) {
                            startFlipOut();
                        }
                    }
                }, 800);

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        comeFromAnimator.start();
    }

    public void setEnter(String enter) {
        enterFrom = enter;
    }

    /**
     * Stops the flip loop and drops the listener and context, so no delayed runnable or callback
     * acts on a detached view.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
        closeListener = null;
        context = null;
    }

    /**
     * Listeners are removed before cancel() because cancel() also delivers onAnimationEnd, which
     * would otherwise post the next startFlipIn or startFlipOut and restart the loop. Each flip
     * replaces both fields, so only the latest pair of animators is reached here. A start or next
     * flip already posted finds subtitleAnimator null and does nothing.
     */
    public final void cancelAnimations() {
        if (comeFromAnimator != null) {
            comeFromAnimator.removeAllListeners();
            comeFromAnimator.cancel();
            comeFromAnimator = null;
        }
        if (subtitleAnimator != null) {
            subtitleAnimator.removeAllListeners();
            subtitleAnimator.cancel();
            subtitleAnimator = null;
        }
        // Also stops the panel's own entry or exit animation; the cells' animations are not
        // touched here.
        clearAnimation();
    }

    /**
     * A configured activity block with both an image and a URL replaces the subtitle with a
     * clickable image. Without it, the content of the first tip of type "title_block" becomes the
     * subtitle; if there is none, the subtitle view keeps its current state.
     */
    public final void updateTitleBlock() {
        // 检测是否有可用分享跟麦配置
        shareTitleBlock = TemplateManager.getInstance().getShareTitleBlock();
        if (shareTitleBlock != null && !TextUtils.isEmpty(shareTitleBlock.img) && !TextUtils.isEmpty(shareTitleBlock.url)) {
            PicLoadUtils.loadPic(shareTitleBlock.img, activityEntryView);
            activityEntryView.setVisibility(View.VISIBLE);
        } else {
            // 没有配置分享跟麦，展示原样式
            String stTitleStr = "";
            List<TipsModel> tips = TemplateManager.getInstance().getTips();
            for (TipsModel tip : tips) {
                // Each tip's type must be non-null, since it is the receiver of equals.
                if (tip.getType().equals("title_block")) {
                    stTitleStr = tip.getContent();
                    break;
                }
            }
            if (!TextUtils.isEmpty(stTitleStr)) {
                subTitleTV.setText(stTitleStr);
                subTitleTV.setVisibility(View.VISIBLE);
                this.subTitle = stTitleStr;
            }
        }
    }

    @Override
    public void afterInflate() {
        TextView shareRoomTitleTV = findViewById(R.id.tv_share_room_title);
        subTitleTV = findViewById(R.id.tv_share_room_subtitle);
        comeFromView = findViewById(R.id.tv_share_room_come_from);
        activityEntryView = findViewById(R.id.im_share_activity_entry);
        activityEntryView.setOnClickListener(this);

        shareIconList = findViewById(R.id.share_icon_list);
        managerIconList = findViewById(R.id.manager_icon_list);

        // Applies a hideAction value that may have been set before inflation.
        managerIconList.setVisibility(hideAction ? View.GONE : View.VISIBLE);

        // Only the management row is set up here because its items read liveModel only inside
        // their actions; share items need liveModel while being built, so that row waits for
        // setCurrLiveModel.
        setupIconList(managerIconList, Type.MANAGER);
    }

    /**
     * A null list is skipped, for example when called before afterInflate has found the view. Each
     * call builds a new item list and a new adapter.
     */
    public final void setupIconList(RecyclerView iconList, Type type) {
        if (iconList == null) {
            return;
        }
        // set layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        iconList.setLayoutManager(layoutManager);
        List<ShareOptionBase> items = buildItems(type);
        iconList.setAdapter(new IconHorizontalAdapter(items, type));
    }

    public void setOnDialogCloseListener(DialogCloseListener listener) {
        this.closeListener = listener;
    }

    public final void openHome() {
        if (liveModel == null) {
            return;
        }
        // The host context must be an Activity for this cast; tracking uses action "home" and the
        // same role and creator fallbacks as showFansNotice.
        DMGT.postRoomEvent((Activity) getContext(), liveModel);
        ShareTracker.trackShareAction(isRecord ? "radio_record" : "radio", enterFrom, liveModel.id,
                String.valueOf(liveModel.creator == null ? "" : liveModel.creator.id),
                ShareTracker.getShareRole(liveModel, AdminHolder.getAdminManager().isAdmin(UserSessionManager.getInstance().getUid())),
                "home", String.valueOf(0));
    }

    /**
     * Must run after afterInflate, otherwise shareIconList is still null and the share row is not
     * built.
     */
    public void setCurrLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        setupIconList(shareIconList, Type.SHARE);
    }

    public void setComeFromShareCount(int shareCount) {
        this.comeFromShareCount = shareCount;
    }

    public void setRecord(boolean isRecord) {
        this.isRecord = isRecord;
    }

    /**
     * 举报房间
     */
    public void reportRoom(Activity activity, boolean live_exist, String roomId, int creator_id) {
        // The report reasons depend on whether the live room still exists, and dismissing the
        // report dialog closes this panel through onReportDismiss.
        DMGT.showReportDialog(activity, live_exist, creator_id, roomId,
                ReportReasonManager.getInstance().getReasons(live_exist), (d) -> {
                    onReportDismiss(d);
                }, "room");
    }

    /**
     * 房间管理
     */
    public void openRoomManager() {
        // Only the room's creator or an admin by the admin manager's check causes the cache event
        // to be posted; for others the tap only notifies the close listener.
        if (liveModel != null && (liveModel.isCreator() || AdminManagerImpl.getInstance().isAdmin(UserSessionManager.getInstance().getUid()))) {
            EventBus.getDefault().post(new LiveModelCache(liveModel));
        }
    }

    public final void postRoomEvent() {
        if (liveModel == null) {
            return;
        }
        // The role is checked again when tapped, because the item was added for the role held when
        // the row was last built.
        if (!(ClubPermissionHelper.isRoomOwner() || ClubPermissionHelper.isManager())) {
            return;
        }
        EventBus.getDefault().post(new LiveModelHolder(liveModel));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs every queued action in order each time a dialog is dismissed; the list is not
        // cleared here.
        for (Runnable runnable : pendingRunnables) {
            runnable.run();
        }
    }
}
