/*
 * Sizes and places its first child, when that child is a TextureView, so a video of videoWidth x
 * videoHeight fills the player area, and can clip its drawing to a rounded rectangle. On each
 * onLayout it rebuilds the clip path and calls updateLayout. updateLayout stops on missing sizes,
 * reports at once when the texture already matches, and otherwise runs fitRatio, applySize and
 * layoutTexture in that order. Callers set the video and player-area sizes before layout. fitRatio
 * overwrites the player-area fields, so later passes start from the fitted values. Each finished
 * layout is reported to the OnLayoutCompleteListener with size and offsets.
 */
package com.quavatro.cyvozo.business.room.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.logger.IKLog;

public class RoomSurfaceControlLayout extends FrameLayout {
    @NonNull
    private String getMethodTag() {
        return "initPlayer:---> ";
    }
    @NonNull
    private String getShowTypeDebugArgs() {
        return "--showType--" + showType;
    }
    @NonNull
    private String getVideoWHDebugArgs() {
        return "--mVideoWidth--" + videoWidth +
                "--mVideoHeight--" + videoHeight;
    }
    @NonNull
    private String getPlayerParentWHDebugArgs() {
        return "--mPlayerParentWidth--" + playerParentWidth +
                "--mPlayerParentHeight--" + playerParentHeight;
    }
    @NonNull
    private String getSelfWHDebugArgs() {
        return "--width--" + getMeasuredWidth() +
                "--height--" + getMeasuredHeight();
    }
    @NonNull
    private String getRatioDebugArgs() {
        return "hwRatio" + "--" + getVideoRatio();
    }
    private float getVideoRatio() {
        // Height over width, so 720x1280 gives about 1.78. updateLayout calls it only after
        // isIllegal has ruled out a zero width.
        return 1.f * videoHeight / videoWidth;
    }
    private String getObjectString() {
        return hashCode() + " ";
    }
    /**
     * Both fields are rebuilt on every onLayout from the measured size and roundLayoutRadius. The
     * path stays null until the first layout.
     */
    public RectF bounds = new RectF();
    public Path roundClipPath;

    public interface OnLayoutCompleteListener{

        void onLayoutComplete(int playerWidth, int playerHeight, int marginLeft, int marginTop,int videoHeight);
    }
    public int videoWidth;
    public int videoHeight;
    /**
     * These fields start as the area the video should fill, and fitRatio replaces them with the
     * fitted texture size.
     */
    public float playerParentWidth;
    public float playerParentHeight;
    /**
     * layoutTexture handles the values 3, 1 and 2 apart and treats every other value as centred. A
     * value of 3 also turns off height-first fitting in fitRatio.
     */
    public int showType;
    public int roundLayoutRadius = 0;
    public RoomSurfaceControlLayout(Context context) {
        super(context);
        init();
    }

    public RoomSurfaceControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public OnLayoutCompleteListener onLayoutCompleteListener;

    public final void init() {
        // A ViewGroup that will not draw can skip draw(Canvas) and go straight to dispatchDraw.
        // Clearing the flag keeps the clipping override below in use.
        setWillNotDraw(false);
        IKLog.d("init: " + getObjectString());
    }

    @Override
    public void draw(Canvas canvas) {
        // Clips only when a positive radius is set and a layout has built the path. Failures while
        // clipping are printed and drawing goes on without the clip.
        if (roundLayoutRadius > 0.0F && roundClipPath != null) {
            try {
                canvas.clipPath(roundClipPath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.draw(canvas);
    }

    public final void updateLayout(TextureView texture) {
        if (isIllegal(texture)) {
            return;
        }
        float videoRatio = getVideoRatio();
        // Ends early when the texture already has the fitted size, which is what the pass started
        // by applySize's new layout params usually finds.
        if (isRatioMatched(texture, videoRatio)) {
            notifyLayoutComplete();
            return;
        }
        fitRatio(videoRatio, texture);
        applySize(texture);
        layoutTexture(texture);
    }

    public final boolean isIllegal(TextureView texture) {
        // Any zero size would make the ratio or the fitting meaningless. A null texture is also
        // caught here, before later steps dereference it.
        boolean equals = texture == null
                || getMeasuredWidth() == 0
                || getMeasuredHeight() == 0
                || videoHeight == 0
                || videoWidth == 0
                || playerParentWidth == 0
                || playerParentHeight == 0;
        IKLog.d("isIllegal? " + equals);
        return equals;
    }

    public final boolean isRatioMatched(TextureView texture, float hwRatio) {
        // Allows 0.05 of slack in the ratio. A 1.78 video in a 1080x1920 area (1.777) matches only
        // if the texture already measures exactly 1080x1920.
        return Math.abs(hwRatio - (playerParentHeight / playerParentWidth)) < 0.05
                && texture.getMeasuredWidth() == (int) playerParentWidth
                && texture.getMeasuredHeight() == (int) playerParentHeight;
    }

    public final void notifyLayoutComplete() {
        dispatchLayoutComplete((int) (playerParentWidth), (int) playerParentHeight, 0, 0,videoHeight);
    }

    public final void fitRatio(float hwRatio, TextureView texture) {
        if (hwRatio == 0)return;
        float playerWidth = playerParentWidth;
        // Width-first fitting: the texture takes the full area width and a height from the video
        // ratio.
        float playerHeight = playerParentWidth * hwRatio;

        // Height-first fitting applies only to tall videos, with a ratio above 1.6, when showType
        // is not 3 and the width-first height falls short of the area. Example: area 1080x2400,
        // video 1080x1920, ratio 1.778. Width-first gives height 1920, which is less than 2400, so
        // the result becomes 2400 high and 2400/1.778 = 1350 wide. The extra width is then cropped
        // by layoutTexture.
        boolean flag = hwRatio > 1.6d;
        boolean needCut = showType != 3 && flag;
        boolean illegal = !needCut || playerHeight >= playerParentHeight;
        if (!illegal) {
            //如果不足就要以高为准
            playerHeight = playerParentHeight;
            playerWidth = playerParentHeight / hwRatio;
        }
        //更新
        this.playerParentHeight = playerHeight;
        this.playerParentWidth = playerWidth;
    }

    public final void applySize(TextureView texture) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) playerParentWidth, (int) playerParentHeight);
        // setLayoutParams requests a new layout, which brings onLayout and updateLayout back
        // again.
        texture.setLayoutParams(lp);
        texture.setKeepScreenOn(true);
    }

