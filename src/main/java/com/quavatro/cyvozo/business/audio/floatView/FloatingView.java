/*
 * Floating room widget that shows the current room's title, ID and creator avatar. Tapping it
 * returns to the room, and its exit button leaves the room. It extends the drag-and-snap behavior
 * of FloatingMagnetView and keeps its own touch-down time, which the overridden tap check reads.
 * On construction it inflates its layout, binds views and registers a callback with
 * FloatingViewManager that holds the widget through a weak reference. onAttachActivityCallBack on
 * that callback plays a circular reveal and a fade-in. A tap dismisses the widget and starts
 * AudioRoomActivity with ClubManagerInstance's live model. Exit releases messaging, stops the
 * connection, closes audio and dismisses.
 */
package com.quavatro.cyvozo.business.audio.floatView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvonia.amino.base.ComponentCenter;
import com.pelvonia.amino.base.utils.BtnClickUtils;
import com.pelvonia.amino.base.utils.DisplayUtil;
import com.pelvonia.amino.base.utils.log.Logger;
import com.pelvonia.amino.connection.ConnectionComponent;
import com.pelvonia.amino.star.view.StarAvatarView;
import com.pelvonia.amino.util.TrackerUtility;
import com.ixvivo.starstar.R;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.audio.club.ClubManagerInstance;
import com.quavatro.cyvozo.common.plugin.model.FromEntityConfig;
import com.serenegiant.utils.UIThreadHelper;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class FloatingView extends FloatingMagnetView{

    @BindView(R.id.tv_room_title)
    TextView tvRoomTitle;

    @BindView(R.id.tv_room_id)
    TextView tvRoomId;

    @BindView(R.id.iv_avatar)
    StarAvatarView starAvatarView;

    /**
     * 手指按下时点击事件判定时间
     */
    private static final int TOUCH_TIME_THRESHOLD = 150;
    /**
     * Set on each ACTION_DOWN here; the parent's field of the same name is private, and the
     * isOnClickEvent override below reads this one for both classes' tap checks.
     */
    private long mLastTouchDownTime;



    public FloatingView(Context context) {
        super(context, null);
        // Inflates into this view as the parent, so bind(this) can then find the bound ids among
        // its children.
        inflate(context, R.layout.audio_floating_view, this);
        ButterKnife.bind(this);
        initCallBack();
    }

    /**
     * 初始化回调，主要监听Activity变化
     */
    private void initCallBack() {
        FloatingViewManager.get().setFloatingViewCallBack(new FloatingCallback(this));
    }

    public void setData(){
        // Runs on the UI thread after a 500 ms delay; if no live model exists by then, the labels
        // keep their previous text.
        UIThreadHelper.runOnUiThread(() -> {
            LiveModel liveModel = ClubManagerInstance.getInstance().getLiveModel();
            if (liveModel == null) {
                return;
            }
            tvRoomTitle.setText(liveModel.name);
            // With show_id 12345 this shows "ID 12345".
            tvRoomId.setText(String.format(Locale.getDefault(), "ID %d", liveModel.show_id));
            starAvatarView.setAvatarUrl(liveModel.creator.portrait,0,"");
        },500);


    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The parent handles dragging and snapping first; its ACTION_UP tap check also calls the
        // overridden isOnClickEvent.
        super.onTouchEvent(event);
        if (event != null) {
            final int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchDownTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    if (isOnClickEvent()) {
                        dealClickEvent();
                    }
                    break;
            }
        }

        // Returning true consumes the gesture, so this view keeps receiving the MOVE and UP events
        // that follow DOWN.
        return true;
    }
    @Override
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }
    @OnClick(R.id.tv_exit_room)
    public void onClickClose(){
        Logger.d("FloatingView","FloatingView is click close！");
        leaveRoom(true);
        release();
    }

    public void leaveRoom(boolean kickoff) {
        // Works on the shared ConnectionComponent from ComponentCenter; the message manager is
        // released before stopSa is called.
        ConnectionComponent connectionComponent = ComponentCenter.getConnectionComponent();
        connectionComponent.getMessageManager().release();
        connectionComponent.stopSa();
    }


    @Override
    protected void dealClickEvent() {
        super.dealClickEvent();
        if(BtnClickUtils.isFastDoubleClick(500)) return;
        // Casts the context to AppCompatActivity, so the widget must be built with such an
        // activity as its context, or this throws ClassCastException.
        TrackerUtility.leaveTrace((AppCompatActivity) getContext(), "VoiceRoomFloatWindowClick");
        MobclickAgent.onEvent(getContext(), "VoiceRoomFloatWindowClick");
        gotoRoom();
    }
    /**
     * 进入对应的直播间
     */
    private void gotoRoom() {
        // Dismisses first, so the widget is removed whether or not a live model is available to
        // open.
        dismissView();
        if (ClubManagerInstance.getInstance().getLiveModel() != null) {
            AudioRoomActivity.start(getContext(), ClubManagerInstance.getInstance().getLiveModel(), FromEntityConfig.INSTANCE.getFloatingViewFrom(), 0);
        }else {
            Logger.d("FloatingView", "FloatingView is click！ goto room");
        }

    }


    /**
     * Static nested class holding only a weak reference, so the callback stored in the manager
     * does not keep this view alive.
     */
    private static class FloatingCallback implements FloatingViewCallBack {

        private WeakReference<FloatingView> floatingViewWeakReference = null;

        public FloatingCallback(FloatingView floatingView) {
            this.floatingViewWeakReference = new WeakReference<>(floatingView);
        }

        @Override
        public void onAttachActivityCallBack(Activity activity) {
            if (floatingViewWeakReference != null && floatingViewWeakReference.get() != null) {
                floatingViewWeakReference.get().startShowAnim(activity);
            }
        }


    }

    /**
     * 设置悬浮窗入场动画
     */
    public void startShowAnim(final Activity activity) {
        // Circular reveal needs API 21, so older versions skip the entry animation entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (activity == null) {return;}
        // Posted from this view, so the animation runs on the UI thread 50 ms later.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showReturnAnim(activity);
            }
        }, 50);

    }

    /**
     * 打开音聊房回弹的动画
     */
    private void showReturnAnim(final Activity activity) {
        final int[] position = new int[2];
        getLocationInWindow(position);
        int x = position[0] + getWidth() / 2;
        int y = position[1] + getHeight() / 2;
        // A centre of (0,0), as when the view sits at the window origin with zero size, falls back
        // to a fixed bottom-right point derived from the screen size minus px and dp offsets.
        if (x == 0 && y == 0) {
            x = DisplayUtil.getScreenWidth(activity) - 13 - DisplayUtil.dip2px(activity, 60 + 33);
            y = FloatingViewUtil.getScreenHeight(activity) - 56 - DisplayUtil.dip2px(activity, 20 + 4);
        }
        final Point p = new Point(x, y);
        final ImageView bgView = new ImageView(activity);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgView.setImageResource(R.drawable.shape_floatingview_anim_bg);
        // Uses the activity's content frame as the layer that hosts a full-size background
        // ImageView.
        FrameLayout content = (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);

        final int w = content.getWidth();
        final int h = content.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(w, h);
        content.addView(bgView, w, h);

        if (content != null && bgView.getParent() == content) {
            content.removeView(bgView);
        }
        // 插入到最后一个子控件之下
        content.addView(bgView, (content.getChildCount() - 1), layoutParams);
        // The reveal starts at the distance to the farthest content corner so the circle covers
        // everything; p=(900,1700) in 1080x1920 gives x_p 900, y_p 1700 and radius 1924.
        int x_p = Math.max(p.x, w - p.x);
        int y_p = Math.max(p.y, h - p.y);
        float radius_max = (int) Math.sqrt(x_p * x_p + y_p * y_p) + 1;
        // End radius is 97 dp, so the circle shrinks from full screen down toward the widget's
        // centre.
        float radius_min = DisplayUtil.dip2px(activity,83 + 14);
        Animator animator = ViewAnimationUtils.createCircularReveal(bgView, p.x, p.y, radius_max, radius_min);
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removes the overlay when the animation ends, unless the activity is finishing or
                // the overlay is already detached.
                if (!activity.isFinishing() && bgView.getParent() != null) {
                    ((ViewGroup) bgView.getParent()).removeView(bgView);
                }
            }
        });
        animator.start();
        //浮标渐现
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(this,"alpha",0f,1f);
        animator1.setDuration(700);
        animator1.start();
    }

    private void setBackgroundRes(int resId){
        setBackgroundResource(resId);
    }


    private void release(){
        Logger.d("live/float view start release!");
        ConnectionComponent connectionComponent = ComponentCenter.getConnectionComponent();
        // Stops the connection, then closes audio in ClubManagerInstance, and only then removes
        // the widget.
        connectionComponent.stopConnection(false);
        ClubManagerInstance.getInstance().closeAudio();
        dismissView();
    }

    /**
     * 移除悬浮窗
     */
    private void dismissView() {
        FloatingViewManager.get().setIsShowFloatingView(false);
        FloatingViewManager.get().remove();
    }

    @Override
    public View keyboardNavigationClusterSearch(View currentCluster, int direction) {
        // Returning null means no keyboard navigation cluster is found from this view.
        return null;
    }
}
