/*
 * Keeps one draggable magnet view floating over whichever activity the lifecycle tracker reports
 * as current, and reacts to EventBus events. show() moves the view into that activity's content
 * FrameLayout. detachFromActivity() and removeFloatingViewLater() take it out again. The enabled
 * flag gates show and every event handler. The view and its container are shared state:
 * setFloatingView must run before show can attach anything, and removeFloatingView drops the view,
 * so a new one must be set afterwards.
 */
package app.floating2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.quavatro.cyvozo.common.widget.floatingview.FloatingMagnetView;
import com.quavatro.cyvozo.business.audio.event.AppStatusEvent;
import com.quavatro.cyvozo.logger.IKLog;

import app.model2.Marker;
import app.model2.NamedValue;
import app.lifecycle2.ActivityLifecycleTracker;
import app.alert.AlertCenter;
import app.util2.DensityUtils;
import de.greenrobot.event.EventBus;

public class FloatingWindowManager {
    /**
     * Volatile, so that with the double-checked lock in getInstance no thread sees a half-built
     * instance.
     */
    public static volatile FloatingWindowManager instance;
    public FloatingMagnetView floatingView;
    public FrameLayout container;
    public ActivityShownListener activityListener;
    public boolean enabled = false;
    /**
     * When true, the next successful show() calls activityListener once, and show then clears the
     * flag.
     */
    public boolean callbackPending = false;

    {
        // Each new instance registers itself with the default EventBus, which delivers Marker,
        // NamedValue and AppStatusEvent posts to the onEventMainThread handlers on the main
        // thread. The isRegistered check avoids registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Dismiss callback for the count-down alert raised by the NamedValue handler, so closing the
     * alert hides the floating view.
     */
    private void onDialogDismissed(DialogInterface dialogInterface) {
        hide();
    }

    /**
     * Removes the view from the recorded container only while it is attached to a window, logging
     * and swallowing any removal error. It then always drops the reference, so later show() calls
     * attach nothing until setFloatingView supplies a view again.
     */
    private void removeFloatingView() {
        if (floatingView == null) {
            return;
        }
        if (ViewCompat.isAttachedToWindow(floatingView) && container != null) {
            try {
                container.removeView(floatingView);
            } catch (Exception ignored) {
                IKLog.d(ignored.getMessage());
            }
        }
        floatingView = null;
    }

    /**
     * Does nothing while disabled or when no activity is current. Otherwise it attaches to that
     * activity's content layout, where a null layout or a null view only records the container.
     */
    public FloatingWindowManager show() {
        Activity activity = ActivityLifecycleTracker.INSTANCE.getCurrentActivity();

        if (!enabled || activity == null)
            return this;

        attachToLayout(findContentLayout(activity));

        // The pending callback is one-shot: it fires on this show and the flag is cleared, so
        // later shows stay silent until setCallbackPending(true) is called again.
        if (activityListener != null && callbackPending) {
            activityListener.onActivityShown(activity);
            callbackPending = false;
        }
        return this;
    }

    /**
     * Moves the view into container. If the view already has this parent, nothing changes.
     * Otherwise it is first removed from any old parent, because addView throws for a view that
     * still has a parent.
     */
    public FloatingWindowManager attachToLayout(FrameLayout container) {
        if (container == null || floatingView == null) {
            this.container = container;
            return this;
        }

        FloatingMagnetView floatingView = this.floatingView;

        if (floatingView.getParent() == container)
            return this;

        if (floatingView.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) floatingView.getParent()).removeView(floatingView);
            } catch (Exception ignored) {
                IKLog.d(ignored.getMessage());
            }
        }
        this.container = container;
        container.addView(floatingView);
        return this;
    }

    /**
     * Detaches from the current activity's content layout; with no current activity, nothing is
     * touched, not even the listener.
     */
    public FloatingWindowManager detachFromActivity() {
        Activity activity = ActivityLifecycleTracker.INSTANCE.getCurrentActivity();
        if (activity != null) {
            detachFromLayout(findContentLayout(activity));
        }

        return this;
    }

    /**
     * Removes the view only if both objects exist and the view is attached to a window, ending any
     * drag and clearing its touch delegate. The stored container is forgotten only when it is the
     * one passed in. The activity listener is always cleared, so a listener must be set again
     * after every detach.
     */
    public FloatingWindowManager detachFromLayout(FrameLayout container) {
        if (container != null && floatingView != null && ViewCompat.isAttachedToWindow(floatingView)) {
            FloatingMagnetView floatingView = this.floatingView;
            container.removeView(floatingView);
            floatingView.onDragEnd();
            floatingView.setTouchDelegate(null);
        }

        if (this.container == container) {
            this.container = null;
        }
        this.activityListener = null;

        return this;
    }

    /**
     * Does not remove the view. It calls onDragStart on it, and is used by the Marker handler and
     * the alert dismiss callback.
     */
    public void hide() {
        if (floatingView == null) {
            return;
        }
        floatingView.onDragStart();
    }

    /**
     * Returns the window's android.R.id.content view cast to FrameLayout, or null for a null
     * activity or when the lookup or the cast throws.
     */
    public final FrameLayout findContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Anchors the view to the bottom-end corner. The right margin is 15 raw pixels, while the
     * bottom margin is 84 dp converted by DensityUtils.dip2px. It reads floatingView's context, so
     * floatingView must already be non-null; setFloatingView ensures this by assigning before
     * calling it.
     */
    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END | Gravity.BOTTOM;
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, 15, DensityUtils.dip2px(floatingView.getContext(), 84.0F));
        return layoutParams;
    }

    public View getView() {
        return floatingView;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Posts the removal to the container's queue, so it runs after the current event rather than
     * during it. With no container recorded, nothing is posted and the view reference is kept.
     */
    public FloatingWindowManager removeFloatingViewLater() {
        if (container == null) {
            return this;
        }

        container.post(this::removeFloatingView);
        return this;
    }

    /**
     * Hides the view on any non-null Marker, but only while enabled.
     */
    public void onEventMainThread(Marker clear) {
        if (clear == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        hide();
    }

    /**
     * The view must be non-null, because its bottom-end layout params are applied here, before any
     * attach.
     */
    public void setFloatingView(FloatingMagnetView view) {
        this.floatingView = view;
        this.floatingView.setLayoutParams(createLayoutParams());
    }

    public void setActivityListener(ActivityShownListener activityListener) {
        this.activityListener = activityListener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setCallbackPending(boolean callbackPending) {
        this.callbackPending = callbackPending;
    }

    /**
     * While enabled, shows a count-down alert with 5 and the value's name; dismissing it hides the
     * floating view.
     */
    public void onEventMainThread(NamedValue namedValue) {
        if (namedValue == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        AlertCenter.INSTANCE.showCountDownAlert(5, namedValue.name, this::onDialogDismissed);
    }

    /**
     * Forwards the app's foreground state to the view; this is ignored while disabled or when no
     * view is set.
     */
    public void onEventMainThread(AppStatusEvent status) {
        if (status == null) {
            return;
        }
        if (!enabled) {
            return;
        }
        if (floatingView == null) {
            return;
        }
        floatingView.onVisibilityChanged(status.isForeground());
    }


}
