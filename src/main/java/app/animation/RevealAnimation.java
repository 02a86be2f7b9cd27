/*
 * Plays a circular reveal that grows an image or color overlay from the center of a given view
 * until it covers the activity's content area. createBuilder captures that center, and the
 * builder's setters pick the fill and duration. go() then adds a full-size ImageView over
 * android.R.id.content and animates it. It calls the end callback and removes the overlay a second
 * later. Static color, duration and listener values set through configure and setListener are
 * shared by every builder in the process and act as defaults.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quavatro.cyvozo.logger.IKLog;

import app.util2.DensityUtils;

/**
 * 圆形释放动画效果
 */
public class RevealAnimation {
    /**
     * Process-wide default listener, used by any builder that has none of its own.
     */
    private static RevealListener listener;
    private static Integer colorRes;
    private static Long duration;

    public static Builder createBuilder(Activity activity, View center) {
        return new Builder(activity, center);
    }

    private static int getColor() {
        // This is a resource id, not a color value: it is later passed to
        // ImageView.setImageResource, so white is the fallback fill.
        return colorRes != null ? colorRes : android.R.color.white;
    }

    private static long getDurationMs() {
        // Base duration in milliseconds for a reveal spanning the whole diagonal; go() scales it
        // down for shorter radii.
        return duration != null ? duration : 618;
    }

    public static void configure(long delayMs, long durationMs, int colorRes) {
        RevealAnimation.duration = Long.valueOf(durationMs);
        RevealAnimation.colorRes = colorRes;
    }

    @androidx.annotation.Nullable
    private static RevealListener getListener() {
        return listener;
    }

    public static void setListener(RevealListener start, RevealListener end, RevealListener defaultRef, RevealListener reuseRef) {
        listener = defaultRef;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public interface RevealListener {
        void onRevealStart(Animator anim);
    }

    public static class Builder {
        private Activity activity;
        private float radius = 0;
        private AnimationEndListener endListener;
        private Point center;
        private int imageRes;
        private Drawable drawable;
        private Long duration;
        private RevealListener listener;

        public Builder(Activity activity, View view) {
            // The default fill is read here, so configure must run before createBuilder for a new
            // color to apply; setImageRes or setDrawable override it.
            imageRes = getColorId();
            this.activity = activity;
            int[] location = new int[2];
            // The view must already be laid out; its center in window coordinates is fixed now,
            // and later moves of the view do not change it.
            view.getLocationInWindow(location);
            int x = location[0] + view.getWidth() / 2;
            int y = location[1] + view.getHeight() / 2;
            center = new Point(x, y);
        }

        private void finishReveal() {
            notifyAnimationEnd();
        }

        public Builder setImageRes(int imageRes) {
            this.imageRes = imageRes;
            return this;
        }

        private void notifyAnimationEnd() {
            endListener.onAnimationEnd();
        }

        public Builder setDrawable(Drawable drawable) {
            this.drawable = drawable;
            return this;
        }

        public Builder setDuration(long durationMs) {
            duration = durationMs;
            return this;
        }

        @SuppressLint("NewApi")
        public void go(final AnimationEndListener endListener) {
            this.endListener = endListener;


            // Circular reveal exists only from API 21, so older devices skip straight to the end
            // callback with no overlay.
            if (Build.VERSION.SDK_INT < 21) {
                notifyAnimationEnd();
                return;
            }
            final ImageView view = new ImageView(activity);
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            if (drawable != null) {
                view.setImageDrawable(drawable);
            } else {
                view.setImageResource(imageRes);
            }

            Window window = activity.getWindow();
            final View decorView = window.getDecorView();
            final FrameLayout root = (FrameLayout) decorView.findViewById(android.R.id.content);
            final int width = root.getWidth();
            final int height = root.getHeight();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            root.addView(view, width, height);

            if (root != null && view.getParent() == root) {
                try {
                    root.removeView(view);
                } catch (Exception e) {
                    IKLog.d(e.getMessage());
                }
            }

            root.addView(view, params);
            int x = center.x;
            int y = center.y;
            // Radius to the farthest corner of the root from the center, so the circle ends up
            // covering it; for example, 1080x1920 with center (540, 960) gives dx 540, dy 960 and
            // sqrt(1213200) ≈ 1101, plus 1 makes 1102.
            int dx = Math.max(x, width - x);
            int dy = Math.max(y, height - y);
            int radius = (int) Math.sqrt(dx * dx + dy * dy) + 1;
            // The circle starts at 97dp rather than zero, so it begins as a visible disc around
            // the center view.
            this.radius = DensityUtils.dp2px(activity, 97.0f);
            Animator reveal = ViewAnimationUtils.createCircularReveal(view, center.x, center.y, this.radius, radius);
            // Full diagonal plus one; in the example above, sqrt(4852800) ≈ 2202 gives 2203.
            int targetRadius = (int) Math.sqrt(width * width + height * height) + 1;
            // Duration scales with the square root of the fraction of the diagonal covered: 618 *
            // sqrt(1102 / 2203) ≈ 437 ms. Once computed it is kept in the builder, so a second
            // go() reuses it.
            if (duration == null) {
                duration = (long) (getDurationMs() * Math.sqrt((radius * 1.0) / (targetRadius)));
            }
            // The animator runs for 90% of the chosen duration, which is 393 ms in the example.
            reveal.setDuration((long)(duration * 0.9));
            reveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // The end callback fires as soon as the circle is full; the overlay stays on
                    // top for another second before it is detached, unless the activity is
                    // finishing.
                    finishReveal();
                    root.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (activity.isFinishing()) return;
                            if (!(activity.isFinishing()) && (view.getParent() != null)) {
                                try {
                                    ((ViewGroup) view.getParent()).removeView(view);
                                } catch (Exception e) {
                                    IKLog.d(e.getMessage());
                                }
                            }
                        }
                    }, 1000);
                }
            });
            // onRevealStart gets the animator before start(), so a listener can add its own
            // callbacks or change it.
            if (listener == null) {
                listener = RevealAnimation.getListener();
            }
            if (listener != null) {
                listener.onRevealStart(reveal);
            }
            reveal.start();
        }
    }

    private static int getColorId() {
        return RevealAnimation.getColor();
    }
}
