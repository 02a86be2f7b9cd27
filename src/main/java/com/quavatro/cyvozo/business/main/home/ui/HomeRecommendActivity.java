package com.quavatro.cyvozo.business.main.home.ui;

import com.quavatro.cyvozo.business.main.home.ui.view.HomeRecommendView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

import com.galleza.common.ui.app.annotation.Immerse;

@Immerse(fitSystemWindows = true, darkStatusBar = true, translucentStatus = true)
public class HomeRecommendActivity extends OnePageSwipebackActivity {

    /**
     * Hosts HomeRecommendView; an empty ViewParam leaves its tag index and title at their
     * defaults.
     */
    @Override
    public void configSwipeBack() {
        openView(HomeRecommendView.class, new ViewParam());
    }

}
