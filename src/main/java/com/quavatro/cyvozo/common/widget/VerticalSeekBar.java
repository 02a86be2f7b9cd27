package com.quavatro.cyvozo.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvivo.starstar.R;
import com.pelvonia.amino.base.ui.toast.ToastUtils;

/**
 * 垂直方向SeekBar.
 */
public class VerticalSeekBar extends View {
    /**
     * Drawable for the seek bar's thumb.
     */
    public Drawable thumb = getResources().getDrawable(R.drawable.aej);
    /**
     * Drawable for the seek bar's progress.
     */
    public Drawable progressFill = new ColorDrawable(getResources().getColor(R.color.h_));
    /**
     * Drawable for the seek bar's track.
     */
    public Drawable track = new ColorDrawable(getResources().getColor(R.color.oz));

    /**
     * Current progress
     */
    public int progress;
    /**
     * Progress value that was last reported to client.
     */
    public int reportedProgress;
    /**
     * Maximum range value for this seek bar.
     */
    public int max = 100;
    /**
     * Whether we can interact with the seek bar at this time.
     */
    public boolean enabled = true;
    /**
     * When the seek bar is being dragged, this is whether we are actively tracking.
     */
    public boolean dragging = false;
    /**
     * X-location of the last touch event.
     */
    public float lastTouchX;
    /**
     * Y-location of the last touch event.
     */
    public float lastTouchY;
    /**
     * Listener to get notified about progress changes.
     */
    public OnProgressChangeListener progressChangeListener;
    /**
     * 进度停止变化Listener.
     */
    public OnProgressStopListener progressStopListener;

    /**
     * Only the XML constructor exists; the field initializers can call getResources() because they
     * run after super().
     */
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hit test to see if the user is touching the thumb.
     *
     * @param x X-location of the touch event.
     * @param y Y-location of the touch event.
     * @return true if the touch event was determined to be on the thumb.
     */
    public boolean hitThumb(float x, float y) {
        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();

        int thumbLeft = (getMeasuredWidth() - thumbWidth) / 2;
        // Maps progress onto the thumb's free travel: max puts the thumb at the top, 0 at the
        // bottom. With height 200, thumb 40, max 100 and progress 25, the top is 0.75*160=120.
        // Expects max > 0.
        int thumbTop = (int) (1.0f * (max - progress) / max * (getMeasuredHeight() - thumbHeight));

        // Comparisons are strict, so a touch exactly on the thumb's edge misses.
        return
                x > thumbLeft
                        && x < thumbLeft + thumbWidth
                        && y > thumbTop
                        && y < thumbTop + thumbHeight;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();

        // Draw the track
        Drawable tDrawable = track;
        // Track and progress fill share this width and are centered horizontally.
        int trackWidth = getResources().getDimensionPixelSize(R.dimen.hw);
        int trackHorizontalMargin = (w - trackWidth) / 2;
        int trackLeft = trackHorizontalMargin;
        int trackRight = trackLeft + trackWidth;

        // Draw the thumb
        int tWidth = thumb.getIntrinsicWidth();
        int tHeight = thumb.getIntrinsicHeight();
        int tHorizontalMargin = (w - tWidth) / 2;
        int tLeft = tHorizontalMargin;
        int tRight = tLeft + tWidth;
        int tTop = (int) (1.0f * (max - progress) / max * (h - tHeight));
        int tBottom = tTop + tHeight;

        // Draw the progress
        Drawable pDrawable = progressFill;
        int pWidth = trackWidth;
        int pHorizontalMargin = (w - pWidth) / 2;
        int pLeft = pHorizontalMargin;
        int pRight = pLeft + pWidth;
        // Unlike the thumb, the fill uses the full height, so at max it reaches the top edge. With
        // h=200, progress 25 and max 100, the top is 150.
        int pTop = (int) (1.0f * (max - progress) / max * h);

        // Draw order is track, then fill, then thumb, so the thumb stays on top.
        tDrawable.setBounds(trackLeft, 0, trackRight, h);
        tDrawable.draw(canvas);
        pDrawable.setBounds(pLeft, pTop, pRight, h);
        pDrawable.draw(canvas);
        thumb.setBounds(tLeft, tTop, tRight, tBottom);
        thumb.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // While disabled, a touch on the thumb shows a toast, and the event is not consumed.
        if (enabled == false) {
            if (hitThumb(x, y)) {
                ToastUtils.showToast(getContext().getString(R.string.jt));
            }
            return false;
        }

        switch (action) {
            // A tap only starts dragging; progress changes only on later moves.
            case MotionEvent.ACTION_DOWN: {
                dragging = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                boolean doUpdate = false;
                if (dragging) {
                    // Check if we should use horizontal or vertical update.
                    float xDiff = Math.abs(x - lastTouchX);
                    float yDiff = Math.abs(y - lastTouchY);

                    // Only mostly vertical moves update progress. The early return skips the
                    // last-touch update, so the next diff is measured from the last handled point.
                    if (yDiff > xDiff) {
                        doUpdate = true;
                        // y is inverted so the top is max. With h=200, y=50 and max=100, progress
                        // is 75; y outside the view is clamped below.
                        progress = (int) (max - max * y / getHeight());
                    } else {
                        return true;
                    }
                }

                // Send an update.
                if (doUpdate) {
                    // Check bounds.
                    progress = Math.max(0, progress);
                    progress = Math.min(max, progress);

                    // See if we need to report progress.
                    if (reportedProgress != progress) {
                        reportedProgress = progress;
                        if (progressChangeListener != null) {
                            progressChangeListener.onProgressChanged(this, progress);
                        }
                        invalidate();
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging) {
                    // Release reports the stop listener even when no move changed progress.
                    reportedProgress = progress;
                    if (progressStopListener != null) {
                        progressStopListener.onProgressStopped(this, progress);
                    }
                    invalidate();
                }
                // falls through to stop dragging
            }
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                break;
            }
        }

        // Assign previous values for touch events.
        lastTouchX = x;
        lastTouchY = y;

        return true;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only this flag gates touches; View's own enabled state is left unchanged.
        this.enabled = enabled;
    }

    /**
     * Clamps progress into the new range and syncs reportedProgress without notifying listeners;
     * postInvalidate allows calls off the UI thread.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        progress = Math.max(0, progress);
        progress = Math.min(this.max, progress);
        reportedProgress = progress;

        postInvalidate();
    }

    public void setOnProgressChangeListener(OnProgressChangeListener onProgressChangeListener) {
        this.progressChangeListener = onProgressChangeListener;
    }

    /**
     * 设置进度停止变化Listener.
     * @param listener OnProgressStopListener
     */
    public void setOnProgressStopListener(OnProgressStopListener listener) {
        this.progressStopListener = listener;
    }

    /**
     * Clamps to [0, max] and marks the value as reported, so no listener fires for programmatic
     * changes.
     */
    public synchronized void setProgress(int progress) {
        this.progress = progress;
        this.progress = Math.max(0, this.progress);
        this.progress = Math.min(this.max, this.progress);
        this.reportedProgress = this.progress;

        postInvalidate();
    }

    public interface OnProgressChangeListener {
        void onProgressChanged(VerticalSeekBar verticalSeekBar, int progress);
    }

    public interface OnProgressStopListener {
        void onProgressStopped(VerticalSeekBar verticalSeekBar, int progress);
    }
}
