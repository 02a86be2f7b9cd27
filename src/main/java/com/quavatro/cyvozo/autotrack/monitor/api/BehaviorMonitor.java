package com.quavatro.cyvozo.autotrack.monitor.api;

import com.quavatro.cyvozo.autotrack.monitor.model.BehaviorModel;
import com.quavatro.cyvozo.autotrack.monitor.model.ClickModel;
import com.quavatro.cyvozo.autotrack.monitor.model.PageModel;

/**
 * Watches pages, clicks and foreground/background switches of the app.
 */
public interface BehaviorMonitor {

    /**
     * The page now shown, or null before the first one.
     */
    PageModel getPageInfo();

    void startMonitor(BehaviorListener behaviorListener, PageOpenListener pageOpenListener,
                      PageCloseListener pageCloseListener, ClickEventListener clickEventListener,
                      AppBackgroundListener appBackgroundListener);

    interface BehaviorListener {
        void onBehaviorChange(BehaviorModel behaviorModel);
    }

    interface PageOpenListener {
        /**
         * referPageModel is the page shown before, null for the first page.
         */
        void onPageOpenEvent(PageModel pageModel, PageModel referPageModel);
    }

    interface PageCloseListener {
        void onPageCloseEvent(PageModel pageModel);
    }

    interface ClickEventListener {
        /**
         * viewId is the id of the clicked view.
         */
        void onClickEvent(ClickModel clickModel, int viewId);
    }

    interface AppBackgroundListener {
        /**
         * True when the app goes to the background, false when it comes to the foreground.
         */
        void onAppBackground(boolean background);
    }
}
