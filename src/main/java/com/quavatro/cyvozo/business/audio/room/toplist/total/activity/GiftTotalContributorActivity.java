/*
 * Shows a room's total gift contributor list full screen, using a single GiftNormalContributorView
 * of type 4. start packs the uid, the source and the user model into the intent. handleIntent
 * turns those extras into a ViewParam whose data is the current room model from ClubRoomManager,
 * then calls showPage, which builds, attaches and refreshes the view. For the activity's lifetime
 * it is registered on EventBus, where a TotalActivityCloseEvent closes it and a
 * GiftContributorEvent toggles swipe-back. Opening and closing use slide animations.
 */
package com.quavatro.cyvozo.business.audio.room.toplist.total.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.quavatro.cyvozo.base.ui.suit.OnePageSwipebackActivity;
import com.quavatro.cyvozo.common.widget.ViewParam;
import app.audio.club.link.ClubRoomManager;
import com.quavatro.cyvozo.business.audio.room.toplist.event.GiftContributorEvent;
import com.quavatro.cyvozo.business.audio.room.toplist.event.TotalActivityCloseEvent;
import com.quavatro.cyvozo.business.audio.room.toplist.normal.view.GiftNormalContributorView;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftTotalContributorActivity extends OnePageSwipebackActivity {

    public static final String INTENT_USER_ID_KEY = "userid";
    public static final String INTENT_FROM = "from";

    /**
     * The extra keys must match the ones handleIntent reads.
     */
    public static void start(Context context, UserModel userModel, int uid ,String from) {
        Intent intent = new Intent(context, GiftTotalContributorActivity.class);
        intent.putExtra(INTENT_USER_ID_KEY, uid);
        intent.putExtra(INTENT_FROM, from);
        // UserModel travels as a Parcelable extra keyed by its class name, and handleIntent reads
        // it back with the same key.
        intent.putExtra(UserModel.class.getName(), userModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        // The isRegistered check matters because EventBus throws if the same subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void showPage(Class<?> cls, ViewParam param) {
        // A null class shows nothing; any other class only passes this check, since the page is
        // always a type 4 GiftNormalContributorView.
        if (cls == null) {
            return;
        }
        final GiftNormalContributorView view = new GiftNormalContributorView(this, 4);
        currentView = view;
        view.setViewParam(param);
        view.setFrom(param.soucreFrom);
        view.init();

        ViewGroup container = (ViewGroup) findViewById(com.galleza.common.ui.R.id.container);
        // -1 is MATCH_PARENT, so the list fills the container in both width and height.
        container.addView(view, -1, -1);
        // Refreshes only after init and after attaching to the container.
        view.refresh();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();// Activity销毁
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish, so the slide-out runs for every close path: the back button, a
        // close event or a system finish.
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    protected void handleIntent() {
        // Defaults to 0 when the extra is absent.
        int uid = getIntent().getIntExtra(INTENT_USER_ID_KEY, 0);
        String from = getIntent().getStringExtra(INTENT_FROM);
        // The room the screen opens from goes in as data; userModel (may be null) in extras.
        UserModel userModel = getIntent().getParcelableExtra(UserModel.class.getName());

        ViewParam v = new ViewParam();
        Bundle b = new Bundle();
        b.putParcelable(UserModel.class.getName(), userModel);
        v.data = ClubRoomManager.getInstance().getRoomModel();
        v.soucreFrom = from;
        v.extras = b;
        showPage(GiftNormalContributorView.class, v);
        // Swipe-back starts disabled; only a GiftContributorEvent with isTouchSlip true turns it
        // back on.
        setSwipeBackEnable(false);
    }
    public void setSwipeBackEnable(boolean enable) {
        getSwipeLayout().setSwipeGestureEnable(enable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TotalActivityCloseEvent event) {
        this.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftContributorEvent event) {
        if (event == null) {
            return;
        }
        // The event's flag switches the swipe gesture on or off directly; a null event leaves it
        // unchanged.
        setSwipeBackEnable(event.isTouchSlip);
    }
}
