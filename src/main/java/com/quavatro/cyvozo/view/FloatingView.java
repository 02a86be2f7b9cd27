/*
 * Floating room bubble shown over activities while the user stays in an audio room: it shows the
 * room name, ID and host portrait, and plays circular reveal transitions. bindLiveData reads the
 * current room model, registers this view as the activity-shown listener and loads the portrait
 * and background bitmap; each onActivityShown then schedules animateReveal. A short tap detected
 * in onTouchEvent runs onClick2, which fades the bubble, plays a reveal using the cached
 * background bitmap and hands openCurrentRoom to the reveal builder. The close button and the
 * start of a drag both call release, which leaves the room and schedules removal of the floating
 * view.
 */
package com.quavatro.cyvozo.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixvivo.starstar.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.widget.floatingview.FloatingMagnetView;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.serenegiant.utils.UIThreadHelper;

import app.audio.club.link.ClubRoomManager;
import com.quavatro.cyvozo.base.utils.android.ClickUtils;
import app.util2.DensityUtils;
import app.fresco.util.FrescoLoader;
import app.animation.RevealAnimation;
import app.floating2.ActivityShownListener;
import app.floating2.FloatingWindowManager;
import app.floating2.ScreenUtil;
import app.lifecycle2.ActivityLifecycleTracker;

import java.util.Locale;

public class FloatingView extends FloatingMagnetView implements View.OnClickListener, ActivityShownListener {
    public ImageView closeButton;
    /**
     * Background image for the reveal in onClick2. It is set asynchronously by onBgBitmapLoaded
     * and dropped in openRoom and release, so onClick2 falls back to a default image when it is
     * null or recycled.
     */
    public Bitmap bgBitmap;
    public LiveModel liveModel;
    /**
     * Time of the last ACTION_DOWN; isClick measures against it to tell a tap from a drag or a
     * long press.
     */
    public long lastTouchTime;

    public final SimpleDraweeView anchorImage;
    public final TextView roomTitleView;
    public final TextView roomIdView;

    public FloatingView(@NonNull Context context) {
        super(context, null);
        inflate(context, R.layout.layout_floating_view, this);

        // Below Lollipop no circular reveal runs (scheduleReveal and onClick2 skip it), so the
        // normal background is applied here at once; on newer versions it is applied when the
        // reveal in animateReveal ends.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setBackgroundRes(R.drawable.floating_view_bg);
        }

        closeButton = findViewById(R.id.btn_close);
        closeButton.setOnClickListener(this);
        anchorImage = findViewById(R.id.anchor_img);
        roomTitleView = findViewById(R.id.tv_room_title);
        roomIdView = findViewById(R.id.tv_room_id);

