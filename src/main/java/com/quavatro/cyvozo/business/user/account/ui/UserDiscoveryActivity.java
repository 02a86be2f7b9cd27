/*
 * A single-page swipe-back activity that, once swipe-back is configured, shows the discovery view
 * with an empty parameter object.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import com.quavatro.cyvozo.business.user.account.ui.view.DiscoveryView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class UserDiscoveryActivity extends OnePageSwipebackActivity {

    @Override
    public void configSwipeBack() {
        ViewParam viewParam = new ViewParam();
        openView(DiscoveryView.class, viewParam);
    }

}
