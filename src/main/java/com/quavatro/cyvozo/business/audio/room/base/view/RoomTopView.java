/*
 * Shows a room's header: name, display id, click targets and an online user count, and keeps the
 * count current from three sources. setLiveModel fills the fields, applies the mode margin and
 * starts one user-list request whose reported total updates the count. While the view is attached,
 * OnlineUserNumStore pushes later changes. Every count passes through setOnlineUsersNum, which
 * formats it, resizes the text at the cap and copies the raw number into RoomManager's current
 * live. Detaching drops the store subscription and any request still pending in composite.
 */
package com.quavatro.cyvozo.business.audio.room.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.ui.view.CustomBaseViewRelative;
import com.quavatro.cyvozo.business.audio.room.LiveNetManager;
import com.quavatro.cyvozo.business.audio.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.audio.room.event.OnlineUsersChangeEvent;
import com.quavatro.cyvozo.business.audio.room.manager.RoomManager;
import com.quavatro.cyvozo.business.audio.room.util.OnlineUserNumStore;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;
import com.quavatro.cyvozo.network.http.NetworkCallback;
import com.quavatro.cyvozo.network.http.responser.RspInkeDefault;

import java.util.Locale;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RoomTopView extends CustomBaseViewRelative {
    private TextView tv_name, tv_id;
    private ImageView iv_favorite;
    private ImageView img_more;
    private ImageButton btn_back;
    private LinearLayout ll_room;
    private LiveModel mLiveModel;
    private String mRoomId;
    private TextView tvNum;
    /**
     * Last number passed to setOnlineUsersNum, kept even when the count view is missing; hasCrowd
     * reads it.
     */
    private int onlineNum;

    /**
     * Unsubscribe action returned by the store on attach; it is run once and cleared on detach, so
     * a later attach subscribes afresh.
     */
    private Runnable unsubscribeOnlineUserNumChange = null;

    public RoomTopView(Context context) {
        super(context);
    }

    public RoomTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_id = (TextView) findViewById(R.id.tv_id);
        iv_favorite = (ImageView) findViewById(R.id.img_favorite);
        img_more = (ImageView) findViewById(R.id.img_more);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        ll_room = (LinearLayout) findViewById(R.id.ll_room);
        tvNum = (TextView) findViewById(R.id.ll_notice_t);
    }

    /**
     * True only for a stored count above zero. A store count of 1 reaches here as 0 through
     * refreshUserNum, so it reads as no crowd.
     */
    public boolean hasCrowd() {
        return onlineNum > 0;
    }

    public void updateFavoriteView() {
    }

    public void updateLockView() {
    }

    public void setMoreClick(OnClickListener listener) {
        img_more.setOnClickListener(listener);
    }

    public void setBackClick(OnClickListener listener) {
        btn_back.setOnClickListener(listener);
    }

    public void setFavoriteClick(OnClickListener listener) {
        iv_favorite.setOnClickListener(listener);
    }

    public void setRoomUserNum(OnClickListener listener) {
        tvNum.setOnClickListener(listener);
    }

    public String getRoomId() {
        return mRoomId;
    }

    /**
     * onlineNum is stored before the null check, so hasCrowd stays right even when the layout
     * lacks the count view. The early return skips resizing and resetting when the shown text
     * already matches.
     */
    protected void setOnlineUsersNum(int num) {
        onlineNum = num;
        if (tvNum == null) {
            return;
        }

        String numText = getNumString(num);
        if (numText.equals(tvNum.getText().toString())) {
            return;
        }

        // 数字达到上限时缩小字号
        if (numText.equals("9999万")) {
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        } else {
            tvNum.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }

        tvNum.setText(getContext().getString(R.string.room_user_num_fmt, numText));
        tvNum.setVisibility(TextUtils.isEmpty(numText) ? View.GONE : View.VISIBLE);

        // The raw number, not the formatted string, is copied into the current live model when one
        // exists.
        if (RoomManager.ins().currentLive != null) {
            RoomManager.ins().currentLive.online_users = num;
        }
    }

    /**
     * Formats counts in units of 10000 marked with 万. Zero or below gives "1", 9999 stays "9999",
     * 12345 gives "1.2万" with one decimal, and 123456 rounds 12.3456 to "12万". 100000000 or more
     * is capped at "9999万", the string setOnlineUsersNum checks to shrink the font. Locale.US
     * keeps the decimal point a dot on any device locale.
     */
    private String getNumString(int num) {
        if (num <= 0) {
            return "1";
        } else if (num < 10000) {
            return String.valueOf(num);
        } else if (num < 100000) {
            return String.format(Locale.US, "%.1f万", num * 1.0f / 10000);
        } else if (num < 100000000) {
            return Math.round(num * 1.0f / 10000) + "万";
        } else {
            return "9999万";
        }
    }

    /**
     * Passing 0 shows "1", since getNumString never shows zero.
     */
    public void resetNum() {
        setOnlineUsersNum(0);
    }

    /**
     * Reads the store's latest state rather than a pushed value, and a null state leaves the
     * display alone. A positive count is lowered by one before display, so 5 shows 4, and 1
     * becomes 0, which still renders as "1".
     */
    private void refreshUserNum() {
        OnlineUsersChangeEvent onlineUsersChangeEvent = OnlineUserNumStore.getInstance().getState();
        if (onlineUsersChangeEvent == null) {
            return;
        }
        int newOnlineNum = onlineUsersChangeEvent.num;
        if (newOnlineNum > 0) {
            newOnlineNum--;
        }
        setOnlineUsersNum(newOnlineNum);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribing on attach pairs with the unsubscribe in onDetachedFromWindow; the store
        // calls refreshUserNum on each change.
        unsubscribeOnlineUserNumChange = OnlineUserNumStore.getInstance().subscribe(
                this::refreshUserNum
        );
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Removes any touch delegate set on the count view when the view leaves the window.
        if (tvNum != null && tvNum.getTouchDelegate() != null) {
            tvNum.setTouchDelegate(null);
        }

        if (unsubscribeOnlineUserNumChange != null) {
            unsubscribeOnlineUserNumChange.run();
            unsubscribeOnlineUserNumChange = null;
        }

        // Unsubscribes any user-list request still in flight when the view is detached.
        if (composite.hasSubscriptions()) {
            composite.clear();
        }
    }

    /**
     * Needs a non-null model, since its fields are read at once. mRoomId must be set before
     * requestFirstUsers, which returns early on an empty id. The model is kept by reference, so
     * setRoomName later edits this same object.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.mLiveModel = liveModel;
        tv_name.setText(liveModel.name);
        tv_id.setText(getContext().getString(R.string.room_user_id_fmt, liveModel.show_id));
        updateFavoriteView();
        updateLockView();
        setOnlineUsersNum(mLiveModel.online_users);
        changeModel(liveModel.mode);
        mRoomId = liveModel.id;
        requestFirstUsers();
    }

    /**
     * Ignored until setLiveModel has stored a model; after that, the new name is written into the
     * stored model and the label.
     */
    public void setRoomName(LiveModel liveModel) {
        if (mLiveModel == null) {
            return;
        }
        mLiveModel.name = liveModel.name;
        tv_name.setText(liveModel.name);
    }


    public void setRoomMode(int mode) {
        if (mLiveModel == null) {
            return;
        }
        changeModel(mode);
    }

    /**
     * Mode 2 shifts the room block 35dp to the right; every other mode uses 0. The existing layout
     * params object is changed and set again, so the layout is redone.
     */
    private void changeModel(int mode) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_room.getLayoutParams();
        if (mode != 2) {
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 0);
        } else {
            layoutParams.leftMargin = DisplayUtil.dip2px(getContext(), 35);
        }
        ll_room.setLayoutParams(layoutParams);
    }

    /**
     * Clearing composite first leaves at most one user-list request in flight, so a quick second
     * setLiveModel cancels the first. Only the reported total is used, through
     * liveMoreUsersListener.
     */
    private void requestFirstUsers() {
        if (TextUtils.isEmpty(mRoomId)) {
            return;
        }
        if (composite.hasSubscriptions()) {
            composite.clear();
        }
        Subscription s = LiveNetManager.getLiveUsers(liveMoreUsersListener, mRoomId, 0, 3, true).subscribe(new DefaultSubscriber("get live users error."));
        composite.add(s);
    }


    /**
     * Only a result with dm_error 0 and a non-null users list updates the count. Failures and bad
     * results leave the current count shown.
     */
    private final NetworkCallback<RspInkeDefault<LiveUsersResultModel>> liveMoreUsersListener = new
            NetworkCallback<RspInkeDefault<LiveUsersResultModel>>() {
                @Override
                public void onSuccess(RspInkeDefault<LiveUsersResultModel> h) {
                    final LiveUsersResultModel resultEntity = h.getResultEntity();
                    if (resultEntity == null || resultEntity.dm_error != 0 || resultEntity.users == null) {
                        return;
                    }
                    setOnlineUsersNum(resultEntity.total);
                }

                @Override
                public void onFail(int code, String msg) {
                }
            };

    @Override
    protected int getLayoutId() {
        return R.layout.view_room_top;
    }

    /**
     * Holds request subscriptions from requestFirstUsers; it is cleared before each new request
     * and on detach.
     */
    CompositeSubscription composite = new CompositeSubscription();

}
