/*
 * Slides the bottom bar vertically by its own height, and setFillAfter keeps each end position.
 * onBottomInit moves it down from its laid-out place over 200 ms; onRoomResume brings it back from
 * that offset over 200 ms, and onRoomPause makes the same move with zero duration.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;

public class AudioRoomBottomView extends AudioRoomBaseBottomView{
    public AudioRoomBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onBottomInit() {
        // getHeight() is read at call time; before layout it returns 0, so the slide moves
        // nothing.
        Animation anim = new TranslateAnimation(0.0f,  0.0f,  0.0f,getHeight()); // 设置位移动画
        anim.setDuration(200);
        anim.setFillAfter(true); //停止时的状态保持动画最后的状态
        this.startAnimation(anim);
    }

    @Override
    public void onRoomResume() {
        Animation anim = new TranslateAnimation(0.0f,  0.0f,  getHeight(),0.0f); // 设置位移动画
        anim.setDuration(200);
        anim.setFillAfter(true); //停止时的状态保持动画最后的状态
        this.startAnimation(anim);
    }

    @Override
    public void onRoomPause() {
        Animation anim = new TranslateAnimation(0.0f,  0.0f,  getHeight(),0.0f); // 设置位移动画
        anim.setDuration(0);
        anim.setFillAfter(true); //停止时的状态保持动画最后的状态
        this.startAnimation(anim);
    }
}
