/*
 * Home bulletin strip with two parts: a marquee that cross-fades to the latest bulletin, and an
 * airborne bulletin that flies across the strip. onNewBulletin and onBulletinList feed the
 * marquee. updateAirborne binds an item and starts the cycle: slideIn moves it in from the right
 * edge in 480 ms, waits 4000 ms, then slideOut moves it off to the left in 480 ms and hides it.
 * cancelAnimations clears the shared state, the two Runnable fields and the two animators, both
 * when a newer airborne item arrives and when the view is detached. Two icons open the broadcast
 * list and the rank list.
 */
package com.quavatro.cyvozo.business.main.home.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.business.main.home.ui.HomeBroadCastActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackHeadlineMoreClick;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackListClick;
import com.quavatro.cyvozo.tracker.Trackers;

import app.navigation2.ActivityLauncher;

import java.util.List;

public class HomeBulletinBoardView extends LinearLayout implements View.OnClickListener {

    public View radioContainer;
    public BulletinItemView airborneBulletin;
    public BulletinMarqueeView marquee;
    public ObjectAnimator slideInAnimator;
    public ObjectAnimator slideOutAnimator;

    public HomeBulletinBoardView(Context context) {
        super(context);
        initView(context);
    }

    public HomeBulletinBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void cancelAnimations() {
        // Show must be cancelled before hide. Cancelling a running slide-in still fires its end
        // listener, which posts hideRunnable, and the next call removes that post.
        cancelShowCallbacks();
        cancelHideCallbacks();
    }

    public final void slideIn() {
        // For example, a 1000 px wide container starts the bulletin at X 1000 and ends it at X 0.
        int containerWidth = radioContainer.getWidth();

        slideInAnimator = ObjectAnimator.ofFloat(airborneBulletin, "X", containerWidth, 0);
        slideInAnimator.setDuration(480);

        slideInAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                airborneBulletin.setClickable(false);
                airborneBulletin.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                airborneBulletin.setClickable(true);
                // The hide is scheduled only once the slide-in ends, so the bulletin stays still
                // for 4000 ms before sliding out.
                postDelayed(hideRunnable, 4000);
            }
        });

        slideInAnimator.start();
    }

    public final void slideOut() {
        int containerWidth = radioContainer.getWidth();

        // Moves the bulletin one container width to the left, from X 0 to -1000 for a 1000 px
        // container.
        slideOutAnimator = ObjectAnimator.ofFloat(airborneBulletin, "X", 0, -containerWidth);
        slideOutAnimator.setDuration(480);

        slideOutAnimator.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationStart(Animator animation) {
                airborneBulletin.setClickable(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Also runs when the slide-out is cancelled, so the bulletin is gone until the
                // queued slide-in makes it visible again.
                airborneBulletin.setVisibility(GONE);
            }
        });

        slideOutAnimator.start();
    }

    public final void initView(Context context) {
        LinearLayout.inflate(context, R.layout.hq, this);

        radioContainer = findViewById(R.id.radio_container);
        airborneBulletin = findViewById(R.id.airborne_bulletin);
        marquee = findViewById(com.rey.material.R.id.marquee);

        findViewById(R.id.icon_bullet_go_detail).setOnClickListener(this);
        findViewById(R.id.ivRankEntry).setOnClickListener(this);
    }

    public void onNewBulletin(HomeBroadcastContentModel.HomeBroadcastItemData item) {
        IKLog.d("HomeBulletinView", "receive one data");

        if (item != null){
            marquee.setItem(item);
        }
    }

    public void onBulletinList(List<HomeBroadcastContentModel.HomeBroadcastItemData> list) {
        if (list != null && !list.isEmpty()){
            // Only the first element is shown; the rest are ignored.
            marquee.setItem(list.get(0));
        }
    }

    public void updateAirborne(HomeBroadcastContentModel.HomeBroadcastItemData item) {
        if (airborneBulletin != null) {
            airborneBulletin.bind(item);
            showAirborneBulletin();
        }
    }

    public final void showAirborneBulletin() {
        // Drops any queued or running slide-in, pending hide and running slide-out so a newer
        // bulletin restarts from the right.
        // Posting makes `slideIn` read the container width when it runs, not now.
        cancelAnimations();
        post(showRunnable);
    }

    /**
     * Kept as fields so removeCallbacks receives the same instances that post and postDelayed
     * queued.
     */
    public Runnable hideRunnable = () -> slideOut();

    public Runnable showRunnable = () -> slideIn();

    public final void cancelShowCallbacks() {
        removeCallbacks(showRunnable);
        if (slideInAnimator != null) {
            slideInAnimator.cancel();
        }
    }

    public final void cancelHideCallbacks() {
        removeCallbacks(hideRunnable);
        if (slideOutAnimator != null) {
            slideOutAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Other ids are ignored; only the two listeners set in initView reach here.
        switch (v.getId()){
            case R.id.icon_bullet_go_detail: {
                Intent intent = new Intent(getContext(), HomeBroadCastActivity.class);
                ActivityLauncher.startActivitySafely(getContext(), intent);
                TrackHeadlineMoreClick click = new TrackHeadlineMoreClick();
                Trackers.getInstance().sendTrackData(click);
                break;
            }

            case R.id.ivRankEntry: {
                DMGT.openRankList(getContext());
                TrackListClick click = new TrackListClick();
                Trackers.getInstance().sendTrackData(click);
                break;
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IKLog.d("HomeBulletinBoardView:onDetachedFromWindow");
        // Removes pending slide posts and cancels both slide animators so nothing keeps running on
        // a detached view.
        cancelAnimations();
        super.onDetachedFromWindow();
    }
}
