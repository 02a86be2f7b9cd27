/*
 * View helpers for replacing one view with another inside its parent, generating view ids, and
 * changing visibility only when it differs.
 */
package app.gift;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.quavatro.cyvozo.logger.IKLog;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    public static final AtomicInteger viewIdGenerator = new AtomicInteger(1);

    /**
     * The new view takes the old view's index and layout params. The old view must have a
     * ViewGroup parent, or the cast or indexOfChild fails.
     */
    public static void replaceView(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        try {
            parent.removeView(oldView);
        } catch (Exception e) {
            IKLog.d(e.getMessage());
        }
        parent.addView(newView, index, oldView.getLayoutParams());
    }

    public static int generateViewId() {
        // before API 17 there is no View.generateViewId(), so ids are handed out here
        if (Build.VERSION.SDK_INT < 17) {
            int current;
            int next;
            // The compare-and-set loop gives concurrent callers distinct ids. After 16777215 the
            // counter restarts at 1, so returned ids stay between 1 and 16777215 and 0 is never
            // returned.
            do {
                current = viewIdGenerator.get();
                next = current + 1;
                if (next > 16777215) {
                    next = 1;
                }
            } while (!viewIdGenerator.compareAndSet(current, next));
            return current;
        }
        return View.generateViewId();
    }

    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }
}
