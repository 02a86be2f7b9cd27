package app.core.common.framework.lifecycle;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import java.lang.reflect.Field;

/**
 * Clean-up for a destroyed activity, so that nothing keeps it alive afterwards.
 */
public final class ActivityUtils {

    private static final String[] IMM_VIEW_FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private ActivityUtils() {
    }

    /**
     * Drops the click and touch listeners of every view in the activity's window.
     */
    public static void clearListeners(Activity activity) {
        View root = decorView(activity);
        if (root != null) {
            clearListeners(root);
        }
    }

    /**
     * Cancels the animations still running or waiting on the activity's views.
     */
    public static void clearPendingTasks(Activity activity) {
        View root = decorView(activity);
        if (root != null) {
            clearAnimations(root);
        }
    }

    /**
     * Clears the InputMethodManager fields that still point at a view of this activity.
     */
    public static void clearReferences(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : IMM_VIEW_FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is absent or hidden on this Android version.
            }
        }
    }

    private static View decorView(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        return activity.getWindow().peekDecorView();
    }

    private static void clearListeners(View view) {
        // AdapterView refuses setOnClickListener, even with null.
        if (!(view instanceof AdapterView)) {
            view.setOnClickListener(null);
        }
        view.setOnLongClickListener(null);
        view.setOnTouchListener(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearListeners(group.getChildAt(i));
            }
        }
    }

    private static void clearAnimations(View view) {
        view.clearAnimation();
        view.animate().cancel();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearAnimations(group.getChildAt(i));
            }
        }
    }
}
