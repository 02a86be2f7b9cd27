/*
 * A room header view that shows the room name, show id, lock icon, favorite state and a formatted
 * online-user count, and tracks whether the current user follows the room's host. Inflation fills
 * the widget fields in afterInflate. Attaching to the window registers on the EventBus and adds a
 * callback to the shared online-user store; detaching undoes both and clears pending Rx
 * subscriptions. Host data enters through setCreator and bindUser, which may fetch full user info
 * and then queries the follow relation. userInfoCallback, RelationCallback and UserFlagHolder
 * events feed the results back, updating followed and RoomManager's hasFollowedHost. bindUser
 * writes into roomUsersModel, so setRoomUsersModel must run before setCreator.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.onlineusernum.OnlineUserNumStore;
import com.quavatro.cyvozo.business.room.roomcrowdmvp.view.CrowdDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

import app.room.model.UserFlagHolder;
import app.network.http.HttpCallback;
import app.http.result.ApiResult;
import app.util2.DensityUtils;
import app.audio.club.link.ClubPermissionHelper;
import app.audio.club.link.DialogUtils;
import app.room.model2.UserGroup;
import app.ui.common.service.follow.FollowCallbacks;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class RoomUsersView extends CustomBaseViewRelative {

    public ImageButton backButton;
    public ImageView moreImage;
    public ImageView favoriteImage;
    public LinearLayout roomLayout;
    public TextView nameText;
    public TextView onlineUsersText;
    public TextView idText;
    public RoomUsersModel roomUsersModel;
    public LiveModel liveModel;
    public String roomId;
    /**
     * Handed as-is to the crowd dialog as its city white names in showCrowdDialog.
     */
    public Set<String> userIds = new HashSet();

    /**
     * Stays 0 until bindUser runs; onEventMainThread drops any follow event whose user id differs
     * from it.
     */
    public int hostUserId = 0;
    public boolean followed = false;

    /**
     * Handle returned by the store's addCallback; unsubscribe runs it once and nulls it, so a
     * second detach does not run it again.
     */
    public Runnable onlineNumUnsubscriber = null;

    public final HttpCallback<ApiResult<UserResultModel>> userInfoCallback = new HttpCallback<ApiResult<UserResultModel>>() {
        @Override
        public void onSuccess(ApiResult<UserResultModel> tApiResult) {
            if (tApiResult != null && tApiResult.getData() != null) {
                final UserResultModel userResultModel = tApiResult.getData();
                // Passing request=false keeps bindUser from fetching user info again, so a host
                // whose level is still 0 does not trigger an endless fetch loop.
                bindUser(userResultModel.user, false);
            }
        }

        @Override
        public void onFail(int i, String error) {

        }
    };

    public RoomUsersView(Context context) {
        super(context);
    }

    public RoomUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sw;
    }

    @Override
    public void afterInflate() {
        // The setters below dereference these fields without null checks, so inflation must finish
        // before any of them is called.
        nameText = (TextView) this.findViewById(R.id.tv_name);
        idText = (TextView) this.findViewById(R.id.tv_id);
        favoriteImage = (ImageView) this.findViewById(R.id.img_favorite);
        moreImage = (ImageView) this.findViewById(R.id.img_more);
        backButton = (ImageButton) this.findViewById(R.id.btn_back);
        roomLayout = (LinearLayout) this.findViewById(R.id.ll_room);
        onlineUsersText = (TextView) this.findViewById(R.id.ll_notice_t);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with unsubscribe in onDetachedFromWindow, so the EventBus registration and the
        // store callback live only while the view is attached.
        this.subscribe();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 去掉TouchDelegate
        if (null != onlineUsersText) {
            if (null != onlineUsersText.getTouchDelegate()) {
                onlineUsersText.setTouchDelegate(null);
            }
        }
        // Also cancels any follow-relation request still pending from bindUser.
        this.unsubscribe();
    }

    /**
     * EventBus delivers to onEventMainThread methods on the main thread, so the fields below are
     * only written from the UI thread here.
     */
    public void onEventMainThread(UserFlagHolder holder) {
        if (holder == null) {
            return;
        }
        UserModel user = holder.getUser();
        if (user == null) {
            return;
        }
        if (user.id != this.hostUserId) {
            return;
        }
        if (holder.isEnabled()) {
            this.onFollowed();
        }
        // The shared flag follows both enable and disable, but onFollowed runs only on enable, and
        // this.followed follows the flag too.
        this.followed = holder.isEnabled();
        RoomManager.ins().hasFollowedHost = holder.isEnabled();
    }

    public void onFollowed() {

    }

    public final void onUnfollowed() {

    }

    /**
     * Mode 2 gets a 40dp left margin and every other mode gets 0dp; roomLayout's params must be
     * RelativeLayout.LayoutParams or the cast throws.
     */
    public final void updateLeftMargin(int mode) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) roomLayout
                .getLayoutParams();
        if (mode != 2) {
            lp.leftMargin = DensityUtils.dp2px(getContext(), 0f);
        } else {
            lp.leftMargin = DensityUtils.dp2px(getContext(), 40f);
        }
        roomLayout.setLayoutParams(lp);
    }

    public void setBackClick(OnClickListener listener) {
        backButton.setOnClickListener(listener);
    }

    public void setCreator(UserModel creator) {
        bindUser(creator, true);
    }

    public void setData(String roomId) {
        this.roomId = roomId;
        // Reads the store's current state right away instead of waiting for its next change
        // callback.
        refreshOnlineUsersNum();
    }

    public void setFavoriteClick(OnClickListener listener) {
        favoriteImage.setOnClickListener(listener);
    }

    /**
     * liveModel must be non-null; its fields are read without checks.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        nameText.setText(liveModel.name);
        idText.setText(this.getContext().getString(R.string.a2g,
                liveModel.show_id));

        if (liveModel.isLock) {
            Drawable mDrawable = getResources().getDrawable(R.drawable.a7b);
            // setCompoundDrawables draws a drawable at its bounds, so without this call the lock
            // icon would have zero size and not show.
            mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                    mDrawable.getIntrinsicHeight());
            nameText.setCompoundDrawables(null, null, mDrawable, null);
        } else {
            nameText.setCompoundDrawables(null, null, null, null);
        }

        if (ClubPermissionHelper.isRoomOwner()) {
            // INVISIBLE rather than GONE keeps the icon's space, so the room owner's layout does
            // not shift.
            favoriteImage.setVisibility(INVISIBLE);
        } else {
            favoriteImage.setVisibility(VISIBLE);
            if (liveModel.isFavorite) {
                favoriteImage.setImageResource(R.drawable.afp);
            } else {
                favoriteImage.setImageResource(R.drawable.afo);
            }
        }
        // This count from the live model is shown first and is replaced whenever
        // refreshOnlineUsersNum reads the store.
        this.setOnlineUsersNum(this.liveModel.online_users);
        this.updateLeftMargin(liveModel.mode);
    }

    public void setMoreClick(OnClickListener listener) {
        moreImage.setOnClickListener(listener);
    }

    public void setOnlineUsersNum(int num) {
        if (onlineUsersText == null) {
            return;
        }
        String val = this.formatOnlineUsersNum(num);
        // Returns early when the label's current text equals the formatted value.
        if (val.equals(onlineUsersText.getText().toString())) {
            return;
        }

        // Only the top bucket of formatOnlineUsersNum produces this string; it gets 9sp text
        // instead of 11sp.
        if (val.equals("9999万")) {
            onlineUsersText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else {
            onlineUsersText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        onlineUsersText.setText(this.getContext().getString(
                R.string.a2h, val));
        onlineUsersText.setVisibility(TextUtils.isEmpty(val) ? GONE : VISIBLE);
        // The raw number, not the formatted text, is stored; showCrowdDialog checks
        // roomUsersModel.onlineNum before opening.
        if (null != roomUsersModel) {
            roomUsersModel.onlineNum = num;
        }
        if (null != RoomManager.ins().currentLive) {
            RoomManager.ins().currentLive.online_users = num;
        }
    }

    public void setRoomMode(int mode) {
        // Does nothing until setLiveModel has run.
        if (this.liveModel == null) {
            return;
        }
        this.updateLeftMargin(mode);
    }

    public void setRoomName(LiveModel info) {
        if (this.liveModel == null) {
            return;
        }
        this.liveModel.name = info.name;
        nameText.setText(info.name);
    }

    public void setRoomUserNum(OnClickListener onClickListener) {
        onlineUsersText.setOnClickListener(onClickListener);
    }

    public void onRoomChanged() {
    }

    public void setRoomUsersModel(RoomUsersModel roomUsersModel) {
        this.roomUsersModel = roomUsersModel;
    }

    public void clearUsers() {
        if (this.roomUsersModel != null && this.roomUsersModel.users != null) {
            this.roomUsersModel.users.clear();
        }
    }

    /**
     * Worked cases: 0 or less gives "1"; 9999 gives "9999"; 12345 gives 1.2345 and "1.2万"; 99999
     * gives 9.9999 and "%.1f" rounds it to "10.0万"; 123456 gives Math.round(12.3456) and "12万";
     * 100000000 and above give "9999万". Locale.US keeps the decimal point a dot.
     */
    public final String formatOnlineUsersNum(int num) {
        if (num <= 0) {
            return "1";
        }

        // < 1w
        if (num < 10000) {
            return String.valueOf(num);
        }

        // < 10w: 1.1w
        if (num < 100000) {
            return String.format(Locale.US, "%.1f万", num * 1.0F / 10000);
        }

        // < 1e8: 10w+
        if (num < 100000000) {
            return Math.round(num * 1.0F / 10000) + "万";
        }

        return "9999万";
    }

    public boolean hasFollowed() {
        return this.followed;
    }

    /**
     * roomUsersModel must already be set, or the first assignment throws. A level of 0 or less is
     * treated as incomplete host data, and the fetch runs only when request is true.
     */
    public final void bindUser(UserModel creator, boolean request) {
        if (creator == null) {
            return;
        }
        roomUsersModel.host = creator;
        this.hostUserId = creator.id;

        if (creator.level <= 0 && request) {
            UserInfoCtrl.getUserInfo(this.userInfoCallback, this.hostUserId).subscribe();
        }
        //查询主播是否被关注
        this.followed = false;
        Subscription subscription = UserInfoCtrl.getImpl().getUserRelation(new RelationCallback(RoomUsersView.this), creator.id);
        // Added to the composite so unsubscribe can cancel it if the view detaches first.
        subscriptions.add(subscription);

    }

    /**
     * Holds the view through a SoftReference, so a pending request does not keep the view strongly
     * reachable; the callback returns early once the view is gone or the result has dm_error set.
     */
    public static class RelationCallback implements FollowCallbacks.FollowCallback {

        public SoftReference<RoomUsersView> viewRef;

        public RelationCallback(RoomUsersView user) {
            this.viewRef = new SoftReference<>(user);
        }

        @Override
        public void onSuccess(UserRelationModel model) {
            if (model == null
                    || model.dm_error != 0
                    || this.viewRef == null
                    || this.viewRef.get() == null) {
                return;
            }
            RoomUsersView userRoomView = this.viewRef.get();
            // "null" and "befollow" count as not followed, and "self" changes nothing. Any other
            // relation marks the host as followed both here and in RoomManager.
            if ("null".equals(model.relation) || "befollow".equals(model.relation)) {
                userRoomView.onUnfollowed();
            } else if (!"self".equals(model.relation)) {
                userRoomView.followed = true;
                RoomManager.ins().hasFollowedHost = true;
            }
        }

        @Override
        public void onFailure(int code, String msg) {

        }
    }

    public void showCrowdDialog() {
        if (null != liveModel) {
            // Opens only when the live model has a creator and the stored online count is above 0.
            if (null != liveModel.creator && null != roomUsersModel && roomUsersModel.onlineNum > 0) {
                CrowdDialog roomCrowdDetailDialog = new CrowdDialog(getContext(), roomId, false);
                roomCrowdDetailDialog.setLiveLocation(liveModel.creator.location);
                roomCrowdDetailDialog.setCityWhiteNames(userIds);
                DialogUtils.show(roomCrowdDetailDialog);
            }
        }
    }

    public void subscribe() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        onlineNumUnsubscriber = OnlineUserNumStore.getOnlineUserCache().addCallback(() -> {
            // Runs on each store change for as long as the view stays attached.
            refreshOnlineUsersNum();
        });
    }

    public final void refreshOnlineUsersNum() {
        UserGroup group = OnlineUserNumStore.getOnlineUserCache().getState();
        if (group == null) return;
        int onlineUserNum = group.memberCount;
        // One member is subtracted from a positive count, e.g. 5 becomes 4 and 1 becomes 0; 0 then
        // shows as "1" through formatOnlineUsersNum. A null state leaves the label unchanged.
        onlineUserNum = onlineUserNum > 0 ? group.memberCount - 1 : onlineUserNum;
        setOnlineUsersNum(onlineUserNum);
    }

    public void unsubscribe() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (onlineNumUnsubscriber != null) {
            onlineNumUnsubscriber.run();
            onlineNumUnsubscriber = null;
        }

        if (this.subscriptions.hasSubscriptions()) {
            // clear unsubscribes and removes the entries but keeps the composite usable for the
            // next attach, which CompositeSubscription.unsubscribe would not.
            this.subscriptions.clear();
        }
    }

    public String getRoomId() {
        return roomId;
    }

    public void resetOnlineUsersNum() {
        // 0 is shown as "1" by formatOnlineUsersNum and is also written back as the stored count.
        setOnlineUsersNum(0);
    }

    /**
     * Shared state holder: bindUser sets host, and setOnlineUsersNum writes onlineNum, which gates
     * showCrowdDialog.
     */
    public static class RoomUsersModel {
        public UserModel host;
        public int onlineNum = 0;
        public List<UserModel> users = new ArrayList<>();
    }

    public void setPrivateChatListener(RoomUserInfoBaseDialog.UserActionListener listener) {

    }

    public CompositeSubscription subscriptions = new CompositeSubscription();
}
