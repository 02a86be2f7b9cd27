/*
 * Full-screen popup offering two video choices plus cancel, sliding its content in on show and out
 * on dismiss. Each choice reports 0 or 1 to the OnItemClickListener and then dismisses. dismiss
 * only plays the out animation. The window closes through superDismiss when that animation ends,
 * and isDismiss blocks further dismiss calls until then.
 */
package com.pelvonia.amino.star.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvivo.starstar.R;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 选择视频Popup
 */
public class VideoSelectPopupWindow extends PopupWindow {

    @BindView(R.id.window_content_root)
    View rootLayout;

    /**
     * True from the start of the out animation until it ends. showAsDropDown also resets it.
     */
    private boolean isDismiss = false;//防止重复点击
    private Animation animationIn;
    private Animation animationOut;

    private OnItemClickListener onItemClickListener;

    public VideoSelectPopupWindow(Context context) {
        super(context);
        View contentView =  LayoutInflater.from(context).inflate(R.layout.window_send_article_video_select, null);
        ButterKnife.bind(this,contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        setBackgroundDrawable(new ColorDrawable());
        setFocusable(true); //设置该参数后点击窗口外部会关闭。

        // 设置允许在外点击消失
        setOutsideTouchable(true);
        update();
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        // 设置弹出窗体的背景
        setBackgroundDrawable(dw);
        //设置弹出窗体的内容
        setContentView(contentView);
        animationIn = AnimationUtils.loadAnimation(context, R.anim.up_in);
        animationOut = AnimationUtils.loadAnimation(context, R.anim.down_out);
    }

    @Override
    public void showAsDropDown(View parent) {
        try {
            // From API 24 the popup is placed using the parent's left edge and bottom edge in
            // screen coordinates. Older versions use no offset.
            if (Build.VERSION.SDK_INT >= 24) {
                int[] location = new int[2];
                parent.getLocationOnScreen(location);

                int x = location[0];
                int y = location[1] + parent.getHeight();
                showAtLocation(parent, Gravity.BOTTOM, x,  y);
                // The same show is also reported to VdsAgent with identical arguments.
                VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.BOTTOM, x,  y);
            } else {
                showAtLocation(parent, Gravity.BOTTOM, 0,  0);
                VdsAgent.showAtLocation((PopupWindow) this, parent, Gravity.BOTTOM, 0,  0);
            }
            isDismiss = false;
            rootLayout.startAnimation(animationIn);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.window_tv_select_video)
    public void onClickVideo(){
        if(onItemClickListener != null){
            // 0 means the local video option.
            onItemClickListener.onItemClick(0);
        }
        dismiss();
    }

    @OnClick(R.id.window_tv_select_video_link)
    public void onClickVideoLink(){
        if(onItemClickListener != null){
            // 1 means the video link option.
            onItemClickListener.onItemClick(1);
        }
        dismiss();
    }
    @OnClick(R.id.window_tv_cancel)
    public void onClickCancel(){
        dismiss();
    }

    @Override
    public void dismiss() {
        // Calls made during the out animation return here, so a second tap cannot restart it.
        if (isDismiss) {
            return;
        }
        isDismiss = true;
        rootLayout.startAnimation(animationOut);
        // This nested call returns at the guard above because isDismiss is already true.
        dismiss();
        // The listener is attached right after startAnimation, before the animation can end, so
        // onAnimationEnd still fires and closes the window.
        animationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the flag lets the popup be dismissed again after it is next shown.
                isDismiss = false;
                superDismiss();
            }
        });
    }

    /**
     * Lets the animation listener reach PopupWindow.dismiss without going through the guarded
     * override.
     */
    private void superDismiss() {
        super.dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int i);
    }

}
