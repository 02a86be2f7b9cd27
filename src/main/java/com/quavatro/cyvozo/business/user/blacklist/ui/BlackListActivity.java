/*
 * Swipe-back screen whose only content is the black list view.
 */
package com.quavatro.cyvozo.business.user.blacklist.ui;

import com.quavatro.cyvozo.business.user.blacklist.ui.view.BlackListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class BlackListActivity extends OnePageSwipebackActivity {

    /**
     * Hosts BlackListView, which loads and edits the black list itself.
     */
    @Override
    public void configSwipeBack() {
        // The view gets an empty ViewParam, so this screen passes it no arguments.
        openView(BlackListView.class, new ViewParam());
    }

}
