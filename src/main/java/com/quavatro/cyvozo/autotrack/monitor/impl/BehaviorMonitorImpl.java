/*
 * Registers one set of activity lifecycle callbacks on the application from ActivityHelper and
 * turns them into monitor events. A count of started activities gives the foreground and
 * background switches. Each resume opens a page and each pause closes it, and the closed page
 * becomes the refer page of the next one. On resume the window callback is also wrapped in a proxy
 * that reports clicks before passing every call on to the original.
 */
package com.quavatro.cyvozo.autotrack.monitor.impl;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.quavatro.cyvozo.autotrack.monitor.api.BehaviorMonitor;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;
import com.quavatro.cyvozo.autotrack.monitor.utils.ActivityHelper;
import com.quavatro.cyvozo.autotrack.utils.AutoTrackLogger;
import com.quavatro.cyvozo.base.ui.utils.XPathFinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

/**
 * Pages are the resumed activities, named by class; clicks are found from the touches on each
 * activity's window; the app is in the background when no activity is started.
 */
public class BehaviorMonitorImpl implements BehaviorMonitor {

    /**
     * Volatile so that getPageInfo sees the latest page from any thread; it still holds the last
     * page after that page is paused.
     */
    private volatile PageModel mCurrentPage;
    /**
     * Set on pause and passed as the refer page at the next resume; null until the first pause.
     */
    private PageModel mLastPage;
    /**
     * Counts activities that are started and not yet stopped; only the steps from 0 to 1 and from
     * 1 to 0 are reported.
     */
    private int mStartedCount;

    @Override
    public PageModel getPageInfo() {
        return mCurrentPage;
    }

    @Override
    public void startMonitor(final BehaviorListener behaviorListener, final PageOpenListener pageOpenListener,
                             final PageCloseListener pageCloseListener, final ClickEventListener clickEventListener,
                             final AppBackgroundListener appBackgroundListener) {
        Application application = ActivityHelper.getInstance().getApplication();
        // Without an application nothing is registered, so no listener ever fires.
        if (application == null) {
            AutoTrackLogger.e("no application to monitor");
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment: only the start that moves the count from 0 to 1 reports that the
                // app came to the foreground.
                if (mStartedCount++ == 0) {
                    appBackgroundListener.onAppBackground(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The positive check keeps a stop with no matching start, such as one for an
                // activity started before registering, from driving the count below zero.
                if (mStartedCount > 0 && --mStartedCount == 0) {
                    appBackgroundListener.onAppBackground(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Runs on each resume, but the proxy check inside wraps a window only once.
                watchClicks(activity, behaviorListener, clickEventListener);
                // Pages are named by simple class name, so two instances of one activity class
                // give the same page name.
                PageModel page = new PageModel(activity.getClass().getSimpleName(), System.currentTimeMillis());
                mCurrentPage = page;
                // Example: A is shown, then B opens; A's pause stores A as mLastPage, so B's open
                // event carries A as its refer page.
                pageOpenListener.onPageOpenEvent(page, mLastPage);
                behaviorListener.onBehaviorChange(page);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                PageModel page = mCurrentPage;
                if (page == null) {
                    return;
                }
                page.endTime = System.currentTimeMillis();
                // Example: a page resumed at 1000 and paused at 4500 gets a stay time of 3500 ms.
                page.stayTime = page.endTime - page.startTime;
                mLastPage = page;
                pageCloseListener.onPageCloseEvent(page);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Puts a proxy in front of the window's callback once; every call goes on to the original,
     * a finished touch is reported as a click on the clickable view under it.
     */
    private void watchClicks(final Activity activity, final BehaviorListener behaviorListener,
                             final ClickEventListener clickEventListener) {
        final Window window = activity.getWindow();
        final Window.Callback original = window.getCallback();
        // Any proxy callback counts as already wrapped, so a window whose callback another proxy
        // replaced is not watched.
        if (original == null || Proxy.isProxyClass(original.getClass())) {
            return;
        }
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class[]{Window.Callback.class}, (proxy, method, args) -> {
                    if ("dispatchTouchEvent".equals(method.getName())) {
                        MotionEvent event = (MotionEvent) args[0];
                        // Only the lift of a finger counts, so a press that moves is reported as
                        // one click on the clickable view under the lift point.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                            // Raw coordinates are screen coordinates, the same space that
                            // getLocationOnScreen uses in findClickedView.
                            View view = findClickedView(window.getDecorView(), (int) event.getRawX(), (int) event.getRawY());
                            if (view != null) {
                                ClickModel click = new ClickModel(System.currentTimeMillis(), XPathFinder.getXpath(view));
                                clickEventListener.onClickEvent(click, view.getId());
                                behaviorListener.onBehaviorChange(click);
                            }
                        }
                    }
                    try {
                        // Every call, the touch one included, reaches the original callback after
                        // any click is reported.
                        return method.invoke(original, args);
                    } catch (InvocationTargetException e) {
                        // The original callback's own exception is rethrown in place of the
                        // reflection wrapper.
                        throw e.getCause();
                    }
                }));
    }

    /**
     * The topmost visible clickable view holding the point, or null.
     */
    private static View findClickedView(View view, int x, int y) {
        // An invisible or gone view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        Rect rect = new Rect();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        if (!rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first, because later children are drawn on top.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = findClickedView(group.getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        // Reached when no child claimed the point, so a clickable parent catches touches on its
        // non-clickable children.
        return view.isClickable() ? view : null;
    }
}
