/*
 * Combines fit-center layout with a drawMatrix that onDraw applies on top of the drawee's own
 * drawing. The scale and gesture detectors change that matrix, then each change runs
 * checkBoundsAndInvalidate, which uses getDisplayRect to pull the picture back so it is centred or
 * fills the view. update must be called with the decoded size first, because until then
 * getDisplayRect returns null, bounds are not enforced and photo taps are not reported.
 */
package com.quavatro.cyvozo.common.widget.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import app.core.base.util.widget.photo.OnPhotoTapListener;
import app.core.base.util.widget.photo.PhotoTapListener;

/**
 * A drawee whose picture can be pinched, dragged and double-tapped to zoom. The picture is laid
 * out fit-center; the zoom is a matrix applied when drawing, kept so the picture never leaves a
 * gap at an edge it could cover.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Zoom levels are relative to the fit-center size, so 1.0 is the picture just fitting the
     * view.
     */
    public float minimumScale = 1.0f;
    public float mediumScale = 1.75f;
    public float maximumScale = 3.0f;
    /**
     * -1 means the decoded size is not known yet.
     */
    public int imageWidth = -1;
    public int imageHeight = -1;
    /**
     * Identity means no zoom or pan.
     */
    public final Matrix drawMatrix = new Matrix();
    public PhotoTapListener viewTapListener;
    public OnPhotoTapListener photoTapListener;
    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // getDisplayRect recomputes the fit-center placement by hand, so this scale type must stay
        // in step with it.
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Clamps the resulting zoom, not the step: at scale 2.8 with factor 1.2 the result
                // 3.36 is held at 3.0.
                float target = Math.max(minimumScale, Math.min(maximumScale, scale * factor));
                // postScale multiplies the current matrix, so the step is target / scale; 3.0 /
                // 2.8 in the case above.
                drawMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                checkBoundsAndInvalidate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to report scrolls and taps.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning during a pinch would fight the focal-point scaling, so it waits until
                // the pinch ends.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The detector gives previous minus current, so the picture moves by the negated
                // distance.
                drawMatrix.postTranslate(-distanceX, -distanceY);
                checkBoundsAndInvalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    // Reports the tap as fractions of the shown picture: on a picture drawn from
                    // 100 to 500, a tap at x = 200 gives 0.25.
                    photoTapListener.onPhotoTap(PhotoDraweeView.this,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (viewTapListener != null) {
                    viewTapListener.onViewTap(PhotoDraweeView.this, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Steps minimum -> medium -> maximum -> minimum around the tap.
                float scale = getScale();
                // With the defaults, 1.0 goes to 1.75, 2.0 to 3.0, and 3.0 back to 1.0.
                float target = scale < mediumScale ? mediumScale : (scale < maximumScale ? maximumScale : minimumScale);
                setScale(target, e.getX(), e.getY(), true);
                return true;
            }
        });
    }

    public void setOnViewTapListener(PhotoTapListener listener) {
        viewTapListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    public void setMaximumScale(float scale) {
        maximumScale = scale;
    }

    public void setMediumScale(float scale) {
        mediumScale = scale;
    }

    /**
     * Reads only the x scale, which is the zoom because every scaling here uses the same factor
     * for x and y.
     */
    public float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sets the zoom around the focal point at once; animate is accepted for the callers' form.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        // Resetting first makes the scale absolute and drops any earlier pan.
        drawMatrix.reset();
        drawMatrix.postScale(scale, scale, focalX, focalY);
        checkBoundsAndInvalidate();
    }

    /**
     * Takes the decoded picture's size and resets the zoom.
     */
    public void update(int width, int height) {
        imageWidth = width;
        imageHeight = height;
        // A new picture starts unzoomed, so the previous picture's zoom is not applied to it.
        drawMatrix.reset();
        invalidate();
    }

    /**
     * Where the picture is drawn, in view coordinates, or null before its size is known.
     */
    public RectF getDisplayRect() {
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (imageWidth <= 0 || imageHeight <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // A 1000x500 view and a 2000x2000 picture give fit = min(0.5, 0.25) = 0.25, so a 500x500
        // rect at left 250, top 0.
        float fit = Math.min(viewWidth * 1.0f / imageWidth, viewHeight * 1.0f / imageHeight);
        float width = imageWidth * fit;
        float height = imageHeight * fit;
        float left = getPaddingLeft() + (viewWidth - width) / 2;
        float top = getPaddingTop() + (viewHeight - height) / 2;
        RectF rect = new RectF(left, top, left + width, top + height);
        // Applies the current zoom and pan to the fitted rect.
        drawMatrix.mapRect(rect);
        return rect;
    }

    private void checkBoundsAndInvalidate() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // Limits are the full view size, while the fitted rect used the padded area.
            drawMatrix.postTranslate(boundShift(rect.left, rect.right, getWidth()), boundShift(rect.top, rect.bottom, getHeight()));
        }
        invalidate();
    }

    /**
     * The shift that centres a side smaller than the view, or closes a gap at either edge.
     */
    private static float boundShift(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            // A 400-wide picture starting at 100 in a 1000-wide view moves by (1000 - 400) / 2 -
            // 100 = 200, so it then spans 300 to 700.
            return (size - length) / 2 - start;
        }
        // A picture larger than the view that leaves a gap at the start is pulled back to the
        // edge; the next check does the same at the end.
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The matrix is concatenated before the drawee draws, so the zoom applies to the picture;
        // restoring afterwards keeps it off anything drawn later.
        canvas.concat(drawMatrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, with the scale detector first so a pinch in progress is
        // known when the gesture detector decides on a scroll.
        boolean handled = scaleDetector.onTouchEvent(event);
        handled = gestureDetector.onTouchEvent(event) || handled;
        // Only while zoomed in is the parent told to hold off intercepting, and that is released
        // on up or cancel; at minimum scale the enclosing pager can still take horizontal drags.
        if (getScale() > minimumScale && getParent() != null) {
            // A zoomed picture keeps the drag from the pager around it.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        // Falls back to the drawee's own handling only when neither detector consumed the event.
        return handled || super.onTouchEvent(event);
    }
}
