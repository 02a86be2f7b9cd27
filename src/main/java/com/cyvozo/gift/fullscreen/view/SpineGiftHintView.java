/*
 * Plays a centered hint after a gift is sent, showing the sender's portrait, nickname and message.
 * afterInflate finds the child views and builds one AnimatorSet against them. Each show call binds
 * a SpineHintModel and restarts that same set, whose listener reveals the images at the start and
 * hides them again at the end. Tapping the portrait sends a profile tracking event and passes the
 * stored sender to the UserActionHandler from ServiceLocator.
 */
package com.cyvozo.gift.fullscreen.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvozo.gift.R;
import com.cyvozo.gift.spine.model.SpineHintModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackUserProfile;
import com.quavatro.cyvozo.tracker.Trackers;

import app.fresco.util.PicLoadUtils;
import app.ui.common.service.ServiceLocator;
import app.ui.common.service.user.UserActionHandler;
import app.util2.StringUtils;

/**
 * SpineGiftHintView
 * <p>
 * 送出礼物之后，中间屏幕中央，显示效果的View
 */

public class SpineGiftHintView extends CustomBaseViewRelative implements View.OnClickListener {

    //各种View
    public RelativeLayout container;
    public RelativeLayout headContainer;
    public ImageView bgImage;
    public ImageView headStroke;
    public SimpleDraweeView headImage;
    public TextView senderName;
    public TextView senderMessage;

    /**
     * Built once in initAnimations and reused for every show, so the timeline is fixed for the
     * life of the view.
     */
    public AnimatorSet animatorSet;

    public ObjectAnimator nameFadeAnimator;

    public ObjectAnimator messageFadeAnimator;
    public ObjectAnimator fadeOutAnimator;      //用于整体渐隐

    /**
     * Holds the last model accepted by show, and onClick reads its sender. It stays null until a
     * model with a sender arrives.
     */
    public SpineHintModel hintModel;



    public SpineGiftHintView(Context context) {
        super(context);
    }

    public SpineGiftHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_spine_hint;
    }

    @Override
    public void afterInflate() {
        container = findViewById(R.id.container_spine_hint);
        headContainer = findViewById(R.id.head_container_spine_hint);
        bgImage = findViewById(R.id.img_spine_hint_bg);
        headStroke = findViewById(R.id.img_spine_hint_head_storke);
        headImage = findViewById(R.id.img_spine_hint_head);
        headImage.setOnClickListener(this);
        senderName = findViewById(R.id.tv_spine_hint_sender_name);
        senderMessage = findViewById(R.id.tv_spine_hint_sender_message);

        // Must come after the lookups above, because every animator targets one of these views.
        initAnimations();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_spine_hint_head) {
            if (hintModel != null && hintModel.senderUser != null) {
                TrackUserProfile trackUserProfile = new TrackUserProfile();
                // The profile event carries the sender's id as a string, with "gift" as its entry
                // source.
                trackUserProfile.obj_uid = String.valueOf(hintModel.senderUser.id);
                trackUserProfile.enter = "gift";

                Trackers.getInstance().sendTrackData(trackUserProfile);
                UserActionHandler userActionHandler = ServiceLocator.get(UserActionHandler.class);

                // ServiceLocator may return no handler, in which case only the tracking event is
                // sent.
                if (userActionHandler != null && hintModel.senderUser != null) {
                    userActionHandler.onUserChanged(hintModel.senderUser);
                }
            }
        }
    }

    public final void initAnimations() {

        animatorSet = new AnimatorSet();
        //设置扩散框的动画
        ObjectAnimator expandAnimatorX = ObjectAnimator.ofFloat(bgImage, SCALE_X, 0.0f, 1.0f);
        expandAnimatorX.setDuration(600);

        //设置头像展示动画
        ObjectAnimator expandAnimatorX2 = ObjectAnimator.ofFloat(headContainer, SCALE_X, 0.0f, 1.0f);
        expandAnimatorX2.setDuration(600);
        ObjectAnimator expandAnimatorY2 = ObjectAnimator.ofFloat(headContainer, SCALE_Y, 0.0f, 1.0f);
        expandAnimatorY2.setDuration(600);

        //设置昵称渐显动画
        nameFadeAnimator = ObjectAnimator.ofFloat(senderName, ALPHA, 0.0f, 1.0f);
        nameFadeAnimator.setDuration(100);
        nameFadeAnimator.setStartDelay(600);

        //设置赠送消息渐显动画
        messageFadeAnimator = ObjectAnimator.ofFloat(senderMessage, ALPHA, 0.0f, 1.0f);
        messageFadeAnimator.setDuration(1);
        messageFadeAnimator.setStartDelay(650);

        //整体渐隐
        fadeOutAnimator = ObjectAnimator.ofFloat(container, ALPHA, 1.0f, 0.0f);
        fadeOutAnimator.setDuration(250);
        fadeOutAnimator.setStartDelay(5250);


        animatorSet.play(expandAnimatorX)
                .with(expandAnimatorX2)
                .with(expandAnimatorY2)
                .with(nameFadeAnimator)
                .with(messageFadeAnimator)
                .with(fadeOutAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Undoes what the previous run's end listener hid, and restores full opacity after
                // the last fade-out.
                bgImage.setVisibility(VISIBLE);
                headImage.setVisibility(VISIBLE);
                headStroke.setVisibility(VISIBLE);
                container.setAlpha(1.0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //动画结束的时候，回复各个效果View的透明值
                //外层大框的动画已经用了AlphaAnimator，所以不需要再去直接调用setAlpha
                senderName.setAlpha(0);
                senderMessage.setAlpha(0);
                bgImage.setVisibility(INVISIBLE);
                headImage.setVisibility(INVISIBLE);
                headStroke.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * 显示消息的接口
     */
    public void show(SpineHintModel model) {
        // A model without a sender is ignored, and the previous hintModel is kept.
        if (model == null || model.senderUser == null) {
            return;
        }
        hintModel = model;
        //设置图片
        if (!StringUtils.isEmpty(model.senderUser.getPortrait())) {
            // With no portrait URL, the image is set to a null URI instead of keeping the previous
            // sender's picture.
            PicLoadUtils.loadPicDp(model.senderUser.getPortrait(), headImage, 0, 38, 38);
        } else {
            headImage.setImageURI((String) null);
        }
        //设置昵称
        senderName.setText(model.senderUser.nick);
        //设置消息内容
        senderMessage.setText(model.hintContent);
        // Each run leaves the container at alpha 0, so it is made opaque before the set restarts.
        container.setAlpha(1.0f);

        animatorSet.start();
    }

}
