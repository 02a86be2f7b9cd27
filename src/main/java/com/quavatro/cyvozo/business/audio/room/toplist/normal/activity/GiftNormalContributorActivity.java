/*
 * Shows one full-screen gift contributor list for a live room. Callers start it through
 * startActivity with a LiveModel and a rank type. handleIntent wraps the LiveModel in a ViewParam
 * and passes it to showPage, which builds a RoomGiftContributorListView, adds it to the container
 * and refreshes it. The activity is subscribed to the default EventBus from onCreate until
 * onDestroy, so GiftContributorEvent posts can switch the swipe-back gesture on or off.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.normal.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.suit.OnePageSwipebackActivity;
import com.quavatro.cyvozo.base.ui.suit.ViewCreator;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.base.utils.mechanism.compat.ContextCompat;
import com.quavatro.cyvozo.business.audio.room.toplist.event.GiftContributorEvent;
import com.quavatro.cyvozo.business.audio.room.toplist.normal.view.RoomGiftContributorListView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftNormalContributorActivity extends OnePageSwipebackActivity implements View.OnClickListener {
    public static final String TAG = "GiftNormalContributorActivity";
    public static final String INTENT_USER_ID_KEY = "userid";
    public static final String INTENT_LIVE_MODEL = "livemodel";
    public static final String INTENT_TYPE_RANK = "type_rank";

    public static final String GIFT_CONTRIBUTION_LIVE = "live-直播间";//直播间
    public static final String GIFT_CONTRIBUTION_UC = "uc-个人主页";//个人主页
    public static final String GIFT_CONTRIBUTION_USERCARD = "user_card-直播间个人资料卡片";//直播间个人资料卡片
    public static final int RANK_WEEK = 1;//周榜


    @Retention(RetentionPolicy.SOURCE)
    public @interface GiftContributionSource {

    }

    /**
     * Extras are read back by key, so the reading side must use the same INTENT_LIVE_MODEL and
     * INTENT_TYPE_RANK names; getParcelableExtra reads the LiveModel back as a Parcelable.
     */
    public static void startActivity(Context context, LiveModel liveModel, int rankType) {
        Intent intent = new Intent(context, GiftNormalContributorActivity.class);
        intent.putExtra(INTENT_LIVE_MODEL, liveModel);
        intent.putExtra(INTENT_TYPE_RANK, rankType);
        ContextCompat.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity slides in from the right while the outgoing screen uses empyt_anim; finish
        // reverses this pairing.
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        // The isRegistered check keeps the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void handleIntent() {
        LiveModel liveModel = getIntent().getParcelableExtra(INTENT_LIVE_MODEL);
        ViewParam param = new ViewParam();
        param.data = liveModel;
        this.showPage(RoomGiftContributorListView.class, param);
        // Swipe-back starts disabled, and only a GiftContributorEvent can enable it again.
        getSwipeLayout().setSwipeGestureEnable(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void showPage(Class<?> viewClass, ViewParam params) {
        if (viewClass == null) {
            return;
        }
        // Because of this cast, any viewClass passed here must create a
        // RoomGiftContributorListView, or a ClassCastException is thrown.
        RoomGiftContributorListView _view = (RoomGiftContributorListView) ViewCreator.createView(this, viewClass, params);

        // currentView is assigned before the null check, so a failed creation leaves it null.
        currentView = _view;
        if (_view == null) {
            return;
        }
        ViewGroup _container = (ViewGroup) findViewById(com.galleza.common.ui.R.id.container);
        _container.addView(_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        _view.refresh();
        _view.refreshTitle();
        // The back button is wired only after a view was added, so a failed creation leaves it
        // without this listener.
        this.findViewById(R.id.back).setOnClickListener(this);
    }


    @Override
    public void finish() {
        super.finish();
        this.overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before its id is checked.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftContributorEvent event) {
        if (event == null) {
            return;
        }
        // isTouchSlip directly decides whether swipe-back works; the subscription delivers the
        // event on the main thread, where touching the layout is allowed.
        getSwipeLayout().setSwipeGestureEnable(event.isTouchSlip);
    }
}