    public final void layoutTexture(TextureView texture) {
        // Half of the amount by which the texture overflows this view, truncated to int. A 1350
        // texture in a 1080 view gives 135.
        int shrinkWidth = (int) ((playerParentWidth - getMeasuredWidth()) / 2);
        int shrinkHeight = (int) ((playerParentHeight - getMeasuredHeight()) / 2);
        if (showType == 3) {
            // Pinned at the top-left corner, while the reported left margin is still -shrinkWidth.
            texture.layout(0, 0, (int) playerParentWidth, (int) playerParentHeight);
            dispatchLayoutComplete((int) playerParentWidth, (int) playerParentHeight, -shrinkWidth, 0,videoHeight);
        } else if (showType == 1) {
            // Centred horizontally and aligned to the top. With shrinkWidth 135 it spans -135 to
            // 1215.
            texture.layout(-shrinkWidth, 0, (int) playerParentWidth - shrinkWidth, (int) playerParentHeight);
            dispatchLayoutComplete((int) playerParentWidth, (int) playerParentHeight, -shrinkWidth, 0,videoHeight);

        } else if (showType == 2) {
            // Moves the texture by the full overflow, so its right and bottom edges line up with
            // this view. For example, -270 to 1080 for a 1350 texture in a 1080 view.
            texture.layout(-shrinkWidth * 2, -shrinkHeight * 2, (int) playerParentWidth - shrinkWidth * 2, (int) playerParentHeight - shrinkHeight * 2);
            dispatchLayoutComplete((int) playerParentWidth, (int) playerParentHeight, -shrinkWidth * 2, -shrinkHeight * 2,videoHeight);

        } else {
            // Centres the texture on both axes.
            texture.layout(-shrinkWidth, -shrinkHeight, (int) playerParentWidth - shrinkWidth, (int) playerParentHeight - shrinkHeight);
            dispatchLayoutComplete((int) playerParentWidth, (int) playerParentHeight, -shrinkWidth, -shrinkHeight,videoHeight);

        }
    }

    /**
     * The parameters shadow the fields of the same names. The listener is optional.
     */
    public final void dispatchLayoutComplete(int playerParentWidth, int playerParentHeight, int marginLeft, int marginTop,int videoHeight) {
        IKLog.d("onLayoutComplete: " + marginLeft + " " + marginTop + "listener isNull?: " + (onLayoutCompleteListener == null));
        if (onLayoutCompleteListener != null) {
            onLayoutCompleteListener.onLayoutComplete(playerParentWidth, playerParentHeight, marginLeft, marginTop,videoHeight);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the measured size, so the rounded clip always covers the whole view.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        roundClipPath = new Path();
        roundClipPath.addRoundRect(bounds,roundLayoutRadius,roundLayoutRadius, Path.Direction.CW);
        // Only the first child is fitted. Other children are laid out by FrameLayout alone.
        if (getChildCount() < 1)return;
        View child = getChildAt(0);
        if (child instanceof TextureView) {
            TextureView texture = (TextureView) child;
            updateLayout(texture);
        }
    }

    public void setOnLayoutCompleteListener(OnLayoutCompleteListener onLayoutCompleteListener) {
        IKLog.d("setOnLayoutCompleteListener isNull? " + (onLayoutCompleteListener==null));
        this.onLayoutCompleteListener = onLayoutCompleteListener;
    }

    public void setRoundLayoutRadius(int roundLayoutRadius) {
        this.roundLayoutRadius = roundLayoutRadius;
        // Asks for a new layout, so onLayout rebuilds the clip path with the new radius.
        requestLayout();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

    }
}
