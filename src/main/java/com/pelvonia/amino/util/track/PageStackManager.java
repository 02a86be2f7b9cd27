/*
 * Keeps a process-wide list of visited screens and renders it as a dash-joined path for tracking.
 * Activities are pushed and popped as themselves; any other element first evicts the newest String
 * entry, so with only Activities and Strings pushed, at most one String is held. traverse() adds
 * the collector's activities after this list and shortens long paths to three names at each end.
 */
package com.pelvonia.amino.util.track;

import android.app.Activity;
import android.text.TextUtils;

import com.pelvonia.amino.base.utils.ActivityCollector;
import com.pelvonia.amino.util.track.IKLib.utils.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PageStackManager {
    private static final int MAX_SIZE = 6;

    private static final int MAX_START_SIZE = 3;
    private static final int MAX_END_SIZE = 3;

    /**
     * Mixed raw list of Activities and other elements in push order, newest last.
     */
    private List stack = new ArrayList<>();

    private static volatile PageStackManager instance;

    public static PageStackManager getInstance() {
        if (null == instance) {
            synchronized (PageStackManager.class) {
                if (null == instance) {
                    instance = new PageStackManager();
                }
            }
        }
        return instance;
    }

    public void push(Object element) {
        if (null == stack || null == element) return;
        if (element instanceof Activity) {
            stack.add(element);
        } else {
            // E.g. [A, "Feed"] then push("Mine") gives [A, "Mine"]; a non-String element also
            // evicts the newest String before being added.
            String topFragment = getTopFragmentElement();
            if (null != topFragment) stack.remove(topFragment);
            stack.add(element);
        }
    }

    public void pop(Object element) {
        if (null == stack || null == element) return;
        if (element instanceof Activity) {
            stack.remove(element);
        } else {
            // The argument itself is ignored here: [A, "Feed"] with pop("Other") still becomes
            // [A].
            String topFragment = getTopFragmentElement();
            if (null != topFragment) stack.remove(topFragment);
        }
    }

    private String getTopFragmentElement() {
        if (null == stack || stack.isEmpty()) return null;
        // i = 1 is the last element, so this returns the newest String, or null if there is none.
        for (int i = 1; i <= stack.size(); i++) {
            Object element = stack.get(stack.size() - i);
            if (element instanceof String) {
                return (String) element;
            }
        }
        return null;
    }

    public String traverse() {
        // Works on a copy so the sublists below never touch the live stack.
        List list = new ArrayList(stack);
        list.addAll(ActivityCollector.activities);
        if (CollectionUtils.isEmpty(list)) return "";
        // Beyond six entries the path is cut: eight entries a..h print as a-b-c...f-g-h.
        if (list.size() <= 6) return traverse(list);
        List headList = list.subList(0, MAX_START_SIZE);
        List tailList = list.subList(list.size() - MAX_END_SIZE, list.size());
        return traverse(headList) + "..." + traverse(tailList);
    }

    private String traverse(List list) {
        StringBuffer stringBuffer = new StringBuffer("");
        for (Object object : list) {
            if (object instanceof Activity) {
                stringBuffer.append(object.getClass().getSimpleName());
                stringBuffer.append("-");
            } else if (object instanceof String) {
                stringBuffer.append((String) object);
                stringBuffer.append("-");
            } else if (object instanceof WeakReference && null != ((WeakReference) object).get()) {
                stringBuffer.append(((WeakReference) object).get().getClass().getSimpleName());
                stringBuffer.append("-");
            }
        }
        String ret = stringBuffer.toString();
        // Drops the trailing dash; entries of other types or with cleared weak references add
        // nothing, so an all-skipped head makes the result start with "...".
        return TextUtils.isEmpty(ret) ? "" : ret.substring(0, ret.length() - 1);
    }

    public void clear() {
        if (null == stack) return;
        stack.clear();
    }
}
