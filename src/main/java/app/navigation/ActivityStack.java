/*
 * Tracks open screens in one shared list that mixes Activity objects and String page names, held
 * by a lazily created singleton. push appends activities, while pushing a name first removes the
 * most recent name, so names added through push never pile up. getTopPage scans from the end for
 * the latest String.
 */
package app.navigation;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    public volatile static ActivityStack instance;
    public List stack = new ArrayList();

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    public final String getTopPage() {
        String topPage = null;
        if (stack == null || stack.isEmpty()) {
            return topPage;
        }

        // i counts up from 1, so index size - i walks from the last element to the first. For
        // example, [A, "home", B] returns "home".
        for (int i = 1; i <= stack.size(); i++) {
            Object item = stack.get(stack.size() - i);
            if (item instanceof String) {
                return (String) item;
            }
        }

        return topPage;
    }

    public void remove(Object object) {
        if (stack == null || object == null) {
            return;
        }

        if (object instanceof Activity) {
            stack.remove(object);
        } else {
            String topPage = getTopPage();
            if (topPage != null) {
                stack.remove(topPage);
            }
        }
    }

    /**
     * @param object Activity 或者 页面名称（String）
     */
    public void push(Object object) {
        if (stack == null || object == null) {
            return;
        }

        if (object instanceof Activity) {
            stack.add(object);
        } else {
            String topPage = getTopPage();
            if (topPage != null) {
                stack.remove(topPage);
            }
            stack.add(object);
        }
    }
}
