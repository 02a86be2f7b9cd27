/*
 * Full-screen host for RoomGiftContributorView. start() packs the live id, creator id and rank
 * type into an Intent. configSwipeBack forwards the ids in a Bundle to openView, which creates the
 * view, adds it to the container and wires the back button. Swipe-back starts disabled and is
 * later toggled by SwipeGestureEvent from EventBus, which is registered in onCreate and
 * unregistered in onDestroy; custom transitions run on open and on finish.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.app.core.contributor.event.SwipeGestureEvent;
import app.util2.ViewFactory;
import app.navigation2.ActivityLauncher;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.newcontributor.normalcontributor.view.RoomGiftContributorView;
import com.galleza.common.ui.app.annotation.Immerse;

import de.greenrobot.event.EventBus;

@Immerse(translucentStatus = true, fitSystemWindows = true, darkStatusBar = true)
public class GiftNormalContributorActivity extends OnePageSwipebackActivity implements View.OnClickListener {

    /**
     * liveModel and its creator must be non-null, since both are dereferenced; type_rank goes into
     * the Intent but configSwipeBack does not pass it on.
     */
    public static void start(Context context, LiveModel liveModel, int type) {
        Intent intent = new Intent(context, GiftNormalContributorActivity.class);
        intent.putExtra("live_id",liveModel.id);
        intent.putExtra("creator_id",liveModel.creator.id);
        intent.putExtra("type_rank",type);

        ActivityLauncher.startActivitySafely(context, intent);
    }

    @Override
    public void configSwipeBack() {
        // Only live_id and creator_id are forwarded to the view. A missing creator_id stays
        // missing, so the view falls back to the current room's creator.
        String liveid = getIntent().getStringExtra("live_id");
        int hostid = getIntent().getIntExtra("creator_id", 0);
        ViewParam param = new ViewParam();
        Bundle bundle = new Bundle();
        bundle.putString("live_id",liveid);
        // hasExtra decides rather than the 0 default, so a creator id of 0 sent by the caller is
        // still forwarded.
        if (getIntent().hasExtra("creator_id")) {
            bundle.putInt("creator_id",hostid);
        }
        param.extras = bundle;
        openView(RoomGiftContributorView.class, param);
        setSwipeGestureEnabled(false);
    }

    @Override
    public void openView(Class<?> cls, ViewParam param) {
        if (cls == null) {
            return;
        }
        // The result is cast to RoomGiftContributorView, so a class producing any other view type
        // throws ClassCastException here.
        CyvoZoBaseView view = (RoomGiftContributorView) ViewFactory.createView(this, cls, param);
        // Assigned before the null check, so a failed creation also clears currentView.
        this.currentView = view;
        if (view == null) {
            return;
        }
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.markRefreshed();
        view.onViewLoaded();
        // The back listener is wired only after a view was added; either early return leaves the
        // button without it.
        findViewById(R.id.flBack).setOnClickListener(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so this exit animation replaces the default one.
        overridePendingTransition(R.anim.ae,R.anim.b8);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.flBack:
                finish();
                break;
        }
    }

    @Override
    public void setSwipeGestureEnabled(boolean isEnable) {
        super.setSwipeGestureEnabled(isEnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.b7,R.anim.ae);
        // EventBus throws if the same subscriber registers twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.relaunchApp(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The onEventMainThread name follows the EventBus convention, so events arrive on the main
     * thread, where swipe state can be changed.
     */
    public void onEventMainThread(SwipeGestureEvent event) {
        if (event == null) {
            return;
        }
        this.setSwipeGestureEnabled(event.enabled);
    }

}