        // RevealAnimation is configured through class-level calls, so every new instance
        // re-applies the same settings.
        setupAnimators();
    }

    /**
     * Picks the URL by status: status 1 uses the background picture and any other status uses the
     * preview picture. An empty URL skips loading, and a loaded bitmap arrives later through
     * onBgBitmapLoaded.
     */
    private void getBgBitmap() {
        if (liveModel != null && liveModel.bg != null) {
            if (liveModel.bg.getStatus() == 1 && TextUtils.isEmpty(liveModel.bg.getBgPic())) {
                return;
            }
            if (liveModel.bg.getStatus() == 2 && TextUtils.isEmpty(liveModel.bg.getPrePic())) {
                return;
            }
            String url = "";
            if (liveModel.bg.getStatus() == 1) {
                url = liveModel.bg.getBgPic();
            } else {
                url = liveModel.bg.getPrePic();
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            FrescoLoader.loadBitmap(liveModel.bg.getId(), url,
                    0, 0, (id, bitmap) -> onBgBitmapLoaded(id, bitmap));
        }
    }
    /**
     * Navigates from the current foreground activity into the room, then unregisters the activity
     * listener so later activity changes no longer trigger a reveal, and drops the cached
     * background. Does nothing when either the model or the current activity is null.
     */
    public final void openRoom(LiveModel liveModel) {
        if (liveModel != null && ActivityLifecycleTracker.INSTANCE.getCurrentActivity() != null) {
            IKLog.d("FloatingView",  "FloatingView is click！ goto room", new Object[0]);

            DMGT.gotoRoom2(ActivityLifecycleTracker.INSTANCE.getCurrentActivity(), liveModel, FromEntityConfig.instance.getFloatingViewFrom());
            FloatingWindowManager.getInstance().setActivityListener(null);
            if (bgBitmap != null) {
                bgBitmap = null;
            }
        }
    }

    public final void setupAnimators() {
        RevealAnimation.configure(100L, 200L, R.color.reveal_color);
        // Accelerating and decelerating interpolators fill the first two listener slots; the other
        // two are left null.
        RevealAnimation.setListener(animator -> {
                    animator.setInterpolator(new AccelerateInterpolator());
                },
                animator -> {
                    animator.setInterpolator(new DecelerateInterpolator());
                },
                null,
                null);
    }

    private void setBackgroundRes(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * Static entry point used from the animator callback in animateReveal to restore the bubble
     * background.
     */
    public static void applyBackgroundRes(FloatingView view, int resId) {
        view.setBackgroundRes(resId);
    }

    private void onBgBitmapLoaded(int id, Bitmap bitmap) {
        this.bgBitmap = bitmap;
    }

    private void updateRoomInfo() {
        if (liveModel == null) {
            return;
        }
        roomTitleView.setText(liveModel.name);
        // Formats with the device locale, so show_id 1024 is shown as "ID 1024".
        roomIdView.setText(String.format(Locale.getDefault(), "ID %d", liveModel.show_id));
    }

    /**
     * A null room model replaces any previous one and returns before registering the listener, so
     * no reveal runs for it. Room text is set after a 500 ms delay on the UI thread, while the
     * portrait and background start loading right away.
     */
    public void bindLiveData() {
        liveModel = ClubRoomManager.getInstance().getRoomModel();
        if (liveModel == null) {
            return;
        }
        FloatingWindowManager.getInstance().setActivityListener(this);
        UIThreadHelper.runOnUiThread(this::updateRoomInfo, 500);
        String portrait = liveModel.creator.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            // Without a portrait URL a bundled resource image is shown instead.
            portrait = "res://com.quavatro.cyvozo/2131231253";
        }
        FrescoLoader.load(anchorImage, portrait, ImageRequest.CacheChoice.DEFAULT);
        getBgBitmap();
    }

    /**
     * Guards the delayed reveal: the activity may have started finishing during the 50 ms post in
     * scheduleReveal, and then no overlay is added to it.
     */
    private void revealIfActive(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        animateReveal(activity);
    }

    @SuppressLint("NewApi")
    public final void animateReveal(Activity activity) {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The reveal center is the middle of this bubble in window coordinates.
        int x = location[0] + getWidth() / 2;
        int y = location[1] + getHeight() /2;
        // Fallback center when the view has no position yet
        if (x == 0 && y == 0) {
            x = DensityUtils.getScreenWidth(activity) - 13 - DensityUtils.dipToPx(activity, 93.0F);
            y = ScreenUtil.getOffset(activity) - 56 - DensityUtils.dipToPx(activity, 24.0F);
        }
        Point rvCenterPoint = new Point(x, y);
        final ImageView revealImage = new ImageView(activity);
        revealImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        revealImage.setImageResource(R.drawable.floating_reveal_cover);

        // The overlay image covers the activity content frame and is sized to match it.
        FrameLayout decorView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final int width = decorView.getWidth();
        final int height = decorView.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        decorView.addView(revealImage, width, height);
        if (decorView != null && revealImage.getParent() == decorView) {
            try {
                decorView.removeView(revealImage);
            } catch (Exception e) {
                IKLog.d(e.getMessage());
            }
        }
        // Inserting at childCount - 1 places the overlay just beneath the last existing child of
        // the content frame, not on top of every child.
        decorView.addView(revealImage, decorView.getChildCount() - 1, layoutParams);

        // The radius reaches the farthest corner so the circle covers the whole frame. For a
        // center at (900, 1600) in a 1080 x 1920 frame: distX = 900, distY = 1600, sqrt(3,370,000)
        // ≈ 1835, plus 1 gives 1836.
        int distX = Math.max(rvCenterPoint.x, width - rvCenterPoint.x);
        int distY = Math.max(rvCenterPoint.y, height - rvCenterPoint.y);
        int finalRadius = (int) Math.sqrt(distX * distX + distY * distY) + 1;

        float startRadius = DensityUtils.dipToPx(activity, 97.0F);
        // The circle shrinks from that covering radius down to 97 dp around the center, so the
        // cover image closes in onto the bubble over 500 ms.
        Animator animator = ViewAnimationUtils.createCircularReveal(revealImage, rvCenterPoint.x, rvCenterPoint.y, finalRadius, startRadius);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restores the bubble background that onClick2 set to transparent. It then removes
                // the overlay, unless the activity is finishing or the overlay is already
                // detached.
                FloatingView.applyBackgroundRes(FloatingView.this, R.drawable.floating_view_bg);
                if (activity.isFinishing() || revealImage.getParent() == null) {
                    return;
                }
                try {
                    ((ViewGroup)revealImage.getParent()).removeView(revealImage);
                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }
        });
        animator.start();

        // Fades the bubble back in over 700 ms, reversing the 40 ms fade-out in onClick2.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f,1f);
        alpha.setDuration(700);
        alpha.start();
    }

    @SuppressLint("NewApi")
    public void scheduleReveal(final Activity activity) {
        // Circular reveal needs API 21, so older versions skip it, as does a null activity. The 50
        // ms post runs the reveal after the activity-shown callback has returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (activity == null) {
            return;
        }
        postDelayed(() -> revealIfActive(activity), 50);
    }

    @Override
    public void onActivityShown(Activity activity) {
        scheduleReveal(activity);
    }

    @Override
    public void onDragStart() {
        // Starting a drag ends the session the same way the close button does: release leaves the
        // room and schedules removal, then onDragEnd clears the close button's touch delegate.
        release();

        onDragEnd();
    }

    public final void release() {
        ClubRoomManager.getInstance().leaveRoom();
        FloatingWindowManager.getInstance().setEnabled(false);
        FloatingWindowManager.getInstance().setActivityListener(null);
        FloatingWindowManager.getInstance().removeFloatingViewLater();
        if (bgBitmap != null) {
            bgBitmap = null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // The microphone state follows the bubble's visibility.
        ClubRoomManager.getInstance().setMicEnabled(isVisible);
    }

    @Override
    public void onDragEnd() {
        if (closeButton != null) {
            closeButton.setTouchDelegate(null);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_close) {
            IKLog.d("FloatingView", "FloatingView is click close！", new Object[0]);

            if (liveModel != null) {
                IKLog.d("FloatingView","close-showId:" + liveModel.show_id, new Object[0]);
            }

            release();
        }
    }

    @Override
    public void onClick2() {
        // The tap is ignored only when audio is not allowed and the speaker is also not muted;
        // either condition being true lets it proceed.
        if (!ClubRoomManager.getInstance().isAudioAllowed() && !ClubRoomManager.getInstance().isSpeakerMuted()) {
            return;
        }
        super.onClick2();

        // Rapid repeated taps are dropped here, after the superclass handling has already run.
        if (ClickUtils.isFastClick(this)) {
            return;
        }
        // Without circular reveal support the room opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            openRoom(liveModel);
            return;
        }

        Activity activity = ActivityLifecycleTracker.INSTANCE.getCurrentActivity();
        if (activity == null) {
            return;
        }
        // Clears the background and fades the bubble out over 40 ms so the reveal takes over
        // visually; animateReveal restores both later.
        setBackgroundColor(Color.parseColor("#00000000"));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 1f,0f);
        alpha.setDuration(40);
        alpha.start();

        // On API 23 and newer the current activity gets a transparent status bar with content laid
        // out behind it. The second setSystemUiVisibility call replaces the first, leaving
        // LAYOUT_FULLSCREEN and LIGHT_STATUS_BAR.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        RevealAnimation.Builder builder = RevealAnimation.createBuilder(activity, this);
        builder.setDuration(50);
        // Uses the loaded room background while it is still usable, otherwise a bundled default
        // image. SafeBitmapDrawable skips drawing if the bitmap is recycled afterwards.
        if (bgBitmap == null || bgBitmap.isRecycled()) {
            builder.setImageRes(R.drawable.floating_room_default_bg);
        } else {
            builder.setDrawable(SafeBitmapDrawable.create(bgBitmap));
        }

        builder.go(this::openCurrentRoom);
    }

    private void openCurrentRoom() {
        openRoom(liveModel);
    }

    /**
     * A touch counts as a click when fewer than 150 ms pass after ACTION_DOWN. For example, a down
     * at 1000 and an up at 1120 gives 120 ms, a click; an up at 1200 gives 200 ms, not a click.
     */
    @Override
    public boolean isClick() {
        return System.currentTimeMillis() - lastTouchTime < 150;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass sees every event first. Returning true keeps this view as the target of
        // the whole gesture, so ACTION_UP arrives here.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isClick()) {
                        onClick2();
                    }
                    break;
            }
        }

        return true;
    }

    /**
     * Wraps the room background for the reveal; a bitmap that has since become null or recycled
     * draws nothing instead of throwing from the canvas.
     */
    public static final class SafeBitmapDrawable extends BitmapDrawable {
        public SafeBitmapDrawable(Bitmap bitmap) {
            super(bitmap);
        }

        public static BitmapDrawable create(Bitmap bitmap) {
            return new SafeBitmapDrawable(bitmap);
        }

        @Override
        public void draw(Canvas canvas) {
            Bitmap bitmap = this.getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            super.draw(canvas);
        }
    }

}
